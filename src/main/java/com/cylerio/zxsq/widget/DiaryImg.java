/*
 * Shows up to four image URLs as a grid of center-cropped ImageViews. setImagesData hides the view
 * for a null or empty list. Otherwise it recreates one ImageView per image (at most four), stores
 * the list and requests layout. layoutImages then places the children by image count and starts
 * loading each one through ImageLoader, with a width suffix appended to its URL. Width and height
 * are measured separately and fall back to 200 pixels when not exact. Placement uses only the
 * measured width, split into halves of w = gridWidth / 2.
 */
package com.cylerio.zxsq.widget;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.zxsq.ZxsqApplication;

import java.util.List;

import unnamed.ImageOptions;
import unnamed.ImageLoadOptions;
import unnamed.DisplayUtils;

public class DiaryImg extends ViewGroup {

    private List<String> imagePaths;
    private int gridWidth;
    private int gridHeight;
    /**
     * Pixel gap between neighbouring cells; each side of a split gives up half of it, so with 4
     * every inner cell edge moves by 2.
     */
    private int imageGap = 4;

    public DiaryImg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        gridWidth = measureWidth(widthMeasureSpec);
        gridHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(gridWidth, gridHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, and their images are requested again each
        // time.
        layoutImages();
    }


    /**
     * 按图片数量摆放子View并加载图片
     */
    private void layoutImages() {

        if (imagePaths != null && imagePaths.size() != 0) {
            int size = imagePaths.size();
            // Only the first four paths are shown, matching the at most four children
            // setImagesData adds.
            if (size > 4) size = 4;
            for (int i = 0; i < size; ++i) {
                ImageView imageView = (ImageView) getChildAt(i);

                if (size == 1) {
                    // One image fills a square of side gridWidth, whatever the measured height.
                    imageView.layout(0, 0, gridWidth, gridWidth);
                } else if (size == 2) {
                    // Two images sit side by side, 2w tall. With gridWidth 200 and gap 4 they span
                    // 0–98 and 102–200 across and 0–200 down.
                    int w = gridWidth / 2;
                    if (i == 0) {
                        imageView.layout(0, 0, w - imageGap / 2, w * 2);
                    } else {
                        imageView.layout(w + imageGap / 2, 0, w * 2, w * 2);
                    }
                } else if (size == 3) {
                    // Three images: the first takes the full-height left column, while the second
                    // and third stack in the right column, split at w with the gap between them.
                    int w = gridWidth / 2;
                    if (i == 0) {
                        imageView.layout(0, 0, w - imageGap / 2, w * 2);
                    } else if (i == 1) {
                        imageView.layout(w + imageGap / 2, 0, w * 2, w - imageGap / 2);
                    } else {
                        imageView.layout(w + imageGap / 2, w + imageGap / 2, w * 2, w * 2);
                    }
                } else if (size == 4) {
                    // Four images form a 2x2 grid; with gridWidth 200 the cells run 0–98 and
                    // 102–200 on each axis.
                    int w = gridWidth / 2;
                    if (i == 0) {
                        imageView.layout(0, 0, w - imageGap / 2, w - imageGap / 2);
                    } else if (i == 1) {
                        imageView.layout(w + imageGap / 2, 0, w * 2, w - imageGap / 2);
                    } else if (i == 2) {
                        imageView.layout(0, w + imageGap / 2, w - imageGap / 2, w * 2);
                    } else {
                        imageView.layout(w + imageGap / 2, w + imageGap / 2, w * 2, w * 2);
                    }
                }

                // The requested image width is 30 dp converted to pixels, the same for every cell
                // whatever its size.
                int screenWidth = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 30.0F);
                // The suffix from ImageLoadOptions, built from that pixel width, is appended to
                // the raw path before loading.
                String displayImageUrl = imagePaths.get(i) + ImageLoadOptions.Companion.qiniuWidthSuffix(screenWidth);

                ImageLoader.getInstance().displayImage(displayImageUrl, imageView, ImageOptions.DEFAULT);
            }
        }

    }


    /**
     * 设置图片数据。
     *
     * @param images 图片数据列表
     */
    public void setImagesData(List<String> images) {
        if (images == null || images.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Old children are dropped so the child count matches the new list, capped at four.
        removeAllViews();
        for (int i = 0; i < images.size(); ++i) {
            // 显示内容超过4个，就不显示了
            if (i >= 4)
                break;

            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, generateDefaultLayoutParams());
        }
        // Stored after the views are added, so the next layout pass finds one ImageView per shown
        // path.
        imagePaths = images;
        requestLayout();
    }


    /**
     * EXACTLY uses the given size, and AT_MOST caps it at 200 pixels (a limit of 150 gives 150, a
     * limit of 300 gives 200). Any other mode gives 200.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST)
                result = Math.min(200, size);
            else
                result = 200;
        } else {
            result = size;
        }
        return result;
    }

    /**
     * Same rule as measureWidth, applied to the height spec.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST)
                result = Math.min(200, size);
            else
                result = 200;
        } else {
            result = size;
        }
        return result;
    }
}
