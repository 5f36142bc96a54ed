// Stand-in for a Firebase Analytics (measurement) internal: an AIDL proxy base (install referrer).
package binder;

import android.os.Parcel;
import android.os.RemoteException;

public interface ReferrerApi {
    Parcel obtainParcel();

    Parcel transact(int code, Parcel data) throws RemoteException;
}
