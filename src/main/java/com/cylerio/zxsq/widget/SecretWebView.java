package com.cylerio.zxsq.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.PageNavigator2;

/**
 * WebView whose scroll changes are passed to two optional listeners, one getting per-call deltas
 * and one getting the absolute vertical offset.
 */
public class SecretWebView extends WebView{

	public SecretWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    public SecretWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SecretWebView(Context context) {
        super(context);
    }
    /**
     * 加载秘密
     * @param secretUrl
     * @param isSetParams 是否拼接公共参数
     */
    public void loadSecretUrl(String secretUrl ,boolean isSetParams){
    	// Common parameters are appended only when isSetParams is true; otherwise the URL is
    	// loaded exactly as given.
    	if(isSetParams){
    		String url = PageNavigator2.appendCommonParams(secretUrl);
    		loadUrl(url);
    		// VdsAgent is told the same URL that was loaded, so with isSetParams true it sees the
    		// URL with parameters appended.
    		VdsAgent.loadUrl((View) this, url);
    	}else {
    		loadUrl(secretUrl);
    		VdsAgent.loadUrl((View) this, secretUrl);
    	}
    }
    /**
     * Loads a link on pageUrl's host here, with the common parameters; a link to any other host
     * opens outside the app, away from the pages' JS bridge.
     */
    public void loadSecretUrlOnHost(String url, String pageUrl) {
        String host = Uri.parse(url).getHost();
        if (host != null && pageUrl != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
            loadSecretUrl(url, true);
        } else {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    @Override  
    protected void onScrollChanged(final int newX, final int newY, final int oldX, final int oldY) {  
        super.onScrollChanged(newX, newY, oldX, oldY);  
        // Deltas are new minus old, so scrolling from y=100 to y=140 reports 0 and 40; either
        // listener may be null and is then skipped.
        if (scrollChangedCallback != null) {  
            scrollChangedCallback.onScrollChanged(newX - oldX, newY - oldY);  
        }
        if(scrollListener != null)
        	scrollListener.onScrolled(newY);
    }  
  
      
    public interface ScrollChangedListener {  
        /** 
         * Called when scrolling changes 
         * @param scrollX Horizontal scroll change since the last call. 
         * @param scrollY Vertical scroll change since the last call. 
         */  
        void onScrollChanged(int scrollX, int scrollY);  
    }  
  
    private ScrollChangedListener scrollChangedCallback;  
      
    public ScrollChangedListener getOnScrollChangedCallback() {  
        return scrollChangedCallback;  
    }  
  
    /** 
     * Set the callback to be invoked when this view scrolls. 
     */  
    public void setOnScrollChangedCallback(final ScrollChangedListener callback) {  
        scrollChangedCallback = callback;  
    }
    private MyScrollView.ScrollListener scrollListener;
	public MyScrollView.ScrollListener getOnScrollListener() {
		return scrollListener;
	}

	public void setOnScrollListener(MyScrollView.ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
