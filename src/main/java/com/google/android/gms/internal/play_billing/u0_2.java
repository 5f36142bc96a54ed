/*
 * Wraps the app's four SharedPreferences files in short static getters and setters. Each file is
 * fetched through the application context, and every write goes through commit, so a setter blocks
 * until the write finishes and then either returns or drops the success flag. Keys are built by
 * joining fixed prefixes to category, sale-type, track or content ids. q0 later finds the stamp
 * and paging keys again by those prefixes. The class also holds three unrelated helpers: a
 * font-zip extractor, a farthest-corner distance and a filter that rethrows fatal errors.
 */
package com.google.android.gms.internal.play_billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.dialogs.AppUtils;

/**
 * The app's preference and utility helpers: the app-state (A), settings (G), server-stamp (M) and
 * list-order (y) preference files and the getters and setters over their keys.
 */
public final class u0_2 {

    /** App state: versions, agreement, first start, tabs, player views, account. */
    public static SharedPreferences A(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
        return context.getApplicationContext().getSharedPreferences("app", 0);
    }

    /** Settings and player state. */
    public static SharedPreferences G(Context context) {
        return context.getApplicationContext().getSharedPreferences("setting", 0);
    }

    /** Server-sync stamps (yyyyMMddHHmmss). */
    public static SharedPreferences M(Context context) {
        return context.getApplicationContext().getSharedPreferences("update", 0);
    }

    /** List orders (CSV). */
    public static SharedPreferences y(Context context) {
        return context.getApplicationContext().getSharedPreferences("order", 0);
    }

    // ---- account

    public static String B(Context context) {
        // The default is the empty string, not null; N tests with TextUtils.isEmpty, so an absent
        // id and an empty one both count as logged out.
        return A(context).getString("ec_user_id", "");
    }

    public static String C(Context context) {
        return A(context).getString("access_token", "");
    }

    private static boolean putOrRemove(Context context, String key, String value) {
        SharedPreferences.Editor editor = A(context).edit();
        // A null value removes the key rather than storing null, so later reads fall back to their
        // defaults.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // commit writes synchronously and returns false if the write fails; f0, g0 and h0 pass
        // that result on.
        return editor.commit();
    }

    public static boolean f0(Context context, String email) {
        return putOrRemove(context, "email", email);
    }

    public static boolean g0(Context context, String userId) {
        return putOrRemove(context, "ec_user_id", userId);
    }

    public static boolean h0(Context context, String accessToken) {
        return putOrRemove(context, "access_token", accessToken);
    }

    /** Logged in: both the user id and the access token are stored. */
    public static boolean N(Context context) {
        // Example: user id "42" with an empty token gives false.
        return !TextUtils.isEmpty(B(context)) && !TextUtils.isEmpty(C(context));
    }

    // ---- first run and guides

    /** True until the guide has been finished. */
    public static boolean t(Context context) {
        return A(context).getBoolean("first_start_up_key", true);
    }

    /** The app version whose terms were agreed, "0.0.0" when not agreed. */
    public static String p(Context context) {
        // The default "0.0.0" makes a fresh install read as not agreed.
        return A(context).getString("agreement", "0.0.0");
    }

    public static void C0(Context context, boolean read) {
        G(context).edit().putBoolean("pref_key_read_howto_library", read).commit();
    }

    public static void z0(Context context, boolean read) {
        G(context).edit().putBoolean("pref_key_read_howto_playlist", read).commit();
    }

    public static void E0(Context context, int uiMode) {
        A(context).edit().putInt("ui_mode", uiMode).commit();
    }

    // ---- player mode

    /** Speech-rate function on. */
    public static boolean u(Context context) {
        return G(context).getBoolean("speech_rate_function_key", false);
    }

    public static void Z(Context context, boolean on) {
        G(context).edit().putBoolean("speech_rate_function_key", on).commit();
    }

    /** Which service was started last: true = the speech-rate service. */
    public static void d0(Context context, boolean speechRate) {
        // This flag goes to the app-state file, while the speech-rate on/off flag of u and Z lives
        // in the settings file.
        A(context).edit().putBoolean("last_play_speech_rate__key", speechRate).commit();
    }

    public static void W(Context context, boolean on) {
        G(context).edit().putBoolean("isEarButtonEffect_key", on).commit();
    }

    public static void i0(Context context, boolean on) {
        G(context).edit().putBoolean("isSettingNonStep_key", on).commit();
    }

    /** 0 unchecked, 1 fully supported, 2 partly, 3 decoder error. */
    public static int J(Context context) {
        return G(context).getInt("speechRateStatus_key", 0);
    }

    /** Disables the player's speech-rate button for the list about to be played. */
    public static void B0(Context context, boolean disable) {
        G(context).edit().putBoolean("is_disable_speech_rate_button", disable).commit();
    }

    /** "library", "playlist" or "music". */
    public static void y0(Context context, String from) {
        G(context).edit().putString("is_play_from", from).commit();
    }

    // ---- library and store state

    /** Library filter: 0 first button, 1 recorded button. */
    public static int x(Context context) {
        return A(context).getInt("library_filter_key", 0);
    }

    public static void e0(Context context, int filter) {
        A(context).edit().putInt("library_filter_key", filter).commit();
    }

    /** Chosen storage: -1 the app's external files dir, else the storage index. */
    public static int K(Context context) {
        // The key reuses the storage permission-group name; with nothing stored, -1 selects the
        // external files dir.
        return A(context).getInt("android.permission-group.STORAGE", -1);
    }

    /** Ids of the category's new downloaded contents, not seen yet. */
    public static List<String> F(Context context, String categoryId) {
        // Each category has its own key, for example "download_new12" for category "12". A missing
        // or empty entry gives an empty mutable list, so callers can add or remove items without a
        // null check.
        String csv = A(context).getString("download_new" + categoryId, null);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(csv)) {
            list.addAll(AppUtils.parseCsvToList(csv));
        }
        return list;
    }

    public static void v0(Context context, String categoryId, String contentId) {
        List<String> list = F(context, categoryId);
        // The list is written back only when contentId was in it, so an unknown or repeated id
        // causes no write. list.remove drops only the first match.
        if (list.remove(contentId)) {
            A(context).edit().putString("download_new" + categoryId, AppUtils.joinStrings(list)).commit();
        }
    }

    /** Saved textbook order of the category for "now_on_sale" or "end_sale", or null. */
    public static List<String> L(Context context, String categoryId, String saleType) {
        // Example: category "5" with "now_on_sale" reads "store_content_order_key5now_on_sale".
        // Null, not an empty list, means no order was saved.
        String csv = y(context).getString("store_content_order_key" + categoryId + saleType, null);
        return csv == null ? null : AppUtils.parseCsvToList(csv);
    }

    public static void j0(Context context, String playlistId, List<String> ids) {
        SharedPreferences.Editor editor = y(context).edit();
        // A null list removes the saved order, while a non-null list, even an empty one, is joined
        // and stored.
        if (ids == null) {
            editor.remove("lib_playlist_item_order_key_" + playlistId);
        } else {
            editor.putString("lib_playlist_item_order_key_" + playlistId, AppUtils.joinStrings(ids));
        }
        editor.commit();
    }

    // ---- last played

    public static String v(Context context) {
        return G(context).getString("last_play_category_key", null);
    }

    public static void t0(Context context) {
        G(context).edit().remove("last_play_category_key").commit();
    }

    /** The last played content of the category: "play_last_content_id", "play_last_content_file". */
    public static LinkedHashMap<String, String> w(Context context, String categoryId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        SharedPreferences prefs = G(context);
        // The file entry is read only when an id exists, so the map is either empty or holds both
        // keys, and the file value may be null.
        String id = prefs.getString("play_last_content_id_" + categoryId, null);
        if (id != null) {
            map.put("play_last_content_id", id);
            map.put("play_last_content_file", prefs.getString("play_last_content_file_" + categoryId, null));
        }
        return map;
    }

    public static void a0(Context context, String categoryId, String contentId, String file) {
        // Id and file go through one editor and one commit, so they are saved together.
        G(context).edit().putString("play_last_content_id_" + categoryId, contentId)
                .putString("play_last_content_file_" + categoryId, file).commit();
    }

    /** Forgets the category's last played content; true when there was one. */
    public static boolean u0(Context context, String categoryId) {
        SharedPreferences prefs = G(context);
        // When no id is stored this returns false without writing. Otherwise the file key is
        // removed alongside the id key.
        if (!prefs.contains("play_last_content_id_" + categoryId)) {
            return false;
        }
        return prefs.edit().remove("play_last_content_id_" + categoryId)
                .remove("play_last_content_file_" + categoryId).commit();
    }

    public static void b0(Context context, int musicMode, long mediaId, int position) {
        G(context).edit().putInt("last_play_music_key", musicMode).putLong("last_play_music_id_key", mediaId)
                .putInt("last_play_music_position_key", position).commit();
    }

    public static void c0(Context context, String playlistId, String playlistItemId) {
        // Both ids are stored as one comma-joined string; playlist "p1" and item "i7" give
        // "p1,i7".
        G(context).edit().putString("last_play_playlist_key", playlistId + "," + playlistItemId).commit();
    }

    // ---- A-B repeat, per track and content

    private static String trackKey(String trackId, String contentId, String suffix) {
        // Example: track "3", content "9" and suffix "time_repeat_a" give
        // "track_3content_9time_repeat_a".
        return "track_" + trackId + "content_" + contentId + suffix;
    }

    public static int H(Context context, String trackId, String contentId) {
        // -1 means no A point has been saved for this track and content.
        return G(context).getInt(trackKey(trackId, contentId, "time_repeat_a"), -1);
    }

    public static int I(Context context, String trackId, String contentId) {
        return G(context).getInt(trackKey(trackId, contentId, "time_repeat_b"), -1);
    }

    public static void m0(int ms, Context context, String trackId, String contentId) {
        // m0 and n0 write under the time_repeat suffixes and k0 and l0 under _repeat_a and
        // _repeat_b, so the two pairs keep separate keys for the same track and content.
        G(context).edit().putInt(trackKey(trackId, contentId, "time_repeat_a"), ms).commit();
    }

    public static void n0(int ms, Context context, String trackId, String contentId) {
        G(context).edit().putInt(trackKey(trackId, contentId, "time_repeat_b"), ms).commit();
    }

    public static void k0(int px, Context context, String trackId, String contentId) {
        G(context).edit().putInt(trackKey(trackId, contentId, "_repeat_a"), px).commit();
    }

    public static void l0(int px, Context context, String trackId, String contentId) {
        G(context).edit().putInt(trackKey(trackId, contentId, "_repeat_b"), px).commit();
    }

    public static boolean o(Context context, String trackId, String contentId) {
        return G(context).getBoolean(trackKey(trackId, contentId, "_repeat_mode"), false);
    }

    // ---- store paging and stamps

    public static void R(Context context, String saleType, boolean more) {
        G(context).edit().putBoolean("requested_next_page_" + saleType, more).commit();
    }

    public static void r0(Context context, String saleType) {
        // This clears both the page number and the has-more flag of one sale type in a single
        // commit.
        G(context).edit().remove("requested_page_" + saleType).remove("requested_next_page_" + saleType).commit();
    }

    public static void S(Context context, boolean more, String categoryId, String saleType) {
        G(context).edit().putBoolean("requested_content_next_page_" + categoryId + saleType, more).commit();
    }

    public static void T(int page, Context context, String categoryId, String saleType) {
        G(context).edit().putInt("content_requested_page_" + categoryId + saleType, page).commit();
    }

    public static void s0(Context context, String categoryId, String saleType) {
        // This resets one category and sale type to page 1 with a next page marked as available,
        // in a single commit.
        G(context).edit().putInt("content_requested_page_" + categoryId + saleType, 1)
                .putBoolean("requested_content_next_page_" + categoryId + saleType, true).commit();
    }

    public static void U(Context context, String categoryId, String date) {
        // The bare category id is the on-sale stamp's key; the saleTemp, endSale and endSaleTemp
        // prefixes keep the same category's other three stamps apart.
        M(context).edit().putString(categoryId, date).commit();
    }

    public static void V(Context context, String categoryId, String date) {
        M(context).edit().putString("saleTemp" + categoryId, date).commit();
    }

    public static void X(Context context, String categoryId, String date) {
        M(context).edit().putString("endSale" + categoryId, date).commit();
    }

    public static void Y(Context context, String categoryId, String date) {
        M(context).edit().putString("endSaleTemp" + categoryId, date).commit();
    }

    public static void o0(Context context, String contentId, String updateTime) {
        M(context).edit().putString("content_update_" + contentId, updateTime).commit();
    }

    public static void w0(Context context, String contentId) {
        M(context).edit().remove("content_update_" + contentId).commit();
    }

    /** Whether the purchase information needs a sync. */
    public static void p0(Context context, boolean sync) {
        M(context).edit().putBoolean("key_sysnc_", sync).commit();
    }

    /** Forgets the store stamps and paging, so the purchase page reloads everything. */
    public static void q0(Context context) {
        SharedPreferences stamps = M(context);
        SharedPreferences.Editor editor = stamps.edit();
        // The editor's removals take effect only at commit, after the loop, so the key set being
        // iterated does not change meanwhile.
        for (String key : stamps.getAll().keySet()) {
            // key_sysnc_ is kept, so the purchase-sync flag set by p0 survives the reset.
            if (!key.equals("key_sysnc_")) {
                editor.remove(key);
            }
        }
        editor.commit();
        SharedPreferences settings = G(context);
        SharedPreferences.Editor paging = settings.edit();
        for (String key : settings.getAll().keySet()) {
            // "requested_" matches requested_page_, requested_next_page_ and
            // requested_content_next_page_ keys; content_requested_page_ needs its own test.
            if (key.startsWith("requested_") || key.startsWith("content_requested_page_")) {
                paging.remove(key);
            }
        }
        paging.commit();
    }

    // ---- other

    /** Extracts the zip of that name from the assets into getExternalFilesDir(null)/fonts/. */
    public static void n(Context context, String assetZip) {
        File dir = new File(context.getExternalFilesDir(null), "fonts");
        // The mkdirs result is ignored; if the directory is missing, opening the first output
        // throws an IOException, which triggers the cleanup below.
        dir.mkdirs();
        byte[] buffer = new byte[8192];
        List<File> written = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetZip))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the entry's last name component is kept, so "a/b/Font.ttf" becomes
                // fonts/Font.ttf, and two entries with the same name overwrite each other.
                File out = new File(dir, new File(entry.getName()).getName());
                // The file is recorded before writing, so one left half-written by a failing read
                // is deleted too.
                written.add(out);
                try (OutputStream output = new FileOutputStream(out)) {
                    int read;
                    // read returns -1 at the end of the current entry, which ends this loop, and
                    // getNextEntry then moves to the next entry.
                    while ((read = zip.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            // On an I/O failure the error is logged, not thrown, and every file written so far,
            // finished ones included, is deleted, so no partial set of fonts remains.
            Log.e("u0_2", "Extracting " + assetZip + " failed", e);
            for (File f : written) {
                f.delete();
            }
        }
    }

    /** Distance from (x, y) to the farthest corner of (0, 0, width, height). */
    public static float m(float x, float y, int width, int height) {
        // Example: x=10, y=10 in a 100 by 50 box gives corner distances of about 14.1, 90.6, 98.5
        // and 41.2, so 98.5 is returned.
        double a = Math.hypot(x, y);
        double b = Math.hypot(width - x, y);
        double c = Math.hypot(width - x, height - y);
        double d = Math.hypot(x, height - y);
        return (float) Math.max(Math.max(a, b), Math.max(c, d));
    }

    /** Rethrows fatal errors, returns otherwise. */
    public static void I0(Throwable t) {
        // The three types are separate Error branches; anything else, including other Errors and
        // RuntimeExceptions, falls through, and the method returns normally.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
