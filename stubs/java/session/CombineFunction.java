/* Stand-in for a Kotlin coroutines internal that the copied library branches of the app name; only the members they use. */
package session;

import app.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/** The combine step of a context fold: the element joins the accumulated context. */
public final class CombineFunction implements Function2 {
    public static final CombineFunction INSTANCE = new CombineFunction();

    @Override
    public Object invoke(Object accumulated, Object element) {
        return ((CoroutineContext) accumulated).plus((CoroutineContext) element);
    }
}
