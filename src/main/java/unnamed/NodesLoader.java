/*
 * Contract for loading an order's nodes, with a refresh flag.
 */
package unnamed;

public interface NodesLoader {
    void loadNodes(boolean refresh, String orderId);
}
