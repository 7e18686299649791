/*
 * Two requests share one view. The category list is shown through the page's loading layout.
 * Article pages are fetched by an inner BibleListPresenter with no layout, whose callbacks are
 * translated into BibleView calls. The reload flag is set by each loadBibleList call and read only
 * when a first page arrives, so overlapping first-page loads both use the latest flag.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.hzfriend.BibleBean;
import com.cylerio.api.bean.hzfriend.BibleSortListBean;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 装修圣经：取分类，再取分类下的文章（分页由 BibleListPresenter 记），结果交给 BibleView
 */
public class BiblePresenter {

    private final DataLoadingLayout loadingLayout;
    private final BibleView view;
    private final BibleListPresenter listPresenter;
    /**
     * Passed back with the first page: true rebuilds the list with its sort header.
     */
    private boolean reload;

    public BiblePresenter(DataLoadingLayout loadingLayout, BibleView bibleView) {
        this.loadingLayout = loadingLayout;
        this.view = bibleView;
        // Article loads leave loadingLayout alone; only the category load shows its loading,
        // content and error states.
        this.listPresenter = new BibleListPresenter(null, new BibleListView() {
            @Override
            public void showBibles(List<BibleBean> data, boolean hasNext) {
                // The view receives its own ArrayList copy of the page. When no further page
                // exists, it is then told there is no more, with an empty message.
                view.onBibleListSuccess(new ArrayList<BibleBean>(data), reload);
                if (!hasNext) {
                    view.onBibleListNoMore("");
                }
            }

            @Override
            public void appendBibles(List<BibleBean> data, boolean hasNext) {
                view.onBibleListLoadMore(data);
                if (!hasNext) {
                    view.onBibleListNoMore("");
                }
            }

            @Override
            public void showError(String error) {
                view.onBibleListFailure(error);
            }

            @Override
            public void showLoadMoreError(String error) {
                // A failed next page shows a centered toast and reaches the view as an empty
                // appended page, not as an error.
                ToastUtils.showCenterText(error);
                view.onBibleListLoadMore(new ArrayList<BibleBean>());
            }
        });
    }

    /**
     * @param showLoading 请求时显示整页加载
     */
    public void loadSortList(final boolean showLoading) {
        if (showLoading) {
            // Without showLoading the request starts silently, yet its reply still switches the
            // layout to content or to its error state.
            loadingLayout.showLoading();
        }
        ApiManager.getInstance().getContentApi().getArticleSort(new HashMap<String, String>())
                .subscribe(new ResponseCallback<BaseListResponse<BibleSortListBean>>() {
                    @Override
                    public void onSuccess(BaseListResponse<BibleSortListBean> response) {
                        loadingLayout.showContent();
                        // Missing data gives the view an empty category list.
                        List<BibleSortListBean> list = response.getData() == null ? null : response.getData().list;
                        view.onSortListSuccess(list == null ? new ArrayList<BibleSortListBean>() : list);
                    }

                    @Override
                    public void onFailure(int code, BaseListResponse<BibleSortListBean> response) {
                        fail(response.getMsg(), showLoading);
                    }

                    @Override
                    public void onError(Throwable t) {
                        fail(t.getMessage(), showLoading);
                    }
                });
    }

    private void fail(String msg, final boolean showLoading) {
        loadingLayout.showError(msg);
        // The reload button repeats the category load with the same showLoading choice.
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSortList(showLoading);
            }
        });
        view.onSortListFailure(msg);
    }

    /**
     * @param isLoading   true 取第一页，否则下一页
     * @param isNeedClear 第一页连同分类头部重建
     * @param typeCase    分类id
     */
    public void loadBibleList(boolean isLoading, boolean isNeedClear, String typeCase, String categoryLabel,
                              String processLabel, String onlyLabel, String pageSize, String userId, String isCollect) {
        // Set before the request and read in showBibles; this fetch never opens a dialog.
        reload = isNeedClear;
        listPresenter.fetchBibleList(isLoading, false, typeCase, categoryLabel, processLabel, onlyLabel,
                pageSize, userId, isCollect);
    }
}
