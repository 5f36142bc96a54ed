package app.task;

/** Stand-in: the billing library's owner type of a copied runnable; only its type is used. */
public final class PlayerHolder {
}
