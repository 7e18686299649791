/*
 * Arranges children in rows, or columns when vertical, that wrap once the next child would pass
 * the available main-axis size or a child asks for a break. onMeasure does all the placement: it
 * measures each visible child, works out its offset and stores it in the child's LayoutParams, and
 * derives its own size from the longest line and the summed line extents. onLayout then only
 * applies those stored offsets, so it relies on a measure pass having run first. Spacing comes
 * from a child's LayoutParams when set, otherwise from the layout-wide attributes, and a debug
 * mode draws that spacing over the children.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylerio.hz.R;

/**
 * Lays out children in lines, wrapping to a new line when space runs out.
 * 
 */
public class FlowLayout extends ViewGroup {

    /**
     * Default gaps in pixels after each child along each axis, used when a child's LayoutParams
     * leave the spacing unset.
     */
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;
    /**
     * HORIZONTAL fills rows left to right; any other value fills columns top to bottom and swaps
     * the roles of width and height in onMeasure.
     */
    private int orientation = LinearLayout.HORIZONTAL;
    private boolean debugMode = false;

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return copyLayoutParams(p);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space available to children after padding; on the main axis this is the wrap limit.
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        // From here on "measure" names the main axis and "cross" the other one, so one loop serves
        // both orientations.
        int measure = widthMeasure;
        int measureMode = widthMeasureMode;
        if(orientation != LinearLayout.HORIZONTAL) {
            measure = heightMeasure;
            measureMode = heightMeasureMode;
        }
        int childCount = getChildCount();
        // accumulator is where the next child starts on the current line, breakAccumulator the
        // cross offset of the current line, crossAccumulator that line's largest cross size plus
        // spacing, crossLastMeasure its largest cross size without spacing, and measureAccumulator
        // the longest line end so far.
        int breakAccumulator = 0, accumulator = 0, measureAccumulator = 0, crossLastMeasure = 0, crossAccumulator = 0, crossSize = 0;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);

            // GONE children take no space and get no new position.
            if(v.getVisibility() == View.GONE) continue;

            LayoutParams lp = (LayoutParams)v.getLayoutParams();

            // Children are measured against the full spec minus padding, not against the space
            // left on the current line.
            v.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            
            int horizontalSpacing = getHorizontalSpacing(lp);
            int verticalSpacing = getVerticalSpacing(lp);

            int measureV = v.getMeasuredWidth();
            int crossMeasureV = v.getMeasuredHeight();
            int spacingH = horizontalSpacing;
            int spacingV = verticalSpacing;

            if(orientation != LinearLayout.HORIZONTAL) {
                measureV = v.getMeasuredHeight();
                crossMeasureV = v.getMeasuredWidth();
                spacingH = verticalSpacing;
                spacingV = horizontalSpacing;
            }

            // end of this child along the main axis, without its trailing spacing
            int lineEnd = accumulator + measureV;
            accumulator = lineEnd + spacingH;
            // An UNSPECIFIED main axis never wraps by size, only on breakLine. Trailing spacing is
            // left out of the test, so a child ending exactly at the edge stays on the line.
            // Example with width 100, spacing 10 and children 40 wide: the second ends at 90 and
            // fits, the third would end at 140 and moves to a new line at start 0.
            if(lp.breakLine || (measureMode != MeasureSpec.UNSPECIFIED && lineEnd > measure)) {
                // The new line starts past the previous one by that line's largest cross size plus
                // its spacing; for the very first child crossAccumulator is still 0, so a first
                // child too wide to fit adds no empty line before it.
                breakAccumulator += crossAccumulator;
                crossAccumulator = crossMeasureV + spacingV;
                accumulator = measureV + spacingH;
                crossLastMeasure = crossMeasureV;
                lineEnd = measureV;
            }
            crossAccumulator = Math.max(crossAccumulator, crossMeasureV + spacingV);
            crossLastMeasure = Math.max(crossLastMeasure, crossMeasureV);

            if(orientation == LinearLayout.HORIZONTAL) {
                // lineEnd - measureV is the child's start on its line.
                lp.setPosition(getPaddingLeft() + lineEnd - measureV, getPaddingTop() + breakAccumulator);
            } else {
                lp.setPosition(getPaddingLeft() + breakAccumulator, getPaddingTop() + lineEnd - measureV);
            }
            measureAccumulator = Math.max(measureAccumulator, lineEnd);
            // The total cross size counts the last line without its trailing spacing.
            crossSize = breakAccumulator + crossLastMeasure;
        }
        int width = 0, height = 0;
        if(orientation == LinearLayout.HORIZONTAL) {
            // Continuing the example with heights 20 and vertical spacing 5: the second line
            // starts at 25, so the content is 90 by 45 plus padding.
            width = measureAccumulator + (getPaddingLeft() + getPaddingRight());
            height = crossSize + (getPaddingBottom() + getPaddingTop());
        } else {
            // In the vertical case width and height here still mean main and cross size, so each
            // gets the padding along its own axis, and the two are swapped back in
            // setMeasuredDimension below.
            width = measureAccumulator + (getPaddingBottom() + getPaddingTop());
            height = crossSize + (getPaddingLeft() + getPaddingRight());
        }

        if (orientation == LinearLayout.HORIZONTAL)
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        else
            setMeasuredDimension(resolveSize(height, widthMeasureSpec), resolveSize(width, heightMeasureSpec));
    }

    /**
     * A spacing the child set itself wins over the layout-wide value.
     */
    private int getVerticalSpacing(LayoutParams lp) {
        return lp.hasVerticalSpacing() ? lp.verticalSpacing : verticalSpacing;
    }

    private int getHorizontalSpacing(LayoutParams lp) {
        return lp.hasHorizontalSpacing() ? lp.horizontalSpacing : horizontalSpacing;
    }

    @Override
    protected void onLayout(boolean changed, int x, int y, int r, int b) {

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            LayoutParams lp = (LayoutParams)v.getLayoutParams();

            // Uses the offsets stored during onMeasure together with the measured size; nothing is
            // recomputed here.
            v.layout(lp.x, lp.y, lp.x + v.getMeasuredWidth(), lp.y + v.getMeasuredHeight());
        }

    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The overlay is drawn after each child so it lies on top of it.
        boolean ret = super.drawChild(canvas, child, drawingTime);

        drawDebugLines(canvas, child);

        return ret;
    }

    /**
     * Parameters of another type fail this check, so ViewGroup replaces them through
     * generateLayoutParams(p) when a child is added; the casts in onMeasure, onLayout and
     * drawDebugLines depend on that.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by position in the generated FlowLayout styleable array, so these
        // indices must match the order of that declaration.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(1, 0);
            verticalSpacing = a.getDimensionPixelSize(5, 0);
            orientation = a.getInteger(4, LinearLayout.HORIZONTAL);
            debugMode = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * In debug mode, draws an arrow the length of the child's horizontal spacing off its right
     * edge and one the length of its vertical spacing below its bottom edge, using one paint for
     * spacing the child set and another for the layout default, plus a short tick at the leading
     * edge of a child that forces a break; the paints are created on every call.
     */
    private void drawDebugLines(Canvas canvas, View child) {
        if(!debugMode) return;
        Paint pGlobal = createPaint(0xffffff00);
        Paint pLocal = createPaint(0xff00ff00);
        Paint pBreakLine = createPaint(0xffff0000);
        LayoutParams lp = (LayoutParams)child.getLayoutParams();
        // An unset child spacing is -1 and fails this test, so the layout default is drawn
        // instead.
        if(lp.horizontalSpacing > 0) {
            float x0 = child.getRight();
            float y0 = child.getTop() + child.getHeight() / 2.0f;
            canvas.drawLine(x0, y0, x0 + lp.horizontalSpacing, y0, pGlobal);
            // These two short strokes form the arrowhead at the far end.
            canvas.drawLine(x0 + lp.horizontalSpacing - 4, y0 - 4, x0 + lp.horizontalSpacing, y0, pGlobal);
            canvas.drawLine(x0 + lp.horizontalSpacing - 4, y0 + 4, x0 + lp.horizontalSpacing, y0, pGlobal);
        } else if(horizontalSpacing > 0) {
            float x0 = child.getRight();
            float y0 = child.getTop() + child.getHeight() / 2.0f;
            canvas.drawLine(x0, y0, x0 + horizontalSpacing, y0, pLocal);
            canvas.drawLine(x0 + horizontalSpacing - 4, y0 - 4, x0 + horizontalSpacing, y0, pLocal);
            canvas.drawLine(x0 + horizontalSpacing - 4, y0 + 4, x0 + horizontalSpacing, y0, pLocal);
        }
        if(lp.verticalSpacing > 0) {
            float x0 = child.getLeft() + child.getWidth() / 2.0f;
            float y0 = child.getBottom();
            canvas.drawLine(x0, y0, x0, y0 + lp.verticalSpacing, pGlobal);
            canvas.drawLine(x0 - 4, y0 + lp.verticalSpacing - 4, x0, y0 + lp.verticalSpacing, pGlobal);
            canvas.drawLine(x0 + 4, y0 + lp.verticalSpacing - 4, x0, y0 + lp.verticalSpacing, pGlobal);
        } else if(verticalSpacing > 0) {
            float x0 = child.getLeft() + child.getWidth() / 2.0f;
            float y0 = child.getBottom();
            canvas.drawLine(x0, y0, x0, y0 + verticalSpacing, pLocal);
            canvas.drawLine(x0 - 4, y0 + verticalSpacing - 4, x0, y0 + verticalSpacing, pLocal);
            canvas.drawLine(x0 + 4, y0 + verticalSpacing - 4, x0, y0 + verticalSpacing, pLocal);
        }
        if(lp.breakLine) {
            if(orientation == LinearLayout.HORIZONTAL) {
                float x0 = child.getLeft();
                float y0 = child.getTop() + child.getHeight() / 2.0f;
                canvas.drawLine(x0, y0 - 6, x0, y0 + 6, pBreakLine);
            } else {
                float x0 = child.getLeft() + child.getWidth() / 2.0f;
                float y0 = child.getTop();
                canvas.drawLine(x0 - 6, y0, x0 + 6, y0, pBreakLine);
            }
        }
    }

    private Paint createPaint(int color) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        p.setStrokeWidth(2.0f);
        return p;
    }

    /**
     * Carries a child's optional spacing and break flag into onMeasure, and the offset computed
     * there on to onLayout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Marks a spacing as unset; a spacing attribute of exactly -1 px is taken as unset too.
         */
        private static int NO_SPACING = -1;
        private int x;
        private int y;
        private int horizontalSpacing = NO_SPACING;
        private int verticalSpacing = NO_SPACING;
        private boolean breakLine = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttributes(c, attrs);
        }

        /**
         * Only width and height come from the source; spacing and breakLine keep their defaults.
         */
        public LayoutParams(ViewGroup.LayoutParams other) {
            super(other);
        }

        public boolean hasHorizontalSpacing() {
            return horizontalSpacing != NO_SPACING;
        }

        public boolean hasVerticalSpacing() {
            return verticalSpacing != NO_SPACING;
        }

        /**
         * Written during onMeasure and read in onLayout; the values already include the parent's
         * padding.
         */
        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        private void readAttributes(Context context, AttributeSet attrs) {
            // Indices are positions in the FlowLayout_LayoutParams styleable array; absent
            // attributes leave spacing unset and breakLine false.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                horizontalSpacing = a.getDimensionPixelSize(0, NO_SPACING);
                verticalSpacing = a.getDimensionPixelSize(2, NO_SPACING);
                breakLine = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
        }
    }
}
