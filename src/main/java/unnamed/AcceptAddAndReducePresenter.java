package unnamed;

/**
 * Accepts ("1") or refuses ("-1") the chosen add and reduce items of an order.
 */
public interface AcceptAddAndReducePresenter {
    void accept(boolean isAuto, String ids, String orderId, String status);
}
