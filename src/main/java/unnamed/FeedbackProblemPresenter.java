package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.account.FeedbackProblem;
import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;

/**
 * Loads feedback problems by type and page, and loads the list of feedback types. Both requests
 * share a ProblemView and a LoadingController. The problem request passes page == 1 to the loading
 * controller as its boolean flag, so only the first page uses the true form. On failure or error,
 * the problem request installs a retry listener that calls loadProblems again with the same type
 * and page. The type request puts a fixed entry in front of the server's list before handing it
 * on.
 */
public class FeedbackProblemPresenter {
    private FeedbackContract.ProblemView problemView;
    private LoadingController loadingView;

    public FeedbackProblemPresenter(FeedbackContract.ProblemView problemView, LoadingController loadingView) {
        this.problemView = problemView;
        this.loadingView = loadingView;
    }

    public void loadProblems(final String type, final int page) {
        // The first argument is the fixed string "1"; the page goes out as a decimal string, so
        // page 3 sends "3".
        ApiManager.getInstance().getFeedbackProblems("1", type, String.valueOf(page))
                .subscribe(new ResponseCallback<BaseResponse<FeedbackProblem>>() {
                    @Override
                    public void onSuccess(BaseResponse<FeedbackProblem> response) {
                        onProblemsLoaded(response);
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<FeedbackProblem> response) {
                        onProblemsFailed(status, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error drives two outputs: a retry prompt on the loading controller
                        // and showError on the view with code 0.
                        loadingView.showErrorWithRetry(page == 1, e.getMessage(), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Each tap issues a fresh request with the captured type and page,
                                // subscribing a new callback.
                                loadProblems(type, page);
                            }
                        });
                        problemView.showError(0, e.getMessage());
                    }

                    public void onProblemsLoaded(BaseResponse<FeedbackProblem> response) {
                        loadingView.hideLoading(page == 1);
                        // A page counts as loaded only when the data, its list, and at least one
                        // item are all present; otherwise the fixed "no info, try another type"
                        // text is shown on the loading controller and the view's loading is
                        // hidden.
                        if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            problemView.showProblem(response.getData());
                        } else {
                            loadingView.showError(page == 1, "亲，暂无相关信息，可切换其他类型!");
                            problemView.hideLoading();
                        }
                    }

                    public void onProblemsFailed(int status, BaseResponse<FeedbackProblem> response) {
                        loadingView.showErrorWithRetry(page == 1, response.getMsg(), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadProblems(type, page);
                            }
                        });
                        // The retry prompt shows getMsg while the view gets getNotice, so the two
                        // can display different text for the same failure.
                        problemView.showError(status, response.getNotice());
                    }
                });
    }

    public void loadFeedbackTypes() {
        ApiManager.getInstance().getFeedbackTypes("1").subscribe(new ResponseCallback<BaseListResponse<FeedbackType>>() {
            @Override
            public void onSuccess(BaseListResponse<FeedbackType> response) {
                onTypesLoaded(response);
            }

            @Override
            public void onFailure(int status, BaseListResponse<FeedbackType> response) {
                onTypesFailed(status, response);
            }

            @Override
            public void onError(Throwable e) {
                problemView.showError(0, e.getMessage());
            }

            public void onTypesLoaded(BaseListResponse<FeedbackType> response) {
                // The flag is always true here, unlike the page-based flag in loadProblems.
                loadingView.hideLoading(true);
                if (response.getData() != null && response.getData().list != null) {
                    // A FeedbackType with id "0" and the fixed "all problems" label is inserted at
                    // index 0 of the server's own list, so it always comes first; with a null data
                    // or list, nothing reaches showTypes.
                    FeedbackType type = new FeedbackType("0", "全部问题", true);
                    response.getData().list.add(0, type);
                    problemView.showTypes(response.getData().list);
                }
            }

            public void onTypesFailed(int status, BaseListResponse<FeedbackType> response) {
                // Server failures for the type list report getNotice; the loading state is not
                // changed on this path or on the error path.
                problemView.showError(status, response.getNotice());
            }
        });
    }
}
