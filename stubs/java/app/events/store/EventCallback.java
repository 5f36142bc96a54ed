/* Stand-in: the Firebase sessions event encoder that the copied ContentAdapter hands to its transport. */
package app.events.store;

import com.google.android.datatransport.Transformer;

import java.nio.charset.StandardCharsets;

public final class EventCallback implements Transformer {

    public final int kind;
    public final Object owner;

    public EventCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object apply(Object event) {
        return String.valueOf(event).getBytes(StandardCharsets.UTF_8);
    }
}
