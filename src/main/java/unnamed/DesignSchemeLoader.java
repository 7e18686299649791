package unnamed;

/**
 * Paged loader for design lists filtered by city, tag, style, house type and company type.
 */
public interface DesignSchemeLoader {

    void loadDesigns(String cityId, int page, String tag, String style, String houseType, String companyType);
}
