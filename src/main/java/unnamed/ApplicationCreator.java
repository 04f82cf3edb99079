/*
 * Rebuilds Application objects from a Parcel and allocates typed Application arrays for the
 * Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.elreNia.base.Application;

public final class ApplicationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Application(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Application[size];
    }
}
