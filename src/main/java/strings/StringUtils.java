/*
 * Static string helpers; concat joins its two arguments with +.
 */
package strings;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
