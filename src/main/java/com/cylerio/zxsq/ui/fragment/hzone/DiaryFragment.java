/*
 * Shows diary content split into tags. It asks a TagPresenter for the diary tags and, when they
 * arrive, builds a pager adapter from them behind a ViewPager and SlidingTabLayout. A tag can be
 * picked from the tab strip or from a grid of tags in a drop-down popup. Both paths set
 * currentPosition and then call refreshCurrentTag, which reports the choice and refreshes that
 * page. Scroll events from EventBus hide or show the top bar through a LayoutTransition, and the
 * animating flag lets only one toggle run at a time.
 */
package com.cylerio.zxsq.ui.fragment.hzone;

import unnamed.ImageUrlBuilder;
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
import com.cylerio.zxsq.ui.adapter.hzone.HZoneDiaryFragmentPagerAdapter;
import com.cylerio.zxsq.ui.fragment.base.HzBaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ClickListener;
import unnamed.DiaryView;
import unnamed.ImageOptions;
import unnamed.EventReporter;
import unnamed.MonitorReporter;
import unnamed.MonitorClickListener;
import unnamed.OnTabSelectListener;
import unnamed.TagGridAdapter;
import unnamed.TagPresenter;
import unnamed.TagPresenterImpl;

public class DiaryFragment extends HzBaseFragment implements DiaryView {
    /**
     * Stays null until the first showPopup call builds it, and is reset to null in onDestroyView
     * so the next view gets a fresh popup and grid.
     */
    protected PopupWindow popupWindow;
    private HZoneDiaryFragmentPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TagGridAdapter tagGridAdapter;
    private TagPresenter tagPresenter;
    private DataLoadingLayout loadingLayout;
    /**
     * Index of the tag page refreshCurrentTag works on. Tab and grid clicks must set it before
     * they call that method.
     */
    private int currentPosition = 0;
    /**
     * Tag id from the fragment arguments, or "" if none was given. bindTags passes it to the pager
     * adapter and asks the adapter to select it.
     */
    private String selectId = "";
    private LinearLayout topView;
    private LinearLayout animaLayout;
    private RelativeLayout animaContainer;
    private LayoutTransition layoutTransition;
    /**
     * True from the start of toggleTopView until an appear or disappear animator ends. While it is
     * true, further toggles are ignored.
     */
    private boolean animating;
    /**
     * The drag-down image (iv_drag_down) that opens and closes the tag popup.
     */
    private ImageView requestDelayKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without newInstance has no arguments, so getArguments() would be null
        // here.
        this.selectId = getArguments().getString("selectId", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_diary_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.pageName = DiaryListFragment.class.getSimpleName();
        // Views are bound before the presenter starts loading, because the callbacks below
        // (showLoading, onTagsLoaded, onTagsFailed) use loadingLayout, viewPager and tabLayout.
        this.initViews(view);
        this.initPresenter();
        this.bindDragDownListener();
        // Registered in onViewCreated and unregistered in onDestroyView. Keep both calls if either
        // one moves.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed and dropped before the view goes away, so showPopup rebuilds it
        // against the next view's tags and topView.
        this.dismissPopup();
        this.popupWindow = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Stores the id in the arguments bundle, which onCreate reads back into selectId.
     */
    public static DiaryFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("selectId", id);
        DiaryFragment fragment = new DiaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        this.topView = (LinearLayout) view.findViewById(R.id.ll_top_view);
        this.requestDelayKey = (ImageView) view.findViewById(R.id.iv_drag_down);
        this.loadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);
        this.animaLayout = (LinearLayout) getView().findViewById(R.id.ll_anima_layout);
        this.animaContainer = (RelativeLayout) getView().findViewById(R.id.rl_anima_layout);
        this.bindViews(view);
    }

    /**
     * Rebuilds the transition on each toggle because offset is the tab strip's current measured
     * height. The transition's types are 0 change-appearing, 1 change-disappearing, 2 appearing
     * and 3 disappearing.
     */
    private void setupLayoutAnimations(final int offset) {
        this.layoutTransition = new LayoutTransition();
        // Despite the names, this animator is set for type 2 (appearing) and slides a view to
        // TranslationY 0. It takes its duration from type 3.
        ObjectAnimator animIn = ObjectAnimator.ofFloat(null, "TranslationY", new float[]{0.0F}).setDuration(this.layoutTransition.getDuration(3));
        // This animator is set for type 3 (disappearing) and slides a view up by the offset, so a
        // 120 px tab strip gives -120. It takes its duration from type 2.
        ObjectAnimator animOut = ObjectAnimator.ofFloat(null, "TranslationY", new float[]{(float) (-offset)}).setDuration(this.layoutTransition.getDuration(2));
        this.layoutTransition.setAnimator(2, animIn);
        this.layoutTransition.setAnimator(3, animOut);
        // Both listeners clear animating, so whichever of the two animators runs for a toggle
        // unlocks the next one.
        animIn.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DiaryFragment.this.animating = false;
            }
        });
        animOut.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DiaryFragment.this.animating = false;
            }
        });
        // The 0 and 1 values are only placeholders; LayoutTransition fills in the real start and
        // end bounds for change animations.
        PropertyValuesHolder left = PropertyValuesHolder.ofInt("left", new int[]{0, 1});
        PropertyValuesHolder top = PropertyValuesHolder.ofInt("top", new int[]{0, 1});
        PropertyValuesHolder right = PropertyValuesHolder.ofInt("right", new int[]{0, 1});
        PropertyValuesHolder bottom = PropertyValuesHolder.ofInt("bottom", new int[]{0, 1});
        PropertyValuesHolder appearingTranslation = PropertyValuesHolder.ofFloat("TranslationY", (float) offset);
        // The change animators are built with this fragment as their target. For change-appearing,
        // TranslationY is the offset; for change-disappearing it is 0.
        ObjectAnimator appearingAnim = ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[]{left, top, right, bottom, appearingTranslation}).setDuration(this.layoutTransition.getDuration(0));
        this.layoutTransition.setAnimator(0, appearingAnim);
        PropertyValuesHolder disappearingTranslation = PropertyValuesHolder.ofFloat("TranslationY", 0.0F);
        ObjectAnimator disappearingAnim = ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[]{left, top, right, bottom, disappearingTranslation}).setDuration(this.layoutTransition.getDuration(1));
        this.layoutTransition.setAnimator(1, disappearingAnim);
        this.animaLayout.setLayoutTransition(this.layoutTransition);
    }

    private void initPresenter() {
        this.tagPresenter = new TagPresenterImpl(this);
        // The same key and argument are used again by the reload button in onTagsFailed.
        this.tagPresenter.loadTags("diary_key", "1");
    }

    /**
     * Jumps back to the first page and lets the adapter rebuild its pages; the tags argument is
     * not read here.
     */
    public void refreshData(List<String> tags) {
        this.viewPager.setCurrentItem(0);
        this.pagerAdapter.notifyDataSetChanged();
    }

    private void bindDragDownListener() {
        // ClickListener is given the page name and the event name "DiaryFrienddragdown". The click
        // acts as a three-way toggle: build and show the popup the first time, dismiss it if it is
        // showing, or show it again below topView.
        this.requestDelayKey.setOnClickListener(new ClickListener(this.pageName, "DiaryFrienddragdown") {
            public void onClick(View view) {
                if (DiaryFragment.this.popupWindow == null) {
                    DiaryFragment.this.showPopup();
                } else if (DiaryFragment.this.popupWindow.isShowing()) {
                    DiaryFragment.this.popupWindow.dismiss();
                } else {
                    PopupWindow popWindwow = DiaryFragment.this.popupWindow;
                    LinearLayout param = DiaryFragment.this.topView;
                    // popWindwow is a non-null PopupWindow in this branch, so the showing goes
                    // through VdsAgent.showAsDropDown anchored to topView.
                    if (!(popWindwow instanceof PopupWindow)) {
                        popWindwow.showAsDropDown(param);
                    } else {
                        VdsAgent.showAsDropDown(popWindwow, param);
                    }
                }

            }
        });
    }

    private void bindTags(List<FriendCardTagBean> tags) {
        // A new adapter is made on every tag load, so old pages are cleared from the pager before
        // it is set.
        pagerAdapter = new HZoneDiaryFragmentPagerAdapter(getChildFragmentManager(), tags, this.selectId);
        this.viewPager.removeAllViews();
        this.viewPager.setAdapter(pagerAdapter);
        this.tabLayout.setViewPager(this.viewPager);
        this.viewPager.setCurrentItem(0);
        // Refreshes the page at currentPosition and fires the scroll handler so the top bar is
        // shown.
        refreshCurrentPage();
        loadTagImages();
        // A selection reported by the adapter only moves the pager; it does not change
        // currentPosition.
        pagerAdapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                DiaryFragment.this.viewPager.setCurrentItem(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Asks the adapter to select the tag whose id was passed to newInstance; an empty selectId
        // is passed through as is.
        pagerAdapter.selectTag(this.selectId);
    }

    public void refreshCurrentPage() {
        this.refreshCurrentTag();
    }

    /**
     * 刷新当前标签
     */
    public void refreshCurrentTag() {
        if (this.pagerAdapter != null) {
            // instantiateItem returns the fragment held at currentPosition in the pager, so the
            // refresh reaches the page being shown.
            Fragment fragment = (Fragment) this.pagerAdapter.instantiateItem(this.viewPager, this.currentPosition);
            // The size checks keep get(currentPosition) in range. For example, with 3 tags and
            // currentPosition 3 nothing is reported or refreshed.
            if (fragment != null && fragment instanceof DiaryListFragment && this.pagerAdapter.getTags().size() > 0 && this.currentPosition < this.pagerAdapter.getTags().size()) {
                this.params = new ArrayMap<>();
                this.params.put("id", this.pagerAdapter.getTags().get(this.currentPosition).getTag_id());
                EventReporter.getInstance().reportEvent(this.pageName, "DiaryTagSelect", this.params);
                ((DiaryListFragment) fragment).refreshData();
            }
        }

        // Calls the scroll handler directly, not through EventBus, after every tag change, even
        // when no page was refreshed.
        onEventScroll(new EventBusItems.DiaryScroll(true, 0));
    }

    private void bindViews(View view) {
        this.viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        this.tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        this.bindTabListener();
    }

    private void dismissPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

    }

    private void bindTabListener() {
        this.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            public void onTabSelect(int position) {
                DiaryFragment.this.selectTag(position);
                DiaryFragment.this.currentPosition = position;
                DiaryFragment.this.refreshCurrentTag();
            }

            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * 选中一个标签
     *
     * @param position 选中的位置
     */
    private void selectTag(int position) {
        // tagGridAdapter exists only after the popup has been built once, so a tab click before
        // that skips the grid update.
        if (this.tagGridAdapter != null) {
            int lastIndex = this.tagGridAdapter.getCheckedIndex();
            FriendCardTagBean selectedItem = this.tagGridAdapter.getItem(position);
            selectedItem.check = true;
            this.tagGridAdapter.updateItem(selectedItem, position);
            // Example: if tag 2 was checked and tab 5 is picked, item 5 is set checked, item 2
            // unchecked, and the checked index becomes 5. Picking the checked tab again only sets
            // it checked once more.
            if (lastIndex != -1 && lastIndex != position) {
                FriendCardTagBean name = this.tagGridAdapter.getItem(lastIndex);
                name.check = false;
                this.tagGridAdapter.updateItem(name, lastIndex);
            }

            this.tagGridAdapter.setCheckedIndex(position);
            this.tagGridAdapter.notifyDataSetChanged();
        }

    }

    public void showPopup() {
        // Builds the popup only once, and only after tags have been bound. Later calls while
        // popupWindow exists do nothing, and the drag-down click re-shows the existing popup.
        if (this.popupWindow == null && this.pagerAdapter != null) {
            // MATCH_PARENT both ways, so the popup covers the screen below topView.
            this.popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View v = LayoutInflater.from(this.getActivity()).inflate(R.layout.popup_friend_material, null);
            final GridView gridView = (GridView) v.findViewById(R.id.grid_view_drop_down);
            View closed = v.findViewById(R.id.img_close);
            closed.setOnClickListener(new ClickListener(this.pageName, "Diaryclosepop") {
                public void onClick(View v) {
                    DiaryFragment.this.popupWindow.dismiss();
                }
            });
            setupGridView(gridView, this.pagerAdapter.getTags());
            this.popupWindow.setContentView(v);
            // Touches outside the popup do not dismiss it. The close icon, the rl_1 area, a grid
            // click or the drag-down toggle dismiss it.
            this.popupWindow.setOutsideTouchable(false);
            PopupWindow popupXWindow = this.popupWindow;
            LinearLayout param = this.topView;
            if (!(popupXWindow instanceof PopupWindow)) {
                popupXWindow.showAsDropDown(param);
            } else {
                VdsAgent.showAsDropDown(popupXWindow, param);
            }

            View rl = v.findViewById(R.id.rl_1);
            rl.setOnClickListener(new ClickListener(this.pageName, "Diaryclosepop") {
                public void onClick(View view) {
                    DiaryFragment.this.dismissPopup();
                }
            });
        }
    }

    private void setupGridView(final GridView gridView, List<FriendCardTagBean> tags) {
        // The grid gets copies of the tags with only the name and check flag filled in, and the
        // pager's current page is pre-checked.
        this.tagGridAdapter = new TagGridAdapter(this.getActivity(), this.buildCheckedTags(tags, this.viewPager.getCurrentItem()));
        gridView.setAdapter(this.tagGridAdapter);
        this.tagGridAdapter.setOnTagClickListener(new TagGridAdapter.OnTagClickListener() {
            public void onTagClick(int position) {
                int lastIndex = DiaryFragment.this.tagGridAdapter.getCheckedIndex();
                // Clicking the checked tag skips the state change but still refreshes and closes
                // the popup below.
                if (lastIndex != position) {
                    FriendCardTagBean selectedItem = DiaryFragment.this.tagGridAdapter.getItem(position);
                    selectedItem.check = true;
                    DiaryFragment.this.tagGridAdapter.updateItem(selectedItem, position);
                    // Sets the visible RadioButton as well as the adapter data, so the change
                    // shows without a full notifyDataSetChanged.
                    DiaryFragment.this.updateGridChecked(gridView, position, selectedItem);
                    if (lastIndex != -1) {
                        FriendCardTagBean bean = DiaryFragment.this.tagGridAdapter.getItem(lastIndex);
                        bean.check = false;
                        DiaryFragment.this.tagGridAdapter.updateItem(bean, lastIndex);
                        DiaryFragment.this.updateGridChecked(gridView, lastIndex, bean);
                    }

                    DiaryFragment.this.tagGridAdapter.setCheckedIndex(position);
                    // Moves the tab strip to the clicked tag and sets currentPosition, which the
                    // refresh below reads.
                    DiaryFragment.this.tabLayout.setCurrentTab(position);
                    DiaryFragment.this.currentPosition = position;
                }

                // Tracks and shows the tag at currentPosition once the checked state has changed.
                DiaryFragment.this.refreshCurrentTag();
                DiaryFragment.this.dismissPopup();
            }
        });
    }

    private void updateGridChecked(GridView gridView, int index, FriendCardTagBean bean) {
        if (gridView != null) {
            // The grid only has child views for visible rows. For example, with first visible
            // position 4, adapter index 6 is child 2.
            RadioButton rb = (RadioButton) gridView.getChildAt(index - gridView.getFirstVisiblePosition());
            // items scrolled out of view have no child view
            if (rb != null) {
                rb.setChecked(bean.check);
            }
        }

    }

    /**
     * 根据标签数据构建新的数据
     *
     * @param tags            标签数据
     * @param selectedPostion 选中的位置
     * @return 构建的新数据
     */
    private List<FriendCardTagBean> buildCheckedTags(List<FriendCardTagBean> tags, int selectedPostion) {
        // Example: for 3 tags and selectedPostion 1 the flags are false, true, false. A position
        // outside 0..size-1 leaves all unchecked, and an empty tags list gives an empty list.
        List<FriendCardTagBean> newList = new ArrayList();

        for (int i = 0; i < tags.size(); ++i) {
            FriendCardTagBean newTag = new FriendCardTagBean();
            if (i == selectedPostion) {
                newTag.check = true;
            }

            newTag.name = tags.get(i).getTag_name();
            newList.add(newTag);
        }

        return newList;
    }

    private void loadTagImages() {
        if (this.pagerAdapter != null) {
            List<FriendCardTagBean> tags = this.pagerAdapter.getTags();
            if (tags != null && tags.size() > 0 && this.tabLayout != null) {
                int s = tags.size();

                for (int i = 0; i < s; ++i) {
                    FriendCardTagBean bean = tags.get(i);
                    // Each tag's image goes into one of the two icons the tab strip keeps for tab
                    // i, picked by the tag's active flag.
                    if (bean.getIs_active()) {
                        this.loadImage(this.tabLayout.getTabIcon(i, true), bean.getImg());
                    } else {
                        this.loadImage(this.tabLayout.getTabIcon(i, false), bean.getImg());
                    }
                }

            }
        }
    }

    private void loadImage(ImageView imageView, String url) {
        // ImageUrlBuilder adds a fixed image-processing query to the tag's URL, and
        // ImageOptions.DEFAULT is used as the display options.
        ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(url, "?imageView2/1/w/200/format/yjpg/q/70"), imageView, ImageOptions.DEFAULT);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            this.dismissPopup();
            // Hiding the fragment restores the top bar so it is visible when the fragment is shown
            // again.
            if (this.animaContainer.getVisibility() == View.GONE) {
                this.showAnimaContainer();
            }
        }

    }

    @Override
    public void showLoading() {
        this.loadingLayout.showDataLoading();
    }

    @Override
    public void onTagsLoaded(List<FriendCardTagBean> tags) {
        // A null or empty result is bound as an empty list, so pagerAdapter is set after any
        // successful load and the popup can be built.
        if (tags != null && tags.size() > 0) {
            this.bindTags(tags);
        } else {
            this.bindTags(new ArrayList());
        }

        this.loadingLayout.showDataLoadSuccess();
    }

    @Override
    public void onTagsFailed(String error) {
        this.loadingLayout.showDataLoadFailed(error);
        // The reload listener is set again on each failure and reruns the same tag request.
        this.loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DiaryFragment.this.tagPresenter.loadTags("diary_key", "1");
            }
        });
        // Each failure is reported to MonitorReporter with the error text, and the monitor click
        // listener carries the same text.
        Monitor monitor = (new Monitor.Builder()).page(this.pageName).desc("日记标签拉取失败！Error = " + error).build();
        MonitorReporter.getInstance().report(monitor);
        this.loadingLayout.setOnMonitorClickListener(new MonitorClickListener(this.pageName, "日记标签拉取失败 Error = " + error));
    }

    @Override
    public void onTagsEmpty() {

    }

    @Subscribe
    public void onEventScroll(EventBusItems.DiaryScroll event) {
        // A top below 1 shows the bar, and 1 or above hides it, so repeated events in the same
        // state do nothing.
        boolean visible = this.animaContainer.getVisibility() == View.VISIBLE;
        if (event.getTop() < 1.0F && !visible) {
            // toggleTopView ignores calls while a previous toggle is still animating, so an event
            // arriving then is dropped until a later event repeats it.
            this.toggleTopView(true);
        } else if (event.getTop() >= 1.0F && visible) {
            this.toggleTopView(false);
        }

    }

    public void toggleTopView(boolean show) {
        // Takes the lock before changing visibility. It is released only by the animators' end
        // listeners.
        if (!this.animating) {
            this.animating = true;
            // Uses the tab strip's measured height as the slide distance; before layout this is 0.
            int offset = this.tabLayout.getMeasuredHeight();
            this.setupLayoutAnimations(offset);
            if (show) {
                this.animaContainer.setVisibility(View.VISIBLE);
            } else {
                this.animaContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Shows the bar and the tab strip at once without a toggle, so the animating flag is left as
     * it is.
     */
    private void showAnimaContainer() {
        this.animaContainer.setVisibility(View.VISIBLE);
        this.tabLayout.setVisibility(View.VISIBLE);
    }
}
