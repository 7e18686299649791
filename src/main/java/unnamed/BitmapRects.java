package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class BitmapRects {

    /**
     * Calculates the position of the src rectangle within the dst rectangle.
     */
    public static Rect fitBitmapToView(Bitmap bitmap, View view) {
        return computeFitRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    public static Rect fitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        return computeFitRect(srcWidth, srcHeight, dstWidth, dstHeight);
    }

    /**
     * Calculates the position of the src rectangle within the dst rectangle.
     */
    private static Rect computeFitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        double srcRatio, dstRatio;
        // A ratio is set only for a dimension that must shrink and is infinity otherwise, so
        // images are scaled down, never up.
        if (dstWidth < srcWidth) {
            srcRatio = (double) dstWidth / (double) srcWidth;
        } else {
            srcRatio = Double.POSITIVE_INFINITY;
        }

        if (dstHeight < srcHeight) {
            dstRatio = (double) dstHeight / (double) srcHeight;
        } else {
            dstRatio = Double.POSITIVE_INFINITY;
        }

        double scaledHeight;
        double scaledWidth;
        if (srcRatio == Double.POSITIVE_INFINITY && dstRatio == Double.POSITIVE_INFINITY) {
            // Image is entirely within the rect -> leave as is
            scaledHeight = srcHeight;
            scaledWidth = srcWidth;
        } else if (srcRatio <= dstRatio) {
            // Use the ratio of the width to fill up the entire area
            scaledWidth = dstWidth;
            scaledHeight = scaledWidth * srcHeight / srcWidth;
        } else {
            // Use the height ratio as the scale
            scaledHeight = dstHeight;
            scaledWidth = scaledHeight * srcWidth / srcHeight;
        }

        int x;
        int y;
        // E.g. src 400x200 in dst 200x200: the width ratio 0.5 wins, giving 200x100 at y 50, i.e.
        // Rect(0, 50, 200, 150). A 100x50 source in 300x300 stays unscaled at (100, 125).
        if (scaledWidth == dstWidth) {
            x = 0;
            y = (int) Math.round((dstHeight - scaledHeight) / 2);
        } else if (scaledHeight == dstHeight) {
            y = 0;
            x = (int) Math.round((dstWidth - scaledWidth) / 2);
        } else {
            x = (int) Math.round((dstWidth - scaledWidth) / 2);
            y = (int) Math.round((dstHeight - scaledHeight) / 2);
        }

        // Right and bottom are rounded up, so the rect can be one pixel larger than the scaled
        // size.
        return new Rect(x, y, (int) Math.ceil(scaledWidth) + x, (int) Math.ceil(scaledHeight) + y);
    }
}
