/*
 * Loads a paged list of foremen and keeps the current page and the total page count between calls,
 * so each later call fetches the next page. A refresh resets both counters. A non-refresh call is
 * dropped once the page has passed the total. Results go to the view as a list, or as effect
 * images when the list is missing or empty.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ForemanListBean;

public class ForemanListPresenter {

    private ForemanListView view;
    /**
     * This is the next page to request, and it advances only after a response whose total exceeds
     * it. For example, with a total of 3, pages 1, 2 and 3 are fetched, and page then stays at 3.
     */
    private int page = 1;
    private int totalPages=1;

    public ForemanListPresenter(ForemanListView view) {
        if (view == null) new Exception("控制器view不能为空");
        this.view = view;
    }

    public void loadForemen(final boolean refresh,
                            String orderBy,
                            String foremanAddress,
                            String latitude,
                            int limit,
                            String customerLabels,
                            String customerLabels24,
                            String siteId
    ) {
        if (refresh) {
            page = 1;
            totalPages=1;
        } else if (page > totalPages){
            return;
        }

        HousingQueryParams queryParams = new HousingQueryParams(siteId, orderBy, latitude, foremanAddress, page, customerLabels24, customerLabels, limit);
        ApiManager.getInstance().getForemanList(queryParams)
                .execute(new ApiCallback<BaseResponse<ForemanListBean>>() {
                    @Override
                    public void onSuccess(final BaseResponse<ForemanListBean> response) {
                        // totalPages is only updated when response.data is present.
                        if (response.data != null) totalPages=response.data.getCount();
                        if (response.data != null && response.data.foremanList != null && response.data.foremanList.size() > 0) {
                            if (refresh) {
                                // hasMoreData is page < totalPages, checked before page advances;
                                // for page 2 of 3 it is true.
                                view.showForemanList(refresh, response.data, page < totalPages);
                            } else {
                                view.showForemanList(refresh, response.data, page < totalPages);
                            }
                        } else {
                            // This branch runs for a missing or empty list. Data may itself be
                            // null here, and then null images are passed.
                            view.showEffectImgs(response.data != null ? response.data.skethList : null, refresh);
                        }

                        if (page < totalPages){
                            page++;
                        }

                    }

                    @Override
                    public void onFailure(int status, BaseResponse<ForemanListBean> response) {
                        view.showError(response.getMsg());

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });

    }
}
