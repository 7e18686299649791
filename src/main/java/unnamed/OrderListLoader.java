package unnamed;

/**
 * Loads the user's orders of a site for the order list.
 */
public interface OrderListLoader {

    void loadOrderList(boolean showLoading, String siteId);
}
