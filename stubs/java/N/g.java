package N;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

/** Stand-in: the DataStore interface as the preferences DataStore copy calls it (d = updateData, o = data). */
public interface g {
    Object d(Function2 transform, Continuation continuation);

    Flow o();
}
