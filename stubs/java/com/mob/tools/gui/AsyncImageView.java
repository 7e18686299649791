// Stand-in for Mob tools' AsyncImageView (not served): an ImageView that downloads its image off the main thread (or shows the default resource).
package com.mob.tools.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class AsyncImageView extends ImageView {
    private String url;

    public AsyncImageView(Context context) {
        super(context);
    }

    public void execute(final String url, int defaultResId) {
        this.url = url;
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        } else {
            setImageBitmap(null);
        }
        if (url == null) {
            return;
        }
        Bitmap cached = BitmapProcessor.getBitmapFromCache(url);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        return;
                    }
                    BitmapProcessor.putBitmap(url, bitmap);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(AsyncImageView.this.url)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception ignored) {
                    // the default image stays
                }
            }
        }).start();
    }
}
