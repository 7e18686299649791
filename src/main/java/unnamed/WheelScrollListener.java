package unnamed;

import com.cylerio.zxsq.widget.wheel.AbstractWheel;

/**
 * 滚轮滚动的 回调接口
 *
 */
public interface WheelScrollListener {
    /**
     * 滚动开始后 调用的 回调函数.
     * @param wheel 滚轮组件
     */
    public void onScrollingStarted(AbstractWheel wheel);
    
    /**
     * 滚动结束后 调用的 回调函数
     * @param wheel 滚轮组件
     */
    public void onScrollingFinished(AbstractWheel wheel);
}
