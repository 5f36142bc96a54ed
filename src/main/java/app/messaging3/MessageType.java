/*
 * Message kinds with fixed wire numbers 0 to 3, which getNumber exposes for NumberedEnum encoding;
 * UNKNOWN holds 0.
 */
package app.messaging3;

public enum MessageType implements proto.NumberedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int value;

    MessageType(int n) {
        this.value = n;
    }

    @Override
    public int getNumber() {
        return this.value;
    }
}
