/*
 * Hosts two fragments under one tab strip: tab 0 shows RecommendFragment and tab 1 shows
 * MessageFragment in R.id.content. Clicks on the children of collectNumLayout and the start-up
 * choice all go through selectTab. selectTab highlights the matching child of itemLine, hides
 * every known fragment, then adds or shows the chosen one in a single transaction. Choosing tab 1
 * also hides the new-message dot and sends two broadcasts.
 */
package com.cylerio.zxsq.ui.activity.msgcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.msgcenter.MessageFragment;
import com.cylerio.zxsq.ui.fragment.msgcenter.RecommendFragment;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ClickListener;
import unnamed.BroadcastHelper;

/**
 * 消息中心
 *
 */
public class MessagesCenterActivity extends BaseFragmentActivity {

	private CommonActionBar actionBar;
	private RecommendFragment recommendFragment;
	private MessageFragment messageFragment;
	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	private ImageView newMessageDot;
	private TextView tabUserMsg, tabRecommend;
	private LinearLayout collectNumLayout;
	private LinearLayout itemLine;// 标题条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages_center);
		initViews();
		initActionBar();
		hideNewMessageDot();
		fragmentManager = getSupportFragmentManager();
		// initViews has already selected tab 0, so only an extra of 1 needs a second selectTab.
		// That call hides the RecommendFragment added by the first call and adds MessageFragment.
		// Any other value, such as 2, keeps tab 0.
		int fragmentTag = getIntent().getIntExtra("fragmentTag", 0);
		if (fragmentTag == 1) {
			selectTab(fragmentTag, itemLine);
		}
	}

	private void hideNewMessageDot() {
		newMessageDot.setVisibility(View.GONE);
	}

	private void initActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		actionBar.setActionBarTitle("\u6d88\u606f");
		actionBar.setLeftButton(R.drawable.global_back_selector,
				new ClickListener(pageTag, "messageCenterback") {
					@Override
					public void onViewClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Assigned here because selectTab at the end of this method needs it. onCreate assigns the
		// same manager again later.
		fragmentManager = getSupportFragmentManager();
		itemLine = (LinearLayout) findView(R.id.ll_item_line);
		collectNumLayout = (LinearLayout) findView(R.id.ll_collect_num);
		tabUserMsg = (TextView) findViewById(R.id.tv_user_msg);
		tabRecommend = (TextView) findViewById(R.id.tv_recommend);
		newMessageDot = (ImageView) findViewById(R.id.iv_new_message);
		bindTabClicks(collectNumLayout);
		selectTab(0, itemLine);
	}

	/**
	 * 绑定点击事件
	 */
	private void bindTabClicks(LinearLayout itemLineLayout) {
		int childCount = itemLineLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View tab = itemLineLayout.getChildAt(i);
			// The child index is stored as the tag and read back as an Integer on click, so
			// clicking child i selects tab i. That index is matched by position to the children of
			// itemLine.
			tab.setTag(i);
			tab.setOnClickListener(new ClickListener(
					pageTag,
					"select") {
				@Override
				public void onViewClick(View v) {
					int currentPosition = (Integer) v.getTag();
					selectTab(currentPosition, itemLine);
				}
			});
		}
	}

	/**
	 * 选中标题并切换对应的Fragment
	 */
	private void selectTab(int position, LinearLayout itemLineLayout) {
		int childCount = itemLineLayout.getChildCount();
		// A position past the last child changes neither highlights nor fragments. With two
		// children, position 2 returns here.
		if (position > childCount - 1) {
			return;
		}
		for (int i = 0; i < childCount; i++) {
			View v = itemLineLayout.getChildAt(i);
			if (position == i) {
				v.setBackgroundColor(getResources().getColor(
						R.color.actionbar_bg));
			} else {
				v.setBackgroundResource(0);
			}
		}
		// Fields that are still null are filled from fragments the manager already holds under
		// "recommend" or "message". A fragment already attached is then shown again rather than
		// added a second time.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hides the fragments instead of removing them, so fragments keep their state between
		// tab switches.
		if (recommendFragment == null)
			recommendFragment = (RecommendFragment) fragmentManager.findFragmentByTag("recommend");
		if (messageFragment == null)
			messageFragment = (MessageFragment) fragmentManager.findFragmentByTag("message");
		if (currentFragment != null)
			transaction.hide(currentFragment);
		if (recommendFragment != null)
			transaction.hide(recommendFragment);
		if (messageFragment != null)
			transaction.hide(messageFragment);
		// Only positions 0 and 1 have cases. Any other in-range position leaves every fragment
		// hidden after commit.
		switch (position) {
		case 0:
			if (recommendFragment == null) {
				recommendFragment = new RecommendFragment();
				transaction.add(R.id.content, recommendFragment, "recommend");
			} else {
				transaction.show(recommendFragment);
			}
			currentFragment = recommendFragment;
			tabUserMsg.setTextColor(getResources().getColor(R.color.color_999999));
			tabRecommend.setTextColor(getResources().getColor(R.color.actionbar_bg));
			break;
		case 1:
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
				transaction.add(R.id.content, messageFragment, "message");
			} else {
				transaction.show(messageFragment);
			}
			currentFragment = messageFragment;
			tabRecommend.setTextColor(getResources().getColor(R.color.color_999999));
			tabUserMsg.setTextColor(getResources().getColor(R.color.actionbar_bg));
			// Runs on every selection of tab 1, repeated taps included, so both broadcasts can be
			// sent more than once.
			newMessageDot.setVisibility(View.GONE);
			// 发送消息刷新事件
			BroadcastHelper.sendBroadcast(MessagesCenterActivity.this,
					"action_message_readed");
			// 发送账户中心刷新事件
			BroadcastHelper.sendBroadcast(MessagesCenterActivity.this,
                    "action_refresh_account_redview_gone");
			break;
		default:
			break;
		}
		// commit schedules the transaction, so the fragment change takes effect after this method
		// returns, not at once.
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
