/*
 * A Runnable that holds up to four untyped arguments and a flag, and in run() does one of five
 * jobs chosen by taskType. The jobs are: finishing a cloud-messaging broadcast, submitting one of
 * two measurement service requests, recording campaign data from an activity's intent and
 * referrer, or removing checked library categories with their downloads and playlist rows. Each
 * constructor decides which object lands in first, second, third and fourth, and run() casts them
 * back by position, so a constructor and its branch must agree on that order.
 */
package app.messaging;

import app.dialogs.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.bookmarks.ContentEntry;
import app.database.BoughtDao;
import app.database.ContentsDatabase;
import app.database.ItemTable;
import app.lesson.CategoryEntry;
import app.lesson.LibraryFragment;
import app.lesson.SelectionListAdapter;
import app.measure.CampaignTracker;
import app.measure.EventRecorder;
import app.measure.FeatureConfig;
import app.measure.Flags;
import app.measure.MeasurementHost;
import app.measure.MeasurementService;
import app.measure.MeasurementUtils;
import app.measure.PlaylistController;
import app.measure.ServiceRequest;
import app.messaging2.DialogUtils2;
import app.model.Category;
import app.model.ContentItem;
import app.text.StringUtils;

import com.google.android.gms.internal.measurement.E3_2;
import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.internal.measurement.t4;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class TaskRunnable implements Runnable {
  /**
   * Values 0 to 3 pick their own case; any other value, such as the 4 set by the library
   * constructor, runs the category-removal branch.
   */
  public final int taskType;
  /**
   * Per branch: whether to set the broadcast result code, a value passed into the service request,
   * whether to parse the intent Uri, or whether to save the category order.
   */
  public final boolean enabled;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  /**
   * This is the only constructor that takes taskType, so it is the only one that can build types 1
   * and 2. Arguments are stored by position, not by name: the first goes to fourth, the second to
   * first, the third to second, the fourth to third, and the fifth becomes enabled.
   */
  public TaskRunnable(Object dialog, Object categoryChanged, String idTitle, String versionDir, boolean fragState, int taskType) {
    this.taskType = taskType;
    this.first = categoryChanged;
    this.second = idTitle;
    this.third = versionDir;
    this.fourth = dialog;
    this.enabled = fragState;
  }
  
  /**
   * Builds the category-removal task: the fragment goes to fourth, the activity to first, the main
   * activity to second and the fragment manager to third.
   */
  public TaskRunnable(LibraryFragment dialog, FragmentActivity activity, MainActivity mainActivity, boolean fragState, FragmentManager selectedLayer) {
    taskType = 4;
    fourth = dialog;
    first = activity;
    second = mainActivity;
    enabled = fragState;
    third = selectedLayer;
  }
  
  /**
   * Builds the campaign task; enabled decides whether the Uri in first is parsed for campaign
   * parameters.
   */
  public TaskRunnable(DialogUtils2 dialogUtils2, boolean enabled, Uri first, String second, String third) {
    taskType = 3;
    this.enabled = enabled;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = dialogUtils2;
  }
  
  public TaskRunnable(CloudMessagingReceiver receiver, Intent intent, Context context, boolean changeResultCode, BroadcastReceiver.PendingResult pendingResult) {
    taskType = 0;
    this.first = receiver;
    this.second = intent;
    this.third = context;
    this.enabled = changeResultCode;
    this.fourth = pendingResult;
  }

  @Override
  public final void run() {
    int i = taskType;
    boolean enabled = this.enabled;
    Object third = this.third;
    Object first = this.first;
    Object fourth = this.fourth;
    Object second = this.second;
    switch (i) {
      case 0:
        CloudMessagingReceiver cloudMessagingReceiver = (CloudMessagingReceiver) first;
        Intent intent = (Intent) second;
        Context context = (Context) third;
        BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) fourth;
        try {
          // When the broadcast carries an Intent in its wrapped_intent extra, that inner intent is
          // passed to d; otherwise the outer intent goes to c. Either way, the int that comes back
          // is the result code.
          Parcelable parcelableExtra = intent.getParcelableExtra("wrapped_intent");
          Intent intent2 = parcelableExtra instanceof Intent ? (Intent) parcelableExtra : null;
          int resultCode = intent2 != null ? cloudMessagingReceiver.d(context, intent2) : cloudMessagingReceiver.c(context, intent);
          // The code is only applied when the task was built with changeResultCode set; otherwise
          // it is computed and dropped.
          if (enabled) {
            pendingResult.setResultCode(resultCode);
          }
          return;
        } finally {
          // finish() sits in finally, so the broadcast is completed even after the early return or
          // an exception from the handler.
          pendingResult.finish();
        }
      case 1:
        // The service is reached through the recorder's host. It is checked for thread and
        // readiness before the app info is built, and the AtomicReference in first travels inside
        // the submitted request.
        MeasurementService service = ((EventRecorder) fourth).host.service();
        AtomicReference atomicReference = (AtomicReference) first;
        String origin = (String) second;
        String name = (String) third;
        service.checkThread();
        service.checkReady();
        zzo appInfo = service.buildAppInfo(false);

        service.submit(new ServiceRequest(service, atomicReference, origin, name, appInfo, enabled));
        return;
      case 2:
        // Follows the same sequence as case 1, except the service comes from the
        // AppMeasurementDynamiteService in fourth and the callback in first takes the
        // AtomicReference's place.
        MeasurementService measurementService = ((AppMeasurementDynamiteService) fourth).c.service();
        T_2 callback = (T_2) first;
        String serviceOrigin = (String) second;
        String serviceName = (String) third;
        measurementService.checkThread();
        measurementService.checkReady();
        zzo serviceAppInfo = measurementService.buildAppInfo(false);

        measurementService.submit(new ServiceRequest(measurementService, serviceOrigin, serviceName, serviceAppInfo, enabled, callback));
        return;
      case 3:
        DialogUtils2 dialogUtils2 = (DialogUtils2) fourth;
        Uri uri = (Uri) first;
        String eventOrigin = (String) second;
        String referrer = (String) third;
        // The owner of the DialogUtils2 must be an EventRecorder; its worker check runs before any
        // parsing.
        EventRecorder recorder = (EventRecorder) dialogUtils2.owner;
        MeasurementHost host = recorder.host;
        recorder.checkOnWorker();
        try {
          MeasurementUtils utils = recorder.utils();
          CampaignTracker tracker = recorder.campaignTracker;
          t4.k.get();
          FeatureConfig config = host.config;
          FeatureConfig config2 = host.config;
          PlaylistController playlistController = Flags.sfmcIdFlag;
          boolean sfmcEnabled = config.isEnabled(null, playlistController);
          E3_2.a();
          boolean gbraidEnabled = config2.isEnabled(null, Flags.gbraidFlag);
          Bundle bundle = null;
          if (!TextUtils.isEmpty(referrer)) {
            // A referrer counts only when it contains one of these keys, with gbraid and sfmc_id
            // counting only when their flags are on. A referrer such as "ref=home" only logs a
            // message and leaves bundle null.
            if (referrer.contains("gclid") || (gbraidEnabled && referrer.contains("gbraid")) || referrer.contains("utm_campaign") || referrer.contains("utm_source") || referrer.contains("utm_medium") || referrer.contains("utm_id") || referrer.contains("dclid") || referrer.contains("srsltid") || (sfmcEnabled && referrer.contains("sfmc_id"))) {
              // The referrer is a bare query string, so it is appended to a search URL, letting
              // parseCampaign read it like "utm_source=mail&gclid=x" in any query.
              bundle = utils.parseCampaign(Uri.parse("https://google.com/search?".concat(referrer)), sfmcEnabled, gbraidEnabled);
              if (bundle != null) {
                bundle.putString("_cis", "referrer");
              }
            } else {
              utils.logger().info.log("Activity created with data 'referrer' without required params");
            }
          }
          if (enabled) {
            MeasurementUtils utils2 = recorder.utils();
            t4.k.get();
            FeatureConfig config3 = host.config;
            PlaylistController playlistController2 = Flags.sfmcIdFlag;
            boolean sfmcEnabled2 = config3.isEnabled(null, playlistController2);
            E3_2.a();
            Bundle intentBundle = utils2.parseCampaign(uri, sfmcEnabled2, host.config.isEnabled(null, Flags.gbraidFlag));
            if (intentBundle != null) {
              intentBundle.putString("_cis", "intent");
              // carry the referrer's gclid over when the intent has none
              if (!intentBundle.containsKey("gclid") && bundle != null && bundle.containsKey("gclid")) {
                // For example, a referrer bundle with gclid "abc" and an intent bundle without one
                // gives _cer = "gclid=abc".
                intentBundle.putString("_cer", "gclid=" + bundle.getString("gclid"));
              }
              // An intent campaign is both recorded as a _cmp event and handed to the campaign
              // tracker under the same origin.
              recorder.recordEvent(eventOrigin, "_cmp", intentBundle);
              tracker.record(eventOrigin, intentBundle);
            }
          }
          if (TextUtils.isEmpty(referrer)) {
            return;
          }
          recorder.log().info.logValue(referrer, "Activity created with referrer");
          FeatureConfig config4 = host.config;
          PlaylistController playlistController3 = Flags.referrerFlag;
          // With referrerFlag off, the raw referrer is stored as the _ldl property only when it
          // has gclid plus at least one utm_ key. With the flag on, the parsed bundle becomes a
          // _cmp event and _ldl is set to null.
          if (!config4.isEnabled(null, playlistController3)) {
            if (referrer.contains("gclid") && (referrer.contains("utm_campaign") || referrer.contains("utm_source") || referrer.contains("utm_medium") || referrer.contains("utm_term") || referrer.contains("utm_content"))) {
              if (!TextUtils.isEmpty(referrer)) {
                recorder.recordProperty("auto", "_ldl", referrer, true, host.clock.currentTimeMillis());
              }
            } else {
              recorder.log().info.log("Activity created with data 'referrer' without required params");
            }
          } else {
            if (bundle != null) {
              recorder.recordEvent(eventOrigin, "_cmp", bundle);
              tracker.record(eventOrigin, bundle);
            } else {
              recorder.log().info.logValue(referrer, "Referrer does not contain valid parameters");
            }
            recorder.recordProperty("auto", "_ldl", null, true, host.clock.currentTimeMillis());
          }
        } catch (RuntimeException e) {
          // RuntimeExceptions from parsing or recording are logged and swallowed, so run() returns
          // normally.
          recorder.log().error.logValue(e, "Throwable caught in handleReferrerForOnActivityCreated");
        }
        return;
      default:
          MainActivity activity = (MainActivity) second;
          LibraryFragment libraryFragment = (LibraryFragment) fourth;
          // The fragment takes the activity's current connection; when it is null, both the track
          // count and the playlist restart below are skipped.
          libraryFragment.contentInfo = ((MainActivity) ((FragmentActivity) first)).connection;
          ItemTable plDb = ItemTable.forPlaylistItems(libraryFragment.context);
          ContentEntry contentTag = libraryFragment.contentInfo;
          if (contentTag != null) {
            // pageState keeps the playlist's track count from before any deletion, for comparison
            // with the saved position later.
            libraryFragment.pageState = plDb.getTracksByPlaylist(contentTag.categoryId).size();
          }

          // Collects the id of every non-null category in adapter order, checked or not; the list
          // is saved only when enabled.
          List<String> newCategoryOrder = new ArrayList<>();
          final ContentsDatabase db = ContentsDatabase.getContentsDatabase(libraryFragment.context);
          final ItemTable dlItemDb = ItemTable.forDownloads(libraryFragment.context);
          
          SelectionListAdapter categoryAdapter = libraryFragment.adapter;
          List<CategoryEntry> items;
          // Everything below, including the restart, saving the order and leaving selection mode,
          // happens only when the adapter and its item list exist.
          if (categoryAdapter != null && (items = categoryAdapter.items) != null) {
              for (CategoryEntry item : items) {
                  final Category category = item.category;
                  if (category == null) {
                      continue;
                  }
                  newCategoryOrder.add(category.categoryId);
                  if (!item.checked) {
                      continue;
                  }
                  u0_2.A(libraryFragment.context).edit()
                          .remove("download_new" + category.categoryId).commit();
                  
                  final ContentEntry currentTrack = activity.connection;
                  // When the playing connection's title equals the category id, the player is
                  // released before that category's files are deleted.
                  if (currentTrack != null && !TextUtils.isEmpty(currentTrack.title) && category.categoryId.equals(currentTrack.title)) {
                      activity.release();
                  }

                  final String selectedCategoryId = u0_2.v(libraryFragment.context);
                  if (!TextUtils.isEmpty(selectedCategoryId) && category.categoryId.equals(selectedCategoryId)) {
                      u0_2.t0(libraryFragment.context);
                  }
                  
                  // The category's last played content id is read before the loop, so the loop can
                  // tell whether it removed that content.
                  String lastContentId = (String) u0_2.w(libraryFragment.context, category.categoryId).get("play_last_content_id");
                  List<ContentItem> items2 = db.findContentsFiltered(category.categoryId, null, null);

                  for (ContentItem content : items2) {
                      // Only contents with a download record are cleaned up. Each one loses its
                      // download row, its bought row if bought, and four folders named by its id.
                      if (dlItemDb.hasDownloaded(content.contentsId)) {
                          dlItemDb.deleteByKey(content.contentsId);
                          if (content.isBought()) {
                              BoughtDao.getInstance(libraryFragment.context).deleteBought(content.contentsId);
                          }

                          // For content id X the folders are <external files dir>/X/, <external
                          // storage dir>/X/, <files dir>/image/X/ and <files dir>/music/X/.
                          final String folderPath1 = StringUtils.appendAll(new StringBuilder().append(libraryFragment.context.getExternalFilesDir(null)).append("/"), content.contentsId, "/");
                          AppUtils.deleteRecursively(new File(folderPath1));

                          final String folderPath2 = StringUtils.appendAll(new StringBuilder().append(AppUtils.getExternalStorageDir(libraryFragment.context)).append("/"), content.contentsId, "/");
                          AppUtils.deleteRecursively(new File(folderPath2));

                          final String folderPath3 = StringUtils.appendAll(new StringBuilder().append(libraryFragment.context.getFilesDir()).append("/image/"), content.contentsId, "/");
                          AppUtils.deleteRecursively(new File(folderPath3));

                          final String folderPath4 = StringUtils.appendAll(new StringBuilder().append(libraryFragment.context.getFilesDir()).append("/music/"), content.contentsId, "/");
                          AppUtils.deleteRecursively(new File(folderPath4));
                          if (!TextUtils.isEmpty(lastContentId) && content.contentsId.equals(lastContentId)) {
                              u0_2.u0(libraryFragment.context, content.contentsCategory);
                          }
                      }
                  }
                  
                  String[] whereArgs = {category.categoryId};
                  SQLiteDatabase database = plDb.database;
                  try {
                      // If the delete throws, setTransactionSuccessful is skipped, endTransaction
                      // rolls the delete back, and the loop moves on to the next category.
                      database.beginTransaction();
                      database.delete(plDb.tableName, "category_id = ?", whereArgs);
                      database.setTransactionSuccessful();
                  } catch (Exception e) {
                  } finally {
                      database.endTransaction();
                  }
              }

              // restart the playlist at a position that still exists
              if (libraryFragment.contentInfo != null) {
                  // Worked cases with pageState 5: a lastpos of 4 or more restarts at 0. With 3
                  // tracks left, lastpos 2 starts at 2, lastpos 3 starts at 0 and lastpos 1
                  // resumes at 1. With no tracks left, the player is released. A missing key reads
                  // as 0.
                  int lastpos = u0_2.y(libraryFragment.context).getInt("key_playing_position", 0);
                  ArrayList<ContentEntry> list = new ArrayList<>();
                  list.addAll(plDb.getTracksByPlaylist(libraryFragment.contentInfo.categoryId));

                  if (list.size() == 0) {
                      activity.release();
                  } else if (lastpos >= libraryFragment.pageState - 1) {
                      activity.startPlayer(list, 0, true);
                  } else if (lastpos == list.size() - 1) {
                      activity.startPlayer(list, list.size() - 1, true);
                  } else if (lastpos > list.size() - 1) {
                      activity.startPlayer(list, 0, true);
                  } else {
                      activity.startPlayer(list, lastpos, true);
                  }
              }

              if (enabled) {
                  u0_2.y(libraryFragment.context).edit().putString("lib_category_order_key", AppUtils.joinStrings(newCategoryOrder)).commit();
              }

              // Selection mode ends once every item has been walked, whether or not any category
              // was checked.
              libraryFragment.adapter.setSelectionMode(false);
              libraryFragment.runOnUiThread(new com.google.android.material.bottomappbar.c_2(18, this));
          }
          return;
    }
  }
}
