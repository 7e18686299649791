/*
 * Shows a paged list of articles under a header with shortcuts to bookkeeping, a calculator, a
 * "look more" strategy page and an optional lottery banner. The order id comes from the intent in
 * parseIntent, and initListener builds the presenter that onRefresh and onLoadMore call with the
 * shared pageIndex. The presenter answers through showArticles, showArticle and showError. Each of
 * these reads pageIndex to decide whether to replace or append items and which list spinner to
 * stop. A successful lottery result (request 1001) is passed on to this page's caller and closes
 * the page.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.WangWangArticle;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.activity.order.OrderLotteryActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseClickListener;
import unnamed.CommonUtils;
import unnamed.EventReporter;
import unnamed.LoadingCallback;
import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.RecommendArticleAdapter;
import unnamed.StringUtils3;
import unnamed.WangWangArticleContract;
import unnamed.WangWangArticlePresenter;

/**
 * 惠装汪汪文章列表
 */
public class WangWangActivity extends CopyOfBaseActivity implements WangWangArticleContract.WangWangArticleView,
        AdapterView.OnItemClickListener, XListView.OnListDataListener {

    private WangWangArticlePresenter presenter;
    private XListView listView;
    private RecommendArticleAdapter adapter;
    /**
     * One-based number of the page last requested; 1 means a refresh. Any larger value means a
     * load-more request that showError may roll back.
     */
    private int pageIndex = 1;
    private String orderId;
    private String url;
    /**
     * mustSeeHintTv also carries the shop jump type as its view tag, set in showArticle and read
     * by the "look more" click.
     */
    private TextView mustSeeHintTv, lookMoreTv;
    private LinearLayout goKeepAccountsLayout, hzCalculatorLayout;

    /** 抽奖活动布局 */
    private LinearLayout activeLayout;
    /** 活动文字 */
    private TextView activeTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            // May stay null when there is no intent. It is passed as-is to every article load, and
            // the lottery banner ignores clicks while it is empty.
            orderId = intent.getStringExtra("order_id");
        }
    }

    @Override
    public void initView() {
        super.initView();
        CommonActionBar actionbar = (CommonActionBar) findViewById(R.id.actionBar);
        actionbar.setActionBarTitle("惠装汪汪");
        // The back button goes through onBackPressed, so any back handling in the base class also
        // applies here.
        actionbar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(
                pageName, "goback") {

            @Override
            public void handleClick(View v) {
                WangWangActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        listView = (XListView) findViewById(R.id.x_list_view);
        View header = View.inflate(this, R.layout.wangwang_header_layout, null);
        mustSeeHintTv = (TextView) header.findViewById(R.id.must_see_hint_tv);
        lookMoreTv = (TextView) header.findViewById(R.id.look_more_tv);
        goKeepAccountsLayout = (LinearLayout) header.findViewById(R.id.go_keep_accounts_layout);
        hzCalculatorLayout = (LinearLayout) header.findViewById(R.id.hz_calculator_layout);
        activeLayout = (LinearLayout) header.findViewById(R.id.active_layout);
        activeTextView = (TextView) header.findViewById(R.id.active_text);
        // 记账入口
        SpannableString spString = new SpannableString(getString(R.string.wang_wang_keep_accounts));
        // The first 4 characters get style1 and the rest get style2. The string resource must have
        // at least 4 characters, or setSpan throws.
        spString.setSpan(new TextAppearanceSpan(this, R.style.style_wang_keep_accounts1), 0, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(
                new TextAppearanceSpan(this, R.style.style_wang_keep_accounts2), 4, getString(
                        R.string.wang_wang_keep_accounts).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) header.findViewById(R.id.wang_keep_accounts_tv)).setText(spString);
        // 惠装计算器
        spString = new SpannableString(getString(R.string.wang_wang_hz_calculator));
        // Same two-style split as the bookkeeping text, but at character 5, so this resource needs
        // at least 5 characters.
        spString.setSpan(new TextAppearanceSpan(this, R.style.style_wang_keep_accounts1), 0, 5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(
                new TextAppearanceSpan(this, R.style.style_wang_keep_accounts2), 5, getString(
                        R.string.wang_wang_hz_calculator).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) header.findViewById(R.id.hz_calculator_tv)).setText(spString);
        listView.addHeaderView(header);
        // Pull-to-refresh and load-more are both on at first. showArticle later turns load-more
        // off once the last page has arrived.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadMoreEnable(true);
        listView.setAutoRefreshEnable(true);
        adapter = new RecommendArticleAdapter(this);
        listView.setAdapter(adapter);
        // This activity is the list's data listener, so the list's refresh and load-more gestures
        // reach onRefresh and onLoadMore.
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        DataLoadingLayout dl = (DataLoadingLayout) findViewById(R.id.common_dl);
        LoadingController loadingController = new LoadingCallback(dl) {

            @Override
            public boolean isDataEmpty() {
                // An empty or not-yet-built adapter counts as no data, which lets the loading
                // layout choose between the list and its empty state.
                return adapter == null || adapter.getCount() == 0;
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        };
        // The presenter needs both this view and the controller. It must exist before onRefresh or
        // onLoadMore run, since both call it directly.
        presenter = new WangWangArticlePresenter(this, loadingController);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        lookMoreTv.setOnClickListener(new BaseClickListener(pageName, "lookMore") {

            @Override
            public void handleClick(View v) {
                // Falls back to type "2" when showArticle has not stored a non-empty jump type in
                // the tag.
                String type = "2";
                if (mustSeeHintTv.getTag() != null
                        && !StringUtils3.isEmpty((String) mustSeeHintTv.getTag())) {
                    type = (String) mustSeeHintTv.getTag();
                }
                Bundle bundle = new Bundle();
                bundle.putString("param_bible_id", type);
                PageNavigator.startActivity(WangWangActivity.this,
                        DecorateStrategyActivity.class, bundle, false);
            }
        });
        goKeepAccountsLayout.setOnClickListener(new BaseClickListener(pageName, "goKeepAccounts") {

            @Override
            public void handleClick(View v) {
                PageNavigator2.openKeepAccounts(WangWangActivity.this.pageName, WangWangActivity.this);
            }
        });
        hzCalculatorLayout.setOnClickListener(new BaseClickListener(pageName, "hzCalculator") {

            @Override
            public void handleClick(View v) {
                PageNavigator.startActivity(WangWangActivity.this, HzCalculatorActivity.class,
                        false);
            }
        });
        activeLayout.setOnClickListener(new BaseClickListener(pageName, "activeLayout") {

            @Override
            public void handleClick(View v) {
                // 打开转盘
                if (!StringUtils3.isEmpty(orderId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderId);
                    PageNavigator.startActivity(WangWangActivity.this,
                            OrderLotteryActivity.class, bundle, 1001);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showArticles replace the list and makes the callbacks stop the
        // refresh spinner.
        pageIndex = 1;
        presenter.loadWangWangArticle(pageIndex, orderId);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request; showError steps it back if the load-more fails.
        pageIndex++;
        presenter.loadWangWangArticle(pageIndex, orderId);
    }

    @Override
    public void showArticles(List<WangWangArticle.Article> articles) {
        // For example, page 1 replaces whatever the adapter held, while page 3 adds its items
        // after those of pages 1 and 2.
        if (pageIndex == 1) {
            adapter.setItems(articles);
        } else {
            adapter.appendItems(articles);
        }
    }

    @Override
    public void showArticle(WangWangArticle article) {
        if (pageIndex == 1) {
            // Stops the spinner that matches the request: refresh for page 1, load-more for any
            // later page.
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
        }
        // The lottery banner shows only when turntable is "1" and there is activity text. The
        // formatted string is styled as two parts: the first 4 characters, then the rest.
        if ("1".equals(article.getTurntable())
                && !StringUtils3.isEmpty(article.getActivity_text())) {
            activeLayout.setVisibility(View.VISIBLE);
            String activeStr = String.format(getString(R.string.wang_wang_active_text),
                    article.getActivity_text());
            SpannableString spString = new SpannableString(activeStr);
            spString.setSpan(new TextAppearanceSpan(this,
                    R.style.style_wang_keep_accounts1), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spString.setSpan(
                    new TextAppearanceSpan(this, R.style.style_wang_keep_accounts2), 4,
                    spString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activeTextView.setText(spString);
        } else {
            activeLayout.setVisibility(View.GONE);
        }
        // The tag is stored even when the hint text is empty, so "look more" still uses the latest
        // jump type.
        mustSeeHintTv.setTag(article.getShop_jump_type());
        if (StringUtils3.isEmpty(article.getText())) {
            mustSeeHintTv.setVisibility(View.GONE);
        } else {
            // For example, the text "水电" is shown as "(水电必看)".
            mustSeeHintTv.setText(String.format("(%s必看)", article.getText()));
            mustSeeHintTv.setVisibility(View.VISIBLE);
        }
        url = article.getUrl();
        // 是否还有下一页
        if (article.getPage() != null) {
            try {
                // Load-more stays on only while more pages remain. With pageCount 3, pageIndex 2
                // keeps it on and pageIndex 3 turns it off.
                if (article.getPage().getPageCount() > pageIndex) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            } catch (Exception e) {
                // Any exception while reading the page count, or a missing page object (below),
                // turns load-more off rather than risk asking for a page that may not exist.
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void showError(int errorCode, String errorString) {
        if (pageIndex == 1) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
            // Stepping back means the next load-more asks for the same page again. For example, a
            // failed request for page 3 leaves pageIndex at 2.
            pageIndex--;
        }
        showToastIfNotEmpty(errorString);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Map<String, String> extra = new HashMap<String, String>();
        // The reported index is the click position plus one, as a string.
        extra.put("index", "" + (position + 1));
        EventReporter.getInstance().reportEventWithMap(pageName,
                "onclick_selected", extra);
        WangWangArticle.Article item = (WangWangArticle.Article) parent.getAdapter().getItem(position);
        // Only rows with a detail URL react, and the article page opens only when the item also
        // has an id.
        if (item != null && !StringUtils3.isEmpty(item.getArticle_detial_url())) {
            if (!StringUtils3.isEmpty(item.getId())) {
                PageNavigator.openArticlePage(this, String.valueOf(item.getId()));
            }
            TextView tv = (TextView) view.findViewById(R.id.tv_browse);
            // The view count is updated on the item and in the clicked row at once, so the list
            // shows it without reloading.
            item.setL_num("" + CommonUtils.parseIntPlus(item.getL_num(), 1));
            tv.setText(String.format("%s  浏览", item.getL_num()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful lottery returns RESULT_OK to this page's caller and closes the page; super
        // still receives the result.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wang_wang;
    }

}
