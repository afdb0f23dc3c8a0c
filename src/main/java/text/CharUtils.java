package text;

/**
 * Static entry points that forward to {@link CharOps}.
 *
 * @see CharOps
 */
public final class CharUtils extends CharOps {
    /**
     * The char passes through unchanged; the result for a non-digit is whatever CharOps returns.
     */
    public static int digitOf(char c) {
        return CharOps.digitOf(c);
    }
}
