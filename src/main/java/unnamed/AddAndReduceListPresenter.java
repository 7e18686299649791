package unnamed;

/**
 * Loads the add and reduce items of an order.
 */
public interface AddAndReduceListPresenter {
    void loadList(boolean isAuto, String orderId, String type);
}
