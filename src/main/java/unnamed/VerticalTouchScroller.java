/*
 * Ties TouchScroller to the vertical axis: it reads the touch Y coordinate and the Scroller's Y
 * values, and drives only the Y axis.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class VerticalTouchScroller extends TouchScroller {

    /**
     * 构建垂直触摸滚动器
     *
     * @param context 上下文
     * @param listener 监听器
     */
    public VerticalTouchScroller(Context context, TouchScrollerListener listener) {
        super(context, listener);
    }

    @Override
    protected int getCurrentPosition() {
        return scroller.getCurrY();
    }

    @Override
    protected int getFinalPosition() {
        return scroller.getFinalY();
    }

    @Override
    protected float getTouchPosition(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected void startScroll(int offset, int time) {
        scroller.startScroll(0, 0, 0, offset, time);
        
    }

    @Override
    protected void fling(int start, int velocityX, int velocityY) {
        // The velocity is negated so that a downward fling, which has positive velocityY, moves
        // the Scroller's Y negative. The handler's last-minus-current delta then comes out
        // positive, the same sign a downward drag gives. Y has no practical limit.
        scroller.fling(0, start, // X, Y起点
                0, -velocityY, // X, Y速度
                0, 0, // X范围
                -Integer.MAX_VALUE, Integer.MAX_VALUE); // y轴范围
        
    }
}
