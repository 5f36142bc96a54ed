/*
 * An LRU cache of bitmaps that charges each entry its row bytes times its height against the
 * maximum size.
 */
package app.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public final class BitmapLruCache extends LruCache {
  @Override
  public final int sizeOf(Object key, Object value) {
    Bitmap bitmap = (Bitmap) value;
    final int sizeOf = bitmap.getRowBytes() * bitmap.getHeight();
    return sizeOf;
  }

  public BitmapLruCache(int maxSize) {
    super(maxSize);
  }
}
