/*
 * Registry of named country dialling codes built on PhoneCode. getCountry first consults an index
 * built from the list, then scans each entry's additional codes. Otherwise it creates an unnamed
 * CountryCode.
 */
package ru.brirerex.common.util.parser;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class CountryCode extends PhoneCode {
    /**
     * Russia also answers to 8: getCountry(8) finds it through the additional-code scan.
     */
    public final static CountryCode RUSSIA = new CountryCode("Россия", 7, 8);
    public final static CountryCode UKRAINE = new CountryCode("Украина", 38);
    public final static CountryCode BELARUS = new CountryCode("Беларусь", 375);
    public final static CountryCode ISRAEL = new CountryCode("Израиль", 972);
    public final static CountryCode AZERBAIJAN = new CountryCode("Азербайджан", 994);
    public final static CountryCode BELGIUM = new CountryCode("Бельгия", 32);
    public final static CountryCode LITVA = new CountryCode("Литва", 370);
    public final static CountryCode LATVIA = new CountryCode("Латвия", 371);
    public final static CountryCode MONACO = new CountryCode("Монако", 377);
    public final static CountryCode FRANCE = new CountryCode("Франция", 33);
    public final static CountryCode USA = new CountryCode("США", 1);
    public final static CountryCode GERMANY = new CountryCode("Германия", 49);
    public final static CountryCode NETHERLANDS = new CountryCode("Нидерланды", 31);
    public final static CountryCode ITALY = new CountryCode("Италия", 39);
    public final static CountryCode HUNGARY = new CountryCode("Венгрия", 36);
    public final static CountryCode SPAIN = new CountryCode("Испания", 34);
    public final static CountryCode ENGLAND = new CountryCode("Англия", 44);
    public final static CountryCode UZBEKISTAN = new CountryCode("Узбекистан", 998);
    public final static CountryCode CYPRUS = new CountryCode("Кипр", 357);
    public final static CountryCode GEORGIA = new CountryCode("Грузия", 995);

    /**
     * Must stay below the constants, since static fields initialise in textual order and
     * ImmutableList.of rejects null elements.
     */
    final static List<CountryCode> COUNTRY_CODES = ImmutableList.of(
            RUSSIA, UKRAINE, BELARUS, ISRAEL, AZERBAIJAN,
            BELGIUM, LITVA, LATVIA, MONACO,
            FRANCE, USA, GERMANY,
            NETHERLANDS, ITALY, HUNGARY, SPAIN, ENGLAND,
            CYPRUS, GEORGIA,
            UZBEKISTAN);

    /**
     * Maps.uniqueIndex throws on duplicate keys, so two entries sharing a key would fail class
     * initialisation.
     */
    final static Map<Integer, CountryCode> countriesByCode = Maps.uniqueIndex(COUNTRY_CODES, byPhoneCodeFunction());

    private final String name;

    public static CountryCode getCountry(int phoneCode) {
        if (countriesByCode.containsKey(phoneCode)) {
            return countriesByCode.get(phoneCode);
        }

        for (CountryCode countryCode : COUNTRY_CODES) {
            for (Integer additionalPhoneCode : countryCode.getAdditionalPhoneCodes()) {
                // Unboxes the Integer and compares numerically.
                if (additionalPhoneCode == phoneCode) {
                    return countryCode;
                }
            }
        }

        // A new object is returned on each call for an unlisted code, so compare results with
        // equals, not ==.
        return new CountryCode(null, phoneCode);
    }

    CountryCode(int mainCode) {
        this(null, mainCode);
    }

    private CountryCode(String name, int mainCode, Integer... additionalCodes) {
        super(mainCode, additionalCodes);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Equality requires exactly the same class, equal superclass state and equal names. Two null
     * names count as equal, and hashCode mixes in the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        CountryCode countryCode = (CountryCode) o;

        return name != null ? name.equals(countryCode.name) : countryCode.name == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
