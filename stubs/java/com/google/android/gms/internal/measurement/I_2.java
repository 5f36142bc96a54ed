// Stand-in for a Firebase Analytics (measurement) internal: the install-referrer service binder.
package com.google.android.gms.internal.measurement;

import android.os.IInterface;

public interface I_2 extends IInterface {
}
