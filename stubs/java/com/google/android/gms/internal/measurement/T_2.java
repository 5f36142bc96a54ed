// Stand-in for a Firebase Analytics (measurement) internal: its IBundleReceiver callback.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface T_2 {
    void e(Bundle bundle) throws RemoteException;
}
