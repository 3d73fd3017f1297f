/*
 * Null helpers: one returns a value or its fallback, and the other picks one of two given values
 * depending on whether its first argument is null.
 */
package ru.brirerex.common.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Objects {

    @NotNull public static <T> T ifNull(@Nullable T nullable, T ifNull) {
        return nullable != null ? nullable : ifNull;
    }

    @NotNull public static <T> T ifNull(@Nullable Object nullable, @NotNull T ifNull, @NotNull T ifNotNull) {
        return nullable != null ? ifNotNull : ifNull;
    }

}
