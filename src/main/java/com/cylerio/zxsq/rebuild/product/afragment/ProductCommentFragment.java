/*
 * Shows a product's comments in a pull-to-refresh list that can load further pages, with a
 * back-to-top button and a full-screen viewer for comment photos. onViewCreated must build the
 * views before the presenter, because the loading callback wraps the loading layout and the list.
 * The list's refresh and load-more listeners ask the presenter for data for the current site id.
 * Results come back through showComments, which replaces rows on refresh and appends them
 * otherwise, and through setLoading, which turns load-more on or off. The adapter, presenter and
 * callback sit in fields, so a recreated view can reuse them.
 */
package com.cylerio.zxsq.rebuild.product.afragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.api.bean.product.ProductComment;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProductCommentPresenter;
import unnamed.PageNavigator;
import unnamed.ProductCommentView;
import unnamed.ClickListener;
import unnamed.LoadingCallback;
import unnamed.ListViewHelper;
import unnamed.SiteHelper;
import unnamed.ProductCommentAdapter;

/**
 * Comment tab of the product page. The presenter fetches pages for the current site and calls back
 * showComments and setLoading; this class only renders them.
 */
public class ProductCommentFragment extends BaseFragment implements ProductCommentView {

	private XListView listView;
	private DataLoadingLayout loadingLayout;
	private ProductCommentAdapter adapter;
	/**
	 * A default until onCreateView reads the display width; it is handed to the adapter as the
	 * image width on every showComments.
	 */
	private int screenWidth = 720;
	/**
	 * Cleared by the first showComments; while true, initPresenter builds a new presenter.
	 */
	private boolean firstLoad = true;
	/**
	 * Zero means not yet set; the first scroll callback fixes it at one more than the visible row
	 * count, and nothing resets it afterwards.
	 */
	private int buttonShowThreshold = 0;

	private ProductCommentPresenter presenter;
	private LoadingCallback loadingCallback;

	public static ProductCommentFragment newInstance() {
		final ProductCommentFragment fragment = new ProductCommentFragment();
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statsExcluded = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Read before the layout is inflated, so the width is ready before any comments can
		// arrive.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		return inflater.inflate(R.layout.fragment_product_comment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		initPresenter();
	}

	public void initViews(View view) {
		this.loadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_load_layout);
		this.listView = (XListView) view.findViewById(R.id.xlist);
		this.listView.setOptions(true, false, true, true);
		this.listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// The site is looked up at the moment of the gesture, so a site change applies to
				// the next pull; the boolean tells the presenter refresh (true) from load-more
				// (false).
				final SiteInfo siteInfo = SiteHelper.getCurrentSite();
				presenter.onResult(true, siteInfo.getSite_id());
			}

			@Override
			public void onLoadMore() {
				final SiteInfo siteInfo = SiteHelper.getCurrentSite();
				presenter.onResult(false, siteInfo.getSite_id());
			}
		});
		// Created only once per fragment instance, so a recreated view binds its new list to the
		// same adapter and the rows it already holds.
		if (this.adapter == null) {
			this.adapter = new ProductCommentAdapter(this.getActivity(), new ArrayList<ProductComment>());
		}
		this.listView.setAdapter(this.adapter);
		this.adapter.setCommentActionListener(new ProductCommentAdapter.CommentActionListener() {
			@Override
			public void onImageClick(View view, int position) {
				// 查看大图
				final int index = (Integer) view.getTag();
				// The row index comes from the clicked view's tag, while position is the image's
				// place within that comment; a tag out of range or a missing comment ends the
				// click without navigating.
				if (index < 0 || index >= ProductCommentFragment.this.adapter.getCount()) {
					return;
				}
				final ProductComment comment = ProductCommentFragment.this.adapter
						.getItem(index);
				if (comment == null) {
					return;
				}
				final ArrayList<String> urls = (ArrayList<String>) comment.getImg_list();
				final Bundle args = new Bundle();
				args.putStringArrayList("image_urls", urls);
				// The browser opens at the tapped image; for example, position 2 starts on the
				// third URL of img_list.
				args.putInt("position", position);
				PageNavigator.startActivityForResult(
						ProductCommentFragment.this.getActivity(),
						ImageSimpleBrowseActivity.class, args, -1);
			}

			@Override
			public void onDetailClick(ProductComment comment) {
			}
		});
		initBackToTop(view);
	}
	
	private void initBackToTop(View ParentView) {
		final View btnBackToTop = ParentView.findViewById(R.id.btn_back_to_top);
		btnBackToTop.setVisibility(View.GONE);
		// 回到顶部的监听
		btnBackToTop.setOnClickListener(new ClickListener(pageTag,"backtotop") {

			@Override
			public void onClicked(View v) {
				ListViewHelper.scrollToTop(listView);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				// Example: with 6 rows on screen at the first scroll the threshold becomes 7, so
				// the button shows only once the first visible row index is 8 or more.
				if (buttonShowThreshold == 0) {
					buttonShowThreshold = visibleItemCount + 1;
				}
				btnBackToTop.setVisibility(firstVisibleItem > buttonShowThreshold ? View.VISIBLE : View.GONE);
			}
		});
		
	}

	public void initPresenter() {
		final LoadingCallback callback = new LoadingCallback(this.loadingLayout) {

			@Override
			public void onLoadingFinished(boolean isRefresh) {
				// Stops whichever spinner the finished request used, chosen by the same refresh
				// flag.
				if (isRefresh) {
					ProductCommentFragment.this.listView.stopRefresh();
				} else {
					ProductCommentFragment.this.listView.stopLoadMore();
				}
			}

			@Override
			public boolean isDataEmpty() {
				// Lets the loading callback tell an empty result apart from a list that already
				// has rows.
				return ProductCommentFragment.this.adapter.getCount() == 0;
			}
		};
		// After the first load the old presenter and its callback stay in use, so the callback is
		// pointed at this layout's loading view instead of the one of an earlier layout.
		if (this.firstLoad) {
			this.loadingCallback = callback;
			this.presenter = new ProductCommentPresenter(this.pageTag, callback, this);
		} else {
			this.loadingCallback.setLayout(this.loadingLayout);
		}
	}

	@Override
	public void showError(boolean success, String msg) {
	}

	@Override
	public void showComments(boolean isRefresh, List<ProductComment> moreComments) {
		this.firstLoad = false;
		// Set on every delivery, since a recreated view may have read screenWidth again.
		this.adapter.setImageWidth(screenWidth);
		// A refresh replaces all rows; a load-more appends the new page after the existing ones.
		if (isRefresh) {
			this.adapter.replaceItems(moreComments);
		} else {
			this.adapter.addItems(moreComments);
		}
	}

	@Override
	public void setLoading(boolean hasMore) {
		// Pull-to-load stays enabled only while the presenter reports that more pages exist.
		if (hasMore) {
			this.listView.setPullLoadEnable(true);
		} else {
			this.listView.setPullLoadEnable(false);
		}
	}


}
