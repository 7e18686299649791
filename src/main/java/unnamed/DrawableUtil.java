package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds rectangle backgrounds of a given size and colour with their own corner radii.
 */
public class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * radii: top-left, top-right, bottom-right, bottom-left, in px. filled: the colour fills the
     * shape; stroked: a 1 px border of the colour is drawn.
     */
    public static Drawable createRoundedDrawable(int width, int height, int color, int[] radii, boolean filled,
                                                 boolean stroked) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setSize(width, height);
        drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        if (filled) {
            drawable.setColor(color);
        }
        if (stroked) {
            drawable.setStroke(1, color);
        }
        return drawable;
    }

    public static Drawable createRoundCornerDrawable(int width, int height, int color, int[] radii, boolean filled,
                                                     boolean stroked) {
        return createRoundedDrawable(width, height, color, radii, filled, stroked);
    }
}
