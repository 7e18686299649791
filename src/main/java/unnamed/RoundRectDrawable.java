/*
 * Rounded-rectangle Drawable with its own radius for each corner, an optional fill and an optional
 * stroke. setBounds builds the outline path from the bounds, radii and stroke width; draw fills,
 * then strokes that cached path. The path is rebuilt only in setBounds, so setStrokeWidth re-runs
 * it with the stored bounds, while radius changes show only after the next setBounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆角矩形
 */
public class RoundRectDrawable extends Drawable {
    private int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    private int fillColor;
    private int strokeColor;
    private int strokeWidth = 0;
    private final Paint paint;
    private Path path;
    /**
     * Fixed at construction; when true the outline moves inward by half the stroke width.
     */
    private final boolean inset;
    /**
     * The last bounds as given, before any inset, kept so setStrokeWidth can rebuild the path.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public RoundRectDrawable(int radius, boolean inset, int fillColor) {
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.inset = inset;
        this.fillColor = fillColor;
    }

    //设置描边宽度
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Rebuilds the path, since the inset depends on the stroke width.
        setBounds(left, top, right, bottom);
    }

    //设置描边颜色
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    //设置填充颜色
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    //设置四角弧度
    public void setRadius(int radius) {
        // Only stores the radii; the path changes at the next setBounds call.
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
    }

    //设置四角弧度
    public void setRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Stores the raw arguments before the inset below changes the local copies.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        if (inset) {
            // Half the stroke width, with integer division. Bounds 0,0,100,50 with width 4 give a
            // path on 2,2,98,48, so the centred stroke stays inside the bounds; a width of 3 moves
            // the path by only 1.
            int radius = strokeWidth / 2;
            //参照stroke的中间进行绘制
            left += radius;
            top += radius;
            right -= radius;
            bottom -= radius;
        }

        path = new Path();
        // Goes clockwise from the top-left edge. Each corner arc sweeps 90 degrees inside a square
        // twice the radius wide; with radius 10, right 100 and top 0, the top-right square is
        // 80,0,100,20.
        path.moveTo(topLeftRadius + left, top);//top left
        path.lineTo(right - topRightRadius, top);//top right
        path.arcTo(new RectF(right - topRightRadius * 2, top, right, top + topRightRadius * 2), -90, 90);
        path.lineTo(right, bottom - bottomRightRadius);//bottom right
        path.arcTo(new RectF(right - bottomRightRadius * 2, bottom - bottomRightRadius * 2, right, bottom), 0, 90);
        path.lineTo(left + bottomLeftRadius, bottom);//bottom left
        path.arcTo(new RectF(left, bottom - bottomLeftRadius * 2, left + bottomLeftRadius * 2, bottom), 90, 90);
        path.lineTo(left, top + topLeftRadius);//top left
        path.arcTo(new RectF(left, top, left + topLeftRadius * 2, top + topLeftRadius * 2), 180, 90);
        path.close();
    }

    //绘制区域
    @Override
    public void draw(Canvas canvas) {
        //绘制填充色
        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }

        //绘制描边
        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the fill or stroke colours.
        return PixelFormat.TRANSLUCENT; // 不透明返回 -1
    }
}
