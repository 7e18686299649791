// Stand-in for Baidu Map SDK MapStatusUpdate (not served): a change of map status to apply.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
