/*
 * A single shared cache of drawable resources, each decoded once and kept at two sizes: full
 * within width by height, and half within half of each. init clears the old entries and refills
 * both caches. Each getter returns null for an id that was never loaded and while the full-size
 * cache is not yet created.
 */
package com.brirerix.android.pressyourluck;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.brirerix.android.pressyourluck.tools.ImageHelper;

public class BitmapCache {
    private static final BitmapCache instance = new BitmapCache();
    private LruCache<Integer, Bitmap> cache;
    private LruCache<Integer, Bitmap> smallCache;

    public static BitmapCache getInstance() {
        return instance;
    }

    public void init(Context context, int[] drawables, int width, int height) {
        clear();
        if (drawables != null) {
            synchronized (this) {
                Resources resources = context.getResources();
                if (cache == null) {
                    // The capacity equals the number of ids, so one init's set fits without
                    // eviction. The cache is built only on the first init and reused after that.
                    cache = new LruCache<Integer, Bitmap>(drawables.length);
                }

                // Built anew on every init, unlike the full-size cache.
                smallCache = new LruCache<Integer, Bitmap>(drawables.length);
                for (int bitmapResId : drawables) {
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, bitmapResId);
                    // The same decoded bitmap is scaled twice, once per cache.
                    cache.put(bitmapResId, ImageHelper.scaleAndKeepRatio(bitmap, width, height));
                    smallCache.put(bitmapResId, ImageHelper.scaleAndKeepRatio(bitmap, width / 2, height / 2));
                }
            }
        }
    }

    public Bitmap getBitmap(int drawableId) {
        Bitmap result = null;
        if (cache != null) {
            synchronized (this) {
                result = cache.get(drawableId);
            }
        }
        return result;
    }

    public Bitmap getBitmapSmall(int drawableId) {
        Bitmap result = null;
        if (cache != null) {
            synchronized (this) {
                result = smallCache.get(drawableId);
            }
        }
        return result;
    }

    public void clear() {
        if (cache != null) {

            // Empties only the full-size cache; init replaces the small cache.
            cache.evictAll();
        }
    }
}
