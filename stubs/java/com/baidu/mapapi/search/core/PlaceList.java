// Part of the Baidu Search SDK stand-in (not served): the place list that PoiSearch and GeoCoder search, read once from places.json beside this class on the class path.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PlaceList {
    /** One place of places.json. */
    public static final class Place {
        public String name;
        public String address;
        public String tag;
        public String province;
        public String city;
        public String district;
        public String street;
        public double latitude;
        public double longitude;

        /** The address with its province and city in front, as a geocoder writes it. */
        public String fullAddress() {
            return province + (province.equals(city) ? "" : city) + address;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = new LatLng(latitude, longitude);
            return info;
        }
    }

    private static List<Place> places;

    private PlaceList() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            try (Reader reader = new InputStreamReader(PlaceList.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8)) {
                places = Collections.unmodifiableList(Arrays.asList(new Gson().fromJson(reader, Place[].class)));
            } catch (java.io.IOException e) {
                throw new IllegalStateException("places.json", e);
            }
        }
        return places;
    }

    /** A keyword is held by a place whose name, address or kind (tag: 小区, 商场, ...) contains it. */
    public static boolean holds(Place place, String keyword) {
        return keyword == null || place.name.contains(keyword) || place.address.contains(keyword) || place.tag.contains(keyword);
    }

    /** "杭州" and "杭州市" name the same city. */
    public static boolean inCity(Place place, String city) {
        return city != null && !city.isEmpty() && trimCity(place.city).equals(trimCity(city));
    }

    private static String trimCity(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Distance in metres on the sphere (haversine). */
    public static double distance(LatLng point, Place place) {
        double lat1 = Math.toRadians(point.latitude);
        double lat2 = Math.toRadians(place.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(place.longitude - point.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The places in order of their distance from the point, nearest first. */
    public static List<Place> byDistance(final LatLng point, List<Place> from) {
        List<Place> sorted = new ArrayList<>(from);
        Collections.sort(sorted, (a, b) -> Double.compare(distance(point, a), distance(point, b)));
        return sorted;
    }

    /** Page pageNum (from 0) of pageCapacity places, as PoiInfo. */
    public static List<PoiInfo> page(List<Place> found, int pageNum, int pageCapacity) {
        List<PoiInfo> page = new ArrayList<>();
        for (int i = pageNum * pageCapacity; i >= 0 && i < found.size() && i < (pageNum + 1) * pageCapacity; i++) {
            page.add(found.get(i).toPoiInfo());
        }
        return page;
    }
}
