package unnamed;

/**
 * Contract for loading an order's after-sales records and for cancelling one record by its support
 * id.
 */
public interface AfterServerListPresenter {
    void loadAfterServerList(final String orderId);

    void cancelAfterServer(String supportId);
}
