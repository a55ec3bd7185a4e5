/*
 * Decodes asset files one at a time on a background thread and posts each result back through the
 * main-thread handler. There the result enters the cache before the callback sees it. A null
 * return from loadDrawable means a decode was queued. The callback then delivers the drawable
 * later, or never if the asset cannot be read or decoded.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images as drawables: decoded off the main thread, handed to the callback on it,
 * and cached by asset path. One instance serves the application.
 */
public final class ImageLoader {

    public interface ImageLoadCallback {
        void onImageLoaded(BitmapDrawable bitmap);
    }

    /**
     * Rebuilt whenever a different application context is passed, which also discards the old
     * cache and executor.
     */
    private static ImageLoader instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Capacity is an eighth of the heap limit in bytes, and sizeOf counts each bitmap's bytes.
     * With a 256 MB limit, the cache holds about 32 MB of pixels.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // Comparing the application context, not the caller's, keeps one loader across activities.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting a decode whose result goes to the
     * callback.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // The single thread decodes requests in submission order. Two requests for the same
        // uncached path both decode, because the cache is filled only later on the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream stream = context.getAssets().open(assetPath)) {
                    bitmap = SampledBitmapDecoder.decode(stream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A read error or a failed decode ends here, and the callback is never run.
                if (bitmap == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is filled before the callback, so a callback that asks again
                        // gets the drawable back at once.
                        cache.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
