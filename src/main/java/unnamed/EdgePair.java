/*
 * Mutable pair of edges that EdgeAdjuster.orderEdges swaps in place.
 */
package unnamed;

import com.cylerio.zxsq.ui.activity.image.Edge;

public class EdgePair {

    public Edge first;
    public Edge second;

    public EdgePair(Edge e1, Edge e2) {
        first = e1;
        second = e2;
    }

}
