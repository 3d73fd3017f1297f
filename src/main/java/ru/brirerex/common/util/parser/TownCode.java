/*
 * Maps phone town codes to known towns. A fixed list of towns is indexed by the pair of country
 * and main code. getTown tries that index first, then any town whose additional codes contain the
 * number, and otherwise builds a town with no name or country. Equality and hashing extend the
 * phone code's own with country and name.
 */
package ru.brirerex.common.util.parser;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import ru.brirerex.common.util.Pair;

public class TownCode extends PhoneCode {
    /**
     * 495 is the main code in the index; 499 is found only by getTown's search of additional
     * codes.
     */
    public static final TownCode MOSCOW = new TownCode(CountryCode.RUSSIA, "Москва", 495, 499);
    static List<TownCode> townCodes = ImmutableList.of(MOSCOW,
            new TownCode(CountryCode.CYPRUS, "Никосия", 2),
            new TownCode(CountryCode.AZERBAIJAN, "Баку", 124),
            new TownCode(CountryCode.BELGIUM, "Брюссель", 2),
            new TownCode(CountryCode.LITVA, "Клайпеда", 46),
            new TownCode(CountryCode.LATVIA, "Рига", 7),
            new TownCode(CountryCode.FRANCE, "Париж", 1),
            new TownCode(CountryCode.USA, "шт. Нью-Джерси", 201),
            new TownCode(CountryCode.GERMANY, "Бад-Кройцнах", 671),
            new TownCode(CountryCode.NETHERLANDS, "Амстердам", 20),
            new TownCode(CountryCode.HUNGARY, "Будапешт", 1),
            new TownCode(CountryCode.UZBEKISTAN, "Ташкент", 71)
            );
    /**
     * Maps.uniqueIndex rejects duplicate keys, so two entries with the same country and main code
     * would make class initialisation fail; equal codes in different countries, such as 2 for
     * Cyprus and Belgium, are allowed.
     */
    static final Map<Pair<CountryCode, Integer>, TownCode> townsByCode = Maps.uniqueIndex(townCodes, new Function<TownCode, Pair<CountryCode, Integer>>() {
        @Override
        public Pair<CountryCode, Integer> apply(TownCode from) {
            return new Pair<CountryCode, Integer>(from.getCountry(), from.getPhoneCode());
        }
    });

    public static TownCode getTown(CountryCode countryCode, int phoneCode) {
        Pair<CountryCode, Integer> pair = new Pair<CountryCode, Integer>(countryCode, phoneCode);
        if (townsByCode.containsKey(pair)) {
            return townsByCode.get(pair);
        }
        // This search ignores the country and returns the first match in list order, so any
        // country with 499 yields MOSCOW.
        for (TownCode townCode : townCodes) {
            for (Integer additionalPhoneCode : townCode.getAdditionalPhoneCodes()) {
                if (additionalPhoneCode == phoneCode) {
                    return townCode;
                }
            }
        }
        // The fallback is built anew on each call, with null country and name.
        return new TownCode(phoneCode);
    }

    /**
     * Used for numbers that match no known town.
     */
    TownCode(int phoneCode) {
        this(null, null, phoneCode);
    }

    private TownCode(CountryCode countryCode, String name, int mainCode, Integer... additionalCodes ) {
        super(mainCode, additionalCodes);
        this.countryCode = countryCode;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public CountryCode getCountry() {
        return countryCode;
    }

    private final CountryCode countryCode;
    private final String name;

    /**
     * Comparing getClass keeps a TownCode from equalling a plain PhoneCode, and super.equals
     * checks the codes before the country and name are compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TownCode townCode = (TownCode) o;

        if (countryCode != null ? !countryCode.equals(townCode.countryCode) : townCode.countryCode != null)
            return false;
        if (name != null ? !name.equals(townCode.name) : townCode.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
