package unnamed;

import com.cylerio.api.bean.base.BaseResponse;

/**
 * Pair of callbacks: one receives the chosen style and house type, the other the raw response or
 * an error text.
 */
public class DecorateStyleContract {

    public interface SubmitCallback {
        void onSubmit(String style, String houseType);
    }

    public interface ResultCallback {
        void onSuccess(BaseResponse response);

        void onError(String msg);
    }
}
