package app.delivery;

import app.backends.Backend;

/** Stand-in: datatransport's backend under the name the copied scheduler casts to. */
public interface DeliveryBackend extends Backend {
}
