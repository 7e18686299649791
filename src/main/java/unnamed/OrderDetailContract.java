/*
 * Operations an order-detail screen asks of its presenter: load, complain, delete and save a note.
 */
package unnamed;

public interface OrderDetailContract {

    interface Presenter{

        void loadOrderDetail(String orderId);
        void submitComplaint();
        void deleteOrder();
        void saveNote(String orderId, String contact);
    }
}
