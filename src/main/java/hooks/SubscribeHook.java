package hooks;

/** The action run when an observer subscribes. */
public interface SubscribeHook {
}
