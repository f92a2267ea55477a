package com.cyreto.studentupzm.views.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory bitmap cache for Volley's ImageLoader, bounded to an eighth of the heap.
 */
public class HttpImageCache implements ImageLoader.ImageCache {

    private static HttpImageCache instance;

    private final LruCache<String, Bitmap> cache;

    private HttpImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    /**
     * HttpImageView builds a new ImageLoader for every load, so all of them share this one cache;
     * a fresh cache per call would never be hit.
     */
    public static synchronized HttpImageCache newInstance() {
        if (instance == null) {
            instance = new HttpImageCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
