package unnamed;

/**
 * Loads one after-sales service record for its detail screen.
 */
public interface AfterServerDetailPresenter {

    void loadAfterServerDetail(String supportId);
}
