package unnamed;

/**
 * Loads and saves the signed-in user's diary archive and the tags its pickers offer.
 */
public interface EditDiaryArchivePresenter {

    void loadArchive(boolean isRefresh);

    void loadDecorationStyles(boolean isRefresh);

    void loadHouseTypes(boolean isRefresh);

    void loadDecorationTypes(boolean isRefresh);

    void saveArchive(String roomStyleId, String roomTypeId, String roomArea, String budget, String housingName,
                     String decorateTypeId, String areaId);
}
