/*
 * Shows a product's guarantee page in a WebView placed inside a rebound scroll view, using the URL
 * of the third tab passed to newInstance. The URL travels through the fragment arguments and is
 * read in onCreateView. onViewCreated appends the current site id before loading it, and hides the
 * WebView when there is no URL. The scroll view drives a back-to-top button, and a downward pull
 * asks the host ProductDetailsAActivity to show its details page. Network images stay blocked
 * until a page finishes loading, and onDestroyView detaches and destroys the WebView.
 */
package com.cylerio.zxsq.rebuild.product.afragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.api.bean.product.TabWeb;
import com.cylerio.zxsq.rebuild.product.ProductDetailsAActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.ReboundScrollView;

import java.util.List;

import unnamed.ClickListener;
import unnamed.Logger;
import unnamed.StringUtils3;
import unnamed.ListViewHelper;
import unnamed.SiteHelper;

public class ProductGuaranteeFragment extends BaseFragment {

	private WebView webView;
	private ReboundScrollView scrollView;
	/**
	 * Empty when no usable tab URL exists; otherwise rewritten once in onViewCreated so that it
	 * carries site_id.
	 */
	private String url;
	private DataLoadingLayout loadingLayout;

	/**
	 * @param allTabs :根据 allTabs.get(2).getImg_http_url() 获取url.
	 */
	public static ProductGuaranteeFragment newInstance(
			List<TabWeb> allTabs) {
		final ProductGuaranteeFragment fragment = new ProductGuaranteeFragment();
		String url = "";
		// The third tab (index 2) is used only when the list has at least three entries and that
		// tab's URL is non-empty; every other case stores an empty string.
		if (allTabs != null && allTabs.size() >= 3
				&& !StringUtils3.isEmpty(allTabs.get(2).getImg_http_url())) {
			url = allTabs.get(2).getImg_http_url();
		}
		final Bundle args = new Bundle();
		args.putString("url", url);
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
		Logger.logDebug("onCreateView");
		// Read here so that onViewCreated, which runs next, can test and extend it.
		url = getArguments().getString("url");

		return inflater.inflate(R.layout.fragment_product_guarantee, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.scrollView = (ReboundScrollView) view
				.findViewById(R.id.scroll_view);
		initWebView(view);
		Logger.logDebug("onCreateViewurl"+url);
		if (StringUtils3.isEmpty(url)) {
			webView.setVisibility(View.GONE);
		} else {
			webView.setVisibility(View.VISIBLE);
			// A URL that already holds site_id anywhere is left as it is. Otherwise the id is
			// joined to an existing query with & or starts a query with ?, so page?a=1 becomes
			// page?a=1&site_id=5 and page becomes page?site_id=5.
			if (!url.contains("site_id")) {
				if (url.contains("?")) {
					url = String.format("%s&site_id=%s", url, SiteHelper
							.getCurrentSite().getSite_id());
				}else {
					url = String.format("%s?site_id=%s", url, SiteHelper
							.getCurrentSite().getSite_id());
				}
			}
			Logger.logInfo("url-------->"+url);
			webView.loadUrl(url);
		}
		initScrollListeners(view);
	}

	private void initScrollListeners(View view) {
		final View btnBackToTop = view.findViewById(R.id.btn_back_to_top);
		btnBackToTop.setVisibility(View.GONE);
		// 回到顶部的监听
		btnBackToTop.setOnClickListener(new ClickListener(pageTag,"backtotop") {
			
			@Override
			public void onClicked(View v) {
				ListViewHelper.scrollToTop(scrollView);
			}
		});
		scrollView.setOnScrollListener(new ReboundScrollView.ScrollListener() {
			
			@Override
			public void onScrolled(int oldY) {
				// The button appears once the scroll offset passes one scroll-view height; in a
				// 1000-pixel-tall view that means an offset above 1000.
				int h = scrollView.getHeight();
				if (oldY > h) {
					btnBackToTop.setVisibility(View.VISIBLE);
				} else {
					btnBackToTop.setVisibility(View.GONE);
				}
			}
		});
		// 向下拉,返回图文详情页
		scrollView.setOnPullListener(new ReboundScrollView.PullListener() {

			// Expects the host activity to be a ProductDetailsAActivity, because it casts
			// getActivity() to call showDetailsPage.
			@Override
			public void onPullDown() {
				((ProductDetailsAActivity)getActivity()).showDetailsPage();
			}

			@Override
			public void onPullUp() {
			}
		});
	}

	/**
	 * Lets the host reset this tab's scroll position with the same call the back-to-top button
	 * makes.
	 */
	public void scrollToTop() {
		ListViewHelper.scrollToTop(this.scrollView);
	}

	@SuppressLint("SetJavaScriptEnabled") private void initWebView(View view) {
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.web_layout);
		// Built in code with the application context instead of being inflated, then added to
		// web_layout with full width and wrap-content height.
		webView = new WebView(ZxsqApplication.getInstance().getApplication());
		layout.addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		webView.setFocusable(false);
		loadingLayout = (DataLoadingLayout) view
				.findViewById(R.id.data_loading_layout);
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Network images are held back until onPageFinished lifts the block, so the page text
		// renders first.
		settings.setBlockNetworkImage(true);
		WebViewClient viewClient = new WebViewClient() {

			// Links load inside this same WebView, and returning true skips the default handling;
			// these URLs load as given, with no site_id added.
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url) {
				webView.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The loading layout is shown on every page start and hidden on finish, including
				// pages reached through links.
				loadingLayout.showLoading();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				settings.setBlockNetworkImage(false);
				loadingLayout.hideLoading();
			}
			
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				return super.shouldInterceptRequest(view, url);
			}
			
		};
		webView.setWebViewClient(viewClient);
		webView.setWebChromeClient(new WebChromeClient());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clients are detached and JavaScript is turned off before the WebView is removed from its
		// parent and destroyed, so no client callback reaches this fragment after its view is
		// gone.
		if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(false);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView.setVisibility(View.GONE);
        }
	}

}
