/*
 * Static string helpers covering UTF-8 byte conversion, blank checks over varargs, whitespace
 * collapsing and trimming, joining, null-aware comparison, shortening and cropping for display,
 * quoting and line handling. Several helpers build on each other: nullAndTrim relies on
 * isEmptyOrSpacesAndNLs, the blank checks and stripSpaces share SPACE_PATTERN, and cropTwoLines
 * first collapses spaces through stripSpaces.
 */
package ru.brirerex.common.util;

import com.google.common.base.Function;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class Strings {
  /**
   * Matches the non-breaking space plus any Java whitespace, minus newline and carriage return, so
   * it stands for horizontal space only.
   */
  public static final String     SPACE_PATTERN  = "[\\xa0\\p{javaWhitespace}&&[^\\n\\r]]";
  /**
   * Matches any Java whitespace including line breaks, but not the non-breaking space, which
   * Character.isWhitespace excludes.
   */
  public static final String     SPACE_OR_NEW_LINE_PATTERN  = "[\\p{javaWhitespace}]";
  
  @NotNull
  public static byte[] getBytes(@NotNull String string) {
    try {
      return string.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) { throw new Error("Unknown encoding"); }
  }

  @NotNull
  public static String newString(@NotNull byte[] bytes) {
    return newString(bytes, Charsets.UTF8);
  }

  @NotNull
  public static String newString(@NotNull byte[] bytes, @NotNull Charset charset) {
    try {
      return new String(bytes, charset.name());
    } catch (UnsupportedEncodingException e) {  throw new RuntimeException("Unknown charset name " + charset.name());}
  }
  
  /**
   * Returns true as soon as any argument is null or empty; with no arguments it returns false.
   */
  public static boolean isEmpty(String ... strings) {
    for (String string : strings) {
      if (string == null || "".equals(string)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isEmptyOrSpaces(String ... strings) {
    for (String string : strings) {
      // The * quantifier also matches the empty string, so empty and space-only strings both count
      // as blank; a string holding a line break does not.
      if (string == null || string.matches(SPACE_PATTERN + "*")) {
        return true;
      }
    }
    return false;
  }

  public static boolean isEmptyOrSpacesAndNLs(String ... strings) {
    for (String string : strings) {
      if (string == null || (string.matches(SPACE_OR_NEW_LINE_PATTERN + "*"))) {
        return true;
      }
    }
    return false;
  }
  /**
   * Returns null for null or whitespace-only input (line breaks included), otherwise applies
   * String.trim; a string made only of non-breaking spaces is therefore returned unchanged.
   */
  public static String nullAndTrim(String string) {
    if (isEmptyOrSpacesAndNLs(string)) {
      return null;
    }
    return string.trim();
  }

  public static String stripSpaces(String string) {
    if (string == null) {
      return null;
    }
    return string.replaceAll(SPACE_PATTERN +"+", " ").trim();
  }

  @NotNull
  public static <T> String join(@NotNull List<T> objects, @NotNull String separator, @NotNull Function<T, String> stringer) {
    StringBuilder res = new StringBuilder();
    // The flag puts the separator only between elements, so an empty list gives "" and a single
    // element gives its text alone.
    boolean isFirst = true;
    for (T t : objects) {
      if (!isFirst) {
        res.append(separator);
      }
      isFirst = false;
      res.append(stringer.apply(t));
    }
    
    return res.toString();
  }

  @NotNull
  public static <T> String join(@NotNull List<T> objects, @NotNull String separator) {
    return join(objects, separator, new Function<T, String>(){
      @Override
      public String apply(T from) {
        // A null element throws NullPointerException here.
        return from.toString();
      }
    });
  }

  @NotNull
  public static <T> String join(@NotNull T[] objects, @NotNull String separator, @NotNull Function<T, String> stringer) {
    return join(Arrays.asList(objects), separator, stringer);
  }

  @NotNull @Deprecated()
  public static <T> String join(@NotNull T[] objects, @NotNull String separator) {
    return join(Arrays.asList(objects), separator);
  }

  /**
   * returns true if string1 equals string2 or if both strings are null
   */
  public static boolean stringsEqual(String string1, String string2) {
    return string1 == null && string2 == null || string1 != null && string1.equals(string2);
  }

  public static boolean stringsEqual(Object obj1, Object obj2) {
    // Compares toString forms, so Integer 1 and "1" are equal; when both arguments have the static
    // type String, the overload above is chosen instead.
    return obj1 == null && obj2 == null || obj1 != null && obj2 != null && obj1.toString().equals(obj2.toString());
  }


  public static String getStringOfChars(char charToRepeat, int numberOfTimes) {
    // A negative count throws NegativeArraySizeException from the StringBuffer constructor, and
    // zero gives an empty string.
    final StringBuffer buffer = new StringBuffer(numberOfTimes);
    for (int i = 0; i < numberOfTimes; i++) {
      buffer.append(charToRepeat);
    }
    return buffer.toString();
  }

  public static String shorten(@NotNull final String string, int numberOfLetters) {
    // Cuts only when the string is at least numberOfLetters long and the limit is 10 or more; it
    // keeps numberOfLetters-7 leading chars, "..." and the last 4, so length 20 with limit 10
    // gives 3+3+4 = 10 chars.
    if (string.length() >= numberOfLetters && numberOfLetters >= 10) {
      return string.substring(0, numberOfLetters - 3 - 4) + "..." + string.substring(string.length() - 4);
    }
    return string;
  }

  public static String escapeHtml(String string) {
    return HtmlEntities.escape(string);
  }

  public static String ifTrue(boolean condition, String string) {
    return condition ? string : "";
  }

  public static String capitalizeWord(String word) {
    if(word == null) return null;

    // Group 1 is the char before a word (or the start), group 2 the word's first Latin or Cyrillic
    // letter, and group 3 the rest; digits split words, so "hELLO wORLD" becomes "Hello World" and
    // "a1b" becomes "A1B".
    Pattern wordPattern = Pattern.compile("(^|[^А-Яа-яЁёA-Za-z])([А-Яа-яЁёA-Za-z])([А-Яа-яЁёA-Za-z]*)");
    Matcher wordMatcher = wordPattern.matcher(word);
    StringBuffer res = new StringBuffer();
    while(wordMatcher.find()) {
      // quoteReplacement keeps '$' or '\' in the text from being read as group references.
      wordMatcher.appendReplacement(res, Matcher.quoteReplacement(wordMatcher.group(1) + wordMatcher.group(2).toUpperCase() + wordMatcher.group(3).toLowerCase()));
    }
    wordMatcher.appendTail(res);
    return res.toString();
  }

  public static int countLines(String text) {
    if(text == null) return 0;
    // split drops trailing empty strings, so "a\nb\n" counts 2 and an empty string counts 1.
    return Pattern.compile("\\n").split(text).length;
  }

  public static class TwoLinesCrop {
    public final String line1;
    public final String line2;

    TwoLinesCrop(String line1) {
      this.line1 = line1;
      this.line2 = "";
    }

    TwoLinesCrop(String line1, String line2) {
      this.line1 = line1;
      this.line2 = line2;
    }
  }
  public static TwoLinesCrop cropTwoLines(@NotNull String str, final int maxLen, final int minLen) {
    str = stripSpaces(str);
    String line1 = "";
    // A word is an optional opening bracket or quote, then a run of letters, digits or Cyrillic,
    // then exactly one other char; a last word with nothing after it never matches.
    final Pattern WORD_PATTERN = Pattern.compile("[\\(«\\\"]?[\\p{Alnum}\\p{InCyrillic}]*([^\\p{Alnum}&&[^\\p{InCyrillic}]])");
    final Matcher matcher = WORD_PATTERN.matcher(str);
    // Adds whole words only while line one stays shorter than maxLen.
    while (matcher.find()) {
      final String word = matcher.group();
      if ((line1 + word).length() >= maxLen) {
        break;
      }
      line1 += word;
    }
    // When too little fits on line one, falls back to a single line cut to maxLen-1 chars plus
    // "...".
    if (line1.length() <= minLen) {
      return new TwoLinesCrop(maxLen > str.length() ? str : str.substring(0, maxLen - 1) + "...");
    }
    final String line2;
    // Line two takes up to maxLen chars after line one. For "one two three" with maxLen 9 and
    // minLen 2, line1 is "one two " (8) and line2 is "three", with nothing left, so the result is
    // ("one two", "three").
    if (line1.length() + maxLen > str.length()) {
      line2 = str.substring(line1.length());
    } else {
      line2 = str.substring(line1.length(), line1.length() + maxLen);
    }
    // If text remains past line two, line two is cut to maxLen-1 chars and gets "...".
    return new TwoLinesCrop(line1.trim(), line2.length() + line1.length() < str.length() ? line2.substring(0, maxLen - 1).trim() + "..." : line2.trim());
  }

  public static String quote(String s) {
    String quotedString;
    // Single-line strings that already hold any ASCII or typographic quote mark are returned as
    // is; all others are wrapped in ASCII double quotes.
    if (s.matches(".*[\"„“”‘’«»].*")) {
      quotedString = s;
    } else {
      quotedString = '"' + s + '"';
    }
    return quotedString;
  }
  public static String getFirstLines(String text, int lineNumber) {
    // Matches lineNumber newline-terminated lines from the start: "a\nb\nc" with 2 gives "a\nb\n",
    // 0 gives "", and too few newlines return the whole text.
    final Matcher m = Pattern.compile("([^\\n]*\\n){" + lineNumber + "}").matcher(text);
    if (!m.find()) return text;
    final int i = m.end();
    return text.substring(0, i);

  }

  public static String trim(@NotNull String s) {
    // Strips only regex \s characters from both ends, unlike String.trim, which removes every char
    // up to U+0020.
    return s.replaceAll("(?s)((^\\s*)|(\\s*$))", "");
  }

  public static boolean isMultiline(@NotNull String s) {
    return s.contains("\n");
  }

  /** Cut the text to the size of {@code uncutTextMaxSize} without splitting words */
  public static String cutText(String fullText, int uncutTextMaxSize) {
    // Text shorter than the limit is returned unchanged, without "...".
    if (fullText.length() < uncutTextMaxSize) return fullText;
    Matcher m = Pattern.compile(SPACE_OR_NEW_LINE_PATTERN).matcher(fullText);
    int last = 0;
    // Remembers the last whitespace at or before the limit, so "hello world foo" with limit 8 cuts
    // at 5 and gives "hello...".
    while(m.find() && m.start() <= uncutTextMaxSize){
      last = m.start();
    }
    // When no whitespace lies in range, or the only one is at index 0, the text is cut mid-word at
    // the limit.
    last = last == 0 ? uncutTextMaxSize : last;
    return fullText.substring(0, last) + "...";
  }

}
