package app.messaging2;

import java.io.IOException;
import java.util.HashMap;

import app.task2.PrefKeys;

public final class MessagingClientEventEncoder implements w2.d_2 {

	/**
	 * Stateless shared instance.
	 */
	public static final MessagingClientEventEncoder instance = new MessagingClientEventEncoder();
	public static final w2.c_2 descriptor;

	static {
		// The descriptor is built once, when the class loads. Every call to a() writes the event's
		// field under it.
		HashMap hashMap = PrefKeys.newMap(z2.e_2.class, new z2.a_2(1));
		descriptor = new w2.c_2(PrefKeys.frozenCopy(hashMap), "messagingClientEvent");
	}

	@Override
	public final void a(Object messagingClientEvent, Object objectEncoderContext) throws IOException {
		((w2.e_2) objectEncoderContext).g(descriptor, ((L2.e_2) messagingClientEvent).a);
	}
}
