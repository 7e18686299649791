/*
 * Loads product comments page by page into a ProductCommentView, while a LoadingController shows
 * loading, error and retry states. pageNo is shared across calls. onResult resets it to 1 when
 * isLoadMore is true and increments it otherwise, and a failed request decrements it before
 * offering a retry. After a non-empty page, setLoading tells the view whether more pages remain,
 * by comparing the server's page count with pageNo.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.product.ProductComment;

public class ProductCommentPresenter implements ResultListener {
    private ProductCommentView commentView;
    private String productId;
    private LoadingController loadingView;
    private int pageNo;
    /**
     * Page size sent with every request.
     */
    private int pageSize = 10;

    public ProductCommentPresenter(String keyForPage, LoadingController loadingView, ProductCommentView commentView) {
        this.productId = keyForPage;
        this.loadingView = loadingView;
        this.commentView = commentView;
    }

    @Override
    public void onResult(final boolean isLoadMore, final String productId) {
        // isLoadMore true restarts at page 1. false moves on one page, so a first call with false
        // requests page 1 because pageNo starts at 0.
        if (isLoadMore) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        loadingView.showLoadingView(isLoadMore);
        // The productId parameter of onResult, not the field, chooses the product.
        ApiManager.getInstance().getProductComments(String.valueOf(pageNo), String.valueOf(pageSize), productId)
                .subscribe(new ApiCallback<BaseResponse<ProductComment>>() {
                    @Override
                    public void onSuccess(BaseResponse<ProductComment> response) {
                        // A missing or empty item list is shown as the no-comments error and turns
                        // further loading off.
                        if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                            loadingView.hideLoading(isLoadMore);
                            commentView.showComments(isLoadMore, response.getItems());
                            if (response.getPage() != null && response.getPage().getPageCount() != 0) {
                                try {
                                    int pageCount = response.getPage().getPageCount();
                                    // Example: pageCount 3 with pageNo 2 keeps loading on, and
                                    // pageNo 3 turns it off. A missing page object or a count of 0
                                    // also turns it off.
                                    if (pageCount > pageNo) {
                                        commentView.setLoading(true);
                                    } else if (pageCount <= pageNo) {
                                        commentView.setLoading(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    commentView.setLoading(false);
                                }
                            } else {
                                commentView.setLoading(false);
                            }
                        } else {
                            loadingView.showError(isLoadMore, "抱歉，还没有相关评论！");
                            commentView.setLoading(false);
                        }
                        // Called after every successful response, empty or not.
                        loadingView.onLoadingChanged(isLoadMore);
                    }

                    @Override
                    public void onFailure(int what, BaseResponse<ProductComment> response) {
                        showError(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e.getMessage());
                    }

                    private void showError(String msg) {
                        // the failed page was not loaded, so step back before a retry
                        pageNo--;
                        // The retry calls onResult again with the same arguments. Example: a
                        // failed page 4 drops pageNo to 3 and the retry's increment requests 4
                        // again; with isLoadMore true it goes 1, 0, then back to 1.
                        loadingView.showErrorWithRetry(isLoadMore, msg, new DialogButtonListener("", "") {
                            @Override
                            public void handleClick(View v) {
                                onResult(isLoadMore, productId);
                            }
                        });
                        // The comment view receives the error as well as the loading controller.
                        commentView.showError(isLoadMore, msg);
                    }
                });
    }
}
