package unnamed;

/**
 * Loads the construction card records of an order.
 */
public interface CardRecordPresenter {
    void loadRecords(boolean isRefresh, String orderId);
}
