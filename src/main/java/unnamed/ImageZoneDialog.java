/*
 * Shows an image at 80% of the screen width, with its height scaled from the design size, in a
 * transparent window with no title. A touch listener consumes every event. Only when the finger
 * lifts inside the bottom fifth of the image does it call the first or second zone callback,
 * depending on which half the lift falls in.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * 整图弹框：图片底部左右两块区域可点击（图片按设计宽高等比显示）
 */
public class ImageZoneDialog extends Dialog {
    /**
     * 按钮区域占图片高度的比例
     */
    private static final float ZONE_HEIGHT_RATIO = 0.2f;

    private final ImageView imageView;
    private ZoneClickListener zoneClickListener;

    public interface ZoneClickListener {
        void onFirstZoneClick();

        void onSecondZoneClick();
    }

    public ImageZoneDialog(Context context, int imageWidth, int imageHeight) {
        super(context);
        // This must come before setContentView, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        // On a 1080 px screen the width is 864, and a 750×1000 design gives a height of 1152. A
        // non-positive imageWidth falls back to wrap content.
        int height = imageWidth > 0 ? width * imageHeight / imageWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(imageView, new ViewGroup.LayoutParams(width, height));
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    // Returning true for the down event keeps this view receiving the rest of the
                    // gesture, including the up event.
                    return true;
                }
                // For a view 500 px tall, the zone starts at y 400. On a view 600 px wide, a lift
                // at (100, 450) calls the first zone.
                if (zoneClickListener != null && event.getY() >= v.getHeight() * (1 - ZONE_HEIGHT_RATIO)) {
                    if (event.getX() < v.getWidth() / 2f) {
                        zoneClickListener.onFirstZoneClick();
                    } else {
                        zoneClickListener.onSecondZoneClick();
                    }
                }
                return true;
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setOnZoneClickListener(ZoneClickListener listener) {
        this.zoneClickListener = listener;
    }
}
