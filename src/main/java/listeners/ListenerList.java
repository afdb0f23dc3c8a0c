/*
 * Keeps event listeners in a copy-on-write list, so they can be added and iterated from several
 * threads; an iterator walks a snapshot taken when iterator() was called, so listeners added
 * during a loop are not visited by that loop.
 */
package listeners;

import java.io.Serializable;
import java.util.EventListener;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerList implements Serializable, Iterable<EventListener> {

    private static final long serialVersionUID = -1934227607974228213L;
    // CopyOnWriteArrayList is thread-safe.
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    public void addListener(EventListener listener) {
        // Duplicates are not filtered, so a listener added twice is visited twice.
        listeners.add(listener);
    }

    public int size() {
        return listeners.size();
    }

    @Override
    public Iterator<EventListener> iterator() {
        return listeners.iterator();
    }
}
