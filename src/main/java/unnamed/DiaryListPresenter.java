/*
 * Fetches diary lists page by page for a DiaryListView through two endpoints: loadList, filtered
 * by shop and a collect flag, and loadPagedList, filtered by the category id set beforehand. Both
 * share one page counter, so switching between them without a refresh continues from the other's
 * page. On a refresh the DataLoadingLayout shows success or failure with a reload button that
 * repeats the same call; later pages report errors only through the view, with an empty message.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.diary.DiaryListBean;
import com.cylerio.zxsq.ui.activity.diary.DiaryListActivity;
import com.cylerio.zxsq.utils.ErrorUtils;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 日记列表
 */
public class DiaryListPresenter {
    /**
     * Next page to request; starts at 1, is reset to 1 by a refresh and is advanced by every
     * request as it is sent.
     */
    private int pageNumber = 1;
    private DataLoadingLayout loadingLayout;
    private DiaryListView view;
    /**
     * Read each time loadPagedList builds its request, including when its reload button is tapped.
     */
    private String categoryId;

    public DiaryListPresenter(DataLoadingLayout loadingLayout, DiaryListView view) {
        this.loadingLayout = loadingLayout;
        this.view = view;
    }

    /**
     * Requests 10 items of the current page; shop_id is sent only when shopId is non-empty.
     * Example: a refresh sends page=1 and leaves the counter at 2, so the next non-refresh call
     * sends page=2.
     */
    public void loadList(final boolean refresh,
                         String isCollect,
                         final String shopId) {
        if (refresh) {
            pageNumber = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("num", "10");
        if (!StringUtils3.isEmpty(shopId)) {
            params.put("shop_id", shopId);
        }
        params.put("is_collect", isCollect);
        // Post-increment: the current value is sent and the counter moves on before the response
        // arrives.
        params.put("page", String.valueOf(pageNumber++));
        ApiManager.getInstance().getContentApi().getIndexDiaryListV2(params).enqueue(new ResponseCallback<BaseListResponse<DiaryListBean>>() {
            @Override
            public void onSuccess(BaseListResponse<DiaryListBean> response) {
                loadingLayout.showDataLoadSuccess();
                if (refresh) {
                    if (response.getData().list.size() > 0) {
                        // hasMore is true only when a full page of 10 came back: 10 items gives
                        // true, 7 gives false.
                        view.showList(refresh, response.getData().list,
                                response.getData().list.size() >= 10);
                    } else {
                        // An empty first page counts as a failure: it is reported, the layout
                        // shows the notice with a reload button, and the view gets the notice or a
                        // no-data default.
                        ErrorUtils.getInstance().reportFailure(DiaryListActivity.class.getSimpleName(), "日记列表页面", response);
                        loadingLayout.showDataLoadFailed(response.getNotice());
                        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadList(refresh, isCollect, shopId);
                            }
                        });
                        view.showError(refresh, StringUtils3.defaultIfEmpty(response.getNotice(), "暂无相关数据"));
                    }
                } else {
                    view.showList(refresh, response.getData().list,
                            response.getData().list.size() >= 10);
                }
            }

            @Override
            public void onFailure(int errCode, BaseListResponse<DiaryListBean> response) {
                // A failed first page shows the notice with a reload button that repeats this
                // call; a failed later page only calls showError with an empty message.
                if (refresh) {
                    loadingLayout.showDataLoadFailed(response.getNotice());
                    loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadList(refresh, isCollect, shopId);
                        }
                    });
                    view.showError(refresh, StringUtils3.defaultIfEmpty(response.getNotice(), "数据拉取失败"));
                } else {
                    view.showError(refresh, "");
                }
            }

            @Override
            public void onError(Throwable t) {
                if (refresh) {
                    // Thrown errors follow the same split as failures, using the throwable's
                    // message.
                    loadingLayout.showDataLoadFailed(t.getMessage());
                    loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadList(refresh, isCollect, shopId);
                        }
                    });
                    view.showError(refresh, StringUtils3.defaultIfEmpty(t.getMessage(), "数据拉取失败"));
                } else {
                    view.showError(refresh, "");
                }
            }
        });
    }

    /**
     * 日记分类（标签）id，loadPagedList按它过滤
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Passes "0" as is_collect and no shop id, so shop_id is left out of the request.
     */
    public void refreshList(boolean refresh) {
        loadList(refresh, "0", null);
    }

    /**
     * Requests the current page with both num and pagesize at 10, adding tag_id when categoryId is
     * non-empty; unlike loadList, no shop or collect filter is sent.
     */
    public void loadPagedList(final boolean refresh) {
        if (refresh) {
            pageNumber = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("num", "10");
        params.put("pagesize", "10");
        if (!StringUtils3.isEmpty(categoryId)) {
            params.put("tag_id", categoryId);
        }
        params.put("page", String.valueOf(pageNumber++));
        ApiManager.getInstance().getContentApi().getDiaryIndexList(params).enqueue(new ResponseCallback<BaseListResponse<DiaryListBean>>() {
            @Override
            public void onSuccess(BaseListResponse<DiaryListBean> response) {
                loadingLayout.showDataLoadSuccess();
                if (refresh) {
                    if (response.getData().list.size() > 0) {
                        // Here hasMore is true for any non-empty page, e.g. 3 items gives true, so
                        // paging stops only after an empty later page.
                        view.showList(refresh, response.getData().list, response.getData().list.size() > 0);
                    } else {
                        ErrorUtils.getInstance().reportFailure(DiaryListActivity.class.getSimpleName(), "日记列表页面", response);
                        loadingLayout.showDataLoadFailed(response.getNotice());
                        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Re-reads categoryId when tapped, so a category set after the
                                // failure is used.
                                loadPagedList(refresh);
                            }
                        });
                        view.showError(refresh, StringUtils3.defaultIfEmpty(response.getNotice(), "暂无相关数据"));
                    }
                } else {
                    view.showList(refresh, response.getData().list, response.getData().list.size() > 0);
                }
            }

            @Override
            public void onFailure(int errCode, BaseListResponse<DiaryListBean> response) {
                // Failure and error branches split on refresh exactly as in loadList.
                if (refresh) {
                    loadingLayout.showDataLoadFailed(response.getNotice());
                    loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadPagedList(refresh);
                        }
                    });
                    view.showError(refresh, StringUtils3.defaultIfEmpty(response.getNotice(), "数据拉取失败"));
                } else {
                    view.showError(refresh, "");
                }
            }

            @Override
            public void onError(Throwable t) {
                if (refresh) {
                    loadingLayout.showDataLoadFailed(t.getMessage());
                    loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadPagedList(refresh);
                        }
                    });
                    view.showError(refresh, StringUtils3.defaultIfEmpty(t.getMessage(), "数据拉取失败"));
                } else {
                    view.showError(refresh, "");
                }
            }
        });
    }
}
