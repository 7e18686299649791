/*
 * Replaces a text range with the same text drawn over a rounded rectangle that is widened by the
 * padding on each side.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 功能：带圆角的背景颜色Span
 */

public class RoundedBackgroundSpan extends ReplacementSpan {

    //填充的背景色
    private int backgroundColor = 0;
    //文字颜色，为0时使用画笔当前颜色
    private int textColor;
    //文字宽度
    private int textWidth;

    //padding左右， 设为0时效果如同BackgroundColorSpan
    private int padding = 0;

    public RoundedBackgroundSpan(int backgroundColor1, int textColor1, int padding1) {
        backgroundColor = backgroundColor1;
        padding = padding1;
        textColor = textColor1;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        // A textColor of 0 keeps the paint's current colour, which is captured before the paint
        // switches to the background colour.
        int color = textColor == 0 ? paint.getColor() : textColor;
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // Uses textWidth from the last getSize call, so getSize must run before draw; the box
        // spans the font's ascent to descent around baseline y.
        RectF rectF = new RectF(x, y + paint.ascent(), x + textWidth, y + paint.descent());
        canvas.drawRoundRect(rectF, padding, padding, paint);
        paint.setColor(color);
        // The text is shifted right by padding so it sits centred in the widened box.
        canvas.drawText(text, start, end, x + padding, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Text width plus padding on both sides: 40px of text with padding 6 gives 52. Padding
        // also serves as the corner radius.
        textWidth = (int) (paint.measureText(text, start, end) + padding * 2);
        return textWidth;
    }
}
