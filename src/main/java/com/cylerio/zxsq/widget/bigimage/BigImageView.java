/*
 * Shows part of a large image through a view-sized window, visibleRect, held in the image's pixel
 * coordinates. Move gestures shift the window on each axis where the image is larger than the
 * view, clamp it back inside the image and invalidate. onDraw then decodes just that region as
 * RGB_565 and draws it at the view's top-left. onMeasure centres the window using imageWidth and
 * imageHeight, so those must hold the image size before measuring.
 */
package com.cylerio.zxsq.widget.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

import unnamed.MoveGestureDetector;

/**
 * 继承自ImageView，实现大图滚动查看
 */
public class BigImageView extends ImageView {
    private BitmapRegionDecoder regionDecoder;
    private int imageWidth, imageHeight;

    /**
     * Held in image pixel coordinates; onMeasure gives it the measured view size and each move
     * keeps that size, so the decoded region maps one to one onto the view.
     */
    private volatile Rect visibleRect; //the visible area of big image

    private static final BitmapFactory.Options decodeOptions;
    private MoveGestureDetector detector;

    static {
        decodeOptions = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, half of ARGB_8888, which keeps each
        // decoded region smaller.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Constructor used when the view is inflated from layout files.
     * @param context
     * @param attr
     */
    public BigImageView(Context context, AttributeSet attr) {
        super(context, attr);
        visibleRect = new Rect();
        initGestures();
    }

    public void setInputStream(InputStream is) {

    }

    public void initGestures() {
        detector = new MoveGestureDetector(getContext(), new MoveGestureDetector.OnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                // Deltas are truncated to whole pixels. The window moves opposite to the finger so
                // the image follows the drag.
                int distanceX = (int) detector.getFocusDeltaX(), distanceY = (int) detector.getFocusDeltaY();
                if (imageWidth > getWidth()) {
                    visibleRect.offset(-distanceX, 0);
                    clampHorizontal();
                    invalidate();
                }
                if (imageHeight > getHeight()) {
                    visibleRect.offset(0, -distanceY);
                    clampVertical();
                    invalidate();
                }
                return true;
            }
        });
    }

    /**
     * Pulls the window back inside the image and keeps its width. For example, with image width
     * 1000, view width 400 and left 700, right is 1100, so right becomes 1000 and left becomes
     * 600.
     */
    private void clampHorizontal() {
        final Rect rect = visibleRect;
        final Rect bounds = new Rect(0, 0, imageWidth, imageHeight);
        if (rect.right > bounds.right) {
            rect.right = bounds.right;
            rect.left = bounds.right - getWidth();
        }
        if (rect.left < bounds.left) {
            rect.left = bounds.left;
            rect.right = bounds.left + getWidth();
        }
    }

    private void clampVertical() {
        final Rect rect = visibleRect;
        final Rect bounds = new Rect(0, 0, imageWidth, imageHeight);
        if (rect.bottom > bounds.bottom) {
            rect.bottom = bounds.bottom;
            rect.top = bounds.bottom - getHeight();
        }
        if (rect.top < bounds.top) {
            rect.top = bounds.top;
            rect.bottom = bounds.top + getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture, so the later move events reach the detector.
        detector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (visibleRect != null && decodeOptions != null && regionDecoder != null) {
            Bitmap display = regionDecoder.decodeRegion(visibleRect, decodeOptions);
            canvas.drawBitmap(display, 0, 0, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int areaWidth = imageWidth;
        int areaHeight = imageHeight;

        // Centres the window on the image: a 2000 x 1500 image in a 400 x 300 view gives left 800,
        // top 600, right 1200 and bottom 900.
        visibleRect.left = areaWidth / 2 - width / 2;
        visibleRect.top = areaHeight / 2 - height / 2;
        visibleRect.right = visibleRect.left + width;
        visibleRect.bottom = visibleRect.top + height;

    }
}
