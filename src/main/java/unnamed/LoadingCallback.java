/*
 * Extends LoadingController with two long chains of overridable methods, so a subclass can
 * override any single link of either chain.
 */
package unnamed;

import com.cylerio.zxsq.widget.DataLoadingLayout;

/**
 * 加载状态回调：在LoadingController之上，子类只需覆写关心的一个回调。
 * hasData()交给“是否显示加载状态”一类的回调，onLoadingChanged()交给“加载结束”一类的回调。
 */
public abstract class LoadingCallback extends LoadingController {

    public LoadingCallback(DataLoadingLayout layout) {
        super(layout);
    }

    @Override
    public boolean hasData() {
        // Each call passes down the chain to canRetry, which returns true, so hasData returns true
        // unless a subclass overrides one of the links.
        return isShowLoading();
    }

    public boolean isShowLoading() {
        return shouldShowLoading();
    }

    public boolean shouldShowLoading() {
        return isEmpty();
    }

    public boolean isEmpty() {
        return isDataEmpty();
    }

    public boolean isDataEmpty() {
        return isListEmpty();
    }

    public boolean isListEmpty() {
        return isLoading();
    }

    public boolean isLoading() {
        return isRefreshEnabled();
    }

    public boolean isRefreshEnabled() {
        return canRetry();
    }

    public boolean canRetry() {
        return true;
    }

    @Override
    public void onLoadingChanged(boolean refresh) {
        // The chain ends at onLoading, which does nothing. Overriding a middle link without
        // calling super cuts off the links after it.
        onRefresh(refresh);
    }

    public void onRefresh(boolean refresh) {
        onStateChanged(refresh);
    }

    public void onStateChanged(boolean refresh) {
        setLoading(refresh);
    }

    public void setLoading(boolean refresh) {
        onLoadComplete(refresh);
    }

    public void onLoadComplete(boolean refresh) {
        onLoadResult(refresh);
    }

    public void onLoadResult(boolean refresh) {
        onLoadingFinished(refresh);
    }

    public void onLoadingFinished(boolean refresh) {
        onLoadingStateChanged(refresh);
    }

    public void onLoadingStateChanged(boolean refresh) {
        onLoading(refresh);
    }

    public void onLoading(boolean refresh) {
    }
}
