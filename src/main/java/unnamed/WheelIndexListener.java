package unnamed;

import com.cylerio.zxsq.widget.wheel.AbstractWheel;

/**
 * 滚轮项目改变的 回调接口
 *
 */
public interface WheelIndexListener {
    /**
     * 滚轮项目改变后的 回调函数
     * @param wheel 改变了的wheel
     * @param index 选择的项目
     */
    public void onItemSelected(AbstractWheel wheel, int index);
}
