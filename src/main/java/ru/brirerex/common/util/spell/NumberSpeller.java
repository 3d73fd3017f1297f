package ru.brirerex.common.util.spell;

//класс-хелпер для формирования предложения из слова с цифрой, например 1 число, 2 числа, 5 чисел.
//умеет еще записывать денежные суммы, например 2 рубля 30 к.
public class NumberSpeller {
    //парсим число, чтобы правильное его окончание записать после цифры
    public static String spellWordForNumber(long quantity, String formForOne, String formForTwo, String formForFive) {
        // Checked first because 11–14 end in 1–4 but take the "five" form, e.g. 111 → formForFive.
        if (quantity%100>=10 && quantity%100<=19){
            return formForFive;
        }
        // 21 → formForOne, 22–24 → formForTwo, 0 and 25–30 → formForFive.
        if (quantity%10 == 1){
            return formForOne;
        }
        if (quantity%10 >=2 && quantity%10 <=4){
            return formForTwo;
        }
        return formForFive;
    }

    //делаем 1 рубль, 2 рубля, 5 рублей из передаваемых значений
    public static String spellWordWithNumber(long quantity, String formForOne, String formForTwo, String formForFive) {
        String spellingOfWord = spellWordForNumber(quantity, formForOne, formForTwo, formForFive);
        // (5, "рубль", "рубля", "рублей") gives "5 рублей".
        return Long.toString(quantity)+" "+spellingOfWord;
    }

    //пишем 2 рубля 86 к. для денежной суммы
    public static String spellMoneyAmount(Float currency) {
        if (currency!=null){
            String res = "";
            long kopecks = Math.round(currency * 100d);
            res+=spellWordWithNumber(kopecks / 100, "рубль", "рубля", "рублей");
            // The whole amount is rounded to the nearest kopeck first, so 1.999 gives "2 рубля".
            // When the kopecks come to zero they are left out, so 2.0 gives "2 рубля".
            if (kopecks % 100 >0)
                res+=" "+ kopecks % 100 +" к.";
            return res;
        }
        // Null is spelled as zero rubles.
        return "0 рублей";
    }

    //спеллер с запомненными формами слова
    public static class NumberMemorySpeller {
        /**
         * Holds the three word forms so callers pass only the number.
         */
        private String formForOne;
        private String formForTwo;
        private String formForFive;

        public NumberMemorySpeller(String formForOne, String formForTwo, String formForFive) {
            this.formForOne = formForOne;
            this.formForTwo = formForTwo;
            this.formForFive = formForFive;
        }

        public String spellWordForNumber (long quantity){
            return NumberSpeller.spellWordForNumber(quantity, formForOne, formForTwo, formForFive);
        }
        public String spellWordWithNumber (long quantity){
            return NumberSpeller.spellWordWithNumber(quantity, formForOne, formForTwo, formForFive);
        }

    }
}
