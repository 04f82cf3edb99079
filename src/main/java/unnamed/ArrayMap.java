/*
 * Extends SimpleArrayMap with a key set view that reads the parent's mSize, keyAt, indexOfKey and
 * removeAt directly, so the set keeps no copy of its own. Removals through the set or its iterator
 * reach the map at once. Later changes to the map show in a set already handed out, because every
 * call reads the map anew.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * SimpleArrayMap with a live key set, as the ArraySet in com.google.android.gms.common.util.zza
 * iterates it.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V> {

    public ArrayMap() {
        super();
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    /**
     * The keys, backed by this map: removing through the set or its iterator removes the entry.
     */
    public Set<K> keySet() {
        return new AbstractSet<K>() {
            @Override
            public Iterator<K> iterator() {
                return new Iterator<K>() {
                    private int next;
                    private boolean canRemove;

                    @Override
                    public boolean hasNext() {
                        return next < mSize;
                    }

                    @Override
                    public K next() {
                        if (next >= mSize) {
                            throw new NoSuchElementException();
                        }
                        canRemove = true;
                        // Returns the key at index next, then advances it. After this call, next
                        // is one past the key just returned.
                        return keyAt(next++);
                    }

                    @Override
                    public void remove() {
                        // Only one remove is allowed per next(). A second remove, or a remove
                        // before any next(), throws.
                        if (!canRemove) {
                            throw new IllegalStateException();
                        }
                        canRemove = false;
                        // Steps next back to the slot just removed. For example, after next()
                        // returned index 2, next is 3 and is reset to 2, so iteration resumes at
                        // that slot. canRemove was already cleared above.
                        removeAt(--next);
                    }
                };
            }

            @Override
            public boolean contains(Object o) {
                return containsKey(o);
            }

            @Override
            public boolean remove(Object o) {
                final int index = indexOfKey(o);
                if (index < 0) {
                    return false;
                }
                removeAt(index);
                return true;
            }

            @Override
            public int size() {
                return mSize;
            }
        };
    }
}
