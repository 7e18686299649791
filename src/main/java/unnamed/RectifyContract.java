/*
 * View operations of a rectify screen: show the rectify list, toasts and a page dialog message,
 * supply the order and rectify ids, and finish.
 */
package unnamed;

import com.cylerio.api.bean.order.Rectify;

import java.util.List;

public interface RectifyContract {

    interface RectifyView {

        void showRectifies(List<Rectify> list);

        void showToast(String message);

        void setDialogMessageForPage(String stringdata);

        /**
         * The order id and rectify id are read from the view on request.
         */
        String getOrderId();

        String getRectifyId();

        void onFinish();
    }
}
