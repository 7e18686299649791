/*
 * An image view that loads its picture only when loadImage is called and drops it in releaseImage.
 * The loaded flag stops a second request and makes release a no-op when nothing is loaded. Every
 * request goes into one CustomViewTarget kept for the view's whole life, so clearing that target
 * affects whichever load it holds.
 */
package com.cylerio.zxsq.widget.imageDisplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 按需加载的图片：设置地址后，滚入可见区域时 {@link #loadImage()}，滚出时 {@link #releaseImage()} 释放内存。
 * Glide 的请求记在自己的 tag 键下，视图的 tag 留给调用方（图片序号）。
 */
public class LoadDisplayImageView extends AppCompatImageView {

    private String url;
    private String sizeSuffix = "";
    private boolean loaded;
    /**
     * Each callback puts the given drawable into the view, so a cleared request shows Glide's
     * placeholder.
     */
    private final CustomViewTarget<LoadDisplayImageView, Drawable> target = new CustomViewTarget<LoadDisplayImageView, Drawable>(this) {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            setImageDrawable(resource);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            setImageDrawable(errorDrawable);
        }

        @Override
        protected void onResourceCleared(Drawable placeholder) {
            setImageDrawable(placeholder);
        }
    };

    public LoadDisplayImageView(Context context) {
        super(context);
    }

    public LoadDisplayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadDisplayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        // A different address releases the old picture first. The same address, including null and
        // null, keeps the current image and the loaded state.
        if (!TextUtils.equals(this.url, url)) {
            releaseImage();
        }
        this.url = url;
    }

    /**
     * @param sizeSuffix 图片地址后加的尺寸参数
     */
    public void setImageWidth(String sizeSuffix) {
        this.sizeSuffix = sizeSuffix == null ? "" : sizeSuffix;
    }

    public void loadImage() {
        // A null or empty address leaves loaded false, so a call after setUrl still loads.
        if (loaded || TextUtils.isEmpty(url)) {
            return;
        }
        loaded = true;
        // The request address is the url with sizeSuffix appended directly. A suffix changed later
        // applies only to the next load.
        Glide.with(getContext()).load(url + sizeSuffix).into(target);
    }

    public void releaseImage() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Clears the request, then empties the view so no old bitmap stays shown.
        Glide.with(getContext()).clear(target);
        setImageDrawable(null);
    }
}
