package unnamed;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

/**
 * Searches the places of a kind ("小区") around a point through the map SDK's PoiSearch; the
 * listener hears the first page, nearest first.
 */
public class PoiSearchManager {

    private static PoiSearchManager instance;

    private PoiSearch poiSearch;

    public static synchronized PoiSearchManager getInstance() {
        if (instance == null) {
            instance = new PoiSearchManager();
        }
        return instance;
    }

    public void searchNearby(OnGetPoiSearchResultListener listener, String keyword, LatLng location) {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
        }
        poiSearch.setOnGetPoiSearchResultListener(listener);
        poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(location)
                .radius(5000).sortType(PoiSortType.distance_from_near_to_far).pageNum(0).pageCapacity(10));
    }
}
