/*
 * Firebase object encoder that writes a MessagingClientEventExtension as one protobuf field,
 * holding the value returned by getMessagingClientEventInternal().
 */
package app.messaging2;

import java.io.IOException;
import java.util.HashMap;

import app.task2.PrefKeys;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

public final class MessagingClientEventEncoder implements ObjectEncoder {

	/**
	 * Single shared instance; the encoder holds no per-call state.
	 */
	public static final MessagingClientEventEncoder instance = new MessagingClientEventEncoder();
	public static final FieldDescriptor descriptor;

	static {
		// The descriptor is built once, when the class loads. Every call to encode() writes the event's
		// field under it.
		HashMap hashMap = PrefKeys.newMap(Protobuf.class, AtProtobuf.builder().tag(1).build());
		// The Protobuf annotation taken from the map carries tag 1, so proto encoding writes the
		// event under field number 1.
		descriptor = FieldDescriptor.builder("messagingClientEvent").withProperty((Protobuf) hashMap.get(Protobuf.class)).build();
	}

	@Override
	public final void encode(Object messagingClientEvent, Object objectEncoderContext) throws IOException {
		((ObjectEncoderContext) objectEncoderContext).add(descriptor, ((MessagingClientEventExtension) messagingClientEvent).getMessagingClientEventInternal());
	}
}
