/*
 * Receives the results of InvitationPresenterImpl's list loads and row actions. Each call carries
 * whether it came from a refresh, and row results carry the position the action started with.
 */
package unnamed;

import com.cylerio.api.bean.common.home.HomeAdv;
import com.cylerio.zxsq.http.bean.hzone.hzone.RecommendAndLatestInvitation;

import java.util.List;

/**
 * The invitation list screens as InvitationPresenterImpl drives them: rows, adverts, paging and
 * the praise and collect results for one row.
 */
public interface InvitationView {

    /**
     * Called only on a refresh whose response had adverts.
     */
    void onAdvLoaded(boolean isRefresh, List<HomeAdv> advList);

    void onAdvEmpty(boolean isRefresh);

    void onListLoaded(boolean isRefresh, List<RecommendAndLatestInvitation> invitations);

    void onListEmpty(boolean isRefresh);

    /**
     * True only when the server reports a next page and the loaded page had rows.
     */
    void onHasMore(boolean isRefresh, boolean hasMore);

    void onCollectSuccess(boolean isRefresh, int position);

    void onCollectFail(boolean isRefresh, String errorMsg, int position);

    void onPraiseSuccess(boolean isRefresh, int position);

    void onPraiseFail(boolean isRefresh, String errorMsg, int position);

    void onCancelCollectSuccess(boolean isRefresh, int position);

    void onCancelCollectFail(boolean isRefresh, String errorMsg, int position);

    /**
     * Called last after each successful list load, and not after a failure.
     */
    void onRefreshDone(boolean isRefresh);

    void onError(boolean isRefresh, String errorMsg);
}
