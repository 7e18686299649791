/*
 * Requests one page of a tag's posts through the content API, with tag_id, page and pagesize, and
 * hands the result to the view. A refresh replaces the list. A later page is appended through
 * loadList(false, ...). The page counter resets to 1 on refresh and advances only after a success,
 * so a failed load asks for the same page again. Each failure reaches the view through both
 * showError and onLoadFailed.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.hzfriend.OwnerCircleListBean;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the posts of one owner-circle tag page by page for OwnerCircleDetailView.
 */
public class OwnerCirclePresenterImpl {

    private final OwnerCircleDetailView view;
    private final DataLoadingLayout loadingLayout;
    /**
     * The next page to request; it moves on only after a page has loaded.
     */
    private int page = 1;

    public OwnerCirclePresenterImpl(OwnerCircleDetailView view, DataLoadingLayout loadingLayout) {
        this.view = view;
        this.loadingLayout = loadingLayout;
    }

    public void loadPosts(final boolean refresh, String tagId, String pageSize) {
        // After pages 1 to 3 have loaded, page is 4. A refresh requests page 1, and its success
        // sets page to 2.
        if (refresh) {
            page = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tag_id", tagId);
        // The page number is read when the request is built. Two loads started before either
        // returns ask for the same page.
        params.put("page", String.valueOf(page));
        params.put("pagesize", pageSize);
        ApiManager.getInstance().getContentApi().getTagPostList(params).enqueue(new ResponseCallback<BaseListResponse<OwnerCircleListBean>>() {
            @Override
            public void onSuccess(BaseListResponse<OwnerCircleListBean> response) {
                loadingLayout.hide();
                // Missing data or a missing list counts as an empty page, so the view is still
                // updated and the page still advances.
                List<OwnerCircleListBean> list = response.getData() == null || response.getData().list == null
                        ? new ArrayList<OwnerCircleListBean>() : response.getData().list;
                if (refresh) {
                    view.showList(list);
                } else {
                    view.loadList(false, list);
                }
                // This also runs for an empty page, so the next load asks for the page after it.
                page++;
                view.onRefreshDone();
            }

            @Override
            public void onFailure(int code, BaseListResponse<OwnerCircleListBean> response) {
                // A server-side failure shows the response's notice text.
                fail(refresh, response.notice);
            }

            @Override
            public void onError(Throwable t) {
                fail(refresh, t.getMessage());
            }
        });
    }

    private void fail(boolean refresh, String message) {
        // Only a refresh shows the failure in the loading layout. A failed later page leaves the
        // current list in view.
        if (refresh) {
            loadingLayout.showFailureMessage(message);
        }
        view.showError(message);
        view.onLoadFailed(message);
    }
}
