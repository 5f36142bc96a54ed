package androidx.core.app;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in: the activity recreator's reflected handles (b main thread field, c token field, d and e
 * performStopActivity, f requestRelaunchActivity, g main handler). None is looked up here, so the
 * copied recreate code takes its plain recreate path.
 */
public final class h_2 {
    public static Field b;
    public static Field c;
    public static Method d;
    public static Method e;
    public static Method f;
    public static Handler g;
}
