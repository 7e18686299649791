/*
 * Shows fund history as four swipeable pages, one FundDetailFragment per record mode (pay, refund,
 * withdraw, rebate), with a sliding tab strip above them. onCreate first builds the fragment list,
 * then hands it to a pager adapter and links the tab strip to the pager. Each tab selection is
 * reported as an event keyed by that page. initData sets the action bar title and a back button
 * that closes the activity.
 */
package com.cylerio.zxsq.ui.activity.wallet.funddetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.adapter.wallet.funddetail.FundDetailFragmentPagerAdapter;
import com.cylerio.zxsq.ui.fragment.wallet.funddetail.FundDetailFragment;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;

import unnamed.BaseClickListener;
import unnamed.EventReporter;
import unnamed.OnTabSelectListener;
import unnamed.PaymentListAdapter;

public class FundDetailActivity extends CopyOfBaseFragmentActivity {

    private CommonActionBar actionBar;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * 支付
     */
    private FundDetailFragment payFragment;

    /**
     * 退款
     */
    private FundDetailFragment refundFragment;

    /**
     * 提现
     */
    private FundDetailFragment withdrawFragment;

    private FundDetailFragment backMoneyFragment;

    private ArrayList<Fragment> fragments;
    private FundDetailFragmentPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first because initViewPager looks views up with findViewById, which needs the
        // content view to be in place by then.
        super.onCreate(savedInstanceState);
        // Must come before initViewPager, which passes the fragments list to the adapter; in the
        // other order the adapter would get the list while it is still null.
        initFragments();
        initViewPager();
    }

    private void initFragments() {
        payFragment = FundDetailFragment.newInstance(PaymentListAdapter.payMode);
        refundFragment = FundDetailFragment.newInstance(PaymentListAdapter.refundMode);
        withdrawFragment = FundDetailFragment.newInstance(PaymentListAdapter.withdrawMode);
        backMoneyFragment = FundDetailFragment.newInstance(PaymentListAdapter.rebateMode);

        // Insertion order fixes the page positions: index 0 is pay, 1 refund, 2 withdraw and 3
        // rebate, and the switch in onTabSelect relies on the same numbering.
        fragments = new ArrayList<>();
        fragments.add(payFragment);
        fragments.add(refundFragment);
        fragments.add(withdrawFragment);
        fragments.add(backMoneyFragment);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_activity_fund_detail_title);
        tabLayout = (SlidingTabLayout) findViewById(R.id.xslt_activity_fund_detail_title);
        pagerAdapter = new FundDetailFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // The adapter is set before the tab strip is bound to the pager, and page 0 (pay) is
        // chosen as the starting page.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                String pageKey = "";
                // Maps the tab index to a report key; for example, selecting tab 2 reports
                // withdraw, while a position outside 0 to 3 keeps the initial key.
                switch (position) {
                    case 0:
                        pageKey = "pay";
                        break;
                    case 1:
                        pageKey = "refund";
                        break;
                    case 2:
                        pageKey = "withdraw";
                        break;
                    case 3:
                        pageKey = "backMoney";
                        break;
                }
                EventReporter.getInstance().reportEvent(pageName, pageKey);
            }

            @Override
            public void onTabReselect(int position) {
                //Nothing
            }
        });
    }

    @Override
    public void initData() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("资金明细");
        actionBar.setLeftButton(R.drawable.global_back_selector, new BaseClickListener(
                pageName, "goback") {

            @Override
            public void handleClick(View v) {
                FundDetailActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fund_detail;
    }
}
