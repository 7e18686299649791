/*
 * Gives one lazily created instance that passes each displayImage overload on to the global
 * Universal-Image-Loader, with or without options and a listener.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through Universal-Image-Loader (set up by ZxsqApplication at the app's start).
 */
public class ImageLoaderManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ImageLoaderManager instance;

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two racing threads from each
                    // creating an instance.
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    private ImageLoader loader(ImageView imageView) {
        return ImageLoader.getInstance();
    }

    public void displayImage(String uri, ImageView imageView) {
        loader(imageView).displayImage(uri, imageView);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        loader(imageView).displayImage(uri, imageView, options);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadListener listener) {
        // ImageLoadListener extends ImageLoadingListener, so it can be passed straight to the
        // loader.
        loader(imageView).displayImage(uri, imageView, options, listener);
    }
}
