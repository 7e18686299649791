package unnamed;

/**
 * Loads the invitation list and sends the row actions (praise, collect, cancel collect, forward).
 */
public interface InvitationPresenter {

    void loadInvitations(boolean refresh, String siteId);

    void loadInvitations(boolean refresh, String siteId, String categoryId);

    void praise(boolean isRefresh, String id, String type, String channel, int position);

    void collect(boolean isRefresh, String id, String type, String extra, int position);

    void cancelCollect(boolean isRefresh, String id, String type, int position);

    void reportForward(boolean isRefresh, String id);
}
