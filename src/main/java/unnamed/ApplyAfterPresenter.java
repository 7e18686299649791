package unnamed;

/**
 * Contract for the after-sales application screen: the order, the available service types, and the
 * reasons for one service type.
 */
public interface ApplyAfterPresenter {
    void loadApplyOrder(String order_id);

    void loadServerTypes(String serviceType);

    void loadReasons(String serviceType);
}
