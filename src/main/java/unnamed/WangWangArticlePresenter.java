/*
 * Loads articles for a numeric type and keyword and pushes them to a WangWangArticleView, with a
 * LoadingController handling loading and error states. On success the loading state is hidden and
 * the article is shown, along with its list when that list is non-null. Missing data goes to
 * handleFailure. Failures and errors show a retry state whose click reloads with the same type and
 * keyword.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.order.WangWangArticle;

public class WangWangArticlePresenter {

    private WangWangArticleContract.WangWangArticleView view;
    private LoadingController stateView;

    public WangWangArticlePresenter(WangWangArticleContract.WangWangArticleView view, LoadingController stateView) {
        this.view = view;
        this.stateView = stateView;
    }

    public void loadWangWangArticle(final int type, final String keyword) {
        // type is sent as its decimal string, so 2 becomes "2".
        ApiManager.getInstance().getWangWangArticle(String.valueOf(type), keyword).subscribe(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseResponse) response);
            }

            public void handleSuccess(BaseResponse<WangWangArticle> response) {
                // stateView.hideLoading gets type == 1, so only type 1 passes true. Retries use
                // the same rule.
                stateView.hideLoading(type == 1);
                if (response.getData() != null) {
                    view.showArticle(response.getData());
                    // The article is shown even when its list is null; only showArticles is
                    // skipped.
                    if (response.getData().getList() != null) {
                        view.showArticles(response.getData().getList());
                    }
                } else {
                    // missing data is handled like a failed request
                    handleFailure(response.code, response);
                }
            }

            public void handleFailure(int code, BaseResponse<WangWangArticle> response) {
                // The retry state always receives true, unlike hideLoading, whose flag depends on
                // type.
                stateView.showErrorWithRetry(true, response.getNotice(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reload starts and then the loading state is hidden at once, without
                        // waiting for the new reply.
                        loadWangWangArticle(type, keyword);
                        stateView.hideLoading(type == 1);
                    }
                });
                view.showError(code, response.getNotice());
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors report code 0 because there is no server code, and the Throwable's
                // message is used both for the view and for the retry state.
                view.showError(0, throwable.getMessage());
                stateView.showErrorWithRetry(true, throwable.getMessage(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadWangWangArticle(type, keyword);
                        stateView.hideLoading(type == 1);
                    }
                });
            }
        });
    }
}
