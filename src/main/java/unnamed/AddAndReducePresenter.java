package unnamed;

/**
 * Loads the total add-and-reduce account of an order.
 */
public interface AddAndReducePresenter {
    void loadData(boolean isRefresh, String orderNo, String type);
}
