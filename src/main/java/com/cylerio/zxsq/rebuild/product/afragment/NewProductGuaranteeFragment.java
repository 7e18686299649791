/*
 * Shows a guarantee web page inside a rebound scroll view, taking its URL from the third TabWeb
 * entry given to newInstance. onViewCreated adds a site id to that URL, loads it in a WebView
 * built in code, and wires scrolling. Scrolling controls a back-to-top button and a one-time order
 * prompt on a ForemanPackageDetailFragment parent. Pulling down returns to the details tab of that
 * parent or of a CompanyPackageDetailActivity host. Links to the same host stay in the WebView,
 * and other links go out through an ACTION_VIEW intent. onDestroyView detaches and destroys the
 * WebView.
 */
package com.cylerio.zxsq.rebuild.product.afragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.product.TabWeb;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.company.CompanyPackageDetailActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.ui.fragment.nearby.ForemanPackageDetailFragment;
import com.cylerio.zxsq.utils.JavaScriptUtil;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.ReboundScrollView;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.ListViewHelper;
import unnamed.Logger;
import unnamed.PageNavigator2;
import unnamed.StringUtils3;

public class NewProductGuaranteeFragment extends BaseFragment {

    private DataLoadingLayout loadingView;
    private String url;
    private WebView webView;
    private ReboundScrollView scrollView;

    /**
     * 找到父fragment，通知显示对话框
     */
    private ForemanPackageDetailFragment detailFragment;
    /**
     * One-shot flag, so showOrderPhonePop is requested at most once per fragment instance.
     */
    private boolean pendingNotify = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When hosted by CompanyPackageDetailActivity, the fragment sets statsExcluded and uses
        // the activity's simple class name as its className.
        if (getActivity() instanceof CompanyPackageDetailActivity) {
            statsExcluded = true;
            className = getActivity().getClass().getSimpleName();
        }
    }

    public static NewProductGuaranteeFragment newInstance(List<TabWeb> webList) {
        NewProductGuaranteeFragment fragment = new NewProductGuaranteeFragment();
        String url = "";
        // Only index 2 is read. With fewer than three entries, or an empty image URL there, the
        // argument is an empty string and the WebView is hidden later.
        if (webList != null && webList.size() >= 3) {
            if (!StringUtils3.isEmpty(webList.get(2).getImg_http_url())) {
                url = webList.get(2).getImg_http_url();
            }
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug("onCreateView");
        // The URL is read here, before onViewCreated adds the site id to it.
        url = getArguments().getString("url");
        return inflater.inflate(R.layout.fragment_product_guarantee, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // detailFragment stays null for any other parent, and every later use checks for that.
        if (getParentFragment() != null && getParentFragment() instanceof ForemanPackageDetailFragment) {
            detailFragment = (ForemanPackageDetailFragment) getParentFragment();
        }
        scrollView = (ReboundScrollView) view.findViewById(R.id.rebound_scroll);
        initWebView(view);
        Logger.logDebug("onCreateView" + "url" + url);

        if (StringUtils3.isEmpty(url)) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            // The site id is appended with ? or &, depending on whether a query already exists.
            // For example, page becomes page?site_id=12 and page?a=1 becomes page?a=1&site_id=12.
            // A URL that already contains the text site_id anywhere is left unchanged.
            if (!url.contains("site_id")) {
                if (url.contains("?")) {
                    url = String.format("%s&site_id=%s", url, ZxsqApplication.getInstance().getSiteInfo().getSite_id());
                } else {
                    url = String.format("%s?site_id=%s", url, ZxsqApplication.getInstance().getSiteInfo().getSite_id());
                }
            }
            Logger.logError("url-------->" + url);
            webView.loadUrl(url);
            VdsAgent.loadUrl((View) webView, url);
        }
        setupScrollListeners(view);
    }

    private void setupScrollListeners(View view) {
        final View backToTopButton = view.findViewById(R.id.backtotop);
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new BaseClickListener(className, "backtotop") {
            @Override public void handleClick(View v) {
                ListViewHelper.scrollToTop(scrollView);
            }
        });

        // The screen height in pixels is read once here and captured by the listener.
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;

        scrollView.setOnScrollListener(new ReboundScrollView.ScrollListener() {
            @Override
            public void onScrolled(int vScrollY) {
                // The button appears after scrolling more than the scroll view's own height. The
                // prompt below waits for a full screen height.
                if (vScrollY > scrollView.getHeight()) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }

                if (pendingNotify && vScrollY > screenHeight) {
                    pendingNotify = false;
                    if (detailFragment != null) {
                        detailFragment.showOrderPhonePop(className);
                    }
                }
            }
        });

        scrollView.setOnPullListener(new ReboundScrollView.PullListener() {
            @Override
            public void onPullDown() {
                // Pulling down leaves this tab: the foreman parent resets to its details, or else
                // the company activity selects its detail tab. With neither host present, nothing
                // happens.
                if (detailFragment != null) {
                    detailFragment.resetToDetails();
                } else if (getActivity() instanceof CompanyPackageDetailActivity) {
                    ((CompanyPackageDetailActivity) getActivity()).selectDetailTab();
                }
            }

            @Override public void onPullUp() { }
        });
    }

    public void resetScroll() {
        ListViewHelper.scrollToTop(scrollView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {
        LinearLayout webContent = (LinearLayout) view.findViewById(R.id.web_layout);
        // The WebView is built from the application context and added in code, so onDestroyView
        // removes it from its container itself.
        webView = new WebView(ZxsqApplication.getInstance().getApplication());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webContent.addView(webView, layoutParams);
        webView.setFocusable(false);

        loadingView = (DataLoadingLayout) view.findViewById(2131296705);
        // settings is final so onPageFinished can unblock images on the same object.
        final WebSettings settings = webView.getSettings();

        // 启用javascript
        settings.setJavaScriptEnabled(true);
        // 加载图片策略
        settings.setBlockNetworkImage(true);

        // A null or empty default user agent becomes an empty string before the app's suffix is
        // appended.
        String ua = StringUtils3.isEmpty(settings.getUserAgentString()) ? "" : settings.getUserAgentString();
        ua = String.format("%s%s", ua, PageNavigator2.getUserAgent());

        settings.setUserAgentString(ua);
        // Page scripts reach JavaScriptUtil through the global object named HZ_APP_JSSDK.
        webView.addJavascriptInterface(new JavaScriptUtil(getActivity(), "-", webView, null), "HZ_APP_JSSDK");

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hosts are compared case-insensitively with the page currently shown. A null host
                // on either side sends the URL to an external app. Returning true means the
                // WebView never navigates on its own.
                String host = Uri.parse(url).getHost();
                String current = view.getUrl();
                if (host != null && current != null && host.equalsIgnoreCase(Uri.parse(current).getHost())) {
                    webView.loadUrl(url);
                    VdsAgent.loadUrl((View) webView, url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // Failures to start an activity, such as no app handling the URL, are
                        // caught and printed, so the tap does nothing.
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading overlay covers each page load, including same-host links followed
                // later.
                loadingView.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Network images stay blocked from initWebView until the first page finishes, so
                // text loads first.
                settings.setBlockNetworkImage(false);

                loadingView.hide();
            }
        };

        webView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(webView, webChromeClient);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // JavaScript and the client are cleared first so no page callbacks arrive during
            // teardown. The view is then detached from its parent before destroy is called.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebViewClient(null);
            webView.removeAllViewsInLayout();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setFocusable(true);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView.setVisibility(View.GONE);
        }
        super.onDestroyView();
    }
}
