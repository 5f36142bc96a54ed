/*
 * Runs one of several jobs, chosen by the int type, with the job's inputs kept in five untyped
 * Object slots that run() casts back case by case. Type 0 copies image files once per distinct
 * content id. Type 1 sets up the playlist header for selection or normal mode, and type 2 deletes
 * tracks flagged pendingDelete and saves the rest. Types 3 and 4 fetch conditional properties from
 * the measurement client, and the default branch wipes downloaded files, purchase rows, download
 * rows and playlist items. Jobs that receive an ExecutorService shut it down at or near their end,
 * so each such executor serves one job.
 */
package app.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.gms.measurement.internal.zzo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import app.account.ContentsLoader;
import app.account.DispatchRunnable;
import app.billing.sync.MenuAction;
import app.database.BoughtDao;
import app.database.ContentsDatabase;
import app.database.GogakuDatabaseHelper;
import app.database.ItemTable;
import app.dialogs.AppUtils;
import app.events.store.MultiListener;
import app.indicator.DatabaseHandle;
import app.measure.MeasurementClient;
import app.measure.MeasurementDelegate;
import app.measure.MeasurementUtils;
import app.menu.ActionClickListener;
import app.menu.PlaylistFragment;
import app.menu.PlaylistSync;
import app.menu.SongAdapter;
import app.model.Playlist;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class BackgroundTask implements Runnable
{
	// Selects which task run() performs.
	public final int type;

	/**
	 * Argument slots whose meaning depends on type and which the constructors below fill; for type
	 * 0, first is the executor, second the entry list, third the seen-id list, fourth the Context
	 * and fifth the destination path.
	 */
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
	public final Object fifth;

	/**
	 * General constructor for the types that have no dedicated one, such as 1, 2 and the default
	 * branch; callers must put each object in the slot its case casts, or run() throws
	 * ClassCastException.
	 */
	public BackgroundTask(Object first, Object second, Object third, Object fourth, Object fifth, int type)
	{
		this.type = type;

		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
	}

	/**
	 * Type 3 layout: delegate in first, name in second, metadata in third, receiver in fourth and
	 * origin in fifth.
	 */
	public BackgroundTask(MeasurementDelegate delegate, String origin, String name, zzo metadata, T_2 receiver)
	{
		this.type = 3;

		this.fifth = origin;
		this.second = name;
		this.third = metadata;
		this.fourth = receiver;
		this.first = delegate;
	}

	/**
	 * Type 4 layout: delegate in first, the result reference in second, name in third, metadata in
	 * fourth and origin in fifth; the reference is also the monitor that run() locks and notifies.
	 */
	public BackgroundTask(MeasurementDelegate delegate, AtomicReference result, String origin, String name, zzo metadata)
	{
		this.type = 4;

		this.second = result;
		this.fifth = origin;
		this.third = name;
		this.fourth = metadata;
		this.first = delegate;
	}

	public BackgroundTask(ArrayList entryList, ArrayList entryIdList, Context context, String path, ExecutorService executor)
	{
		this.type = 0;

		this.second = entryList;
		this.third = entryIdList;
		this.fourth = context;
		this.fifth = path;
		this.first = executor;
	}

	@Override
	public final void run()
	{
		// Any type value other than 0 to 4 runs the default branch.
		switch (type)
		{
			case 0:
			{
				// entryIdList works as a seen set and is changed in place, so the caller's list
				// ends up holding every content id handled; entries with ids A, B, A copy images
				// for A and for B once each.
				ArrayList entryIdList = (ArrayList) third;
				ArrayList<ContentEntry> entryList = (ArrayList<ContentEntry>) second;

				for (ContentEntry entry : entryList)
				{
					if (!entryIdList.contains(entry.contentId))
					{
						entryIdList.add(entry.contentId);
						app.base.AppUtils.copyImageFiles((Context) fourth, entry.contentId, (String) fifth);
					}
				}

				((ExecutorService) first).shutdown();
				break;
			}
			case 1:
			{
				// Type 1 expects the fragment in first, the adapter in second, the header in third
				// and the MainActivity in fourth.
				MainActivity activity = (MainActivity) fourth;
				PlaylistFragment fragment = (PlaylistFragment) first;
				SongAdapter adapter = (SongAdapter) second;
				HeaderLayout headerLayout = (HeaderLayout) third;
				// When PlaylistSync is both active and dirty, the adapter is put into selection
				// mode before the header branch is chosen below.
				if (PlaylistSync.active)
				{
					if (PlaylistSync.dirty)
					{
						adapter.setSelectionMode(true);
					}
				}

				// Each ActionClickListener receives this task, so its handlers can read the same
				// argument slots; modes 0 and 1 belong to selection mode, and 2 and 3 to normal
				// mode.
				if (adapter.selectionMode)
				{
					headerLayout.showTitleMode(fragment.context.getString(2131755155), true);
					headerLayout.setLeftButtonVisibility(View.VISIBLE);
					headerLayout.setLeftButtonText(2131755109);
					headerLayout.setLeftButtonEvent(new ActionClickListener(this, 0));
					headerLayout.setBookmarkButtonVisibility(View.GONE);
					headerLayout.setRightButtonVisibility(View.VISIBLE);
					headerLayout.setRightButtonText(2131755137);
					headerLayout.setRightButtonEvent(new ActionClickListener(this, 1));
				}
				else
				{
					// Outside selection mode the header is changed only while the current tab is
					// "tab5", compared without regard to case; on other tabs it stays as it was.
					if (activity.currentTab.equalsIgnoreCase("tab5"))
					{
						headerLayout.setTitle(fragment.playlist.name);
						activity.setupHeaderLeftButton();
						headerLayout.setRightButtonText(2131755176);
						headerLayout.setRightButtonEvent(new ActionClickListener(this, 2));
						headerLayout.setBookmarkButtonEvent(new ActionClickListener(this, 3));
					}
				}
				break;
			}
			case 2:
			{
				// Type 2 expects the fragment in first, the MainActivity in second and fourth, and
				// the adapter in third; the activity's connection becomes fragment.item.
				SongAdapter adapter = (SongAdapter) third;
				PlaylistFragment fragment = (PlaylistFragment) first;
				fragment.item = ((MainActivity) second).connection;

				ItemTable playlistItemTable = ItemTable.forPlaylistItems(fragment.context);
				if (fragment.item != null) {
					playlistItemTable.getTracksByPlaylist(fragment.item.categoryId).size();
				}

				// Collects the downloadId of each kept entry in adapter order; entries that are
				// null or have an empty downloadId are neither deleted nor kept.
				ArrayList<String> remainingTrackIds = new ArrayList<>();

				for (ContentEntry entry : (List<ContentEntry>) adapter.songs)
				{
					if (entry == null) continue;
					if (TextUtils.isEmpty(entry.downloadId)) continue;

					// Flagged entries are deleted from the playlist item table one at a time, and
					// unflagged ones are kept.
					if (entry.pendingDelete)
					{
						ContentEntry item = ((MainActivity) fourth).connection;

						if (item != null && !TextUtils.isEmpty(item.categoryId))
						{
							entry.categoryId.equals(item.categoryId);
						}

						playlistItemTable.deleteTrack(entry);
					}
					else
					{
						remainingTrackIds.add(entry.downloadId);
					}
				}

				// u0_2.j0 receives the playlist id with only the surviving ids, so for tracks a,
				// b, c where b is flagged it gets [a, c].
				u0_2.j0(fragment.context, fragment.playlist.id, remainingTrackIds);

				// Selection mode is turned off and the fragment's executor is shut down before the
				// follow-up MultiListener is posted.
				adapter.setSelectionMode(false);
				fragment.executor.shutdown();

				fragment.postAction(new MultiListener(3, this));
				break;
			}
			case 3:
			{
				// Starts empty so that the finally block still delivers a list to the receiver
				// when the client is missing or the remote call throws.
				ArrayList elements = new ArrayList<>();

				try {
					MeasurementClient client = ((MeasurementDelegate) first).client;
					if (client != null)
					{
						elements = MeasurementUtils.parseConditionalProperties(client.fetchConditionalProperties((String) fifth, (String) second, (zzo) third));
						((MeasurementDelegate) first).signalCompletion();
					}
					else
					{
						((MeasurementDelegate) first).getLogger().reporter.warn("Failed to get conditional properties; not connected to service", fifth, second);
					}
				} catch (RemoteException ex) {
					((MeasurementDelegate) first).getLogger().reporter.error("Failed to get conditional properties; remote exception", fifth, second, ex);
				} finally {
					((MeasurementDelegate) first).getPropertyStore().deliver((T_2) fourth, elements);
				}
				break;
			}
			case 4:
			{
				// Locking the result reference is needed for the notify in finally, which Java
				// allows only while the object's monitor is held; finally wakes a waiter after
				// success, a missing client or a RemoteException alike.
				synchronized (second) {
					try {
						MeasurementClient client = ((MeasurementDelegate) first).client;
						if (client != null) {
							List fetchedProperties;
							if (TextUtils.isEmpty(null)) {
								fetchedProperties = client.fetchConditionalProperties((String) fifth, (String) third, (zzo) fourth);
							} else {
								fetchedProperties = client.fetchConditionalPropertiesWithOrigin(null, (String) fifth, (String) third);
							}

							((AtomicReference) second).set(fetchedProperties);
							((MeasurementDelegate) first).signalCompletion();
						} else {
							((MeasurementDelegate) first).getLogger().reporter.error("(legacy) Failed to get conditional properties; not connected to service", null, fifth, third);
							((AtomicReference) second).set(Collections.emptyList());
						}
					} catch (RemoteException ex) {
						((MeasurementDelegate) first).getLogger().reporter.error("(legacy) Failed to get conditional properties; remote exception", null, fifth, ex);
						((AtomicReference) second).set(Collections.emptyList());
					} finally {
						((AtomicReference) second).notify();
					}
				}
				break;
			}
			default:
			{
				// The default branch expects the ContentsLoader in first and the MainActivity in
				// second.
				MainActivity activity = (MainActivity) second;

				MenuAction.STOP_DOWNLOAD.getClass();

				// When a messenger exists, a Message with what set to 4 is sent to it; any failure
				// while sending is swallowed so that the cleanup below still runs.
				if (activity.messenger != null) {
					try {
						Message message = new Message();
						message.what = 4;
						activity.messenger.send(message);
					} catch (Exception ex) {
					}
				}

				ContentsLoader contentsLoader = (ContentsLoader) first;

				u0_2.g0(contentsLoader.context, null);
				u0_2.h0(contentsLoader.context, null);
				u0_2.f0(contentsLoader.context, null);

				Context context = contentsLoader.context;
				String userId = u0_2.v(context);
				// u0_2.t0 runs only for a non-empty user id that u0_2.u0 accepts.
				if (!TextUtils.isEmpty(userId) && u0_2.u0(context, userId))
				{
					u0_2.t0(context);
				}

				Context context3 = contentsLoader.context;

				ItemTable itemTable = ItemTable.forDownloads(context3);
				DatabaseHandle contentsDatabase = ContentsDatabase.getContentsDatabase(context3);
				// For each downloaded id, its contentsCategory is looked up so that the category's
				// download_new preference can be removed; ids whose lookup throws or finds no row
				// keep an empty category and are skipped.
				ArrayList downloadedIds = itemTable.getDownloadedIds();

				int count = downloadedIds.size();
				for (int i = 0; i < count; i++)
				{
					String id = (String) downloadedIds.get(i);
					String category = "";
					Cursor cursor = null;

					try
					{
						SQLiteDatabase database = GogakuDatabaseHelper.readableDb(contentsDatabase.context);

						String key;
						String[] keyValue;
						// An empty id drops the WHERE clause, so the query reads every row of the
						// table.
						if (TextUtils.isEmpty(id))
						{
							key = null;
							keyValue = null;
						}
						else
						{
							keyValue = new String[] {id};
							key = "contentsId = ?";
						}
						cursor = database.query(contentsDatabase.tableName, new String[] {"contentsCategory"}, key, keyValue, null, null, null);

						// When several rows match, the loop keeps the category from the last row
						// read.
						while (cursor.moveToNext())
						{
							category = cursor.getString(cursor.getColumnIndex("contentsCategory"));
						}
					}
					catch (Exception ex)
					{
					}
					finally
					{
						// The cursor is closed even when the query or read throws, because the
						// exception is swallowed above.
						if (cursor != null)
						{
							cursor.close();
						}
					}

					if (category.equalsIgnoreCase(""))
					{
						continue;
					}

					SharedPreferences prefs = u0_2.A(context3);
					SharedPreferences.Editor editor = prefs.edit();
					// For category C the removed key is "download_newC"; commit writes the change
					// synchronously before u0_2.v0 is called with the category and id.
					editor.remove("download_new" + category);
					editor.commit();

					u0_2.v0(context3, category, id);
				}

				BoughtDao boughtDao = BoughtDao.getInstance(contentsLoader.context);
				boughtDao.deleteAll();

				ItemTable itemTable2 = ItemTable.forDownloads(contentsLoader.context);
				// Ids are read again from the download table before that table is cleared below,
				// because the directories to delete can be found only through these ids.
				ArrayList downloadedIds2 = itemTable2.getDownloadedIds();

				Context context4 = contentsLoader.context;

				int count2 = downloadedIds2.size();
				for (int i = 0; i < count2; i++)
				{
					String id = (String) downloadedIds2.get(i);
					// Each id has up to four directories to remove; for id X these are the
					// external files dir /X/, the external storage dir /X/, files dir /image/X/
					// and files dir /music/X/.
					String dir = context4.getExternalFilesDir(null) + "/" + id + "/";
					File file = new File(dir);
					AppUtils.deleteRecursively(file);

					File externalStorageDir = AppUtils.getExternalStorageDir(context4);
					dir = externalStorageDir + "/" + id + "/";
					File file2 = new File(dir);
					AppUtils.deleteRecursively(file2);

					String filesDir = context4.getFilesDir() + "/image/" + id + "/";
					File file3 = new File(filesDir);
					AppUtils.deleteRecursively(file3);

					String filesDir2 = context4.getFilesDir() + "/music/" + id + "/";
					File file4 = new File(filesDir2);
					AppUtils.deleteRecursively(file4);
				}

				SQLiteDatabase sqLiteDatabase = itemTable2.database;
				try {
					// All download rows are deleted in one transaction; if delete throws, the
					// exception is swallowed, setTransactionSuccessful is skipped and
					// endTransaction rolls the delete back.
					sqLiteDatabase.beginTransaction();
					sqLiteDatabase.delete(itemTable2.tableName, null, null);
					sqLiteDatabase.setTransactionSuccessful();
				} catch (Exception ex) {
				} finally {
					sqLiteDatabase.endTransaction();
				}

				ContentsDatabase playlistDatabase = ContentsDatabase.getPlaylistDatabase(contentsLoader.context);
				ItemTable itemTable3 = ItemTable.forPlaylistItems(contentsLoader.context);
				ArrayList playlists = playlistDatabase.getPlaylists();

				Playlist playlist2;
				int count3 = playlists.size();
				// Each playlist goes to u0_2.j0 with a null id list and then has its items deleted
				// from the playlist item table; this loop does not delete the playlists
				// themselves.
				for (int i = 0; i < count3; i++)
				{
					playlist2 = (Playlist) playlists.get(i);
					u0_2.j0(contentsLoader.context, playlist2.id, null);
					itemTable3.deleteByPlaylist(playlist2);
				}

				u0_2.q0(contentsLoader.context);

				// The DispatchRunnable is queued on the activity's UI thread, and the loader's
				// executor is shut down only after that.
				activity.runOnUiThread(new DispatchRunnable(1, this));
				((ExecutorService) contentsLoader.executor).shutdown();
				break;
			}
		}
	}
}
