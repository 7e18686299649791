/*
 * Shows a pull-to-refresh list of recommended invitations with ad entries, loading pages through
 * an InvitationPresenter keyed by the current site id and reacting to row actions posted to a
 * Handler. initViews builds the list and a single adapter, then initPresenter either reattaches
 * the adapter's existing items or starts the first refresh. The presenter reports back through the
 * InvitationView callbacks, which replace or append adapter data. Praise, collect and forward
 * actions go to the presenter, and on success the matching item is changed in the adapter and its
 * visible row is patched in place without a full rebind. Results from the share and article detail
 * screens return through onActivityResult and sync their counts into the same items.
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

import com.cylerio.api.bean.common.home.HomeAdv;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.base.BaseImg;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.zxsq.http.bean.hzone.hzone.RecommendAndLatestInvitation;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoadingCallback;
import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.NumberParser;
import unnamed.ToastUtils;
import unnamed.UrlUtil;
import unnamed.ErrorLogger;
import unnamed.DeviceInfoHelper;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import unnamed.StringUtils3;
import unnamed.PathConfig;
import unnamed.ApiConfig;
import unnamed.ConfigManager;
import unnamed.UrlEncoder;
import unnamed.InvitationAdapter;
import unnamed.InvitationPresenter;
import unnamed.InvitationView;
import unnamed.InvitationPresenterImpl;
import unnamed.NetworkUtil;
import unnamed.AppContext;

/**
 * List page of recommended invitations. It implements InvitationView, so the presenter pushes
 * results back through the on* callbacks below, and row clicks arrive as Messages on
 * messageHandler.
 */
public class RecommendListFragment extends BaseFragment implements InvitationView {

    /**
     * Rebuilt on every onCreateView and null until the first view exists, which is why the refresh
     * listeners and refreshList check it before use.
     */
    private InvitationPresenter presenter;

    private DataLoadingLayout loadingLayout;
    private XListView listView;

    /**
     * Given to the adapter for row actions, and also carries the delayed tip-dismiss message (what
     * = 7) that showTip schedules.
     */
    private MessageHandler messageHandler;

    private InvitationAdapter adapter;

    /**
     * Kept beside the adapter's copy because ad clicks (what = 10) are resolved by indexing this
     * list with arg1, not through the adapter.
     */
    private List<HomeAdv> advList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the layout's root are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_recommend, null);

        initViews(inflater, view);

        initPresenter();
        return view;
    }

    private void initViews(LayoutInflater inflater, View view) {
        // Created first because the adapter built below needs it.
        messageHandler = new MessageHandler(this);

        loadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);

        listView = (XListView) view.findViewById(R.id.xlv_recommend_invitation);
        // Universal Image Loader's listener pauses image loading while the list scrolls and while
        // it flings, and resumes when scrolling stops.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true,
                true
        ));
        // Both actions read the site id at call time, so a site switch changes which list is
        // fetched. The first argument is true for a refresh, which replaces the list, and false
        // for the next page, which is appended.
        listView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    String page_id = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
                    presenter.loadInvitations(true, page_id);
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    String page_id = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
                    presenter.loadInvitations(false, page_id);
                }
            }
        });
        listView.setRefreshConfig(false,
                false,
                true,
                false
        );

        // The adapter is created only once per fragment instance. When the view is recreated, the
        // existing adapter and its items are kept, and set on the new list.
        if (adapter == null) {
            adapter = new InvitationAdapter(pageTag, getActivity(), messageHandler);
        }
        listView.setAdapter(adapter);
    }

    private void initPresenter() {
        // Lets the presenter drive loadingLayout. Emptiness is judged by the adapter's item count,
        // so an empty state is only relevant when nothing is already shown.
        LoadingCallback loadingCallback = new LoadingCallback(loadingLayout) {
            @Override
            public boolean isEmpty() {
                return adapter.getCount() == 0;
            }

            @Override
            public void onLoadingStateChanged(boolean isRefresh) {
                if (isRefresh) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }
        };
        presenter = new InvitationPresenterImpl(pageTag, loadingCallback, this);

        // When the view is rebuilt and the retained adapter already holds items, no request is
        // sent and the old list stays. Only an empty adapter triggers the first refresh.
        if (adapter != null && adapter.getCount() > 0) {
            listView.setAdapter(adapter);
        } else {
            String page_id = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
            presenter.loadInvitations(true, page_id);
        }
    }

    /**
     * Lets the hosting screen force a reload from the first page. Before onCreateView has run,
     * presenter is null and the call does nothing.
     */
    public void refreshList() {
        if (presenter != null) {
            String page_id = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
            presenter.loadInvitations(true, page_id);
        }
    }

    @Override
    public void onRefreshDone(boolean isRefresh) {

    }

    @Override
    public void onError(boolean isRefresh, String msg) {

    }

    @Override
    public void onAdvLoaded(boolean isRefresh, List<HomeAdv> advList) {
        Logger.logDebug("hzonePageAdv.size:" + advList.size());

        // Stored on the fragment too, because case 10 in MessageHandler looks ads up here by
        // position.
        this.advList = advList;
        if (adapter != null) {
            adapter.setAdvList(advList);
        }
    }

    @Override
    public void onAdvEmpty(boolean isRefresh) {
        // An empty list rather than null, so a later ad click fails the size check in case 10
        // instead of being skipped by the null check.
        advList = new ArrayList<>();
        if (adapter != null) {
            adapter.setAdvList(advList);
        }
    }

    @Override
    public void onListLoaded(boolean isRefresh, List<RecommendAndLatestInvitation> items) {
        // A refresh replaces all items, while a load-more result is appended after the current
        // ones.
        if (isRefresh) {
            adapter.setData(items);
        } else {
            adapter.addData(items);
        }
    }

    @Override
    public void onListEmpty(boolean isRefresh) {
        // Clears the list for both a refresh and a load-more that returned nothing.
        adapter.setData(new ArrayList<RecommendAndLatestInvitation>());
    }

    @Override
    public void onHasMore(boolean isRefresh, boolean hasMore) {
        // Pull-to-load follows the server's has-more flag. The toast only appears for a load-more
        // request, so a short first page shows no message.
        listView.setPullLoadEnable(hasMore);
        if (!hasMore && !isRefresh) {
            showToast("亲，没有更多数据了...");
        }
    }

    @Override
    public void onCollectSuccess(boolean isRefresh, int position) {
        // The collect count and icon update only after the server confirms, not when the tap
        // happens.
        updateCollectState(position, true);
        showTip("收藏成功！");
    }

    @Override
    public void onCollectFail(boolean isRefresh, String msg, int position) {
        isPraising = false;
        showTip(msg);
    }

    @Override
    public void onPraiseSuccess(boolean isRefresh, int position) {
        // Clearing the flag reopens praise taps (what = 9), which are ignored while it is true.
        isPraising = false;
        updatePraiseState(position, true);
        showTip("点赞成功！");
    }

    @Override
    public void onPraiseFail(boolean isRefresh, String msg, int position) {
        // Also cleared on failure, or every later praise tap would be dropped.
        isPraising = false;
        showTip(msg);
    }

    @Override
    public void onCancelCollectSuccess(boolean isRefresh, int position) {
        // Same row update as a successful collect, but decrementing, with the count clamped at
        // zero inside updateCollectState.
        updateCollectState(position, false);
        showTip("取消收藏！");
    }

    @Override
    public void onCancelCollectFail(boolean isRefresh, String msg, int position) {
        showTip(msg);
    }

    /**
     * Dispatches on msg.what, with the adapter position in arg1 for row actions. The fragment is
     * reached through a weak reference, and the message is dropped if that reference has already
     * been cleared.
     */
    public class MessageHandler extends Handler {

        private WeakReference<Fragment> fragmentRef;

        public MessageHandler(Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The constructor is given `this` from initViews, so the stored Fragment is always
            // this class.
            RecommendListFragment fragment = (RecommendListFragment) fragmentRef.get();
            if (fragment != null) {
                int position;
                RecommendAndLatestInvitation item;
                switch (msg.what) {
                    // Opens the detail page with neither the comment nor the share parameter. Case
                    // 3 below differs only in adding comment=1.
                    case 2:
                        // 打开帖子详情
                        position = msg.arg1;
                        item = fragment.adapter.getItem(position);
                        if (item != null) {
                            openArticleDetail(fragment, item, false, false);
                        }
                        break;
                    case 3:
                        // 打开帖子详情并带上评论参数
                        position = msg.arg1;
                        item = fragment.adapter.getItem(position);
                        if (item != null) {
                            openArticleDetail(fragment, item, true, false);
                        }
                        break;
                    case 1:
                        // 打开作者的个人中心
                        position = msg.arg1;
                        item = fragment.adapter.getItem(position);

                        if (item != null) {
                            // The author's page opens only when both the user id and the H5 host
                            // are non-empty; otherwise the tap does nothing.
                            String user_id = item.getUser_id();
                            if (!StringUtils3.isEmpty(user_id)) {
                                String baseUrl = AppContext.getInstance().getHostConfig().getH5Host();
                                if (!StringUtils3.isEmpty(baseUrl)) {
                                    PageNavigator.openWebPage(fragment,
                                            baseUrl + PathConfig.getUserCenterPath() + user_id,
                                            "",
                                            "个人中心",
                                            "true",
                                            "false",
                                            "false",
                                            "0",
                                            false
                                    );
                                }
                            }
                        }
                        break;
                    case 6:
                        // 分享
                        position = msg.arg1;
                        item = fragment.adapter.getItem(position);
                        // reply is false and share is true, so every link in the payload carries
                        // share=1 but not comment=1.
                        String shareParams = buildShareParams(item, false, true);

                        // An empty string means the JSON could not be built, so the share screen
                        // is not opened.
                        if (StringUtils3.isEmpty(shareParams)) {
                            ToastUtils.show(fragment.getActivity(), "分享参数获取失败");
                            ErrorLogger.log(pageTag, "5", pageTag + ": 页面分享参数获取失败");
                        } else {
                            Intent intent = new Intent(fragment.getActivity(),
                                    NewShareShowActivity.class);
                            // The position goes through the share screen and back in its result,
                            // so onActivityResult (request 2) can find the same row to bump.
                            intent.putExtra("share_params", shareParams);
                            intent.putExtra("share_invitation", true);
                            intent.putExtra("share_invitation_position", position);
                            fragment.startActivityForResult(intent, 2);
                        }
                        break;
                    case 4:
                        // 取消收藏，未登录时先去登录
                        position = msg.arg1;
                        item = fragment.adapter.getItem(position);
                        if (item != null) {
                            // Only a logged-in user can cancel. Otherwise the login screen opens
                            // with request code -1, which onActivityResult ignores because it only
                            // handles 2 and 10001.
                            if (ZxsqApplication.getInstance().isLoggedIn()) {
                                fragment.presenter.cancelCollect(true,
                                        item.getId(),
                                        "4",
                                        position
                                );
                            } else {
                                PageNavigator.startLoginForResult(fragment, -1);
                            }
                        }
                        break;
                    case 5:
                        // 需登录
                        position = msg.arg1;
                        item = fragment.adapter.getItem(position);

                        // Same login gate as case 4. After logging in, the user has to tap again,
                        // because the collect is not retried.
                        if (ZxsqApplication.getInstance().isLoggedIn()) {
                            fragment.presenter.collect(true,
                                    item.getId(),
                                    "4",
                                    "",
                                    position
                            );
                        } else {
                            PageNavigator.startLoginForResult(fragment, -1);
                        }
                        break;

                    case 10:
                        // 点击广告
                        position = msg.arg1;
                        // The size check drops positions past the stored ads; for example,
                        // position 3 with two ads does nothing.
                        if (fragment.advList != null && fragment.advList.size() > position) {
                            HomeAdv advertise = fragment.advList.get(position);
                            openAdvUrl(fragment, advertise);
                        }
                        break;

                    case 7:
                        // 关闭提示框
                        if (fragment.tipPopup != null && fragment.tipPopup.isShowing()) {
                            fragment.tipPopup.dismiss();
                        }
                        break;
                    case 9:
                        // 点赞，请求进行中时忽略重复点击
                        if (!fragment.isPraising) {
                            position = msg.arg1;
                            item = fragment.adapter.getItem(position);
                            if (item != null) {
                                // Set before the request so a second tap that arrives before the
                                // response is dropped.
                                fragment.isPraising = true;
                                fragment.presenter.praise(true,
                                        item.getId(),
                                        "1",
                                        DeviceInfoHelper.getUniqueId(),
                                        position
                                );
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Validates an ad's URL before opening it in the in-app web page, and shows a toast for
         * each failure case. A null ad does nothing.
         */
        private void openAdvUrl(Fragment fragment, HomeAdv advertise) {
            if (advertise != null) {
                String url = advertise.getUrl();
                if (!StringUtils3.isEmpty(url)) {
                    // The check uses contains rather than a prefix test, so any URL with "http:"
                    // or "https:" anywhere in it passes.
                    if (!url.contains("http:") && !url.contains("https:")) {
                        ToastUtils.show(fragment.getActivity(), "url错误");
                        ErrorLogger.log(pageTag, "5", pageTag + ": 页面url错误");
                    } else {
                        PageNavigator.openWebPage(fragment,
                                url,
                                "",
                                advertise.getAd_name(),
                                "false",
                                "false",
                                "false",
                                "0",
                                false
                        );
                    }
                } else {
                    // An empty URL is blamed on the network when the device is offline. Otherwise
                    // it is shown and logged as an empty URL.
                    if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                        ToastUtils.show(fragment.getActivity(), getResources().getString(R.string.network_error));
                    } else {
                        ToastUtils.show(fragment.getActivity(), "url为空");
                        ErrorLogger.log(pageTag, "5", pageTag + ": 页面url为空");
                    }
                }
            }
        }

        /**
         * Builds the share payload as a JSON string. The same detail link is URL-encoded under
         * titleurl, url and siteurl. Returns "" if a JSONException occurs, which case 6 treats as
         * a failure.
         */
        private String buildShareParams(RecommendAndLatestInvitation item, boolean reply, boolean share) {
            JSONObject object = new JSONObject();
            String shareParams = "";
            try {
                object.put("title", item.getTitle());
                object.put("titleurl", UrlEncoder.encode(buildInvitationUrl(item, reply, share)));
                object.put("text", item.getContent());
                object.put("sinatext", item.getTitle());
                object.put("url", UrlEncoder.encode(buildInvitationUrl(item, reply, share)));
                object.put("site", "示例家居");
                object.put("siteurl", UrlEncoder.encode(buildInvitationUrl(item, reply, share)));
                // Fixed fallback image, used unless the item's first image exists and has a
                // non-empty URL.
                String shareImgUrl = "http://img.example/share/share200.png";
                if (item.getImgs() != null && item.getImgs().size() > 0) {
                    BaseImg baseImg = item.getImgs().get(0);
                    if (baseImg != null && !StringUtils3.isEmpty(baseImg.getImg_url())) {
                        shareImgUrl = baseImg.getImg_url();
                    }
                }
                object.put("imageurl", shareImgUrl);
                shareParams = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return shareParams;
        }

        /**
         * Does nothing if buildInvitationUrl returns "". Integer.parseInt throws
         * NumberFormatException if the id, user id, is_sc or discuss_number is not a plain
         * integer. The detail screen's result comes back under request code 10001.
         */
        public void openArticleDetail(Fragment fragment, RecommendAndLatestInvitation invitation,
                                      boolean reply, boolean share) {
            String artUrl = buildInvitationUrl(invitation, reply, share);
            if (!StringUtils3.isEmpty(artUrl)) {
                ArticleDetail detail = new ArticleDetail(
                        Integer.parseInt(invitation.getId()),
                        artUrl,
                        invitation.getTitle(),
                        ArticleDetail.TYPE_POST,
                        Integer.parseInt(invitation.getUser_id()),
                        Integer.parseInt(invitation.getIs_sc())
                );
                // The current comment count goes out with the detail, so onActivityResult can
                // compare it with the count that comes back.
                detail.setCommented(Integer.parseInt(invitation.getDiscuss_number()));

                Bundle bundle = new Bundle();
                bundle.putParcelable("param_article", detail);
                PageNavigator.startActivityForResult(fragment,
                        WebArticleDetailActivity.class,
                        bundle,
                        10001
                );
            }
        }

        /**
         * Returns "" when the invitation id or the H5 host is empty. Otherwise it joins host,
         * detail path and id, then appends comment=1 for a reply and share=1 for a share. For
         * example, id 42 with reply set gives the host-plus-path-plus-42 URL with comment=1 added
         * through UrlUtil.appendParam.
         */
        public String buildInvitationUrl(RecommendAndLatestInvitation invitation,
                                         boolean reply, boolean share) {
            String url = "";
            String invitationId = invitation.getId();
            ApiConfig apiConfig = ConfigManager.getInstance().getApiConfig();
            if (!StringUtils3.isEmpty(invitationId)) {
                String baseUrl = AppContext.getInstance().getHostConfig().getH5Host();
                if (!StringUtils3.isEmpty(baseUrl)) {
                    url = baseUrl + apiConfig.getInvitationDetailPath() + invitationId;
                    if (reply) {
                        url = UrlUtil.appendParam(url, "comment=1");
                    }
                    if (share) {
                        url = UrlUtil.appendParam(url, "share=1");
                    }
                }
            }
            return url;
        }
    }

    /**
     * Guards praise requests (see case 9). Set only in the handler and cleared in the praise
     * success and failure callbacks.
     */
    private boolean isPraising;

    /**
     * Flips the item's praise flag and count in the adapter data, then patches the row only if it
     * is on screen. An off-screen row picks up the new values the next time the adapter binds it.
     */
    public void updatePraiseState(int position, boolean showVjuaPraise) {
        Logger.logInfo("position:" + position);
        RecommendAndLatestInvitation item = adapter.getItem(position);
        // A missing or non-numeric praise value is counted from the fallback 0.
        int praiseCount = NumberParser.parseInt(item.getPraise(), 0);
        if (showVjuaPraise) {
            ++praiseCount;
            item.setIs_praise("1");
        } else {
            --praiseCount;
            item.setIs_praise("0");
        }
        item.setPraise(String.valueOf(praiseCount));

        int childCount = listView.getChildCount();
        Logger.logInfo("childCount:" + childCount);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        Logger.logInfo("firstVisiblePosition:" + firstVisiblePosition);
        int lastVisiblePosition = listView.getLastVisiblePosition();
        Logger.logInfo("lastVisiblePosition:" + lastVisiblePosition);
        int headerViewCount = listView.getHeaderViewsCount();
        Logger.logInfo("headerViewCount:" + headerViewCount);
        // firstVisiblePosition counts header rows but position does not, so the header count is
        // subtracted. For example, with 1 header, first visible 3 and last 8, position 5 lies in
        // 2..7 and maps to child index 5 - 2 = 3.
        if (position >= firstVisiblePosition - headerViewCount && position <= lastVisiblePosition - headerViewCount) {
            int index = position - (firstVisiblePosition - headerViewCount);
            View convertView = listView.getChildAt(index);
            Logger.logInfo("ChildAt:" + index);
            // A null child is only logged. The model has already been updated, so the next bind
            // still shows the change.
            if (convertView != null) {
                InvitationAdapter.ViewHolder holder = (InvitationAdapter.ViewHolder) convertView.getTag();
                // Exactly one of the praised and unpraised views is visible, chosen by whether
                // is_praise equals "1".
                if (!StringUtils3.isEmpty(item.getIs_praise()) && item.getIs_praise().equals("1")) {
                    holder.praisedView.setVisibility(View.VISIBLE);
                    holder.unpraisedView.setVisibility(View.GONE);
                } else {
                    holder.praisedView.setVisibility(View.GONE);
                    holder.unpraisedView.setVisibility(View.VISIBLE);
                }
                holder.tvPraiseCount.setText(String.valueOf(praiseCount));
            } else {
                Logger.logInfo("取出来的View是null");
                ErrorLogger.log(pageTag, "5", pageTag + ": 页面取出来的View是null");
            }
        }
    }

    /**
     * Same flow as updatePraiseState, applied to the collect flag is_sc and the collection count,
     * using the same header-adjusted index from position to visible child.
     */
    public void updateCollectState(int position, boolean showVjuaCollect) {
        Logger.logInfo("position:" + position);
        RecommendAndLatestInvitation item = adapter.getItem(position);
        int collectCount = NumberParser.parseInt(item.getCollection(), 0);
        if (showVjuaCollect) {
            ++collectCount;
            item.setIs_sc("1");
        } else {
            --collectCount;
            // Keeps the count from going negative; for example, cancelling at "0" would give -1
            // and is set back to 0.
            if (collectCount < 0) {
                collectCount = 0;
            }
            item.setIs_sc("0");
        }
        item.setCollection(String.valueOf(collectCount));

        int childCount = listView.getChildCount();
        Logger.logInfo("childCount:" + childCount);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        Logger.logInfo("firstVisiblePosition:" + firstVisiblePosition);
        int lastVisiblePosition = listView.getLastVisiblePosition();
        Logger.logInfo("lastVisiblePosition:" + lastVisiblePosition);
        int headerViewCount = listView.getHeaderViewsCount();
        Logger.logInfo("headerViewCount:" + headerViewCount);
        if (position >= firstVisiblePosition - headerViewCount && position <= lastVisiblePosition - headerViewCount) {
            int index = position - (firstVisiblePosition - headerViewCount);
            View convertView = listView.getChildAt(index);
            Logger.logInfo("ChildAt:" + index);
            if (convertView != null) {
                InvitationAdapter.ViewHolder holder = (InvitationAdapter.ViewHolder) convertView.getTag();
                // Shows the collected view only when is_sc equals "1"; any other or empty value
                // shows the uncollected view.
                if (!StringUtils3.isEmpty(item.getIs_sc()) && item.getIs_sc().equals("1")) {
                    holder.collectedView.setVisibility(View.VISIBLE);
                    holder.uncollectedView.setVisibility(View.GONE);
                } else {
                    holder.collectedView.setVisibility(View.GONE);
                    holder.uncollectedView.setVisibility(View.VISIBLE);
                }
                holder.tvCollectCount.setText(String.valueOf(collectCount));
            } else {
                Logger.logInfo("取出来的View是null");
                ErrorLogger.log(pageTag, "5", pageTag + ": 页面取出来的View是null");
            }
        }
    }

    /**
     * A single popup reused for every tip message, created lazily by initTipPopup and updated only
     * through tipText.
     */
    private PopupWindow tipPopup;
    private TextView tipText;

    /**
     * Builds the popup only once, so later calls just reuse it. showTip calls this first, because
     * tipText is null until it runs.
     */
    public void initTipPopup() {
        if (tipPopup == null) {
            tipPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_collection_success, null);
            tipText = (TextView) view.findViewById(R.id.tv_tips);
            if (tipText.getBackground() != null) {
                // Makes the tip background partly transparent, at alpha 150 out of 255.
                tipText.getBackground().setAlpha(150);
            }
            tipPopup.setContentView(view);
            tipPopup.setOutsideTouchable(false);
        }
    }


    /**
     * Each call shows the message centred over the list and schedules what = 7 to dismiss it 3000
     * ms later. For example, a tip shown 2 s after another stays up 3 s from the second call,
     * because the first pending dismiss is removed.
     */
    public void showTip(String msg) {
        initTipPopup();

        tipText.setText(msg);

        if (tipPopup.isShowing()) {
            // Removing the earlier pending dismiss restarts the 3-second timer for the new text.
            messageHandler.removeMessages(7);
            tipPopup.showAtLocation(listView, Gravity.CENTER, 0, 0);
            messageHandler.sendEmptyMessageDelayed(7, 3000);
        } else {
            tipPopup.showAtLocation(listView, Gravity.CENTER, 0, 0);
            messageHandler.sendEmptyMessageDelayed(7, 3000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception, including NumberFormatException from parseInt on a non-numeric field,
        // ends handling silently without updating anything.
        try {
            // Only RESULT_OK results are handled. Within them, request code 2 is the share screen
            // and 10001 is the detail screen.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 2) {
                    if (data != null) {
                        // Both extras default to -1, so a forward is counted only when the result
                        // is 1 and a real position came back. Results 2, 3 and 6 only show a tip,
                        // and 2 and 6 are also logged.
                        int position = data.getIntExtra("share_invitation_position", -1);
                        int shareResult = data.getIntExtra("share_result", -1);
                        if (shareResult == 1) {
                            if (position >= 0) {
                                onForwardSucceeded(position);
                            }
                        } else if (shareResult == 3) {
                            showTip("转发取消");
                        } else if (shareResult == 2) {
                            showTip("转发失败");
                            ErrorLogger.log(pageTag, "5", pageTag + ": 页面转发失败");
                        } else if (shareResult == 6) {
                            showTip("请安装微信客户端");
                            ErrorLogger.log(pageTag, "5", pageTag + ": 页面提示安装微信客户端");
                        }
                    }
                } else if (requestCode == 10001) {
                    if (data != null) {
                        //处理帖子详情返回结果
                        ArticleDetail detail = data.getParcelableExtra("param_article");
                        if (detail != null && adapter != null) {
                            List<RecommendAndLatestInvitation> items = adapter.getData();
                            for (RecommendAndLatestInvitation item : items) {
                                // Matches rows by numeric id and stops at the first match.
                                if (Integer.parseInt(item.getId()) == detail.getId()) {
                                    // Only one change is applied per return: if the collected
                                    // state differs, the comment count is not compared this time.
                                    // For example, is_sc "0" and collection "5" with collected 1
                                    // returned becomes "6" and "1".
                                    if (Integer.parseInt(item.getIs_sc()) != detail.getCollected()) {
                                        int collectCount = NumberParser.parseInt(item.getCollection(), 0);
                                        if (detail.getCollected() == 1) {
                                            collectCount++;
                                        } else {
                                            collectCount--;
                                            if (collectCount < 0) {
                                                collectCount = 0;
                                            }
                                        }
                                        item.setCollection(String.valueOf(collectCount));
                                        item.setIs_sc(String.valueOf(detail.getCollected()));

                                        // Redraws all visible rows, unlike the targeted row
                                        // patches used after presenter callbacks.
                                        adapter.notifyDataSetChanged();
                                    } else if (Integer.parseInt(item.getDiscuss_number()) != detail.getCommented()) {
                                        item.setDiscuss_number(String.valueOf(detail.getCommented()));
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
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
     * Shows the tip and bumps the local count first, then reports the forward to the server
     * through the presenter. The local count does not wait for that report.
     */
    private void onForwardSucceeded(int position) {
        showTip("转发成功！");
        updateForwardCount(position);

        RecommendAndLatestInvitation item = adapter.getItem(position);
        presenter.reportForward(true, item.getId());
    }

    /**
     * Only increments, with no matching decrement path. Like the praise and collect updates, it
     * patches the row only when it is visible and otherwise relies on the next bind.
     */
    public void updateForwardCount(int position) {
        Logger.logInfo("position:" + position);
        RecommendAndLatestInvitation item = adapter.getItem(position);
        int forwardCount = NumberParser.parseInt(item.getForward(), 0);
        ++forwardCount;
        item.setForward(String.valueOf(forwardCount));

        int headerViewCount = listView.getHeaderViewsCount();
        Logger.logInfo("headerViewCount:" + headerViewCount);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        Logger.logInfo("firstVisiblePosition:" + firstVisiblePosition);
        int lastVisiblePosition = listView.getLastVisiblePosition();
        Logger.logInfo("lastVisiblePosition:" + lastVisiblePosition);
        // Same header-adjusted visibility check and child index as in updatePraiseState.
        if (position >= firstVisiblePosition - headerViewCount && position <= lastVisiblePosition - headerViewCount) {
            int index = position - (firstVisiblePosition - headerViewCount);
            View convertView = listView.getChildAt(index);
            Logger.logInfo("ChildAt:" + index);
            if (convertView != null) {
                InvitationAdapter.ViewHolder holder = (InvitationAdapter.ViewHolder) convertView.getTag();
                holder.tvForwardCount.setText(String.valueOf(forwardCount));
            } else {
                Logger.logInfo("取出来的View是null");
                ErrorLogger.log(pageTag, "5", pageTag + ": 页面取出来的View是null");
            }
        }
    }

}
