package app.contentdetail;

import app.dialogs.AppUtils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;

import com.google.android.gms.internal.play_billing.u0_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.database.BoughtDao;
import app.database.ContentsDatabase;
import app.database.ItemTable;
import app.indicator.DatabaseHandle;
import app.task2.PrefKeys;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.store.PurchaseService;

public final class DownloadTask implements Runnable {

    public final PurchaseService service;
    public final String contentsId;
    public final String url;
    public final String userId;
    public final boolean isUpdate;
    public final ContentsDatabase store;
    public final ContentEntry listener;

    public DownloadTask(PurchaseService service, String contentsId, String url, String userId, boolean isUpdate, ContentsDatabase store, ContentEntry listener) {
        this.service = service;
        this.contentsId = contentsId;
        this.url = url;
        this.userId = userId;
        this.isUpdate = isUpdate;
        this.store = store;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int phase = 0;   // 0=success, 1=generic-error, 2=storage not mounted, 3=no-space
        final String dlUrl = url;

        if (service.started) {
            phase = 1;
        } else {
            final String contentsId = this.contentsId;
            ContentList queue = service.downloadQueue;

            if (contentsId != null && dlUrl != null) {
                ItemTable itemTable = ItemTable.forDownloads(service.getApplicationContext());
                boolean alreadyDownloaded = itemTable.hasDownloaded(contentsId);

                String destDir;
                if (alreadyDownloaded) {
                    phase = 0;
                } else {
                    service.downloadQueue.selectedIndex = 1;
                    service.downloadQueue.sortMode = 0;
                    service.sendDownloadingData();

                    String extState = Environment.getExternalStorageState();
                    if ("mounted".equals(extState)) {
                        destDir = service.getExternalFilesDir(null) + "/" + contentsId + "/";

                        File destDirFile = new File(destDir);
                        if (!destDirFile.exists()) {
                            String storageDir = AppUtils.getExternalStorageDir(service.getApplicationContext()) + "/" + contentsId + "/";
                            destDirFile = new File(storageDir);
                        }

                        // Clean old caches
                        String oldImage = service.getFilesDir() + "/" + "image" + "/" + contentsId + "/";
                        AppUtils.deleteRecursively(new File(oldImage));
                        String oldFeatures = service.getFilesDir() + "/" + "music" + "/" + contentsId + "/";
                        AppUtils.deleteRecursively(new File(oldFeatures));

                        URL url;
                        int responseCode;
                        int contentSize;
                        long availableSpace = 0L;
                        long blockSize = 0L;
                        boolean spaceOk = true;
                        ZipInputStream zis = null;
                        BufferedOutputStream outputStream = null;

                        try {
                            url = new URL(app.info.AppInfoUtils.resolve(dlUrl));
                            service.connection = (HttpURLConnection) url.openConnection();
                            service.connection.setRequestMethod("GET");
                            service.connection.setConnectTimeout(300000);
                            service.connection.setReadTimeout(300000);
                            service.connection.setInstanceFollowRedirects(false);
                            service.connection.setRequestProperty("User-agent", "GogakuPlayer");
                            service.connection.connect();

                            responseCode = service.connection.getResponseCode();
                            if (responseCode != 200) {
                                phase = 1;
                            } else {
                                AppUtils.deleteRecursively(destDirFile);
                                String strDownloadSize = service.connection.getHeaderField("Content-Length");
                                contentSize = Integer.parseInt(strDownloadSize);

                                // Check available space
                                Context appCtx = service.getApplicationContext();
                                int storageOption = u0_2.K(appCtx);
                                File spaceDir = AppUtils.getExternalStorageDir(appCtx);
                                if (storageOption == -1) {
                                    spaceDir = appCtx.getExternalFilesDir(null);
                                }
                                if (spaceDir != null) {
                                    StatFs stat = new StatFs(spaceDir.getAbsolutePath());
                                    blockSize = stat.getBlockSize();
                                    availableSpace = stat.getAvailableBlocks();
                                    if (blockSize * availableSpace <= (long) contentSize) {
                                        spaceOk = false;
                                    }
                                }

                                if (!spaceOk) {
                                    phase = 3;
                                } else {
                                    // Download
                                    InputStream input = service.connection.getInputStream();
                                    zis = new ZipInputStream(input);
                                    int totalRead = 0;
                                    float deltaSet = 0.0f;

                                    ZipEntry entry;
                                    String entryName;
                                    String fileDir;

                                    while ((entry = zis.getNextEntry()) != null) {
                                        entryName = entry.getName();
                                        fileDir = AppUtils.getFileName(entry.getName());
                                        File entryFile = new File(entryName);
                                        String targetPath;

                                        boolean isMedia = fileDir.equals("m4a");
                                        // Entries go to the chosen storage, or the app's external files dir
                                        Context entryCtx = service.getApplicationContext();
                                        int entryStorageOption = u0_2.K(entryCtx);
                                        File entryStorageDir = AppUtils.getExternalStorageDir(entryCtx);
                                        if (entryStorageOption == -1) {
                                            entryStorageDir = entryCtx.getExternalFilesDir(null);
                                        }
                                        if (isMedia) {
                                            targetPath = new StringBuilder()
                                                    .append(entryStorageDir)
                                                    .append("/")
                                                    .append(contentsId)
                                                    .append("/")
                                                    .append(AppUtils.toGrmPath(entryFile.getName()))
                                                    .toString();
                                        } else {
                                            targetPath = new StringBuilder()
                                                    .append(entryStorageDir)
                                                    .append("/")
                                                    .append(contentsId)
                                                    .append("/")
                                                    .append(entryFile.getName())
                                                    .toString();
                                        }

                                        File outputFile = new File(targetPath);
                                        if (outputFile.getParentFile() != null && !outputFile.getParentFile().exists()) {
                                            outputFile.getParentFile().mkdir();
                                        }

                                        outputStream = new BufferedOutputStream(new FileOutputStream(outputFile, true));
                                        byte[] chunk = new byte[1024];
                                        int bytesRead;
                                        int mediaEncMode = 0;
                                        int invertedCount = 0;
                                        boolean mediaDecryptionStarted = false;

                                        if (fileDir.equals("jpg") || fileDir.equals("png") || fileDir.equals("m4a")) {
                                            mediaEncMode = 1;
                                        } else if (fileDir.equals("html") || fileDir.equals("js") || fileDir.equals("css")) {
                                            mediaEncMode = 2;
                                        }

                                        do {
                                            bytesRead = zis.read(chunk);
                                            if (bytesRead == -1) {
                                                zis.closeEntry();
                                                outputStream.close();
                                                totalRead += outputFile.length();

                                                queue.selectedIndex = contentSize;
                                                queue.sortMode = totalRead;
                                                service.sendDownloadingData();

                                                float nextDelta = deltaSet + 0.1f;
                                                float progress = (float) totalRead / (float) contentSize;
                                                if (progress > nextDelta) {
                                                    deltaSet = nextDelta;
                                                }
                                                break;
                                            }

                                            if (mediaEncMode == 1) {
                                                // Only the first 10 bytes of media files are inverted
                                                if (!mediaDecryptionStarted) {
                                                    for (int k = 0; k < bytesRead && invertedCount < 10; k++, invertedCount++) {
                                                        byte[] dataK = chunk;
                                                        int k0 = dataK[k];
                                                        chunk[k] = (byte) ((int) ((long) k0 ^ (long) (-1)));
                                                    }
                                                    mediaDecryptionStarted = invertedCount >= 10;
                                                }
                                            } else if (mediaEncMode == 2) {
                                                // Text files have the nibbles of every non-zero byte swapped
                                                for (int k = 0; k < bytesRead; k++) {
                                                    byte val = chunk[k];
                                                    if ((char) val != '\u0000') {
                                                        chunk[k] = (byte) (((val & 0xf) << 4) + ((val & 0xff) >> 4) + (val >> 8 << 8));
                                                    }
                                                }
                                            }

                                            outputStream.write(chunk, 0, bytesRead);
                                        } while (true);
                                    }

                                    phase = spaceOk ? 0 : 3;
                                }
                            }
                        } catch (IllegalStateException | IOException | NumberFormatException exception) {
                            AppUtils.deleteRecursively(destDirFile);
                            ItemTable.forDownloads(service.getApplicationContext()).deleteByKey(contentsId);
                            phase = 1;
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                            if (zis != null) {
                                try {
                                    zis.close();
                                } catch (IOException ignored) {
                                }
                            }
                            if (service.connection != null) {
                                service.connection.disconnect();
                                service.connection = null;
                            }
                        }
                    } else {
                        phase = 2;
                    }
                }
            } else {
                phase = 1;
            }
        }

        String notificationText;
        if (phase == 0) {
            notificationText = service.getString(R.string.Download_Complete);
            dismissNonUpdate(contentsId, service);
            setBought(this.contentsId, this.isUpdate, service);

            SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) this.store.database;
            ContentValues contentValues = new ContentValues();
            contentValues.put("contentsVersion", "2.5.0");
            try {
                sqLiteDatabase.beginTransaction();
                sqLiteDatabase.update((String) this.store.tableName, contentValues, "contentsId = ?", new String[]{this.contentsId});
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception exception) {
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else if (phase == 1 || phase == 2 || phase == 3) {
            notificationText = service.getString(R.string.Download_Failed);
            if (!service.started && !AppUtils.historyIds.contains(contentsId)) {
                AppUtils.historyIds.add(contentsId);
            }
        } else {
            notificationText = "";
        }

        ContentList queue = service.downloadQueue;
        final ContentEntry listener = this.listener;
        synchronized (queue) {
            queue.items.remove(listener);
        }

        ContentList queue1 = service.downloadQueue;
        queue1.selectedIndex = 1;
        queue1.sortMode = 0;
        if (AppUtils.pendingIds.size() > 0) {
            AppUtils.pendingIds.remove(0);
        }
        if (isUpdate && AppUtils.cachedIds.size() > 0) {
            AppUtils.cachedIds.remove(0);
        }
        if (AppUtils.selectedIds.size() > 0) {
            AppUtils.selectedIds.remove(0);
        }

        service.notificationManager.cancel(5590003);
        service.sendDownloadingData();

        if (service.downloadQueue.items.size() != 0) {
            service.startNextDownload();
        } else {
            service.showDownloadNotification(service.getString(R.string.Download_All_Complete), notificationText);
            service.started = false;
            if (!service.bound) {
                service.stopSelf();
            }
        }
    }

    private void dismissNonUpdate(String contentsId, Context context) {
        String[] where_args = new String[1];
        where_args[0] = contentsId;
        DatabaseHandle nonUpdateDatabase = ContentsDatabase.getNonUpdateDatabase(context.getApplicationContext());
        SQLiteDatabase sqLiteDatabase = nonUpdateDatabase.database;
        try {
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.delete(nonUpdateDatabase.tableName, "nonUpdateContentsId = ?", where_args);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    private void setBought(String contentsId, boolean isUpdate, Context context) {
        int i;
        ItemTable itemTable = ItemTable.forDownloads(context.getApplicationContext());
        if (!itemTable.hasDownloaded(contentsId)) {
            synchronized (itemTable) {
                if (itemTable.hasDownloaded(contentsId)) {
                    itemTable.markDownloaded(contentsId);
                } else {
                    itemTable.insertDownloaded(contentsId);
                }
            }
        }
        BoughtDao boug = BoughtDao.getInstance(context.getApplicationContext());
        if (!boug.hasPendingPurchase(contentsId)) {
            if (isUpdate) {
                i = 2;
            } else {
                i = 1;
            }
            boug.saveBoughtState(i, contentsId);
        }
        addNewContent(context.getApplicationContext(), contentsId);
    }

    private void addNewContent(Context context, String contentsId) {
        SharedPreferences sharedPreferences = u0_2.A(context);
        ArrayList<String> list = new ArrayList<>();
        list.addAll(u0_2.F(context, userId));
        if (!list.contains(contentsId)) {
            list.add(contentsId);
            sharedPreferences.edit().putString(PrefKeys.keyFor("download_new", userId), AppUtils.joinStrings(list)).commit();
        }
    }
}
