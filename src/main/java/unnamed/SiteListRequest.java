package unnamed;

/**
 * The parameters of a construction site list request: the search position and the foreman.
 */
public class SiteListRequest {

    private final String lat;
    private final String lng;
    private final String foremanId;

    public SiteListRequest(String lat, String lng, String foremanId) {
        this.lat = lat;
        this.lng = lng;
        this.foremanId = foremanId;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getForemanId() {
        return foremanId;
    }
}
