/*
 * Decides which part of a crop rectangle a touch grabs, and how far the touch sits from that part.
 * getHandle tests the four corners first, then the inside and the edges, in an order that depends
 * on whether CropOverlayView currently shows guidelines. getHandleOffset then turns the chosen
 * handle into an x and y distance from the touch to the grabbed corner, edge or center. Touch
 * zones are squares of half-size handleRadius, not circles.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.cylerio.zxsq.ui.activity.image.CropOverlayView;
import com.cylerio.zxsq.ui.activity.image.Handle;

public class CropUtils {

    /**
     * Converts a fixed 24 dp to pixels with the context's display metrics; the Context supplies
     * only the density, never the amount.
     */
    public static float dpToPx(Context c) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f,
                c.getResources().getDisplayMetrics());
    }

    /**
     * Example with left 100, top 100, right 300, bottom 300 and radius 24: a touch at (110, 95) is
     * TOP_LEFT. A touch at (200, 90) is outside the box but within 24 of the top between left and
     * right, so it is TOP. A touch at (200, 110) is CENTER when guidelines are hidden, because the
     * inside test comes before the edges, but TOP when they are shown. A touch matching nothing
     * gives null.
     */
    public static Handle getHandle(float x, float y, float left, float top,
                                   float right, float bottom, float handleRadius) {
        Handle result = null;

        // Note: Corner handling takes priority over edge

        // Check corners
        if (isWithinTouch(x, y, left, top, handleRadius)) {
            result = Handle.TOP_LEFT;
        } else if (isWithinTouch(x, y, right, top, handleRadius)) {
            result = Handle.TOP_RIGHT;
        } else if (isWithinTouch(x, y, left, bottom, handleRadius)) {
            result = Handle.BOTTOM_LEFT;
        } else if (isWithinTouch(x, y, right, bottom, handleRadius)) {
            result = Handle.BOTTOM_RIGHT;
        } else if (isInside(x, y, left, top, right, bottom) && isCenterDraggable()) {
            result = Handle.CENTER;
        }
        // Check edges
        // We already have the corners handled at this point, so we
        // can just check inside/outside instead of re-verifying the
        // corner bounding box.
        else if (isOnTopOrBottomEdge(x, y, left, right, top, handleRadius)) {
            result = Handle.TOP;
        } else if (isOnTopOrBottomEdge(x, y, left, right, bottom, handleRadius)) {
            result = Handle.BOTTOM;
        } else if (isOnLeftOrRightEdge(x, y, left, top, bottom, handleRadius)) {
            result = Handle.LEFT;
        } else if (isOnLeftOrRightEdge(x, y, right, top, bottom, handleRadius)) {
            result = Handle.RIGHT;
        } else if (isInside(x, y, left, top, right, bottom) && !isCenterDraggable()) {
            result = Handle.CENTER;
        }
        return result;
    }

    public static Pair<Float, Float> getHandleOffset(Handle handle, float x, float y,
                                                     float left, float top,
                                                     float right, float bottom) {
        float touchOffsetX = 0, touchOffsetY = 0;
        // A null handle, such as a touch that getHandle matched to nothing, yields null rather
        // than a zero offset.
        if (handle == null) {
            return null;
        }

        switch (handle) {
            case TOP_LEFT:
                // Each offset is the handle's coordinate minus the touch; for TOP_LEFT with left
                // 100 and a touch at x 110 it is -10. Edge handles set only their own axis and
                // leave the other at 0.
                touchOffsetX = left - x;
                touchOffsetY = top - y;
                break;
            case TOP_RIGHT:
                touchOffsetX = right - x;
                touchOffsetY = top - y;
                break;
            case BOTTOM_LEFT:
                touchOffsetX = left - x;
                touchOffsetY = bottom - y;
                break;
            case BOTTOM_RIGHT:
                touchOffsetX = right - x;
                touchOffsetY = bottom - y;
                break;
            case LEFT:
                touchOffsetX = left - x;
                break;
            case TOP:
                touchOffsetY = top - y;
                break;
            case RIGHT:
                touchOffsetX = right - x;
                break;
            case BOTTOM:
                touchOffsetY = bottom - y;
                break;
            case CENTER:
                final float centerX = (right + left) / 2;
                final float centerY = (top + bottom) / 2;
                touchOffsetX = centerX - x;
                touchOffsetY = centerY - y;
                break;
        }

        return new Pair<>(touchOffsetX, touchOffsetY);
    }

    private static boolean isWithinTouch(float x, float y, float targetX,
                                         float targetY, float targetRadius) {
        return Math.abs(x - targetX) <= targetRadius && Math.abs(y - targetY) <= targetRadius;
    }

    private static boolean isOnTopOrBottomEdge(float x, float y, float left, float right, float targetY, float targetRadius) {
        return (Math.abs(y - targetY) <= targetRadius) && ((x > left) && (x < right));
    }

    private static boolean isOnLeftOrRightEdge(float x, float y, float targetX, float top, float bottom, float targetRadius) {
        return (Math.abs(x - targetX) <= targetRadius) && ((y > top) && (y < bottom));
    }

    private static boolean isCenterDraggable() {
        return !CropOverlayView.showGuidelines();
    }

    private static boolean isInside(float x, float y, float left, float top,
                                    float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }
}
