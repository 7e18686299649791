package unnamed;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Implements every OnMultiPurposeListener callback with an empty body. Because the class is public
 * and not final, a subclass can override only the refresh events it needs and inherit silent
 * handling for the rest. Used as is, it ignores all header and footer pulling, release and finish
 * events, and all state changes.
 */
public class EmptyRefreshListener implements OnMultiPurposeListener {
    /**
     * Pull progress arrives here as a percent plus pixel offsets; it is ignored here.
     */
    @Override
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {
    }

    @Override
    public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {
    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean success) {
    }

    /**
     * Empty here, so a pull-to-refresh triggers no reload unless a subclass overrides it.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    /**
     * Empty here as well; load-more starts no request unless overridden.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
    }

    @Override
    public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {
    }
}
