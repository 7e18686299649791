/*
 * Contract for sending an order's contract receiver, contact, area and address.
 */
package unnamed;

/**
 * 合同配送管理器
 */
public interface ContractDeliverySubmitter {

    void submitDelivery(boolean showLoading,String orderId, String receiver, String contact, String aera, String address);
}
