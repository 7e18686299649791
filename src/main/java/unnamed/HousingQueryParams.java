package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of the foremen-by-house query (/search/SearchForeman/getForemanByHouse.do); a field
 * left null is not sent.
 */
public class HousingQueryParams {

    private final Map<String, String> params = new HashMap<>();

    public HousingQueryParams(String siteId, String orderBy, String lat, String address, int page,
                              String customerLabels24, String customerLabels, int pageSize) {
        put("site_id", siteId);
        put("order_by", orderBy);
        put("lat", lat);
        put("address", address);
        put("page", String.valueOf(page));
        put("customer_labels_24", customerLabels24);
        put("customer_labels", customerLabels);
        put("pagesize", String.valueOf(pageSize));
    }

    public HousingQueryParams(String siteId, String lat, String lng, int page, String orderBy, int pageSize,
                              String housingName) {
        put("site_id", siteId);
        put("lat", lat);
        put("lng", lng);
        put("page", String.valueOf(page));
        put("order_by", orderBy);
        put("pagesize", String.valueOf(pageSize));
        put("housing_name", housingName);
    }

    private void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public Map<String, String> buildParams() {
        return params;
    }
}
