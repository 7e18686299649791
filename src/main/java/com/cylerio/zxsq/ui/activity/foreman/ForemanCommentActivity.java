/*
 * Shows all owner comments for one foreman in a ViewPager with one page per score type, plus a
 * TabLayout of per-type counts. parseIntent reads the foreman id, initView wires the pager and
 * tabs and calls initPagerAndLoad, which builds the page adapter and fetches page one for score
 * type "0". That reply drives the loading layout and, on the first non-empty result, fills the
 * tabs with counts. Tab selection moves the pager, and pager scrolling moves the tab indicator.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.UserCommentListBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.adapter.foreman.ForemanCommentFragmentPagerAdapter;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.EventReporter;
import unnamed.Logger;
import unnamed.ResponseCallback;

/**
 * 监理全部评论
 */
public class ForemanCommentActivity extends CopyOfBaseFragmentActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private DataLoadingLayout loadingLayout;
    private View headerView;
    private CommonActionBar actionBar;
    private String foremanId;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private final int initialPage = 2;
    /**
     * Page number sent with the request; reload resets it to 1, and a failed non-refresh load
     * steps it back.
     */
    private int page = 1;
    /**
     * Score type of the selected tab, starting at "0"; reload uses it, so a reload after switching
     * tabs asks for that type.
     */
    private String scoreType = "0";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Reads the activity's own intent rather than the intent passed in.
        foremanId = getIntent().getStringExtra("foreman_id");
    }

    @Override
    public void initData() {
        actionBar = (CommonActionBar) findViewById(R.id.ab_foreman_comment);
        actionBar.setActionBarTitle("全部业主评价");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goback") {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_foreman_comment;
    }

    @Override
    public void initView() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.load_layout_foreman);
        loadingLayout.setOnReloadClickListener(new BaseClickListener(pageName, "reload") {
            @Override
            public void onViewClick(View v) {
                // Reload goes through the pull-refresh path so the loading layout is shown and
                // errors appear in it.
                page = 1;
                loadComments(AppConstants.XListRefreshType.ON_PULL_REFRESH, scoreType, initialPage);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.xlist);
        viewPager.addOnPageChangeListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tl_comment_select);
        tabLayout.setOnTabSelectedListener(this);
        initPagerAndLoad();
    }

    /**
     * 初始化Pager的内容，并加载第一个Pager
     */
    private void initPagerAndLoad() {
        // Four score types "0" to "3"; pager page i and the tab tagged i both stand for score type
        // i.
        List<String> scoreTypes = new ArrayList<String>();
        scoreTypes.add("0");
        scoreTypes.add("1");
        scoreTypes.add("2");
        scoreTypes.add("3");
        ForemanCommentFragmentPagerAdapter adapter = new ForemanCommentFragmentPagerAdapter(getSupportFragmentManager(), scoreTypes, foremanId);
        viewPager.setAdapter(adapter);
        loadComments(AppConstants.XListRefreshType.ON_PULL_REFRESH, scoreType, initialPage);
    }


    private void loadComments(final AppConstants.XListRefreshType refreshType, String scoreType, final int initialPage) {
        // 加载数据
        if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
            // Only a pull refresh shows the full-screen loading state; other load types leave the
            // current content visible.
            loadingLayout.showLoading();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("foreman_id", foremanId);
        map.put("page", String.valueOf(page));
        map.put("score_type", scoreType);
        ApiManager.getInstance().getForemanApi().getForemanCaseComment(map).enqueue(new ResponseCallback<BaseResponse<UserCommentListBean>>() {
            @Override
            public void onFailure(int i, BaseResponse<UserCommentListBean> userCommentListResponse) {
                Logger.logErrorWithTag("tag", "--onFailure");
                // On pull refresh the server message replaces the content; otherwise the page
                // counter is stepped back so the next load asks for the same page again, and the
                // message is shown as a toast.
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    loadingLayout.showErrorText(userCommentListResponse.getMsg());
                } else {
                    page--;
                    showToastIfAlive(userCommentListResponse.getMsg());
                }
                Logger.logErrorWithTag("tag", "--onFinish");
            }
            @Override
            public void onSuccess(BaseResponse<UserCommentListBean> userCommentListResponse) {
                UserCommentListBean commentListBean = userCommentListResponse.data;
                Logger.logErrorWithTag("tag", "--onSuccess");
                loadingLayout.hide();
                if (commentListBean != null && commentListBean.caseList != null
                        && commentListBean.caseList.size() > 0) {
                    // headerView starts null and is set here, so tab setup runs only for the first
                    // non-empty reply and later replies never add duplicate tabs.
                    if (headerView == null) {
                        headerView = createHeaderView();

                        if (commentListBean.countList != null && commentListBean.countList.size() > 0) {
                            // isShow "1" shows the tabs with counts; any other value hides them.
                            // With no counts the tab layout is left as it was.
                            if(commentListBean.isShow.equals("1")){
                                tabLayout.setVisibility(View.VISIBLE);
                                addTabs(commentListBean.countList);
                            }else {
                                tabLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    // An empty result shows the "no comments" message only on pull refresh; other
                    // loads leave the screen unchanged.
                    loadingLayout.showFailureMessage("目前还没有任何评论！");
                }

            }
            @Override
            public void onError(Throwable throwable) {
                loadingLayout.showErrorText(throwable.getMessage());
            }
        });
    }

    /**
     * create header view
     */
    private View createHeaderView() {
        return View.inflate(this, R.layout.activity_foreman_all_comments_header, null);
    }

    /**
     * 设置TabLayout的tab
     */
    private void addTabs(List<String> tabDatas) {
        String[] tabNames = {"全部评价", "好评", "中评", "差评"};
        // Entry i of the server list is the count under the i-th fixed name; tab i is tagged with
        // i so onTabSelected can map it back to a score type.
        for (int i = 0, commentSize = tabDatas.size(); i < commentSize; i++) {
            if (i < tabDatas.size()) {
                String tabName = tabNames[i];
                View commentTabItem = View.inflate(this, R.layout.foreman_comment_select_item, null);
                TextView tvName = (TextView) commentTabItem.findViewById(R.id.tv_comment_name);
                TextView tvNumber = (TextView) commentTabItem.findViewById(R.id.tv_number);
                tvName.setText(tabName);
                tvNumber.setText(tabDatas.get(i));
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(commentTabItem);
                tab.setTag(i);
                tabLayout.addTab(tab);

            }

        }
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // The Integer tag set in addTabs becomes a string, e.g. tag 2 gives "2", which moves the
        // pager to page 2 and reports the medium-comment event.
        scoreType = String.valueOf(tab.getTag());
        switch (scoreType) {
            case "0"://"全部"
                viewPager.setCurrentItem(0);
                EventReporter.getInstance().reportEvent(pageName, "allComment");
                break;
            case "1"://"好评"
                viewPager.setCurrentItem(1);
                EventReporter.getInstance().reportEvent(pageName, "goodComment");
                break;
            case "2"://"中评"
                viewPager.setCurrentItem(2);
                EventReporter.getInstance().reportEvent(pageName, "mediumComment");
                break;
            case "3"://"差评"
                viewPager.setCurrentItem(3);
                EventReporter.getInstance().reportEvent(pageName, "badComment");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Drags the tab indicator along with the pager while it is swiped, so the tabs follow
        // swipes as well as taps.
        tabLayout.setScrollPosition(position, positionOffset, true);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
