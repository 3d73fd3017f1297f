/*
 * Chooses whether parsers throw on malformed input or skip it.
 */
package ru.brirerex.common.util.parser;

enum ErrorHandling {
    THROW_EXCEPTION,
    IGNORE
}
