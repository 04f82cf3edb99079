package unnamed;

/**
 * Small map kept in two arrays, for the ArraySet in com.google.android.gms.common.util.zza: entry
 * i has its key hash in mHashes[i], its key in mArray[2i] and its value in mArray[2i+1]. The arrays
 * and mSize are public because that set copies them directly.
 */
public class SimpleArrayMap<K, V> {
    public int[] mHashes;
    public Object[] mArray;
    public int mSize;

    public SimpleArrayMap() {
        this(0);
    }

    public SimpleArrayMap(int capacity) {
        mHashes = new int[capacity];
        mArray = new Object[capacity << 1];
    }

    /**
     * Index of the entry with this key, or -1.
     */
    public int indexOfKey(Object key) {
        final int hash = key == null ? 0 : key.hashCode();
        for (int i = 0; i < mSize; i++) {
            final Object k = mArray[i << 1];
            if (mHashes[i] == hash && (key == null ? k == null : key.equals(k))) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        return (K) mArray[index << 1];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        return (V) mArray[(index << 1) + 1];
    }

    /**
     * Grows the arrays so that they hold at least minimumCapacity entries.
     */
    public void ensureCapacity(int minimumCapacity) {
        if (mHashes.length < minimumCapacity) {
            final int[] hashes = new int[minimumCapacity];
            final Object[] array = new Object[minimumCapacity << 1];
            System.arraycopy(mHashes, 0, hashes, 0, mSize);
            System.arraycopy(mArray, 0, array, 0, mSize << 1);
            mHashes = hashes;
            mArray = array;
        }
    }

    /**
     * Stores the value under the key; returns the value it replaces, or null.
     */
    public V put(K key, V value) {
        final int index = indexOfKey(key);
        if (index >= 0) {
            final V old = valueAt(index);
            mArray[(index << 1) + 1] = value;
            return old;
        }
        if (mSize >= mHashes.length) {
            ensureCapacity(mSize < 4 ? 4 : mSize * 2);
        }
        mHashes[mSize] = key == null ? 0 : key.hashCode();
        mArray[mSize << 1] = key;
        mArray[(mSize << 1) + 1] = value;
        mSize++;
        return null;
    }

    /**
     * Removes the entry with this key; returns its value, or null when there was none.
     */
    public V remove(Object key) {
        final int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public V removeAt(int index) {
        final V old = valueAt(index);
        final int moved = mSize - index - 1;
        System.arraycopy(mHashes, index + 1, mHashes, index, moved);
        System.arraycopy(mArray, (index + 1) << 1, mArray, index << 1, moved << 1);
        mSize--;
        mArray[mSize << 1] = null;
        mArray[(mSize << 1) + 1] = null;
        return old;
    }

    public void clear() {
        for (int i = 0; i < mSize << 1; i++) {
            mArray[i] = null;
        }
        mSize = 0;
    }

    public int size() {
        return mSize;
    }
}
