// Stand-in for Baidu Search SDK PoiSearch (not served): searches the place list (core/places.json) and answers asynchronously on the main looper; searchInCity finds the places of the city whose name, address or kind holds the keyword, searchNearby those within the radius of the point, nearest first, the keyword applied; both answer page pageNum (from 0) of pageCapacity places, or RESULT_NOT_FOUND when that page is empty.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PlaceList.Place> found = new ArrayList<>();
        if (option.location != null) {
            for (PlaceList.Place place : PlaceList.all()) {
                if (PlaceList.holds(place, option.keyword) && PlaceList.distance(option.location, place) <= option.radius) {
                    found.add(place);
                }
            }
            found = PlaceList.byDistance(option.location, found);
        }
        return answer(found, option.pageNum, option.pageCapacity);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PlaceList.Place> found = new ArrayList<>();
        for (PlaceList.Place place : PlaceList.all()) {
            if (PlaceList.inCity(place, option.city) && PlaceList.holds(place, option.keyword)) {
                found.add(place);
            }
        }
        return answer(found, option.pageNum, option.pageCapacity);
    }

    private boolean answer(List<PlaceList.Place> found, int pageNum, int pageCapacity) {
        final PoiResult result = new PoiResult();
        result.allPoi = PlaceList.page(found, pageNum, pageCapacity);
        if (!result.allPoi.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
