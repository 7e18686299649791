package unnamed;

import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;

import java.util.List;

/**
 * Receives the positions of all selected tags, not the tag objects.
 */
public interface OnTagSelectListener {

    /**
     * 被选中的 item 发生变化.
     * @param parent 被点击的 Item 所对应的父控件，即 FlowTagLayout
     * @param selectedList 被选中的 item 所对应的 位置 列表.
     */
    void onTagSelect(FlowTagLayout parent, List<Integer> selectedList);
}
