package app.messaging2;

import app.task2.PrefKeys;

public final class MessagingClientEventExtensionEncoder implements w2.d_2 {

	public static final MessagingClientEventExtensionEncoder instance = new MessagingClientEventExtensionEncoder();

	static {
		w2.c_2.a("messagingClientEventExtension");
	}

	@Override
	public final void a(Object messagingClientEventExtension, Object objectEncoderContext) {
		// Encoding always throws, whatever value is passed in.
		throw PrefKeys.unsupportedValue(messagingClientEventExtension);
	}
}
