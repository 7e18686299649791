/*
 * Resizes a corner drag at a fixed aspect ratio. orderEdges picks which of the two edges follows
 * the touch, and the other is derived from the ratio. If that derived edge leaves the image
 * margin, it is snapped to the image and the first edge is derived back from it.
 */
package unnamed;

import android.graphics.Rect;

import com.cylerio.zxsq.ui.activity.image.Edge;

public class DualEdgeResizer extends EdgeAdjuster {

    public DualEdgeResizer(Edge horizontalEdge, Edge verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    @Override
    public void resizeEdges(float touchX, float touchY, float targetAspectRatio, Rect imageRect, float snapRadius) {
        EdgePair edges = orderEdges(touchX, touchY, targetAspectRatio);
        Edge firstEdge = edges.first;
        Edge secondEdge = edges.second;

        firstEdge.adjustCoordinate(touchX, touchY, imageRect, snapRadius, targetAspectRatio);

        secondEdge.adjustToAspectRatio(targetAspectRatio);

        // If the second edge ends up outside the image, snap it back and re-adjust the first edge
        if (secondEdge.isOutsideMargin(imageRect, snapRadius)) {
            secondEdge.snapToRect(imageRect);

            firstEdge.adjustToAspectRatio(targetAspectRatio);
        }
    }

}
