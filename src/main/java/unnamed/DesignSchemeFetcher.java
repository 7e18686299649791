package unnamed;

/**
 * Contract for requesting one page of design schemes filtered by style and house type.
 */
public interface DesignSchemeFetcher {

    void loadDesignScheme(int page, String style, String houseType);
}
