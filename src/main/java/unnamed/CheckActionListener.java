/*
 * Declares the label actions: loading check info for a node, and submitting a reason or an
 * evaluation for an order node, each carrying an isLoading flag.
 */
package unnamed;

/**
 * 标签的Action..
 * <p/>
 */
public interface CheckActionListener {

    public void loadCheckInfo(boolean isLoading, String nodeId);

    public void submitReason(boolean isLoading, String orderId, String nodeId, String cause, String reasonId);

    public void submitEvaluation(boolean isLoading, String orderId, String nodeId, String cause);

}
