// Stand-in for Baidu Search SDK PoiDetailResult (not served).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
