/*
 * Declares loading the minor check data for one order node.
 */
package unnamed;

public interface CheckMinorListener {

    public void loadCheckMinor(boolean isLoading, String orderId, String nodeId);

}
