/*
 * Cycles one adapter-made child view through the adapter's items. setAdapter creates the view and
 * binds it to item 0, and start schedules switchTask. Each run rebinds the same view to the next
 * item, slides it up from one view height below, notifies the listener and posts itself again GAP
 * later. stop is also called by setAdapter and on detach, and clears the running flag and the
 * pending callback, so start must be called again after a new adapter is set.
 */
package com.cylerio.common.widget.verticalbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.BannerAdapter2;

/**
 * 垂直轮播：每隔几秒把下一条内容从下方滚入，切换后通知 OnSwitchItemListener
 */
public class VerticalBannerView extends LinearLayout {

    public interface OnSwitchItemListener {
        void onSwitchItem(int position);
    }

    private static final long GAP = 3000L;
    private static final long ANIM_DURATION = 300L;

    private BannerAdapter2 adapter;
    private OnSwitchItemListener switchItemListener;
    private View itemView;
    private int position;
    private boolean running;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // Ends the cycle without posting again when stopped, or when fewer than two items
            // remain.
            if (!running || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            // Wraps to the first item: with 3 items, position 2 becomes 0.
            position = (position + 1) % adapter.getCount();
            showItem(position);
            // The view starts one full height below its place and animates back to 0 over
            // ANIM_DURATION, so the new item appears to rise in.
            itemView.setTranslationY(itemView.getHeight());
            itemView.animate().translationY(0).setDuration(ANIM_DURATION).start();
            if (switchItemListener != null) {
                switchItemListener.onSwitchItem(position);
            }
            postDelayed(this, GAP);
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public BannerAdapter2 getAdapter() {
        return adapter;
    }

    @SuppressWarnings("rawtypes")
    public void setAdapter(BannerAdapter2 adapter) {
        stop();
        this.adapter = adapter;
        removeAllViews();
        position = 0;
        itemView = null;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        itemView = adapter.createView(this);
        addView(itemView);
        showItem(0);
    }

    @SuppressWarnings("unchecked")
    private void showItem(int index) {
        adapter.bindView(itemView, adapter.getItem(index));
    }

    public void setOnSwitchItemListener(OnSwitchItemListener listener) {
        this.switchItemListener = listener;
    }

    public void start() {
        // Repeat calls are ignored while running, and a banner with zero or one item never starts.
        if (running || adapter == null || adapter.getCount() <= 1) {
            return;
        }
        running = true;
        postDelayed(switchTask, GAP);
    }

    public void stop() {
        running = false;
        removeCallbacks(switchTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
