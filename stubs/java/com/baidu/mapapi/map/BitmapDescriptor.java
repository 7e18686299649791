// Stand-in for Baidu Map SDK BitmapDescriptor (not served): a marker icon, here the drawable resource it came from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
    }
}
