/*
 * Receives the position of a tab that is selected, or selected again.
 */
package unnamed;

public interface OnTabSelectListener {
    /**
     * 选中监听。
     */
    void onTabSelect(int position);

    /**
     * 重复选中监听。
     */
    void onTabReselect(int position);
}
