package unnamed;

/**
 * Both callbacks take the tab position; onDeselected reports the tab that lost selection.
 */
public interface OnTabSelectListener {
    /**
     * 选中监听。
     */
    void onSelected(int position);

    /**
     * 未选中监听。
     */
    void onDeselected(int position);
}
