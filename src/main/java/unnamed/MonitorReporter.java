/*
 * Reports monitor records either straight to the server or into local storage for later.
 * reportMonitor serializes one Monitor to JSON and may send it as a crash-report message. It drops
 * records about the reporting endpoints themselves and saves level-1 or type-1 records locally.
 * Any other record is posted through getCheckOrder and saved locally if the request fails.
 * resendPending later uploads stored records in batches and deletes a batch only after the server
 * answers with success.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.zxsq.http.bean.Monitor;
import com.cylerio.zxsq.push.PushService2;
import com.cylerio.zxsq.push.db2.MonitorPush;

import java.util.ArrayList;
import java.util.List;

public class MonitorReporter {

    private static volatile MonitorReporter instance;

    private MonitorReporter() {

    }

    public static MonitorReporter getInstance() {
        if (instance == null) {
            synchronized (MonitorReporter.class) {
                if (instance == null) {
                    instance = new MonitorReporter();
                }
            }
        }
        return instance;
    }


    /**
     * Same as reportMonitor with the crash-report message turned on.
     */
    public void report(Monitor model) {
        reportMonitor(model, true);
    }

    /**
     * The method returns at once whenever the current user has no token. Only calls with a token
     * go any further.
     */
    public void reportMonitor(Monitor model, boolean shouldSendLog) {
        if (StringUtils3.isEmpty(AppContext.getInstance().getUserInfo().getUserToken())) {
            return;
        }

        // The list holds one JSON string. Its toString gives [json], a JSON array, which is the
        // same shape resendPending sends for many records, such as [a, b].
        List<String> modelList = new ArrayList<>();
        String model_json = JSON.toJSONString(model, false);
        modelList.add(model_json);

        if (shouldSendLog) {
            AppUtils.sendDingTalkMessage("YOUR_ACCESS_TOKEN", AppUtils.buildCrashReport(modelList.toString()));
        }

        //上报监控接口本身、数据接口 就不上行保存了
        if (!StringUtils3.isEmpty(model.getUrl())) {
            // A null or empty URL passes this check and goes on to be uploaded.
            if (model.getUrl().contains("/common/Common/report.do")
                    || model.getUrl().contains("gatherhzapp.do")
                    || model.getUrl().contains("gatherhz.do")) {
                return;
            }
        }

        //特殊的两种 直接走本地
        if (model.getLevel() == 1 || model.getType() == 1) {
            savePushLocal(model_json);
            return;
        }

        // The request is posted asynchronously, so the method returns before any callback runs.
        ApiManager.getInstance()
                .getCheckOrder(modelList.toString())
                .enqueue(new ApiCallback<IBaseResponse>() {
                    @Override
                    public void onFailure(int statusCode, IBaseResponse response) {
                        BaseResponse baseResponse = (BaseResponse) response;
                        handleResponse(statusCode, baseResponse);
                    }

                    @Override
                    public void onSuccess(IBaseResponse response) {
                        BaseResponse baseResponse = (BaseResponse) response;
                        handleSuccess(baseResponse);
                    }


                    @Override
                    public void onFailure(Throwable t) {
                        // A network failure and an error response both keep the record by saving
                        // it locally, so resendPending can retry it.
                        savePushLocal(model_json);
                    }

                    public void handleResponse(int statusCode, BaseResponse baseResponse) {
                        savePushLocal(model_json);
                    }

                    // Nothing happens on success, because the record was never stored locally.
                    public void handleSuccess(BaseResponse baseResponse) {
                    }
                });
    }


    private void savePushLocal(String str) {
        MonitorPush push = new MonitorPush();
        push.setData(str);
        PushService2.getPushService().saveMonitorPush(push);
    }

    public void resendPending() {
        try {
            // Loads one batch of stored monitor records, with arguments 0 and 10.
            final List<MonitorPush> pendings = PushService2.getPushService().loadMonitorPush(0, 10);
            if (pendings != null && pendings.size() > 0) {
                List<String> list = new ArrayList<>();
                for (MonitorPush pushs : pendings) {
                    list.add(pushs.getData());
                }
                // All records in the batch are sent together as one JSON array string.
                ApiManager.getInstance()
                        .getCheckOrder(list.toString())
                        .enqueue(new ApiCallback<IBaseResponse>() {
                            @Override
                            public void onFailure(int statusCode, IBaseResponse response) {
                                BaseResponse baseResponse = (BaseResponse) response;
                                handleResponse(statusCode, baseResponse);
                            }

                            @Override
                            public void onSuccess(IBaseResponse response) {
                                BaseResponse baseResponse = (BaseResponse) response;
                                handleSuccess(baseResponse);

                            }

                            // An error response or a network failure leaves the rows stored for a
                            // later call.
                            public void handleResponse(int statusCode, BaseResponse baseResponse) {
                            }

                            // Deletes exactly the rows that were sent, then calls itself to send
                            // the next batch. Storage drains batch by batch until the load comes
                            // back empty. Any error ends the chain without notice.
                            public void handleSuccess(BaseResponse baseResponse) {
                                try {
                                    PushService2.getPushService().getMonitorPush().deleteInTx(pendings);
                                    resendPending();
                                } catch (Exception e1) {

                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {

                            }
                        });
            }
        } catch (Exception e) {

        }
    }

}
