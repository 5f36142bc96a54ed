package N;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

/** Stand-in: the DataStore implementation that the preferences DataStore copy delegates to. */
public abstract class H_2 {
    public Flow l;

    public abstract Object d(Function2 transform, Continuation continuation);
}
