/*
 * Tests the contact-field parsers for addresses, emails, phones and sites. The parse methods are
 * lenient: an address that breaks a rule is kept as an unparsed entry, while unrecognised emails,
 * phones and sites are dropped. The check methods are strict and throw IllegalArgumentException,
 * which assertCheckFails expects. The canonicalize methods reformat a whole field and return null,
 * or an empty string for a null address, when there is nothing to keep.
 */
package ru.brirerex.common.util.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

public class ParsersTest {

    /**
     * fail() throws AssertionError, which this catch does not take, so a check that passes makes
     * the test fail.
     */
    private static void assertCheckFails(Runnable check) {
        try {
            check.run();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void addresses() {
        String line = "Склад: 123456, Россия, Московская область, г. Химки, ул. Ленина, д. 5, подвал 1-5, этаж 2 (вход со двора)";
        // Only the first line is parsed. Text before ":" becomes the description, the
        // parenthesised part becomes the home description, and the parts after the house number
        // become the rooms.
        Address address = Addresses.parseFirstAddress(line + "\nг. Москва");
        assertTrue(address.isParsed());
        assertEquals("Склад", address.getDescription());
        assertEquals(Integer.valueOf(123456), address.getPostalCode());
        assertEquals("Московская область", address.getRegion());
        assertEquals("Химки", address.getCity());
        assertEquals("подвал 1-5, этаж 2", address.getRooms());
        assertEquals("вход со двора", address.getHomeDescription());
        // Canonicalizing a line that is already canonical returns it unchanged.
        assertEquals(line, Addresses.canonicalizeAddressString(line));
        assertEquals("Москва", Addresses.parseFirstCity("Россия, г. Москва"));
        // Addresses are separated by ";", and an address with only a country and a city is marked
        // as city-only.
        assertTrue(Addresses.parseFirstAddress("Россия, г. Москва").isCityOnly());
        Addresses.checkAddresses("Россия, г. Москва, ул. Тверская, 1; Россия, Тверская область, г. Тверь");
    }

    @Test
    public void addressRulesRefuseBadLinesThatParseKeepsRaw() {
        // Each string breaks a rule that checkAddresses enforces. Parsing still returns it as a
        // second entry that is not parsed and keeps its original text.
        for (String bad : new String[] { "г. Москва, ул. Тверская", "12: Россия, г. Москва", "Russia, г. Москва", "Россия, область, район, г. Тверь" }) {
            assertCheckFails(() -> Addresses.checkAddresses("Россия, г. Москва;" + bad));
            List<Address> parsed = Addresses.parseAddresses("Россия, г. Москва;" + bad);
            assertEquals(2, parsed.size());
            assertFalse(parsed.get(1).isParsed());
            assertEquals(bad, parsed.get(1).getAddressString());
        }
        assertEquals("", Addresses.canonicalizeAddressString(null));
    }

    @Test
    public void emails() {
        // Entries are split on commas and semicolons. A comment carries over to later entries
        // after a comma but not past a semicolon. Addresses are lower-cased, and the invalid
        // "bad@" is dropped, which leaves 3 emails.
        List<Email> emails = Emails.parseEmails("Работа: Ivan@Mail.RU, petr@example.org; bad@; vasya@example.com");
        assertEquals(3, emails.size());
        assertEquals("Работа: ivan@mail.ru", emails.get(0).getEmailString());
        assertEquals("Работа", emails.get(1).getComment());
        assertNull(emails.get(2).getComment());
        assertEquals("ivan@mail.ru", Emails.parseFirstEmail("нет; Ivan@Mail.RU").getEmail());
        // The canonical form puts one address on each line, and text with no address at all gives
        // null.
        assertEquals("a@b.ru\nc@d.ru", Emails.canocalizeEmailString("a@b.ru;c@d.ru"));
        assertNull(Emails.canocalizeEmailString("нет адреса"));
        assertTrue(Emails.isValidEmail("a.b-c@d.ru"));
        assertFalse(Emails.isValidEmail("a@b.ru, c@d.ru"));
        Emails.checkEmails("Почта: a@b.ru, c@d.ru");
        // checkEmails rejects an item that is not an address as well as an empty item between two
        // commas.
        assertCheckFails(() -> Emails.checkEmails("a@b.ru, почта"));
        assertCheckFails(() -> Emails.checkEmails("a@b.ru,,c@d.ru"));
    }

    @Test
    public void phones() {
        // A leading 8 is read as Russia, and code 812 gives a town with no name. "# 12" becomes
        // the extension, the Belarus number 12345 is formatted as 12-345, and the bare "123" is
        // dropped.
        List<Phone> phones = Phones.parsePhones("Офис: +7 (495) 1234567, 8 812 123-45-67 # 12; +375 17 12345; 123");
        assertEquals(3, phones.size());
        assertEquals("Офис: +7 (495) 123-45-67", phones.get(0).getPhoneString());
        assertSame(TownCode.MOSCOW, phones.get(0).getTown());
        assertSame(CountryCode.RUSSIA, phones.get(1).getCountry());
        assertEquals("12", phones.get(1).getExtension());
        assertEquals("Офис", phones.get(1).getComment());
        assertEquals(812, phones.get(1).getTown().getPhoneCode());
        assertNull(phones.get(1).getTown().getName());
        assertSame(CountryCode.BELARUS, phones.get(2).getCountry());
        assertEquals("12-345", phones.get(2).getPhoneNumber());
        // A leading 7 without a plus sign is still taken as the country code, and a seven-digit
        // local number is grouped as 123-45-67.
        assertEquals("+7 (495) 123-45-67", Phones.canocalizePhoneString("7-495-123-45-67"));
        assertEquals("+998 (71) 123-456", Phones.parseFirstPhone("нет; +998 71 123456").getPhoneString());
        assertNull(Phones.parseFirstPhone(null));
        assertNull(Phones.canocalizePhoneString("123"));
    }

    @Test
    public void phoneRules() {
        // An eight-digit Moscow number is grouped as 123-456-78, and code 499 also maps to Moscow.
        // Local numbers of 4 or 9 digits are rejected.
        assertEquals("+7 (495) 123-456-78", Phones.parseFirstPhone("+7 495 12345678").getPhoneString());
        assertSame(TownCode.MOSCOW, Phones.parseFirstPhone("+7 499 1234567").getTown());
        assertEquals("Рига", Phones.parseFirstPhone("+371 7 1234567").getTown().getName());
        assertNull(Phones.parseFirstPhone("+7 495 1234"));
        assertNull(Phones.parseFirstPhone("+7 495 123456789"));
        // A run of 12 digits with no separators is not recognised, so only the second phone in the
        // line is parsed.
        assertEquals(1, Phones.parsePhones("749512345678, +7 495 1234567").size());
        // An unknown country code is kept as a code of 999 with a null name.
        CountryCode unknown = Phones.parseFirstPhone("+999 1 1234567").getCountry();
        assertNull(unknown.getName());
        assertEquals(999, unknown.getPhoneCode());
        Phones.checkPhones("+7 495 1234567, +7 495 7654321");
        assertCheckFails(() -> Phones.checkPhones("+7 495 1234567; +7 495 12"));
        assertCheckFails(() -> Phones.checkPhones("+7 495 1234567, телефон"));
    }

    @Test
    public void sites() {
        List<Site> sites = Sites.parseSites("Главный: WWW.Example.COM/Path, https://x.org\nне сайт; ftp://files.example.net");
        assertEquals(3, sites.size());
        assertEquals("Главный: http://www.example.com/Path", sites.get(0).getSiteString());
        assertEquals("https://x.org", sites.get(1).getUrl());
        assertEquals("Главный", sites.get(1).getComment());
        assertEquals("ftp://files.example.net", sites.get(2).getSiteString());
        // A bare domain is accepted as a site and gets the http scheme.
        assertEquals("http://a.ru", Sites.parseFirstSite("нет; a.ru").getUrl());
        assertEquals("http://a.ru\nhttp://b.ru", Sites.canocalizeSiteString("a.ru;b.ru"));
        assertNull(Sites.canocalizeSiteString(null));
        Sites.checkSites("Сайт: a.ru, b.com");
        assertCheckFails(() -> Sites.checkSites("a.ru; сайт"));
        // checkSites rejects any item that is not a site, whether it is separated by a semicolon
        // or by a comma.
        assertCheckFails(() -> Sites.checkSites("a.ru, not a site"));
    }
}
