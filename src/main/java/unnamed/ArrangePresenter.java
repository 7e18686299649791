package unnamed;

/**
 * Loads an order's schedule, switches between its modified and original versions and confirms it.
 */
public interface ArrangePresenter {
    void loadArrange(boolean isRefresh, String orderId, String type);

    void showCurrentArrange();

    void showOriginalArrange();

    void confirmArrange(boolean isRefresh, String orderId, String status);
}
