/*
 * Declares loading the order check list for one order node.
 */
package unnamed;

public interface OrderCheckListener {

    public void loadOrderCheck(boolean isLoading, String orderId, String nodeId);

}
