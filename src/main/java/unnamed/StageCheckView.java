package unnamed;

import com.cylerio.api.bean.order.CheckMinor;

/**
 * The stage acceptance screen: its bar and views, and the check items of a node as they load.
 */
public interface StageCheckView {

    void initActionBar();

    void initViews();

    void onBeforeLoad(boolean isRefresh);

    void onLoadFailure(boolean isRefresh, String error);

    void onLoadSuccess(boolean isRefresh, CheckMinor checkMinor);
}
