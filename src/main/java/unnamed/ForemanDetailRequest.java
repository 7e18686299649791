/*
 * Holds the four values of a foreman detail query and turns them into a parameter map under the
 * keys foreman_id, lat, lng and site_id; nothing is checked, so a null argument simply becomes a
 * null value in the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of the foreman detail request (/search/SearchForeman/foremanDetail.do).
 */
public class ForemanDetailRequest {

    private final String foremanId;
    private final String lat;
    private final String lng;
    private final String siteId;

    public ForemanDetailRequest(String foremanId, String lat, String lng, String siteId) {
        this.foremanId = foremanId;
        this.lat = lat;
        this.lng = lng;
        this.siteId = siteId;
    }

    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("foreman_id", foremanId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("site_id", siteId);
        return params;
    }
}
