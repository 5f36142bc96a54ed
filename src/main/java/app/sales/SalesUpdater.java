/*
 * Keeps a Context and uses it to store catalogue data and answer package queries. onLoaded writes
 * one loaded category, its content header and track list, and queues a downloaded content again
 * when its update stamp changes. fetchCategoryUpdates asks CategoryLoader for categories changed
 * since a stored stamp, rewrites the matching rows of the categorys table inside one transaction,
 * and stores the new stamp only after that transaction commits. load starts a background task on a
 * one-thread pool, and the remaining methods wrap PackageManager and Binder lookups for the stored
 * context.
 */
package app.sales;

import app.adapter.CategoryLoader;
import app.adapter.CategoryResult;
import app.adapter.LoadListener;

import app.content.ContentIds;

import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.database.GogakuDatabaseHelper;
import app.database.ItemTable;

import app.dialogs.AppUtils;

import app.fontload.MetadataLoader;
import app.emoji.NamedThreadFactory;

import app.guard.Guard;

import app.loading.LoadCallback;

import app.messaging2.MessagingTask;

import app.model.Category;
import app.model.ContentItem;

import app.platform.InstantAppCheck;

import app.text.StringUtils;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Binder;
import android.util.Pair;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SalesUpdater implements MetadataLoader, LoadListener {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread an instance
     * whose context is not yet visible.
     */
    public static volatile SalesUpdater instance;
    public Context context;

    /**
     * Stores the given context as is; the byte argument only selects this overload.
     */
    public SalesUpdater(Context context, byte dummy) {
        this.context = context;
    }

    /**
     * Keeps the application context, never the given one. Mode 3 passes both contexts through
     * Guard.notNull first; any other mode calls getApplicationContext directly, so a null context
     * fails there.
     */
    public SalesUpdater(Context context, int mode) {
        switch (mode) {
            case 3: {
                Guard.notNull(context);
                Context applicationContext = context.getApplicationContext();
                Guard.notNull(applicationContext);
                this.context = applicationContext;
                return;
            }
            default:
                this.context = context.getApplicationContext();
                return;
        }
    }

    public SalesUpdater() {}

    /**
     * Only the first call's context is kept, stored as given rather than as its application
     * context; later calls ignore their argument.
     */
    public static SalesUpdater getInstance(Context context0) {
        if(instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (SalesUpdater.class) {
                if(instance == null) {
                    SalesUpdater updater = new SalesUpdater();
                    updater.context = context0;
                    instance = updater;
                }
            }
        }
        return instance;
    }

    @Override  // app.adapter.LoadListener
    public final void onLoaded(CategoryResult result) {
        Context context = this.context;
        ContentItem header = result.header;
        ArrayList tracks = result.items;
        // Header, items and title must all be non-null, or nothing is written.
        if(header != null) {
            if(tracks != null) {
                if(result.title != null) {
                    Category category = new Category();
                    category.categoryId = header.contentsCategory;
                    category.categoryName = header.contentsCategoryTitle;
                    category.categorySubtitle = header.contentsCategorySubTitle;
                    // categoryUpdate is saved empty for a category built from a single load.
                    category.categoryUpdate = "";
                    ContentStore.getCategoryStore(context).saveCategory(category, result.title, AppUtils.getUtcTimeMillis());
                    ContentsDatabase.getContentsDatabase(context).saveContents(result.header, result.title);
                    ContentStore.getTrackStore(context).replaceTracks(result.header.contentsId, tracks);
                    ContentItem contentItem = result.header;
                    // A downloaded content whose known stamp changed waits in nonUpdateContents
                    // for UpdateDlgActivity, no longer counted as downloaded so that its package
                    // is fetched again.
                    String knownUpdate = u0_2.M(context).getString("content_update_" + contentItem.contentsId, "");
                    // An empty stored value means no stamp was seen yet, so the first load of a
                    // content never queues it; an unchanged stamp skips the queue too.
                    if (!knownUpdate.isEmpty() && !knownUpdate.equals(contentItem.contentsUpdate)) {
                        ContentValues row = new ContentValues();
                        row.put("timestamp", AppUtils.getUtcTimeMillis());
                        row.put("nonUpdateContentsId", contentItem.contentsId);
                        GogakuDatabaseHelper.writableDb(context).insert("nonUpdateContents", null, row);
                        ItemTable.forDownloads(context).deleteByKey(contentItem.contentsId);
                    }
                    u0_2.o0(context, contentItem.contentsId, contentItem.contentsUpdate);
                }
            }
        }
    }

    @Override  // app.fontload.MetadataLoader
    public final void load(LoadCallback callback) {
        // Core size 0 with an unbounded queue keeps the pool at one thread, so queued tasks run
        // one at a time, and allowCoreThreadTimeOut lets that thread end after 15 idle seconds.
        // Each call builds its own pool and hands it to the task.
        ThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new MessagingTask(this, callback, threadPoolExecutor, 1));
    }

    /**
     * Argument order is flags first, package name second, the reverse of PackageManager; an
     * unknown package throws NameNotFoundException.
     */
    public final ApplicationInfo getApplicationInfo2(int flag, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.context.getPackageManager();
        return packageManager.getApplicationInfo(packageName, flag);
    }

    /**
     * Same argument order as getApplicationInfo2: flags first, then the package name.
     */
    public final PackageInfo getPackageInfo2(int flag, String s) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.context.getPackageManager();
        return packageManager.getPackageInfo(s, flag);
    }

    public final boolean isCallerInstantApp() {
        Context context = this.context;
        // Outside a binder call, or when this app's own uid is the caller, the calling uid equals
        // ours, so the check is on this app itself.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppCheck.isInstantApp(context);
        }
        // Checking another caller needs PackageManager.isInstantApp(String), present from Android
        // O; older releases and uids with no package name give false.
        if (PlatformVersion.isAtLeastO()) {
            PackageManager packageManager = context.getPackageManager();
            int callingUid = Binder.getCallingUid();
            String nameForUid = packageManager.getNameForUid(callingUid);
            if (nameForUid != null) {
                return packageManager.isInstantApp(nameForUid);
            }
        }

        return false;
    }

    /**
     * Returns null when the load does not answer 200, and the fetched list otherwise, even when it
     * is empty or the end-sale save fails. verType "end_sale" selects the end-sale stamp, query
     * flag and rows; any other value selects the on-sale ones. Example: with no stored end-sale
     * stamp the query is dt=00000000000000&end=1. A null verType throws at the first equals.
     */
    public final ArrayList fetchCategoryUpdates(String verType) {

        int i = 0;

        ArrayList categories = null;

        StringBuilder parameters = new StringBuilder();
        parameters.append("dt=");

        Context context = this.context;
        if (!verType.equals("end_sale")) {
            String lastUpdate = u0_2.M(context).getString("categoryUpdate", "00000000000000");
            parameters.append(lastUpdate);
        } else {
            String lastEndSales = u0_2.M(context).getString("endSalesCategoryUpdate", "00000000000000");
            parameters.append(lastEndSales);
            parameters.append("&end=1");
        }

        CategoryLoader categoryLoader = new CategoryLoader();
        categoryLoader.reset();

        // Any status other than 200 returns before the database or the stored stamps are touched.
        if (categoryLoader.load(this.context, null, false, parameters.toString()) != 200) {
            return categories;
        }

        categories = categoryLoader.categories;
        // An empty list changes nothing, neither tables nor stamp, so the next call asks from the
        // same stamp.
        if(categories.size() > 0) {

            if (verType.equals("end_sale")) {

                SQLiteStatement stmt = null;
                ArrayList downloadIds;
                String keptCategoryId;

                SQLiteDatabase writeDb = GogakuDatabaseHelper.writableDb(context);

                // endTransaction in finally rolls back every statement below unless
                // setTransactionSuccessful was reached.
                try{
                    writeDb.beginTransaction();
                    ItemTable dlDb = ItemTable.forDownloads(context);

                    // get all unique dl categories
                    ArrayList dlCategories = new ArrayList();
                    downloadIds = dlDb.getDownloadedIds();
                    for(Object id : downloadIds){

                        String tmp = ContentIds.categoryOf(context, (String) id);
                        if(!dlCategories.contains(tmp)){
                            dlCategories.add(tmp);
                        }
                    }

                    // Drops downloaded categories still present in the end-sale list, leaving
                    // those that vanished from it. Example: downloads in A, B and C with B in the
                    // list leave A and C, whose end_sale rows become outside_sale below.
                    for(Object kept : categories){
                        keptCategoryId = ((Category) kept).categoryId;
                        if(dlCategories.contains(keptCategoryId)){
                            dlCategories.remove(keptCategoryId);
                        }
                    }

                    if(dlCategories.size() != 0){
                        keptCategoryId = "";
                        for(i = 0; i < dlCategories.size(); i++) {
                            if(i != 0){
                                keptCategoryId = keptCategoryId + ", ";
                            }
                            // quotes are doubled so an id cannot break out of the SQL literal
                            keptCategoryId = keptCategoryId + "'" + String.valueOf(dlCategories.get(i)).replace("'", "''") + "'";
                        }

                        // Only rows still marked end_sale change, so rows with those ids in
                        // another status keep it.
                        writeDb.execSQL("UPDATE categorys SET status = 'outside_sale' WHERE categoryId IN (" + keptCategoryId + ") AND status = 'end_sale'");
                    }

                    ContentStore categoryStore = ContentStore.getCategoryStore(context);
                    // Sync orders are read before the delete so each reinserted category can keep
                    // its previous order value.
                    ArrayList syncOrders = categoryStore.getSyncOrders(categoryStore.getCategoryIdsByStatus("end_sale"));
                    // Every end_sale row is dropped and rebuilt from the fetched list; rows just
                    // set to outside_sale survive the delete.
                    writeDb.execSQL("DELETE FROM categorys WHERE status = 'end_sale'");
                    // Column 1 is never bound, so it is inserted as NULL; the compiled statement
                    // keeps its bindings between executeInsert calls.
                    stmt = writeDb.compileStatement("insert into categorys values (?,?,?,?,?,?,?,?,?);");

                    for(i = 0; i < categories.size(); i++) {

                        Category category = (Category) categories.get(i);
                        // Categories with an empty id are skipped and get no row.
                        if(!category.categoryId.equals("")){
                            // Each row gets the current UTC time at its own insert.
                            stmt.bindLong(2, AppUtils.getUtcTimeMillis());
                            stmt.bindString(3, category.categoryId);
                            stmt.bindString(4, category.categoryName);
                            stmt.bindString(5, category.categorySubtitle);
                            stmt.bindBlob(6, AppUtils.bitmapToPngBytes(category.thumbnail));
                            stmt.bindString(7, category.categoryUpdate);
                            stmt.bindString(8, "end_sale");
                            // Ids match ignoring case. With a non-empty order list, an unmatched
                            // category ends up with 0, since every miss before a match binds 0.
                            Iterator it = syncOrders.iterator();

                            while(it.hasNext()) {
                                Object entry = it.next();
                                if(category.categoryId.equalsIgnoreCase((String)((Pair)entry).first)) {
                                    stmt.bindLong(9, ((Long)((Pair)entry).second).longValue());
                                    break;
                                }

                                stmt.bindLong(9, 0L);
                            }

                            stmt.executeInsert();
                        }
                    }

                    LoadCallback.saveCategoryItems(writeDb, categories);

                    writeDb.setTransactionSuccessful();
                } catch(Exception e) {
                    // On any failure the transaction rolls back in finally and the fetched list is
                    // still returned.
                    return categories;
                } finally {
                    if (stmt != null) stmt.close();
                    writeDb.endTransaction();
                }

                // The timestamp is stored only once the transaction has committed. A failed save
                // returns above without it, so the next call fetches the same changes again.
                String endSalesUpdate = categoryLoader.lastUpdate;
                u0_2.M(context).edit().putString("endSalesCategoryUpdate", endSalesUpdate).commit();

            } else {

                ContentStore categoryStore = ContentStore.getCategoryStore(context);
                new ArrayList();
                ArrayList updateIds = new ArrayList();
                ArrayList endedIds = new ArrayList();
                // Read before any change, to find which on-sale categories the update no longer
                // lists.
                ArrayList storedIds = categoryStore.getCategoryIdsByStatus("now_on_sale");

                for(i = 0; i < categories.size(); i++) {
                    updateIds.add(((Category)categories.get(i)).categoryId);
                }

                // stored categories that are missing from the update
                for(i = 0; i < storedIds.size(); i++) {
                    String storedId = (String)storedIds.get(i);
                    if(!updateIds.contains(storedId)) {
                        endedIds.add(storedId);
                    }
                }

                // Example: stored A, B, C and fetched B, C, D give endedIds [A] and endedList 'A';
                // several ids are joined with ", ".
                int endedCount = endedIds.size();
                String endedList = "";
                if(endedCount != 0) {
                    for(i = 0; i < endedIds.size(); i++) {
                        if(i != 0) {
                            endedList = StringUtils.concat(endedList, ", ");
                        }
                        // quotes are doubled so an id cannot break out of the SQL literal
                        endedList = StringUtils.appendAndBuild(StringUtils.newBuilder(endedList, "'"), String.valueOf(endedIds.get(i)).replace("'", "''"), "'");
                    }
                }

                SQLiteStatement stmt = null;
                SQLiteDatabase writeDb = GogakuDatabaseHelper.writableDb(context);

                // Unlike the end-sale branch there is no catch: a failure rolls back, the
                // exception reaches the caller, and the stamp below is not written.
                try {
                    writeDb.beginTransaction();
                    // Ended categories and their contents move from now_on_sale to end_sale before
                    // the delete, so they survive it.
                    writeDb.execSQL("UPDATE categorys SET status = 'end_sale' WHERE categoryId IN (" + endedList + ") AND status = 'now_on_sale'");
                    writeDb.execSQL("UPDATE contents SET status = 'end_sale' WHERE contentsCategory IN (" + endedList + ") AND status = 'now_on_sale'");
                    // Read after the status change and before the delete, so the orders cover only
                    // categories still marked now_on_sale.
                    ArrayList syncOrders = categoryStore.getSyncOrders(categoryStore.getCategoryIdsByStatus("now_on_sale"));
                    // All remaining now_on_sale rows are rebuilt from the fetched list, which also
                    // adds new ids such as D.
                    writeDb.execSQL("DELETE FROM categorys WHERE status = 'now_on_sale'");
                    stmt = writeDb.compileStatement("insert into categorys values (?,?,?,?,?,?,?,?,?);");

                    for(i = 0; i < categories.size(); i++) {

                        Category category = (Category)categories.get(i);
                        String release = category.categoryId;
                        if(!release.equals("")) {
                            stmt.bindLong(2, AppUtils.getUtcTimeMillis());
                            stmt.bindString(3, release);
                            stmt.bindString(4, category.categoryName);
                            stmt.bindString(5, category.categorySubtitle);
                            stmt.bindBlob(6, AppUtils.bitmapToPngBytes(category.thumbnail));
                            stmt.bindString(7, category.categoryUpdate);
                            stmt.bindString(8, "now_on_sale");
                            // Same order lookup as the end-sale branch: case-insensitive id match,
                            // and 0 for an unmatched category when orders exist.
                            Iterator it = syncOrders.iterator();

                            while(it.hasNext()) {
                                Object entry = it.next();
                                if(category.categoryId.equalsIgnoreCase((String)((Pair)entry).first)) {
                                    stmt.bindLong(9, ((Long)((Pair)entry).second).longValue());
                                    break;
                                }

                                stmt.bindLong(9, 0L);
                            }

                            stmt.executeInsert();
                        }
                    }

                    LoadCallback.saveCategoryItems(writeDb, categories);

                    writeDb.setTransactionSuccessful();
                } finally {
                    if (stmt != null) stmt.close();
                    writeDb.endTransaction();
                }

                // Reached only after a committed transaction, so a failure leaves the old stamp
                // and the next call fetches the same changes.
                String onSaleUpdate = categoryLoader.lastUpdate;
                u0_2.M(context).edit().putString("categoryUpdate", onSaleUpdate).commit();
            }
        }

        return categories;

    }

}
