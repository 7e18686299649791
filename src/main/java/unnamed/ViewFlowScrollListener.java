/*
 * Adds raw scroll-position callbacks and a ViewFlow setter to ViewFlow's page-selected listener.
 */
package unnamed;

import com.cylerio.zxsq.widget.ViewFlow;

public interface ViewFlowScrollListener extends ViewFlow.OnPageSelectedListener {
    void onFlowScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void setViewFlow(ViewFlow viewFlow);
}
