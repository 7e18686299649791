package com.cylerio.zxsq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.DividerType;

/**
 * Holder of the RecyclerView divider decorations.
 */
public class ItemDecoration {

    /**
     * Draws a divider beside each item. A subclass says where (getDividerBound) and how
     * much room each item gives it (setItemOffsets); the builder says how it looks.
     */
    public abstract static class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

        /** Draw with a drawable, a paint or a colour. */
        protected DividerType dividerType;
        /** Paint of each divider, when drawn with a paint or a colour. */
        protected PaintProvider paintProvider;
        /** Drawable of each divider, when drawn with a drawable. */
        protected DrawableProvider drawableProvider;
        /** Thickness of each divider in px, when not given by the paint or the drawable. */
        protected SizeProvider sizeProvider;
        /** Orientation of the list the builder was given. */
        protected int orientation;
        /** The divider is drawn over the item, and no room is kept for it. */
        protected boolean positionInsideItem;
        private final boolean showLastDivider;
        private final Paint paint = new Paint();

        protected FlexibleDividerDecoration(Builder<?> builder) {
            if (builder.paintProvider != null) {
                dividerType = DividerType.PAINT;
                paintProvider = builder.paintProvider;
            } else if (builder.colorProvider != null) {
                dividerType = DividerType.COLOR;
                final ColorProvider colorProvider = builder.colorProvider;
                final SizeProvider sizeProvider = builder.sizeProvider;
                paintProvider = new PaintProvider() {
                    @Override
                    public Paint dividerPaint(int position, RecyclerView parent) {
                        paint.setColor(colorProvider.dividerColor(position, parent));
                        paint.setStrokeWidth(sizeProvider.dividerSize(position, parent));
                        return paint;
                    }
                };
            } else {
                dividerType = DividerType.DRAWABLE;
                drawableProvider = builder.drawableProvider;
                sizeProvider = builder.sizeProvider;
            }
            orientation = builder.orientation;
            positionInsideItem = builder.positionInsideItem;
            showLastDivider = builder.showLastDivider;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }
            int itemCount = adapter.getItemCount();
            int lastDividerOffset = showLastDivider ? 0 : 1;
            int lastChildPosition = -1;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int childPosition = parent.getChildAdapterPosition(child);
                if (childPosition < lastChildPosition || childPosition == RecyclerView.NO_POSITION) {
                    // the same item is laid out twice during an animation: draw it once
                    continue;
                }
                lastChildPosition = childPosition;
                if (childPosition >= itemCount - lastDividerOffset) {
                    continue;
                }
                Rect bounds = getDividerBound(childPosition, parent, child);
                switch (dividerType) {
                    case DRAWABLE:
                        Drawable drawable = drawableProvider.dividerDrawable(childPosition, parent);
                        drawable.setBounds(bounds);
                        drawable.draw(canvas);
                        break;
                    case PAINT:
                    case COLOR:
                        Paint linePaint = paintProvider.dividerPaint(childPosition, parent);
                        canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, linePaint);
                        break;
                }
            }
        }

        @Override
        public void getItemOffsets(Rect rect, View v, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(v);
            RecyclerView.Adapter adapter = parent.getAdapter();
            int itemCount = adapter == null ? 0 : adapter.getItemCount();
            if (position == RecyclerView.NO_POSITION || (!showLastDivider && position >= itemCount - 1)) {
                rect.set(0, 0, 0, 0);
                return;
            }
            setItemOffsets(rect, position, parent);
        }

        /** True when the list is laid out from the end, so the divider goes before each item. */
        protected boolean isReverseLayout(RecyclerView parent) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).getReverseLayout();
            }
            return false;
        }

        /** Bounds of the divider of the item at position. */
        protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

        /** Room the item at position keeps for its divider. */
        protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

        public interface PaintProvider {
            Paint dividerPaint(int position, RecyclerView parent);
        }

        public interface ColorProvider {
            int dividerColor(int position, RecyclerView parent);
        }

        public interface DrawableProvider {
            Drawable dividerDrawable(int position, RecyclerView parent);
        }

        public interface SizeProvider {
            int dividerSize(int position, RecyclerView parent);
        }

        /** Builder of a divider decoration; T is the subclass's builder. */
        @SuppressWarnings("unchecked")
        public static class Builder<T extends Builder> {

            private static final int DEFAULT_SIZE = 2;

            private final Context context;
            private PaintProvider paintProvider;
            private ColorProvider colorProvider;
            private DrawableProvider drawableProvider;
            private SizeProvider sizeProvider;
            private int orientation = LinearLayoutManager.VERTICAL;
            private boolean showLastDivider = false;
            private boolean positionInsideItem = false;

            public Builder(Context context) {
                this.context = context;
            }

            public T setOrientation(int orientation) {
                this.orientation = orientation;
                return (T) this;
            }

            public T setColor(final int color) {
                colorProvider = new ColorProvider() {
                    @Override
                    public int dividerColor(int position, RecyclerView parent) {
                        return color;
                    }
                };
                return (T) this;
            }

            public T setColorRes(int colorId) {
                return setColor(ContextCompat.getColor(context, colorId));
            }

            public T setDividerSize(final int size) {
                sizeProvider = new SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        return size;
                    }
                };
                return (T) this;
            }

            /**
             * Fills in what was not set: a colour line without a thickness is DEFAULT_SIZE px, and
             * with neither paint nor colour the theme's list divider is drawn.
             */
            protected void checkBuilderParams() {
                if (paintProvider == null && colorProvider != null && sizeProvider == null) {
                    setDividerSize(DEFAULT_SIZE);
                }
                if (paintProvider == null && colorProvider == null && drawableProvider == null) {
                    TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
                    final Drawable divider = a.getDrawable(0);
                    a.recycle();
                    drawableProvider = new DrawableProvider() {
                        @Override
                        public Drawable dividerDrawable(int position, RecyclerView parent) {
                            return divider;
                        }
                    };
                }
            }
        }
    }
}
