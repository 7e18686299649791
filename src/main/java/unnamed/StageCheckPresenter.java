package unnamed;

/**
 * Loads the check items of one node of an order.
 */
public interface StageCheckPresenter {

    void loadCheckMinor(boolean isRefresh, String orderId, String nodeId);
}
