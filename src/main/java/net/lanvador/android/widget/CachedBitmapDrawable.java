/*
 * BitmapDrawable that registers itself under a string key in a process-wide map when constructed,
 * so getCached can return it by key. acquire and release keep a reference count, and the entry
 * leaves the map once the count falls to zero or below while the bitmap is still usable.
 */
package net.lanvador.android.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.WeakHashMap;

public class CachedBitmapDrawable extends BitmapDrawable {
  private String cacheKey;
  private boolean cacheable;
  private int refCount = 0;

  private static class DrawableCache {
    /**
     * Double-checked lazy singleton; volatile makes the fully built instance visible to other
     * threads.
     */
    private static volatile DrawableCache instance;

    private WeakHashMap<String, CachedBitmapDrawable> entries = new WeakHashMap<String, CachedBitmapDrawable>();

    /**
     * get, put and remove are static synchronized, so all map access is serialized on the
     * DrawableCache class lock.
     */
    public static synchronized CachedBitmapDrawable get(String key) {
      return getInstance().entries.get(key);
    }

    private static DrawableCache getInstance() {
      if (instance == null) {
        synchronized(DrawableCache.class) {
          if (instance == null) {
            instance = new DrawableCache();
          }
        }
      }

      return instance;
    }

    public static synchronized void put(String key, CachedBitmapDrawable drawable) {
      getInstance().entries.put(key, drawable);
    }

    public static synchronized void remove(String key) {
      getInstance().entries.remove(key);
    }
  }

  public CachedBitmapDrawable(Resources res, String key, Bitmap bitmap) {
    super(res, bitmap);
    cacheKey = key;
    cacheable = true;
    // A later drawable built with the same key replaces the earlier entry.
    DrawableCache.put(key, this);
  }

  public static CachedBitmapDrawable getCached(String key) {
    return DrawableCache.get(key);
  }

  private synchronized boolean hasValidBitmap() {
    Bitmap bitmap = getBitmap();
    return (bitmap != null) && !bitmap.isRecycled();
  }

  public void acquire() {
    if (!cacheable) {
      return;
    }

    synchronized (this) {
      ++refCount;
    }
  }

  public void release() {
    if (!cacheable) {
      return;
    }

    synchronized (this) {
      --refCount;

      // Example: two acquires and then two releases reach 0 and remove the entry, but a missing or
      // recycled bitmap keeps it in the map.
      if ((refCount <= 0) && hasValidBitmap()) {
        DrawableCache.remove(cacheKey);
      }
    }
  }
}
