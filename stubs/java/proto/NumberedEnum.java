package proto;

import com.google.firebase.encoders.proto.ProtoEnum;

/** Stand-in: firebase-encoders-proto's numbered enum contract under the name the copied enums use. */
public interface NumberedEnum extends ProtoEnum {
}
