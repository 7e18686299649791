/*
 * View callbacks for an order-tracking screen: the trace list, the order summary, and an error
 * with a code and message.
 */
package unnamed;

import com.cylerio.api.bean.order.OrderTrack;

import java.util.List;

public interface OrderTrackContract {

    interface OrderTrackView{

        void showTrace(List<OrderTrack.Track> track);

        void showOrderInfo(OrderTrack.TrackInfo trackInfo);

        void showTrackError(int code, String message);
    }
}
