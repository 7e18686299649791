package unnamed;

/**
 * Loads one construction progress step of an order.
 */
public interface ProgressDetailPresenter {
    void loadProgressDetail(boolean isRefresh, String orderId, String progressId);
}
