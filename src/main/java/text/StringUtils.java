package text;

import java.io.IOException;
import java.util.List;

import transform.Transform;

/**
 * Static entry points that forward to {@link StringSearch}, {@link StringMatch},
 * {@link Appender} and {@link IntParser}.
 *
 * @see StringBase
 * @see StringMatch
 * @see StringSearch
 */
public final class StringUtils extends StringBase {
    /**
     * Forwards to {@link StringSearch#indexOfChar(CharSequence,
     * char, int, boolean, int, Object)}.
     */
    public static int indexOfChar(CharSequence sequence, char value, int startIndex, boolean ignoreCase, int minimumMatches, Object locale) {
        // Nothing is checked here: startIndex, minimumMatches and locale reach StringSearch as
        // given, so their allowed ranges and null handling are those of StringSearch.
        return StringSearch.indexOfChar(sequence, value, startIndex, ignoreCase, minimumMatches, locale);
    }

    /**
     * Forwards to {@link StringSearch#splitBy(CharSequence,
     * String[], boolean, int, int, Object)}.
     */
    public static List splitBy(CharSequence sequence, String[] delimiters, boolean ignoreCase, int minimumMatches, int limit, Object locale) {
        // The return type is a raw List, so the compiler checks no element type and callers must
        // cast each element themselves.
        return StringSearch.splitBy(sequence, delimiters, ignoreCase, minimumMatches, limit, locale);
    }

    /**
     * Forwards to {@link StringSearch#substringBeforeChar(String,
     * char, String, int, Object)}.
     */
    public static String substringBeforeChar(String text, char value, String notFoundValue, int minimumMatches, Object locale) {
        // notFoundValue is passed through untouched; this wrapper supplies no default of its own.
        return StringSearch.substringBeforeChar(text, value, notFoundValue, minimumMatches, locale);
    }

    /**
     * Forwards to {@link StringSearch#substringBefore(String,
     * String, String, int, Object)}.
     */
    public static String substringBefore(String text, String value, String notFoundValue, int minimumMatches, Object locale) {
        return StringSearch.substringBefore(text, value, notFoundValue, minimumMatches, locale);
    }

    /**
     * Forwards to {@link StringSearch#substringAfterChar(String,
     * char, String, int, Object)}.
     */
    public static String substringAfterChar(String text, char value, String notFoundValue, int minimumMatches, Object locale) {
        return StringSearch.substringAfterChar(text, value, notFoundValue, minimumMatches, locale);
    }

    /**
     * Forwards to {@link StringSearch#trimSequence(CharSequence)}.
     */
    public static CharSequence trimSequence(CharSequence sequence) {
        return StringSearch.trimSequence(sequence);
    }

    /**
     * Forwards to {@link Appender#appendTo(Appendable, Object,
     * Transform)}.
     */
    public static <T> void appendTo(Appendable appendable, T item, Transform<? super T, ? extends CharSequence> transform) throws IOException {
        // The IOException declared by Appender.appendTo is neither caught nor wrapped here, so it
        // reaches the caller as thrown.
        Appender.appendTo(appendable, item, transform);
    }

    /**
     * Forwards to {@link IntParser#parseIntOrNull(String)}.
     */
    public static Integer parseIntOrNull(String text) {
        // The return type is a boxed Integer, so null is a possible result; unboxing it without a
        // check throws NullPointerException.
        return IntParser.parseIntOrNull(text);
    }

    /**
     * Forwards to {@link StringMatch#startsWith(String, String,
     * boolean, int, Object)}.
     */
    public static boolean startsWith(String text, String value, boolean ignoreCase, int minimumMatches, Object locale) {
        // Unlike endsWith, startsWith takes minimumMatches and locale as well as ignoreCase.
        return StringMatch.startsWith(text, value, ignoreCase, minimumMatches, locale);
    }

    /**
     * Forwards to {@link StringMatch#endsWith(String, String,
     * boolean)}.
     */
    public static boolean endsWith(String text, String value, boolean ignoreCase) {
        // Only ignoreCase shapes this comparison, because no minimumMatches or locale is taken or
        // forwarded.
        return StringMatch.endsWith(text, value, ignoreCase);
    }

    /**
     * Forwards to {@link StringMatch#isBlankText(CharSequence)}.
     */
    public static boolean isBlankText(CharSequence sequence) {
        return StringMatch.isBlankText(sequence);
    }

    /**
     * Forwards to {@link StringMatch#replaceChar(String, char,
     * char, boolean, int, Object)}.
     */
    public static String replaceChar(String text, char oldValue, char newValue, boolean ignoreCase, int minimumMatches, Object locale) {
        // oldValue comes before newValue. Both are char, so a call that swaps them still compiles
        // and replaces in the wrong direction.
        return StringMatch.replaceChar(text, oldValue, newValue, ignoreCase, minimumMatches, locale);
    }

    /**
     * Forwards to {@link StringMatch#replaceText(String, String,
     * String, boolean, int, Object)}.
     */
    public static String replaceText(String text, String oldValue, String newValue, boolean ignoreCase, int minimumMatches, Object locale) {
        // oldValue comes before newValue. Both are String, so a swapped call is not caught at
        // compile time.
        return StringMatch.replaceText(text, oldValue, newValue, ignoreCase, minimumMatches, locale);
    }

    /**
     * Forwards to {@link StringMatch#containsText(String, String,
     * boolean, int, Object)}.
     */
    public static boolean containsText(String text, String value, boolean ignoreCase, int minimumMatches, Object locale) {
        return StringMatch.containsText(text, value, ignoreCase, minimumMatches, locale);
    }

    /**
     * Forwards to {@link StringSearch#containsSequence(CharSequence,
     * CharSequence, boolean, int, Object)}.
     */
    public static boolean containsSequence(CharSequence sequence, CharSequence other, boolean ignoreCase, int minimumMatches, Object locale) {
        // Both operands are CharSequence and the call goes to StringSearch, whereas containsText
        // takes Strings and goes to StringMatch.
        return StringSearch.containsSequence(sequence, other, ignoreCase, minimumMatches, locale);
    }

    /**
     * Forwards to {@link StringSearch#lastIndexOfChar(CharSequence,
     * char, int, boolean, int, Object)}.
     */
    public static int lastIndexOfChar(CharSequence sequence, char value, int startIndex, boolean ignoreCase, int minimumMatches, Object locale) {
        // startIndex is passed as given; the direction in which it bounds the backward search is
        // set by StringSearch.
        return StringSearch.lastIndexOfChar(sequence, value, startIndex, ignoreCase, minimumMatches, locale);
    }

    /**
     * Forwards to {@link StringSearch#indexOfString(CharSequence,
     * String, int, boolean, int, Object)}.
     */
    public static int indexOfString(CharSequence sequence, String value, int startIndex, boolean ignoreCase, int minimumMatches, Object locale) {
        return StringSearch.indexOfString(sequence, value, startIndex, ignoreCase, minimumMatches, locale);
    }
}
