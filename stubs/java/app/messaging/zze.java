package app.messaging;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in: cloud messaging's renamed MessengerCompat parcelable (zze in the library version the
 * copies came from); it carries the messenger binder.
 */
public final class zze implements Parcelable {
    public final IBinder binder;

    public zze(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStrongBinder(this.binder);
    }
}
