/*
 * Collects the query for housing and foreman list requests and turns it into form fields. Each
 * constructor fills a different subset of the public fields. The buildParams method then copies
 * into a fresh map only the strings that are non-empty and the counts above zero, and adds one
 * sort flag chosen by sortType.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HousingQueryParams {

    /**
     * String fields start as either "" or null, and buildParams leaves them out in both cases.
     */
    public String siteId = "";
    public String lat = "";
    public String lng = "";
    /**
     * No constructor sets this field, so it reaches the map only when it is assigned directly.
     */
    public String foremanId;
    public String foremanIdList;
    public String housingName = "";
    public String address = "";
    public int page = 0;
    public String type = "";
    public int pageSize = 0;
    public int pagePer = 0;
    /**
     * Every constructor except the one taking areaId leaves this at 0, so the maps those objects
     * build always carry rank=1.
     */
    public int sortType;
    public String realName;
    public String areaId;

    public HousingQueryParams(String siteId, String lat, String lng, int page, String
            type, int pagePer, String housingName) {
        this.siteId = siteId;
        this.lat = lat;
        this.lng = lng;
        this.page = page;
        this.type = type;
        this.pagePer = pagePer;
        this.housingName = housingName;
    }

    /**
     * The parameter order differs from the other constructors: housingName comes second. The
     * trailing int is the sort choice and is stored in sortType, not in the String type field,
     * which stays empty.
     */
    public HousingQueryParams(String siteId, String housingName, String lat, String lng, int
            page, String realName, String areaId, int type) {
        this.siteId = siteId;
        this.lat = lat;
        this.lng = lng;
        this.page = page;
        this.realName = realName;
        this.areaId = areaId;
        this.sortType = type;
        this.housingName = housingName;
    }

    /**
     * Nearby foreman list: the search place and page.
     */
    public HousingQueryParams(String siteId, String lat, String lng, int page, String type) {
        this.siteId = siteId;
        this.lat = lat;
        this.lng = lng;
        this.page = page;
        this.type = type;
    }

    /**
     * Nearby foreman list with the typed search text, sent as the foreman's name.
     */
    public HousingQueryParams(String siteId, String lat, String lng, int page, String type, String realName) {
        this(siteId, lat, lng, page, type);
        this.realName = realName;
    }

    /**
     * Construction sites of the listed foremen around a house.
     */
    public HousingQueryParams(String siteId, String lat, String lng, String housingName, String address, int page,
                              String foremanIdList, int pageSize) {
        this.siteId = siteId;
        this.lat = lat;
        this.lng = lng;
        this.housingName = housingName;
        this.address = address;
        this.page = page;
        this.foremanIdList = foremanIdList;
        this.pageSize = pageSize;
    }

    public Map<String,String> buildParams() {
        Map<String, String> map = new HashMap<>();
        if (!StringUtils3.isEmpty(siteId)) {
            map.put("site_id", siteId);
        }
        if (!StringUtils3.isEmpty(lat)) {
            map.put("lat", lat);
        }
        if (!StringUtils3.isEmpty(lng)) {
            map.put("lng", lng);
        }
        if (!StringUtils3.isEmpty(housingName)) {
            map.put("housing_name", housingName);
        }

        // The address is sent under two names, address and housing_address.
        if (!StringUtils3.isEmpty(address)) {
            map.put("address", address);
            map.put("housing_address",address);
        }
        // A page of 0, the default, leaves paging out entirely. A page of 2 sends page=2 and
        // pageno=2.
        if (page > 0) {
            map.put("page", String.valueOf(page));
            map.put("pageno", String.valueOf(page));
        }
        if (!StringUtils3.isEmpty(type)) {
            map.put("type", type);
        }
        if (!StringUtils3.isEmpty(foremanId)) {
            map.put("foreman_id", foremanId);
        }

        if (!StringUtils3.isEmpty(foremanIdList)) {
            map.put("foreman_id_list", foremanIdList);
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        if (pagePer > 0) {
            map.put("pageper", String.valueOf(pagePer));
        }

        // These two checks use Android's TextUtils, which treats both null and zero length as
        // empty.
        if (!TextUtils.isEmpty(realName)) {
            map.put("real_name", realName);
        }
        if (!TextUtils.isEmpty(areaId)) {
            map.put("area_id", areaId);
        }

        // A value of 0 sends rank=1, 1 sends score=1 and 2 sends case=1. Any other value adds no
        // sort flag.
        switch (sortType) {
            case 0:
                map.put("rank", "1");
                break;
            case 1:
                map.put("score", "1");
                break;
            case 2:
                map.put("case", "1");
                break;
            default:
                break;
        }
        return map;
    }

}
