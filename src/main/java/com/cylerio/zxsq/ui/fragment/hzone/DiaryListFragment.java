/*
 * Shows a paged list of diary entries fed by a DiaryListPresenter, which calls back through
 * showList and showError. The fragment registers with EventBus in initData and unregisters in
 * onDestroy, so events from detail screens can bump the counters of the last tapped row, tracked
 * by currentPosition. One scroll listener drives several things from the first visible position:
 * it slides the publish button, toggles back-to-top, reports newly seen item ids once per id until
 * the next refresh, and offers a notification-settings dialog at most once a day. Load results are
 * passed up through setParentVisible, so the parent must be an OwnerCircleHomePagerFragment.
 */
package com.cylerio.zxsq.ui.fragment.hzone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.diary.DiaryListBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AppPrefs;
import unnamed.DateUtil;
import unnamed.DiaryListAdapter;
import unnamed.DiaryListPresenter;
import unnamed.DiaryListView;
import unnamed.DialogButtonListener;
import unnamed.ExposureReporter;
import unnamed.ListViewHelper;
import unnamed.NotificationSettingDialog;
import unnamed.ItemClickListener;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.RecyclerDividerDecoration;
import unnamed.StringUtils3;

public class DiaryListFragment extends BaseIdFragment implements DiaryListView{
    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_list;
    }

    @Override
    public void initViews() {

    }

    /**
     * The company id is read from the arguments in initData; nothing shown here uses it
     * afterwards.
     */
    private String companyId = "";
    private DiaryListPresenter presenter;
    private DiaryListAdapter adapter;
    private RecyclerView recyclerView;
    private DataLoadingLayout loadingLayout;
    private String extraId = "";
    private String categoryId = "";

    private View publishButton;

    /**
     * This is the adapter index of the last tapped row; -1 means none yet, and event handlers
     * ignore events until a row has been tapped.
     */
    private int currentPosition = -1;

    private View backToTopButton;

    /**
     * This holds the number of rows on screen, measured once on the first scroll callback and
     * reused as the back-to-top threshold.
     */
    private int visibleCount = 0;
    private int lastFirstPosition;

    public boolean publishVisible = true;

    /**
     * These are ids already sent as exposures; the list is cleared on every refresh so the
     * reloaded items are reported again.
     */
    private List<String> loadedIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are set before super.onCreate so that the base class sees them. className
        // takes the parent's simple name for tracking, when there is a parent.
        statsExcluded = true;
        if (getParentFragment() != null) {
            className = getParentFragment().getClass().getSimpleName();
        }
        super.onCreate(savedInstanceState);
    }

    public static DiaryListFragment newInstance(String companyId) {
        Bundle args = new Bundle();
        args.putString("mCompanyId", companyId);
        DiaryListFragment fragment = new DiaryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        companyId = getArguments().getString("mCompanyId", "");
        // This must stay balanced with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        recyclerView = (RecyclerView) findView(R.id.lv_diary_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, 1, R.color.color_f5f5f5));
        loadingLayout = (DataLoadingLayout) findView(R.id.dataloading_content);
        // The adapter starts empty and is filled by showList once the presenter delivers the first
        // page.
        adapter = new DiaryListAdapter(new ArrayList<DiaryListBean>(), getActivity(), this.className);
        recyclerView.setAdapter(adapter);

        publishButton = findView(R.id.fl_publish_diary);
        publishButton.setVisibility(View.GONE);

        initBackToTop();
    }

    private void initBackToTop() {
        backToTopButton = findView(R.id.img_to_top);
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new DialogButtonListener(className, "backtotop"){

            @Override
            public void handleClick(View view) {
                // Scrolls to the first item.
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * This returns -1 when the list is detached, not yet laid out, not linear or empty. Otherwise
     * it returns the first visible position and snaps to the top only when that position is
     * already 0.
     */
    public int showSubmitSuccess() {
        if (isDetached() || recyclerView == null ||
                recyclerView.getLayoutManager() == null ||
                !(recyclerView.getLayoutManager() instanceof LinearLayoutManager) ||
                recyclerView.getAdapter().getItemCount() <= 0) {
            return -1;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        if (firstVisible == 0) {
            recyclerView.scrollToPosition(0);
        }
        return firstVisible;
    }

    public View getRecyclerView() {
        return recyclerView;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 从第一页重新加载；视图建好之前调用时不做任何事
     */
    public void refreshData() {
        if (presenter != null) {
            presenter.loadPagedList(true);
        }
    }

    /**
     * The flag goes straight to loadPagedList as its refresh argument, so true reloads and false
     * requests the next page. Unlike refreshData, this needs initExtras to have run.
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        presenter.loadPagedList(refreshEnabled);
    }

    @Override
    public void initExtras() {
        // The presenter only exists from here on, so the category id must be set before this point
        // to reach it.
        presenter = new DiaryListPresenter(loadingLayout, this);
        presenter.setCategoryId(categoryId);
        loadingLayout.showLoading();
        presenter.loadPagedList(true);
    }

    @Override
    public void initListeners() {
        publishButton.setOnClickListener(new DialogButtonListener(className, "publishDiary") {
            @Override
            public void handleClick(View view) {
                PageNavigator2.openReleaseDiaryFromFragment(className,DiaryListFragment.this);
            }
        });
        bindAdapterListeners();
    }

    private void bindAdapterListeners() {
        adapter.setListener(new ItemClickListener<DiaryListBean>() {
            @Override
            public void onItemClick(View view, DiaryListBean diaryListBean, int position, int groupPosition) {
                Map<String, String> params = new HashMap<>();
                params.put("id", diaryListBean.getId());
                // The tracked index is 1-based, so a tap on adapter position 0 is reported as "1".
                params.put("index", position + 1 + "");
                trackPageEventWithParams("diaryDetail", params);
                openDetail(diaryListBean);
                // This is stored so that comment, praise and view events arriving after the detail
                // screen update this row.
                currentPosition = position;
                ExposureReporter.reportClick(diaryListBean.getId(), 4, 2);
            }
        });
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int top = layoutManager.findFirstVisibleItemPosition();
                int bottom = layoutManager.findLastVisibleItemPosition();
                // While the button is animating, lastFirstPosition is left alone, so the direction
                // is judged again against the old position once the animation ends.
                if (!animating) {
                    // When the first visible row moves down the list, animatePublishButton(true)
                    // is called and slides the button away. When it moves back up,
                    // animatePublishButton(false) is called and brings the button back.
                    if (top > lastFirstPosition) {
                        animatePublishButton(true);
                    }
                    if (top < lastFirstPosition) {
                        animatePublishButton(false);
                    }
                    // If the first row has not changed, the callback ends here. Back-to-top,
                    // exposure reporting and the dialog check are skipped, including on the idle
                    // state.
                    if (top == lastFirstPosition) {
                        return;
                    }
                    lastFirstPosition = top;
                }

                if (visibleCount == 0) {
                    visibleCount = bottom - top + 1;
                }
                // With, say, 5 rows visible at first, the button shows once the first visible
                // position reaches 6 and hides again at 5 or less.
                backToTopButton.setVisibility(top > visibleCount ? View.VISIBLE : View.GONE);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportViewedItems();
                    // The dialog is only considered after scrolling past the second item with
                    // notifications disabled. Storing today's date in preferences before showing
                    // it limits it to once per calendar day.
                    if (getActivity() != null && top > 1) {
                        if (!NotificationManagerCompat.from(ZxsqApplication.getInstance().getApplication().getApplicationContext()).areNotificationsEnabled()) {
                            if (!AppPrefs.getInstance().getStringOrDefault("notification_setting_show", "").equals(DateUtil.formatNow("yyyy-MM-dd"))) {
                                AppPrefs.getInstance().putString("notification_setting_show", DateUtil.formatNow("yyyy-MM-dd"));
                                NotificationSettingDialog settingDialog = new NotificationSettingDialog(getActivity());
                                settingDialog.show();
                                VdsAgent.showDialog((Dialog) settingDialog);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * This collects the ids of visible rows not yet in loadedIds, joins them with commas and sends
     * them in one exposure call. For example, with a, b and c visible and a already sent, it
     * records b and c and sends "b,c". Any exception, such as an index outside the adapter, is
     * swallowed, so that pass simply reports nothing.
     */
    public void reportViewedItems() {
        try {
            if (recyclerView != null) {
                int start = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int end = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (start >= 0 && start <= end) {
                    StringBuilder sb = new StringBuilder("");
                    while (start <= end) {
                        DiaryListBean bean = adapter.getItem(start);
                        if (!loadedIds.contains(bean.getId())) {
                            loadedIds.add(bean.getId());
                            sb.append(bean.getId()).append(",");
                        }
                        start++;
                    }
                    // Any added id leaves at least one character plus a comma, so this is true
                    // only when something new was found; the trailing comma is then removed.
                    if (sb.length() > 1) {
                        sb.deleteCharAt(sb.length() - 1);
                        ExposureReporter.reportExposure(sb.toString(), 4, 2);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * This flag is shared with the scroll listener and prevents overlapping animations. It is
     * cleared only in onAnimationEnd.
     */
    private boolean animating = false;
    private void animatePublishButton(final boolean show) {
        if (getActivity() == null || isDetached() || getHost() == null) {
            return;
        }
        // Inside MainActivity the button is always kept hidden and never animated.
        if (getActivity() instanceof MainActivity) {
            publishButton.setVisibility(View.GONE);
            return;
        }
        if (animating) {
            return;
        }

        // With show false, the button is made visible before it slides. With show true, it is
        // hidden only after the slide ends.
        if (!show) {
            publishButton.setVisibility(View.VISIBLE);
        }
        animating = true;
        float density = getResources().getDisplayMetrics().density;
        ObjectAnimator animator;
        // The target offset is the button height plus 33dp for true, or minus 33dp for false. For
        // example, a 150px button at density 3 goes to 249px or to 51px, over 300ms.
        if (show) {
            animator = ObjectAnimator.ofFloat(publishButton, "TranslationY",
                    new float[]{publishButton.getHeight() + density * 33}).setDuration(300);
        } else {
            animator = ObjectAnimator.ofFloat(publishButton, "TranslationY",
                    new float[]{publishButton.getHeight() + density * -33}).setDuration(300);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (show) {
                    publishButton.setVisibility(View.GONE);
                }
                animating = false;
            }
        });
        animator.start();
    }

    public void openDetail(final DiaryListBean diaryListBean) {
        Bundle bundle=new Bundle();
        // The detail screen is opened with the entry's user id under "card_id", not the diary id.
        bundle.putString("card_id",diaryListBean.getUser_id());
        PageNavigator.startActivity(this, DiaryDetailActivityV2.class,bundle, false);
    }

    private void incrementViewCount(int position) {
        DiaryListBean bean = adapter.getItem(position);
        // A missing count is treated as "0" before adding one, so "7" becomes "8" and null becomes
        // "1".
        bean.setView_num(String.valueOf(Integer.parseInt(StringUtils3.getOrDefault(bean.getView_num(), "0")) + 1));
        currentPosition = position;
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showList(boolean refresh, List<DiaryListBean> list, boolean showPublishBtn) {
        // Results that arrive after the screen has gone are dropped, which avoids touching views
        // that no longer belong to a live activity.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            publishButton.setVisibility(View.GONE);
        } else {
            publishButton.setVisibility(View.VISIBLE);
        }
        setParentVisible(showPublishBtn);
        // A refresh replaces the items, resets the scroll position and clears the exposure
        // history. A later page is appended instead.
        if (refresh) {
            loadedIds.clear();
            adapter.replaceItems(list);
            ListViewHelper.resetScrollPosition(recyclerView);
        } else {
            adapter.addItems(list);
        }
    }

    @Override
    public void showError(boolean refresh, String msg) {
        // A failed first-page load reports false to the parent, and a failed later page reports
        // true.
        setParentVisible(!refresh);
    }

    @Subscribe
    public void onEventCommentAdd(EventBusItems.OwnerCircleCommentAdd eventBean) {
        // The event is used only when a row has been tapped and the event is tagged for the diary
        // list. Each matching event adds one to one counter on that row.
        if (currentPosition < 0 || eventBean.getTypeChang() != EventBusItems.OwnerCircleCommentAdd.TYPE_DIARY_LIST) {
            return;
        }
        DiaryListBean bean = adapter.getItem(currentPosition);
        if (eventBean.getType() == EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT) {
            bean.setDiscuss_num(String.valueOf(Integer.parseInt(StringUtils3.getOrDefault(bean.getDiscuss_num(), "0")) + 1));
        } else if (eventBean.getType() == EventBusItems.OwnerCircleCommentAdd.TYPE_PRAISE) {
            bean.setPraise_num(String.valueOf(Integer.parseInt(StringUtils3.getOrDefault(bean.getPraise_num(), "0")) + 1));
            bean.setIs_praise("1");
        } else if (eventBean.getType() == EventBusItems.OwnerCircleCommentAdd.TYPE_SEE) {
            // This already notifies the adapter; the call below then notifies the same row a
            // second time.
            incrementViewCount(currentPosition);
        }
        adapter.notifyItemChanged(currentPosition);
    }

    @Subscribe
    public void onEventRefresh(EventBusItems.Refresh refresh) {
        // Any Refresh event posted on EventBus reloads the list from the first page.
        setRefreshEnabled(true);
    }

    /**
     * This stops any fling, stores the flag in publishVisible and passes it to the parent's
     * finishRefreshing. The cast fails unless the parent is an OwnerCircleHomePagerFragment.
     */
    private void setParentVisible(boolean visible) {
        recyclerView.stopScroll();
        publishVisible = visible;
        ((OwnerCircleHomePagerFragment) getParentFragment()).finishRefreshing(visible);
    }

}
