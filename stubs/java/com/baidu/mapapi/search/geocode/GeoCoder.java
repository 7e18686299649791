// Stand-in for Baidu Search SDK GeoCoder (not served): looks up the place list (core/places.json) and answers asynchronously on the main looper; geocode gives the location of the first place (of the option's city, when one is given) whose full address holds the address asked; reverseGeoCode gives, for the place nearest the point (within 50 km), its full address, its parts and the places within 1 km of it, nearest the point first; nothing found answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private static final double REACH = 50000;
    private static final double NEARBY = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        for (PlaceList.Place place : PlaceList.all()) {
            if ((option.city == null || option.city.isEmpty() || PlaceList.inCity(place, option.city))
                    && option.address != null && !option.address.isEmpty() && place.fullAddress().contains(option.address)) {
                result.location = place.toPoiInfo().location;
                result.error = SearchResult.ERRORNO.NO_ERROR;
                break;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        if (option.location != null) {
            List<PlaceList.Place> sorted = PlaceList.byDistance(option.location, PlaceList.all());
            PlaceList.Place nearest = sorted.get(0);
            if (PlaceList.distance(option.location, nearest) <= REACH) {
                result.address = nearest.fullAddress();
                result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
                result.addressDetail.province = nearest.province;
                result.addressDetail.city = nearest.city;
                result.addressDetail.district = nearest.district;
                result.addressDetail.street = nearest.street;
                LatLng at = new LatLng(nearest.latitude, nearest.longitude);
                for (PlaceList.Place place : sorted) {
                    if (PlaceList.distance(at, place) <= NEARBY) {
                        result.poiList.add(place.toPoiInfo());
                    }
                }
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
