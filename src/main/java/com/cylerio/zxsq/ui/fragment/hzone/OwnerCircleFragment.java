/*
 * Shows a paged vertical feed of recommended home items in a RecyclerView and reacts to taps on
 * them. A presenter loads the feed and calls back into showHomeList, showError and showMessage.
 * initData builds the list, its adapter and a scroll listener that reports which article items
 * have been seen. initExtras then creates the presenter with the loading layout made in initData,
 * so it has to run after it. The paging state goes to the parent OwnerCircleHomePagerFragment,
 * which this fragment expects as its parent.
 */
package com.cylerio.zxsq.ui.fragment.hzone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.owner.ArticleTag;
import com.cylerio.api.bean.owner.OwnerCircleRecommendBean;
import com.cylerio.api.bean.owner.OwnerCircleRecommendHomeBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.decorate.DecorateImgListActivity;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDesignListActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.activity.user.UserCompanyCommentActivity;
import com.cylerio.zxsq.ui.activity.wallet.coupon.MyCouponListActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.ImageDialog2;
import unnamed.ItemClickListener;
import unnamed.ListViewHelper;
import unnamed.OwnerCircleAdapter;
import unnamed.OwnerCirclePresenter;
import unnamed.OwnerCircleView;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.RedPacketManager;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.StringUtils3;

@Deprecated
public class OwnerCircleFragment extends BaseIdFragment implements OwnerCircleView {
    private RecyclerView             recyclerView;
    private OwnerCircleAdapter       adapter;
    private OwnerCirclePresenter     presenter;
    private DataLoadingLayout        loadingLayout;
    private int                      page             = 0;
    /**
     * When true, the publish dialog opens the next time onHiddenChanged reports that the fragment
     * is visible; showPublishDialog resets it.
     */
    private boolean                  pendingPublish   = false;
    /**
     * Holds the last value passed to setHasMore, that is, whether the presenter said more pages
     * exist.
     */
    public  boolean                  hasMore          = true;
    /**
     * IDs of type 5 and 6 items already sent in an exposure report, so each is reported at most
     * once until a refresh clears the list in showHomeList.
     */
    private List<String>             exposedIds       = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // className becomes the simple name plus "5500", for example "OwnerCircleFragment5500". It
        // is later passed as a tag to the adapter, the back-to-top listener and the publish
        // navigation.
        className = getClass().getSimpleName() + "5500";
        statsExcluded = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_owner_circle;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        this.statsExcluded = true;
        recyclerView = (RecyclerView) findView(R.id.lv_owner_circle_list);
        // The layout manager swallows IndexOutOfBoundsException during layout, which RecyclerView
        // can throw when adapter data changes out of step with a layout pass. That pass is skipped
        // instead of crashing the screen.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        adapter = new OwnerCircleAdapter(className, new ArrayList<OwnerCircleRecommendHomeBean>(), getActivity());
        // Exposure is reported each time scrolling comes to rest, so only items the user actually
        // stopped on are counted.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showSubmitSuccess();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        initBackToTop(getView());
        loadingLayout = (DataLoadingLayout) findView(R.id.data_statusview);
    }

    /**
     * Reports the visible, not yet reported article items (item types 5 and 6) to the server as
     * one comma-joined ID string, whatever the method's name suggests. For example, with positions
     * 2 to 4 visible, IDs "a" and "c" of type 5 at positions 2 and 4 and a type 2 item at 3, the
     * builder holds "a,c," and sends "a,c".
     */
    public void showSubmitSuccess() {
        if (recyclerView != null) {
            // Both casts hold because initData installs a LinearLayoutManager; an empty list gives
            // -1, which the range check below rejects.
            int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            OwnerCircleRecommendHomeBean bean;
            if (firstPosition >= 0 && firstPosition <= lastPosition) {
                StringBuilder builder = new StringBuilder("");
                while (firstPosition <= lastPosition) {
                    bean = adapter.getBean(firstPosition);
                    if (bean != null && !StringUtils3.isEmpty(bean.getId()) && (bean.getItem_type() == 5 || bean.getItem_type() == 6)) {
                        // IDs go into exposedIds before the request is sent and the response is
                        // ignored, so an ID whose report fails is not sent again.
                        if (exposedIds.contains(bean.getId()))
                            ;// do nothing
                        else {
                            exposedIds.add(bean.getId());
                            builder.append(bean.getId()).append(",");
                        }
                    }
                    ++firstPosition;
                }
                // Any appended ID adds at least its text plus a comma, so this test only skips the
                // request when nothing new was found; the trailing comma is then removed.
                if (builder.length() > 1) {
                    builder.deleteCharAt(builder.length() - 1);
                    ApiManager.getInstance().batchUpdatePosition(builder.toString(), "0", "2").enqueue(new ResponseCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse entity) {
                        }

                        @Override
                        public void onFailure(int errorCode, BaseResponse entity) {
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initListeners() {
        // Routes a tap by item type: 1 is an ad and goes through handleJump, 2 a diary, 3 a
        // company comment, 4 an image album, and 5 and 6 articles. Other types do nothing.
        adapter.setItemClickListener(new ItemClickListener<OwnerCircleRecommendHomeBean>() {
            @Override
            public void onItemClick(View view, final OwnerCircleRecommendHomeBean bean, int position, int id) {
                Bundle bd = new Bundle();
                switch (bean.getItem_type()) {
                    case 1:
                        trackPageEvent("OwnerCircleADClick");
                        handleJump(bean.getJump_type(), bean, false);
                        break;
                    case 2:
                        trackPageEvent("OwnerCircleDiaryItemClick");
                        // The diary screen is opened with the item's user_id under the "card_id"
                        // key.
                        bd.putString("card_id", bean.getUser_id());
                        PageNavigator.startActivity(OwnerCircleFragment.this, DiaryDetailActivityV2.class, bd, false);
                        // The view count is bumped locally and the row redrawn, so the list
                        // reflects the visit without a reload.
                        bean.setView_num(bean.getView_num() + 1);
                        adapter.notifyItemChanged(position);
                        break;
                    case 3:
                        trackPageEvent("OwnerCircleCommentItemClick");
                        bd.putString("company_id", bean.getCommented_user_id());
                        PageNavigator.startActivity(OwnerCircleFragment.this, CompanyDetailActivity.class, bd, false);
                        break;
                    case 4:
                        trackPageEvent("OwnerCircleMitoItemClick");
                        bd.putString("album_id", bean.getAlbum_id());
                        PageNavigator.startActivity(OwnerCircleFragment.this, DecorateImgListActivity.class, bd, false);
                        // Navigation has already started, so a failure while bumping the count is
                        // swallowed rather than breaking the tap.
                        try {
                            bean.setView_num(bean.getView_num() + 1);
                            adapter.notifyItemChanged(position);
                        } catch (Exception e) {
                        }
                        break;
                    case 5:
                        trackPageEvent("OwnerCircleArtice1NumClick");
                        PageNavigator.openArticlePage(getActivity(), bean.getId());
                        try {
                            // The article's l_num is bumped and redrawn locally, and the same ID
                            // is reported to the server through increaseLikeCount.
                            bean.setL_num(bean.getL_num() + 1);
                            adapter.notifyItemChanged(position);
                            increaseLikeCount(bean.getId());
                        } catch (Exception e) {
                        }
                        break;
                    case 6:
                        trackPageEvent("OwnerCircleArtice3NumClick");
                        PageNavigator.openArticlePage(getActivity(), bean.getId());
                        try {
                            bean.setL_num(bean.getL_num() + 1);
                            adapter.notifyItemChanged(position);
                            increaseLikeCount(bean.getId());
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        });
        // Handles the "more" control of a row. Only ads (type 1, through handleJump with isMore
        // true) and comments (type 3, opening the comment list) respond.
        adapter.setMoreClickListener(new ItemClickListener<OwnerCircleRecommendHomeBean>() {
            @Override
            public void onItemClick(View view, OwnerCircleRecommendHomeBean bean, int position, int id) {
                Bundle bd = new Bundle();
                switch (bean.getItem_type()) {
                    case 1:
                        trackPageEvent("OwnerCircleMoreADClick");
                        handleJump(bean.getJump_type(), bean, true);
                        break;
                    case 3:
                        trackPageEvent("OwnerCircleMoreCommentItemClick");
                        PageNavigator.startActivity(OwnerCircleFragment.this, UserCompanyCommentActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Sends a single ID with the same "0", "2" arguments the batch exposure report uses. Callers
     * pass article item IDs despite the parameter name, and the response is ignored.
     */
    private void increaseLikeCount(String diaryId) {
        ApiManager.getInstance().updateRecommendPosition(diaryId, "0", "2").enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse entity) {
            }

            @Override
            public void onFailure(int errorCode, BaseResponse entity) {
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Picks a screen from jumpType, and isMore switches from the item's own page to a broader
     * list. For example, jumpType 2 opens DecorateImgListActivity with album_id when isMore is
     * false. When isMore is true it opens MainActivity with album_id and go_home 3. Unknown jump
     * types do nothing.
     */
    private void handleJump(final int jumpType, final OwnerCircleRecommendHomeBean bean, boolean isMore) {
        Bundle bd = new Bundle();
        switch (jumpType) {
            case 1:
                bd.putString("company_id", bean.getId());
                PageNavigator.startActivity(this, isMore ? CompanyListActivity.class : CompanyDetailActivity.class, bd, false);
                break;
            case 2:
                bd.putString("album_id", bean.getId());
                if (isMore) bd.putInt("go_home", 3);
                PageNavigator.startActivity(this, isMore ? MainActivity.class : DecorateImgListActivity.class, bd, false);
                break;
            case 3:
                if (isMore) {
                    PageNavigator.startActivity(OwnerCircleFragment.this, CompanyDesignListActivity.class);
                } else {
                    // The company case opens only when target_url contains "http:" or "https:".
                    // Only the item's id is passed on, not the URL.
                    if (bean != null) {
                        String target_url = bean.getTarget_url();
                        if (!StringUtils3.isEmpty(target_url) && (target_url.contains("http:") || target_url.contains("https:"))) {
                            PageNavigator.openCompanyCase(getActivity(), String.valueOf(bean.getId()));
                        }
                    }
                }
                break;
            case 4:
                // Integer.parseInt throws NumberFormatException if the item id is not a decimal
                // integer.
                PageNavigator2.openArticle(bean.getTarget_url(), 0, Integer.parseInt(bean.getId()), true, false, false, true, getActivity());
                break;
            case 5:
                if (isMore) {
                    bd.putString("param_bible_id", "1");
                    PageNavigator.startActivity(OwnerCircleFragment.this, DecorateStrategyActivity.class, bd, false);
                } else {
                    PageNavigator.openArticlePage(getActivity(), bean.getId());
                }
                break;
            case 6:
                if (isMore) {
                    PageNavigator.startActivity(OwnerCircleFragment.this, MyCouponListActivity.class);
                } else {
                    // The non-more variant of jump 6 opens nothing. It asks the parent pager to
                    // refresh when the parent is an OwnerCircleHomePagerFragment.
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof OwnerCircleHomePagerFragment) {
                        ((OwnerCircleHomePagerFragment)fragment).dispatchRefresh();
                    }
                }
                break;
            case 7:
                if (isMore) {
                    PageNavigator.startActivity(this, MyCouponListActivity.class);
                } else {
                    PageNavigator.startActivity(this, CompanyListActivity.class);
                }
                break;
        }
    }

    private void initBackToTop(View contentView) {
        // contentView is getView() from initData and must be non-null. The button starts hidden
        // and its tap scrolls the list back to the top.
        View backToTopCb = contentView.findViewById(R.id.backtotop);
        backToTopCb.setVisibility(View.GONE);
        backToTopCb.setOnClickListener(new BaseClickListener(className, "backtotop") {
            @Override
            public void handleClick(View v) {
                ListViewHelper.scrollToTop(recyclerView);
            }
        });
    }

    @Override
    public void initExtras() {
        // The presenter shares loadingLayout with this view. The first load goes through
        // refreshData(true), which calls loadCircleList(true, true) to reload from the start with
        // the loading indicator.
        presenter = new OwnerCirclePresenter(this, loadingLayout);
        loadingLayout.showLoading();
        refreshData(true);
    }

    private void showPublishDialog() {
        ImageDialog2 dialog = new ImageDialog2(getActivity());
        dialog.setOnImageButtonClickListener(new ImageDialog2.OnImageButtonClickListener() {
            @Override
            public void onButtonClick() {
                trackPageEvent("publisDiary");
                // Logged-in users go straight to the diary release screen. Others are sent to
                // login with request code -1 and are not returned to the release screen here.
                if (ZxsqApplication.getInstance().isLogged()) {
                    PageNavigator2.openReleaseDiaryFromFragment(className, OwnerCircleFragment.this);
                } else {
                    PageNavigator.startLoginForResult(getActivity(), -1);
                }
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        pendingPublish = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1 or 2 that carry data trigger a full reload; every other
        // result is ignored.
        if (data != null && (requestCode == 2 || requestCode == 1)) {
            refreshData(true);
        }
    }

    /**
     * Always shows the loading state; refresh lets callers such as the parent pager reload without
     * it.
     */
    public void refreshData(boolean isRefresh) {
        refresh(isRefresh, true);
    }

    public void refresh(boolean isRefresh, boolean isShowLoading) {
        presenter.loadCircleList(isRefresh, isShowLoading);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Work happens only when the fragment becomes visible while attached. Hiding it, or a null
        // activity, does nothing.
        if (!hidden && getActivity() != null) {

            // 触发获取红包
            RedPacketManager.createWithContext(getActivity()).fetchAndCacheRedPacket();

            if (pendingPublish) {
                showPublishDialog();
            }
        }
    }

    @Override
    public void showRecommend(List<OwnerCircleRecommendBean> entityList) {

    }

    /**
     * The msg argument is ignored and a fixed message is shown. The reload button refetches from
     * the start, and hasMore becomes false so the parent stops paging.
     */
    @Override
    public void showError(String msg) {
        if (!isDetached() && loadingLayout != null) {
            loadingLayout.showErrorMessage("亲，暂无信息哦~~");
            loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    refreshData(true);
                }
            });
            setHasMore(false);
        }
    }

    @Override
    public void showHomeList(boolean isRefresh, List<OwnerCircleRecommendHomeBean> entityList, boolean hasMore) {
        // Any fling in progress is stopped before the data is replaced, so the list does not keep
        // scrolling over rows that are changing.
        recyclerView.stopScroll();
        setHasMore(hasMore);
        for (OwnerCircleRecommendHomeBean bean : entityList) {
            // Album items (type 4) get exactly two tags. Both are inserted at index 0, so the
            // fixed label tag with type "1" ends up first and the style tag with type "2" second.
            // Tags sent by the server are discarded.
            if (4 == bean.getItem_type()) {
                if (bean.getShow_lable_list() == null)
                    bean.setShow_lable_list(new ArrayList<ArticleTag>());
                bean.getShow_lable_list().clear();
                bean.getShow_lable_list().add(0, new ArticleTag("0", bean.getStyle(), "2"));
                bean.getShow_lable_list().add(0, new ArticleTag("0", "装修美图", "1"));
            }
        }
        // After a refresh the same IDs may appear again, so clearing here lets them be reported
        // once more.
        if (isRefresh) exposedIds.clear(); // 刷新时清空
        adapter.setBeans(entityList, !isRefresh);// 刷新 追加
    }

    @Override
    public void showMessage(String message) {
        // The message text is ignored; paging is simply allowed to continue.
        setHasMore(true);
    }

    /**
     * Stores the flag and passes it to the parent's finishRefreshing. The cast is unchecked, so
     * the parent fragment has to be an OwnerCircleHomePagerFragment.
     */
    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        ((OwnerCircleHomePagerFragment) getParentFragment()).finishRefreshing(hasMore);
    }

}
