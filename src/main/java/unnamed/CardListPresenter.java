/*
 * Loads the category headers and paged post lists for a post list screen, and sends like updates,
 * passing results to a CardListView and a DataLoadingLayout. Paging state lives in pageNo and
 * hasMore, and only loadCardList uses it. A refresh call resets that state, and each request sent
 * advances pageNo. Error texts fall back to fixed defaults when the server notice is empty.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.card.CardListBean;
import com.cylerio.api.bean.diary.DiaryListHeadBean;
import com.cylerio.zxsq.ui.activity.card.CardListActivity;
import com.cylerio.zxsq.utils.ErrorUtils;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.HashMap;
import java.util.Map;

public class CardListPresenter {
    private DataLoadingLayout layout;
    private CardListView view;
    /**
     * Next page number to request. It starts at 1 and advances when a request is sent, not when a
     * response arrives.
     */
    private int pageNo = 1;
    /**
     * Defaults to false, so loadCardList must first be called with refresh true; otherwise it
     * returns at once with showListError(false, "").
     */
    private boolean hasMore;

    public CardListPresenter(DataLoadingLayout layout, CardListView view) {
        this.layout = layout;
        this.view = view;
    }

    /**
     * Requests the header categories for type. A non-empty list goes to showHeads and other
     * successes go to setDialogMessageForPage. An error installs a reload action that repeats the
     * same call with the same arguments.
     */
    public void loadListHeads(final boolean refresh, final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        ApiManager.getInstance().getContentApi().getListType(params)
                .enqueue(new ResponseCallback<BaseListResponse<DiaryListHeadBean>>() {
                    @Override
                    public void onSuccess(BaseListResponse<DiaryListHeadBean> response) {
                        if (response.getData() != null && response.getData().list != null
                                && response.getData().list.size() > 0) {
                            view.showHeads(response.getData().list);
                        } else {
                            ErrorUtils.getInstance().reportFailure(CardListActivity.class.getSimpleName(), "帖子列表页面分类", response);
                            view.setDialogMessageForPage(StringUtils3.defaultIfEmpty(response.getNotice(), "数据拉取失败"));
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, BaseListResponse<DiaryListHeadBean> response) {
                        // A failure shows the same text both as a dialog message and in the
                        // layout.
                        view.setDialogMessageForPage(StringUtils3.defaultIfEmpty(response.getNotice(), "数据拉取失败"));
                        layout.showErrorMessage(StringUtils3.defaultIfEmpty(response.getNotice(), "数据拉取失败"));
                    }

                    @Override
                    public void onError(Throwable error) {
                        layout.showErrorMessage(error.getMessage());
                        layout.setOnReloadClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadListHeads(refresh, type);
                            }
                        });
                    }
                });
    }

    /**
     * Requests one page of 10 posts and sends myCard as is_collect. Results and all error or end
     * states are reported through showCards and showListError, with refresh telling the view
     * whether to replace or append.
     */
    public void loadCardList(final boolean refresh, String type, String myCard) {
        if (refresh) {
            pageNo = 1;
            hasMore = true;
        }
        if (!hasMore) {
            view.showListError(refresh, "");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("num", "10");
        params.put("type", type);
        params.put("is_collect", myCard);
        // The post-increment sends the current page number and then advances it. After a refresh,
        // page "1" is sent and pageNo becomes 2, so the next non-refresh call asks for page 2. The
        // counter has already moved even if this request then fails.
        params.put("page", String.valueOf(pageNo++));
        ApiManager.getInstance().getContentApi().getCardListV2(params)
                .enqueue(new ResponseCallback<BaseListResponse<CardListBean>>() {
                    @Override
                    public void onSuccess(BaseListResponse<CardListBean> response) {
                        layout.hide();
                        // With null data or a null list, the success hook only hides the layout
                        // and tells the view nothing.
                        if (response.getData() != null && response.getData().list != null) {
                            if (response.getData().list.size() > 0) {
                                view.showCards(refresh, response.getData().list);
                                // A short page is still shown, then followed by
                                // showListError(false, ""). For example, 7 items is fewer than the
                                // 10 requested.
                                if (response.getData().list.size() < 10) {
                                    view.showListError(false, "");
                                }
                            } else {
                                // Only an empty first page is reported to ErrorUtils; empty later
                                // pages only reach showListError.
                                if (refresh) {
                                    ErrorUtils.getInstance().reportFailure(CardListActivity.class.getSimpleName(), "帖子列表页面", response);
                                }
                                view.showListError(refresh, StringUtils3.defaultIfEmpty(response.getNotice(), "暂无相关数据"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, BaseListResponse<CardListBean> response) {
                        // A refresh failure carries a message, while a load-more failure passes an
                        // empty string.
                        if (refresh) {
                            view.showListError(refresh, StringUtils3.defaultIfEmpty(response.getNotice(), "数据拉取失败"));
                        } else {
                            view.showListError(refresh, "");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (refresh) {
                            view.showListError(refresh, StringUtils3.defaultIfEmpty(error.getMessage(), "数据拉取失败"));
                        } else {
                            view.showListError(refresh, "");
                        }
                    }
                });
    }

    /**
     * Shortcut that always sends is_collect as "0".
     */
    public void refreshCardList(boolean refresh, String type) {
        loadCardList(refresh, type, "0");
    }

    /**
     * Reuses the praise endpoint with type and id, and position is not read. Success does nothing,
     * while failures and errors only show a toast.
     */
    public void updateCardStatus(int position, String type, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        ApiManager.getInstance().getContentApi().praiseCard(params)
                .enqueue(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    @Override
                    public void onFailure(int errorNo, BaseResponse response) {
                        ToastUtils.showCenterText(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showCenterText(error.getMessage());
                    }
                });
    }
}
