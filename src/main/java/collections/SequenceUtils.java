package collections;

/**
 * Static entry points that forward to {@link CollectionOps}.
 *
 * @see CollectionOps
 */
public final class SequenceUtils extends CollectionOps {
    /**
     * Forwards to {@link CollectionOps#asIterable(Mappable)}.
     *
     * @see CollectionOps#asIterable(Mappable)
     */
    public static <T> Iterable<T> asIterable(Mappable<? extends T> values) {
        // The wildcard lets a Mappable of any subtype of T be read as an Iterable of T.
        return CollectionOps.asIterable(values);
    }
}
