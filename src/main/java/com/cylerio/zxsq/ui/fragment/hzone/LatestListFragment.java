/*
 * Shows a pull-to-refresh, load-more list of invitation posts for the current site and keeps each
 * row's praise, collect, forward and comment counts in step with what the user does. onCreateView
 * builds the list and a retained adapter, then creates the presenter and starts the first load
 * unless the adapter already holds rows. The presenter is given this fragment as its view and
 * reports back through the InvitationView callbacks, which replace or append adapter data. Row
 * actions reach FragmentHandler as numbered messages carrying the row position; these open pages,
 * start share or detail activities, or ask the presenter to praise or collect. Results from those
 * activities return through onActivityResult, and counters are patched both in the row data and in
 * the visible row's views, while short tips appear in a popup that a delayed handler message
 * closes after three seconds.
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
import unnamed.InvitationView;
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
import unnamed.InvitationPresenterImpl;
import unnamed.AppContext;

/**
 * The InvitationView callbacks update the shared adapter and list, while FragmentHandler turns row
 * actions into presenter calls or navigation; both act on the same adapter data, so row positions
 * mean the same thing in each.
 */
public class LatestListFragment extends BaseFragment implements InvitationView {

    /**
     * Set when message 9 sends a praise request and cleared in onPraiseSuccess, onPraiseFail and
     * onCollectSuccess; while it is set, further praise taps are dropped so a double tap does not
     * send a second request.
     */
    private boolean requestPending;

    /**
     * Created lazily by ensureTipsPopup on the first showTips call; tipsText is the label inside
     * its content view and stays null until then.
     */
    private PopupWindow tipsPopup;
    private TextView tipsText;
    /**
     * Receives the row-action messages and the delayed dismiss message 7; initViews makes a new
     * one each time the view is created.
     */
    private FragmentHandler messageHandler;

    private DataLoadingLayout dataLoadingLayout;
    private XListView listView;
    /**
     * Kept across view recreation, since initViews only creates it when null, so it keeps the
     * loaded rows; every position used below is an index into its data, not a child index of the
     * list.
     */
    private InvitationAdapter adapter;
    /**
     * Assigned in initPresenter after the views exist; the refresh and load-more listeners are
     * registered before that, which is why they check it for null.
     */
    private InvitationPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebugWithTag("hzone", "LatestListFragment 执行onCreate()啦.........");
    }

    @Override
    public void onDestroyView() {
        Logger.logDebugWithTag("hzone", "LatestListFragment 执行onDestroyView()啦.........");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.logDebugWithTag("hzone", "LatestListFragment 执行onDestroy()啦.........");
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.logDebugWithTag("hzone", "LatestListFragment 执行onCreateView()啦.........");
        // Inflated with a null parent, so the root's layout params from the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_recommend, null);
        // initViews must run first: the callback built in initPresenter reads listView and
        // adapter, and the first load started there may call back into both.
        initViews(inflater, view);
        initPresenter();
        return view;
    }

    private void initViews(LayoutInflater inflater, View view) {
        messageHandler = new FragmentHandler(this);
        dataLoadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);

        listView = (XListView) view.findViewById(R.id.xlv_recommend_invitation);
        // Pauses image loading while the list scrolls or flings (both flags true) and resumes it
        // when scrolling stops, so loading does not compete with scrolling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    String site_id = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
                    // Pull-to-refresh asks for the first page again (true), and onListLoaded then
                    // replaces all rows.
                    presenter.loadInvitations(true, site_id);
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    String site_id = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
                    // Load-more passes false so the presenter fetches the next page, and
                    // onListLoaded appends it after the existing rows.
                    presenter.loadInvitations(false, site_id);
                }
            }
        });
        listView.configure(false, false, true, false);

        // The adapter is kept across onCreateView calls so loaded rows outlive the view. It is
        // created only once, and set on each new list, empty or not.
        if (adapter == null) {
            adapter = new InvitationAdapter(pageTag, getActivity(), messageHandler);
        }
        listView.setAdapter(adapter);
    }

    private void initPresenter() {
        // Ties the loading layout to this list: isEmpty reports whether the adapter holds any
        // rows, and setLoading stops the refresh header when given true and the load-more footer
        // when given false.
        LoadingCallback callback = new LoadingCallback(dataLoadingLayout) {
            @Override
            public void setLoading(boolean loading) {
                if (loading) {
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
        presenter = new InvitationPresenterImpl(pageTag, callback, this);
        // adapter 里已有数据时直接显示，不再请求
        if (adapter != null && adapter.getCount() > 0) {
            listView.setAdapter(adapter);// 设置到界面上
        } else {
            String site_id = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
            // Reached on first creation or when a recreated view finds the adapter empty; it
            // starts a refresh load for the current site id.
            presenter.loadInvitations(true, site_id);
        }
    }

    /**
     * Lets callers outside the list force a first-page reload; it does nothing until onCreateView
     * has created the presenter.
     */
    public void refreshList() {
        if (presenter != null) {
            String site_id = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
            presenter.loadInvitations(true, site_id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled: request code 2 comes from the share screen started
        // by message 6, and 10001 from the detail screen opened by openArticleDetail.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                if (data != null) {
                    // Both extras default to -1, so a missing position skips the forward update
                    // and a missing result matches none of the branches below.
                    int position = data.getIntExtra("share_invitation_position", -1);
                    int result = data.getIntExtra("share_result", -1);
                    if (result == 1) {
                        // 分享成功
                        if (position >= 0) {
                            onForwardShared(position);
                        }
                    } else if (result == 3) {
                        // 分享取消
                        showTips("转发取消");
                    } else if (result == 2) {
                        // 分享失败
                        showTips("转发失败");
                        // Failures and the missing-client case are also reported through
                        // ErrorLogger with code "5" and this page's tag.
                        ErrorLogger.report(pageTag, "5", pageTag + ": 页面转发失败");
                    } else if (result == 6) {
                        // 提示去安装微信
                        ErrorLogger.report(pageTag, "5", pageTag + ": 页面提示未安装微信客户端");
                        showTips("请安装微信客户端");
                    }
                }
            } else if (requestCode == 10001) {
                if (data != null) {
                    // The detail screen returns the ArticleDetail it was given, possibly with its
                    // collected flag or comment count changed; the matching row is found by
                    // numeric id.
                    ArticleDetail articleDetail = (ArticleDetail) data.getParcelableExtra("param_article");
                    if (articleDetail != null) {
                        if (adapter != null) {
                            List<RecommendAndLatestInvitation> list = adapter.getData();
                            for (RecommendAndLatestInvitation invitation : list) {
                                // Integer.parseInt throws NumberFormatException if a row's id,
                                // is_sc or discuss_number is not numeric; the loop stops at the
                                // first row whose id matches.
                                if (Integer.parseInt(invitation.getId()) == articleDetail.getId()) {
                                    // A collect change takes priority: if both the collect state
                                    // and the comment count changed, only the collect branch runs
                                    // for this result.
                                    if (Integer.parseInt(invitation.getIs_sc()) != articleDetail.getCollected()) {
                                        // Example: collection "3" with the article now collected
                                        // becomes 4; uncollected becomes 2, and a count of 0 stays
                                        // 0 instead of going negative.
                                        int collection = NumberParser.parseInt(invitation.getCollection(), 0);
                                        if (articleDetail.getCollected() == 1) {
                                            // 收藏
                                            collection = collection + 1;
                                        } else {
                                            // 取消收藏
                                            if (collection - 1 >= 0) {
                                                collection = collection - 1;
                                            } else {
                                                collection = 0;
                                            }
                                        }
                                        invitation.setCollection(String.valueOf(collection));
                                        invitation.setIs_sc(String.valueOf(articleDetail.getCollected()));
                                        // 更新View
                                        adapter.notifyDataSetChanged();
                                    } else if (Integer.parseInt(invitation.getDiscuss_number()) != articleDetail.getCommented()) {
                                        // 评论
                                        invitation.setDiscuss_number(String.valueOf(articleDetail.getCommented()));
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onListLoaded(boolean pullToRefresh, List<RecommendAndLatestInvitation> list) {
        if (pullToRefresh) {
            // A refresh replaces all rows, so positions restart at 0; load-more appends, so
            // earlier positions stay valid.
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
    }

    // This list shows no adverts.
    @Override
    public void onAdvLoaded(boolean isRefresh, List<HomeAdv> advList) {
    }

    @Override
    public void onAdvEmpty(boolean loading) {
    }

    @Override
    public void onListEmpty(boolean isRefresh) {
        // The list is cleared whether the empty result came from a refresh or a load-more, since
        // isRefresh is not checked.
        adapter.setData(new ArrayList<RecommendAndLatestInvitation>());
    }

    @Override
    public void onHasMore(boolean pullToRefresh, boolean hasMore) {
        // Hides the load-more footer once the presenter reports no further pages; the toast
        // appears only on the load-more path, so a refresh with hasMore false just hides the
        // footer.
        listView.setPullLoadEnable(hasMore);
        if (!hasMore && !pullToRefresh) {
            showToast("亲，没有更多数据了...");
        }
    }

    @Override
    public void onPraiseFail(boolean loading, String tips, int position) {
        // Clearing the flag lets the next praise tap (message 9) send a request again.
        requestPending = false;
        showTips(tips);
    }

    @Override
    public void onRefreshDone(boolean resultOk) {
    }

    @Override
    public void onError(boolean neutral, String tips) {

    }

    @Override
    public void onPraiseSuccess(boolean isCommunity, int index) {
        requestPending = false;
        // Runs after the presenter reports success, so the local count is raised only once the
        // request has gone through.
        updatePraiseItem(index, true);
        showTips("点赞成功！");
    }

    @Override
    public void onCollectSuccess(boolean isCommunity, int index) {
        requestPending = false;
        updateCollectItem(index, true);
        showTips("收藏成功！");
    }

    @Override
    public void onCollectFail(boolean isCommunity, String s, int index) {
        // Only the tip is shown; the row's data and views are left as they were.
        showTips(s);
    }

    @Override
    public void onCancelCollectSuccess(boolean isCommunity, int index) {
        // Decrements the row's collection count, which updateCollectItem keeps from dropping below
        // 0.
        updateCollectItem(index, false);
        showTips("取消收藏！");
    }

    @Override
    public void onCancelCollectFail(boolean isCommunity, String s, int index) {
        showTips(s);
    }

    /**
     * Changes the praise count and flag in the adapter data whether or not the row is on screen,
     * then, only if it is visible, patches that row's views directly instead of notifying the
     * whole adapter.
     */
    public void updatePraiseItem(int position, boolean isPraise) {
        Logger.logDebug("position:" + position);
        RecommendAndLatestInvitation data = adapter.getItem(position);
        // The stored praise count is a string; it is parsed with 0 given as the fallback value.
        int count = NumberParser.parseInt(data.getPraise(), 0);
        if (isPraise) {
            count = count + 1;
            data.setIs_praise("1");
        } else {
            count = count - 1;
            data.setIs_praise("0");
        }
        data.setPraise(String.valueOf(count));

        Logger.logDebug("childCount:" + listView.getChildCount());
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        Logger.logDebug("firstVisiblePosition:" + firstVisiblePosition);
        int lastVisiblePosition = listView.getLastVisiblePosition();
        Logger.logDebug("lastVisiblePosition:" + lastVisiblePosition);
        int headerViewCount = listView.getHeaderViewsCount();
        Logger.logDebug("headerViewCount:" + headerViewCount);

        // Adapter position p is list position p plus headerViewCount; rows outside the visible
        // range have no child view, so only their data changes and the early return skips the view
        // patch.
        if ((position < firstVisiblePosition - headerViewCount) || (position > lastVisiblePosition - headerViewCount)) {
            return;
        }
        // Example: firstVisiblePosition 5 with one header and position 6 gives 6 - (5 - 1) = 2, so
        // the row is child 2 of the list.
        int pos = position - (firstVisiblePosition - headerViewCount);
        View view = listView.getChildAt(pos);
        Logger.logDebug("ChildAt:" + pos);
        if (view != null) {
            // The cast requires the row view's tag to be an InvitationAdapter.ViewHolder; any
            // other tag throws ClassCastException.
            InvitationAdapter.ViewHolder holder = (InvitationAdapter.ViewHolder) view.getTag();
            // The praised and unpraised views are toggled as a pair so exactly one of them is
            // visible.
            if (!StringUtils3.isEmpty(data.getIs_praise()) && data.getIs_praise().equals("1")) {
                holder.praisedView.setVisibility(View.VISIBLE);
                holder.unpraisedView.setVisibility(View.GONE);
            } else {
                holder.praisedView.setVisibility(View.GONE);
                holder.unpraisedView.setVisibility(View.VISIBLE);
            }
            holder.tvPraiseCount.setText(String.valueOf(count));
        } else {
            // A null child after the range check passed is logged and reported with code "5"
            // rather than thrown.
            Logger.logDebug("取出来的View是null");
            ErrorLogger.report(pageTag, "5", pageTag + ": 页面取出来的View是null");
        }
    }

    /**
     * Same data-first, then visible-view flow as updatePraiseItem, applied to the is_sc flag and
     * the collection count; an uncollect is clamped so 0 stays 0.
     */
    public void updateCollectItem(int position, boolean isCollect) {
        Logger.logDebug("position:" + position);
        RecommendAndLatestInvitation data = adapter.getItem(position);
        int count = NumberParser.parseInt(data.getCollection(), 0);
        if (isCollect) {
            count = count + 1;
            data.setIs_sc("1");
        } else {
            count = count - 1;
            if (count < 0) {
                count = 0;
            }
            data.setIs_sc("0");
        }
        data.setCollection(String.valueOf(count));

        Logger.logDebug("childCount:" + listView.getChildCount());
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        Logger.logDebug("firstVisiblePosition:" + firstVisiblePosition);
        int lastVisiblePosition = listView.getLastVisiblePosition();
        Logger.logDebug("lastVisiblePosition:" + lastVisiblePosition);
        int headerViewCount = listView.getHeaderViewsCount();
        Logger.logDebug("headerViewCount:" + headerViewCount);

        if ((position < firstVisiblePosition - headerViewCount) || (position > lastVisiblePosition - headerViewCount)) {
            return;
        }
        int pos = position - (firstVisiblePosition - headerViewCount);
        View view = listView.getChildAt(pos);
        Logger.logDebug("ChildAt:" + pos);
        if (view != null) {
            InvitationAdapter.ViewHolder holder = (InvitationAdapter.ViewHolder) view.getTag();
            if (!StringUtils3.isEmpty(data.getIs_sc()) && data.getIs_sc().equals("1")) {
                holder.collectedView.setVisibility(View.VISIBLE);
                holder.uncollectedView.setVisibility(View.GONE);
            } else {
                holder.collectedView.setVisibility(View.GONE);
                holder.uncollectedView.setVisibility(View.VISIBLE);
            }
            holder.tvCollectCount.setText(String.valueOf(count));
        } else {
            Logger.logDebug("取出来的View是null");
            ErrorLogger.report(pageTag, "5", pageTag + ": 页面取出来的View是null");
        }
    }

    /**
     * Called after a successful share of the row at position: it shows the tip, raises the forward
     * count locally at once, then reports the forward to the presenter with the row's id.
     */
    private void onForwardShared(int position) {
        showTips("转发成功！");
        updateForwardCount(position);
        RecommendAndLatestInvitation invitation = adapter.getItem(position);
        presenter.reportForward(true, invitation.getId());
    }

    /**
     * Only increments, e.g. forward "7" becomes "8", and uses the same visible-row mapping as
     * updatePraiseItem to update the on-screen count.
     */
    public void updateForwardCount(int position) {
        Logger.logDebug("position:" + position);
        RecommendAndLatestInvitation data = adapter.getItem(position);
        int count = NumberParser.parseInt(data.getForward(), 0);
        count += 1;
        data.setForward(String.valueOf(count));

        int headerViewCount = listView.getHeaderViewsCount();
        Logger.logDebug("headerViewCount:" + headerViewCount);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        Logger.logDebug("firstVisiblePosition:" + firstVisiblePosition);
        int lastVisiblePosition = listView.getLastVisiblePosition();
        Logger.logDebug("lastVisiblePosition:" + lastVisiblePosition);
        if ((position < firstVisiblePosition - headerViewCount) || (position > lastVisiblePosition - headerViewCount)) {
            return;
        }
        int pos = position - (firstVisiblePosition - headerViewCount);
        View view = listView.getChildAt(pos);
        Logger.logDebug("ChildAt:" + pos);
        if (view != null) {
            InvitationAdapter.ViewHolder holder = (InvitationAdapter.ViewHolder) view.getTag();
            holder.tvForwardCount.setText(String.valueOf(count));
        } else {
            Logger.logDebug("取出来的View是null");
            ErrorLogger.report(pageTag, "5", pageTag + ": 页面取出来的View是null");
        }
    }

    /**
     * 初始化弹出框控件.
     */
    public void ensureTipsPopup() {
        // Built once and reused for every tip; dismissal is left to the timed message 7 that
        // showTips posts.
        if (tipsPopup == null) {
            tipsPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.pop_collection_success, null);
            tipsText = (TextView) view.findViewById(R.id.tv_tips);
            if (tipsText.getBackground() != null) {
                // Alpha 150 out of 255 makes the label background partly transparent;
                // getBackground is null when the layout sets no background, hence the check.
                tipsText.getBackground().setAlpha(150);
            }
            tipsPopup.setContentView(view);
            tipsPopup.setOutsideTouchable(false);
        }
    }

    /**
     * 显示提示弹框，3秒后自动关闭.
     */
    public void showTips(String tips) {
        // listView is passed as the anchor for showAtLocation, so this must run after onCreateView
        // has created it.
        ensureTipsPopup();
        tipsText.setText(tips);
        // When a tip is already showing, the pending dismiss is removed first so the three-second
        // timer restarts from the latest tip: a tip at 0 s and another at 2 s closes at 5 s, not 3
        // s.
        if (tipsPopup.isShowing()) {
            messageHandler.removeMessages(7);
            tipsPopup.showAtLocation(listView, Gravity.CENTER, 0, 0);
            messageHandler
                    .sendEmptyMessageDelayed(7, 3000L);
        } else {
            tipsPopup.showAtLocation(listView, Gravity.CENTER, 0, 0);
            messageHandler
                    .sendEmptyMessageDelayed(7, 3000L);
        }
    }

    public static class FragmentHandler extends Handler {
        /**
         * Held weakly so pending messages, including the three-second dismiss, do not keep a
         * destroyed fragment reachable; messages arriving after it is collected are ignored.
         */
        private WeakReference<Fragment> fragmentRef;

        public FragmentHandler(Fragment fragment) {
            fragmentRef = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The stored Fragment is cast to LatestListFragment, so this handler works only with
            // that class; in every row message arg1 is the adapter position.
            LatestListFragment fragment = (LatestListFragment) fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Opens the author's home page as a web page built from the H5 host, the
                    // user-home path and the user id; nothing happens if the id or the host is
                    // empty.
                    case 1: {
                        int position = msg.arg1;
                        RecommendAndLatestInvitation invitation = fragment.adapter.getItem(position);
                        if (invitation != null) {
                            String uid = invitation.getUser_id();
                            if (!StringUtils3.isEmpty(uid)) {
                                String prefix = AppContext.getInstance().getHostConfig().getH5Host();
                                if (!StringUtils3.isEmpty(prefix)) {
                                    String url = prefix + PathConfig.getUserHomePath() + uid;
                                    PageNavigator.openWebPage(fragment, url, "", "个人中心", "true", "false", "false",
                                            "0", false);
                                }
                            }
                        }
                        break;
                    }
                    // Case 2 opens the post detail, and case 3 opens the same page with comment=1
                    // added to its URL.
                    case 2: {
                        int position = msg.arg1;
                        RecommendAndLatestInvitation invitation = fragment.adapter.getItem(position);
                        if (invitation != null) {
                            openArticleDetail(fragment, invitation, false, false);
                        }
                        break;
                    }
                    case 3: {
                        int position = msg.arg1;
                        RecommendAndLatestInvitation invitation = fragment.adapter.getItem(position);
                        if (invitation != null) {
                            openArticleDetail(fragment, invitation, true, false);
                        }
                        break;
                    }
                    // Collect and uncollect need a signed-in user; otherwise the login screen is
                    // started instead and the tap is not repeated afterwards.
                    case 4: {
                        int position = msg.arg1;
                        RecommendAndLatestInvitation invitation = fragment.adapter.getItem(position);
                        if (invitation != null) {
                            if (ZxsqApplication.getInstance().isLoggedIn()) {
                                fragment.presenter.cancelCollect(true, invitation.getId(),
                                        "4", position);
                            } else {
                                PageNavigator.startLoginForResult(fragment, -1);
                            }
                        }
                        break;
                    }
                    case 5: {
                        int position = msg.arg1;
                        RecommendAndLatestInvitation invitation = fragment.adapter.getItem(position);
                        if (ZxsqApplication.getInstance().isLoggedIn()) {
                            fragment.presenter.collect(true, invitation.getId(),
                                    "4", "", position);
                        } else {
                            PageNavigator.startLoginForResult(fragment, -1);
                        }
                        break;
                    }
                    case 6: {
                        int position = msg.arg1;
                        RecommendAndLatestInvitation invitation = fragment.adapter.getItem(position);
                        // The share parameters use a URL with share=1 and no comment flag; an
                        // empty result means the JSON could not be built, so the share screen is
                        // not opened.
                        String shareParams = buildShareParams(invitation, false, true);
                        if (StringUtils3.isEmpty(shareParams)) {
                            ToastUtils.showShort(fragment.getActivity(), "分享参数获取失败");
                            return;
                        }

                        Intent intent = new Intent(fragment.getActivity(), NewShareShowActivity.class);
                        intent.putExtra("share_params", shareParams);
                        // 标记是转发邀请
                        intent.putExtra("share_invitation", true);
                        // 标记转发的位置
                        intent.putExtra("share_invitation_position", position);
                        // Request code 2 routes the result back to onActivityResult, which reads
                        // the position extra set above to update that row's forward count.
                        fragment.startActivityForResult(intent, 2);
                        break;
                    }
                    case 7: {
                        // The delayed dismiss posted by showTips checks isShowing because the
                        // popup may already be closed.
                        if (fragment.tipsPopup != null && fragment.tipsPopup.isShowing()) {
                            fragment.tipsPopup.dismiss();
                        }
                        break;
                    }
                    case 9: {
                        // Drops repeated praise taps while a praise request is outstanding; the
                        // flag is set before the presenter call, so a second message already in
                        // the queue is ignored.
                        if (!fragment.requestPending) {
                            int position = msg.arg1;
                            RecommendAndLatestInvitation invitation = fragment.adapter.getItem(position);
                            if (invitation != null) {
                                fragment.requestPending = true;
                                String id = invitation.getId();
                                String type = "1";
                                String channel = DeviceInfoHelper.getChannel();
                                fragment.presenter.praise(true, id, type, channel, position);
                            }
                        }
                        break;
                    }
                }
            }
        }

        /**
         * 构造分享参数
         */
        private String buildShareParams(RecommendAndLatestInvitation invitation, boolean openCommentWindow, boolean share) {
            // Packs the title, content, encoded article URL and an image URL into a JSON string;
            // if a JSONException is thrown it returns "", which case 6 treats as failure.
            String params = "";
            try {
                JSONObject o = new JSONObject();
                o.put("title", invitation.getTitle());
                // buildArticleUrl is called three times with the same arguments, so titleurl, url
                // and siteurl all hold the same encoded value.
                o.put("titleurl", UrlEncoder.encode(buildArticleUrl(invitation, openCommentWindow, share)));
                o.put("text", invitation.getContent());
                o.put("sinatext", invitation.getTitle());
                o.put("url", UrlEncoder.encode(buildArticleUrl(invitation, openCommentWindow, share)));
                o.put("site", "示例家居");
                o.put("siteurl", UrlEncoder.encode(buildArticleUrl(invitation, openCommentWindow, share)));
                String imageUrl = "";
                // Uses the first image when the list is non-empty and that image has a URL;
                // otherwise the fixed default share image is used.
                if (invitation.getImgs() != null && invitation.getImgs().size() > 0) {
                    BaseImg baseImg = invitation.getImgs().get(0);
                    if (baseImg != null && !StringUtils3.isEmpty(baseImg.getImg_url())) {
                        imageUrl = baseImg.getImg_url();
                    } else {
                        imageUrl = "http://images.example/share/share200.png";
                    }
                } else {
                    imageUrl = "http://images.example/share/share200.png";
                }
                o.put("imageurl", imageUrl);
                params = o.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }

            return params;
        }

        /**
         * 打开邀请帖详情
         */
        public void openArticleDetail(final Fragment fragment, RecommendAndLatestInvitation invitation, boolean openCommentWindow, boolean share) {
            // An empty URL, which comes from a missing id or host, means no detail screen is
            // opened.
            String url = buildArticleUrl(invitation, openCommentWindow, share);

            if (!StringUtils3.isEmpty(url)) {
                // The ArticleDetail carries the current collected flag and comment count, which
                // onActivityResult with code 10001 compares against the returned values;
                // Integer.parseInt throws if the id, user id, is_sc or discuss_number is not
                // numeric.
                ArticleDetail articleDetail = new ArticleDetail(Integer.parseInt(invitation.getId()), url, invitation.getTitle(), ArticleDetail.TYPE_POST,
                        Integer.parseInt(invitation.getUser_id()), Integer.parseInt(invitation.getIs_sc()));
                articleDetail.setCommented(Integer.parseInt(invitation.getDiscuss_number()));
                Bundle bundle = new Bundle();
                bundle.putParcelable("param_article", articleDetail);
                PageNavigator.startActivityForResult(fragment, WebArticleDetailActivity.class, bundle, 10001);
            }
        }

        /**
         * 构造帖子详情URL
         *
         * @param openCommentWindow 是否打开评论输入框
         */
        public String buildArticleUrl(RecommendAndLatestInvitation invitation, boolean openCommentWindow,
                                      boolean share) {
            // Returns "" when the id or the H5 host is empty; otherwise the host, the article
            // detail path and the id, with comment=1 and then share=1 added through
            // UrlUtil.appendParam when their flags are set, e.g. id "42" with only
            // openCommentWindow true gets just comment=1.
            String url = "";
            String id = invitation.getId();
            ApiConfig apiConfig = ConfigManager.getInstance().getApiConfig();

            if (!StringUtils3.isEmpty(id)) {
                String prefix = AppContext.getInstance().getHostConfig().getH5Host();
                if (!StringUtils3.isEmpty(prefix)) {
                    url = prefix + apiConfig.getArticleDetailPath() + id;
                    if (openCommentWindow) {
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
}
