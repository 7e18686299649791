package unnamed;

/**
 * Contract for requesting one page of interviews for the given company id.
 */
public interface InterviewLoader {

    void loadInterviews(String companyId, int page);
}
