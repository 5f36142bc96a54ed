/*
 * Converts between task results and response bundles. toResult wraps a bundle as a result with
 * Results.of, but swaps in a null result when the bundle holds the "google.messenger" key.
 * fromTask returns the bundle of a successful result; on failure it logs at debug level if that
 * level is enabled and throws an IOException with message SERVICE_NOT_AVAILABLE, keeping the
 * task's exception as the cause.
 */
package app.messaging;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

import app.tasks.AsyncResult;
import app.tasks.ResultFactory;
import app.tasks.ResultReader;
import app.taskutil.Results;

public final class BundleResponseConverter implements ResultReader, ResultFactory {
  public static final BundleResponseConverter bundleConverter = new BundleResponseConverter();
  public static final BundleResponseConverter responseConverter = new BundleResponseConverter();

  @Override
  public AsyncResult toResult(Object obj) {
    Bundle bundle = (Bundle) obj;
    int i = RpcClient.nextId;
    if (bundle != null && bundle.containsKey("google.messenger")) {
      return Results.of(null);
    }
    return Results.of(bundle);
  }

  @Override
  public Object fromTask(AsyncResult result) throws IOException {
    if (result.isSuccessful()) {
      return (Bundle) result.getResult();
    }
    if (Log.isLoggable("Rpc", 3)) {
      Log.d("Rpc", "Error making request: ".concat(String.valueOf(result.getException())));
    }
    throw new IOException("SERVICE_NOT_AVAILABLE", result.getException());
  }
}
