/*
 * Rebuilds the grid on each setImagesData call: it copies the paths, removes the old rows, and
 * starts a horizontal row at every third picture, each cell a square ImageView loaded with Glide.
 * Each cell keeps its own index. The listener is read at tap time, so it can be set before or
 * after the data.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures in rows of three square cells; a tap tells the listener which picture it was.
 */
public class ImageGridView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, ImageView imageView, int index);
    }

    private static final int COLUMNS = 3;

    private final List<String> images = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ImageGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setImagesData(List<String> paths) {
        images.clear();
        if (paths != null) {
            images.addAll(paths);
        }
        removeAllViews();
        // Spacing is 4 dp, and cells are sized from the screen width, not from this view's width.
        // With density 2 and a 1080 px screen, spacing is 8 and each cell is (1080 - 32) / 3 = 349
        // px.
        int spacing = (int) (4 * getResources().getDisplayMetrics().density);
        int cellSize = (getResources().getDisplayMetrics().widthPixels - spacing * (COLUMNS + 1)) / COLUMNS;
        LinearLayout row = null;
        for (int i = 0; i < images.size(); i++) {
            // Index 0 opens the first row, so row is set before any cell is added.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final int index = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(cellSize, cellSize);
            // Each cell has only a left and a top margin; the right edge gets whatever width is
            // left over.
            lp.setMargins(spacing, spacing, 0, 0);
            row.addView(imageView, lp);
            Glide.with(getContext()).load(images.get(i)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(ImageGridView.this, imageView, index);
                    }
                }
            });
        }
    }
}
