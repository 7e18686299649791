/*
 * Sends one JSON report string to the common report API and ignores the outcome. Every callback is
 * empty, so nothing is retried, stored or logged.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;

public class ReportSender {

    private static volatile ReportSender instance;

    private ReportSender() {}

    public static ReportSender getInstance() {
        if (instance == null) {
            synchronized (ReportSender.class) {
                if (instance == null) {
                    instance = new ReportSender();
                }
            }
        }
        return instance;
    }

    /**
     * Returns once the call is queued. Any exception while building or queuing the request is
     * swallowed, and a failed report is lost.
     */
    public void sendReport(String data) {
        try {
            ApiManager.getInstance()
                    .getCommonApi()
                    .reportJson(data)
                    .enqueue(new ApiCallback<IBaseResponse>() {
                        @Override
                        public void onFailure(int statusCode, IBaseResponse response) {
                            // The response is cast to BaseResponse only to pass it to the empty
                            // handlers.
                            BaseResponse baseResponse = (BaseResponse) response;
                            handleResponse(statusCode, baseResponse);
                        }

                        @Override
                        public void onSuccess(IBaseResponse response) {
                            BaseResponse baseResponse = (BaseResponse) response;
                            handleSuccess(baseResponse);
                        }

                        public void handleResponse(int statusCode, BaseResponse baseResponse) {
                        }

                        public void handleSuccess(BaseResponse baseResponse) {
                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
        } catch (Exception e) {

        }
    }
}
