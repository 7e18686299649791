/*
 * Hosts the owner-circle screen: three list fragments (recommend, latest, diary) in a ViewPager
 * with a SlidingTabLayout, a publish button that opens a PublishDialog, and refreshes of those
 * lists. A local broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * refreshes all three lists on login or logout. Results from the publish flows come back through
 * onActivityResult, which refreshes the matching list and moves to its tab. Tab clicks only report
 * analytics events.
 */
package com.cylerio.zxsq.ui.fragment.hzone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.listener.MyOnPageChangeListener;
import com.cylerio.zxsq.rebuild.ownerzone.ReleaseDiaryActivity;
import com.cylerio.zxsq.ui.adapter.hzone.HZoneFragmentPagerAdapter;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;

import unnamed.PageNavigator;
import unnamed.EventReporter;
import unnamed.ClickListener;
import unnamed.OnTabSelectListener;
import unnamed.PublishDialog;
import unnamed.PageNavigator2;

public class HZoneFragment extends BaseFragment{
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    private PublishDialog publishDialog;
    private com.cylerio.zxsq.ui.adapter.hzone.HZoneFragmentPagerAdapter pagerAdapter;
    private BroadcastReceiver loginReceiver;
    private CommonActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasChildFragments = true;

        // Refreshes every list after a login or logout; before onCreateView runs, pagerAdapter is
        // null and nothing happens.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("action_user_login") ||
                        action.equals("action_user_logout")) {
                    if (pagerAdapter != null) {
                        // The casts assume the adapter returns fragments in the order initTabs
                        // adds them: 0 recommend, 1 latest, 2 diary.
                        RecommendListFragment recommendListFragment =
                                (RecommendListFragment) pagerAdapter.getItem(0);
                        if (recommendListFragment != null) {
                            recommendListFragment.refreshList();
                        }

                        LatestListFragment latestListFragment =
                                (LatestListFragment) pagerAdapter.getItem(1);
                        if (latestListFragment != null) {
                            latestListFragment.refreshList();
                        }

                        DiaryListFragment diaryListFragment =
                                (DiaryListFragment) pagerAdapter.getItem(2);
                        if (diaryListFragment != null) {
                            diaryListFragment.refreshData();
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_user_login");
        filter.addAction("action_user_logout");
        // Registered with the local broadcast manager for both actions; onDestroy unregisters the
        // same receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hzone, container, false);
        initActionBar(view);
        initViews(view);
        return view;
    }

    private void initActionBar(View view) {
        actionBar = (CommonActionBar) view.findViewById(R.id.common_action_bar);
        actionBar.setRightImageButton(R.drawable.ic_publish_posts, new ClickListener(pageName, "publish") {
            @Override
            public void onClick(View v) {
                showPublishDialog();
            }
        });
        actionBar.setActionBarTitle("业主圈");
    }

    private void initViews(View view) {
        initTabs(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, including a cancelled publish flow.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 3 chains into the diary release screen, started with code 2 so its result lands in
        // the next branch.
        if (requestCode == 3) {
            PageNavigator.startActivityForResult(this, ReleaseDiaryActivity.class, null, 2);
        } else if (requestCode == 2) {
            // A released diary refreshes the diary list and switches to the diary tab (index 2).
            DiaryListFragment diaryListFragment = (DiaryListFragment) pagerAdapter.getItem(2);
            if (diaryListFragment != null) {
                diaryListFragment.refreshData();
                viewPager.setCurrentItem(2);
            }
        } else if (requestCode == 1) {
            // Code 1 refreshes both the recommend and latest lists and then shows the latest tab
            // (index 1).
            RecommendListFragment recommendListFragment =
                    (RecommendListFragment) pagerAdapter.getItem(0);
            if (recommendListFragment != null) {
                recommendListFragment.refreshList();
            }

            LatestListFragment latestListFragment = (LatestListFragment) pagerAdapter.getItem(1);
            if (latestListFragment != null) {
                latestListFragment.refreshList();
                viewPager.setCurrentItem(1);
            }
        }
    }

    private void showPublishDialog() {
        // The dialog and its two listeners are made once and reused on later publish clicks.
        if (publishDialog == null) {
            publishDialog = new PublishDialog(getActivity());
            publishDialog.setOnDiaryClickListener(new ClickListener(pageName,
                    "selectPublishDiary") {
                @Override
                public void onClick(View v) {
                    // Opens the diary release flow from this fragment so the result returns to
                    // onActivityResult; the dialog is then closed.
                    PageNavigator2.openReleaseDiaryFromFragment(HZoneFragment.this.pageName, HZoneFragment.this);
                    publishDialog.dismiss();
                }
            });

            publishDialog.setOnTopicClickListener(new ClickListener(pageName,
                    "selectPublishTopic") {
                @Override
                public void onClick(View v) {
                    PageNavigator2.openHouseShowEdit(HZoneFragment.this);
                    publishDialog.dismiss();
                }
            });

        }
        publishDialog.show();
    }

    @Override
    public void onStop() {
        // Closes a showing publish dialog when the fragment stops, so it is not left on screen.
        if (publishDialog != null && publishDialog.isShowing()) {
            publishDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initTabs(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        fragments = new ArrayList<>();

        // The order here sets the tab indexes that the receiver and onActivityResult rely on.
        fragments.add(new RecommendListFragment());
        fragments.add(new LatestListFragment());
        fragments.add(new DiaryListFragment());

        pagerAdapter = new com.cylerio.zxsq.ui.adapter.hzone.HZoneFragmentPagerAdapter(
                getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab clicks only report which list was viewed; the pager and tab strip handle the
                // page switch.
                if (position == 0) {
                    EventReporter.getInstance().reportEvent(HZoneFragment.this.pageName, "lookReconmmend");
                } else if (position == 1) {
                    EventReporter.getInstance().reportEvent(HZoneFragment.this.pageName, "lookLatest");
                } else if (position == 2) {
                    EventReporter.getInstance().reportEvent(HZoneFragment.this.pageName, "lookDiary");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener(pageName, "changePage") {
            @Override
            public void scrollPage(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void selectPage(int position) {

            }

            @Override
            public void changeScrollState(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
