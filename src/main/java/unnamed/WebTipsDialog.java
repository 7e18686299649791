/*
 * A dialog that shows a message above an embedded web page. onCreate builds the WebView, appends a
 * custom user-agent suffix, cancels loads that hit SSL errors and wires up the close button.
 * onDetachedFromWindow tears the WebView down and clears the field. loadUrl and setMessage do
 * nothing until onCreate has run, because the views are null before then.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.SecretWebView;

public class WebTipsDialog extends Dialog {

    private WebView webView;
    private TextView messageView;
    private TextView closeView;

    public WebTipsDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_web_tips);
        messageView = (TextView) this.findViewById(cn.jzvd.R.id.message);
        closeView = (TextView) this.findViewById(R.id.close);
        // The WebView is built on the application context, so it does not reference the hosting
        // activity.
        webView = new SecretWebView(getContext().getApplicationContext());
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // The suffix is joined to the default agent with no separator; if the default agent is
        // empty, only the suffix is used.
        String originAgent = "";
        if (!StringUtils3.isEmpty(settings.getUserAgentString())) {
            originAgent = settings.getUserAgentString();
        }
        String userAgent = PageNavigator2.getUserAgent();
        settings.setUserAgentString(String.format("%s%s", originAgent, userAgent));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so such pages are never shown.
                handler.cancel();
            }
        });
        // The WebView fills the web_layout container it is added to.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) findViewById(R.id.web_layout)).addView(webView);
        bindCloseListener();

    }

    @Override
    public void onDetachedFromWindow() {
        // Teardown runs in this order: disable JavaScript, detach the client, remove the WebView
        // from its layout, then destroy it. The field is nulled so later loadUrl calls are
        // skipped. Dialog.onCreate runs once per instance, so showing this same dialog again
        // leaves it with no WebView.
        if (null != webView) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebViewClient(null);
            webView.removeAllViewsInLayout();
            ((ViewGroup)findViewById(R.id.web_layout)).removeView(webView);
            webView.setFocusable(true);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDetachedFromWindow();

    }

    private void bindCloseListener() {
        // The listener is given the host context's simple class name and the tag "close"; a click
        // dismisses the dialog.
        closeView.setOnClickListener(new DialogButtonListener(getContext().getClass().getSimpleName(), "close") {
            @Override
            public void handleClick(View v) {
                dismiss();
            }
        });
    }

    public void loadUrl(String url) {
        if (null != webView) {
            webView.loadUrl(url);
            VdsAgent.loadUrl((View) webView, url);
        }
    }

    public void setMessage(String message) {
        if (null != messageView) {
            // A message set before onCreate is dropped, because messageView is still null.
            TextBinder.bindText(messageView, message);
        }
    }


}
