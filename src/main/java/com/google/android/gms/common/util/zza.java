/*
 * Keeps a set of distinct elements in an ArrayMap that maps each element to itself, so membership,
 * removal, size and iteration all come from the map's keys. add and remove call containsKey first,
 * so they can report whether the set changed. addAll hands another instance of this class to zza,
 * which works on both maps' backing arrays instead of adding through an iterator.
 */
package com.google.android.gms.common.util;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

import unnamed.ArrayMap;
import unnamed.SimpleArrayMap;

public class zza<E> extends AbstractSet<E> {
    private final ArrayMap<E, E> AJ;

    public zza() {
        AJ = new ArrayMap<>();
    }

    @Override
    public boolean add(E e) {
        // A duplicate returns false without touching the map; a new element is stored as both key
        // and value.
        if (this.AJ.containsKey(e)) {
            return false;
        }
        this.AJ.put(e, e);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        if (collection instanceof zza) {
            return zza((zza) collection);
        }
        return super.addAll(collection);
    }

    @Override
    public void clear() {
        AJ.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return AJ.containsKey(obj);
    }

    @Override
    public Iterator<E> iterator() {
        return AJ.keySet().iterator();
    }

    // Copies the backing arrays directly when this set is empty, otherwise inserts entry by entry.
    public boolean zza(zza<? extends E> arraySet) {
        int size = size();
        SimpleArrayMap arrayMap = this.AJ;
        SimpleArrayMap simpleArrayMap = arraySet.AJ;
        int i = simpleArrayMap.mSize;
        // Capacity is grown once for the worst case, where the two sets share no elements, so the
        // copy below fits the arrays.
        arrayMap.ensureCapacity(arrayMap.mSize + i);
        if (arrayMap.mSize == 0) {
            if (i > 0) {
                System.arraycopy(simpleArrayMap.mHashes, 0, arrayMap.mHashes, 0, i);
                // mArray holds two slots per entry, hence i << 1: three entries copy six slots.
                System.arraycopy(simpleArrayMap.mArray, 0, arrayMap.mArray, 0, i << 1);
                arrayMap.mSize = i;
            }
        } else {
            for (int i2 = 0; i2 < i; i2++) {
                arrayMap.put(simpleArrayMap.keyAt(i2), simpleArrayMap.valueAt(i2));
            }
        }
        // True only when at least one new element was added; adding {a, b} to {a} grows the size
        // from 1 to 2 and returns true.
        return size() > size;
    }

    @Override
    public boolean remove(Object obj) {
        if (!this.AJ.containsKey(obj)) {
            return false;
        }
        this.AJ.remove(obj);
        return true;
    }

    public zza(int i) {
        AJ = new ArrayMap<>(i);
    }

    public zza(Collection<E> collection) {
        this(collection.size());
        addAll(collection);
    }

    @Override
    public int size() {
        return AJ.size();
    }
}
