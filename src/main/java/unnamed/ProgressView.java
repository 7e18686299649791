package unnamed;

/**
 * 显示进度
 */
public interface ProgressView {
    /**
     * 更新进度
     *
     * @param max      最大值
     * @param progress 当前进度
     */
    void updateProgress(int max, int progress);

    /**
     * 更新进度并显示文字
     */
    void updateProgressWithMessage(int max, int progress, String message);
}
