/*
 * Turns plain text into typographically formatted HTML with Russian typesetting conventions, using
 * static methods and no shared state. formatText and formatQuote first prepare the text with the
 * HtmlEntities and Strings helpers. formatSimpleText then runs a fixed chain of regex passes:
 * collapse spaces, turn quotes into guillemets, turn hyphens into dashes, add non-breaking spaces,
 * wrap initials in nobr, add the ellipsis entity and lay out phone numbers. Later passes match the
 * "<br/>", "&quot;" and single spaces left by earlier ones, so the order of the chain matters.
 */
package ru.brirerex.common.util.spell;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.brirerex.common.util.HtmlEntities;
import ru.brirerex.common.util.Strings;

public class HtmlFormatter {
    /**
     * Unicode case-insensitive and multiline mode: "^" and "$" match at every line, and the word
     * lists also match capitalized words such as "В" or "Не".
     */
    private static final String FLAGS = "(?uim)";
    private static final String PREDLOGS = "(?:в|о|над|под|к|об|от|про|через|перед|из-за|из-под|по|без|для|до|из|за|у|с|к|ко|на|по)";
    private static final String SHORT_WORDS = "(?:я|ты|мы|вы|не|ни|но|во|и|а|ее|он|ну|их|ей|ой|ай)";
    private static final String ACRONYMS = "(?:г|д|кв|ул|бул|пер|пр|наб|пл|тел)";
    private static final String SHORT_WORD_AFFIXES = "(?:ли|ль|же|ж|бы|б)";
    private static final String T_DIGIT = "[ \\-+()]?(\\d)";
    private static final String TT_DIGIT = "[ \\-+()]?(\\d{2})";
    private static final String TTT_DIGIT = "[ \\-+()]?(\\d{3})";
    private static final String TTTT_DIGIT = "[ \\-+()]?(\\d{4})";
    private static final String TTTTT_DIGIT = "[ \\-+()]?(\\d{5})";

    @NotNull
    public static String formatQuote(@Nullable String unformattedText) {
        // A null input gives an empty string rather than null, so callers can insert the result
        // directly.
        if (unformattedText == null) {
            return "";
        }
        String result = unformattedText;
        // Quoting comes before escaping so the quote marks become &quot;, which replaceQuotes then
        // turns into guillemets.
        result = Strings.quote(result.trim());
        result = HtmlEntities.escape(result);
        result = replaceQuotes(result);
        return result;
    }

    @NotNull
    public static String formatText(@Nullable String unformattedText) {
        if (unformattedText == null) {
            return "";
        }
        String result = unformattedText;
        result = HtmlEntities.makeUrls(result);
        // Line breaks become <br/> only after escaping, so the tag itself is not escaped. The
        // passes in formatSimpleText treat <br/> as a line start or end.
        result = HtmlEntities.escape(result, true);
        result = replaceEndLineSymbols(result);
        result = formatSimpleText(result);
        return result;
    }

    @NotNull
    public static String formatSimpleText(@Nullable String unformattedText) {
        if (unformattedText == null) {
            return "";
        }
        String res = unformattedText;
        // Runs first because the later patterns expect exactly one space between words; "в  доме"
        // with two spaces would otherwise miss the preposition rule.
        res = replaceSpaces(res);
        res = replaceQuotes(res);
        res = replaceDashes(res);
        res = replaceNonBreakingSpaces(res);
        res = replaceNonBreakingWords(res);
        //многоточие
        res = res.replaceAll(FLAGS + "\\.{3}", "&#133;");
        res = replaceTelephoneNumbers(res);
        return res;
    }

    //множественные пробельные символы должны замениться одним пробелом
    private static String replaceSpaces(String res) {
        res = res.replaceAll(FLAGS + "[ \\t]+", " ");
        res = res.replaceAll(FLAGS + "  +", " ");
        return res;
    }

    //замена прямых кавычек на ёлочки
    public static String replaceQuotes(String res) {
        // An opening quote needs a line start, <br/> or space before it. A closing quote needs a
        // line end, <br/>, space or punctuation after it. A &quot; between letters is left as is.
        res = res.replaceAll(FLAGS + "(^|<br/>| )(?:&quot;)", "$1&laquo;");
        res = res.replaceAll(FLAGS + "(?:&quot;)($|<br/>|[ .,:;!?])", "&raquo;$1");
        return res;
    }

    //замена дефисов на тире, а между цифрами на короткое тире
    private static String replaceDashes(String res) {
        // A spaced hyphen becomes an em dash bound to the preceding word, so a line never starts
        // with the dash.
        res = res.replaceAll(FLAGS + " - ", "&nbsp;&mdash; ");
        // A hyphen that opens a line becomes an em dash, as in dialogue.
        res = res.replaceAll(FLAGS + "(^|<br/>)- ", "$1&mdash; ");
        // "10-20" becomes "10&ndash;20".
        res = res.replaceAll(FLAGS + "(\\d)-(\\d)", "$1&ndash;$2");
        return res;
    }

    //неразрывные пробелы после предлогов, коротких слов, сокращений и цифр
    private static String replaceNonBreakingSpaces(String res) {
        // A list marker such as "1) " stays on the same line as the text after it.
        res = res.replaceAll(FLAGS + "(\\d\\)) ", "$1&nbsp;");
        // The captured leading space or <br/> is kept, so "иду в лес" becomes "иду в&nbsp;лес".
        res = res.replaceAll(FLAGS + "((?:^|<br/>| )" + PREDLOGS + ") ", "$1&nbsp;");
        // Runs of three short words are handled before runs of two and single words, so the
        // longest run is wrapped before its spaces become &nbsp;.
        res = res.replaceAll(FLAGS + "((?:^|<br/>| )" + SHORT_WORDS + "[.,:;!?]?) (" + SHORT_WORDS + "[.,:;!?]?) (" + SHORT_WORDS + "[.,:;!?]?) ", "<nobr>$1 $2 $3</nobr> ");
        res = res.replaceAll(FLAGS + "((?:^|<br/>| )" + SHORT_WORDS + "[.,:;!?]?) (" + SHORT_WORDS + "[.,:;!?]?) ", "$1&nbsp;$2&nbsp;");
        res = res.replaceAll(FLAGS + "((?:^|<br/>| )" + SHORT_WORDS + "[.,:;!?]?) ", "$1&nbsp;");
        res = res.replaceAll(FLAGS + "((?:^|<br/>| )" + ACRONYMS + "[.]?) ", "$1&nbsp;");
        // Any digit followed by a space binds to the next word: "5 рублей" becomes
        // "5&nbsp;рублей".
        res = res.replaceAll(FLAGS + "(\\d) ", "$1&nbsp;");
        // The lookahead keeps only whole particles, so the start of " бык" is not bound to the
        // previous word.
        res = res.replaceAll(FLAGS + " (" + SHORT_WORD_AFFIXES + ")(?!\\p{L})", "&nbsp;$1");
        return res;
    }

    /**
     * Binds one or two capital initials to the following capitalized surname with nobr, so they
     * are never split across lines.
     */
    private static String replaceNonBreakingWords(String res) {
        //соcтавные инициалы
        res = res.replaceAll(FLAGS + "(\\p{javaUpperCase}\\.) (\\p{javaUpperCase}\\.) (\\p{javaUpperCase}\\p{javaLowerCase}+)", "<nobr>$1 $2 $3</nobr>");
        //с теми что только с одним инициалом проще
        res = res.replaceAll(FLAGS + "(^|<br/>| )(\\p{javaUpperCase}\\.) (\\p{javaUpperCase}\\p{javaLowerCase}+)", "$1<nobr>$2 $3</nobr>");
        return res;
    }

    //замены телефонных номеров в формат +7 123 499-99-99 без скобочек для кода оператора
    private static String replaceTelephoneNumbers(String res) {
        // The final group must not be a digit or hyphen, which leaves longer digit runs untouched.
        // "79161234567" becomes "+7 916 1"+"23"+"-45-67", which is "+7 916 123-45-67".
        res = res.replaceAll(FLAGS + "[+]?" + "7" + TTT_DIGIT + T_DIGIT + TT_DIGIT + TT_DIGIT + TT_DIGIT + "($|<br/>|[^\\d\\-])", "+7 $1 $2$3-$4-$5$6");
        // Each "8" rule splits the ten digits by a different area-code length. "84951234567"
        // becomes "8 (495) 123-45-67".
        res = res.replaceAll(FLAGS + "8" + TTT_DIGIT + T_DIGIT + TT_DIGIT + TT_DIGIT + TT_DIGIT + "($|<br/>|[^\\d\\-])", "8 ($1) $2$3-$4-$5$6");
        res = res.replaceAll(FLAGS + "8" + TTTT_DIGIT + TT_DIGIT + TT_DIGIT + TT_DIGIT + "($|<br/>|[^\\d\\-])", "8 ($1) $2-$3-$4$5");
        res = res.replaceAll(FLAGS + "8" + TTTT_DIGIT + TTT_DIGIT + TTT_DIGIT + "($|<br/>|[^\\d\\-])", "8 ($1) $2-$3$4");
        res = res.replaceAll(FLAGS + "8" + TTTTT_DIGIT + T_DIGIT + TT_DIGIT + TT_DIGIT + "($|<br/>|[^\\d\\-])", "8 ($1) $2$3-$4$5");
        //украинские номера
        res = res.replaceAll(FLAGS + "[+]?" + "38" + TTT_DIGIT + T_DIGIT + TT_DIGIT + TT_DIGIT + TT_DIGIT + "($|<br/>|[^\\d\\-])", "+38 ($1) $2$3-$4-$5$6");
        res = res.replaceAll(FLAGS + "[+]?" + "38" + TTTT_DIGIT + TT_DIGIT + TT_DIGIT + TT_DIGIT + "($|<br/>|[^\\d\\-])", "+38 ($1) $2-$3-$4$5");
        res = res.replaceAll(FLAGS + "[+]?" + "38" + TTTT_DIGIT + TTT_DIGIT + TTT_DIGIT + "($|<br/>|[^\\d\\-])", "+38 ($1) $2-$3$4");
        res = res.replaceAll(FLAGS + "[+]?" + "38" + TTTTT_DIGIT + T_DIGIT + TT_DIGIT + TT_DIGIT + "($|<br/>|[^\\d\\-])", "+38 ($1) $2$3-$4$5");
        return res;
    }

    //замена возврата каретки на BR
    private static String replaceEndLineSymbols(String res) {
        // The two-character pairs come first in the alternation, so "\r\n" yields one <br/> and
        // not two.
        return res.replaceAll("(?:\\r\\n|\\n\\r|\\r|\\n)", "<br/>");
    }

    //нормализация переноса строки до единого unix-формата
    public static String normalizeEndLineSymbols(String res) {
        return res.replaceAll("(?:\\r\\n|\\n\\r|\\r|\\n)", "\n");
    }

    //конвертация новой строки в BR
    public static String convertNewLinesToBRs(String string) {
        // Unlike the format methods, null is returned as is.
        if (string != null) {
            string = string.replaceAll("\n", "<br/>");
        }
        return string;
    }
}
