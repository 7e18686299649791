/*
 * Keeps its own list of steps and a done count, and redraws when either of them or a colour
 * changes. onMeasure fixes the height at 60dp and only works out a width when the parent sets no
 * bound. onDraw splits the width into equal cells with a dot at each centre.
 */
package com.cylerio.common.widget.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps in a row: a dot per step joined by a line, the finished ones in the done colour, each
 * with its name and state text under it. Set with setSteps, setDoneCount, setDoneColor
 * and setUndoneColor, each returning the view.
 */
public class HorizontalStepView extends View {

    private final List<StepBean> steps = new ArrayList<>();
    /**
     * Steps with an index below this are done; 0 or less marks none, and any value at or above the
     * step count marks all.
     */
    private int doneCount;
    private int doneColor = Color.parseColor("#18B1ED");
    private int undoneColor = Color.parseColor("#EBEBEB");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public HorizontalStepView setSteps(List<StepBean> stepList) {
        steps.clear();
        if (stepList != null) {
            steps.addAll(stepList);
        }
        // Only setSteps requests a layout, because the unbounded width depends on the step count;
        // the other setters just redraw.
        requestLayout();
        invalidate();
        return this;
    }

    public HorizontalStepView setDoneCount(int finished) {
        doneCount = finished;
        invalidate();
        return this;
    }

    public HorizontalStepView setDoneColor(int color) {
        doneColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setUndoneColor(int color) {
        undoneColor = color;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // E.g. 4 steps at density 2 give 640px; with no steps, one step's width of 160px is
            // still used.
            width = (int) (80 * density * Math.max(1, steps.size()));
        }
        setMeasuredDimension(width, (int) (60 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (steps.isEmpty()) {
            return;
        }
        float cell = getWidth() / (float) steps.size();
        float dotY = 12 * density;
        float radius = 5 * density;
        paint.setStrokeWidth(2 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        for (int i = 0; i < steps.size(); i++) {
            float x = cell * i + cell / 2;
            int color = i < doneCount ? doneColor : undoneColor;
            if (i > 0) {
                paint.setColor(color);
                // The joining line runs from the previous dot's right edge to this dot's left edge
                // and takes this step's colour, so the line into the first unfinished step uses
                // the undone colour; e.g. cell 200 and radius 10 draw from x-190 to x-10.
                canvas.drawLine(x - cell + radius, dotY, x - radius, dotY, paint);
            }
            paint.setColor(color);
            canvas.drawCircle(x, dotY, radius, paint);
            StepBean step = steps.get(i);
            paint.setColor(Color.parseColor("#333333"));
            // A null name or state text is drawn as empty text.
            canvas.drawText(step.getName() == null ? "" : step.getName(), x, dotY + 24 * density, paint);
            paint.setColor(Color.parseColor("#999999"));
            canvas.drawText(step.getStateName() == null ? "" : step.getStateName(), x, dotY + 40 * density, paint);
        }
    }
}
