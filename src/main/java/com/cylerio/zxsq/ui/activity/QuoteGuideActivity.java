/*
 * Runs a two-page guide in a ViewPager with a zoom-and-fade page transition and a slowed,
 * overshooting scroll animation. initView builds the pager, installs a custom scroller by
 * reflection, and after layout sizes a status-bar spacer view and pads the pager below it. The
 * page-moving methods share the skipNextPage flag: skipToNextPage sets it and advanceToNextPage
 * clears it before moving, and goPreviousPage reads it again when stepping back.
 * onQuoteButtonClick creates a DecorateStylePresenter with this activity as its result callback
 * and then closes the screen. Errors reported back show a centered toast, and the Back key is
 * ignored.
 */
package com.cylerio.zxsq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.userguide.HouseInfoGuideFragment;
import com.cylerio.zxsq.ui.fragment.userguide.StyleGuideFragmentV2;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.DecorateStyleContract;
import unnamed.DecorateStylePresenter;
import unnamed.LoadingController;
import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.ViewStyleUtils;
import unnamed.StringUtils3;

public class QuoteGuideActivity extends CopyOfBaseFragmentActivity implements DecorateStyleContract.ResultCallback {

    private ViewPager viewPager;
    private View statusBarView;

    /**
     * Set by skipToNextPage and cleared by advanceToNextPage, then read by both goNextPage and
     * goPreviousPage. It keeps its value until the next of those two calls, so a later
     * goPreviousPage still sees the last choice.
     */
    private boolean skipNextPage;
    /**
     * Assigned only in initPresenterAndFinish, which passes this activity as the presenter's
     * result callback.
     */
    private DecorateStyleContract.SubmitCallback presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quote_guide;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // own onCreate.
        setAutoInit(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        statusBarView = findViewById(R.id.status_bar_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        // A limit of two pages on each side is more than this two-fragment adapter needs, so both
        // guide fragments stay attached while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        // Passing true makes ViewPager draw its pages from last to first while the transformer
        // animates them.
        viewPager.setPageTransformer(true, new ZoomPageTransformer());
        // Every page change then takes 1000 ms, whatever duration ViewPager would have picked
        // itself.
        setScrollerDuration(viewPager, 1000);

        statusBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the sizing runs once, even though
                // setLayoutParams below triggers another layout pass.
                statusBarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) statusBarView.getLayoutParams();
                params.height = CommonActionBar.getStatusBarHeightOptional(QuoteGuideActivity.this, true);
                statusBarView.setLayoutParams(params);
                // The cover color is applied only on ROMs that ViewStyleUtils flags, and only
                // below API 23 (M).
                if (ViewStyleUtils.isSpecialRom() &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    statusBarView.setBackgroundColor(getResources().getColor(R.color.color_status_cover));
                }
                // Push the pager content below the status bar area
                viewPager.setPadding(viewPager.getPaddingLeft(), params.height, viewPager.getPaddingRight(), viewPager.getPaddingBottom());
            }
        });

    }

    /**
     * Replaces ViewPager's private mScroller field with a DurationScroller that uses an
     * OvershootInterpolator with tension 0.6, so a page slightly passes its target before
     * settling. If the field is missing or cannot be accessed, the exception is printed and the
     * pager keeps its stock scroller. The duration is set after the scroller is installed, which
     * works because the value is read only when a scroll starts.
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
     * Both startScroll overloads replace the caller's duration with scrollDuration, so ViewPager's
     * own computed duration is ignored. scrollDuration stays 0 until setScrollDuration is called.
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
     * Clamps current+1 to the last index, then adds one more when skipNextPage is set. With two
     * pages and current 0, nextIndex is 1, and skipping gives 2. ViewPager itself clamps an index
     * past the end to the last page, so here both cases land on page 1.
     */
    public void goNextPage() {
        int nextIndex = viewPager.getCurrentItem() + 1;
        if (nextIndex > viewPager.getAdapter().getCount() - 1) {
            nextIndex = viewPager.getAdapter().getCount() - 1;
        }
        int currentPage = skipNextPage ? nextIndex + 1 : nextIndex;
        viewPager.setCurrentItem(currentPage);
    }

    public void skipToNextPage() {
        skipNextPage = true;
        goNextPage();
    }

    public void advanceToNextPage() {
        skipNextPage = false;
        goNextPage();
    }

    /**
     * Steps back one page and clamps at 0. If the target is page 1 and skipNextPage is set, it
     * goes on to page 0 so the page skipped forward is also skipped backward. From page 2 with the
     * flag set, 1 becomes 0; from page 1 the target is already 0.
     */
    public void goPreviousPage() {
        int previousIndex = viewPager.getCurrentItem() - 1;
        if (previousIndex < 0) {
            previousIndex = 0;
        }
        int currentPage = previousIndex == 1 && skipNextPage ? previousIndex - 1 : previousIndex;
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * The LoadingController given to the presenter always reports that it has data and ignores
     * loading changes. The activity finishes right after the presenter is created.
     */
    public void initPresenterAndFinish() {
        presenter = new DecorateStylePresenter(new LoadingController(null) {
            @Override
            public boolean hasData() {
                return true;
            }

            @Override
            public void onLoadingChanged(boolean newState) {
            }
        }, this);
        finish();
    }

    public void onQuoteButtonClick() {
        initPresenterAndFinish();
    }

    @Override
    public void onSuccess(BaseResponse response) {
    }

    @Override
    public void onError(String message) {
        // StringUtils3.firstNonEmpty receives the server message together with a fixed fallback
        // text, so a toast is shown even when the message is empty.
        ToastUtils.showCenterText(StringUtils3.firstNonEmpty(message, "添加失败"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed () {
        // super.onBackPressed is not called, so the Back key does nothing here and the screen
        // closes only through finish().
        return;
    }

    /**
     * The fragments are built eagerly in the constructor. FragmentPagerAdapter calls getItem only
     * when its fragment manager holds no fragment for that position, so after a recreation the
     * restored fragments are shown, not these new instances.
     */
    class GuidePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public GuidePagerAdapter (FragmentManager fm) {
            super(fm);
            initFragments();
        }

        public void initFragments () {
            fragments = new ArrayList<>();
            fragments.add(StyleGuideFragmentV2.newInstance());
            fragments.add(HouseInfoGuideFragment.Companion.create());
        }

        @Override
        public Fragment getItem (int position) {
            // An index outside the list is caught and answered with a blank Fragment, so the pager
            // never receives null.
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
     * position is the page's offset from the centered page: 0 is centered, -1 is one page to the
     * left and 1 is one page to the right. Pages at or left of center are drawn at full size,
     * while a page coming in from the right fades and grows.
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
                // Translation and scale are reset because the same view may still carry a shrunken
                // scale from the time it sat on the right.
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
                // For position 0.4, factor is 0.6, scale is 0.6*0.25+0.75 = 0.9 and alpha is 0.6.
                float scaleFactor = factor * 0.25f + 0.75f; // [0.75, 1]
                // This runs on every animation frame of a swipe, so one log line is written per
                // frame.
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
