// Stand-in for LikeButton (not served): a toggle view; a tap flips the liked state (shown as the selected state) and tells the OnLikeListener.
// Like the library with no like/unlike drawable set, it shows one icon, here a plain dot: red when liked, grey when not.
package com.like;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout implements View.OnClickListener {
    private boolean liked;
    private OnLikeListener likeListener;
    private final ImageView icon;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size, Gravity.CENTER));
        showIcon();
        setOnClickListener(this);
    }

    private void showIcon() {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(liked ? 0xFFE94F4F : 0xFFBBBBBB);
        icon.setImageDrawable(dot);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        likeListener = listener;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean status) {
        liked = status;
        setSelected(liked);
        showIcon();
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.onLiked(this);
            } else {
                likeListener.onUnliked(this);
            }
        }
    }
}
