// Stand-in for Baidu Map SDK UiSettings (not served): which gestures the map accepts.
package com.baidu.mapapi.map;

/**
 * The flags are only stored; nothing reads them here, unlike the SDK's map gestures.
 */
public final class UiSettings {
    boolean scroll = true;
    boolean zoom = true;
    boolean overlooking = true;
    boolean rotate = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = zoom = overlooking = rotate = enabled;
    }
}
