package jp.co.pelrono.gogakuplayer.testing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import server.PublisherServer;

/** Starts the publisher stand-in (stubs/server) on a free port, with a copy of its data, and points the app at it. */
public final class PublisherApi {
    /** The data copy of the last server started, which a test may change. */
    public static Path data;

    private PublisherApi() {
    }

    public static HttpServer start() throws IOException {
        Path data = Files.createTempDirectory("publisher-data");
        try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        PublisherApi.data = data;
        HttpServer server = PublisherServer.start(0, data);
        System.setProperty("publisher.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }
}
