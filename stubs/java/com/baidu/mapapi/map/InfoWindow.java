// Stand-in for Baidu Map SDK InfoWindow (not served): a view shown at a map position.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(view, position, yOffset, null);
    }

    public InfoWindow(View view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
