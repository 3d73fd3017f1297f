/*
 * Derives name strings from Class objects by splitting getName() at dots, opens classpath
 * resources by absolute name, and lazily builds one shared Reflections scanner. The relative-name
 * methods rest on isClassInPackage, so the package test and the prefix that is cut off agree.
 */
package ru.brirerex.common.util;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.reflections.Reflections;

public class Classes {

    @NotNull public static String getFullClassName(@NotNull Class theClass) {
        return theClass.getName();
    }

    @NotNull public static String getShortClassName(@NotNull Class theClass) {
        String fullClassName = getFullClassName(theClass);
        // With no dot, lastIndexOf gives -1 and the whole name is kept. Nested classes keep the
        // '$' form, e.g. java.util.Map$Entry gives Map$Entry.
        return fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
    }

    @NotNull public static String getFullPackageName(@NotNull Class theClass) {
        String fullClassName = getFullClassName(theClass);
        return fullClassName.lastIndexOf(".") == -1 ? "" : fullClassName.substring(0, fullClassName.lastIndexOf("."));
    }

    public static boolean isClassInPackage(@NotNull Class theClass, @NotNull String thePackage) {
        // The appended dot stops a.b from matching a.bc.X. Subpackages still match, so a.b.c.D
        // counts as being in a.b.
        return getFullClassName(theClass).startsWith(thePackage + ".");
    }

    public static String getRelativeClassName(Class theClass, String thePackage) throws IllegalArgumentException {
        if (isClassInPackage(theClass, thePackage)) {
            return getFullClassName(theClass).substring((thePackage + ".").length());
        } else {
            throw new IllegalArgumentException("Class " + getFullClassName(theClass) + " does not belong to package " + thePackage);
        }
    }

    public static String getRelativePackageName(Class theClass, String thePackage) {
        String relativeClassName = getRelativeClassName(theClass, thePackage);
        // a.b.c.D under a.b gives c, while a class directly in a.b gives an empty string.
        return relativeClassName.lastIndexOf(".") == -1 ? "" : relativeClassName.substring(0, relativeClassName.lastIndexOf("."));
    }

    @NotNull public static InputStream getStream(@NotNull String className) throws IOException {
        // Without a leading slash, getResourceAsStream would resolve the name relative to this
        // class's package.
        if (className.charAt(0) != '/') {
            throw new IllegalArgumentException("Resource name should start with '/': " + className);
        }
        InputStream resourceStream = Classes.class.getResourceAsStream(className);
        // getResourceAsStream reports a missing resource as null, and here that becomes an
        // IOException; getStreamIfExists hands the null back instead.
        if (resourceStream == null) {
            throw new IOException("Could not open resource from: " + className);
        }
        return resourceStream;
    }

    public static InputStream getStreamIfExists(@NotNull String className) throws IOException {
        if (className.charAt(0) != '/') {
            throw new IllegalArgumentException("Resource name should start with '/': " + className);
        }
        return Classes.class.getResourceAsStream(className);
    }


    private static Reflections reflections;
    public static Reflections getReflections() {
        // Built on the first call and cached in the static field, so later calls reuse the same
        // scanner.
        if (reflections == null) {
            reflections = new Reflections("ru.kinokrug");
        }
        return reflections;
    }

    // returns class name exact as it's written (and called) in a source code
    // (does it work if it's a nested class?)
    public static String getExactClassName(Class aClass) {
        if (aClass == null) {
            return null;
        }

        try {
            return aClass.getName().substring(aClass.getName().lastIndexOf('.') + 1);
        } catch (IndexOutOfBoundsException e) {
            return aClass.getName();
        }
    }
}
