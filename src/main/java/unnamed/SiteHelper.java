/*
 * Resolves the current, saved or named site and looks up cities in the application's
 * province-city-area list. The site getters hand off to the application instance, CityCache and
 * AreaLookup. The area methods scan the list held by the application and walk parent ids to work
 * out an entry's level. getAreaString produces a "parent,name,id" string, splitAreaString cuts it
 * apart, and getSubAreas uses its third part to collect child areas, so the output of the first is
 * the input of the last.
 */
package unnamed;

import com.cylerio.api.bean.area.ProvinceCityArea;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点（城市）与省市区查找
 */
public class SiteHelper {

    /**
     * 当前使用的站点
     */
    public static SiteInfo getCurrentSite() {
        return ZxsqApplication.getInstance().getSiteInfo();
    }

    /**
     * Gives the same result as getCurrentSite.
     */
    public static SiteInfo getSite() {
        return getCurrentSite();
    }

    /**
     * 用户选择并保存的站点，没有时为 null
     */
    public static SiteInfo getSelectedSite() {
        return CityCache.getSiteInfo();
    }

    public static SiteInfo getSiteByName(String name) {
        return AreaLookup.findSiteInfo(name);
    }

    /**
     * Does the same lookup as getSiteByName, so either method accepts a site name or a city name.
     */
    public static SiteInfo getSiteByCity(String city) {
        return AreaLookup.findSiteInfo(city);
    }

    /**
     * 没有开通站点（默认站点）时为 true
     */
    public static boolean isSiteMode() {
        return AreaLookup.isDefaultSite();
    }

    /**
     * 城市在省市区表中的“省名,市名,市id”，找不到时为空串
     *
     * @param level 区域级别，"2" 为市
     */
    public static String getAreaString(String cityName, String level) {
        List<ProvinceCityArea> areas = ZxsqApplication.getInstance().getmProvinceCityAreaList();
        // A missing list or an empty name gives the empty string rather than null, so callers can
        // split the result without a null check.
        if (areas == null || StringUtils3.isEmpty(cityName)) {
            return "";
        }
        for (ProvinceCityArea area : areas) {
            String name = area.getArea_name();
            // An entry matches when either name contains the other, so "杭州" finds "杭州市" and "杭州市"
            // finds "杭州". The first entry in list order that matches and has the wanted level is
            // used.
            if (!StringUtils3.isEmpty(name) && (name.contains(cityName) || cityName.contains(name))
                    && String.valueOf(getAreaDepth(area, areas)).equals(level)) {
                // The first part is the name of the entry whose id equals the match's parent id,
                // or empty when the list has no such entry. A match whose depth came out as 2
                // because the walk found no parent therefore gives a string like ",杭州市,123".
                String parentName = "";
                for (ProvinceCityArea parent : areas) {
                    if (parent.getArea_id().equals(area.getParent_id())) {
                        parentName = parent.getArea_name();
                        break;
                    }
                }
                return parentName + "," + name + "," + area.getArea_id();
            }
        }
        return "";
    }

    private static int getAreaDepth(ProvinceCityArea area, List<ProvinceCityArea> areas) {
        // The list starts at the level-2 cities (parent "0"), so a city is level 2.
        int depth = 2;
        Object parentId = area.getParent_id();
        // Each pass climbs one parent and adds 1, stopping when the parent id is not in the list.
        // For example, a district whose city is listed, but whose city's parent is not, gives 3.
        // Bounding the walk by the list size ends it if parent ids form a loop.
        while (depth <= areas.size()) {
            ProvinceCityArea parent = null;
            for (ProvinceCityArea a : areas) {
                if (a.getArea_id().equals(parentId)) {
                    parent = a;
                    break;
                }
            }
            if (parent == null) {
                return depth;
            }
            depth++;
            parentId = parent.getParent_id();
        }
        return depth;
    }

    public static String[] splitAreaString(String areaString) {
        // String.split drops trailing empty parts but keeps a leading one, so ",杭州市,123" gives
        // three parts and "" gives one. areaString must not be null.
        return areaString.split(",");
    }

    /**
     * getAreaString 所得区域的下级区域
     *
     * @param level 下级区域的级别，"3" 为区县
     */
    public static List<ProvinceCityArea> getSubAreas(String areaString, String level) {
        List<ProvinceCityArea> subAreas = new ArrayList<>();
        String[] parts = splitAreaString(areaString);
        List<ProvinceCityArea> areas = ZxsqApplication.getInstance().getmProvinceCityAreaList();
        // Fewer than three parts, as from the empty result of getAreaString, gives an empty list.
        if (areas == null || parts.length < 3) {
            return subAreas;
        }
        for (ProvinceCityArea area : areas) {
            // Child areas are the entries whose parent id equals the third part, which is the id
            // of the area found by getAreaString.
            if (parts[2].equals(area.getParent_id())) {
                subAreas.add(area);
            }
        }
        return subAreas;
    }
}
