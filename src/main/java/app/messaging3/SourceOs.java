/*
 * Source platforms with fixed wire numbers 0 to 3, which getNumber reports for NumberedEnum
 * encoding.
 */
package app.messaging3;

public enum SourceOs implements proto.NumberedEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int value;

    SourceOs(int n) {
        this.value = n;
    }

    @Override
    public int getNumber() {
        return this.value;
    }
}
