/*
 * A single Runnable that holds three untyped arguments and a type code. run() uses the code to
 * pick one of eight jobs: handling a messaging intent, loading emoji font metadata, chaining a
 * billing task, syncing playlists, removing a dialog, checking version info, deleting checked
 * favorites, or refreshing the now-playing row. Each case casts first, second and third to its own
 * types. A caller that passes mismatched objects for the chosen code gets a ClassCastException
 * from run().
 */
package app.messaging2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import app.adapter.ReceiptRequestHandler;
import app.base.AppUtils;
import app.billing.sync.TabChangeListener;
import app.bookmarks.ContentEntry;
import app.database.ContentStore;
import app.dialogs.MessageDialogFragment;
import app.emoji.DelayedPost;
import app.emoji.RefreshListener;
import app.fontload.FontLoaderConfig;
import app.fontload.FontMetadataLoader;
import app.fontload.LoaderCallbackAdapter;
import app.fontload.MetadataLoader;
import app.fontprovider.FontProviderConfigs;
import app.indicator.DatabaseHandle;
import app.loading.LoadCallback;
import app.menu.PlaylistSync;
import app.playlist2.PlaylistAdapter;
import app.playlist2.PlaylistFragment;
import app.playlist2.Song;
import app.sales.SalesUpdater;
import app.task2.TaskResultForwarder;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import jp.co.pelrono.gogakuplayer.base.ConnectPlayerActivity;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.info.InfoDialog;

public final class MessagingTask implements Runnable {

	/**
	 * Codes 0 to 6 select named cases; any other value runs the default now-playing refresh.
	 */
	public final int taskType;
	public final Object first;
	public final Object second;
	public final Object third;

	public MessagingTask(Object first, Object second, Object third, int taskType) {
		this.taskType = taskType;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void run() {
		switch (this.taskType) {
			case 0:
				EnhancedIntentService enhancedIntentService = (EnhancedIntentService) this.first;
				Intent intent = (Intent) this.second;
				com.google.android.gms.tasks.TaskCompletionSource resultCallback = (com.google.android.gms.tasks.TaskCompletionSource) this.third;
				int i = EnhancedIntentService.o;
				try {
					enhancedIntentService.c(intent);
				} finally {
					// Completing in finally means waiters on the task are released even when c
					// throws; the exception still propagates out of run().
					resultCallback.setResult(null);
				}
				break;
			case 1:
				SalesUpdater salesUpdater = (SalesUpdater) this.first;
				LoadCallback loadCallback = (LoadCallback) this.second;
				ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
				try {
					FontLoaderConfig config = FontProviderConfigs.create(salesUpdater.context);
					// A null config means no font provider is available; the exception is caught
					// below and reported like any other failure.
					if (config == null) {
						throw new RuntimeException("EmojiCompat font provider not available on this device.");
					}
					FontMetadataLoader loader = (FontMetadataLoader) config.loader;
					synchronized (loader.lock) {
						// The executor is assigned under the loader's own lock before load is
						// called, so the loader sees it when loading starts.
						loader.executor = threadPoolExecutor;
					}
					((MetadataLoader) config.loader).load(new LoaderCallbackAdapter(loadCallback, threadPoolExecutor));
				} catch (Throwable error) {
					// Any failure, including the missing provider, goes to the callback, and the
					// pool is shut down because no load will use it.
					loadCallback.onFailed(error);
					threadPoolExecutor.shutdown();
				}
				break;
			case 2:
				com.android.billingclient.api.m_2 callable = (com.android.billingclient.api.m_2) this.first;
				Executor executor = (Executor) this.second;
				com.google.android.gms.tasks.TaskCompletionSource resultCallback2 = (com.google.android.gms.tasks.TaskCompletionSource) this.third;
				// The callable's task continues on the given executor, and its outcome is
				// forwarded to resultCallback2; if call() itself throws, the exception is set
				// directly.
				try {
					((com.google.android.gms.tasks.Task) callable.call()).continueWith(executor, new TaskResultForwarder(resultCallback2, 2));
				} catch (Exception e) {
					resultCallback2.setException(e);
				}
				break;
			case 3:
				TabChangeListener tabChangeListener = (TabChangeListener) this.first;
				FragmentManager listItem = (FragmentManager) this.second;
				MessageDialogFragment messageDialogFragment = (MessageDialogFragment) this.third;
				MainActivity mainActivity = tabChangeListener.activity;
				int i2 = MainActivity.NO_VALUE;
				// The sync runs on this worker thread; only the dialog update is posted to the UI
				// thread.
				PlaylistSync.syncTracks(mainActivity.context);
				PlaylistSync.setActive(true);
				mainActivity.runOnUiThread(new DelayedPost(listItem, 8, messageDialogFragment));
				break;
			case 4:
				FragmentManager listItem2 = (FragmentManager) this.first;
				MessageDialogFragment messageDialogFragment2 = (MessageDialogFragment) this.second;
				HeaderLayout headerLayout = (HeaderLayout) this.third;
				AppUtils.removeFragment(listItem2, messageDialogFragment2);
				headerLayout.setRightButtonEnabled(true);
				break;
			case 5:
				InfoDialog infoDialog = (InfoDialog) this.first;
				Context context = (Context) this.second;
				FragmentManager fragment = (FragmentManager) this.third;
				int i3 = InfoDialog.NO_REQUEST;
				ReceiptRequestHandler receiptRequestHandler = new ReceiptRequestHandler(2);
				receiptRequestHandler.reset();
				// Only status 200 goes on; any other status returns without touching the dialog.
				if (receiptRequestHandler.load(context, fragment, true) == 200) {
					MetadataRepo tripleHolder = (MetadataRepo) receiptRequestHandler.result;
					infoDialog.url = (String) tripleHolder.storeUrl;
					AppUtils.checkPlayServicesVersion(context, infoDialog.getSupportFragmentManager(), (String) tripleHolder.forcedVersion, (String) tripleHolder.recommendedVersion, (String) tripleHolder.version);
					break;
				} else {
					return;
				}
			case 6:
				PlaylistFragment playlistFragment = (PlaylistFragment) this.first;
				ConnectPlayerActivity connectPlayerActivity = (MainActivity) this.second;
				FragmentManager fragment3 = (FragmentManager) this.third;
				// This flag picks the favorites set: rows whose speechRate is "speechRateList", or
				// rows where it is null. It also picks which preference key stores the order.
				boolean useSpeechRate = u0_2.u(playlistFragment.context);
				DatabaseHandle favoriteStore = ContentStore.getFavoriteStore(playlistFragment.context);
				ArrayList arrayList = new ArrayList();
				for (Song song : playlistFragment.adapter.items) {
					if (song != null && !TextUtils.isEmpty(song.path)) {
						// Checked songs are deleted; unchecked ones keep their albumKey in list
						// order. For items A (checked), B, C, A's rows are deleted and the saved
						// order lists B's and C's keys.
						if (song.checked) {
							ContentEntry myConnect = connectPlayerActivity.connection;
							if (myConnect != null && myConnect.pendingDelete) {
								connectPlayerActivity.release();
							}
							String path = song.path;
							SQLiteDatabase sQLiteDatabase = favoriteStore.database;
							String selection;
							String[] selectionArgs;
							if (useSpeechRate) {
								selection = "musicData = ? AND speechRate = ?";
								selectionArgs = new String[]{path, "speechRateList"};
							} else {
								selection = "musicData = ? AND speechRate is null";
								selectionArgs = new String[]{path};
							}
							try {
								sQLiteDatabase.beginTransaction();
								sQLiteDatabase.delete(favoriteStore.tableName, selection, selectionArgs);
								sQLiteDatabase.setTransactionSuccessful();
							} catch (Exception e2) {
							} finally {
								sQLiteDatabase.endTransaction();
							}
						} else {
							arrayList.add(song.albumKey);
						}
					}
				}
				if (useSpeechRate) {
					// commit() writes synchronously, so the new order is stored before the
					// executor is shut down and the refresh is posted.
					u0_2.y(playlistFragment.context).edit().putString("lib_favorite_speech_rate_order_key", app.dialogs.AppUtils.joinLongs(arrayList)).commit();
				} else {
					u0_2.y(playlistFragment.context).edit().putString("lib_favorite_order_key", app.dialogs.AppUtils.joinLongs(arrayList)).commit();
				}
				// Selection mode ends only after every deletion and the order write have finished.
				playlistFragment.adapter.setSelecting(false);
				playlistFragment.executor.shutdown();
				playlistFragment.postToMain(new RefreshListener(playlistFragment, 15, fragment3));
				break;
			default:
				PlaylistFragment playlistFragment2 = (PlaylistFragment) this.first;
				ConnectPlayerActivity connectPlayerActivity2 = (MainActivity) this.second;
				AbsListView listView = (ListView) this.third;
				PlaylistAdapter placeAdapter = playlistFragment2.adapter;
				// The adapter's now-playing entry is pointed at the activity's current connection,
				// then the list is redrawn to show it.
				placeAdapter.nowPlaying = connectPlayerActivity2.connection;
				placeAdapter.notifyDataSetChanged();
				listView.invalidateViews();
				break;
		}
	}
}
