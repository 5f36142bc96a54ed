// Stand-in for a Firebase Analytics (measurement) internal: its network fetcher.
package app.measure;

import java.io.IOException;
import java.net.HttpURLConnection;

public class J0_2 {
    public final g0_2 a = new g0_2();

    public b0_2 b() {
        return a.j;
    }

    public static byte[] k(HttpURLConnection connection) throws IOException {
        return HttpResponseReader.readAllBytes(connection);
    }
}
