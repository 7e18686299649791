/*
 * Moves the dragged edge to the touch, then grows or shrinks TOP and BOTTOM equally about their
 * midpoint so the height equals EdgeMath.calculateHeight for the new left, right and ratio. A side
 * left outside the image margin is snapped back when the dragged edge's bounds check allows it.
 * The opposite side is then moved by the negated snap amount and the dragged edge re-derived.
 */
package unnamed;

import android.graphics.Rect;

import com.cylerio.zxsq.ui.activity.image.Edge;

public class VerticalEdgeResizer extends EdgeAdjuster {

    private Edge edge;

    public VerticalEdgeResizer(Edge edge) {
        // Puts the edge in EdgeAdjuster's second, vertical slot and leaves the first slot null.
        super(null, edge);
        this.edge = edge;
    }

    @Override
    public void resizeEdges(float touchX, float touchY, float targetAspectRatio, Rect imageRect, float snapRadius) {
        edge.adjustCoordinate(touchX, touchY, imageRect, snapRadius, targetAspectRatio);

        // Force the opposite edges to their max (preserving aspect ratio).
        // Try and center the view as well.
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        float currentHeight = bottom - top;
        float targetHeight = EdgeMath.calculateHeight(left, right, targetAspectRatio);
        float heightDiff = targetHeight - currentHeight;
        // With top 100, bottom 200 and a target height of 160, the offset is 30, giving top 70 and
        // bottom 230.
        float heightOffset = heightDiff / 2;

        // Adjust the edges to be equal distance from the center.
        Edge.TOP.setCoordinate(top - heightOffset);
        Edge.BOTTOM.setCoordinate(bottom + heightOffset);

        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(Edge.TOP, imageRect, targetAspectRatio)) {
                float bleedY = Edge.TOP.snapToRect(imageRect);
                Edge.BOTTOM.offset(-bleedY);

                edge.adjustToAspectRatio(targetAspectRatio);
            }
        }
        if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(Edge.BOTTOM, imageRect, targetAspectRatio)) {
                float bleedY = Edge.BOTTOM.snapToRect(imageRect);
                Edge.TOP.offset(-bleedY);
                edge.adjustToAspectRatio(targetAspectRatio);
            }
        }
    }
}
