// Stand-in for Mob tools' BitmapProcessor (not served): the in-memory cache of downloaded bitmaps, by url.
package com.mob.tools.gui;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapProcessor {
    static final Map<String, Bitmap> CACHE = new HashMap<>();

    public static synchronized Bitmap getBitmapFromCache(String url) {
        return CACHE.get(url);
    }

    static synchronized void putBitmap(String url, Bitmap bitmap) {
        CACHE.put(url, bitmap);
    }
}
