/*
 * Works out where a horizontal divider sits above or below each RecyclerView item, inset left and
 * right by per-position margins from a MarginProvider, and how much spacing to reserve for it. The
 * Builder adds the margin provider to the FlexibleDividerDecoration builder's settings, and
 * build() checks them before handing the builder to the constructor. getDividerBound and
 * setItemOffsets both take the thickness from getDividerSize, so drawing and spacing stay in step.
 * The side is chosen by isReverseLayout(parent): above the child when it holds, below it
 * otherwise.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylerio.zxsq.widget.ItemDecoration.FlexibleDividerDecoration;

public class MarginDividerDecoration extends FlexibleDividerDecoration {

    private MarginProvider marginProvider;

    protected MarginDividerDecoration(Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    public Rect getDividerBound(int position, RecyclerView parent, View child) {
        final Rect bounds = new Rect(0, 0, 0, 0);
        // Both translations are added to the bounds so the divider follows an item while it is
        // animated; a child translated 20px to the right moves both divider ends 20px right.
        final int transitionX = (int) ViewCompat.getTranslationX(child);
        final int transitionY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();

        // bounds for horizontal divider, the left and right is the coordinate of parent. Calculate
        // the top and bottom.
        bounds.left = parent.getPaddingLeft() + marginProvider.getLeftMargin(position, parent) + transitionX;
        // With a parent width of 1080, padding 16 on each side and margins of 10, left is 16+10=26
        // and right is 1080-16-10=1054, before translation.
        bounds.right = parent.getWidth() - parent.getPaddingRight() - marginProvider.getRightMargin(position, parent) + transitionX;

        final int size = getDividerSize(position, parent);
        // Despite its name, this flag is whether the layout is reversed, not whether the child is
        // first; when true the divider is placed above the child.
        final boolean isFirstItem = isReverseLayout(parent);
        // A drawable divider fills a band of size pixels next to the child's margin edge; a bottom
        // of 300, bottom margin 0 and size 4 give top 300 and bottom 304.
        if (dividerType == DividerType.DRAWABLE) {
            if (isFirstItem) {
                bounds.bottom = child.getTop() - params.topMargin + transitionY;
                bounds.top = bounds.bottom - size;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + transitionY;
                bounds.bottom = bounds.top + size;
            }
        } else {
            // For a paint divider the bounds collapse to one line (top equals bottom) half the
            // size away from the item, so a stroke of that width centred on it fills the reserved
            // gap; size 4 below a bottom of 300 puts the line at y 302.
            int center = size / 2;
            if (isFirstItem) {
                bounds.top = child.getTop() - params.topMargin - center + transitionY;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + center + transitionY;
            }
            bounds.bottom = bounds.top;
        }

        // When the divider is drawn inside the item, the bounds move back by the full size into
        // the child's own area, which matches setItemOffsets reserving no space in this mode.
        if (positionInsideItem) {
            if (isFirstItem) {
                bounds.top += size;
                bounds.bottom += size;
            } else {
                bounds.top -= size;
                bounds.bottom -= size;
            }
        }

        return bounds;
    }

    @Override
    public void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (positionInsideItem) {
            // no offset in this mode
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The divider goes above the item when isReverseLayout(parent) holds, otherwise below, and the same
        // amount of space is reserved on that side.
        if (isReverseLayout(parent)) {
            outRect.set(0, getDividerSize(position, parent), 0, 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize(position, parent));
        }
    }

    /**
     * Get divider height according to the metrics to draw the divider
     */
    private int getDividerSize(int position, RecyclerView parent) {
        // Providers are tried in the order paint, size, drawable: paint gives its stroke width
        // truncated to int, and drawable gives its intrinsic height. If none is set this throws,
        // so one of them must be configured for bounds or offsets to work.
        if (paintProvider != null) {
            return (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            return sizeProvider.dividerSize(position, parent);
        } else if (drawableProvider != null) {
            return drawableProvider.dividerDrawable(position, parent).getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
    }

    /**
     * Gives left and right insets per position; getDividerBound subtracts both from the parent's
     * padded width.
     */
    public interface MarginProvider {
        int getLeftMargin(int position, RecyclerView parent);

        int getRightMargin(int position, RecyclerView parent);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        /**
         * By default both margins are zero, so a builder without setSize or setSizeProvider gives
         * dividers spanning the full width between the parent's paddings.
         */
        private MarginProvider marginProvider = new MarginProvider() {
            @Override
            public int getLeftMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getRightMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }


        /**
         * Sets fixed left and right margins (not the divider thickness) for every position by
         * installing a MarginProvider; a later setSizeProvider call replaces it, and so does a
         * later setSize.
         */
        public Builder setSize(final int leftMargin, final int rightMargin) {
            return setSizeProvider(new MarginProvider() {
                @Override
                public int getLeftMargin(int position, RecyclerView parent) {
                    return leftMargin;
                }

                @Override
                public int getRightMargin(int position, RecyclerView parent) {
                    return rightMargin;
                }
            });
        }

        /**
         * Set the same left and right margin for every divider
         */
        public Builder setUniformSize(final int size) {
            return setSize(size, size);
        }

        /**
         * Set the {@link MarginProvider} for each divider by position
         */
        public Builder setSizeProvider(MarginProvider sizeProvider) {
            // The provider must be non-null, because getDividerBound calls it for every divider it
            // positions.
            this.marginProvider = sizeProvider;
            return this;
        }

        public MarginDividerDecoration build() {
            // checkBuilderParams() is called before the decoration is built from this builder.
            checkBuilderParams();
            return new MarginDividerDecoration(this);
        }
    }
}
