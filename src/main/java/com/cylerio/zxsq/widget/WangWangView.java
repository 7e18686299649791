/*
 * Shows a draggable floating icon inside a RelativeLayout, plus two popups tied to it. Touch
 * events go to a ViewDragHelper. It lets the user drag the icon within the root layout, and on
 * release it snaps the icon to the nearer side edge and plays a shake animation, with
 * computeScroll driving the settle frames. A tap on the icon, and the shown, dismissed and
 * look-more events of the full-screen tips popup, are reported through the WangWangClickListener
 * given to setOnWangWangClickListener. The icon is hidden while the tips popup is up and made
 * visible again when it closes, and showHint shows a short-lived bubble above the icon.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;

import unnamed.DisplayUtils;

public class WangWangView extends RelativeLayout implements View.OnClickListener {

    private ImageView wangWangIcon;
    private View contentView;
    private WangWangClickListener clickListener;
    private PopupWindow hintPopup;
    /**
     * Time in ms of the last showTips call that got past the throttle. It stays 0 until then, so
     * the first call always passes.
     */
    private long lastTipsTime;
    private PopupWindow tipsPopup;
    private RelativeLayout rootLayout;
    /**
     * Created in initView, which both constructors run before any touch or computeScroll can reach
     * it.
     */
    private ViewDragHelper dragHelper;

    public WangWangView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WangWangView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while a settle started in onViewReleased is still moving
        // the icon. invalidate asks for another frame, which calls computeScroll again until the
        // icon reaches its edge.
        if (this.dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the drag helper take the gesture away from the children once it sees a drag, so a
        // touch that starts on the clickable icon can still move it.
        return this.dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the drag helper, which moves the captured child; the return value
        // still comes from RelativeLayout.
        this.dragHelper.processTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        // Clicks are forwarded only when they come from the icon and only when a listener has been
        // set.
        if (view == wangWangIcon && clickListener != null) {
            clickListener.onWangWangClick(view);
        }
    }

    /**
     * Shows content and lookMoreStr in a full-screen popup anchored at the bottom of this view.
     * Calls less than 2000 ms after the last accepted one, or while the popup is still showing,
     * are dropped. For example, if a call is accepted at 10000 ms, a call at 11500 returns, and
     * one at 12000 goes ahead if the popup has closed.
     */
    public void showTips(String content, String lookMoreStr, boolean isPayFor) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTipsTime < 2000 || (tipsPopup != null && tipsPopup.isShowing())) {
            return;
        }
        lastTipsTime = currentTime;
        // Hides the floating icon while the tips show; the dismiss listener below shows it again.
        setImageVisibility(INVISIBLE);
        final View tipsView = LayoutInflater.from(getContext()).inflate(R.layout.tips_right_layout, null);
        TextView tvContent = (TextView) tipsView.findViewById(R.id.tv_tips_content);
        final ImageView imgWangWang = (ImageView) tipsView.findViewById(R.id.img_wang_wang_tips);
        TextView tvLookMore = (TextView) tipsView.findViewById(R.id.tips_look_more);
        // Tapping anywhere on the tips layout closes the popup.
        tipsView.findViewById(R.id.wang_wang_tips_layout).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                tipsPopup.dismiss();
            }
        });
        // The cast needs the tips image's parent in the layout to be a RelativeLayout. isPayFor
        // gives the image a 97 dp bottom margin, otherwise it gets 147 dp.
        LayoutParams layoutParams = (LayoutParams) imgWangWang.getLayoutParams();
        if (isPayFor) {
            layoutParams.bottomMargin = DisplayUtils.dipToPx(getContext(), 97);
        } else {
            layoutParams.bottomMargin = DisplayUtils.dipToPx(getContext(), 147);
        }
        imgWangWang.setLayoutParams(layoutParams);
        tvContent.setText(content);
        tvLookMore.setText(lookMoreStr);
        // The popup is focusable, fills its anchor window in both directions, and uses a
        // half-transparent black background (alpha 0x7F).
        tipsPopup = new TipsPopupWindow(tipsView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        tipsPopup.setBackgroundDrawable(new ColorDrawable(0x7F000000));
        tipsPopup.setTouchable(true);
        // Outside touches do not dismiss it; the handlers set on its own views close it.
        tipsPopup.setOutsideTouchable(false);
        tipsPopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(tipsPopup,this, Gravity.BOTTOM, 0, 0);
        // Set once the popup is up, so it runs on every later dismissal, whatever triggers it. It
        // restores the icon first, then tells the listener.
        tipsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setImageVisibility(VISIBLE);
                if (clickListener != null) {
                    clickListener.onTipsDismissed();
                }
            }
        });
        // onTipsShown fires only after the popup is on screen and its dismiss handling is in
        // place.
        if (clickListener != null) {
            clickListener.onTipsShown();
        }
        View ivTipsCancel = tipsView.findViewById(R.id.img_tips_close);
        ivTipsCancel.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this,view);
                tipsPopup.dismiss();
            }
        });
        // The listener is told before dismiss is called, so onLookMoreClick always comes before
        // onTipsDismissed.
        View layoutTipsLookMore = tipsView.findViewById(R.id.layout_tips_look_more);
        layoutTipsLookMore.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this,view);
                if (clickListener != null) {
                    clickListener.onLookMoreClick();
                }
                tipsPopup.dismiss();
            }
        });
    }

    /**
     * Shows hint bubble from tip_hint_right_layout on a transparent background, full width and as
     * tall as its content, then closes it 2000 ms later. Its top-left is placed at the icon's
     * screen x and 40 dp above the icon's top, so the icon must already be laid out for
     * getLocationOnScreen to give its real position.
     */
    public void showHint() {
        setImageVisibility(VISIBLE);
        View wangWangTipsView = LayoutInflater.from(getContext()).inflate(R.layout.tip_hint_right_layout, null);
        hintPopup = new PopupWindow(wangWangTipsView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        hintPopup.setTouchable(true);
        // 获取图标在屏幕中的位置
        int[] viewLocation = new int[2];
        wangWangIcon.getLocationOnScreen(viewLocation);
        hintPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int locationX = viewLocation[0];
        int locationY = viewLocation[1] - DisplayUtils.dipToPx(getContext(), 40);
        hintPopup.showAtLocation(wangWangIcon, Gravity.NO_GRAVITY, locationX, locationY);
        VdsAgent.showAtLocation(hintPopup,wangWangIcon, Gravity.NO_GRAVITY, locationX, locationY);
        // 消失时间
        wangWangTipsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hintPopup != null && hintPopup.isShowing()) {
                    hintPopup.dismiss();
                }
            }
        }, 2000);
    }

    public void setImageVisibility(int status) {
        wangWangIcon.setVisibility(status);
    }

    /**
     * PopupWindow that registers itself as its own key listener when built. onKey returns true
     * only for the back key, for both its down and up events, reporting it as handled, and false
     * for every other key.
     */
    class TipsPopupWindow extends PopupWindow implements View.OnKeyListener {
        public TipsPopupWindow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
            setOnKeyListener(this);
        }

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    /**
     * Host callbacks. onTipsDismissed fires for any dismissal of the tips popup, including the one
     * that follows onLookMoreClick.
     */
    public interface WangWangClickListener {
        void onWangWangClick(View v);

        void onTipsShown();

        void onTipsDismissed();

        void onLookMoreClick();
    }

    public void setOnWangWangClickListener(WangWangClickListener wangWangClickListener) {
        clickListener = wangWangClickListener;
    }

    /**
     * Inflates wang_wang_view_layout into this view, then wires the icon click and a drag helper
     * on root_layout. Both views must exist in that layout, or the lookups below give null.
     */
    private void initView() {
        contentView = View.inflate(getContext(), R.layout.wang_wang_view_layout, this);
        wangWangIcon = (ImageView) contentView.findViewById(R.id.img_wang_wang);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root_layout);
        wangWangIcon.setOnClickListener(this);
        dragHelper = ViewDragHelper.create(rootLayout, 1.0F, new ViewDragHelper
                .Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child of the root layout can be captured, not only the icon, but only the
                // icon snaps and shakes on release.
                return true;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range tells the helper the child can move on this axis, which lets it
                // take over drags that begin on the clickable icon.
                return rootLayout.getMeasuredWidth() - child.getMeasuredWidth();

            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return rootLayout.getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the child between the left padding and the same distance from the right
                // edge; the right padding is not used. With a 1080 px root, a 150 px child and 0
                // padding, the left edge stays within 0..930.
                final int leftBound = rootLayout.getPaddingLeft();
                final int rightBound = rootLayout.getWidth() - child.getWidth() - leftBound;

                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The lower limit mirrors the top padding and also stays 50 dp above the bottom
                // edge.
                final int topBound = rootLayout.getPaddingTop();
                final int bottomBound = rootLayout.getHeight() - child.getHeight() - topBound -
                        DisplayUtils.dipToPx(getContext(), 50);

                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Snaps horizontally to the nearer side and keeps the drop height. For example, a
                // 150 px icon at left 500 in a 1080 px root has its center at 575, which is past
                // 540, so it settles at 1080 - 150 - 0 = 930. invalidate starts the computeScroll
                // loop.
                if (releasedChild == wangWangIcon) {
                    int centerX = releasedChild.getLeft() + releasedChild.getWidth() / 2;
                    int rootLayoutCenterX = rootLayout.getWidth() / 2;
                    if (centerX > rootLayoutCenterX) {
                        dragHelper.settleCapturedViewAt(rootLayout.getWidth() - releasedChild.getWidth() -
                                rootLayout.getPaddingLeft(), releasedChild.getTop());
                        invalidate();
                    } else {
                        dragHelper.settleCapturedViewAt(rootLayout.getPaddingLeft(),
                                releasedChild.getTop());
                        invalidate();
                    }
                    // The shake starts at release, while the settle is still moving the icon.
                    shakeView(releasedChild);
                }
            }
        });
    }

    /**
     * Plays anim_shake on the given view, replacing any animation already running on it.
     */
    private void shakeView(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_shake));
    }
}
