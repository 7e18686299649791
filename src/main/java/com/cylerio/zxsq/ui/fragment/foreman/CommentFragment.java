/*
 * Lists user comments for one foreman in a paged list with pull refresh and load more.
 * setForemanInfo has to set foremanId and scoreType before the view is created, because
 * onViewCreated builds the adapter and fires the first load at once. loadComments is the one
 * request path for the first load, reload, pull refresh and load more: it sends foreman_id, page
 * and score_type, then replaces or appends items, switches load more by page count and stops the
 * list indicators. The page field is shared: refresh and reload reset it to 1, load more raises it
 * before the call, and a failed load more lowers it again.
 */
package com.cylerio.zxsq.ui.fragment.foreman;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.UserCommentListBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AdapterBinder;
import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.Logger;
import unnamed.ResponseCallback;
import unnamed.UserCommentAdapter;

public class CommentFragment extends BaseFragment {
    private DataLoadingLayout loadingLayout;
    private XListView listView;
    private UserCommentAdapter adapter;
    private String foremanId;
    /**
     * initType and loadMoreType are passed as loadComments' third argument; only initType clears
     * the adapter before the request, so reload and refresh keep the old rows until the response
     * replaces them.
     */
    private final int initType = 1;
    private final int loadMoreType = 2;
    /**
     * Default score type, replaced by setForemanInfo.
     */
    private String scoreType = "0";
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        return inflater.inflate(R.layout.foreman_comment_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        initListeners();
    }

    private void initViews(View view) {
        loadingLayout = (DataLoadingLayout) view.findViewById(2131296704);
        listView = (XListView) view.findViewById(R.id.xlist);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadMoreEnable(true);
        listView.setAutoRefreshEnable(true);
    }

    private void initListeners() {
        loadingLayout.setOnReloadClickListener(new BaseClickListener(className, "reload") {
            @Override
            public void handleClick(View v) {
                page = 1;
                loadComments(AppConstants.XListRefreshType.ON_PULL_REFRESH, scoreType, loadMoreType);
            }
        });
        listView.setXListViewListener(new XListView.OnListDataListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadComments(AppConstants.XListRefreshType.ON_PULL_REFRESH, scoreType, loadMoreType);
            }


            @Override
            public void onLoadMore() {
                ++page;
                loadComments(AppConstants.XListRefreshType.ON_LOAD_MORE, scoreType, loadMoreType);
            }

        });
        // The adapter starts empty and is bound before the first load so loadComments can read its
        // count.
        adapter = new UserCommentAdapter(getActivity(), new ArrayList<>());
        AdapterBinder.bindAdapter(listView, adapter);
        page = 1;
        loadComments(AppConstants.XListRefreshType.ON_PULL_REFRESH, scoreType, initType);
    }

    /**
     * The parameter initType shadows the field, so the check below compares it with this.initType.
     */
    private void loadComments(AppConstants.XListRefreshType xListRefreshType, String type, final int initType) {
        // Final copy so the callback knows which kind of load it is finishing.
        final AppConstants.XListRefreshType refreshType = xListRefreshType;
        if (initType == this.initType) {
            adapter.clearItems();
        }
        // The loading view appears only for a refresh-type load on an empty list, such as the
        // first load right after clearItems.
        if (AppConstants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
            if (adapter.getCount() == 0) {
                loadingLayout.showLoading();
            }
        }
        Map<String, String> query = new HashMap<String, String>();
        query.put("foreman_id", foremanId);
        query.put("page", String.valueOf(page));
        query.put("score_type", type);
        ApiManager.getInstance().getForemanApi().getForemanCaseComment(query).enqueue(new ResponseCallback<BaseResponse<UserCommentListBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserCommentListBean> response) {
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
                UserCommentListBean data = response.data;
                Logger.logErrorWithTag("tag", "--onSuccess");
                loadingLayout.hide();
                // An empty refresh result with no rows shows the "no comments" message; an empty
                // load more result leaves page and the load-more switch as they were.
                if (data == null || data.caseList == null || data.caseList.size() <= 0) {
                    if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                        if (adapter.getCount() == 0) {
                            loadingLayout.showFailureMessage("目前还没有任何评论！");
                        }
                    }
                } else {
                    if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                        adapter.replaceItems(data.caseList);
                    } else {
                        adapter.addItems(data.caseList);
                    }

                    // Load more stays on only while pageCount exceeds the current page: with
                    // pageCount 3, page 2 keeps it on and page 3 turns it off; missing page info
                    // or a pageCount of 0 turns it off.
                    if (response.page != null && response.page.pageCount > 0) {
                        try {
                            if (response.page.pageCount > page) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        } catch (NumberFormatException e) {
                            listView.setPullLoadEnable(false);
                            e.printStackTrace();
                        }
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, BaseResponse<UserCommentListBean> response) {
                Logger.logErrorWithTag("tag", "--onFailure");
                // With an empty list the error fills the loading layout; otherwise a toast is
                // shown, and after a failed load more page is stepped back so the next load more
                // retries the same page.
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType && adapter.getCount() == 0) {
                    loadingLayout.showErrorMessage(response.getMsg());
                } else {
                    if (AppConstants.XListRefreshType.ON_PULL_REFRESH != refreshType) {
                        --page;
                    }
                    showToast(response.getMsg());
                }
                Logger.logErrorWithTag("tag", "--onFinish");
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // onError stops the refresh or load-more indicator and steps page back after a
                // failed load more.
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    // A failed refresh leaves page unchanged; only load more steps it back.
                    listView.stopRefresh();
                } else {
                    --page;
                    listView.stopLoadMore();
                }
                // The error message fills the loading layout on every error, whether or not rows
                // are already listed.
                loadingLayout.showErrorMessage(throwable.getMessage());
            }
        });
    }

    /**
     * Only stores the values for the next loadComments; it starts no request itself.
     */
    public void setForemanInfo(String foreman_id, String type) {
        foremanId = foreman_id;
        scoreType = type;
    }

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }
}
