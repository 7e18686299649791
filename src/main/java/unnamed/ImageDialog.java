/*
 * Builds a dialog whose only content is an ImageView stretched to fill a box. The content view and
 * the window are both set to that same box. Touches outside the dialog do not close it, and a
 * click on the image goes to the listener if one is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cylerio.hz.R;

/**
 * A dialog showing one picture; a tap on the picture calls the listener. The width and height
 * are the picture's size on a 1080 pixel wide design and are scaled to the screen width.
 */
public class ImageDialog extends Dialog {

    public interface ImageClickListener {
        void onImageClick();
    }

    private final ImageView imageView;
    private ImageClickListener listener;

    public ImageDialog(Context context, int width, int height) {
        super(context, R.style.ImageDialogStyle);
        setCanceledOnTouchOutside(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // width must be non-zero, since it is the divisor on the next line. For example, width 900
        // and height 1200 on a 720 px screen give viewWidth 600 and viewHeight 800, which keeps
        // the design's ratio.
        int viewWidth = width * screenWidth / 1080;
        int viewHeight = height * viewWidth / width;
        setContentView(imageView, new ViewGroup.LayoutParams(viewWidth, viewHeight));
        Window window = getWindow();
        if (window != null) {
            // The window's own size is set to the same box so that the dialog window matches its
            // content.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = viewWidth;
            lp.height = viewHeight;
            window.setAttributes(lp);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after construction.
                if (listener != null) {
                    listener.onImageClick();
                }
            }
        });
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }
}
