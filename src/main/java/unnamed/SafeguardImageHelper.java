package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Loads a certificate (safeguard) image of the package details at full width: once loaded, the
 * view's height is set from the image's aspect ratio, e.g. width 1080 and a 750×300 image give 432.
 */
public class SafeguardImageHelper {

    public static void load(final ImageView imageView, String url, final int width) {
        ImageLoaderManager.getInstance().displayImage(url, imageView, ImageOptions.DEFAULT, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                if (image == null || image.getWidth() == 0) {
                    return;
                }
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                lp.width = width;
                lp.height = width * image.getHeight() / image.getWidth();
                imageView.setLayoutParams(lp);
            }
        });
    }
}
