/*
 * Drains an HTTP connection's response body into a byte array in 1024-byte chunks and closes the
 * stream after a successful read. The instance itself reports isEnabled as false.
 */
package app.measure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpResponseReader extends AbstractRequest {

    public static byte[] readAllBytes(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        byte[] byteArray;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int i = inputStream.read(buffer);
                // read returns -1 at end of stream; the buffer is never empty, so 0 does not occur
                // here.
                if (i <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, i);
            }
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            if (inputStream != null) {
                inputStream.close();
            }
            throw th;
        }
        inputStream.close();
        return byteArray;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    public HttpResponseReader(MeasurementCore core) {
        super(core);
    }
}
