package unnamed;

/**
 * Loads the rating labels of a complaint and submits the user's rating of its handling.
 */
public interface ComplaintSubmitter {

    void loadLabels(String type);

    void submitComplaint(String taskTag, String operatorId, String score, String content, String commentKey,
                         String orderId, String siteId, String disputeId, String relationReasons);
}
