package unnamed;

import com.cylerio.zxsq.widget.DataLoadingLayout;

/**
 * A {@link LoadingCallback} of the older screens, whose hooks go by other names:
 * {@link #isRetryEnabled()} (whether a failed load offers a retry; by default when
 * {@link #shouldIntercept()}) and {@link #onLoadFinished(boolean)} (the end of a load).
 */
public abstract class DataLoadingCallback extends LoadingCallback {

    public DataLoadingCallback(DataLoadingLayout layout) {
        super(layout);
    }

    @Override
    public boolean canRetry() {
        return isRetryEnabled();
    }

    public boolean isRetryEnabled() {
        return shouldIntercept();
    }

    public boolean shouldIntercept() {
        return true;
    }

    @Override
    public void onLoading(boolean refresh) {
        onLoadFinished(refresh);
    }

    public void onLoadFinished(boolean refresh) {
    }
}
