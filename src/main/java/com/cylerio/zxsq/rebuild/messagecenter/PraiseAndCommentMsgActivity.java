/*
 * Lists praise messages (pageType 0) or comment messages (any other pageType) in a pull-to-refresh
 * swipe list. Pages are loaded through PraiseCommentPresenter, and the results come back through
 * the PraiseView callbacks. onResume reloads from page 1, and reaching the end of the list asks
 * for the next page; showPraise then replaces or appends the items and decides whether more pages
 * remain. Tapping an unread item asks the presenter to mark it read and stores its position so
 * showAppended can flag it. Swiping to delete stores the position that showUnRead later removes
 * from the adapter.
 */
package com.cylerio.zxsq.rebuild.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.user.PraiseAndComment;
import com.cylerio.api.bean.user.PraiseAndCommentItem;
import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.swipemenulistview.SwipeMenuListView;

import java.util.List;

import unnamed.AppConfigUtil;
import unnamed.AppContext;
import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.DisplayUtils;
import unnamed.EventReporter;
import unnamed.LoadingController;
import unnamed.Logger;
import unnamed.PageNavigator2;
import unnamed.PraiseAndCommentAdapter;
import unnamed.PraiseCommentPresenter;
import unnamed.PraiseContract;
import unnamed.StringUtils3;
import unnamed.SwipeMenu;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItem;

/**
 * 点赞和评论消息  PraiseAndCommentMsgActivity
 * 
 */
public class PraiseAndCommentMsgActivity extends CopyOfBaseActivity implements
		XListView.OnListDataListener, SwipeMenuListView.OnMenuItemClickListener, PraiseContract.PraiseView {
	private SwipeMenuListView listView;
	private PraiseAndCommentAdapter adapter;
	/**
	 * Page number last requested: reset to 1 on refresh, raised on load-more, and stepped back by
	 * showError so a failed page is asked for again.
	 */
	private int pageIndex = 1;
	/**
	 * Position of the last tapped unread item, as indexed by the list's own adapter; showAppended
	 * updates the item at this position.
	 */
	private int clickedPosition;
	/**
	 * Read from the "pageType" extra, default 0; 0 selects the praise title and hint, any other
	 * value the comment ones, and the value is also sent to the presenter as a string.
	 */
	private int pageType;
	private PraiseCommentPresenter presenter;
	/**
	 * Set by onMenuItemClick and read by showUnRead.
	 */
	private int deletePosition;// 删除的位置
	private DataLoadingLayout loadingLayout;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void initView() {
		super.initView();
		listView = (SwipeMenuListView) findViewById(R.id.list_view);
		adapter = new PraiseAndCommentAdapter();
		listView.setAdapter(adapter);
		listView.setMenuCreator(menuCreator);
		listView.setPullRefreshEnable(true);
		// Manual load-more starts off; showPraise turns it on once a page reports that more pages
		// follow.
		listView.setPullLoadEnable(false);
		listView.setAutoLoadMoreEnable(true);
		listView.setAutoRefreshEnable(false);
		loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		pageType = intent.getIntExtra("pageType", 0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_praise_and_comment_msg;
	}

	@Override
	public void initData() {
		super.initData();
		CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.action_bar);
		if (pageType == 0) {
			actionBar.setActionBarTitle(R.string.txt_my_message_center_praise);
		} else {
			actionBar.setActionBarTitle(R.string.txt_my_message_center_comment);
		}
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,new BaseClickListener(pageName, "goBack") {

					@Override
					public void onViewClick(View view) {
						PraiseAndCommentMsgActivity.this.onBackPressed();
					}
				});
	}

	@Override
	public void initListener() {
		super.initListener();
		listView.setXListViewListener(this);
		listView.setOnMenuItemClickListener(this);
		// The event name reported for a click depends on pageType, matching the praise or comment
		// title set in initData.
		listView.setOnItemClickListener(new BaseItemClickListener(pageName,
				pageType == 0 ? "praiseClick" : "commentClick") {
			private String targetType = "";
			private String msgType = "";

			@Override
			public void handleItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The item is looked up through parent's adapter, the same one showAppended reads
				// with clickedPosition, so the two positions index the same way.
				PraiseAndCommentItem item = (PraiseAndCommentItem) parent
						.getAdapter().getItem(position);
				if (item != null) {
					Bundle bundle = new Bundle();
					String t_id = item.getT_id();
					targetType = item.getT_type();
					msgType = item.getMsg_type();
					String title = "";
					String strUrl = AppContext.getInstance().getHostConfig().getH5Host()
							+ AppConfigUtil.discussDetailPath();
					String strUrl1 = AppContext.getInstance().getHostConfig().getH5Host()
							+ AppConfigUtil.diaryDetailPath();
					/** 类型：[1:资讯文章],[2:日记],[3:效果图] **/
					if (targetType.equals("2") && !msgType.equals("9")) {
						// 跳转到日记详情
						Logger.logWarningWithTag("ffff", strUrl1 + t_id);
						// The diary detail opens for the item's user and falls back to the
						// logged-in user's id when the item carries none.
						if (!StringUtils3.isEmpty(item.getUser_id())) {
							PageNavigator2.openDiaryDetail(
									PraiseAndCommentMsgActivity.this,
									item.getUser_id());
						} else {
							PageNavigator2.openDiaryDetail(
									PraiseAndCommentMsgActivity.this,
									ZxsqApplication.getInstance().getUser()
											.getUser_id());
						}
					} else if (targetType.equals("3") && !msgType.equals("9")) {

						// Target type "3" opens the house-show detail by t_id unless msg_type is
						// "9"; the URL built here is only logged, and navigation uses t_id alone.
						Logger.logWarningWithTag("ffff", strUrl + t_id);
						String url = strUrl + t_id;
						if (!StringUtils3.isEmpty(item.getTitle())) {
							title = item.getTitle();
						}
						PageNavigator2.openHouseShowDetail(
								PraiseAndCommentMsgActivity.this, t_id);
					} else if (targetType.equals("1")) {

					}

					// Only unread items trigger markRead, so tapping an item that is already read
					// sends nothing and leaves clickedPosition unchanged.
					if (!item.isRead()) {
						presenter.markRead(item.getMsg_id());
						clickedPosition = position;

					}
				}
			}
		});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// This looks up the same loading_layout view as the field. The controller built from it
		// goes to the presenter, and every method that calls presenter needs initWidget to have
		// run first.
		DataLoadingLayout loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
		LoadingController loadingController = new LoadingController(
				loadingLayout) {
			@Override
			public void onLoadingChanged(boolean b) {
			}

			@Override
			public boolean hasData() {
				return null == adapter || adapter.getItems().size() == 0;
			}
		};
		presenter = new PraiseCommentPresenter(this, loadingController);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1, so pages loaded beyond it are replaced.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// The true flag marks a refresh, which makes showPraise replace the items rather than
		// append them.
		presenter.loadPraise(String.valueOf(pageType),
				String.valueOf(pageIndex), true);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request is sent; showError undoes it if the request fails.
		pageIndex++;
		presenter.loadPraise(String.valueOf(pageType),
				String.valueOf(pageIndex), false);
	}

	/**
	 * Gives every row a single 90dp delete item, so onMenuItemClick treats any menu click as a
	 * delete without checking index.
	 */
	private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					PraiseAndCommentMsgActivity.this);
			deleteItem.setTitle("删除");
			deleteItem.setTitleSize(24);
			deleteItem.setBackground(R.drawable.selector_msg_delect_bg);
			deleteItem.setTitleColor(getResources().getColor(R.color.white));
			deleteItem
					.setWidth(DisplayUtils.dipToPx(getApplicationContext(), 90.0F));
			menu.addMenuItem(deleteItem);
		}
	};

	@Override
	public void showPraise(PraiseAndComment praiseAndComment, boolean isRefresh) {
		listView.setPullLoadEnable(true);
		if (isRefresh) {
			listView.stopRefresh();
		} else {
			listView.stopLoadMore();
		}
		// Load-more stays on only while pageCount exceeds the page just requested. With pageCount
		// 3, page 2 keeps it on and page 3 turns it off. A missing pager, or a
		// NumberFormatException while reading the count, turns it off.
		if (praiseAndComment.get_PAGER()!=null) {
			try {
				if (praiseAndComment.get_PAGER().getPageCount() > pageIndex) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
			} catch (NumberFormatException e) {
				listView.setPullLoadEnable(false);
				e.printStackTrace();
			}
		} else {
			listView.setPullLoadEnable(false);
		}
		List<PraiseAndCommentItem> items = praiseAndComment.get_LIST();
		if (isRefresh) {
			// A refresh replaces the whole list and a load-more appends; an empty result on
			// load-more shows the empty-page hint below only when the list holds no items.
			adapter.setItems(items);
		} else {
			adapter.appendItems(items);
		}

		if ((items == null || items.size() <= 0) && (isRefresh || adapter.getCount() <= 0)) {
			setDialogMessageForPage("");

		} else {
			loadingLayout.hide();
		}

	}

	@Override
	public void showError(int code, String message) {
		// Steps back a failed load-more: if page 3 fails, pageIndex returns to 2 and the next
		// onLoadMore asks for 3 again. A failed refresh leaves it at 1.
		if (pageIndex > 1) {
			pageIndex--;
		}
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void showUnRead(UnReadMsg unReadMsg) {
		// Removes the row stored by onMenuItemClick; that index is into the inner adapter, as
		// onMenuItemClick read it.
		adapter.removeItem(deletePosition);
	}

	/**
	 * The item is read through the list's adapter with the position stored by the item click
	 * listener, which used the same adapter.
	 */
	@Override
	public void showAppended(UnReadMsg unReadMsg) {
		// 更新读取标记
		((PraiseAndCommentItem) listView.getAdapter().getItem(clickedPosition))
				.setIs_read("1");
		adapter.notifyDataSetChanged();

	}

	@Override
	public void hideLoading() {
		// Closes the "删除中..." dialog shown by onMenuItemClick and stops both list indicators,
		// whichever request has finished.
		dismissLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public boolean onMenuItemClick(final int position, SwipeMenu menu,
			int index) {
		// Sends the delete by the item's msg_id from the inner adapter; the loading dialog stays
		// up until hideLoading closes it.
		if (listView.getAdapter() != null) {
			if (adapter.getItem(position) != null) {
				PraiseAndCommentItem item = (PraiseAndCommentItem) adapter
						.getItem(position);
				presenter.deleteComment(item.getMsg_id());
				EventReporter.getInstance().reportEvent(pageName, "deleteMsg");
				showLoadingDialog("删除中...");
				deletePosition = position;
			}
		}
		return false;
	}

	/**
	 * Shows the praise or comment empty hint, chosen by pageType, with a button that opens
	 * MainActivity with the go_home extra set to 2.
	 */
	private void setDialogMessageForPage(String message) {
		loadingLayout.showErrorMessage(getString(pageType == 0 ? R.string.txt_my_message_praise_hint :R.string.txt_my_message_comment_hint));
		loadingLayout.setAppointmentButton(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent();
				intent.setClass(PraiseAndCommentMsgActivity.this, MainActivity.class);
				intent.putExtra("go_home", 2);
				startActivity(intent);
			}
		}, "去业主圈");
	}
}
