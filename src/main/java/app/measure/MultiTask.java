/*
 * Runs one of three unrelated jobs picked by kind, reusing the number field and five object slots
 * for each job. Kind 0 formats a log line for a Logger and keeps one message in persisted
 * preferences by reservoir sampling. Kind 1 hands a finished network request to its callback. Any
 * other kind, built with the seven-argument constructor, prepares a track list from a
 * TrackListFragment, starts MainActivity's player and then shuts down the executor that ran it.
 * Callers must put objects of the types each branch casts to in the matching slots.
 */
package app.measure;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.util.ProcessUtils;
import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import app.adapter.ItemFilter;
import app.bookmarks.ContentEntry;
import app.client.Checks;
import app.database.BoughtDao;
import app.database.ContentsDatabase;
import app.dialogs.AlertDialogFragment;
import app.dialogs.AppUtils;
import app.lesson.TrackItemCollector;
import app.lesson.TrackListFragment;
import app.link.DeepLinkParser;
import app.menu.KeyMatchPredicate;
import app.model.ContentItem;
import app.model.TrackData;
import app.text.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public final class MultiTask implements Runnable {
    // Selects the task run: 0 persists a log line, 1 delivers a network result, other values open the player
    public final int kind;

    /**
     * Holds the log level index for kind 0, the HTTP status for kind 1 and the clicked track
     * position otherwise.
     */
    public final int number;

    /**
     * Holds the format string, the request source or the MainActivity, depending on kind; the
     * second to fifth slots are likewise cast per branch in run.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public final Object fifth;

    /**
     * Takes fifth as its first parameter but stores it like the other slots; kind comes last and
     * is used as given, so the caller chooses the branch.
     */
    public MultiTask(Object fifth, int number, Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.number = number;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Always builds kind 1; a null callback fails the check here rather than later on the thread
     * that runs the task.
     */
    public MultiTask(String source, NetworkCallback callback, int status, IOException error, byte[] body, Map headers) {
        this.kind = 1;
        Checks.checkNotNull(callback);
        this.second = callback;
        this.number = status;
        this.third = error;
        this.fourth = body;
        this.first = source;
        this.fifth = headers;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PersistedConfig persistedConfig = ((Logger) this.fifth).core.persistedConfig;
                // Without initialized persisted config, the line goes only to the Android log at
                // priority 6 and is not kept.
                MeasurementCore.checkInitialized(persistedConfig);
                if (!persistedConfig.initialized) {
                    Log.println(6, ((Logger) this.fifth).getTag(), "Persisted config not initialized. Not logging error/warn");
                    return;
                }
                Logger logger = (Logger) this.fifth;
                // A marker of 0 means not yet computed; once set, it is reused on later runs.
                if (logger.processMarker == 0) {
                    ItemClickListener itemClickListener = logger.core.config;
                    // Double-checked locking makes the process check run once per config object,
                    // even if several threads log at the same time.
                    if (itemClickListener.isMainProcess == null) {
                        synchronized (itemClickListener) {
                            if (itemClickListener.isMainProcess == null) {
                                ApplicationInfo applicationInfo = itemClickListener.core.context.getApplicationInfo();
                                String myProcessName = ProcessUtils.getMyProcessName();
                                if (applicationInfo != null) {
                                    String str = applicationInfo.processName;
                                    // Counts as the main process when the application's declared
                                    // process name equals this process's name; a null name counts
                                    // as not main.
                                    itemClickListener.isMainProcess = Boolean.valueOf(str != null && str.equals(myProcessName));
                                }
                                // Reached only when ApplicationInfo was null; the code then
                                // assumes the main process and logs a warning.
                                if (itemClickListener.isMainProcess == null) {
                                    itemClickListener.isMainProcess = Boolean.TRUE;
                                    itemClickListener.getLogger().warnLog.logMessage("My process not in the list of running processes");
                                }
                            }
                        }
                    }
                    ((Logger) this.fifth).processMarker = itemClickListener.isMainProcess.booleanValue() ? 'C' : 'c';
                }
                Logger versionLogger = (Logger) this.fifth;
                // A negative version means unset; it is replaced by a fixed value once.
                if (versionLogger.appVersion < 0) {
                    versionLogger.appVersion = 84002L;
                }
                // number indexes the level string directly, so it must lie between 0 and 8, for
                // example 5 gives 'W'; any other value throws.
                char levelChar = "01VDIWEA?".charAt(this.number);
                Logger markerLogger = (Logger) this.fifth;
                char marker = markerLogger.processMarker;
                long version = markerLogger.appVersion;
                String formatted = Logger.formatMessage(true, (String) this.first, this.second, this.third, this.fourth);
                // Builds "2", the level char, the process marker and the version, joined with the
                // formatted text using ":"; level 5 in the main process with version 84002 gives
                // the start 2WC84002.
                String message = StringUtils.appendToString(new StringBuilder("2").append(levelChar).append(marker).append(version), ":", formatted);
                // Over 1024 characters, the kept text becomes at most the first 1024 characters of
                // the raw format string, without the prefix or the arguments.
                if (message.length() > 1024) {
                    String format = (String) this.first;
                    message = format.substring(0, Math.min(format.length(), 1024));
                }
                ErrorSampler errorSampler = persistedConfig.errorSampler;
                // Without an error sampler, the line is dropped silently.
                if (errorSampler != null) {
                    String valueKey = (String) errorSampler.valueKey;
                    String countKey = (String) errorSampler.countKey;
                    PersistedConfig store = (PersistedConfig) errorSampler.owner;
                    store.checkOnWorkerThread();
                    // A stored start value of 0 triggers resetStart before counting.
                    if (((PersistedConfig) errorSampler.owner).getPreferences().getLong((String) errorSampler.startKey, 0L) == 0) {
                        errorSampler.resetStart();
                    }
                    if (message == null) {
                        message = "";
                    }
                    long count = store.getPreferences().getLong(countKey, 0L);
                    // The first message after a reset is always stored, and the count is set to 1.
                    if (count <= 0) {
                        SharedPreferences.Editor editor = store.getPreferences().edit();
                        editor.putString(valueKey, message);
                        editor.putLong(countKey, 1L);
                        editor.apply();
                        return;
                    }
                    // Keeps one of all messages counted so far, each with equal chance
                    long random = store.getUtils().getSecureRandom().nextLong() & 9223372036854775807L;
                    // random is non-negative because the sign bit was masked off; with 3 messages
                    // counted, newCount is 4, and replace is true for about a quarter of the
                    // values.
                    long newCount = count + 1;
                    boolean replace = random < Long.MAX_VALUE / newCount;
                    SharedPreferences.Editor sampledEditor = store.getPreferences().edit();
                    if (replace) {
                        sampledEditor.putString(valueKey, message);
                    }
                    // The count grows on every message, whether replaced or not, so each later
                    // message is less likely to replace the stored one.
                    sampledEditor.putLong(countKey, newCount);
                    sampledEditor.apply();
                    return;
                }
                return;
            }
            // Delivers the stored request result unchanged, on the thread running this task.
            case 1:
                ((NetworkCallback) this.second).onResult((String) this.first, this.number, (Throwable) this.third, (byte[]) this.fourth, (Map) this.fifth);
                return;
            default: {
                TrackData trackData = (TrackData) this.second;
                MainActivity mainActivity = (MainActivity) this.first;
                TrackListFragment trackListFragment = (TrackListFragment) this.fifth;
                int position = this.number;
                // Any exception abandons playback silently, and the finally block shuts down the
                // executor in the fourth slot on every path, early returns included.
                try {
                    Context context = trackListFragment.context;
                    String contentId = trackListFragment.contentId;
                    // Holds the id of the content whose decoded audio is on disk; switching
                    // content deletes the old content's music folder before the new id is
                    // committed.
                    String savedContentId = u0_2.y(context).getString("decoded_contents_id_key", "");
                    if (!contentId.equals(savedContentId)) {
                        AppUtils.deleteRecursively(new File(trackListFragment.context.getFilesDir() + "/music/" + savedContentId + "/"));
                    }
                    Context context2 = trackListFragment.context;
                    String newContentId = trackListFragment.contentId;
                    u0_2.y(context2).edit().putString("decoded_contents_id_key", newContentId).commit();
                    // playing is true only if the matching service is running: PlayerService when
                    // u0_2.u is false, SpeechRatePlayerService otherwise.
                    boolean useNormalPlayer = !u0_2.u(trackListFragment.context);
                    boolean playing = useNormalPlayer && PlayerService.isServiceRunning;
                    if (!useNormalPlayer && SpeechRatePlayerService.serviceRunning) {
                        playing = true;
                    }
                    ArrayList arrayList = new ArrayList();
                    ContentEntry contentEntry = mainActivity.connection;
                    // The list is rebuilt unless that service is already playing this exact track
                    // of this content with an empty download id; in that case startPlayer gets an
                    // empty list and the original position.
                    if (!playing || contentEntry == null || !TextUtils.isEmpty(contentEntry.downloadId) || !trackData.trackSoundName.equals(contentEntry.lastModified) || !trackListFragment.contentId.equals(contentEntry.contentId)) {
                        ContentItem contentItem = ContentsDatabase.getContentsDatabase(trackListFragment.context).getContent(trackListFragment.contentId, null);
                        // Unknown content ends the task here, and the executor is still shut down.
                        if (contentItem == null) {
                            return;
                        }
                        String subtitleUrl = contentItem.contentsCategoryTitle + contentItem.contentsTitle;
                        List tracks = trackListFragment.adapter.items;
                        boolean pending = BoughtDao.getInstance(trackListFragment.getContext()).getPendingBoughtIds().contains(trackData.trackContents);
                        String saleStatus = app.store.SaleStatusHelper.getStatus(trackListFragment.context, contentItem.contentsId);
                        // Priced tracks with no pending purchase need ownership; free tracks and
                        // pending purchases take the else branch and list every track.
                        if (trackData.price != null && !pending) {
                            if (!trackData.isPurchased()) {
                                DeepLinkParser deepLinkParser = DeepLinkParser.DEFAULT;
                                trackListFragment.storeUrl = "gogakuplayer://contents?category=" + contentItem.contentsCategory + "&contents=" + contentItem.contentsId + "&restart=true";
                                // A finished sale shows a dialog with only a close button;
                                // otherwise a purchase dialog with a cancel button is shown, both
                                // under the same tag and id 234.
                                if (Objects.equals(saleStatus, "end_sale")) {
                                    FragmentManager fragmentManager = trackListFragment.getFragmentManager();
                                    if (fragmentManager == null) {
                                        return;
                                    }
                                    app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(234, "", "この音声の販売を終了しています。", "閉じる", null, true));
                                    return;
                                }
                                FragmentManager fragmentManager2 = trackListFragment.getFragmentManager();
                                if (fragmentManager2 == null) {
                                    return;
                                }
                                app.base.AppUtils.showDialog(fragmentManager2, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(234, "", "この音声トラックは購入が必要です。", "購入する", "キャンセル", true));
                                return;
                            }
                            // For owned tracks, only items passing ItemFilter(5) are collected, so
                            // indices can shift; position is remapped to the entry matching the
                            // clicked track's id, and stays as is when none matches.
                            tracks.stream().filter(new ItemFilter(5)).forEach(new TrackItemCollector(subtitleUrl, arrayList));
                            String trackId = ((TrackData) tracks.get(position)).trackId;
                            ContentEntry matchedEntry = (ContentEntry) arrayList.stream().filter(new KeyMatchPredicate(trackId, 1)).findAny().orElse(null);
                            if (matchedEntry != null) {
                                position = arrayList.indexOf(matchedEntry);
                            }
                        } else {
                            Iterator it = tracks.iterator();
                            while (it.hasNext()) {
                                TrackData track = (TrackData) it.next();
                                ContentEntry entry = new ContentEntry();
                                // The category fills both title and categoryId, and the contents
                                // name fills both artist and localPath.
                                entry.title = entry.categoryId = track.trackCategory;
                                entry.contentId = track.trackContents;
                                entry.subtitleUrl = subtitleUrl;
                                entry.artist = entry.localPath = track.trackContentsName;
                                entry.trackTitle = track.trackTitle;
                                entry.trackNumber = track.trackName;
                                entry.checksum = track.trackTextName;
                                entry.lastModified = track.trackSoundName;
                                entry.trackId = track.trackId;
                                entry.pendingDelete = false;
                                arrayList.add(entry);
                            }
                        }
                    }
                    F1_2.s(trackListFragment.context).A((FragmentActivity) this.third, "View_プレーヤー", TrackListFragment.class);
                    // position indexes arrayList, which is the list the player receives.
                    mainActivity.startPlayer(arrayList, position, true);
                } catch (Exception ignored) {
                } finally {
                    ((ExecutorService) this.fourth).shutdown();
                }
                return;
            }
        }
    }
}
