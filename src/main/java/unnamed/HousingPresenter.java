/*
 * Fetches the foremen for a housing, converts each one into a ForemanToOrder and passes them to
 * the view. loadForemen shows the loading view first, and every outcome hides it again before
 * calling showForemanList with isBestForeman false. A success with no data or no list gives an
 * empty list, while a failure or error gives null, so the two cases reach the view as different
 * values.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.foreman.ForemanListBean;
import com.cylerio.api.bean.product.ForemanToOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the foremen near a chosen housing for the older booking form
 * (/search/SearchForeman/getForemanByHouse.do, first page of three) and hands them to the view as
 * ForemanToOrder; a failed load hands null, which hides the recommendation rows.
 */
public class HousingPresenter {

    public interface ForemanView {
        void showForemanList(List<ForemanToOrder> foremanList, boolean isBestForeman);
    }

    private final String tag;
    private final LoadingController loadingController;
    private final ForemanView view;

    public HousingPresenter(String tag, LoadingController loadingController, ForemanView view) {
        this.tag = tag;
        this.loadingController = loadingController;
        this.view = view;
    }

    public void loadForemen(String type, String housingName, String address, String siteId, String lat, String lng) {
        // The query constructor takes no address, so the address is set on its field afterwards.
        HousingQueryParams params = new HousingQueryParams(siteId, lat, lng, 1, type, 3, housingName);
        params.address = address;
        loadingController.showLoadingView(true);
        ApiManager.getInstance().getForemanList(params).enqueue(new ApiCallback<BaseResponse<ForemanListBean>>() {
            @Override
            public void onSuccess(BaseResponse<ForemanListBean> response) {
                loadingController.hideLoading(true);
                List<ForemanToOrder> foremen = new ArrayList<>();
                // If either the data or its list is missing, the result is an empty list instead
                // of an exception.
                if (response.data != null && response.data.foremanList != null) {
                    for (ForemanBean bean : response.data.foremanList) {
                        foremen.add(toOrder(bean));
                    }
                }
                view.showForemanList(foremen, false);
            }

            @Override
            public void onFailure(int status, BaseResponse<ForemanListBean> response) {
                // Server failures and transport errors are handled the same way.
                loadingController.hideLoading(true);
                view.showForemanList(null, false);
            }

            @Override
            public void onError(Throwable e) {
                loadingController.hideLoading(true);
                view.showForemanList(null, false);
            }
        });
    }

    /**
     * Copies the fields one by one. A null or empty avatar or name becomes an empty string, so
     * those two fields never hold null. The remaining fields are copied exactly as they come.
     */
    static ForemanToOrder toOrder(ForemanBean bean) {
        ForemanToOrder order = new ForemanToOrder();
        order.setForeman_id(bean.foremanId);
        order.setAvatar_img(StringUtils3.isEmpty(bean.avatarImg) ? "" : bean.avatarImg);
        order.setReal_name(StringUtils3.isEmpty(bean.realName) ? "" : bean.realName);
        order.setRank_level(bean.rankLevel);
        order.setWork_age(bean.workAge);
        order.setComment_num(bean.commentNum);
        order.setIs_max(bean.isMax);
        return order;
    }
}
