package app.measure;

import java.io.IOException;
import java.util.ArrayList;

import app.billing.PurchaseListener;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * PlayListRunnable under the name TaskRunnable3 uses. The (int) form only carries a measurement
 * fetch result (l the fetch job, k the response code, m the error, n the body) and runs nothing.
 */
public class K0_2 extends PlayListRunnable {
    public Object l;
    public int k;
    public IOException m;
    public byte[] n;

    public K0_2(MainActivity activity, ArrayList skus, int requestCode, PurchaseListener listener) {
        super(activity, skus, requestCode, listener);
    }

    public K0_2(int kind) {
        super(null, null, kind, null);
    }

    @Override
    public void run() {
        if (activity != null) {
            super.run();
        }
    }
}
