/*
 * Reports pull gestures at the top edge and hands moves at the bottom edge to an embedded
 * ListView. Both touch paths track raw screen Y. onInterceptTouchEvent records the down and last
 * positions. While scrollY is at or below zero, each move calls the touch listener's onPull:
 * interception passes a per-move delta, and onTouchEvent passes a capped distance from the down
 * point. ACTION_UP calls onTouchUp, and every scroll change is forwarded to the scroll listener.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * MyScrollView 是一个自定义的 ScrollView，在滚动到顶部时回调下拉拉伸距离。
 *
 * 此类扩展了 ScrollView，通过重写 `onInterceptTouchEvent` 和 `onTouchEvent` 方法来拦截触摸事件，并根据滚动条位置决定是否允许拖动。
 * 它还包含了一个 `ListView` 支持，在滚动到底部时根据 ListView 的位置决定是否处理事件，并通过提供监听器对滚动和触摸事件进行回调。
 *
 */
public class MyScrollView extends ScrollView {
    /**
     * Caps only the distance that onTouchEvent passes to onPull; the intercept path passes the
     * unclamped per-move delta.
     */
    private int maxScrollHeight = 200;// 拉伸最大高度
    private ListView listView;
    private int lastRawY;
    /**
     * Start of the current gesture; onTouchEvent measures the pull from this point.
     */
    private int downRawY;
    private ScrollListener scrollListener;
    private ScrollTouchListener touchListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionCode = ev.getAction();
        int rawY = (int) ev.getRawY();
        int rawX = (int) ev.getRawX();

        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = rawY;
                downRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                if(touchListener != null){
                   touchListener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = rawY - lastRawY;
                lastRawY = rawY;

                // At the top the move is reported, but it still goes to the default intercept
                // below.
                if (getScrollY() <= 0) {
                    if(touchListener != null){
                        touchListener.onPull(rawX,deltaY);
                    }
                } else if (getChildAt(0).getMeasuredHeight() <= this.getHeight() + getScrollY()) {
                    // The bottom is reached when, for example, the child is 1500 tall, the view is
                    // 1000 and scrollY is 500. An upward move (deltaY below zero) is never
                    // intercepted, so the child keeps it.
                    if(deltaY < 0){
                        return false;
                    }
                    if(listView != null){
                        View v = listView.getChildAt(0);
                        if(v == null){
                            return super.onInterceptTouchEvent(ev);
                        }else{
                            // With a ListView set, the move is intercepted only while the list
                            // shows its first item flush at its top. A list with no children
                            // leaves the decision to ScrollView.
                            if(listView.getFirstVisiblePosition() == 0 && v.getTop() == 0){//顶部滑动出现拉伸
                                return super.onInterceptTouchEvent(ev);
                            }else {
                                return false;
                            }
                        }
                    }
                    return super.onInterceptTouchEvent(ev);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        int actionCode = evt.getAction();
        int rawY = (int) evt.getRawY();
        int rawX = (int) evt.getRawX();

        switch (actionCode) {
            case MotionEvent.ACTION_DOWN://触碰屏幕
                // Only downRawY is set here; lastRawY comes from onInterceptTouchEvent, which
                // receives ACTION_DOWN first.
                downRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                if(touchListener != null){
                    touchListener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = rawY - lastRawY;
                lastRawY = rawY;
                if (getScrollY() <= 0) {
                    int dx = rawY - downRawY;//dx > 0 down 距离拉伸最大距离不能超过
                    // The distance from the down point is capped: with downRawY 300, rawY 650 and
                    // the default cap 200, onPull gets 200. Upward moves give negative values,
                    // which are not capped.
                    if(dx > maxScrollHeight){
                        dx = maxScrollHeight;
                    }
                    if(touchListener != null){
                        touchListener.onPull(rawX,dx);
                    }
                } else if (getChildAt(0).getMeasuredHeight() <= this.getHeight() + getScrollY()) {
                    if(deltaY < 0){
                        return false;
                    }
                    if(listView != null){
                        View v = listView.getChildAt(0);
                        if(v == null){
                            return super.onTouchEvent(evt);
                        }else{
                            if(listView.getFirstVisiblePosition() == 0 && v.getTop() == 0){//顶部滑动出现拉伸
                                return super.onTouchEvent(evt);
                            }else {
                                return false;
                            }
                        }
                    }
                    return super.onTouchEvent(evt);
                }
                break;
        }
        return super.onTouchEvent(evt);
    }

    public int getMcrollHeight() {
        return maxScrollHeight;
    }
    /**
     * No range check is applied; the value affects only the cap in onTouchEvent.
     */
    public void setMcrollHeight(int mcrollHeight) {
        this.maxScrollHeight = mcrollHeight;
    }

    public ListView getListView() {
        return listView;
    }
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public ScrollTouchListener getOnTouchListener() {
        return touchListener;
    }
    /**
     * Overloads View.setOnTouchListener with a different parameter type, so it stores the pull
     * listener without replacing any View.OnTouchListener.
     */
    public void setOnTouchListener(ScrollTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    public void setOnScrollListener(ScrollListener scrollListener){
        this .scrollListener = scrollListener;
    }


    public interface ScrollListener {
        void onScrolled(int scrollY);
    }
    public interface ScrollTouchListener{
        void onTouchUp();
        void onPull(int x,int dx);
    }
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
        // Called after super, with only the new vertical offset.
        if(scrollListener != null){
            scrollListener.onScrolled(scrollY);
        }
    }
}
