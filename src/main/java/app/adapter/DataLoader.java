/*
 * Base for loaders that fetch data over HTTP and hand the response to a subclass parser. load asks
 * buildRequest for a request, checks connectivity, optionally shows a progress dialog, then tries
 * up to three times for a 200 response, passing it to handleStream or handleBody by the request's
 * streaming flag. The result is kept in lastStatus, and a stored 200 makes later calls return at
 * once until reset clears it. loadWithAlert wraps load and shows an alert built from dialogId,
 * title, message and buttonLabel on any other result. load and reset lock the same instance, so
 * they never overlap on one loader.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.JsonReader;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import app.base.AppUtils;
import app.dialogs.AlertDialogFragment;
import app.dialogs.MessageDialogFragment;
import network.FontFileUtils;

public abstract class DataLoader {

    /**
     * -1 at start and after failure; 200 makes load skip the network.
     */
    public int lastStatus = -1;
    /** The id of the alert that loadWithAlert shows. */
    public int dialogId = 3;
    /**
     * Alert texts that loadWithAlert passes to AlertDialogFragment.
     */
    public String title;
    public String message;
    public String buttonLabel;

    /**
     * Returns null if parameters invalid.
     */
    public abstract LoadRequest buildRequest(Context context, Object... params);

    /**
     * Called when request.streaming is true; returning false makes load record -1.
     */
    public abstract boolean handleStream(JsonReader reader);

    /**
     * Receives the body with its lines joined without separators.
     */
    public abstract boolean handleBody(Context context, String body);

    /**
     * @return the last HTTP response code, or -1 if no request could be made, the body could not
     * be read or the response handler rejected it.
     */
    public final int load(Context context, FragmentManager manager, boolean showDialog, Object... params) {
        // The lock is held for the whole exchange, including retries and their pauses.
        synchronized (this) {
            LoadRequest request = buildRequest(context, params);
            // buildRequest runs before the cached-200 check, so a null request or empty URL sets
            // -1 even after a success. A url that is not a String throws here.
            if (request == null || TextUtils.isEmpty((String) request.url)) {
                lastStatus = -1;
                return lastStatus;
            } else if (lastStatus == 200) {
                return lastStatus;
            } else {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService("connectivity");
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {

                        DialogFragment dialog = null;
                        if (showDialog) {
                            dialog = MessageDialogFragment.newInstance(null);
                            try {
                                AppUtils.showDialog(manager, dialog.getClass().getName(), dialog);
                            } catch (Exception e) {
                                // A dialog that failed to show is dropped, so nothing is dismissed
                                // later.
                                dialog = null;
                            }
                        }

                        int responseCode = -1;

                        try {
                            // Up to 3 attempts; each rechecks connectivity and stops once the
                            // network is gone. A non-200 code or a null connection waits 300 ms
                            // and tries again.
                            for (int i = 0; i < 3; i++) {

                                ConnectivityManager manager1 =
                                        (ConnectivityManager) context.getSystemService("connectivity");
                                NetworkInfo info = manager1.getActiveNetworkInfo();


                                if (info != null) {
                                    if (info.isConnected()) {
                                        HttpURLConnection c = FontFileUtils.openConnection(request);
                                        if (c != null) {
                                            try {
                                                responseCode = c.getResponseCode();
                                            } catch (IOException e) {
                                                c.disconnect();
                                                // The rethrown exception ends all attempts;
                                                // lastStatus then keeps the code from an earlier
                                                // attempt, or -1.
                                                throw e;
                                            }
                                            // A 200 ends the loop after reading, whether or not
                                            // parsing succeeds.
                                            if (responseCode == 200) {
                                                InputStream inputStream = null;

                                                try {
                                                    inputStream = c.getInputStream();
                                                    BufferedReader input = new BufferedReader(
                                                            new InputStreamReader(inputStream, "UTF-8"));
                                                    String line;
                                                    boolean success = true;
                                                    if (request.streaming) {
                                                        JsonReader reader = new JsonReader(input);

                                                        success = handleStream(reader);
                                                        try {
                                                            reader.close();
                                                        } catch (Exception ec) {
                                                        }
                                                    } else {
                                                        StringBuilder builder = new StringBuilder();

                                                        // readLine drops line terminators, so handleBody
                                                        // sees the lines joined together.
                                                        while ((line = input.readLine()) != null) {
                                                            builder.append(line);
                                                        }

                                                        success = handleBody(context, builder.toString());
                                                    }

                                                    if (!success) {
                                                        // A rejected body counts as failure even though the
                                                        // server returned 200.
                                                        responseCode = -1;
                                                        break;
                                                    }
                                                } catch (Exception e) {
                                                    // Any read or parse exception likewise records -1.
                                                    responseCode = -1;
                                                } finally {
                                                    try {
                                                        if (inputStream != null) {
                                                            inputStream.close();
                                                        }
                                                    } catch (IOException e) {
                                                    }
                                                }
                                                break;
                                            }

                                            c.disconnect();
                                        }

                                        try {
                                            // An interrupt during the pause stops retrying and
                                            // keeps the last code.
                                            Thread.sleep(300L);
                                        } catch (InterruptedException e) {
                                            Thread.currentThread().interrupt();
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            // Recorded in finally so lastStatus is set even when an attempt
                            // throws.
                            lastStatus = responseCode;
                            if (dialog != null) {
                                Dialog shownDialog = dialog.getDialog();
                                if (shownDialog != null) {
                                    dialog.onDismiss(shownDialog);
                                } else {
                                    // the dialog may not be shown yet, so dismiss it from a background thread
                                    BackgroundTask task = new BackgroundTask();
                                    // The no-arg constructor fixes kind 0, the dialog-dismiss job,
                                    // so only the payload needs setting.
                                    task.payload = dialog;
                                    task.start();
                                }
                            }

                        }

                        return lastStatus;
                    }
                }

                // Reached when there is no active network or it is not connected.
                lastStatus = -1;
                return lastStatus;
            }

        }
    }

    /**
     * Shows an alert dialog when the load does not return 200.
     */
    public final int loadWithAlert(Context context, FragmentManager manager, Object... params) {
        // Always shows the progress dialog during the load.
        int responseCode = load(context, manager, true, params);
        if (responseCode != 200) {
            // Any result other than 200, including -1 from a null request, shows the alert.
            DialogFragment dialog = AlertDialogFragment.newInstance(
                    dialogId, null, title, message, buttonLabel, true
            );
            AppUtils.showDialog(manager, "DIALOG_UTILS_ALERT_TAG", dialog);
        }
        return responseCode;
    }

    public void reset() {
        // Only clears the cached status; subclasses clear their parsed data in overrides.
        synchronized (this) {
            lastStatus = -1;
        }
    }
}
