/*
 * Turns touch input into pixel deltas for a TouchScrollerListener, and animates fling and
 * programmatic scrolls with a Scroller that a Handler polls. Subclasses choose the axis through
 * the abstract position methods. A drag reports its deltas straight from onTouchEvent. A fling or
 * scroll() starts the Scroller and posts MSG_SCROLL. Each handler pass reports the movement since
 * the last pass and posts itself again until the Scroller finishes. The end of a MSG_SCROLL run
 * calls onJustify and starts a MSG_JUSTIFY run, and the end of that calls onScrollEnd. isScrolling
 * keeps onScrollStart and onScrollEnd to one call each per scroll.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 允许 基于触摸 的滚动 ：支持快速fling，以及基于距离 的滚动
 *
 */
public abstract class TouchScroller {


    /**
     * 回调接口，用于从滚动器（scrolling）接收数据。
     *
     */
    public interface TouchScrollerListener {
        /**
         * 触摸时 调用
         */
        void onTouchDown();

        /**
         * 触摸抬起且滚动已结束时 调用
         */
        void onTouchUp();

        /**
         * 当前位置更改后 调用
         *
         * @param delta 位置的变化量
         */
        void onScrolled(int delta);

        /**
         * 开始滚动时 调用
         */
        void onScrollStart();

        /**
         * 滚动结束时 调用
         */
        void onScrollEnd();

        /**
         * 开始调整位置时 调用
         */
        void onJustify();
    }

    /**
     * 滚动类
     */
    protected Scroller scroller;

    /**
     * Kept so that setInterpolator can build a new Scroller.
     */
    private Context context;

    /**
     * 滚动器监听
     */
    private TouchScrollerListener listener;

    /**
     * 上次滚动的位置
     */
    private int lastScrollPos;

    /**
     * 上次触摸的位置
     */
    private float lastTouchY;

    /**
     * 是否处于滚动的标志
     */
    private boolean isScrolling;

    /**
     * 滑动事件的手势
     */
    private GestureDetector gestureDetector;

    /**
     * 动画平滑更新
     */
    private final int MSG_SCROLL = 0;

    /**
     * 调整位置
     */
    private final int MSG_JUSTIFY = 1;

    /**
     * 消息处理
     */
    private Handler handler = new Handler() {

        // A Handler built without a Looper attaches to the looper of the thread that creates it,
        // so the object has to be built on a looper thread.
        public void handleMessage(Message message) {

            scroller.computeScrollOffset();
            int currPos = getCurrentPosition();
            // The delta is the previous position minus the current one. For example, last 0 and
            // current 30 gives -30, so the sign is the opposite of the Scroller's movement.
            int delta = lastScrollPos - currPos;
            lastScrollPos = currPos;

            if (delta != 0) {
                listener.onScrolled(delta);
            }

            // Within one pixel of the target, the animation is stopped so it does not keep polling
            // for sub-pixel steps.
            if (Math.abs(currPos - getFinalPosition()) < 1) {
                scroller.forceFinished(true);
            }

            // While the Scroller is running, the same message kind is posted again. Once it
            // finishes, a MSG_SCROLL run moves on to justification and a MSG_JUSTIFY run ends the
            // scroll.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(message.what);
            } else if (message.what == MSG_SCROLL) {
                finishScrolling();
            } else {
                endScroll();
            }
        }
    };


    /**
     * 构建新的触摸滚动器
     *
     * @param context 上下文
     * @param listener 滚动监听函数，取得滚动事件
     */
    public TouchScroller(Context context, TouchScrollerListener listener) {

        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        // The fling starts at 0, so the last position is reset to 0 to measure the
                        // first handler delta from the same origin.
                        lastScrollPos = 0;
                        fling(lastScrollPos, (int) velocityX, (int) velocityY);
                        sendMessage(MSG_SCROLL);
                        return true;
                    }

                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        // The gesture detector consumes drag events but does nothing with them;
                        // ACTION_MOVE in onTouchEvent reports the drag movement.
                        return true;
                    }
                });

        // Long press is turned off so that holding a finger still does not start a long-press
        // gesture.
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * @param interpolator 使用插值的滚动器
     */
    public void setInterpolator(Interpolator interpolator) {
        // The old animation is stopped before the Scroller is replaced, so nothing keeps running
        // on the Scroller that is thrown away.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }



    /**
     * @param distance 要滚动的像素数字
     * @param time 滚动的时间量（毫秒，为0时使用400）
     */
    public void scroll(int distance, int time) {
        // For example, time 0 runs the scroll for 400 ms. Any animation already running is stopped
        // first so the new one starts from 0.
        scroller.forceFinished(true);


        lastScrollPos = 0;
        startScroll(distance, time != 0 ? time : 400);
        sendMessage(MSG_SCROLL);
        beginScroll();
    }

    /**
     * 停止滚动
     */
    public void stopScrolling(){
        // Pending messages are left queued. The next handler pass sees the Scroller finished and
        // goes on to justify or end.
        scroller.forceFinished(true);
        
    }

    /**
     * @param event 要处理的触摸事件
     * @return 始终返回 true
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //按下，记录位置，停止滚动并清除消息
            case MotionEvent.ACTION_DOWN:
                // A touch down stops any animation and drops queued messages, so the finger takes
                // over from the current position.
                lastTouchY = getTouchPosition(event);
                scroller.forceFinished(true);
                clearMessages();
                listener.onTouchDown();
                break;
            //抬起，若滚动已结束则通知
            case MotionEvent.ACTION_UP:
                // onTouchUp fires only if no animation is running at the moment the finger lifts.
                if (scroller.isFinished()) {
                    listener.onTouchUp();
                }
                break;
            //移动鼠标，如果距离变化，执行滚动操作。继续记录
            case MotionEvent.ACTION_MOVE:
                // The cast truncates, and lastTouchY moves only when a whole pixel is reported.
                // For example, two 0.6 px moves give 0 and then 1, so fractional movement is not
                // lost.
                int delta = (int)(getTouchPosition(event) - lastTouchY);
                if (delta != 0) {
                    beginScroll();
                    listener.onScrolled(delta);
                    lastTouchY = getTouchPosition(event);
                }
                break;
            default:
                break;
        }
        // A fling makes the detector return true, and its animation ends by justifying. Any other
        // lift starts justification here.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        return true;
    }

    /**
     * @param messageID 要发送的消息
     */
    private void sendMessage(int messageID) {
        // Clearing first keeps at most one message of either kind in the queue.
        clearMessages();
        handler.sendEmptyMessage(messageID);
    }

    /**
     * 清除消息
     */
    private void clearMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_JUSTIFY);
    }

    /**
     * 开始调整位置
     */
    private void finishScrolling() {
        listener.onJustify();
        sendMessage(MSG_JUSTIFY);
    }

    /**
     * 开始滚动时调用
     */
    private void beginScroll() {
        if (!isScrolling) {
            isScrolling = true;
            listener.onScrollStart();
        }
    }

    /**
     * 如果当前正在滚动，则结束滚动
     */
    protected void endScroll() {
        if (isScrolling) {
            listener.onScrollEnd();
            isScrolling = false;
        }
    }

    /**
     *
     * @param start 动画开始点
     * @param velocityX x轴动画速度
     * @param velocityY y轴动画速度
     */
    protected abstract void fling(int start, int velocityX, int velocityY);

    /**
     * 获取当前触摸事件的位置， 可以取得特定方向的
     *
     * @param event 要处理的触摸事件
     * @return 特定方向的坐标触摸位置
     */
    protected abstract float getTouchPosition(MotionEvent event);

    /**
     * 开始滚动，相对当前值的偏移量
     *
     * @param offset 要滚动特定方向的像素数量
     * @param time 要滚动的时间长度
     */
    protected abstract void startScroll(int offset, int time);

    /**
     * @return 特定值滚动方向上 当前值
     */
    protected abstract int getCurrentPosition();

    /**
     * @return 特定值滚动方向上 目标位置的 最终值
     */
    protected abstract int getFinalPosition();
}
