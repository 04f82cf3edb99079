/*
 * Pairs a Unit with its display label; both fields are public and mutable.
 */
package unnamed;

import com.elreNia.base.Unit;

public final class UnitEntry {
    public Unit unit;
    public String label;

    public UnitEntry(Unit unit, String label) {
        this.unit = unit;
        this.label = label;
    }
}
