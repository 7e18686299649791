package unnamed;

import com.cylerio.zxsq.http.bean.engin.progress.ProgressDetail;

/**
 * The detail screen of one construction progress step.
 */
public interface ProgressDetailView {
    void initActionBar();

    void initViews();

    void onLoadFailure(boolean isRefresh, String error);

    void onLoadSuccess(boolean isRefresh, ProgressDetail detail);

    void onNoData(boolean isRefresh);
}
