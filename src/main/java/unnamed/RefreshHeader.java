package unnamed;

/**
 * 下拉刷新头部的状态回调（RecyclerRefreshLayout调用）
 */
public interface RefreshHeader {
    /**
     * 回到初始状态
     */
    void onNormal();

    /**
     * 下拉中
     *
     * @param pullDistance 下拉距离
     * @param pullProgress 下拉距离与触发刷新距离之比
     */
    void onPull(float pullDistance, float pullProgress);

    /**
     * 已超过触发距离，松手即刷新
     */
    void onReleaseToRefresh();

    void onRefreshing();

    void onRefreshComplete();
}
