package unnamed;

/**
 * Told whether the keyboard is up after each visible height change.
 */
public interface OnKeyboardVisibilityListener {
    /**
     * 键盘显示状态变化
     *
     * @param visible true键盘显示 false键盘隐藏
     */
    public void onKeyboardVisibilityChanged(boolean visible);
}
