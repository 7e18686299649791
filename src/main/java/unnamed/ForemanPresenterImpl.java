package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ForemanListBean;

/**
 * Checks whether foremen serve a housing (/search/SearchForeman/getForemanByHouse.do): a site id
 * of "0" (no matched site) means the site is not opened; a reply opens it (an empty foreman list
 * is reported too); a failed request asks the form to check again.
 */
public class ForemanPresenterImpl implements BookingContract.ForemanPresenter {

    private final BookingContract.ForemanView view;

    public ForemanPresenterImpl(BookingContract.ForemanView view) {
        this.view = view;
    }

    @Override
    public void loadForemen(String tag, String siteId, String lat, String lng, String address, String housingName, String realName) {
        if (StringUtils3.isEmpty(siteId) || "0".equals(siteId)) {
            view.onSiteUnopened();
            return;
        }
        HousingQueryParams params = new HousingQueryParams(siteId, lat, lng, 1, "2", 3, housingName);
        params.address = address;
        params.realName = realName;
        ApiManager.getInstance().getForemanList(params).enqueue(new ApiCallback<BaseResponse<ForemanListBean>>() {
            @Override
            public void onSuccess(BaseResponse<ForemanListBean> response) {
                ForemanListBean data = response.data;
                view.onSiteOpened();
                if (data == null || data.foremanList == null || data.foremanList.isEmpty()) {
                    view.onForemanEmpty();
                }
            }

            @Override
            public void onFailure(int status, BaseResponse<ForemanListBean> response) {
                view.onRefreshNeeded(response == null ? "" : response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                view.onRefreshNeeded(e.getMessage());
            }
        });
    }
}
