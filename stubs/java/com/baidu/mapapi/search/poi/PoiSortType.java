// Stand-in for Baidu Search SDK PoiSortType (not served).
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
