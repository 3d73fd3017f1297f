package ru.brirerex.common.util;

public class Numbers {
    
    // Производит конвертацию из номера в строку с минимальным числом знаков при необходимости
    // добавляя в начале числа "0"
    // В том числе подходит для вывода Месяцев, дней
    // 1->01, 2->02, 21->21
    // Длина лучше типа: 2
    public static String toString(long number, int lengthOfString) {
        // Longer numbers are never cut, e.g. 123 with width 2 stays "123".
        StringBuilder res = new StringBuilder(Long.toString(number));
        while (res.length() < lengthOfString) {
            res.insert(0, '0');
        }
        return res.toString();
    }
    public static String toString(int number, int lengthOfString) {
        return toString((long)number, lengthOfString);
    }

    public static boolean isOdd(long number) {
        // % keeps the sign, so -3 % 2 is -1 and comparing with 0 still works for negatives.
        return number % 2 != 0;
    }

    public static boolean isEven(long number) {
        return number % 2 == 0;
    }

    public static boolean isInteger(String string) {
        // Null, non-digits and values outside int range all give false.
        try {
            Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
