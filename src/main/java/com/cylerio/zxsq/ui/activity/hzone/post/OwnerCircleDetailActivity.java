/*
 * Shows a paged list of owner-circle posts for one tag, whose tag id and action-bar title come
 * from the launching intent. Pull-to-refresh and load-more both go to the presenter's loadPosts,
 * passing the tag id, a refresh flag and the fixed value "10". The presenter reports back through
 * showList, loadList, showError and onLoadFailed, which stop the list's refresh and load-more
 * indicators and replace or extend the adapter. A back-to-top button appears once the list is
 * scrolled past a threshold taken from the first scroll event.
 */
package com.cylerio.zxsq.ui.activity.hzone.post;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.cylerio.api.bean.hzfriend.OwnerCircleListBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.OwnerCircleDetailView;
import unnamed.ToastUtils;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import unnamed.ListViewHelper;
import unnamed.ClickListener;
import unnamed.OwnerCircleListAdapter;
import unnamed.OwnerCirclePresenter;
import unnamed.OwnerCirclePresenterImpl;

/**
 * 业主圈详情列表
 */

public class OwnerCircleDetailActivity extends BaseIdActivity implements OwnerCircleDetailView {

    private XListView listView;
    private OwnerCircleListAdapter listAdapter;

    private DataLoadingLayout loadingLayout;
    private OwnerCirclePresenterImpl presenter;

    private CommonActionBar actionBar;
    private String tagId = "";
    private String title = "";

    private int scrollPosition = -1;

    private int scrollThreshold = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_owner_circle_detail;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            // Either extra may be absent, in which case the field becomes null instead of keeping
            // its empty default.
            tagId = intent.getStringExtra("tag_id");
            title = intent.getStringExtra("title");
        }
    }

    @Override
    public void initView() {
        listView = (XListView) findView(R.id.lv_owner_circle_list);
        listView.setOptions(false,false,true,true);

        loadingLayout = (DataLoadingLayout) findView(R.id.data_loading_layout);

        actionBar = (CommonActionBar)findView(R.id.common_action_bar);
        actionBar.setLeftButton(R.drawable.back, new ClickListener(pageName,"back") {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        actionBar.setActionBarTitle(title);

        initBackToTop();
    }



    private void initBackToTop(){

        final View backToTopLayout = findViewById(R.id.btn_back_to_top);
        backToTopLayout.setVisibility(View.GONE);
        backToTopLayout.setOnClickListener(new ClickListener(pageName,"backtotop") {
            @Override
            public void onViewClick(View v) {
                ListViewHelper.scrollToTop(listView);
            }
        });

        // The PauseOnScrollListener pauses image loading while the list is scrolled or flung and
        // passes scroll events on to the inner listener.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true,new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The threshold is fixed on the first scroll event as one more than the visible
                // row count. For example, with 6 rows visible it is 7, and the button shows once
                // the first visible index exceeds 7.
                if(scrollThreshold == 0){
                    scrollThreshold = visibleItemCount+1;
                }
                backToTopLayout.setVisibility(firstVisibleItem > scrollThreshold ? View.VISIBLE:View.GONE);
            }
        }));

    }


    @Override
    public void initEmptyHandler() {


    }



    @Override
    public void initPresenter() {

        presenter = new OwnerCirclePresenterImpl(OwnerCircleDetailActivity.this, loadingLayout);
        listView.setXListViewListener(new XListView.Listener() {

            @Override
            public void onRefresh() {
                // Refresh passes true and load-more passes false; both send the same tag id and
                // "10".
                presenter.loadPosts(true, tagId, "10");

            }

            @Override
            public void onLoadMore() {
                presenter.loadPosts(false, tagId, "10");
            }
        });

        // startRefresh triggers onRefresh, so the first page load goes through the same listener
        // as a manual refresh.
        loadingLayout.showLoading();
        listView.startRefresh();

    }



    @Override
    public void onRefreshDone() {


    }

    @Override
    public void showList(final List<OwnerCircleListBean> data) {

        listView.setPullLoadEnable(true);
        listView.stopRefresh();
        listView.stopLoadMore();

        // Each call builds a fresh adapter, replacing any rows shown before.
        listAdapter = new OwnerCircleListAdapter(data, OwnerCircleDetailActivity.this, 3);
        listView.setAdapter(listAdapter);
        listAdapter.setCallback(new OwnerCircleListAdapter.Callback() {


        });

    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils.show(errorMessage);
        listView.stopRefresh();
        listView.stopLoadMore();

    }

    @Override
    public void loadList(boolean isPullUp, List<OwnerCircleListBean> data) {
        listView.setPullLoadEnable(true);
        listView.stopRefresh();
        listView.stopLoadMore();
        // Rows are appended to the existing adapter only when isPullUp is false; otherwise, or
        // when no adapter exists yet, the list is rebuilt from this data.
        if (listAdapter != null && !isPullUp) {
            listAdapter.addData(data);
        } else {

            listAdapter = new OwnerCircleListAdapter(data, OwnerCircleDetailActivity.this, 3);
            listView.setAdapter(listAdapter);
            listAdapter.setCallback(new OwnerCircleListAdapter.Callback() {


            });

        }

    }

    @Override
    public void onLoadFailed(String errorMessage) {
        // Turns off pull-to-load-more after a failure; the next showList or loadList turns it back
        // on.
        listView.setPullLoadEnable(false);
        listView.stopRefresh();
    }




}
