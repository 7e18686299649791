/*
 * Shows a notice page. parseIntent reads a title from the "titleData" extra and an address from
 * "httpUrl". initActionBar uses that title or a built-in default, and initWebView loads the
 * address into the layout's WebView or shows an error message on the DataLoadingLayout. The
 * WebViewClient shows the loading state when a page starts and hides it when the page finishes.
 */
package com.cylerio.zxsq.ui.activity.msgcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ClickListener;
import unnamed.NetworkUtil;
import unnamed.StringUtils3;

/**
 * 系统通知
 *
 */
public class SystemNoticeActivity extends CopyOfBaseActivity {
	private CommonActionBar actionBar;
	private WebView webView;// 显示URL的webView
	private String titleText;
	private String httpUrl;// 要显示的URL
	private DataLoadingLayout loadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// parseIntent must already have filled titleText and httpUrl; otherwise the default title
		// is shown and the empty-URL error path is taken.
		initActionBar();
		initWebView();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_system_notice;
	}

	/**
	 * A null or empty title falls back to the built-in default title. The left button finishes the
	 * activity.
	 */
	private void initActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		if (!StringUtils3.isNullOrEmpty(titleText)) {
			actionBar.setActionBarTitle(titleText);
		} else {
			actionBar.setActionBarTitle("\u7cfb\u7edf\u901a\u77e5");
		}
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new ClickListener(pageName, "back") {
					@Override
					public void onViewClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 初始化URL页面视图
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		webView = (WebView) findViewById(R.id.web_view);

		webView.getSettings().setJavaScriptEnabled(true);
		WebViewClient client = new WebViewClient() {
			// 网页跳转处理。回调函数（返回true为网页不处理跳转交给客户端处理，返回false为由网页处理跳转客户端不做处理）
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// false lets the WebView open followed links itself, and each one fires the page
				// callbacks again.
				return false;
			}

			// 开始加载页面时显示加载状态
			@SuppressWarnings("deprecation")
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingLayout.showLoading();
			}

			// 页面加载完成后隐藏加载状态
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingLayout.hide();
			}

			@Override
			// 是一个替代版本的 shouldInterceptRequest,允许你去返回每个资源请求的数据（
			// 虽然不在回调线程）
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				return super.shouldInterceptRequest(view, url);
			}
		};
		webView.setWebViewClient(client);

		// An http or https address is loaded, and any other non-empty value shows one error
		// message. With no address, the message depends on connectivity: the network error string
		// when offline, a separate message otherwise. Errors here go through showErrorMessage
		// rather than showErrorText.
		if (!StringUtils3.isNullOrEmpty(httpUrl)) {
			if (isWebUrl(httpUrl)) {
				webView.loadUrl(httpUrl);
			} else {
				loadingLayout.showErrorMessage("url\u9519\u8bef...");
			}
		} else {
			boolean networkAvailable = NetworkUtil
					.isNetworkAvailable(this);
			if (!networkAvailable) {
				loadingLayout.showErrorMessage(getResources().getString(
						R.string.network_error));
			} else {
				loadingLayout.showErrorMessage("url\u4e3a\u7a7a...");
			}
		}
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * 系统按键处理，设置返回处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity, and super.onKeyDown still receives the event and its result
		// is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取Intent中传递过来的数据
	 */
	@Override
	public void parseIntent(Intent intent) {
		// super runs first, then both extras are read from getIntent() rather than the intent
		// argument. A missing extra leaves its field null, which gives the default title or the
		// empty-address branch.
		super.parseIntent(intent);
		if (getIntent() != null) {
			titleText = getIntent().getStringExtra("titleData");
			httpUrl = getIntent().getStringExtra("httpUrl");
		}
	}
}
