/*
 * Shows a bottom-styled dialog with a title and a close button whose body is either a web page or
 * scrollable plain text. The constructor inflates the layout and sizes the window from the screen
 * width. setMessage clears the message container and refills it, building a web view when the
 * message starts with "http" and a text view otherwise. Any web view is torn down through
 * destroyWebView both before new content is shown and when the dialog is detached from its window,
 * so at most one web view is held at a time.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.cylerio.hz.R
import com.cylerio.zxsq.widget.SecretWebView

class TipsDialog3(context: Context, private val title: String) : Dialog(context, R.style.DialogBottomPop) {
    /**
     * Set only while a URL message is shown; null otherwise.
     */
    private var webView: SecretWebView? = null
    private var textView: TextView? = null

    init {
        setContentView(R.layout.dialog_common_new_tips)
        window.decorView
        val params = window.attributes
        val resource = context.resources
        // Both dimensions derive from the screen width: a 750 px wide screen gives a 590 x 850 px
        // window.
        params.width = (resource.displayMetrics.widthPixels * 59f / 75f).toInt()
        params.height = (resource.displayMetrics.widthPixels * 85f / 75f).toInt()
        window.attributes = params
        // This local shadows the textView field; the field only holds the body text view built by
        // setMessage.
        val textView = findViewById<TextView>(R.id.tv_title)
        textView.text = title
        val flClose = findViewById<FrameLayout>(R.id.fl_close)
        flClose.setOnClickListener { dismiss() }
    }

    fun setMessage(message: String?) {
        val layout = findViewById<LinearLayout>(R.id.pll_msg_layout)
        // Clearing first means repeated calls replace rather than stack content, and an earlier
        // web view is destroyed before a new one is made.
        destroyWebView()
        layout?.removeAllViews()
        // A null message takes the text branch and ends up as empty text.
        if (message != null && message.startsWith("http")) {
            webView = SecretWebView(context)
            val webSettings = webView?.settings
            webSettings?.defaultTextEncodingName = "utf-8"
            // Appends the suffix from PageNavigator2 to the WebView's default agent, treating a
            // blank default as empty.
            val userAgent = (if (StringUtils3.isNullOrBlank(webSettings?.userAgentString)) "" else webSettings?.userAgentString) + PageNavigator2.getUserAgent()
            webSettings?.userAgentString = String.format("%s", userAgent)
            val resource = webView?.resources
            webView?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            webView?.overScrollMode = View.OVER_SCROLL_NEVER
            webView?.webViewClient = object : WebViewClient() {
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                    // Any certificate error cancels the load instead of proceeding.
                    handler.cancel()
                }
            }
            // Padding of 15 dp on left, top and right and none at the bottom; it becomes 0 if
            // resources are null.
            layout?.setPadding((15f * (resource?.displayMetrics?.density
                    ?: 0f)).toInt(), (15f * (resource?.displayMetrics?.density ?: 0f)).toInt(), (15f * (resource?.displayMetrics?.density
                    ?: 0f)).toInt(), 0)
            layout?.addView(webView)
            webView?.loadUrl(message)
        } else {
            val scrollView = ScrollView(context)
            scrollView.overScrollMode = View.OVER_SCROLL_NEVER
            scrollView.isFillViewport = true
            val resource = scrollView.resources
            scrollView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            textView = TextView(context)
            // Adds 5 px of extra line spacing with multiplier 1; the size of 14 below is in sp.
            textView?.setLineSpacing(5f, 1f)
            textView?.setTextColor(scrollView.resources.getColor(R.color.color_333333))
            textView?.text = message
            textView?.textSize = 14f
            textView?.setPadding((15f * (resource?.displayMetrics?.density
                    ?: 0f)).toInt(), (15f * (resource?.displayMetrics?.density ?: 0f)).toInt(), (15f * (resource?.displayMetrics?.density
                    ?: 0f)).toInt(), 0)
            scrollView.addView(textView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            layout?.addView(scrollView)
        }
    }

    override fun onDetachedFromWindow() {
        destroyWebView()
        super.onDetachedFromWindow()
    }

    private fun destroyWebView() {
        // Nulling the field at the end makes later calls, such as the one from
        // onDetachedFromWindow, do nothing.
        if (webView != null) {
            val webSettings = webView?.settings
            webSettings?.javaScriptEnabled = false
            webView?.webViewClient = null
            webView?.removeAllViewsInLayout()
            val layout = findViewById<LinearLayout>(R.id.pll_msg_layout)
            // Removed from the container before destroy so the layout no longer holds the
            // destroyed view.
            layout?.removeView(webView)
            webView?.isFocusable = true
            webView?.tag = null
            webView?.clearHistory()
            webView?.destroy()
            webView = null
        }
    }
}
