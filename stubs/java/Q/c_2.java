package Q;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Stand-in: the preferences DataStore's update step, which hands the preferences to the transform. */
public final class c_2 implements Function2 {
    public final Function2 transform;

    public c_2(Function2 transform, Continuation continuation) {
        this.transform = transform;
    }

    @Override
    public Object invoke(Object preferences, Object continuation) {
        return transform.invoke(preferences, continuation);
    }
}
