/*
 * Shows a paged list of company design cases, and opens a case's link in an article web page when
 * it is tapped. The presenter sends each page back through onCasesLoaded or onLoadFailed. The
 * activity keeps the last Page and the order_time token from each response and sends both with the
 * next request, so load more continues from the same listing, while refresh clears the token and
 * asks for page 1. After each result, further loading is switched on or off by comparing the
 * current page with the page count. Failures show a full-screen error with a retry only while
 * nothing has loaded; after that, a toast is shown instead.
 */
package com.cylerio.zxsq.ui.activity.company;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.ListBean;
import com.cylerio.api.bean.base.Page;
import com.cylerio.api.bean.company.CompanyCase;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.CompanyCaseAdapter;
import unnamed.CompanyCasePresenterImpl;
import unnamed.CompanyCaseView;
import unnamed.NumberParser;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.TrackClickListener;

public class CompanyTodayRecommendMoreActivity extends CopyOfBaseFragmentActivity implements XListView.IXListViewListener, CompanyCaseView{


    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private XListView listView;
    private CompanyCasePresenterImpl presenter;
    private CompanyCaseAdapter adapter;

    /**
     * Page info from the last good response. It stays null until the first success, and that null
     * decides both the load-more page number and how failures are shown.
     */
    private Page page;
    /**
     * Ordering token copied from every response and sent with the next request; empty means start
     * from the top.
     */
    private String orderTime = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_today_recommend_more;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        this.actionBar = (CommonActionBar)this.findViewById(R.id.id_title_bar);
        this.actionBar.setActionBarTitle("更多设计案例");
        this.actionBar.setLeftButton(R.drawable.common_back, new TrackClickListener(this.pageName, "goBack") {
            @Override
            public void onTrackedClick(View view) {
                CompanyTodayRecommendMoreActivity.this.finish();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        this.loadingLayout = (DataLoadingLayout)this.findViewById(R.id.data_loading_layout);
        this.listView = (XListView)this.findViewById(R.id.mXlistview);
        // Pull refresh and load more are on and auto refresh is off; the first load is started by
        // initData instead.
        this.listView.setPullRefreshEnable(true);
        this.listView.setPullLoadEnable(true);
        this.listView.setAutoRefreshEnable(false);
        this.listView.setAutoLoadMoreEnable(true);
        this.listView.setXListViewListener(this);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                CompanyCase caseItem = (CompanyCase)parent.getAdapter().getItem(position);
                // Null items are ignored, and only targets containing http: or https: open a page.
                if(caseItem != null) {
                    String targetUrl = caseItem.getTarget_url();
                    // 只打开http(s)链接
                    if(!StringUtils3.isEmpty(targetUrl) && (targetUrl.contains("http:") || targetUrl.contains("https:"))) {
                        // The case id is parsed to an int with 0 given as the default, and the
                        // shop id is copied onto the detail before it is passed under
                        // "param_article".
                        ArticleDetail detail = new ArticleDetail(NumberParser.parseInt(caseItem.getId(), 0), caseItem.getTarget_url(), "", ArticleDetail.TYPE_COMPANY, 0, 0, true);
                        detail.setShop_id(caseItem.getShop_id());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("param_article", detail);
                        bundle.putBoolean("immerse_mode", true);
                        PageNavigator.startActivity(CompanyTodayRecommendMoreActivity.this, WebArticleDetailActivity.class, bundle, -1);
                    }
                }

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // initData uses listView and loadingLayout, so it must run after initViews has looked them
        // up.
        this.presenter = new CompanyCasePresenterImpl(this);
        this.adapter = new CompanyCaseAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.loadingLayout.showLoading();
        // The first request is for page 1 with an empty order time.
        this.presenter.loadCompanyCases(1, this.orderTime);
    }

    @Override
    public void onRefresh() {
        // Refresh drops the saved token, so page 1 is requested without it.
        this.orderTime = "";
        this.presenter.loadCompanyCases(1, this.orderTime);
    }

    @Override
    public void onLoadMore() {
        // Before any page has loaded this asks for page 1; otherwise it asks for the saved Page's
        // next page with the saved token.
        this.presenter.loadCompanyCases(this.page == null?1:this.page.getNextPage(), this.orderTime);
    }

    @Override
    public void onCasesLoaded(ListBean<CompanyCase> listBean) {
        // Content is shown first so that the empty or failure state set below can replace it.
        this.loadingLayout.showContent();
        if(listBean != null && listBean.page != null) {
            // Page and token are replaced by every valid response, including page 1.
            this.page = listBean.page;
            this.orderTime = listBean.order_time;
            // Page 1 ends a refresh and replaces the adapter data, and shows the empty message if
            // the list has no items; later pages end a load more and append.
            if(this.page.currPage == 1) {
                this.listView.stopRefresh();
                this.adapter.setData(listBean.list);
                if(listBean.list.size() <= 0) {
                    this.loadingLayout.showDataEmpty("暂无相关信息！");
                }
            } else {
                this.listView.stopLoadMore();
                this.adapter.addData(listBean.list);
            }

            // Once the current page reaches the page count, both pull and auto load more are
            // switched off; otherwise they are switched back on.
            if(this.page.currPage >= this.page.pageCount) {
                // Example: page 3 of 3 turns loading off, while page 2 of 3 keeps it on.
                this.listView.setPullLoadEnable(false);
                this.listView.setAutoLoadMoreEnable(false);
            } else {
                this.listView.setPullLoadEnable(true);
                this.listView.setAutoLoadMoreEnable(true);
            }
        } else {
            // A null response, or one without page info, stops both list animations and goes
            // through the failure path with a fixed message.
            this.listView.stopRefresh();
            this.listView.stopLoadMore();
            this.onLoadFailed("服务器异常，请稍候再试");
        }

    }

    @Override
    public void onLoadFailed(String msg) {
        // With no page yet, the whole screen shows the failure view, and its retry shows loading
        // and requests again; once data exists, the list stays and only a toast appears.
        if(this.page == null) {
            this.loadingLayout.showDataLoadFailed(msg);
            this.loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CompanyTodayRecommendMoreActivity.this.loadingLayout.showLoading();
                    // Page is read at click time, so the retry asks for page 1 unless a load has
                    // succeeded in the meantime.
                    CompanyTodayRecommendMoreActivity.this.presenter.loadCompanyCases(CompanyTodayRecommendMoreActivity.this.page == null?1:CompanyTodayRecommendMoreActivity.this.page.getNextPage(), CompanyTodayRecommendMoreActivity.this.orderTime);
                }
            });
        } else {
            this.listView.stopRefresh();
            this.listView.stopLoadMore();
            // Keeps the already loaded list visible after a failed refresh or load more.
            this.loadingLayout.showContent();
            this.showToast(msg);
        }
    }
}
