/*
 * Carries a loader's id, two listener slots and some state flags. A listener can only be cleared
 * by passing the one that is registered. Unregistering throws IllegalStateException when the slot
 * is empty and IllegalArgumentException when a different object is passed, comparing by identity.
 * toString gives a short tag for logs.
 */
package unnamed;

import android.support.v4.util.DebugUtils;

public final class DataLoader<D> {
    public int id;
    public DataHolder<D> completeListener;
    public Callback<D> canceledListener;
    public boolean started;
    public boolean abandoned;
    public boolean reset;
    public boolean contentChanged;
    public boolean processingQuery;

    public final void unregisterCompleteListener(DataHolder<D> dataHolder) {
        if (this.completeListener == null) {
            throw new IllegalStateException("No listener register");
        }
        if (this.completeListener != dataHolder) {
            throw new IllegalArgumentException("Attempting to unregister the wrong listener");
        }
        this.completeListener = null;
    }

    public final void unregisterCanceledListener(Callback<D> dataHolder) {
        if (this.canceledListener == null) {
            throw new IllegalStateException("No listener register");
        }
        if (this.canceledListener != dataHolder) {
            throw new IllegalArgumentException("Attempting to unregister the wrong listener");
        }
        this.canceledListener = null;
    }

    @Override
    public final String toString() {
        // buildShortClassTag writes the simple class name, '{' and the identity hash in hex, and
        // the closing '}' is appended below. The result looks like "DataLoader{1a2b3c id=5}".
        final StringBuilder stringBuilder = new StringBuilder(64);
        DebugUtils.buildShortClassTag(this, stringBuilder);
        stringBuilder.append(" id=");
        stringBuilder.append(this.id);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
