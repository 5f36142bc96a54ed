package com.google.android.gms.internal.play_billing;

import android.os.IInterface;

/** Stand-in: the billing test companion's IBillingOverrideService interface (PlayerServiceConnection mode 2). */
public interface g extends IInterface {
}
