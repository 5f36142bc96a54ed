package app.keys;

import javax.inject.Provider;

/** Stand-in: a datatransport provider that EmojiConfigFactory builds from its second argument and asks with get(). */
public final class CallbackWrapper implements Provider {
    public final Object items;

    public CallbackWrapper(Object items) {
        this.items = items;
    }

    @Override
    public Object get() {
        return this.items;
    }
}
