package unnamed;

import android.view.View;

import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;

/**
 * Single-method listener for taps on tags inside a FlowTagLayout.
 */
public interface OnTagClickListener {

    /**
     * Item 被点击的时候调用.
     * @param parent 被点击的 Item 所对应的父控件，即 FlowTagLayout
     * @param view 被点击的 Item 所对应的子控件
     * @param position 被点击的 view 的位置
     */
    void onTagClick(FlowTagLayout parent, View view, int position);
}
