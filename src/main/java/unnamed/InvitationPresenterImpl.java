/*
 * Builds request parameters for the invitation list and for praise, collect, cancel collect and
 * forward, then sends them through the content API asynchronously. Each outcome goes to the
 * InvitationView, and list loads also drive the LoadingCallback. A refresh resets paging to page 1
 * and shows the loading view. Each page that comes back with rows moves the shared page counter
 * on, so later non-refresh calls fetch the next page. Row actions carry the row position through
 * to their success or failure callbacks, so the view can update that row.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.home.HomeAdv;
import com.cylerio.zxsq.http.bean.hzone.hzone.RecommendAndLatestInvitation;
import com.cylerio.zxsq.http.bean.hzone.hzone.RecommendAndLatestInvitationItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the invitation list page by page (with its adverts) and sends praise, collect, cancel
 * collect and forward for one invitation, reporting each result to the InvitationView.
 */
public class InvitationPresenterImpl implements InvitationPresenter {

    /**
     * Sent as the pagesize parameter of every list request.
     */
    private static final String PAGE_SIZE = "10";

    private final String pageTag;
    private final LoadingCallback loadingCallback;
    private final InvitationView view;
    /**
     * The next page to request; it moves on only after a page has loaded.
     */
    private int page = 1;

    public InvitationPresenterImpl(String pageTag, LoadingCallback loadingCallback, InvitationView view) {
        this.pageTag = pageTag;
        this.loadingCallback = loadingCallback;
        this.view = view;
    }

    @Override
    public void loadInvitations(boolean refresh, String siteId) {
        // Without a category, no tag_id parameter is sent.
        loadInvitations(refresh, siteId, null);
    }

    @Override
    public void loadInvitations(final boolean refresh, String siteId, String categoryId) {
        // Only a refresh resets the page counter. A load-more call uses the page left by the last
        // load that returned rows.
        if (refresh) {
            page = 1;
            loadingCallback.showLoadingView(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        if (categoryId != null) {
            params.put("tag_id", categoryId);
        }
        params.put("page", String.valueOf(page));
        params.put("pagesize", PAGE_SIZE);
        ApiManager.getInstance().getContentApi().getInvitationList(params).enqueue(new ResponseCallback<BaseResponse<RecommendAndLatestInvitationItems>>() {
            @Override
            public void onSuccess(BaseResponse<RecommendAndLatestInvitationItems> response) {
                // On success the loading view is hidden before the loading-changed callback runs.
                // The failure paths skip hideLoading and show the error instead.
                loadingCallback.hideLoading(refresh);
                loadingCallback.onLoadingChanged(refresh);
                RecommendAndLatestInvitationItems data = response.getData();
                List<HomeAdv> ads = data == null ? null : data.getAd();
                // Adverts are reported only on a refresh, so loading further pages leaves the
                // shown adverts alone.
                if (refresh) {
                    if (ads != null && !ads.isEmpty()) {
                        view.onAdvLoaded(true, ads);
                    } else {
                        view.onAdvEmpty(true);
                    }
                }
                List<RecommendAndLatestInvitation> list = data == null ? null : data.getList();
                // Example: a refresh that gets 10 rows sends page=1 and leaves page at 2. A later
                // page that comes back empty leaves page unchanged, so the next call asks for the
                // same page again. An empty page is reported to the view only on a refresh.
                if (list != null && !list.isEmpty()) {
                    view.onListLoaded(refresh, list);
                    page++;
                } else if (refresh) {
                    view.onListEmpty(true);
                }
                // More pages are reported only when the server says there is a next page and this
                // page had rows. A null page object counts as no more pages.
                view.onHasMore(refresh, response.getPage() != null && response.getPage().hasNextPage()
                        && list != null && !list.isEmpty());
                // Called last, and only on success; the failure paths do not call it.
                view.onRefreshDone(refresh);
            }

            @Override
            public void onFailure(int code, BaseResponse<RecommendAndLatestInvitationItems> response) {
                loadingCallback.onLoadingChanged(refresh);
                // The error text is the response's notice field.
                loadingCallback.showError(refresh, response.notice);
                view.onError(refresh, response.notice);
            }

            @Override
            public void onError(Throwable t) {
                loadingCallback.onLoadingChanged(refresh);
                // Uses the throwable's message, which may be null.
                loadingCallback.showError(refresh, t.getMessage());
                view.onError(refresh, t.getMessage());
            }
        });
    }

    @Override
    public void praise(final boolean isRefresh, String id, String type, String channel, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        params.put("channel", channel);
        ApiManager.getInstance().getContentApi().praiseCard(params).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.onPraiseSuccess(isRefresh, position);
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                view.onPraiseFail(isRefresh, response.notice, position);
            }

            @Override
            public void onError(Throwable t) {
                view.onPraiseFail(isRefresh, t.getMessage(), position);
            }
        });
    }

    @Override
    public void collect(final boolean isRefresh, String id, String type, String imgUrl, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("type_id", id);
        params.put("type", type);
        params.put("img_url", imgUrl);
        ApiManager.getInstance().getContentApi().addCollect(params).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.onCollectSuccess(isRefresh, position);
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                view.onCollectFail(isRefresh, response.notice, position);
            }

            @Override
            public void onError(Throwable t) {
                view.onCollectFail(isRefresh, t.getMessage(), position);
            }
        });
    }

    @Override
    public void cancelCollect(final boolean isRefresh, String id, String type, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("type_id", id);
        params.put("type", type);
        ApiManager.getInstance().getContentApi().delCollect(params).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.onCancelCollectSuccess(isRefresh, position);
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                view.onCancelCollectFail(isRefresh, response.notice, position);
            }

            @Override
            public void onError(Throwable t) {
                view.onCancelCollectFail(isRefresh, t.getMessage(), position);
            }
        });
    }

    /**
     * Counts one forward of the invitation on the server; the result is not shown.
     */
    @Override
    public void reportForward(boolean isRefresh, String id) {
        // Sends a fixed type of "4", with the invitation id as type_id.
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("type_id", id);
        ApiManager.getInstance().getContentApi().shareCommon(params).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                // A failure is logged through ErrorLogger under the page tag with the server's
                // notice, and nothing reaches the view.
                ErrorLogger.report(pageTag, "5", pageTag + ": 转发上报失败 " + response.notice);
            }
        });
    }
}
