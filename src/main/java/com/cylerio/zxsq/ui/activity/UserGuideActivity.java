/*
 * Runs a guide of three full-screen images in a ViewPager, then sends the user on to the main
 * screen or to the city list. onCreate builds every page up front in initViews, sizing each image
 * to the screen width at a fixed aspect ratio. It hands the finished view list to an adapter that
 * only attaches and detaches those same views. A page-change listener shows the experience button
 * on the last page only and records timestamps for page moves, while currentPage remembers the
 * previous page. Tapping the button chooses the next screen by whether a city was already
 * selected.
 */
package com.cylerio.zxsq.ui.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.ImageOptions;
import unnamed.Logger;
import unnamed.DisplayUtils;
import unnamed.CityCache;
import unnamed.ClickListener;

public class UserGuideActivity extends CopyOfBaseActivity {

    private ViewPager viewPager;

    /**
     * Millisecond timestamps written by the page-change listener and the experience button.
     */
    protected long secondPageTime;
    protected long lastPageTime;
    protected long lastPageEnterTime;
    protected long experienceClickTime;

    private ImageView experienceButton;
    private int imageWidth, imageHeight;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * Fixed at 3 in initViews; the last index, pageCount - 1, is the only page that shows the
     * button.
     */
    private int pageCount;
    /**
     * Holds the page shown before the latest change until onPageSelected updates it as its final
     * step.
     */
    private int currentPage;
    private long pageSwitchTime;
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsSuspended = true;
        ZxsqApplication.getInstance().prepareGuide();
        initViews();
        // Taken after initViews, so it marks when the guide pages are ready rather than when
        // onCreate began.
        startTime = System.currentTimeMillis();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_guide_activity;
    }

    public class NewUserGuideAdapter extends PagerAdapter {

        /**
         * Pages are built once and kept for the adapter's whole life; the pager only attaches and
         * detaches them.
         */
        private List<View> views;

        public NewUserGuideAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the whole
            // test.
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.logErrorWithTag("destroyItem", position + "");
            // Only detaches the view; it stays in the list and is re-added unchanged if the pager
            // needs that page again.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returning the same view keeps the key consistent with isViewFromObject.
            container.addView(views.get(position), 0);
            return views.get(position);
        }
    }

    /**
     * Inflates one page, forces its image to the computed width and height with FIT_XY so it fills
     * that box exactly, loads the image through Universal Image Loader and appends the page to
     * views.
     */
    public void addGuidePage(List<View> views, int layoutId, int imageId, String url) {
        View layout = LayoutInflater.from(this).inflate(layoutId, null);
        final ImageView guideImageView = (ImageView) layout.findViewById(imageId);
        guideImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideImageView
                .getLayoutParams();
        // When the inflated image has no layout params, match-parent params are created so the
        // size can still be set.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        params.width = this.imageWidth;
        params.height = this.imageHeight;
        guideImageView.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(url, guideImageView, ImageOptions.DEFAULT);
        views.add(layout);
    }

    private void initViews() {
        this.screenWidth = DisplayUtils.getScreenWidth(this);

        this.imageWidth = this.screenWidth;
        // Keeps a 1242 by 2208 width-to-height ratio; a 720-pixel-wide screen gives 720 * 2208 /
        // 1242 = 1280 pixels of height.
        this.imageHeight = (int) (this.screenWidth * 2208.0 / 1242.0);

        this.pageCount = 3;

        final List<View> views = new ArrayList<View>();
        // Each of the three indices adds one page from the same layout, and the pages differ only
        // in their drawable URI.
        for (int i = 0; i < this.pageCount; i++) {
            if (i == 0) {
                this.addGuidePage(views, R.layout.guide_layout_one,
                        R.id.iv_guide_one, "drawable://2130837847");
            } else if (i == 1) {
                this.addGuidePage(views, R.layout.guide_layout_one,
                        R.id.iv_guide_one, "drawable://2130837848");
            } else if (i == 2) {
                this.addGuidePage(views, R.layout.guide_layout_one,
                        R.id.iv_guide_one, "drawable://2130837849");
            }
        }
        final NewUserGuideAdapter adapter = new NewUserGuideAdapter(views);
        this.viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        this.experienceButton = (ImageView) this
                .findViewById(R.id.btn_user_guide_experience);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Logger.logInfo("onPageSelected:" + viewPager.getCurrentItem());
                // Index 2, the last page, is the only one that shows the button, and it stamps
                // both last-page times.
                if (position == UserGuideActivity.this.pageCount - 1) {
                    lastPageTime = System.currentTimeMillis();
                    lastPageEnterTime = System.currentTimeMillis();
                    experienceButton.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    secondPageTime = System.currentTimeMillis();
                    experienceButton.setVisibility(View.GONE);

                    if (currentPage == pageCount - 1) {
                        experienceClickTime = System.currentTimeMillis();
                    } else {
                        pageSwitchTime = System.currentTimeMillis();
                    }
                } else {
                    // With three pages, any other position is the first page, so returning there
                    // restarts startTime.
                    startTime = System.currentTimeMillis();
                    lastPageTime = System.currentTimeMillis();
                    experienceButton.setVisibility(View.GONE);
                }

                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.experienceButton.setOnClickListener(new ClickListener(pageTag, "experience") {

            @Override
            public void onClicked(View v) {
                experienceClickTime = System.currentTimeMillis();
                final Bundle args = new Bundle();
                // If a city is already selected, the guide goes to MainActivity with
                // need_prompt_city set; otherwise it goes to CityListActivity with come_from_guide
                // set.
                if (CityCache.isAlreadySelectedCity()) {
                    args.putBoolean("need_prompt_city", true);
                    PageNavigator.startActivity(UserGuideActivity.this,
                            MainActivity.class, args, R.anim.fade_in, R.anim.fade_out, true);
                } else {
                    args.putBoolean("come_from_guide", true);
                    PageNavigator.startActivity(UserGuideActivity.this,
                            CityListActivity.class, args, R.anim.fade_in, R.anim.fade_out, true);
                }
            }
        });
        this.viewPager.setAdapter(adapter);
        this.viewPager.setCurrentItem(0);
    }

}
