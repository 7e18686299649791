package unnamed;

/**
 * Loads one add or reduce item by its id.
 */
public interface AddAndReduceDetailPresenter {
    void loadDetail(boolean isAuto, String id);
}
