/*
 * Shows the signed-in user's coupons for the current site in one list, filtered by three tabs
 * (unused, used, expired), with a header text and invite button that a second request fills in.
 * onCreate wires the action bar, views and tab listener, then starts two independent requests:
 * loadCouponInfo fills the header, and loadCoupons fills the adapter and tab counts. During a
 * coupon load the tab bar is disabled, and every callback enables it again. Switching tabs only
 * changes the adapter's filter type on the items already loaded. setDialogMessageForPage then
 * shows an empty-state message through the DataLoadingLayout overlay whenever the filtered adapter
 * is empty.
 */
package com.cylerio.zxsq.ui.activity.wallet.coupon;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.Coupon;
import com.cylerio.api.bean.user.mywallet.CouponTextAndBgInfo;
import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.Iterator;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.CouponApi;
import unnamed.CouponListAdapter;
import unnamed.DisplayUtils;
import unnamed.AppUtils;
import unnamed.ApiManager;
import unnamed.OnTabSelectListener;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;

public class MyCouponListActivity extends CopyOfBaseActivity
		implements XListView.OnListDataListener {
	private CommonActionBar actionBar;
	private DataLoadingLayout dataLoadingLayout;
	private SlidingTabLayout tabLayout;
	private XListView listView;
	private CouponListAdapter adapter;
	/**
	 * Not read by the code below; the selected tab and the adapter's filter type decide what is
	 * shown.
	 */
	private int couponType = 1;
	private Button inviteButton;
	private TextView infoText;
	private View couponHead;
	/**
	 * Filled by loadCouponInfo; while null or blank, the invite button falls back to
	 * PageNavigator2.shareApp.
	 */
	private String inviteLink;

	@Override
	public int getLayoutId() {
		return R.layout.activity_coupon_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initTabListener, because the tab listener is only attached
		// once the adapter exists.
		initActionBar();
		initViews();
		initTabListener();
		loadCouponInfo();
		loadCoupons(false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initActionBar() {
		this.actionBar = ((CommonActionBar) findViewById(R.id.cab_action_bar));
		this.actionBar.setActionBarTitle("我的红包");
		this.actionBar.setLeftImageButton(R.drawable.back, new BaseClickListener(this.pageName,
				"couponCode") {
			@Override
			public void onViewClick(View view) {
				// If a NewOrderDetailActivity is still in the app's stack, it is started again
				// before this screen finishes, so back returns the user to that order.
				if (ZxsqApplication.getInstance().getStackManager()
						.hasActivityOfClass(NewOrderDetailActivity.class))
					PageNavigator.startActivitySlideIn(MyCouponListActivity.this,
							NewOrderDetailActivity.class);
				MyCouponListActivity.this.finish();
			}
		});
		this.actionBar.setRightTextButton("兑换优惠码", new BaseClickListener(this.pageName,
				"couponCode") {
			@Override
			public void onViewClick(View view) {
				PageNavigator.startActivity(MyCouponListActivity.this,
						MyCouponsCodeActivity.class, false);
			}
		});
		this.actionBar.setRightTxtBtnTextSize(13.0f);
	}

	private void initViews() {
		this.dataLoadingLayout = ((DataLoadingLayout) findViewById(R.id.common_dl));
		this.tabLayout = ((SlidingTabLayout) findViewById(R.id.rg_type_select));
		this.tabLayout.setTabData(null, this.tabTitles);
		this.listView = ((XListView) findViewById(R.id.coupon_list_view));
		this.inviteButton = ((Button) findViewById(R.id.btn_coupon_list_invite));
		this.infoText = ((TextView) findViewById(R.id.tv_coupon_list_info));
		this.couponHead = findViewById(R.id.coupon_head);
		this.infoText.setVisibility(View.VISIBLE);
		this.inviteButton.setVisibility(View.VISIBLE);
		this.listView.setPullRefreshEnable(false);
		this.listView.setPullLoadEnable(false);
		this.listView.setAutoLoadMoreEnable(false);
		this.listView.setAutoRefreshEnable(false);
		this.listView.setXListViewListener(this);

		this.inviteButton.setOnClickListener(new BaseClickListener(
				this.pageName, "couponlist_ivite") {
			@Override
			public void onViewClick(View view) {
				if (!StringUtils3.isNullOrBlank(inviteLink)) {
					PageNavigator.openWebPage(MyCouponListActivity.this, inviteLink, "", "分享", "false", "false", "false", "", false);
				} else {
					PageNavigator2.shareApp(MyCouponListActivity.this, MyCouponListActivity.this, null, null, false);
				}
			}
		});
		this.adapter = new CouponListAdapter(this, 0);
		this.listView.setAdapter(this.adapter);
	}

	/**
	 * refreshing is true only from the pull-to-refresh callback. A refresh leaves the loading and
	 * error overlays untouched and only stops the list's refresh indicator.
	 */
	private void loadCoupons(final boolean refreshing) {
		  // Blocks tab switching until a callback runs; all three callbacks enable it again.
		  this.tabLayout.setEnabled(false);
	    if (!refreshing)
	    	this.dataLoadingLayout.showLoading();
	    ApiManager.getInstance().getSiteCoupons(ZxsqApplication.getInstance().getSiteInfo().getSite_id()).enqueue(new ResponseCallback<BaseResponse<Coupon>>()
	    {
	      @Override
	      public void onFailure(int code, BaseResponse<Coupon> response)
	      {
	    	  MyCouponListActivity.this.tabLayout.setEnabled(true);
	    	  MyCouponListActivity.this.listView.stopRefresh();
	        if (!refreshing)
	        	MyCouponListActivity.this.dataLoadingLayout.showErrorText(AppUtils.stripBrackets(response.getMsg()));
	      }

	      @Override
	      public void onError(Throwable e)
	      {
	    	  MyCouponListActivity.this.tabLayout.setEnabled(true);
	    	  MyCouponListActivity.this.listView.stopRefresh();
	        if (!refreshing)
	        	MyCouponListActivity.this.dataLoadingLayout.showErrorText(AppUtils.stripBrackets(e.getMessage()));
	      }

	      @Override
	      public void onSuccess(BaseResponse<Coupon> response)
	      {
	    	  MyCouponListActivity.this.listView.stopRefresh();
	    	  MyCouponListActivity.this.tabLayout.setEnabled( true);
	    	  // On an empty result the method returns before setItems, so the adapter keeps
	    	  // whatever items it had and the tab counts are not updated.
	    	  if ((response == null) || (response.getItems() == null) || (response.getItems().size() == 0))
		        {
	    		  if (!refreshing) {
	    			  MyCouponListActivity.this.setDialogMessageForPage("没有未使用的红包");
	    			  MyCouponListActivity.this.tabLayout.setCurrentTab(0);  
	    		  }
	    	      return;
	    	    }
	        if (!refreshing)
	        	MyCouponListActivity.this.dataLoadingLayout.hide();
	    	  // Filter 1 matches tab 0 (unused), which is selected on the next lines so the list
	    	  // and the tab agree after each load.
	    	  MyCouponListActivity.this.adapter.setFilterType(1);
	    	  MyCouponListActivity.this.adapter.setItems(response.getItems());
	    	  MyCouponListActivity.this.tabLayout.setCurrentTab(0);
	    	  // Counts come from the full unfiltered list, not from the adapter's filtered view.
	    	  updateTabCounts(response.getItems());
	    	  // The list can hold items yet show none under the unused filter (for example, all
	    	  // used), so the empty message is checked after filtering.
	    	  if (MyCouponListActivity.this.adapter.getCount() <= 0)
	    		  MyCouponListActivity.this.setDialogMessageForPage("没有未使用的红包");
	    	    
	      }
	    });
	}

	/**
	 * Tab indexes 0, 1 and 2 are the order that updateTabCounts and onTabSelect rely on: unused,
	 * used, expired.
	 */
	private String[] tabTitles = { "未使用", "已使用", "已过期" };

	 @SuppressLint("DefaultLocale")
	public void updateTabCounts(List<Coupon> coupons)
	  {
	    if ((coupons == null) || (coupons.size() == 0))
	      return;
	    int unusedCount = 0;
	    int expiredCount = 0;
	    int usedCount = 0;
	    // status "2" counts as used, timed out as expired, activated or status "1" as unused
	    Iterator iterator = coupons.iterator();
	    while (iterator.hasNext())
	    {
	      Coupon coupon = (Coupon)iterator.next();
	      // A null timeout flag becomes an empty string so the equals check below is plain.
	      String isTimeout = StringUtils3.defaultIfEmpty(coupon.getIs_timeout(), "");
	      // Each coupon is counted once, and the checks are ordered. A coupon with status "2" and
	      // is_timeout "1" counts as used, and one with activate 1 and is_timeout "1" counts as
	      // expired.
	      if ("2".equals(coupon.getStatus()))
	      {
	        usedCount++;
	        continue;
	      }
	      if ("1".equals(isTimeout))
	      {
	        expiredCount++;
	        continue;
	      }
	      if (coupon.getActivate() == 1)
	      {
	        unusedCount++;
	        continue;
	      }
	      // A coupon matching none of the checks (for example status "0", not timed out, activate
	      // 0) is counted in no tab.
	      if ("1".equals(coupon.getStatus()))
	        unusedCount++;
	    }
	    // A title is only rewritten when its count is positive, so a zero-count tab keeps its
	    // plain title, or the count from an earlier load.
	    if (unusedCount > 0)
    	  this.tabLayout.setTabTitle(String.format("未使用(%d)", new Object[] { Integer.valueOf(unusedCount) }), 0);
	    if (expiredCount > 0)
    	  this.tabLayout.setTabTitle(String.format("已过期(%d)", new Object[] { Integer.valueOf(expiredCount) }), 2);
	    if (usedCount > 0)
    	  this.tabLayout.setTabTitle(String.format("已使用(%d)", new Object[] { Integer.valueOf(usedCount) }), 1);
	  }
	 
	 private void loadCouponInfo() {
		   // Runs independently of loadCoupons, so the header can update before or after the list.
		   CouponApi.getInstance().fetchCouponTextAndBg(ZxsqApplication.getInstance().getSiteInfo().getSite_id(), new ResponseCallback<BaseResponse<CouponTextAndBgInfo>>()
		   {
		     @Override
		     public void onFailure(int code, BaseResponse<CouponTextAndBgInfo> response)
		     {
		    	 // Failures only produce a toast; the header keeps its layout values.
		    	 MyCouponListActivity.this.showToastIfNotEmpty(response.getMsg());
		     }

		     @Override
		     public void onError(Throwable e)
		     {
		    	 MyCouponListActivity.this.showToastIfNotEmpty(e.getMessage());
		     }

		     @Override
		     public void onSuccess(BaseResponse<CouponTextAndBgInfo> response)
		     {
		       // A missing response, missing data or blank text collapses the header to zero
		       // height and resets the invite button to its default label.
		       if ((response == null) || (response.getData() == null) || (StringUtils3.isNullOrBlank(response.getData().getText())))
		       {
		         if (MyCouponListActivity.this.couponHead.getLayoutParams() != null)
		        	 MyCouponListActivity.this.couponHead.getLayoutParams().height = 0;
		         MyCouponListActivity.this.infoText.setText("");
		         MyCouponListActivity.this.inviteButton.setText("马上邀请");
		         return;
		       }
		       // With text present, the header is given a fixed height of 45 dip, converted to
		       // pixels.
		       if (MyCouponListActivity.this.couponHead.getLayoutParams() != null)
		    	   MyCouponListActivity.this.couponHead.getLayoutParams().height = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 45.0F);
		       MyCouponListActivity.this.infoText.setText(response.getData().getText());
		       // A blank button label falls back to the default label; a blank link is handled by
		       // the invite click listener.
		       MyCouponListActivity.this.inviteButton.setText(StringUtils3.defaultIfEmpty(response.getData().getBtnText(), "马上邀请"));
		       MyCouponListActivity.this.inviteLink = response.getData().getBtnLink();
		     }
		   });
		}

	@Override
	public void onRefresh() {
		loadCoupons(true);
	}

	/**
	 * Load-more is switched off in initViews, so this callback is left empty.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the platform's back key. When a NewOrderDetailActivity is in the stack,
		// that activity is started and the event is consumed, so this screen is not finished here,
		// unlike the toolbar back button.
		if ((keyCode == 4)
				&& (ZxsqApplication.getInstance().getStackManager().hasActivityOfClass(NewOrderDetailActivity.class))) {
			PageNavigator.startActivitySlideIn(MyCouponListActivity.this,
					NewOrderDetailActivity.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	public void initTabListener() {
		// Returns without a listener if called before initViews has created the adapter.
		if (this.adapter==null) 
			return;
		this.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			
			@Override
			public void onTabReselect(int position) {
			}
			
			@Override
			public void onTabSelect(int position) {
				// Tab positions map to adapter filter types 0→1 (unused), 1→3 (used), 2→2
				// (expired); the filter numbers don't follow the tab order.
				switch (position) {
				case 0:
					adapter.setFilterType(1);
					setDialogMessageForPage("没有未使用的红包");
					break;
				case 1:
					adapter.setFilterType(3);
					setDialogMessageForPage("没有已使用的红包");
					break;
				case 2:
					adapter.setFilterType(2);
					setDialogMessageForPage("没有已过期的红包");
					break;
				default:
					break;
				}
			}
		});
		
	}
	
	/**
	 * Scrolls to the top first, so a newly filtered list starts at its first row.
	 */
	private void setDialogMessageForPage(String msg) {
		listView.smoothScrollToPositionFromTop(0, 0, 0);
		// The message reflects the adapter's filtered count, so it appears only when the current
		// tab has nothing to show.
		if (adapter == null || adapter.getCount()==0) {
			dataLoadingLayout.showErrorMessage(msg);
		} else {
			dataLoadingLayout.hide();
		}
	}
}
