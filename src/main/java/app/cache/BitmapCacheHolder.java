/*
 * Builds one shared holder at class load, whose bitmap cache is capped at 1024 * 1024 * 2 =
 * 2,097,152 bytes.
 */
package app.cache;

public final class BitmapCacheHolder {
  public static final BitmapCacheHolder instance;
  public BitmapLruCache bitmapCache;

  static {
    BitmapCacheHolder holder = new BitmapCacheHolder();
    holder.bitmapCache = new BitmapLruCache(1024 * 1024 * 2);
    instance = holder;
  }
}
