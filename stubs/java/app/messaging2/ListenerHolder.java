package app.messaging2;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in: the crash reporter's key map holder that the copied EmojiConfigFactory branches use:
 * the loaded set with its changed mark, the slot of the pending write task and the owner.
 */
public final class ListenerHolder {
    public final Object owner;
    public final boolean internal;
    public final AtomicMarkableReference loadedSet = new AtomicMarkableReference(null, false);
    public final AtomicReference slot = new AtomicReference();

    public ListenerHolder(Object owner, boolean internal) {
        this.owner = owner;
        this.internal = internal;
    }
}
