/*
 * Stores a main phone code plus any additional codes for subclasses to extend, and treats two
 * codes as equal when their main codes match, whatever their additional codes or subclasses. A
 * Guava function maps any subclass instance to its main code.
 */
package ru.brirerex.common.util.parser;

import com.google.common.base.Function;

import java.util.Arrays;
import java.util.List;

public abstract class PhoneCode {

    protected final int mainCode;
    protected final List<Integer> additionalCodes;

    protected static <T extends PhoneCode> Function<T, Integer> byPhoneCodeFunction() {
        return new Function<T, Integer>() {
            @Override
            public Integer apply(final T countryCode) {
                return countryCode.getPhoneCode();
            }
        };
    }

    /**
     * Constructor.
     *
     * @param mainCode        Main phone code value.
     * @param additionalCodes Optional list of additional codes.
     */
    public PhoneCode(final int mainCode, final Integer... additionalCodes) {

        this.mainCode = mainCode;
        // Arrays.asList wraps the varargs array in a fixed-size list, so callers cannot add or
        // remove codes; no extra arguments give an empty list.
        this.additionalCodes = Arrays.asList(additionalCodes);
    }

    public int getPhoneCode() {

        return this.mainCode;
    }

    public List<Integer> getAdditionalPhoneCodes() {

        return this.additionalCodes;
    }

    @Override
    public int hashCode() {

        return new Integer(getPhoneCode()).hashCode();
    }

    @Override
    public boolean equals(final Object obj) {

        // Compares only main codes, matching hashCode, so 7 with [8] equals 7 with [].
        return obj instanceof PhoneCode && ((PhoneCode) obj).getPhoneCode() == getPhoneCode();
    }
}
