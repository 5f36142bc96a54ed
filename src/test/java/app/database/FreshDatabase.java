package app.database;

/** Drops the app's database singletons, which outlive one Robolectric test, so that each test opens its own database. */
public final class FreshDatabase {
    private FreshDatabase() {
    }

    public static void open() {
        GogakuDatabaseHelper.instance = null;
        BoughtDao.instance = null;
        ContentStore.categoryStore = ContentStore.trackStore = ContentStore.favoriteStore = ContentStore.bookmarkStore = null;
        ContentsDatabase.nonUpdateInstance = ContentsDatabase.playlistInstance = ContentsDatabase.contentsInstance = ContentsDatabase.musicPlaylistInstance = null;
        ItemTable.defaultInstance = ItemTable.downloadInstance = ItemTable.musicPlaylistItemInstance = ItemTable.playlistItemInstance = null;
    }
}
