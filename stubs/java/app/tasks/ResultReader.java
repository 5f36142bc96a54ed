package app.tasks;

import java.io.IOException;

/** Stand-in: Play services tasks' continuation in the copied RPC converter. */
public interface ResultReader {
    Object fromTask(AsyncResult result) throws IOException;
}
