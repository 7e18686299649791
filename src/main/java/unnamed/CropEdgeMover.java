/*
 * Moves a crop rectangle held in the shared Edge constants, offsetting all four edges so its
 * center lands on a given point, then shifting it back along an axis where one side crosses the
 * image bounds.
 */
package unnamed;

import android.graphics.Rect;

import com.cylerio.zxsq.ui.activity.image.Edge;

public class CropEdgeMover extends EdgeAdjuster {
    public CropEdgeMover() {
        super(null, null);
    }

    @Override
    void moveCropArea(float rawLeft, float rawTop, Rect imageRect, float minAspectRatio) {
        // Center the crop area on the given point, then push it back inside the image rect
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        // Distance from the current center to the point; e.g. left 10 and right 30 give center 20,
        // so rawLeft 50 shifts both horizontal edges by 30.
        float xDiff = rawLeft - (left + right)/2;
        float yDiff = rawTop - (top + bottom)/2;

        Edge.LEFT.offset(xDiff);
        Edge.TOP.offset(yDiff);
        Edge.RIGHT.offset(xDiff);
        Edge.BOTTOM.offset(yDiff);

        // Only one side per axis is corrected; the value snapToRect returns is added to the
        // opposite edge so both move together.
        if (Edge.LEFT.isOutsideMargin(imageRect, minAspectRatio)) {
            float l = Edge.LEFT.snapToRect(imageRect);
            Edge.RIGHT.offset(l);
        } else if (Edge.RIGHT.isOutsideMargin(imageRect, minAspectRatio)) {
            float r = Edge.RIGHT.snapToRect(imageRect);
            Edge.LEFT.offset(r);
        }

        if (Edge.TOP.isOutsideMargin(imageRect, minAspectRatio)) {
            float t = Edge.TOP.snapToRect(imageRect);
            Edge.BOTTOM.offset(t);
        } else if(Edge.BOTTOM.isOutsideMargin(imageRect, minAspectRatio)) {
            float br = Edge.BOTTOM.snapToRect(imageRect);
            Edge.TOP.offset(br);
        }
    }

    @Override
    void moveCropAreaSized(float rawLeft, float rawTop, float cropShortEdgeLength, Rect imageRect, float minAspectRatio) {
        // The short edge length is not used here.
        moveCropArea(rawLeft, rawTop, imageRect, minAspectRatio);
    }
}
