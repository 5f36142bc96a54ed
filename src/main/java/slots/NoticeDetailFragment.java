package slots;

/**
 * The value a type-9 ContentAdapter holds: it keeps the adapter that owns it.
 */
public final class NoticeDetailFragment {
    public final Object owner;

    public NoticeDetailFragment(Object owner) {
        this.owner = owner;
    }
}
