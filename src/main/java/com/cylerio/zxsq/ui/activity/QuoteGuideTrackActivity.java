/*
 * Shows the same zooming two-page guide pager, hosting StyleGuideFragment and HouseGuideFragment.
 * Each creation writes a "began" flag to AppPrefs and calls the application's updateNewVersion.
 * startGuideFlow builds a DecorateStylePresenter with this activity as callback and submits the
 * stored "guideStyle" and "guideHouse" values. On success the activity finishes; on error a
 * centered toast is shown. The guide keys in AppPrefs are cleared when the activity is destroyed
 * for good, and the Back key is ignored.
 */
package com.cylerio.zxsq.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.userguide.HouseGuideFragment;
import com.cylerio.zxsq.ui.fragment.userguide.StyleGuideFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.DecorateStyleContract;
import unnamed.DecorateStylePresenter;
import unnamed.LoadingController;
import unnamed.Logger;
import unnamed.AppPrefs;
import unnamed.ToastUtils;
import unnamed.StringUtils3;

public class QuoteGuideTrackActivity extends CopyOfBaseFragmentActivity implements DecorateStyleContract.ResultCallback {

    private ViewPager viewPager;
    /**
     * Read by goNextPage, goPreviousPage and startGuideFlow. When true, page moves skip over page
     * 1 and "guidePhase" is removed before the submission.
     */
    private boolean hasGuidePhase;
    private DecorateStyleContract.SubmitCallback presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quote_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written on every onCreate, including recreations after a configuration change.
        AppPrefs.getInstance().putBoolean("began", true);
        ZxsqApplication.getInstance().updateNewVersion();
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(true, new ZoomPageTransformer());
        // The reflection-installed scroller makes each page change last 1000 ms with a slight
        // overshoot.
        setScrollerDuration(viewPager, 1000);
    }

    /**
     * Swaps ViewPager's private mScroller for a DurationScroller. A missing or inaccessible field
     * is only printed, and the default scroller then stays in place.
     */
    private void setScrollerDuration (ViewPager viewPager, int duration) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Interpolator interpolator = new OvershootInterpolator(.6f);
            DurationScroller duration_scroller = new DurationScroller(viewPager.getContext(), interpolator);
            scrollerField.set(viewPager, duration_scroller);
            duration_scroller.setScrollDuration(duration);
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both startScroll overloads use scrollDuration in place of any duration the caller passes.
     */
    class DurationScroller extends Scroller {

        private int scrollDuration;

        public DurationScroller (Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollDuration (int duration) {
            scrollDuration = duration;
        }

        @Override
        public void startScroll (int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll (int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

    }

    /**
     * Clamps current+1 to the last index and adds one when hasGuidePhase is set. From page 0 of
     * two pages that gives 1, or 2, which ViewPager clamps back to 1.
     */
    public void goNextPage() {
        int nextIndex = viewPager.getCurrentItem() + 1;
        if (nextIndex > viewPager.getAdapter().getCount() - 1) {
            nextIndex = viewPager.getAdapter().getCount() - 1;
        }
        int currentPage = hasGuidePhase ? nextIndex + 1 : nextIndex;
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Clamps the previous index at 0; a target of page 1 turns into page 0 when hasGuidePhase is
     * set.
     */
    public void goPreviousPage() {
        int previousIndex = viewPager.getCurrentItem() - 1;
        if (previousIndex < 0) {
            previousIndex = 0;
        }
        int currentPage = previousIndex == 1 && hasGuidePhase ? previousIndex - 1 : previousIndex;
        viewPager.setCurrentItem(currentPage);
    }

    public void startGuideFlow() {
        // Each call builds a fresh presenter whose LoadingController always reports data and
        // ignores loading changes. The results come back to this activity's onSuccess and onError.
        presenter = new DecorateStylePresenter(new LoadingController(null) {
            @Override
            public boolean hasData() {
                return true;
            }

            @Override
            public void onLoadingChanged(boolean newState) {

            }
        }, this);
        if (hasGuidePhase) {
            AppPrefs.getInstance().remove("guidePhase");
        }
        // A key with no stored value is sent as "0", because readGuideValue passes "0" as the
        // default.
        presenter.onSubmit(readGuideValue("guideStyle"),
                readGuideValue("guideHouse"));
    }

    private String readGuideValue (String key) {
        return AppPrefs.getInstance().getStringOrDefault(key, "0");
    }

    /**
     * Retrying simply runs startGuideFlow again, which builds a new presenter and resubmits the
     * stored values.
     */
    public void restartGuideFlow () {
        startGuideFlow();
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Finishing here leads to onDestroy, which then removes the stored guide keys.
        finish();
    }

    @Override
    public void onError(String message) {
        ToastUtils.showCenterText(StringUtils3.firstNonEmpty(message, "添加失败"));
    }

    @Override
    public void onBackPressed () {
        // Without the call to super, the Back key leaves the screen open; it closes only through
        // onSuccess.
        return;
    }

    @Override
    public void onDestroy() {
        // Clears all stored guide answers whenever the activity is destroyed for good, whether the
        // submission succeeded or not, so a later guide starts empty; a recreation (the phone
        // turning) keeps them for the rebuilt guide.
        if (!isChangingConfigurations()) {
            AppPrefs.getInstance().remove("guideState");
            AppPrefs.getInstance().remove("guidePhase");
            AppPrefs.getInstance().remove("guideStyle");
            AppPrefs.getInstance().remove("guideHouse");
        }
        super.onDestroy();
    }

    /**
     * FragmentPagerAdapter asks getItem only for positions whose fragment is not already held by
     * the fragment manager, so restored fragments take priority over this list.
     */
    class GuidePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public GuidePagerAdapter (FragmentManager fm) {
            super(fm);
            initFragments();
        }

        public void initFragments () {
            fragments = new ArrayList<>();
            // Both guide fragments are created with false as their only argument.
            fragments.add(StyleGuideFragment.newInstance(false));
            fragments.add(HouseGuideFragment.newInstance(false));
        }

        @Override
        public Fragment getItem (int position) {
            // An out-of-range position is caught and yields an empty Fragment rather than null.
            try {
                return fragments.get(position);
            }
            catch (Exception e) {
                e.printStackTrace();
                return new Fragment();
            }
        }

        @Override
        public int getCount () {
            return fragments.size();
        }

    }

    /**
     * A page at offset 0.4 to the right gets alpha 0.6 and scale (1-0.4)*0.25+0.75 = 0.9. Pages at
     * or left of center are reset to full size and opacity, and pages beyond one width are hidden.
     */
    class ZoomPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage (View view, float position) {
            view.getWidth();

            if (position < -1) { // [-Infinity, -1), 划到左边时屏幕外
                // This page is way off-center
                view.setAlpha(0);
            }
            else if (position <= 0) { // [-1, 0]
                // 此时是当前屏幕内 and Rightpage reveal onscreen
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            }
            else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Scale the page down (between 0.75 and 1)
                // 设置缩放
                float factor = 1 - Math.abs(position);
                float scaleFactor = factor * 0.25f + 0.75f; // [0.75, 1]
                Logger.logError("偏移量" + position + "缩放值" + scaleFactor);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            }
            else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }

    }

}
