package com.cylerio.zxsq.widget.ItemDecoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the RecyclerView dividers: a subclass gives each divider's bounds and the space it takes
 * beside its item; this class draws it in the builder's colour and size.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 1;

    public enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    public interface PaintProvider {
        Paint a(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable a(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int a(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int a(int position, RecyclerView parent);
    }

    protected DividerType a_4 = DividerType.COLOR;
    protected PaintProvider c;
    protected DrawableProvider e;
    protected SizeProvider f;
    protected boolean h;

    private final ColorProvider colorProvider;
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(a builder) {
        colorProvider = builder.colorProvider;
        f = builder.sizeProvider;
        h = builder.positionInsideItem;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Rect bounds = a(position, parent, child);
            paint.setColor(colorProvider.a(position, parent));
            paint.setStrokeWidth(f.a(position, parent));
            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        a(outRect, position, parent);
    }

    /**
     * Whether the list is laid out from the end, so the divider goes on the item's other side.
     */
    protected boolean a(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    protected abstract Rect a(int position, RecyclerView parent, View child);

    protected abstract void a(Rect outRect, int position, RecyclerView parent);

    public static class a<T extends a> {

        private final Resources resources;
        private ColorProvider colorProvider;
        private SizeProvider sizeProvider;
        private boolean positionInsideItem = false;

        public a(Context context) {
            resources = context.getResources();
        }

        @SuppressWarnings("unchecked")
        public T setColorRes(@ColorRes int colorId) {
            final int color = resources.getColor(colorId);
            colorProvider = (position, parent) -> color;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setDividerSize(final int size) {
            sizeProvider = (position, parent) -> size;
            return (T) this;
        }

        /**
         * Fills in what the caller left unset: a transparent colour and a one-pixel size.
         */
        protected void a() {
            if (colorProvider == null) {
                colorProvider = (position, parent) -> 0;
            }
            if (sizeProvider == null) {
                sizeProvider = (position, parent) -> DEFAULT_SIZE;
            }
        }
    }
}
