/*
 * Serializable per-uid usage record holding a label, a time, and received and sent byte counts.
 */
package unnamed;

import java.io.Serializable;

public final class UsageEntry implements Serializable, Comparable {
    private static final long serialVersionUID = -2986317575031656317L;
    public String label = "";
    public int uid;
    public long time;
    public long rxBytes;
    public long txBytes;

    @Override
    public final int compareTo(Object other) {
        UsageEntry entry = (UsageEntry)other;
        // The arguments are swapped, so sorting puts the largest time first.
        return Long.compare(entry.time, this.time);
    }

    public UsageEntry(int uid) {
        this.uid = uid;
    }
}
