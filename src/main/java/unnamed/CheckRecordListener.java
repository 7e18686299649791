/*
 * Declares loading the check records for one order node.
 */
package unnamed;

public interface CheckRecordListener {

    public void loadCheckRecords(boolean isLoading, String orderId, String nodeId);

}
