/*
 * Finds province/city names, installation sites and districts by id or by name in the lists held
 * on ZxsqApplication, matching names by substring. When a site or district is not found, it builds
 * a fallback record from the user's current location. findSiteInfo gives its fallback site the id
 * "99999", and isDefaultSite checks for that id. isGpsEnabled reports whether the GPS location
 * provider is on.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

import com.cylerio.api.bean.area.DistrictArea;
import com.cylerio.api.bean.area.ProvinceCityArea;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.List;

public class AreaLookup {

    /**
     * 通过区域id找到它父亲和自己的名字
     *
     * @param areaId 区域id
     * @return String[0]为父亲，[1]为自己的名字
     */
    public static String[] getRegionNames(String areaId) {
        List<ProvinceCityArea> mRegionArea = ZxsqApplication.getInstance().getmProvinceCityAreaList();

        // Three passes over the same list: the first finds the entry whose id is areaId and takes
        // its parent id and its own id. The second puts the parent's name into cityName, and the
        // third puts the entry's own name into provinceName. The array therefore holds {parent
        // name, own name}, and any name that is not found stays "".
        String cityName = "";
        String provinceName = "";
        String proId = "";
        String city = "";

        if (mRegionArea != null) {
            for (ProvinceCityArea area_info : mRegionArea) {
                if (area_info.getArea_id().equals(areaId)) {
                    proId = area_info.getParent_id();
                    city = area_info.getArea_id();
                    break;
                }
            }
            for (ProvinceCityArea area_info : mRegionArea) {
                if (area_info.getArea_id().equals(proId)) {
                    cityName = area_info.getArea_name();
                    break;
                }
            }
            for (ProvinceCityArea ai : mRegionArea) {
                if (ai.getArea_id().equals(city)) {
                    provinceName = ai.getArea_name();
                    break;
                }
            }
        }

        return new String[]{cityName, provinceName};
    }

    public static SiteInfo findSiteInfo(String name) {
        // A name that contains the fixed region name, or is part of it, is replaced by a fixed
        // site name before the search. The isEmpty check keeps an empty name away from the second
        // contains test, which an empty string would always pass.
        if (!StringUtils3.isEmpty(name) && (name.contains("香港特别行政区") || "香港特别行政区".contains(name))) {
            name = "惠装站点";
        }

        List<SiteInfo> mListSiteInfo = ZxsqApplication.getInstance().getmListSiteInfo();
        if (mListSiteInfo != null && mListSiteInfo.size() > 0) {
            int sz = mListSiteInfo.size();

            // The first site in list order wins when either name contains the other. For example,
            // site name "ABC" matches both the query "AB" and the query "ABCD".
            for (int i = 0; i < sz; i++) {
                SiteInfo si = mListSiteInfo.get(i);
                if (!StringUtils3.isEmpty(si.getSite_name()) && !StringUtils3.isEmpty(name)) {
                    if (si.getSite_name().contains(name)) return si;
                    if (name.contains(si.getSite_name())) return si;
                }
            }
        }

        // Fallback when nothing matches or the list is empty. Its id "99999" is what isDefaultSite
        // tests, and its coordinates, province and city come from the user's current location.
        SiteInfo d = new SiteInfo();
        d.setSite_id("99999");
        d.setSite_name(AppUtils.normalizeCity(name));
        d.setLat(String.valueOf(ZxsqApplication.getInstance().getUserPoint().latitude));
        d.setLng(String.valueOf(ZxsqApplication.getInstance().getUserPoint().longitude));
        d.setProvince(ZxsqApplication.getInstance().getLocationProvince());
        d.setArea_name(ZxsqApplication.getInstance().getLocationCity());
        return d;
    }

    public static DistrictArea findDistrictArea(String name) {
        // A blank name returns an empty DistrictArea at once, without looking at the list.
        if (StringUtils3.isEmpty(name)) return new DistrictArea();

        List<DistrictArea> mDistrictList = ZxsqApplication.getInstance().getmDistrictList();
        if (mDistrictList != null && mDistrictList.size() > 0) {
            int sz = mDistrictList.size();
            for (int i = 0; i < sz; i++) {
                DistrictArea di = mDistrictList.get(i);
                if (!StringUtils3.isEmpty(di.getArea_name()) && !StringUtils3.isEmpty(name)) {
                    // The contains test also covers exact equality, so a district whose name
                    // includes the query is returned first in list order.
                    if (di.getArea_name().contains(name)) return di;
                    if (name.equals(di.getArea_name())) return di;
                }
            }
        }

        DistrictArea d = new DistrictArea();
        d.setArea_id("0");
        d.setArea_name(name);
        // This second setter call replaces the name set just above, so the fallback district ends
        // up with id "0" and the located city as its name.
        d.setArea_name(ZxsqApplication.getInstance().getLocationCity());
        return d;
    }

    /**
     * True when no site is selected yet, or when the selected site is the "99999" fallback that
     * findSiteInfo builds.
     */
    public static boolean isDefaultSite() {
        if (ZxsqApplication.getInstance().getSiteInfo() == null) return true;
        return ZxsqApplication.getInstance().getSiteInfo().getSite_id().equals("99999");
    }

    public static boolean isGpsEnabled(Context context) {
        try {
            LocationManager manager = (LocationManager)
                    context.getSystemService(Context.LOCATION_SERVICE);
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {

        }

        // Any exception while getting the service or asking about the provider falls through to
        // here, so GPS is then treated as enabled.
        return true;
    }

}
