/*
 * Shows feedback history as a paged list, in which a row's solve status can be submitted and its
 * images opened in a browser screen. FeedbackRecordPresenter loads each page and reports through
 * showHistory, setDialogMessageForPage and hideLoading, while showPageCount marks a row solved and
 * redraws it. currentPage is the page last requested and loadedPage the last one that arrived, so
 * load more always asks for the page after the last success.
 */
package com.cylerio.zxsq.ui.activity.account;

import android.os.Bundle;
import android.view.View;

import com.cylerio.api.bean.account.FeedBackHistory;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.FeedBackRecordAdapter;
import unnamed.FeedbackHistoryContract;
import unnamed.FeedbackRecordPresenter;
import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.ToastUtils;
import unnamed.StringUtils3;

public class FeedbackRecordActivity extends CopyOfBaseActivity implements FeedBackRecordAdapter.FeedBackClickListener, FeedbackHistoryContract.HistoryView, XListView.OnListDataListener {

    private XListView listView;
    private CommonActionBar actionBar;
    private FeedBackRecordAdapter feedbackAdapter;

    private int currentPage = 1;
    /**
     * Last page that arrived; only showHistory moves it, so a failed request leaves it behind
     * currentPage.
     */
    private int loadedPage = 1;
    private FeedbackRecordPresenter feedbackLoader;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_record;
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = (CommonActionBar) findViewById(R.id.commonactionBar);
        actionBar.setActionBarTitle("处理记录");
        actionBar.setLeftImgBtnWithListener(
                R.drawable.back, new BaseClickListener(pageName, "back") {
                    @Override
                    public void handleClick(View view) {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void initData() {
        super.initData();
        listView = (XListView) findViewById(R.id.list_view);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoRefreshEnable(true);
        listView.setAutoLoadMoreEnable(true);
        feedbackAdapter = new FeedBackRecordAdapter(this, new ArrayList<FeedBackHistory>());
        feedbackAdapter.setListener(this);
        listView.setAdapter(feedbackAdapter);
        listView.setXListViewListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        DataLoadingLayout loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public boolean hasData() {
                // Returns true exactly when the adapter is missing or holds no rows.
                if (feedbackAdapter == null || feedbackAdapter.getCount() == 0) {
                    return true;
                }
                return false;
            }
        };
        feedbackLoader = new FeedbackRecordPresenter(this, loadingController);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1; loadedPage catches up when the reply arrives.
        currentPage = 1;
        feedbackLoader.loadRecords(currentPage);
    }

    @Override
    public void onLoadMore() {
        // Set from the last loaded page before the request, so a failed page is requested again.
        currentPage = loadedPage + 1;
        feedbackLoader.loadRecords(currentPage);
    }

    @Override
    public void showHistory(int pageCount, List<FeedBackHistory> history) {
        // Recorded only on success: with loadedPage 2, load more requests 3; if that fails,
        // loadedPage stays 2 and the next pull requests 3 again.
        loadedPage = currentPage;
        if (currentPage == 1) {
            feedbackAdapter.setData(history);
            listView.stopRefresh();
        } else {
            feedbackAdapter.addData(history);
            listView.stopLoadMore();
        }
        // Load more stays on while the server's page count exceeds the page just shown; for
        // example, 4 pages at page 4 turns it off.
        if (pageCount > currentPage) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }


    }

    @Override
    public void setDialogMessageForPage(String msg) {
        if (currentPage == 1) {
            listView.stopRefresh();
            // On page 1, load more is switched off as well; later pages only stop their indicator.
            listView.setPullLoadEnable(false);
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    public void hideLoading() {
        if (currentPage == 1) {
            listView.stopRefresh();
            listView.setPullLoadEnable(false);
        } else {
            listView.stopLoadMore();
        }

    }

    @Override
    public void showPageCount(int position) {
        ToastUtils.showCenterText("您的意见我们已收到，我们将尽快处理!");
        // Marks the row solved with "1" and redraws only that row: its child index is position
        // minus the first visible position plus one, so position 5 with first visible position 3
        // uses child 3.
        feedbackAdapter.getItem(position).setSolved("1");
        View view = listView.getChildAt(position - listView.getFirstVisiblePosition() + 1);
        feedbackAdapter.getView(position, view, listView);
    }

    @Override
    public void onSolveStatusClick(FeedBackRecordAdapter adapter, int position) {
        FeedBackHistory history = adapter.getItem(position);
        // Rows without an id are not submitted; the row position travels with the request along
        // with the status "2".
        if (history != null && !StringUtils3.isEmpty(history.getId())) {
            feedbackLoader.submitFeedback(history.getId(), position, "2");
        }
    }

    @Override
    public void onImageClick(FeedBackRecordAdapter adapter, int itemPosition, int imgPosition) {
        FeedBackHistory history = adapter.getItem(itemPosition);
        Bundle bundle = new Bundle();
        // The row's image list and the tapped index go to the image browser under "image_urls" and
        // "position".
        bundle.putStringArrayList("image_urls", (ArrayList) history.getImgs());
        bundle.putInt("position", imgPosition);
        PageNavigator.startActivity(this, ImageSimpleBrowseActivity.class, bundle, -1);
    }

}
