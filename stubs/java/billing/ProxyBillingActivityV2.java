package billing;

import android.app.Activity;
import android.os.ResultReceiver;

/** Stand-in: Play Billing's ProxyBillingActivityV2 as the result callback copied into ContentAdapter reads it (o = its external-offer ResultReceiver, private in the library). */
public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver o;
}
