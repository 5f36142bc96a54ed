package app.request;

import com.google.android.datatransport.Encoding;

/** Stand-in: datatransport's encoded payload: the encoding and the bytes. */
public final class Payload {
    public final Encoding encoding;
    public final byte[] bytes;

    public Payload(Encoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
