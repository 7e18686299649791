/*
 * Shows a row of tag tabs over a pager of card lists, plus a drop-down grid for picking a tag, and
 * slides the tab area in or out as cards scroll. onViewCreated finds the views, starts the tag
 * request through the presenter, wires the drop-down icon and registers with EventBus.
 * onTagsLoaded or onTagsFailed then builds the pager or shows the error state. Tab taps and grid
 * taps both set currentIndex, refresh that card list and keep the tab bar and grid checks in step.
 * Scroll events drive setAnimaLayoutVisible, which uses the shared isAnimating flag to drop calls
 * made while a transition runs.
 */
package com.cylerio.zxsq.ui.fragment.hzone;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.hzfriend.FriendCardTagBean;
import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.Monitor;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.adapter.hzone.HZoneCardFragmentPagerAdapter;
import com.cylerio.zxsq.ui.fragment.base.HzBaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.DiaryView;
import unnamed.ImageOptions;
import unnamed.ImageUrlBuilder;
import unnamed.Logger;
import unnamed.EventReporter;
import unnamed.MonitorReporter;
import unnamed.OnTabSelectListener;
import unnamed.ClickListener;
import unnamed.MonitorClickListener;
import unnamed.TagGridAdapter;
import unnamed.TagPresenter;
import unnamed.TagPresenterImpl;

public class CardFragment extends HzBaseFragment implements DiaryView {

    /**
     * Index of the tag whose card list updateCurrentCard refreshes and reports. Only onTabSelect
     * and onTagClick change it; it starts at 0.
     */
    private int currentIndex = 0;
    private HZoneCardFragmentPagerAdapter pagerAdapter;
    /**
     * Built lazily by showPopup and reused by later drop-down taps. onDestroyView clears it, so
     * the next tap builds a new one.
     */
    protected PopupWindow popupWindow;
    /**
     * Stays null until the popup is first shown, so selectTag(int) does nothing before then.
     */
    private TagGridAdapter tagAdapter;
    /**
     * Tag id handed to the pager adapter to preselect a tag; empty when no id was supplied.
     */
    private String selectId = "";

    /**
     * Stores the id under "selectId", the key onCreate reads back.
     */
    public static CardFragment newInstance(String selectId){
        Bundle bundle = new Bundle();
        bundle.putString("selectId", selectId);
        CardFragment cardFragment = new CardFragment();
        cardFragment.setArguments(bundle);
        return cardFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for instances made through newInstance; a missing key
        // yields an empty string.
        selectId = getArguments().getString("selectId", "");
    }

    @Override
    public void onDestroyView() {
        // Registration happens in onViewCreated and removal happens in onDestroyView, so events
        // are received again whenever the view is recreated while the fragment survives.
        dismissPopup();
        // Clearing the reference makes the drop-down click handler build a fresh popup through
        // showPopup once the view is recreated.
        popupWindow = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater
                .inflate(R.layout.fragment_card_diary_layout, container, false);
    }

    /**
     * 选项卡滑动的view
     */
    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;

    private TagPresenter presenter;

    // 下拉
    private ImageView dragDownImage;
    private LinearLayout topLayout, animaLayout;
    private RelativeLayout relativeAnimaLayout;

    private DataLoadingLayout loadingLayout;

    private void initViews(View view) {
        topLayout = (LinearLayout) view.findViewById(R.id.ll_top_view);
        dragDownImage = (ImageView) view.findViewById(R.id.iv_drag_down);
        loadingLayout = (DataLoadingLayout) view
                .findViewById(R.id.data_loading_layout);
        // getView() already returns the view passed to onViewCreated, since the fragment stores it
        // before that callback runs.
        animaLayout = (LinearLayout) getView().findViewById(R.id.ll_anima_layout);
        relativeAnimaLayout = (RelativeLayout) getView().findViewById(R.id.rl_anima_layout);
        // Finds the pager and tab bar and attaches the tab select listener.
        bindViews(view);
    }

    private LayoutTransition layoutTransition;
    private boolean isAnimating;

    // 为顶部标签栏的显示/隐藏设置布局过渡动画，动画结束后清除动画中标记
    private void setupLayoutTransition(int height){
        // A new transition is built on each setAnimaLayoutVisible call, because the slide distance
        // is the tab bar's measured height at that moment.
        layoutTransition = new LayoutTransition();

        // The animators have null targets, since LayoutTransition retargets them at each child
        // that appears or disappears. Appearing children slide to 0 and disappearing ones to
        // -height; with height 120 a hidden child ends at -120.
        ObjectAnimator showAnima = ObjectAnimator.ofFloat(null, "TranslationY", 0f).setDuration(layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
        ObjectAnimator hideAnima = ObjectAnimator.ofFloat(null, "TranslationY", -height).setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));

        layoutTransition.setAnimator(LayoutTransition.APPEARING, showAnima);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, hideAnima);

        showAnima.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }
        });

        hideAnima.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }
        });


        // The 0→1 bounds values are placeholders: LayoutTransition fills in each shifted child's
        // real start and end bounds.
        PropertyValuesHolder propertyX = PropertyValuesHolder.ofInt("left", 0, 1);
        PropertyValuesHolder propertyY = PropertyValuesHolder.ofInt("top", 0, 1);
        PropertyValuesHolder propertyCx = PropertyValuesHolder.ofInt("right", 0, 1);
        PropertyValuesHolder propertyCy = PropertyValuesHolder.ofInt("bottom", 0, 1);
        // Siblings shifted because a child appears are offset by +height; those shifted because a
        // child disappears return to 0.
        PropertyValuesHolder propertyAppearing = PropertyValuesHolder.ofFloat("TranslationY", height);
        ObjectAnimator appearingAnim = ObjectAnimator
                .ofPropertyValuesHolder(this, propertyX, propertyY, propertyCx, propertyCy, propertyAppearing)
                .setDuration(layoutTransition.getDuration(LayoutTransition.CHANGE_APPEARING));
        layoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, appearingAnim);

        PropertyValuesHolder propertyDispearing = PropertyValuesHolder.ofFloat("TranslationY", 0f);
        ObjectAnimator disappearingAnim = ObjectAnimator
                .ofPropertyValuesHolder(this, propertyX, propertyY, propertyCx, propertyCy, propertyDispearing)
                .setDuration(layoutTransition.getDuration(LayoutTransition.CHANGE_DISAPPEARING));
        layoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, disappearingAnim);

        // Only visibility changes of animaLayout's direct children run these animators.
        animaLayout.setLayoutTransition(layoutTransition);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // pageName feeds the click trackers, the CardTagSelect report and the monitor messages
        // below.
        pageName = CardListFragment.class.getSimpleName();
        initViews(view);
        // Views are found first because the presenter callbacks use loadingLayout, viewPager and
        // tabLayout.
        initPresenter();
        setListeners();
        EventBus.getDefault().register(this);
    }

    private void initPresenter() {
        presenter = new TagPresenterImpl(this);
        // The reload button in onTagsFailed repeats this same request.
        presenter.loadTags("cate_key", "1");
    }

    /**
     * Jumps back to the first page and tells the adapter its data changed.
     */
    public void resetPager(List<String> tags) {
        viewPager.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 设置监听器
     */
    private void setListeners() {

        // The first tap builds the popup. Later taps hide it if it is showing, or show it again
        // below topLayout.
        dragDownImage.setOnClickListener(new ClickListener(pageName, "CardFrienddragdown") {

            @Override
            public void onViewClick(View v) {
                if (popupWindow == null) {
                    // showPopup does nothing until tags have loaded and pagerAdapter exists, so
                    // early taps have no effect.
                    showPopup();
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        PopupWindow popupWindow2 = popupWindow;
                        LinearLayout topLayout2 = topLayout;
                        if (popupWindow2 instanceof PopupWindow) {
                            VdsAgent.showAsDropDown(popupWindow2, topLayout2);
                        } else {
                            popupWindow2.showAsDropDown(topLayout2);
                        }

                    }
                }
            }
        });
    }

    /**
     * A new adapter is made on each load. Clearing the pager's children drops pages left by an
     * earlier adapter.
     */
    private void setupPager(List<FriendCardTagBean> tags) {
        pagerAdapter = new HZoneCardFragmentPagerAdapter(getChildFragmentManager(), tags, selectId);
        viewPager.removeAllViews();
        // Keeps up to three pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // The tab bar is bound after the adapter is set, so its tabs come from the new pages.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Refreshes the card at currentIndex and forces the tab area back into view.
        refreshCurrentCard();
        // Runs after setViewPager, so the tab icon views already exist.
        updateTabIcons();
        pagerAdapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // A selection reported by the adapter moves the pager to that position.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Preselects the tag from the fragment arguments. This is the adapter's method, not
        // selectTag(int) below.
        pagerAdapter.selectTag(selectId);
    }

    public void refreshCurrentCard() {
        updateCurrentCard();
    }

    /**
     * instantiateItem returns the page fragment for currentIndex, creating it if needed. The card
     * is refreshed and CardTagSelect reported with the tag id only when that page is a
     * CardListFragment and the index is inside the tag list. For example, with 3 tags and index 2
     * both happen; with index 3 neither does.
     */
    public void updateCurrentCard() {
        if (pagerAdapter != null) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, currentIndex);
            if (fragment != null && fragment instanceof CardListFragment && pagerAdapter.getTags().size() > 0 && currentIndex < pagerAdapter.getTags().size()) {

                // A new map each time, so each report carries only the current tag id.
                params = new ArrayMap<>();
                params.put("id", pagerAdapter.getTags().get(currentIndex).getTag_id() );
                ((CardListFragment) fragment).refreshData();
                EventReporter.getInstance().reportEvent(pageName, "CardTagSelect", params );
            }
        }
        // Calls the scroll handler directly with a CardScroll built from (true, 0), so posted
        // events and refreshes go through the same show/hide rule.
        onEventScroll(new EventBusItems.CardScroll(true, 0));
    }

    private void bindViews(View parentView) {
        viewPager = (ViewPager) parentView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) parentView.findViewById(R.id.tab_layout);
        setTabListener();
    }

    /**
     * Does nothing when no popup exists or it is already hidden.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setTabListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabReselect(int n) {
            }

            @Override
            public void onTabSelect(int n) {
                // The grid check is synced first. currentIndex must be set before
                // updateCurrentCard, which reads it.
                selectTag(n);
                currentIndex = n;
                updateCurrentCard();
            }
        });
    }

    public void showPopup() {
        // Runs only after tags loaded and only when no popup exists, so one popup is reused until
        // the view is destroyed.
        if (pagerAdapter != null && popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.popup_friend_material, null);
            final GridView gridView = (GridView) view
                    .findViewById(R.id.grid_view_drop_down);
            view.findViewById(R.id.img_close).setOnClickListener(
                    new ClickListener(pageName, "Cardclosepop") {
                        @Override
                        public void onViewClick(View v) {
                            CardFragment.this.popupWindow.dismiss();
                        }
                    });

            // Fills the grid with the adapter's tags, checking the pager's current page.
            setupGrid(gridView, pagerAdapter.getTags());
            popupWindow.setContentView(view);
            // Outside touches do not close it. It closes through the close icon, the rl_1 area, a
            // tag tap, the drop-down icon, hiding the fragment or destroying the view.
            popupWindow.setOutsideTouchable(false);
            PopupWindow popupWindow2 = popupWindow;

            LinearLayout topLayout2 = topLayout;
            if (popupWindow2 instanceof PopupWindow) {
                VdsAgent.showAsDropDown(popupWindow2, topLayout2);
            } else {
                popupWindow2.showAsDropDown(topLayout2);
            }
            // A second close target that logs under the same event name as the close icon.
            view.findViewById(R.id.rl_1).setOnClickListener(
                    new ClickListener(pageName, "Cardclosepop") {
                        @Override
                        public void onViewClick(View v) {
                            CardFragment.this.dismissPopup();
                        }
                    });
        }
    }

    private void setupGrid(final GridView gridView,
                           List<FriendCardTagBean> tagBeans) {
        // The grid gets copies of the tags, with the pager's current item pre-checked.
        tagAdapter = new TagGridAdapter(getActivity(), buildTagItems(tagBeans, viewPager.getCurrentItem()));
        gridView.setAdapter(tagAdapter);
        tagAdapter.setOnTagClickListener(new TagGridAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(int tagPosition) {
                // The card is refreshed before the tab changes, using the chosen tag's index. The
                // new tag is applied afterwards through setCurrentTab, which does not call
                // onTabSelect, so the card is refreshed only here.
                currentIndex = tagPosition;
                updateCurrentCard();
                // Tapping the already-checked tag skips the check swap and tab change, but the
                // card is still refreshed and the popup closed.
                int lastPosition = tagAdapter.getCheckedIndex();
                if (lastPosition != tagPosition) {
                    FriendCardTagBean addressBean = tagAdapter
                            .getItem(tagPosition);
                    // Both the adapter item and its visible RadioButton are updated, so the grid
                    // needs no full redraw.
                    addressBean.check = true;
                    tagAdapter.updateItem(addressBean, tagPosition);
                    updateGridItem(gridView, tagPosition, addressBean);
                    // -1 means no tag was checked yet, so there is nothing to uncheck.
                    if (lastPosition != -1) {
                        addressBean = tagAdapter.getItem(lastPosition);
                        addressBean.check = false;
                        tagAdapter.updateItem(addressBean, lastPosition);
                        updateGridItem(gridView, lastPosition, addressBean);
                    }
                    tagAdapter.setCheckedIndex(tagPosition);
                    // Moves the tab bar to the chosen tag so it matches the grid.
                    tabLayout.setCurrentTab(tagPosition);
                }
                dismissPopup();
            }
        });
    }

    /**
     * Mirrors a tab selection into the grid's check state. The position is marked even if it was
     * already checked, and the previous one is cleared only if it differs. A full
     * notifyDataSetChanged is used because the grid may not be on screen.
     */
    private void selectTag(int position) {
        if (tagAdapter != null) {
            int index = tagAdapter.getCheckedIndex();
            FriendCardTagBean bean = tagAdapter.getItem(position);
            bean.check = true;
            tagAdapter.updateItem(bean, position);
            if (index != -1 && index != position) {
                bean = tagAdapter.getItem(index);
                bean.check = false;
                tagAdapter.updateItem(bean, index);
            }
            tagAdapter.setCheckedIndex(position);
            tagAdapter.notifyDataSetChanged();
        }
    }

    private void updateGridItem(GridView gridView, int position, FriendCardTagBean addressBean) {
        if (gridView != null) {
            // Turns the adapter position into a child index. With first visible 4 and position 6
            // the child is 2; an off-screen position gives null and is skipped.
            RadioButton checkBox = (RadioButton) gridView.getChildAt(position
                    - gridView.getFirstVisiblePosition());
            if (checkBox != null) {
                checkBox.setChecked(addressBean.check);
            }
        }
    }

    /**
     * Copies only each tag's name into new beans and marks just the given position. For example, 4
     * tags and position 1 check item 1 only; a position outside the list checks none.
     */
    private List<FriendCardTagBean> buildTagItems(List<FriendCardTagBean> tags,
                                                  int position) {
        List<FriendCardTagBean> items = new ArrayList<FriendCardTagBean>();
        for (int n = 0; n < tags.size(); n++) {
            FriendCardTagBean item = new FriendCardTagBean();
            if (n == position) {
                item.check = true;
            }
            item.name = tags.get(n).getTag_name();
            items.add(item);
        }
        return items;
    }

    /**
     * Loads each tag's image into its tab icon, passing the tag's active flag to getTabIcon to
     * pick which icon view receives it.
     */
    private void updateTabIcons(){
        if(pagerAdapter != null){
            List<FriendCardTagBean> cardTagBeanList = pagerAdapter.getTags();
            if(cardTagBeanList != null && cardTagBeanList.size() > 0 && tabLayout != null){
                int size = cardTagBeanList.size();
                for(int index = 0; index < size; index ++){
                    FriendCardTagBean friendCardTagBean = cardTagBeanList.get(index);
                    if(friendCardTagBean.getIs_active()){
                        loadImage(tabLayout.getTabIcon(index, true), friendCardTagBean.getImg());
                    }else{
                        loadImage(tabLayout.getTabIcon(index, false), friendCardTagBean.getImg());
                    }
                }
            }
        }
    }

    private void loadImage(ImageView imageView, String imgURL){
        // The URL goes through ImageUrlBuilder with a fixed processing suffix and is shown with
        // the TAB_ICON options.
        ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(imgURL, "?imageView2/1/w/200/format/yjpg/q/70"), imageView, ImageOptions.TAB_ICON);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if(isHidden){
            dismissPopup();
            if(relativeAnimaLayout.getVisibility() == View.GONE){
                showAnimaLayout();
            }
        }
        Logger.logDebug("显示出来" + isHidden);
    }

    @Override
    public void showLoading() {
        loadingLayout.showDataLoading();
    }

    @Override
    public void onTagsEmpty() {}

    @Override
    public void onTagsLoaded(List<FriendCardTagBean> tags) {
        // A null or empty result still builds a pager, so pagerAdapter is set after any successful
        // load and the popup can open with an empty grid.
        if (tags != null && tags.size() > 0) {
            setupPager(tags);
        } else {
            setupPager(new ArrayList<FriendCardTagBean>());
        }
        loadingLayout.showDataLoadSuccess();
    }

    @Override
    public void onTagsFailed(String errorType) {
        loadingLayout.showDataLoadFailed(errorType);
        // Every failure replaces the reload listener and sends a new monitor report that includes
        // the error type.
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.loadTags("cate_key", "1");
            }
        });
        Monitor monitor = new Monitor.Builder().page(pageName).desc("业主圈话题获取标签失败！Error = " + errorType).build();
        MonitorReporter.getInstance().report(monitor);
        loadingLayout.setOnMonitorClickListener(new MonitorClickListener(pageName, "业主圈话题获取标签失败！Error = " + errorType));
    }


    /**
     * 监听eventBus事件
     */
    @Subscribe
    public void onEventScroll(EventBusItems.CardScroll scroll) {
        // Shows the area when top is below 1 and hides it at 1 or more, acting only when the state
        // would change. For example, top 0 while hidden shows it, top 5 while shown hides it, and
        // top 5 while hidden does nothing.
        boolean shown = relativeAnimaLayout.getVisibility() == View.VISIBLE;
        if (scroll.getTop() < 1 && !shown) {
            setAnimaLayoutVisible(true);
        } else if (scroll.getTop() >= 1 && shown) {
            setAnimaLayoutVisible(false);
        }
    }

    public void setAnimaLayoutVisible(boolean visible) {
        // Calls made while a transition is running are ignored.
        if(isAnimating){
            return;
        }

        isAnimating = true;
        // If the tab bar has not been measured yet, the height is 0 and the slides move nothing.
        setupLayoutTransition(tabLayout.getMeasuredHeight());
        // isAnimating is set before any visibility change and is cleared by the end listeners
        // of the show and hide animators, so calls made while a transition runs are dropped rather
        // than queued. If the fragment is not visible, or no transition starts, the flag is
        // cleared right away.
        if (isVisible()) {
            if (visible) {
                relativeAnimaLayout.setVisibility(View.VISIBLE);
            } else {
                relativeAnimaLayout.setVisibility(View.GONE);
            }
        }
        if (!layoutTransition.isRunning()) {
            isAnimating = false;
        }
    }

    /**
     * Sets both views visible directly, without going through the isAnimating guard.
     */
    private void showAnimaLayout(){
        relativeAnimaLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
    }



}
