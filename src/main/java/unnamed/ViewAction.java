/*
 * Package-private callback type that applies a single operation to a given View.
 */
package unnamed;

import android.view.View;

interface ViewAction {
    void applyTo(View view);
}
