package unnamed;

import com.cylerio.zxsq.widget.wheel.AbstractWheel;

/**
 * 滚轮改变的 回调接口
 */
public interface WheelChangedListener {
    /**
     * 当前滚轮项目改变 回调函数.
     *
     * @param wheel    改变了的滚轮
     * @param oldValue 旧项目的位置
     * @param newValue 新项目的位置
     */
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
