/*
 * A dialog with a tip line and a content area holding either a web page or scrollable text, chosen
 * by whether the content starts with "http". setContent rebuilds the content area on each call. A
 * web view it creates is kept in webView and torn down by releaseWebView, which runs before new
 * content, on dismiss, and when the window detaches. The colour setters only affect views that
 * exist at the time of the call.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.support.annotation.ColorRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.SecretWebView;

public class PayTipsDialog extends Dialog {
    private String className;
    private TextView tipsView;
    private SecretWebView webView;
    private TextView contentText;
    private TextView closeButton;
    private LinearLayout contentContainer;

    public PayTipsDialog(Context ctx) {
        super(ctx, R.style.MyDialogStyle);
        // The context's simple class name, passed to BaseClickListener for the close button.
        className = ctx.getClass().getSimpleName();
        setContentView(R.layout.dialog_layout_pay_tips);

        contentContainer = (LinearLayout) findViewById(R.id.ll_content_container);
        tipsView = (TextView) findViewById(cn.jzvd.R.id.message);
        closeButton = (TextView) findViewById(R.id.tv_dailog_close);

        initListeners();
    }

    private void initListeners() {
        closeButton.setOnClickListener(new BaseClickListener(className, "close") {
            @Override
            public void handleClick(View v) {
                dismiss();

            }
        });

        // Releasing on dismiss means a dialog shown again later has no web view, so setContent
        // must be called again to reload the page.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseWebView();
            }
        });
    }

    /**
     * A second release point for when the window goes away without a dismiss; releaseWebView does
     * nothing once webView is null.
     */
    @Override
    public void onDetachedFromWindow() {
        releaseWebView();
        super.onDetachedFromWindow();
    }

    public void setContent(String content) {
        // Old content is dropped first, so each call leaves exactly one child in the container.
        releaseWebView();
        contentContainer.removeAllViews();
        // Null content falls to the text branch and shows as empty text.
        if (content != null && content.startsWith("http")) {
            webView = new SecretWebView(getContext());
            WebSettings ws = webView.getSettings();
            ws.setDefaultTextEncodingName("utf-8");
            // Appends the value from PageNavigator2.getUserAgent() to the web view's default user
            // agent, or uses it alone if the default is empty.
            ws.setUserAgentString(String.format("%s%s",
                    StringUtils3.isEmpty(ws.getUserAgentString()) ? "" : ws.getUserAgentString(), PageNavigator2.getUserAgent()));
            final DisplayMetrics dm = webView.getResources().getDisplayMetrics();
            // The height is the screen height divided by 3.5, minus 10dp: 1920px at density 3
            // gives 548 - 30 = 518px. The text branch uses the same height.
            webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels / 3.5) - (int) (10 * dm.density)));
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load rather than proceeding.
                    handler.cancel();
                }
            });

            // Padding in dp (20 left, 15 right, 10 bottom) goes on the container in the web
            // branch; the text branch pads the TextView instead.
            contentContainer.setPadding((int) (20 * dm.density), 0, (int) (15 * dm.density), (int) (10*dm.density));
            contentContainer.addView(webView);
            webView.loadUrl(content);
            VdsAgent.loadUrl((View) webView,content);
        } else {
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            final DisplayMetrics dm = scrollView.getResources().getDisplayMetrics();
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels / 3.5) - (int) (10 * dm.density)));
            contentText = new TextView(getContext());
            // Adds 5px between lines with a multiplier of 1; the text size below is 14sp.
            contentText.setLineSpacing(5 * 1, 1);
            contentText.setTextColor(scrollView.getResources().getColor(R.color.color_333333));
            contentText.setText(content);
            contentText.setTextSize(14);
            contentText.setPadding((int) (20 * dm.density), 0, (int) (20 * dm.density), (int) (10*dm.density));
            // The layout params are match parent wide and wrap content high. The text
            // grows vertically and the ScrollView scrolls it.
            scrollView.addView(contentText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            contentContainer.addView(scrollView);
        }
    }

    /**
     * A null or empty tip hides the tip view with GONE; otherwise ViewStyleUtils.bindText writes
     * it.
     */
    public void setTipText(String tipText) {
        if(tipsView != null) {
            if(!StringUtils3.isEmpty(tipText)) {
                ViewStyleUtils.bindText(tipsView, tipText);
            } else {
                tipsView.setVisibility(View.GONE);
            }
        }
    }

    public void setTipColor(@ColorRes int colorId) {
        if(tipsView != null) {
            tipsView.setTextColor(getContext().getResources().getColor(colorId));
        }
    }

    /**
     * contentText exists only after setContent has taken the text branch, so before that this does
     * nothing.
     */
    public void setContentColor(@ColorRes int colorId) {
        if(contentText != null) {
            contentText.setTextColor(getContext().getResources().getColor(colorId));
        }
    }

    /**
     * JavaScript is turned off and the client removed before the view is detached and destroyed,
     * and webView is nulled so later calls skip this block.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebViewClient(null);
            webView.removeAllViewsInLayout();
            contentContainer.removeView(webView);
            webView.setFocusable(true);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }
}
