/*
 * Collects static helpers for time formatting, CSV conversion of id lists, file, bitmap and
 * network access, display size queries and preference lookups, along with process-wide mutable
 * state held in public static fields. The font helpers share the cached typeface: each apply call
 * loads it through loadFont on first use, and leaves the view untouched when no system font was
 * found. decodeBitmap and downloadBitmap are both static synchronized, so they serialize on the
 * class lock and a slow download holds up decoding. isTabletLayout computes its pixel threshold on
 * the first call and caches it in a static field.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import jp.co.pelrono.gogakuplayer.R;
import app.billing.PurchaseInfo;
import com.android.billingclient.api.ProductDetails;
import app.contentdetail.ContentList;
import app.text.StringUtils;

import com.google.android.gms.internal.play_billing.u0_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class AppUtils {
    public static final ContentList lock = new ContentList();
    /**
     * These shared lists are public, mutable and untyped, so only their callers fix what they
     * hold.
     */
    public static final ArrayList pendingIds = new ArrayList();
    public static final ArrayList cachedIds = new ArrayList();
    public static final ArrayList selectedIds = new ArrayList();
    public static final ArrayList historyIds = new ArrayList();
    public static boolean networkWarned = false;
    public static boolean sslWarned = false;
    public static boolean initialized = false;
    public static final int requestCode = 5590001;
    public static final int alternateRequestCode = 5590002;
    /**
     * Pixel value of 320dp for the current display; 0 means not yet computed, and isTabletLayout
     * fills it once and reuses it afterwards.
     */
    public static float tabletThresholdPx = 0.0F;
    /**
     * Stays null until loadFont finds one of its system font files.
     */
    public static Typeface typeface;

    /**
     * Loads the font lazily. If no font file exists, the button keeps its current typeface and the
     * load is retried on the next call.
     */
    public static void applyButtonTypeface(Button button) {
        if (typeface == null) {
            loadFont();
        }

        if (typeface != null) {
            button.setTypeface(typeface);
        }
    }

    /**
     * Same lazy load and fallback as applyButtonTypeface, for any TextView.
     */
    public static void applyTextViewTypeface(TextView view) {
        if (typeface == null) {
            loadFont();
        }

        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    /**
     * Formats elapsed time as H:MM:SS with unpadded hours. For example, 3725000 ms gives 1 hour
     * with 125000 ms left, then 2 minutes and 5 seconds, so "1:02:05". Hours do not wrap, so
     * 90000000 ms gives "25:00:00".
     */
    public static String formatDuration(long millis) {
        long hours = millis / 3600000L;
        millis %= 3600000L;
        long minutes = millis / 60000L;
        String text = hours + ":";
        if (minutes < 10L) {
            text = text + "0" + minutes;
        } else {
            text = text + minutes;
        }

        text = StringUtils.concat(text, ":");
        // Seconds come from the remainder after whole hours, with whole minutes removed by the
        // second modulo.
        long seconds = millis % 60000L / 1000L;
        return seconds < 10L ? text + "0" + seconds : text + seconds;
    }

    public static String urlEncode(String value) {
        try {
            // URLEncoder uses form encoding, so spaces become "+" while a literal "+" is already
            // "%2B". The replacements turn the result into plain percent encoding, so "a b*~"
            // becomes "a%20b%2A~".
            value = URLEncoder.encode(value, "utf-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
            return value;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Returns null for null input or when decoding throws. Being static synchronized, it shares
     * the class lock with downloadBitmap.
     */
    public static synchronized Bitmap decodeBitmap(byte[] data) {
        if (data == null) {
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();

            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * A null bitmap gives an empty array rather than null. PNG is lossless, so the quality
     * argument 100 has no effect.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (bitmap == null) {
            return new byte[0];
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        }
    }

    /**
     * Builds a 14-digit local-time stamp in the order year, month, day, hour, minute, second, the
     * same layout isExpired compares against. Calendar field 2 is the zero-based month, hence the
     * +1; field 11 is the 24-hour hour.
     */
    public static String formatTimestamp(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int second = calendar.get(13);
        // Values below 10 go through StringUtils.prefixed with "0"; the others are used as they
        // are.
        String monthText = month < 10 ? StringUtils.prefixed(month, "0") : String.valueOf(month);
        String dayText = day < 10 ? StringUtils.prefixed(day, "0") : String.valueOf(day);
        String hourText = hour < 10 ? StringUtils.prefixed(hour, "0") : String.valueOf(hour);
        String minuteText = minute < 10 ? StringUtils.prefixed(minute, "0") : String.valueOf(minute);
        String secondText = second < 10 ? StringUtils.prefixed(second, "0") : String.valueOf(second);
        return String.valueOf(year + monthText + dayText + hourText + minuteText + secondText);
    }

    /**
     * Replaces the text after the last dot with "grm", so "a/b.mp3" gives "a/b.grm"; a path with
     * no dot is returned unchanged. The last dot may sit in a directory name, so "d.x/f" gives
     * "d.grm".
     */
    public static String toGrmPath(String path) {
        if (path == null) {
            return null;
        } else {
            int dot = path.lastIndexOf(".");
            return dot != -1 ? path.substring(0, dot) + ".grm" : path;
        }
    }

    /**
     * Empty or null input gives a new modifiable ArrayList. Otherwise the result is the fixed-size
     * list from Arrays.asList, so callers that add or remove must copy it first. split drops
     * trailing empty fields, so "a,b," gives [a, b].
     */
    public static List parseCsvToList(String csv) {
        ArrayList list = new ArrayList();

        try {
            return TextUtils.isEmpty(csv) ? list : Arrays.asList(csv.split(","));
        } catch (Exception e) {
            return list;
        }
    }

    /**
     * Entries that fail Long.parseLong are skipped, so "1,x,3" yields [1, 3]; null or empty input
     * yields an empty list.
     */
    public static ArrayList parseLongList(String csv) {
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(csv)) {
            String[] parts = csv.split(",");
            int count = parts.length;

            for (int index = 0; index < count; ++index) {
                String part = parts[index];

                try {
                    list.add(Long.parseLong(part));
                } catch (Exception e) {
                }
            }
        }

        return list;
    }

    /**
     * Joins with commas, so ["a","b"] gives "a,b"; null or empty gives "". Each element is cast to
     * String.
     */
    public static String joinStrings(List list) {
        if (list != null && list.size() != 0) {
            StringBuilder builder = new StringBuilder();

            for (int index = 0; index < list.size(); ++index) {
                if (index != 0) {
                    builder.append(",");
                }

                builder.append((String) list.get(index));
            }

            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Same layout for Long elements: [1, 3] gives "1,3", the form parseLongList reads back.
     */
    public static String joinLongs(ArrayList list) {
        if (list.size() == 0) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();

            for (int index = 0; index < list.size(); ++index) {
                if (index != 0) {
                    builder.append(",");
                }

                String text = Long.toString((Long) list.get(index));
                builder.append(text);
            }

            return builder.toString();
        }
    }

    /**
     * Reads the whole file and returns its bytes after a per-byte nibble swap. Returns null if
     * opening or reading throws an IOException, since result is only set once the end of the
     * stream is reached.
     */
    public static byte[] readFileBytes(File file) {
        byte[] result = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        try (FileInputStream input = new FileInputStream(file)) {

            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    result = output.toByteArray();
                    output.close();
                    break;
                }

                // Swap the high and low nibbles of every non-zero byte
                for (int index = 0; index < read; ++index) {
                    byte value = buffer[index];
                    if (value != 0) {
                        // For example, 0x12 becomes 0x21 and 0xA5 becomes 0x5A. The (value >> 8 <<
                        // 8) term only touches bits above the low eight, which the byte cast
                        // discards. Zero bytes are skipped because swapping would leave them zero
                        // anyway.
                        buffer[index] = (byte) (((value & 0xf) << 4) + ((value & 0xff) >> 4) + (value >> 8 << 8));
                    }
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
        }

        return result;
    }

    /**
     * Deletes depth first, removing a directory's children before the directory itself, because
     * deleting a non-empty directory fails. If listFiles returns null the directory is left in
     * place, and failed deletes are ignored.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }

            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    File[] entries = children;
                    int count = children.length;

                    for (int index = 0; index < count; ++index) {
                        File child = entries[index];
                        deleteRecursively(child);
                    }

                    file.delete();
                }
            }
        }

    }

    /**
     * Returns the default display's density scale factor, e.g. 2.0 on a 320 dpi screen.
     */
    public static float getScreenDensity(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.density;
    }

    /**
     * Returns the text after the last dot, i.e. the extension: "song.mp3" gives "mp3". With no
     * dot, the whole path comes back.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        } else {
            int dot = path.lastIndexOf(".");
            if (dot != -1) {
                path = path.substring(dot + 1);
            }

            return path;
        }
    }

    /**
     * Prefers the second app-specific external files directory, which is on a secondary storage
     * volume when one exists, and falls back to the first, primary one.
     */
    public static File getExternalStorageDir(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        return dirs.length >= 2 ? dirs[1] : dirs[0];
    }

    /** One label per storage: the internal one (stage -1), then the external one (stage 1). */
    public static ArrayList<StageLabel> getStageLabels() {
        ArrayList<StageLabel> labels = new ArrayList<>();
        labels.add(new StageLabel(-1, false, false));
        // The external entry is marked read-only only when the storage state is "mounted_ro".
        labels.add(new StageLabel(1, "mounted_ro".equals(Environment.getExternalStorageState()), true));
        return labels;
    }

    /**
     * Returns the longer display side in pixels, whatever the orientation.
     */
    public static int getMaxScreenDimension(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return display.getWidth() <= display.getHeight() ? display.getHeight() : display.getWidth();
    }

    /**
     * Returns null on any exception or any status other than 200. Redirects are not followed, so a
     * 3xx response also yields null. The connection is disconnected in finally on every path, and
     * the class lock is held for the whole request, up to both 10-second timeouts.
     */
    public static synchronized Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) (new URL(app.info.AppInfoUtils.resolve(url))).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-agent", "GogakuPlayer");
            connection.connect();
            Bitmap bitmap = null;
            if (connection.getResponseCode() == 200) {
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            }

            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE, and every caller shares the same "player" file.
     */
    public static SharedPreferences getPlayerPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("player", 0);
    }

    /**
     * Returns the one-time offer's formatted price for the product, looked up under
     * "<package>.<productId>". A missing catalog, details entry, offer or non-empty price gives
     * "".
     */
    public static String getProductTitle(Context context, PurchaseInfo catalog, String productId) {
        if (catalog != null) {
            String key = context.getPackageName() + "." + productId;
            ProductDetails details = (ProductDetails) catalog.skus.get(key);
            if (details != null && details.getOneTimePurchaseOfferDetails() != null) {
                String title = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                if (!TextUtils.isEmpty(title)) {
                    return title;
                }
            }
        }

        return "";
    }

    /**
     * Subtracts the default zone's offset at this instant, daylight saving included. With an
     * offset of +3600000 ms, the result is one hour before System.currentTimeMillis().
     */
    public static long getUtcTimeMillis() {
        long now = System.currentTimeMillis();
        return now - (long) TimeZone.getDefault().getOffset(now);
    }

    /**
     * Tries three system font files in a fixed order and keeps the first that exists. If none
     * exists, typeface is left unchanged.
     */
    public static void loadFont() {
        File fontFile = new File(Environment.getRootDirectory() + "/fonts/DroidSans.ttf");
        if (fontFile.exists()) {
            typeface = Typeface.createFromFile(Environment.getRootDirectory() + "/fonts/DroidSans.ttf");
        } else {
            fontFile = new File(Environment.getRootDirectory() + "/fonts/Roboto-Regular.ttf");
            if (fontFile.exists()) {
                typeface = Typeface.createFromFile(Environment.getRootDirectory() + "/fonts/Roboto-Regular.ttf");
            } else {
                fontFile = new File(Environment.getRootDirectory() + "/fonts/DroidSerif-Regular.ttf");
                if (fontFile.exists()) {
                    typeface = Typeface.createFromFile(Environment.getRootDirectory() + "/fonts/DroidSerif-Regular.ttf");
                }

            }
        }
    }

    /**
     * Hashes the platform-default-charset bytes and writes each byte as two lowercase hex digits,
     * zero-padded (0x0a gives "0a"), so the result is always 32 characters. The empty string
     * returns "" instead of a hash.
     */
    public static String md5Hex(String text) {
        if (!text.equals("")) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(text.getBytes());
                byte[] hash = digest.digest();
                StringBuilder builder = new StringBuilder();

                for (int index = 0; index < hash.length; ++index) {
                    if ((hash[index] & 255) < 16) {
                        builder.append("0");
                    }

                    builder.append(Integer.toHexString(hash[index] & 255));
                }

                text = builder.toString();
                return text;
            } catch (NoSuchAlgorithmException e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns "" when the package cannot be found.
     */
    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        try {
            String versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns the shorter display side in pixels.
     */
    public static int getScreenShortSide(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return display.getWidth() <= display.getHeight() ? display.getWidth() : display.getHeight();
    }

    // True unless the short side exceeds 320dp and the long side exceeds 854px
    public static boolean isTabletLayout(Context context) {
        Resources resources = context.getResources();
        if (tabletThresholdPx == 0.0F) {
            // Unit 1 is density-independent pixels, so at density 2.0 the threshold is 640 px.
            tabletThresholdPx = TypedValue.applyDimension(1, 320.0F, resources.getDisplayMetrics());
        }

        // Example: a 720x1280 px screen at density 2.0 has a short side of 720, above 640, and a
        // long side of 1280, above 854, so the result is false. A device that fails either test
        // gets true.
        return !(tabletThresholdPx < (float) getScreenShortSide(context)) || 854 >= getMaxScreenDimension(context);
    }

    /**
     * Returns false when the service or the active network is missing; "connectivity" is the
     * CONNECTIVITY_SERVICE name.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo == null ? false : networkInfo.isConnected();
        }
    }

    /** The analytics category of the speech-rate support events. */
    public static String getTrackingCategory(Context context) {
        return context.getString(R.string.dimension_ga_category_play_B);
    }

    /** The speech-rate check found the device's decoder unusable. */
    public static boolean isSpeechRateUnsupported(Context context) {
        return u0_2.J(context) == 3;
    }

    /**
     * Only fully mounted storage counts, so "mounted_ro" returns false.
     */
    public static boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    /**
     * Compares the stored expiry against the current local time written as a yyyyMMddHHmmss
     * number, in which larger values are later. With no stored value, the default 0 makes this
     * return true.
     */
    public static boolean isExpired(Context context) {
        long expireTime = getPlayerPreferences(context).getLong(context.getString(R.string.pref_expire_time), 0L);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = 0L;

        // If formatting or parsing fails, now stays 0 and only an expiry of 0 or below counts as
        // expired.
        try {
            now = Long.valueOf(format.format(new Date()));
        } catch (Exception e) {
        }

        return expireTime <= now;
    }

}
