/*
 * Gathers static helpers used by other parts of the app. saveInfos rewrites the infos table from
 * notice items in one transaction. copyImageFiles and copyMusicFile copy book files from external
 * storage into internal storage, inverting leading bytes and leaving existing targets alone;
 * copyFilesInBackground copies one entry's images at once and hands the list to a BackgroundTask
 * on a new executor. checkPlayServicesVersion turns dotted version strings into integers with
 * parseLocalizedInt to decide which update dialog to offer. showErrorDialog, showEventDialog and
 * showAlertDialog all go through showDialog, which replaces any fragment under the same tag.
 */
package app.base;

import session.CombineFunction;
import session.EmptySessionService;
import session.SessionService;

import intrinsics.ArityChecks;
import intrinsics.Checks;

import app.info.AppInfoUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.bookmarks.BackgroundTask;
import app.bookmarks.ContentEntry;

import app.database.GogakuDatabaseHelper;

import app.dialogs.AlertDialogFragment;


import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import coroutines.CompletedWithError;
import app.coroutines.SessionRepository;

import androidx.core.graphics.drawable.WrappedDrawable;
import drawables.WrappedDrawableImpl;

import durations.DurationUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lambdas.TwoArgFunction;

import kotlin.Result.Failure;

import scopes.ScopedTask;

import app.text.StringUtils;

/**
 * Apart from the abstract withArgument, every member is static and is used without an instance.
 */
public abstract class AppUtils {
    /**
     * Replaces the whole infos table with the given items, each of which must be a NoticeItem. The
     * drop, the create and all inserts share one transaction, so a failure part way through, such
     * as a failed cast, rolls back to the previous table rather than leaving it empty or half
     * filled.
     */
    public static void saveInfos(Context context, ArrayList items) {
        SQLiteDatabase db = GogakuDatabaseHelper.writableDb(context);
        try {
            db.beginTransaction();
            db.execSQL("drop TABLE if exists infos");
            db.execSQL("create table infos (_id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp INTEGER,infoNews TEXT,infoDate TEXT,infoLinkStr TEXT,infoLinkUrl TEXT,infoLinkUrlF TEXT,infoLinkImage BLOB,infoAdvertise TEXT)");
            // Column 1, _id, is never bound and so stays null, which lets AUTOINCREMENT assign it;
            // bind indexes start at 1 and follow the column order of the create statement.
            SQLiteStatement statement = db.compileStatement("insert into infos values (?,?,?,?,?,?,?,?,?);");
            for (int i = 0; i < items.size(); i++) {
                app.notice.NoticeItem infoItem = (app.notice.NoticeItem) items.get(i);
                // Each row takes its own current UTC time rather than one shared batch time.
                statement.bindLong(2, app.dialogs.AppUtils.getUtcTimeMillis());
                // bindString rejects null, so a NoticeItem with a null text field throws here and
                // the whole save is rolled back.
                statement.bindString(3, infoItem.news);
                statement.bindString(4, infoItem.date);
                statement.bindString(5, infoItem.linkStr);
                statement.bindString(6, infoItem.linkUrl);
                statement.bindString(7, infoItem.linkUrlF);
                Bitmap linkImage = infoItem.linkImage;
                if (linkImage != null) {
                    statement.bindBlob(8, app.dialogs.AppUtils.bitmapToPngBytes(linkImage));
                } else {
                    // The statement is reused, so an image bound for an earlier row must not carry over.
                    statement.bindNull(8);
                }
                statement.bindString(9, infoItem.advertise);
                statement.executeInsert();
            }
            statement.close();
            // Reached only when every insert succeeded; endTransaction in the finally block
            // commits only if this flag was set.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Invokes block with completion and receiver, turning anything thrown into a
     * CompletedWithError value. A suspended result is passed straight back without completing
     * receiver; any other result goes to receiver.completeWith. UNDEFINED from that call also
     * yields COROUTINE_SUSPENDED, a CompletedWithError has its cause thrown, and any other value
     * is returned after SessionRepository.unboxResult.
     */
    public static final Object runSuspending(ScopedTask receiver, ScopedTask completion, TwoArgFunction block) throws Throwable {
        Object result;
        try {
            // An exception from the arity check is caught below in the same way as one from the
            // block.
            ArityChecks.checkArity(2, block);
            result = block.invoke(completion, receiver);
        } catch (Throwable th) {
            result = new CompletedWithError(th, false);
        }
        if (result == suspension.SuspendMarker.COROUTINE_SUSPENDED) {
            return result;
        }
        Object obj = receiver.completeWith(result);
        if (obj == SessionRepository.UNDEFINED) {
            return suspension.SuspendMarker.COROUTINE_SUSPENDED;
        }
        if (obj instanceof CompletedWithError) {
            throw ((CompletedWithError) obj).cause;
        }
        return SessionRepository.unboxResult(obj);
    }

    /**
     * Compares versions as integers from parseLocalizedInt, where 2.19.0 becomes 2190 and an
     * unparsable string becomes -1. The update-available alert comes first and returns early; the
     * recommended-update path runs only when that alert was not shown.
     */
    public static void checkPlayServicesVersion(Context context, FragmentManager fragmentManager, String updateAvailableString, String recommendedString, String playServicesBaseString) {
        int parsedPlayServicesBase = parseLocalizedInt(playServicesBaseString);
        // Any exception inside this first check is dropped, and the recommended check below still
        // runs.
        if (updateAvailableString != null) {
            try {
                int parsedUpdateAvail = parseLocalizedInt(updateAvailableString);
                int parsedMinAvail = parseLocalizedInt("2.19.0");
                // Shown only for a value from 2190 up to one below the base; an unparsable value
                // gives -1 and fails the lower bound. Example: base 2.21.0 (2210) and update
                // 2.20.0 (2200) passes both tests and shows the alert.
                if ((parsedUpdateAvail < parsedPlayServicesBase) && parsedMinAvail <= parsedUpdateAvail) {
                    showDialog(fragmentManager, "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(1010, null, context.getString(2131755209), context.getString(2131755445), null, false));
                    return;
                }
            } catch (Exception ignored) {
            }
        }
        if (recommendedString != null) {
            int parsedRecommended = parseLocalizedInt(recommendedString);
            int parsedMinRecommended = parseLocalizedInt("2.19.0");
            if ((parsedRecommended < parsedPlayServicesBase) && parsedMinRecommended <= parsedRecommended) {
                // The SharedPreferences from u0_2.A keep the last recommended version string that
                // was offered.
                String prefsVal = u0_2.A(context).getString("recommended_version", "");
                int parsedSavedRecommended = parseLocalizedInt(prefsVal);
                int pos = 0;
                int prefsLen = prefsVal.length();
                // A stored value that is not blank means the update was already offered for some version.
                while (pos < prefsLen) {
                    int codePoint = prefsVal.codePointAt(pos);
                    if (!Character.isWhitespace(codePoint)) {
                        // A stored value that parses to the same integer suppresses the dialog:
                        // stored 2.20.0 and recommended 2.20.0 both give 2200, while a recommended
                        // 2.20.1 (2201) stores the new string and shows the dialog.
                        if (parsedRecommended != parsedSavedRecommended) {
                            SharedPreferences prefs = u0_2.A(context);
                            prefs.edit().putString("recommended_version", recommendedString).apply();
                            AppInfoUtils.showRecommendedUpdate(context, fragmentManager);
                        }
                        return;
                    }
                    pos += Character.charCount(codePoint);
                }
                // Reached when only whitespace is stored, so the first recommendation is saved and
                // shown.
                SharedPreferences prefs2 = u0_2.A(context);
                prefs2.edit().putString("recommended_version", recommendedString).apply();
                AppInfoUtils.showRecommendedUpdate(context, fragmentManager);
            }
        }
    }

    /**
     * Delegates to the target unit's timeUnit.convert with the source unit's timeUnit, so rounding
     * follows that converter; both units must be non-null.
     */
    public static final long convertTime(long sourceDuration, DurationUnit sourceUnit, DurationUnit targetUnit) {
        Checks.checkNotNullParameter(sourceUnit, "sourceUnit");
        Checks.checkNotNullParameter(targetUnit, "targetUnit");
        return targetUnit.timeUnit.convert(sourceDuration, sourceUnit.timeUnit);
    }

    public abstract AppUtils withArgument(Serializable argument);

    /**
     * The Failure built here is the value throwOnFailure recognizes and rethrows.
     */
    public static final Failure failure(Throwable exception) {
        Checks.checkNotNullParameter(exception, "exception");
        return new Failure(exception);
    }

    /**
     * Copies the book folder's images into filesDir/image/bookId. The folder is looked for under
     * the app's external files dir and then under getExternalStorageDir; if neither exists nothing
     * happens. Each file is resolved the same way again, so it may come from the second folder.
     * Depending on decryptMode, up to 85 bytes (null or empty mode) or up to 10 bytes (other
     * modes) are inverted, and the flag that stops this is set only when a single read returns at
     * least that many bytes.
     */
    public static void copyImageFiles(Context context, String bookId, String decryptMode) {
        try {
            File sourceFolder = new File(context.getApplicationContext().getExternalFilesDir(null) + "/" + bookId);
            if (!sourceFolder.exists()) {
                sourceFolder = new File(app.dialogs.AppUtils.getExternalStorageDir(context) + "/" + bookId);
                if (!sourceFolder.exists()) {
                    return;
                }
            }
            // Any exception from here on, such as from a null listing, is swallowed by the outer
            // catch and the method returns.
            File[] fileArray = sourceFolder.listFiles();
            int fileCount = fileArray.length;
            String[] fileNames = new String[fileCount];
            int idx = 0;
            while (idx < fileArray.length) {
                fileNames[idx] = fileArray[idx].getName();
                ++idx;
            }
            ArrayList imagePaths = new ArrayList();
            int curIdx = 0;
            while (curIdx < fileCount) {
                String itemFileName = fileNames[curIdx];
                String extension = app.dialogs.AppUtils.getFileName(itemFileName);
                // Only names whose getFileName result is exactly jpg or png are kept; the
                // comparison is case sensitive.
                if (extension.equals("jpg") || extension.equals("png")) {
                    imagePaths.add(itemFileName);
                }
                ++curIdx;
            }
            int imgIdx = 0;
            while (imgIdx < imagePaths.size()) {
                String imagePath = (String) imagePaths.get(imgIdx);
                File targetFile = new File(context.getApplicationContext().getFilesDir() + "/image/" + bookId + "/" + imagePath);
                // Existing targets are left untouched, so a copy finished by an earlier call is
                // not redone.
                if (!targetFile.exists()) {
                    try {
                        File localSourceFile = new File(context.getApplicationContext().getExternalFilesDir(null) + "/" + bookId + "/" + imagePath);
                        if (!localSourceFile.exists()) {
                            localSourceFile = new File(app.dialogs.AppUtils.getExternalStorageDir(context) + "/" + bookId + "/" + imagePath);
                        }
                        if (localSourceFile.exists()) {
                            File imageRoot = new File(context.getApplicationContext().getFilesDir() + "/image/" + bookId);
                            // mkdir creates one level only, so image must exist before
                            // image/bookId can be made; swapping these two steps would leave the
                            // bookId folder missing when image is absent.
                            if (imageRoot.getParentFile() != null && !imageRoot.getParentFile().exists()) {
                                imageRoot.getParentFile().mkdir();
                            }
                            if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
                                targetFile.getParentFile().mkdir();
                            }
                            byte[] copyBuffer = new byte[1024];
                            try (FileInputStream fis = new FileInputStream(localSourceFile);
                                 FileOutputStream fos = new FileOutputStream(targetFile, true)) {
                                boolean headerDone = false;
                                int bytesRead;
                                boolean headDone = false;
                                // Inverts the leading bytes of the file while copying it.
                                while ((bytesRead = fis.read(copyBuffer)) != -1) {
                                    if (decryptMode != null) {
                                        if (decryptMode.equals("")) {
                                            if (!headDone) {
                                                // Example with null mode and the 1024-byte buffer: a
                                                // first read of 1024 bytes inverts bytes 0 to 84 and
                                                // sets the flag, and later chunks are written
                                                // unchanged.
                                                int decryptLen = Math.min(bytesRead, 85);
                                                for (int k = 0; k < decryptLen; k++) {
                                                    copyBuffer[k] = (byte) (copyBuffer[k] ^ 0xFF);
                                                }
                                                if (bytesRead >= 85) headDone = true;
                                            }
                                        } else if (!headerDone) {
                                            int decryptLen = Math.min(bytesRead, 10);
                                            for (int k = 0; k < decryptLen; k++) {
                                                copyBuffer[k] = (byte) (copyBuffer[k] ^ 0xFF);
                                            }
                                            if (bytesRead >= 10) headerDone = true;
                                        }
                                    } else if (!headerDone) {
                                        int decryptLen = Math.min(bytesRead, 85);
                                        for (int k = 0; k < decryptLen; k++) {
                                            copyBuffer[k] = (byte) (copyBuffer[k] ^ 0xFF);
                                        }
                                        if (bytesRead >= 85) headerDone = true;
                                    }
                                    fos.write(copyBuffer, 0, bytesRead);
                                }
                            }
                        }
                    } catch (FileNotFoundException ignored) {
                        // Deletes the partly written target so the existence check above does not
                        // skip it on the next call.
                        app.dialogs.AppUtils.deleteRecursively(targetFile);
                    } catch (IOException ignored) {
                        app.dialogs.AppUtils.deleteRecursively(targetFile);
                    }
                }
                ++imgIdx;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies the images of the entry at index on the calling thread, then passes the list, the ids
     * already copied and a new single-thread executor to a BackgroundTask. An index out of range
     * skips the direct copy and passes an empty id list. The list must hold ContentEntry items.
     */
    public static void copyFilesInBackground(Context context, ArrayList files, int index, String param) {
        ArrayList imageKeys = new ArrayList();
        if (index >= 0 && files.size() > index) {
            ContentEntry contentItem = (ContentEntry) files.get(index);
            String contentId = contentItem.contentId;
            imageKeys.add(contentId);
            copyImageFiles(context, contentId, param);
        }
        ExecutorService bookExecutor = Executors.newSingleThreadExecutor();
        bookExecutor.submit(new BackgroundTask(files, imageKeys, context, param, bookExecutor));
    }

    /**
     * Uses the copy and inversion scheme of copyImageFiles for one file into
     * filesDir/music/contentId; the source name comes from toGrmPath(fileName) while the target
     * keeps fileName. A single flag serves all three keyParam cases: non-empty inverts at most 10
     * bytes, null or empty at most 85.
     */
    public static void copyMusicFile(Context context, String contentId, String fileName, String keyParam) {
        File destFile = new File(context.getApplicationContext().getFilesDir() + "/music/" + contentId + "/" + fileName);
        if (!destFile.exists()) {
            try {
                File srcFile = new File(context.getApplicationContext().getExternalFilesDir(null) + "/" + contentId + "/" + app.dialogs.AppUtils.toGrmPath(fileName));
                if (!srcFile.exists()) {
                    srcFile = new File(app.dialogs.AppUtils.getExternalStorageDir(context) + "/" + contentId + "/" + app.dialogs.AppUtils.toGrmPath(fileName));
                }
                if (srcFile.exists()) {
                    File musicDir = new File(context.getApplicationContext().getFilesDir() + "/music/" + contentId);
                    if (musicDir.getParentFile() != null && !musicDir.getParentFile().exists()) {
                        musicDir.getParentFile().mkdir();
                    }
                    if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
                        destFile.getParentFile().mkdir();
                    }
                    byte[] buf = new byte[1024];
                    try (FileInputStream inStream = new FileInputStream(srcFile);
                         FileOutputStream outStream = new FileOutputStream(destFile, true)) {
                        int len;
                        boolean decryptDone = false;
                        // Inverts the leading bytes of the file while copying it.
                        while ((len = inStream.read(buf)) != -1) {
                            if (keyParam != null) {
                                if (keyParam.equals("")) {
                                    if (!decryptDone) {
                                        int limit = Math.min(len, 85);
                                        for (int m = 0; m < limit; m++) {
                                            buf[m] = (byte) (buf[m] ^ 0xFF);
                                        }
                                        if (len >= 85) decryptDone = true;
                                    }
                                } else if (!decryptDone) {
                                    int limit = Math.min(len, 10);
                                    for (int m = 0; m < limit; m++) {
                                        buf[m] = (byte) (buf[m] ^ 0xFF);
                                    }
                                    if (len >= 10) decryptDone = true;
                                }
                            } else if (!decryptDone) {
                                int limit = Math.min(len, 85);
                                for (int m = 0; m < limit; m++) {
                                    buf[m] = (byte) (buf[m] ^ 0xFF);
                                }
                                if (len >= 85) decryptDone = true;
                            }
                            outStream.write(buf, 0, len);
                        }
                    }
                }
            } catch (FileNotFoundException ignored) {
                // The partial file is removed so a later call retries the copy instead of finding
                // the target present.
                app.dialogs.AppUtils.deleteRecursively(destFile);
            } catch (IOException ignored) {
                app.dialogs.AppUtils.deleteRecursively(destFile);
            }
        }
    }

    /**
     * Only the model name is URL-encoded; the version name and the OS release are inserted as they
     * are, and the string has no leading ? or &.
     */
    public static String buildApiParams(Context context) {
        return "api_key=YOUR_API_KEY"
                + "&common_app_version=" + app.dialogs.AppUtils.getAppVersionName(context)
                + "&common_model_name=" + app.dialogs.AppUtils.urlEncode(Build.MODEL)
                + "&common_platform=Android"
                + "&common_os_version=" + Build.VERSION.RELEASE;
    }

    /**
     * Returns normally for any value that is not a Failure, including null.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof Failure) {
                throw ((Failure) result).exception;
            }
        } catch (Throwable throwable) {
            // Rethrows the stored exception as is, without wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Resolves attrId against the style android.R.style.Animation_Activity and returns the
     * resource it refers to, or -1 when the style does not supply it. The TypedArray is recycled
     * before returning, as required once its value is read.
     */
    public static int getResourceIdFromAttr(Context context, int attrId) {
        TypedArray styledArr = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attrId});
        int resolvedId = styledArr.getResourceId(0, -1);
        styledArr.recycle();
        return resolvedId;
    }

    public static Drawable unwrapDrawable(Drawable wrappedDrawable) {
        if (wrappedDrawable instanceof WrappedDrawable) {
            ((WrappedDrawableImpl) (WrappedDrawable) wrappedDrawable).getClass();
            return null;
        }
        return wrappedDrawable;
    }

    /**
     * Checks only the first size entries, so later entries may be null; the first null found
     * throws, with a message built from its index.
     */
    public static void checkNotNullElements(int size, Object[] elements) {
        for (int idx = 0; idx < size; ++idx) {
            if (elements[idx] == null) {
                throw new NullPointerException(StringUtils.withIndex(idx, "at index "));
            }
        }
    }

    /**
     * UTF-8 continuation bytes are 0x80 to 0xBF, which as signed bytes are -128 to -65. So 0xBF
     * (-65) gives false, while 0xC0 (-64) and every ASCII byte give true.
     */
    public static boolean isNotTrailingByte(byte utf8Byte) {
        return utf8Byte > -65;
    }

    /**
     * Strips every dot, then parses with German number rules, where a comma is the decimal
     * separator: 2.19.0 becomes 2190, and 1,7 becomes 1.7, truncated to 1. NumberFormat.parse
     * reads only the leading number, so 2.19.0-beta still gives 2190; text that does not start
     * with a number gives -1.
     */
    public static int parseLocalizedInt(String source) {
        NumberFormat germanFormat = NumberFormat.getInstance(Locale.GERMAN);
        String cleanedSource = source.replace(".", "");
        try {
            Number parsedNumber = germanFormat.parse(cleanedSource);
            Objects.requireNonNull(parsedNumber);
            return parsedNumber.intValue();
        } catch (ParseException parseEx) {
            return -1;
        }
    }

    /**
     * Returns context itself when extraContext is the EmptySessionService singleton, compared by
     * identity; otherwise folds extraContext into context with CombineFunction and casts the
     * result.
     */
    public static SessionService plusContext(SessionService context, SessionService extraContext) {
        Checks.checkNotNullParameter(extraContext, "context");
        return extraContext == EmptySessionService.INSTANCE ? context : (SessionService) extraContext.fold(context, CombineFunction.INSTANCE);
    }

    /**
     * A null manager or fragment makes this a no-op; commitAllowingStateLoss lets the removal go
     * through after the host has saved its state, and any exception is swallowed.
     */
    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        if ((fragmentManager != null) && (fragment != null)) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }
    }

    public static void dismissBookmarkDialog(FragmentManager fragmentManager) {
        // Unlike removeFragment and showDialog, this method does not catch exceptions from the
        // transaction.
        if (fragmentManager != null) {
            Fragment bookmarkDlg = fragmentManager.findFragmentByTag("DIALOG_UTILS_BOOKMARK_LIST_TAG");
            if (bookmarkDlg != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(bookmarkDlg);
                // commit throws IllegalStateException once the manager has saved its state, and
                // that exception reaches the caller.
                transaction.commit();
            }
        }
    }

    public static void tintDrawable(Drawable drawable, int color) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, color);
    }

    /**
     * Shows a non-cancelable alert with id 605 under DIALOG_UTILS_TAG, replacing any dialog
     * already held under that tag.
     */
    public static void showErrorDialog(Context context, FragmentManager fragmentManager) {
        String targetTag = "DIALOG_UTILS_TAG";
        DialogFragment errorDlg = AlertDialogFragment.newInstance(605, null, context.getString(2131755260), context.getString(2131755445), null, true);
        errorDlg.setCancelable(false);
        showDialog(fragmentManager, targetTag, errorDlg);
        F1_2.s(context).v(context.getString(2131755188), "error_a_14");
    }

    /**
     * Uses the same tag as showErrorDialog, so whichever of the two is shown later removes the
     * other if it is still present.
     */
    public static void showEventDialog(Context context, FragmentManager fragmentManager) {
        String targetStr = "DIALOG_UTILS_TAG";
        DialogFragment eventDlg = AlertDialogFragment.newInstance(0, context.getString(2131755626), context.getString(2131755627), context.getString(2131755117), null, true);
        showDialog(fragmentManager, targetStr, eventDlg);
        F1_2.s(context).v(context.getString(2131755206), "event_a_11");
    }

    /**
     * Removes any fragment already under tag in the same transaction that adds the new one, so the
     * swap happens in one step. A plain commit is tried first and commitAllowingStateLoss only if
     * it throws IllegalStateException. A null manager does nothing, and any other exception is
     * swallowed.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag, Fragment dialogFrag) {
        if (fragmentManager != null) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment existing = fragmentManager.findFragmentByTag(tag);
                if (existing != null) {
                    transaction.remove(existing);
                }
                transaction.add(dialogFrag, tag);
                try {
                    transaction.commit();
                } catch (IllegalStateException ignored) {
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Also uses DIALOG_UTILS_TAG, so it replaces an error or event dialog that is still shown
     * through these helpers.
     */
    public static void showAlertDialog(Context context, FragmentManager fragmentManager) {
        String targetTag = "DIALOG_UTILS_TAG";
        DialogFragment alertDlg = AlertDialogFragment.newInstance(0, null, context.getString(2131755182), context.getString(2131755445), null, true);
        showDialog(fragmentManager, targetTag, alertDlg);
    }

    /**
     * The cast to T is erased at run time, so the original throwable leaves unchanged and checked
     * exceptions need no throws clause at the caller; the RuntimeException return type lets
     * callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static long lastUpdated;
    public static String cachedVersion;
    public static String cachedLabel;
}
