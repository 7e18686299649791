/*
 * Moves one dragged edge to the touch, then resizes horizontally around the crop's current center
 * so the width equals what EdgeMath.calculateWidth gives for the new top, bottom and ratio. If
 * LEFT or RIGHT then lies outside the image margin and the dragged edge's bounds check allows it,
 * that side is snapped to the image. The opposite side is then moved by the negated snap amount
 * and the dragged edge re-derived.
 */
package unnamed;

import android.graphics.Rect;

import com.cylerio.zxsq.ui.activity.image.Edge;

public class LeftEdgeResizer extends EdgeAdjuster {

    private Edge edge;

    public LeftEdgeResizer(Edge edge) {
        super(edge, null);
        this.edge = edge;
    }

    @Override
    public void resizeEdges(float touchX, float touchY, float targetAspectRatio, Rect imageRect, float snapRadius) {
        // Move the dragged edge.
        edge.adjustCoordinate(touchX, touchY, imageRect, snapRadius, targetAspectRatio);

        // Force the opposite edges to their max (preserving aspect ratio).
        // Try and center the view as well.
        float left = Edge.LEFT.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        float currentWidth = right - left;
        float targetWidth = EdgeMath.calculateWidth(top, bottom, targetAspectRatio);
        float widthDiff = targetWidth - currentWidth;
        // Half the width change goes to each side: left 100, right 300 and a target width of 300
        // give an offset of 50, so left becomes 50 and right 350.
        float widthOffset = widthDiff / 2;

        // Adjust the edges to be equal distance from the center.
        Edge.LEFT.setCoordinate(left - widthOffset);
        Edge.RIGHT.setCoordinate(right + widthOffset);

        if (Edge.LEFT.isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(Edge.LEFT, imageRect, targetAspectRatio)) {
                float bleedX = Edge.LEFT.snapToRect(imageRect);
                Edge.RIGHT.offset(-bleedX);

                edge.adjustToAspectRatio(targetAspectRatio);
            }
        }
        if (Edge.RIGHT.isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(Edge.RIGHT, imageRect, targetAspectRatio)) {
                float bleedX = Edge.RIGHT.snapToRect(imageRect);
                Edge.LEFT.offset(-bleedX);

                edge.adjustToAspectRatio(targetAspectRatio);
            }
        }
    }
}
