/*
 * Runs a city POI search for housings and turns each hit into a MapInfo for HousingView. Until
 * handleIntent runs, city and housing are both null. handleIntent reads both from the intent and
 * fills in defaults. search stores the keyword, tells the view a search has started and asks for
 * the first page of up to 20 hits. The search service then calls onGetPoiResult, which ends the
 * search on the view and passes it the list. destroy releases the search object.
 */
package unnamed;

import android.content.Intent;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.core.PoiInfo;
import com.cylerio.zxsq.http.bean.common.Housing;
import com.cylerio.zxsq.http.bean.order.MapInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches housings by name in the city the screen was opened for (map search in that city); the
 * housing handed in by the caller is kept to be filled with the chosen one.
 */
public class HousingSearchPresenter implements OnGetPoiSearchResultListener {

    private final Context context;
    private final LoadingController loadingView;
    private final HousingView view;
    /**
     * This object is created with the presenter and has this presenter registered as its listener
     * in the constructor. destroy releases it.
     */
    private final PoiSearch poiSearch = PoiSearch.newInstance();
    private String city;
    private Housing housing;
    /**
     * It starts empty, so calling loadData before any search runs a search with an empty keyword.
     */
    private String keyword = "";

    public HousingSearchPresenter(Context context, LoadingController loadingView, HousingView view) {
        this.context = context;
        this.loadingView = loadingView;
        this.view = view;
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            city = intent.getStringExtra("city");
            housing = (Housing) intent.getSerializableExtra("housing");
        }
        if (StringUtils3.isEmpty(city)) {
            // With no city extra, the current site's name is used. If there is no current site, a
            // fixed default city is used.
            city = SiteHelper.getCurrentSite() == null ? "成都" : SiteHelper.getCurrentSite().getSite_name();
        }
        if (housing == null) {
            // After this line getHousing never returns null, and the caller's housing object is
            // kept so the chosen one can be filled into it.
            housing = new Housing();
        }
    }

    public void loadData() {
        search(keyword);
    }

    public void search(String keyword) {
        // A null keyword is stored as empty, which later turns off the third argument of
        // showHousingList.
        this.keyword = keyword == null ? "" : keyword;
        view.onSearchStart();
        // The page index is always 0, so at most 20 matches are ever listed.
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(this.keyword).pageNum(0).pageCapacity(20));
    }

    public String getCityName() {
        return city;
    }

    public Housing getHousing() {
        return housing;
    }

    public void destroy() {
        poiSearch.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // This runs even when the result is null, so the view always leaves its searching state.
        view.onSearchComplete();
        List<MapInfo> mapInfos = new ArrayList<MapInfo>();
        List<PoiInfo> data = result == null ? null : result.getAllPoi();
        if (data != null) {
            for (PoiInfo info : data) {
                MapInfo mapInfo = new MapInfo();
                mapInfo.setHouseName(info.name);
                mapInfo.setRoadName(info.address);
                // Hits without a location leave lat and lng unset.
                if (info.location != null) {
                    mapInfo.setLat(String.valueOf(info.location.latitude));
                    mapInfo.setLng(String.valueOf(info.location.longitude));
                }
                // Every row is tagged with the search city, not with any city of its own.
                mapInfo.setCity_name(city);
                mapInfos.add(mapInfo);
            }
        }
        // A typed name with no exact match offers to create that housing.
        view.showHousingList(true, mapInfos, !StringUtils3.isEmpty(keyword));
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }
}
