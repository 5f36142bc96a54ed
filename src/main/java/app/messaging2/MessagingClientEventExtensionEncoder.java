/*
 * Encoder for the extension type that never encodes anything: every call throws the exception
 * built by PrefKeys.unsupportedValue.
 */
package app.messaging2;

import app.task2.PrefKeys;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;

public final class MessagingClientEventExtensionEncoder implements ObjectEncoder {

	public static final MessagingClientEventExtensionEncoder instance = new MessagingClientEventExtensionEncoder();

	static {
		FieldDescriptor.of("messagingClientEventExtension");
	}

	@Override
	public final void encode(Object messagingClientEventExtension, Object objectEncoderContext) {
		throw PrefKeys.unsupportedValue(messagingClientEventExtension);
	}
}
