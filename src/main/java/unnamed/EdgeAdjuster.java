package unnamed;

import android.graphics.Rect;

import com.cylerio.zxsq.ui.activity.image.Edge;

/**
 * Holds a horizontal edge (first) and a vertical edge (second). Single-edge subclasses pass null
 * for one of them.
 */
public abstract class EdgeAdjuster {

    private Edge first;
    private Edge second;
    private EdgePair edges;

    /**
     * Constructor for the appropriate adjuster for two given edges.
     */
    EdgeAdjuster(Edge horizontalEdge, Edge verticalEdge) {
        first = horizontalEdge;
        second = verticalEdge;
        edges = new EdgePair(first, second);
    }

    /**
     * Adjusts the given edge(s) from a change in touch position.
     */
    public abstract void resizeEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius);

    /**
     * Moves each non-null edge to the touch with a fixed aspect ratio of 1.0 and does no ordering.
     */
    public void resize(float x, float y, Rect imageRect, float snapRadius) {
        EdgePair edgePair = getPair();
        Edge firstEdge = edgePair.first;
        Edge secondEdge = edgePair.second;

        if (firstEdge != null) {
            firstEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }
        if (secondEdge != null) {
            secondEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }
    }

    /**
     * Gets the edges
     */
    EdgePair getPair() {
        return edges;
    }

    /**
     * Orders the edges by comparing the aspect ratio at the touched point with the target one.
     *
     * @param x                 X of the touch
     * @param y                 Y of the touch
     * @param targetAspectRatio aspect ratio to compare against
     * @return EdgePair object after ordering
     */
    EdgePair orderEdges(float x, float y, float targetAspectRatio) {
        // The same EdgePair is rewritten and returned on every call, so read it before calling
        // again. When the ratio at the touch exceeds the target, the vertical edge leads.
        if (distanceToCorner(x, y) > targetAspectRatio) {
            edges.first = second;
            edges.second = first;
        } else {
            edges.first = first;
            edges.second = second;
        }
        return edges;
    }

    /**
     * Aspect ratio of the crop rectangle with this adjuster's edges moved to the touch point.
     */
    private float distanceToCorner(float x, float y) {
        float leftX = second == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        float topY = first == Edge.TOP ? y : Edge.TOP.getCoordinate();
        float rightX = second == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        float bottomY = first == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate();

        return EdgeMath.calculateAspectRatio(leftX, topY, rightX, bottomY);
    }

}
