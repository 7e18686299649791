/*
 * An ImageView that center-crops an image loaded by URL through GlideUtils, with a placeholder
 * plus corner and border options. It keeps the last URL, loads it again each time the view is
 * attached, and clears the bitmap on detach. An optional type string is appended to the URL at
 * load time.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cylerio.hz.R;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;

public class CustomImageView extends ImageView {
    private String imageUrl;
    private String type;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CustomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void onAttachedToWindow() {
        // Loads the stored URL again, so a detached and reattached view gets its image back.
        setImageUrl(imageUrl);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        setImageBitmap(null);
        super.onDetachedFromWindow();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // A non-null type is appended as is: "a.jpg" with "?x" loads "a.jpg?x". setType must
        // therefore come before setImageUrl.
        GlideUtils.loadImage(this, this, type == null ? imageUrl : imageUrl + type, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
    }

    /**
     * 图片地址后缀（七牛裁剪参数），在setImageUrl时拼接到地址后
     */
    public void setType(String type) {
        this.type = type;
    }

}
