/*
 * Shows homeowners' company reviews as a paged pull-to-refresh list, filtered by a radio group
 * (all, careful, with images) whose button labels show the review counts. initListener shows the
 * loading view, requests page 1 and fetches the counts; changing the filter runs it again.
 * loadComments turns the checked button into a type code. A first-page response is cut to three
 * reviews, with a company recommendation row placed fourth. The page field keeps the last page
 * returned, so load-more and the error reload button ask for the page after it.
 */
package com.cylerio.zxsq.ui.activity.user;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.Page;
import com.cylerio.api.bean.company.CompanyCommentCount;
import com.cylerio.api.bean.company.CompanyCommentResult;
import com.cylerio.api.bean.company.CompanyListResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.FloatingRPView;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;
import unnamed.CompanyCommentCheckListener;
import unnamed.JumpHelper;
import unnamed.OrderPhonePopManager;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.UserCompanyCommentAdapter;

public class UserCompanyCommentActivity extends CopyOfBaseActivity implements XListView.OnListDataListener {

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_user_company_comment;
    }

    private CommonActionBar actionBar;
    private RadioButton allButton;
    private RadioButton carefulButton;
    private RadioButton hasImageButton;
    private XListView listView;
    private DataLoadingLayout loadingLayout;
    private RadioGroup radioGroup;
    private FloatingRPView floatingView;

    private ImageButton adButton;

    private UserCompanyCommentAdapter adapter;
    /**
     * Paging info from the last successful response; stays null until one arrives, and callers
     * then fall back to page 1.
     */
    private Page page;
    /**
     * Passed to the popup check on every scroll-state change; nothing in this class sets it to
     * anything but true.
     */
    private boolean exposureEnabled = true;
    /**
     * Cached recommendation row; once built it is reused on later first-page loads (refresh or
     * filter change), so the company list is not requested again.
     */
    private CompanyCommentResult.ListBean recommendItem = null;

    @Override
    public void initView()
    {
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle("业主口碑");
        actionBar.setLeftButton(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack")
        {
            @Override
            public void onViewClick(View v)
            {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData()
    {
        radioGroup = (RadioGroup) findViewById(R.id.rg_comment);
        allButton = (RadioButton) findViewById(R.id.rb_all);
        carefulButton = (RadioButton) findViewById(R.id.rb_careful);
        hasImageButton = (RadioButton) findViewById(R.id.rb_has_image);
        listView = (XListView) findViewById(R.id.xlist);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports more pages than the current one.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadMoreEnable(true);
        listView.setAutoRefreshEnable(false);
        // The adapter starts with no data; the first page fills it through replaceComments.
        adapter = new UserCompanyCommentAdapter(this, null);
        listView.setAdapter(adapter);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);

        floatingView = (FloatingRPView) findViewById(R.id.floating_view);
        floatingView.setPV_NAME(pageName);
        adButton = (ImageButton) findViewById(R.id.ibtn_discount);
    }

    @Override
    public void initListener()
    {
        // Runs on start and on every filter change, so each change shows the loading view, reloads
        // page 1 and refetches the counts.
        loadingLayout.showLoading();
        loadComments(1);
        ApiManager.getInstance().getUserApi().getCommentCount().enqueue(new ResponseCallback<BaseResponse<CompanyCommentCount>>()
        {
            @Override
            public void onSuccess(BaseResponse<CompanyCommentCount> result)
            {
                // Callbacks can arrive after the activity is finishing, so they return before
                // touching any view.
                if (isFinishing())
                { return; }
                if (result.data == null)
                    return;
                allButton.setText(result.data.all_count);
                carefulButton.setText(result.data.serious_count);
                hasImageButton.setText(result.data.pic_count);
            }

            @Override
            public void onFailure(int errorCode, BaseResponse<CompanyCommentCount> result)
            {}

            @Override
            public void onError(Throwable error)
            {}
        });
    }

    @Override
    public void initWidget()
    {
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Passes the first visible row and the visible span, e.g. rows 4 to 9 give 4 and
                // 5.
                OrderPhonePopManager.showPopupIfOverflow(0, exposureEnabled, pageName, UserCompanyCommentActivity.this,
                        listView.getFirstVisiblePosition(),
                        listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {}
        });

        adButton.setOnClickListener(new BaseClickListener(pageName, "discount_booking")
        {
            @Override
            public void onViewClick(View view)
            {
                JumpHelper.jump(UserCompanyCommentActivity.this, "liuzhe_small_ad");
            }
        });

        radioGroup.setOnCheckedChangeListener(new CompanyCommentCheckListener(this));
    }

    /**
     * Both arguments are ignored; loadComments reads the checked id from the radio group again.
     */
    public final void onCommentTypeChanged(RadioGroup radioGroup, int checkId)
    {
        initListener();
    }

    public void loadComments(final int page)
    {
        // Stays 0 (all) for rb_all or any unmatched id; careful maps to 1 and has-image to 2.
        int commentType = 0;
        switch (radioGroup.getCheckedRadioButtonId())
        {
            case R.id.rb_careful:
                commentType = 1;
                break;
            case R.id.rb_has_image:
                commentType = 2;
                break;
        }
        ApiManager.getInstance().getUserApi().getCompanyComments(page, commentType).enqueue(
                new ResponseCallback<BaseListResponse<CompanyCommentResult.ListBean>>()
        {
            @Override
            public void onSuccess(BaseListResponse<CompanyCommentResult.ListBean> result)
            {
                if (isFinishing())
                { return; }
                // Hides the loading view even when the body is unusable, so the list or an error
                // takes its place.
                loadingLayout.hide();
                // A null body stops both indicators and leaves the list and stored page unchanged.
                if (result == null || result.getData() == null || result.getData().list == null)
                {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    return;
                }
                UserCompanyCommentActivity.this.page = result.getData().page;
                if (result.getData().page.currPage == 1)
                {
                    listView.stopRefresh();
                    // 首页最多保留前三条，其后插入推荐公司
                    result.getData().list = result.getData().list.subList(0, Math.min(3, result.getData().list.size()));
                    if (result.getData().list.size() >= 3)
                    {
                        // Without a cached row, loadRecommendCompanies inserts it into the adapter
                        // at index 3 when its response arrives, after these three rows are shown.
                        if (recommendItem != null)
                            result.getData().list.add(3, recommendItem);
                        else
                            loadRecommendCompanies();
                    }
                    adapter.replaceComments(result.getData().list);
                    // Only a first page can end up empty here, so the message replaces an empty
                    // list rather than following loaded rows.
                    if (result.getData().list.size() <= 0)
                        loadingLayout.showErrorMessage("暂无相关信息！");
                    // Jumps back to the top because the whole list has been replaced.
                    listView.setSelection(0);
                }
                else
                {
                    listView.stopLoadMore();
                    adapter.appendComments(result.getData().list);
                }
                // E.g. currPage 2 of pageCount 5 enables load-more; currPage 5 of 5 turns it off.
                if (result.getData().page.currPage >= result.getData().page.pageCount)
                {
                    listView.setPullLoadEnable(false);
                }
                else
                {
                    listView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onFailure(int errorCode, BaseListResponse<CompanyCommentResult.ListBean> result)
            {
                if (isFinishing())
                { return; }
                listView.stopRefresh();
                listView.stopLoadMore();
                // Shows the server's message; unlike onError, no reload action is attached here.
                loadingLayout.showErrorText(result.getMsg());
            }

            @Override
            public void onError(Throwable error)
            {
                if (isFinishing())
                { return; }
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingLayout.showErrorText("服务器异常，请稍候再试");
                loadingLayout.setOnReloadClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        loadingLayout.showLoading();
                        // Retries the page after the last successful one, e.g. page 3 after page 2
                        // had loaded, or page 1 if nothing has loaded yet.
                        loadComments(UserCompanyCommentActivity.this.page == null ? 1 : UserCompanyCommentActivity.this.page.getNextPage());
                    }
                });
            }
        });
    }

    public void loadRecommendCompanies()
    {
        String lat;
        String lng;
        // A latitude of exactly 0 counts as no fix, so the site coordinates are used instead.
        if (ZxsqApplication.getInstance().getUserPoint() != null &&
                ZxsqApplication.getInstance().getUserPoint().latitude != 0)
        { // 优先用用户定位经纬度
            lat = String.valueOf(ZxsqApplication.getInstance().getUserPoint().latitude);
            lng = String.valueOf(ZxsqApplication.getInstance().getUserPoint().longitude);
        }
        else
        { // 否则用站点经纬度
            lat = ZxsqApplication.getInstance().getSiteInfo().getLat();
            lng = ZxsqApplication.getInstance().getSiteInfo().getLng();
        }
        ApiManager.getInstance().getUserApi()
                .getCompanyList(0, 0, 0, 0, "", 0, "", lat, lng, "", "", 0, 1, 3, "", "", "", 0, 0)
                .enqueue(new ResponseCallback<BaseResponse<CompanyListResult>>()
        {
            @Override
            public void onSuccess(BaseResponse<CompanyListResult> rspBase)
            {
                if (isFinishing())
                { return; }
                // An empty or failed result leaves recommendItem null, so the next first-page load
                // tries again.
                if (rspBase != null && rspBase.getData() != null && rspBase.getData().getList() != null &&
                        rspBase.getData().getList().size() > 0)
                {
                    recommendItem = new CompanyCommentResult.ListBean();
                    recommendItem.recommendCompanyList = rspBase.getData().getList();
                    // Goes into whatever list the adapter holds now, so it lands fourth below the
                    // three reviews already shown.
                    adapter.insertComment(3, recommendItem);
                }
            }

            @Override
            public void onFailure(int errorCode, BaseResponse<CompanyListResult> rspBase)
            {
            }

            @Override
            public void onError(Throwable error)
            {
            }

        });
    }

    @Override
    public void onRefresh()
    {
        // Pull-to-refresh reloads page 1 for the checked filter, which again trims it to three
        // reviews and adds the recommendation row.
        loadComments(1);
    }

    @Override
    public void onLoadMore()
    {
        // Asks for the page after the stored one, or page 1 if no response has set it.
        loadComments(page == null ? 1 : page.getNextPage());
    }
}
