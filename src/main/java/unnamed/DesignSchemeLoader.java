package unnamed;

/**
 * Paged loader for design lists filtered by city, tag, house type, style and company type.
 */
public interface DesignSchemeLoader {

    void loadDesigns(String cityId, int page, String tag, String houseType, String style, String companyType);
}
