/*
 * Message lifecycle events with fixed wire numbers 0 to 2, which getNumber exposes for
 * NumberedEnum encoding.
 */
package app.messaging3;

public enum MessageEvent implements proto.NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

	public final int value;

    MessageEvent(int n) {
        this.value = n;
    }

    @Override
    public int getNumber() {
        return this.value;
    }
}
