package unnamed;

/**
 * The web pages of the owners' circle on the app's host.
 */
public class ApiConfig {

    public String getBaseUrl() {
        return AppContext.getInstance().getHostConfig().getH5Host();
    }

    public String getArticleDetailPath() {
        return AppConfigUtil.articleDetailPath();
    }

    /**
     * A discussion (invitation, card) page; the card id follows.
     */
    public String getInvitationDetailPath() {
        return AppConfigUtil.discussDetailPath();
    }
}
