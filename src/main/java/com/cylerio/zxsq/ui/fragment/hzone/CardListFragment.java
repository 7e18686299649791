/*
 * Shows a paged, pull-to-refresh list of invitation posts mixed with ad entries, loaded by a
 * presenter that reports back through the InvitationView callbacks in this class. Row taps from
 * the adapter arrive as Messages on MessageHandler, where msg.what picks the action and msg.arg1
 * carries the row position. The actions are opening a profile, a post or an ad, collecting,
 * praising and sharing. Screens opened for a result (share with request 2, post detail with
 * request 10001) report back in onActivityResult, which patches the matching list item in place.
 * Count changes update the item model and then edit the visible row's ViewHolder directly, and one
 * shared popup shows short tips that message 7 on the same handler dismisses after three seconds.
 */
package com.cylerio.zxsq.ui.fragment.hzone;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerio.api.bean.common.home.HomeAdv;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.base.BaseImg;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.zxsq.http.bean.hzone.hzone.RecommendAndLatestInvitation;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.ui.fragment.base.HzBaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoadingCallback;
import unnamed.InvitationView;
import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.NumberParser;
import unnamed.ToastUtils;
import unnamed.UrlUtil;
import unnamed.ErrorLogger;
import unnamed.DeviceInfoHelper;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import unnamed.StringUtils3;
import unnamed.ActivityChecker;
import unnamed.PathConfig;
import unnamed.ApiConfig;
import unnamed.ConfigManager;
import unnamed.UrlEncoder;
import unnamed.InvitationAdapter;
import unnamed.InvitationPresenterImpl;
import unnamed.InvitationPresenter;
import unnamed.AppContext;

/**
 * 文件描述：推荐邀请帖列表
 */

public class CardListFragment extends HzBaseFragment implements InvitationView {
    /**
     * Created in initPresenter after the views exist, so the list listeners and refreshData check
     * it for null before loading.
     */
    private InvitationPresenter presenter;
    private DataLoadingLayout loadingLayout;
    private XListView listView;
    private InvitationAdapter adapter;
    /**
     * Handed to the adapter so row actions post Messages here; it also carries the delayed popup
     * dismiss (what = 7).
     */
    private MessageHandler handler;
    /**
     * Set when a praise request is sent and cleared by onPraiseSuccess or onPraiseFail, so only
     * one praise request is in flight at a time.
     */
    private boolean praiseLoading;
    /**
     * Built lazily by initPopup and reused for every tip; tipsView is its text view.
     */
    private PopupWindow popupWindow;
    private TextView tipsView;
    /**
     * Latest ad list from the presenter; ad taps (what = 10) index it with msg.arg1, and
     * onAdvEmpty sets it to an empty list rather than null.
     */
    private List<HomeAdv> advList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sent with every load request; changing it through setCategoryId only affects the next load
     * and does not trigger one.
     */
    private String categoryId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recommend, null);
        // initViews must run first because the presenter's callback and its first load use
        // listView and adapter.
        initViews(inflater, root);
        initPresenter();
        return root;
    }

    private void initViews(LayoutInflater inflater, View root) {
        // Created before the adapter, which takes it as the target for row actions.
        handler = new MessageHandler(CardListFragment.this);
        loadingLayout = (DataLoadingLayout) root
                .findViewById(R.id.data_loading_layout);
        listView = (XListView) root.findViewById(R.id.xlv_recommend_invitation);
        // The two true flags pause image loading both while the list is dragged and while it
        // flings, and loading resumes when scrolling stops.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,
                true));
        // Pull-to-refresh passes true so the result replaces the list, and load-more passes false
        // so it is appended; the site id is read fresh on each call.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (null != presenter) {
                    String siteId = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
                    presenter.loadInvitations(true, siteId, categoryId);
                }
            }

            @Override
            public void onLoadMore() {
                if (null != presenter) {
                    String siteId = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
                    presenter.loadInvitations(false, siteId, categoryId);
                }
            }
        });
        // Broadcasts each scroll offset on the default EventBus so other screens can react to this
        // list's scrolling.
        listView.setOnDetectScrollListener(new XListView.OnDetectScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                EventBus.getDefault().post(new EventBusItems.CardScroll(true, scrollY));
            }
        });

        listView.configure(false, false, true, false);
        // The adapter survives view recreation because it is kept on the fragment, so it is
        // created only once, and set on each new list, empty or not.
        if (adapter == null) {
            adapter = new InvitationAdapter(pageName, getActivity(), handler);
        }
        listView.setAdapter(adapter);
    }

    private void initPresenter() {
        // Stops the header spinner after a refresh and the footer spinner after a load-more, and
        // reports emptiness from the adapter row count so the loading layout can tell whether
        // there is anything to show.
        LoadingCallback callback = new LoadingCallback(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean isRefresh) {
                if (isRefresh) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }

            @Override
            public boolean isEmpty() {
                return adapter.getCount() == 0;
            }
        };
        presenter = new InvitationPresenterImpl(pageName, callback, this);
        // When the adapter already holds rows from an earlier view, they are shown again without a
        // network call; otherwise the first page is requested as a refresh.
        if (adapter != null && adapter.getCount() > 0) {
            listView.setAdapter(adapter);
        } else {
            String siteId = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
            presenter.loadInvitations(true, siteId, categoryId);
        }
    }

    /**
     * Reloads the first page with the current site and category; does nothing until initPresenter
     * has run.
     */
    public void refreshData() {
        if (null != presenter) {
            String siteId = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
            presenter.loadInvitations(true, siteId, categoryId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 2) {
                    if (data != null) {// 分享邀请帖回来
                        // The position comes back from the extra that message 6 put in the share
                        // intent; the default -1 means it is missing, and onShareSuccess is
                        // skipped.
                        int position = data.getIntExtra(
                                "share_invitation_position", -1);
                        int shareResult = data.getIntExtra("share_result",
                                -1);
                        // share_result 1 counts a forward, 3 and 2 only show a tip (2 also logs an
                        // error), 6 asks for the WeChat client, and any other value is ignored.
                        if (shareResult == 1) {
                            if (position >= 0) {
                                onShareSuccess(position);
                            }
                        } else if (shareResult == 3) {
                            showTip("转发取消");
                        } else if (shareResult == 2) {
                            showTip("转发失败");
                            ErrorLogger.report(pageName, "5", pageName + ": 页面转发失败");
                        } else if (shareResult == 6) {
                            showTip("请安装微信客户端");
                            ErrorLogger.report(pageName, "5",
                                    pageName + ": 页面提示安装微信客户端");
                        }
                    }
                } else if (requestCode == 10001) {
                    if (data != null) {
                        // Matches the returned article to a list item by numeric id; a non-numeric
                        // id or collect flag throws, and the empty catch below leaves the list
                        // unchanged.
                        ArticleDetail articleDetail = (ArticleDetail) data.getParcelableExtra(
                                "param_article");
                        if (null != articleDetail && null != adapter) {
                            for (RecommendAndLatestInvitation invitation : adapter.getData()) {
                                int articleId = Integer.parseInt(invitation.getId());
                                if (articleId == articleDetail.getId()) {
                                    int collectStatus = Integer.parseInt(invitation.getIs_sc());
                                    // The checks run in order (collect state, then comment count,
                                    // then praise count), and only the first difference found is
                                    // applied to the item.
                                    if (collectStatus != articleDetail.getCollected()) {
                                        // Example: collection "5" with collected 1 becomes "6";
                                        // collection "0" with collected 0 would be -1 and is
                                        // clamped to "0".
                                        int collection = NumberParser.parseInt(invitation.getCollection(), 0);
                                        if (articleDetail.getCollected() == 1) {
                                            collection += 1;
                                        } else {
                                            collection -= 1;
                                            if (collection < 0) {
                                                collection = 0;
                                            }
                                        }
                                        invitation.setCollection(String.valueOf(collection));
                                        invitation.setIs_sc(String
                                                .valueOf(articleDetail.getCollected()));
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        int discussCount = NumberParser.parseInt(
                                                invitation.getDiscuss_number(), 0);
                                        int resultCount = articleDetail.getCommented();
                                        if (discussCount != resultCount) {
                                            invitation.setDiscuss_number(String.valueOf(resultCount));
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            int praiseCount = NumberParser.parseInt(invitation.getPraise(),
                                                    0);
                                            int praiseResult = articleDetail.getPraiseCount();
                                            // A differing praise count is copied over and the item
                                            // is marked praised.
                                            if (praiseCount != praiseResult) {
                                                invitation.setPraise(String.valueOf(praiseResult));
                                                invitation.setIs_praise("1");
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                    // Stops at the first item with the matching id, so only one
                                    // row is patched.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the list on the fragment for ad taps and gives the adapter the same list to render.
     */
    @Override
    public void onAdvLoaded(boolean isRefresh, List<HomeAdv> hzonePageAdv) {
        Logger.logDebug("hzonePageAdv.size:" + hzonePageAdv.size());
        advList = hzonePageAdv;
        if (adapter != null) {
            adapter.setAdvList(hzonePageAdv);
        }
    }

    @Override
    public void onAdvEmpty(boolean isRefresh) {
        // An empty list instead of null, so the size check in message 10 sees zero entries.
        advList = new ArrayList<>();
        if (adapter != null) {
            adapter.setAdvList(advList);
        }
    }

    @Override
    public void onListLoaded(boolean isRefresh, List<RecommendAndLatestInvitation> invitations) {
        // A refresh replaces the adapter data; a load-more appends the new page.
        if (isRefresh) {
            adapter.setData(invitations);
        } else {
            adapter.addData(invitations);
        }
    }

    @Override
    public void onListEmpty(boolean isRefresh) {
        // 没有数据了
        adapter.setData(new ArrayList<RecommendAndLatestInvitation>());
    }

    @Override
    public void onHasMore(boolean isRefresh, boolean hasMore) {
        // Hides load-more when the presenter reports no further pages; the toast shows only after
        // a load-more, not after a refresh.
        listView.setPullLoadEnable(hasMore);
        if (!hasMore && !isRefresh) {
            showToast("亲，没有更多数据了...");
        }
    }

    @Override
    public void onCollectSuccess(boolean isRefresh, int position) {
        // Updates the collect count and icons for the item and its visible row, then shows the
        // tip.
        updateCollectState(position, true);
        showTip("收藏成功！");
    }

    @Override
    public void onCollectFail(boolean isRefresh, String errorMsg, int position) {
        praiseLoading = false;
        showTip(errorMsg);
    }

    @Override
    public void onPraiseSuccess(boolean isRefresh, int position) {
        // Clears the flag set by message 9 before updating the row, so the next praise tap is
        // accepted.
        praiseLoading = false;
        updatePraiseState(position, true);
        showTip("点赞成功！");
    }

    @Override
    public void onPraiseFail(boolean isRefresh, String errorMsg, int position) {
        praiseLoading = false;
        showTip(errorMsg);
    }

    @Override
    public void onCancelCollectSuccess(boolean isRefresh, int position) {
        updateCollectState(position, false);
        showTip("取消收藏！");
    }

    @Override
    public void onCancelCollectFail(boolean isRefresh, String errorMsg, int position) {
        showTip(errorMsg);
    }

    @Override
    public void onRefreshDone(boolean isRefresh) {

    }

    @Override
    public void onError(boolean isRefresh, String errorMsg) {

    }

    /**
     * Runs row actions posted by the adapter; what selects the action and arg1 is the adapter
     * position (or the ad index for what = 10).
     */
    public class MessageHandler extends Handler {
        /**
         * Holds the fragment weakly so a pending message, such as the delayed popup dismiss, does
         * not keep a finished fragment alive.
         */
        private WeakReference<Fragment> fragmentRef;

        public MessageHandler(Fragment cardListFragment) {
            fragmentRef = new WeakReference<Fragment>(cardListFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CardListFragment fragment = (CardListFragment) fragmentRef.get();
            int position = msg.arg1;
            if (position >= fragment.adapter.getCount() || fragment == null) {
                // 位置超出列表范围时不处理
                return;
            }
            RecommendAndLatestInvitation invitation;
            switch (msg.what) {
                // Opens the author's profile page at H5 host + user center path + user id; nothing
                // happens when the user id or host is empty.
                case 1:// 跳到他人的详情页（个人中心）
                    invitation = fragment.adapter.getItem(position);
                    if (invitation != null) {
                        String userId = invitation.getUser_id();
                        if (!StringUtils3.isEmpty(userId)) {
                            String baseUrl = AppContext.getInstance().getHostConfig().getH5Host();
                            if (!StringUtils3.isEmpty(baseUrl)) {
                                PageNavigator
                                        .openWebPage((fragment), baseUrl + PathConfig.getUserCenterPath() + userId,
                                                "", "个人中心", "true", "false", "false", "0",
                                                false);
                            }
                        }
                    }
                    break;
                // Opens the post detail at its top; case 3 passes true, which appends comment=1 to
                // the detail URL.
                case 2:// 转到邀请帖详情
                    invitation = fragment.adapter.getItem(position);
                    if (invitation != null) {
                        openArticleDetail(fragment, invitation, false, false);
                    }
                    break;
                case 3:// 转到邀请帖底部的评论详情
                    invitation = fragment.adapter.getItem(position);
                    if (invitation != null) {
                        openArticleDetail(fragment, invitation, true, false);
                    }
                    break;
                // Type code "4" is also used for collect; a user who is not logged in is sent to
                // login with request code -1, and the action is not retried.
                case 4:// 取消邀请帖收藏
                    invitation = fragment.adapter.getItem(position);
                    if (invitation != null) {
                        if (ZxsqApplication.getInstance().isLogin()) {
                            fragment.presenter.cancelCollect(true, invitation.getId(), "4", position);
                        } else {
                            PageNavigator.startLoginForResult((fragment), -1);
                        }
                    }
                    break;
                case 5:// 邀请帖收藏
                    invitation = fragment.adapter.getItem(position);
                    if (ZxsqApplication.getInstance().isLogin()) {
                        fragment.presenter.collect(true, invitation.getId(), "4", "", position);
                    } else {
                        PageNavigator.startLoginForResult((fragment), -1);
                    }
                    break;
                // Share needs non-empty JSON params; the row position travels in the intent so the
                // result for request 2 can update that row's forward count.
                case 6:// 邀请帖分享
                    invitation = fragment.adapter.getItem(position);
                    String shareParams = buildShareParams(invitation, false, true);
                    if (StringUtils3.isEmpty(shareParams)) {
                        ToastUtils.show(fragment.getActivity(), "分享参数获取失败");
                        ErrorLogger.report(pageName, "5", pageName + ": 页面分享参数获取失败");
                    } else {
                        Intent intent = new Intent(fragment.getActivity(), NewShareShowActivity.class);
                        intent.putExtra("share_params", shareParams);
                        intent.putExtra("share_invitation", true);
                        intent.putExtra("share_invitation_position",
                                position);
                        fragment.startActivityForResult(intent, 2);
                    }
                    break;
                // Sent delayed by showTip; the popup is dismissed only while the host activity is
                // still alive.
                case 7:// 取消提示
                    Activity activity = fragment.getActivity();
                    if (ActivityChecker.getInstance().isAlive(activity)) {
                        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
                            fragment.popupWindow.dismiss();
                        }
                    }
                    break;
                // The praise request carries type "1" and a device id; the flag is set only when
                // an item exists for the position.
                case 9:// 邀请帖点赞
                    // praiseLoading blocks repeat praise requests until a result arrives.
                    // onPraiseSuccess and onPraiseFail clear it.
                    if (!fragment.praiseLoading) {
                        invitation = fragment.adapter.getItem(position);
                        if (invitation != null) {
                            fragment.praiseLoading = true;
                            fragment.presenter.praise(true, invitation.getId(), "1", DeviceInfoHelper.getUniqueId(), position);
                        }
                    }
                    break;
                // Here arg1 indexes advList rather than the list data, and positions past the ad
                // list's end are ignored.
                case 10:// 转到广告
                    if (fragment.advList != null && fragment.advList.size() > position) {
                        openAdv(fragment, fragment.advList.get(position));
                    }
                    break;
            }
        }

        private void openAdv(Fragment fragment, HomeAdv advEntry) {
            if (advEntry != null) {
                String url = advEntry.getUrl();
                if (StringUtils3.isEmpty(url)) {
                    if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                        ToastUtils.show(fragment.getActivity(),
                                getResources().getString(R.string.network_error));
                    } else {
                        ToastUtils.show(fragment.getActivity(), "url为空");
                        ErrorLogger.report(pageName, "5", pageName + ": 页面url为空");
                    }
                } else if (url.contains("http:") || url.contains("https:")) {
                    PageNavigator.openWebPage(fragment, url, "", advEntry.getAd_name(),
                            "false", "false", "false", "0", false);
                } else {
                    ToastUtils.show(fragment.getActivity(), "url错误");
                    ErrorLogger.report(pageName, "5", pageName + ": 页面url错误");
                }
            }
        }

        /**
         * Builds the JSON the share screen reads. The three URL fields carry the same encoded
         * detail URL, and the image is the first image's URL or a fixed fallback when there is
         * none. Message 6 passes (false, true), so the URL gets share=1 only. A JSONException
         * makes it return an empty string, which message 6 treats as failure.
         */
        private String buildShareParams(RecommendAndLatestInvitation invitation,
                                        boolean shareSingle, boolean praiseSingle) {
            String shareParams = "";
            try {
                JSONObject obj = new JSONObject();
                obj.put("title", invitation.getTitle());
                obj.put("titleurl",
                        UrlEncoder.encode(buildShareUrl(invitation, shareSingle, praiseSingle)));
                obj.put("text", invitation.getContent());
                obj.put("sinatext", invitation.getTitle());
                obj.put("url", UrlEncoder.encode(buildShareUrl(invitation, shareSingle,
                        praiseSingle)));
                obj.put("site", "示例家居");
                obj.put("siteurl",
                        UrlEncoder.encode(buildShareUrl(invitation, shareSingle, praiseSingle)));
                String imageUrl;
                if (invitation.getImgs() != null
                        && invitation.getImgs().size() > 0) {
                    BaseImg baseImg = invitation.getImgs().get(0);
                    if (baseImg != null && !StringUtils3.isEmpty(baseImg.getImg_url())) {
                        imageUrl = baseImg.getImg_url();
                    } else {
                        imageUrl = "http://img.example/share/share200.png";
                    }
                } else {
                    imageUrl = "http://img.example/share/share200.png";
                }
                obj.put("imageurl", imageUrl);
                shareParams = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return shareParams;
        }

        /**
         * Does nothing when buildShareUrl returns empty (no id or no host). It passes the current
         * comment and praise counts so that onActivityResult can compare the returned article
         * against the item.
         */
        public void openArticleDetail(Fragment fragment,
                                      RecommendAndLatestInvitation invitation,
                                      boolean scroll2CommentList, boolean scrollMoreBtn) {
            String detailHtmlUrl = buildShareUrl(invitation, scroll2CommentList, scrollMoreBtn);
            if (!StringUtils3.isEmpty(detailHtmlUrl)) {
                // The id, user id and collect status must be numeric strings. TYPE_POST matches
                // the type code used for invitation collect calls.
                ArticleDetail articleDetail = new ArticleDetail(Integer.parseInt(invitation.getId()),
                        detailHtmlUrl, invitation.getTitle(), ArticleDetail.TYPE_POST,
                        Integer.parseInt(invitation.getUser_id()),
                        Integer.parseInt(invitation.getIs_sc()));
                articleDetail.setCommented(NumberParser.parseInt(invitation.getDiscuss_number(), 0));
                articleDetail.setPraiseCount(NumberParser.parseInt(invitation.getPraise(), 0));
                Bundle data = new Bundle();
                data.putParcelable("param_article", articleDetail);
                PageNavigator.startActivityForResult(fragment, WebArticleDetailActivity.class, data, 10001);
            }
        }

        /**
         * Example: host "H", detail path "P", id "12", both flags true gives "HP12" with comment=1
         * and then share=1 appended through UrlUtil. The first flag adds comment=1 and the second
         * adds share=1, and an empty id or host yields "".
         */
        public String buildShareUrl(RecommendAndLatestInvitation invitation,
                                    boolean shareSingle, boolean praiseSingle) {
            String url = "";
            String id = invitation.getId();
            ApiConfig apiConfig = ConfigManager.getInstance().getApiConfig();
            if (!StringUtils3.isEmpty(id)) {
                String baseUrl = AppContext.getInstance().getHostConfig().getH5Host();
                if (!StringUtils3.isEmpty(baseUrl)) {
                    url = baseUrl + apiConfig.getInvitationDetailPath() + id;
                    if (shareSingle) {
                        url = UrlUtil.appendParam(url, "comment=1");
                    }
                    if (praiseSingle) {
                        url = UrlUtil.appendParam(url, "share=1");
                    }
                }
            }
            return url;
        }
    }

    /**
     * Changes the item's praise count by one and sets its praised flag, then redraws only the
     * row's praise widgets if the row is on screen. Off-screen rows pick up the model change when
     * they are bound again.
     */
    public void updatePraiseState(int index, boolean code) {
        Logger.logInfo("position:" + index);
        RecommendAndLatestInvitation invitation = adapter.getItem(index);
        int praiseCount = NumberParser.parseInt(invitation.getPraise(), 0);
        if (code) {
            praiseCount += 1;
            invitation.setIs_praise("1");
        } else {
            praiseCount -= 1;
            invitation.setIs_praise("0");
        }
        invitation.setPraise(String.valueOf(praiseCount));
        Logger.logInfo("childCount:" + listView.getChildCount());
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        Logger.logInfo("firstVisiblePosition:" + firstVisiblePosition);
        int lastVisiblePosition = listView.getLastVisiblePosition();
        Logger.logInfo("lastVisiblePosition:" + lastVisiblePosition);
        int headerViewCount = listView.getHeaderViewsCount();
        Logger.logInfo("headerViewCount:" + headerViewCount);
        // List positions include header rows and child indexes start at the first visible row.
        // Example: first visible 3 with 1 header means item 2 is child 0 and item 5 is child 3.
        if (index >= firstVisiblePosition - headerViewCount
                && index <= lastVisiblePosition - headerViewCount) {
            View view = listView.getChildAt(index - (firstVisiblePosition - headerViewCount));
            Logger.logInfo("ChildAt:" + (index - (firstVisiblePosition - headerViewCount)));
            if (view != null) {
                // Relies on the adapter storing its ViewHolder as the row view's tag.
                InvitationAdapter.ViewHolder holder = (InvitationAdapter.ViewHolder) view.getTag();
                if (!StringUtils3.isEmpty(invitation.getIs_praise())
                        && invitation.getIs_praise().equals("1")) {
                    holder.praisedView.setVisibility(View.VISIBLE);
                    holder.unpraisedView.setVisibility(View.GONE);
                } else {
                    holder.praisedView.setVisibility(View.GONE);
                    holder.unpraisedView.setVisibility(View.VISIBLE);
                }
                holder.tvPraiseCount.setText(String.valueOf(praiseCount));
            } else {
                Logger.logInfo("取出来的View是null");
                ErrorLogger.report(pageName, "5", pageName + ": 页面取出来的View是null");
            }
        }
    }

    /**
     * Same flow as updatePraiseState for the collect count and icons, except that a decrement is
     * clamped at zero.
     */
    public void updateCollectState(int index, boolean code) {
        Logger.logInfo("position:" + index);
        RecommendAndLatestInvitation invitation = adapter.getItem(index);
        int collectCount = NumberParser.parseInt(invitation.getCollection(), 0);
        if (code) {
            collectCount += 1;
            invitation.setIs_sc("1");
        } else {
            collectCount -= 1;
            if (collectCount < 0) {
                collectCount = 0;
            }
            invitation.setIs_sc("0");
        }
        invitation.setCollection(String.valueOf(collectCount));
        Logger.logInfo("childCount:" + listView.getChildCount());
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        Logger.logInfo("firstVisiblePosition:" + firstVisiblePosition);
        int lastVisiblePosition = listView.getLastVisiblePosition();
        Logger.logInfo("lastVisiblePosition:" + lastVisiblePosition);
        int headerViewCount = listView.getHeaderViewsCount();
        Logger.logInfo("headerViewCount:" + headerViewCount);
        if (index >= firstVisiblePosition - headerViewCount
                && index <= lastVisiblePosition - headerViewCount) {
            View view = listView.getChildAt(index - (firstVisiblePosition - headerViewCount));
            Logger.logInfo("ChildAt:" + (index - (firstVisiblePosition - headerViewCount)));
            if (view != null) {
                InvitationAdapter.ViewHolder holder = (InvitationAdapter.ViewHolder) view.getTag();
                if (!StringUtils3.isEmpty(invitation.getIs_sc())
                        && invitation.getIs_sc().equals("1")) {
                    holder.collectedView.setVisibility(View.VISIBLE);
                    holder.uncollectedView.setVisibility(View.GONE);
                } else {
                    holder.collectedView.setVisibility(View.GONE);
                    holder.uncollectedView.setVisibility(View.VISIBLE);
                }
                holder.tvCollectCount.setText(String.valueOf(collectCount));
            } else {
                Logger.logInfo("取出来的View是null");
                ErrorLogger.report(pageName, "5", pageName + ": 页面取出来的View是null");
            }
        }
    }

    /**
     * Bumps the forward count shown locally, then reports the forward to the server through the
     * presenter.
     */
    private void onShareSuccess(int position) {
        showTip("转发成功！");
        updateForwardCount(position);
        RecommendAndLatestInvitation invitation = adapter.getItem(position);
        presenter.reportForward(true, invitation.getId());
    }

    /**
     * Always adds one forward; only the count text of a visible row is redrawn, using the same
     * header-adjusted index as the other update methods.
     */
    public void updateForwardCount(int index) {
        Logger.logInfo("position:" + index);
        RecommendAndLatestInvitation invitation = adapter.getItem(index);
        int forwardCount = NumberParser.parseInt(invitation.getForward(), 0);
        forwardCount += 1;
        invitation.setForward(String.valueOf(forwardCount));
        // 是否显示在当前显示的view里
        int headerViewCount = listView.getHeaderViewsCount();
        Logger.logInfo("headerViewCount:" + headerViewCount);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        Logger.logInfo("firstVisiblePosition:" + firstVisiblePosition);
        int lastVisiblePosition = listView.getLastVisiblePosition();
        Logger.logInfo("lastVisiblePosition:" + lastVisiblePosition);
        if (index >= firstVisiblePosition - headerViewCount
                && index <= lastVisiblePosition - headerViewCount) {
            View view = listView.getChildAt(index - (firstVisiblePosition - headerViewCount));
            Logger.logInfo("ChildAt:" + (index - (firstVisiblePosition - headerViewCount)));
            if (view != null) {
                InvitationAdapter.ViewHolder holder = (InvitationAdapter.ViewHolder) view.getTag();
                holder.tvForwardCount.setText(String.valueOf(forwardCount));
            } else {
                Logger.logInfo("取出来的View是null");
                ErrorLogger.report(pageName, "5", pageName + ": 页面取出来的View是null");
            }
        }
    }

    /**
     * Builds the popup only once, at wrap-content size, and later tips reuse it and only change
     * the text.
     */
    public void initPopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View popupContent = inflater.inflate(R.layout.pop_collection_success,
                    null);
            tipsView = (TextView) popupContent.findViewById(R.id.tv_tips);
            if (tipsView.getBackground() != null) {
                // An alpha of 150 out of 255 makes the tip background partly transparent.
                tipsView.getBackground().setAlpha(150);// 0-255
            }
            popupWindow.setContentView(popupContent);
            popupWindow.setOutsideTouchable(false);
        }
    }

    /**
     * Shows the tip centered over the list and schedules dismiss message 7 after 3000 ms. When a
     * tip is already showing, the pending dismiss is removed first, so each new tip gets a full
     * three seconds. A non-null popupWindow always passes the instanceof test, so the VdsAgent
     * call is the branch that runs.
     */
    public void showTip(String errMsg) {
        initPopup();
        tipsView.setText(errMsg);
        if (popupWindow.isShowing()) {
            handler.removeMessages(7);
            PopupWindow popupWindow2 = popupWindow;
            XListView listView2 = listView;
            if (!(popupWindow2 instanceof PopupWindow)) {
                popupWindow2.showAtLocation(listView2, Gravity.CENTER, 0, 0);
            } else {
                VdsAgent.showAtLocation(popupWindow2, listView2, Gravity.CENTER, 0, 0);
            }
            handler.sendEmptyMessageDelayed(7, 3 * 1000);
        } else {
            PopupWindow popupWindow2 = popupWindow;
            XListView listView2 = listView;
            if (!(popupWindow2 instanceof PopupWindow)) {
                popupWindow2.showAtLocation(listView2, Gravity.CENTER, 0, 0);
            } else {
                VdsAgent.showAtLocation(popupWindow2, listView2, Gravity.CENTER, 0, 0);
            }
            handler.sendEmptyMessageDelayed(7, 3 * 1000);
        }
    }

    /**
     * Stores the category for later loads; the caller must refresh for the list to change.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

}
