/*
 * Loads one foreman's details from the API using the user's location, and reports the result to a
 * loading controller and a detail callback. The constructor records whether the callback is one of
 * two detail activities, so a good result also reaches that activity's own handler unless the
 * activity is finishing. The last good result is kept in detail. A failed first load offers a
 * retry that repeats the call with the same arguments.
 */
package unnamed;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanSelectDetailActivity;

public class ForemanDetailPresenter {

    private String pageTag;
    private LoadingController view;
    /**
     * Latitude and longitude keep their previous values when the application has no user point,
     * and stay null until a point has been read.
     */
    private String latitude;
    private String longitude;
    private LatLng userPoint;
    private ForemanDetailBean detail;
    private ForemanOnlineDetailActivity onlineActivity;
    private ForemanSelectDetailActivity selectActivity;
    private ForemanDetailView callback;

    public ForemanDetailPresenter(String pageTag, LoadingController view, ForemanDetailView callback) {
        this.pageTag = pageTag;
        this.view = view;
        this.callback = callback;
        // The checks are exclusive, so at most one activity field is set, and neither is set for
        // any other callback type.
        if (callback instanceof ForemanOnlineDetailActivity) {
            onlineActivity = (ForemanOnlineDetailActivity) callback;
        } else if (callback instanceof ForemanSelectDetailActivity) {
            selectActivity = (ForemanSelectDetailActivity) callback;
        }
    }

    public void loadDetail(final boolean refresh, final NeighborAppointAdapter adapter, final String foremanId, int requestType) {
        userPoint = ZxsqApplication.getInstance().getUserPoint();
        if (userPoint != null) {
            latitude = userPoint.latitude + "";
            longitude = userPoint.longitude + "";
        }
        // The full loading view appears only for a refresh while the adapter is empty, so a reload
        // over visible data skips it.
        if (refresh && adapter.getCount() == 0) {
            view.showLoadingView(refresh);
        }

        ForemanDetailRequest request = new ForemanDetailRequest(foremanId, latitude, longitude, ZxsqApplication.getInstance().getSiteInfo().getSite_id());
        ApiManager.getInstance().getForemanDetail(request).execute(new ApiCallSupport.ApiObserver<BaseResponse<ForemanDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<ForemanDetailBean> response) {
                view.onLoadingChanged(refresh);
                view.hideLoading(refresh);
                // A good result needs the success status and non-null data; anything else only
                // calls finishLoadMore.
                if (response != null && response.status == ResponseCallback.STATUS_SUCCESS && response.data != null) {
                    detail = response.data;
                    if (onlineActivity != null && !onlineActivity.isFinishing()) {
                        onlineActivity.onDetailLoaded(response.data);
                    }
                    if (selectActivity != null && !selectActivity.isFinishing()) {
                        selectActivity.setForemanDetail(response.data);
                    }
                    // This runs in addition to the activity-specific call, so a callback that is
                    // one of those activities receives the data twice.
                    callback.showDetail(response.data);
                } else {
                    view.finishLoadMore(refresh);
                }

            }

            @Override
            public void onFailure(Throwable e) {
                if (refresh && adapter.getCount() == 0) {
                    view.showErrorWithRetry(true, e.getMessage(), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadDetail(refresh, adapter, foremanId, requestType);
                        }
                    });
                    // After a failed first load the callback hides loading; any other failure
                    // calls its showLoading instead.
                    callback.hideLoading();
                } else {
                    callback.showLoading();
                }
            }
        });
    }
}
