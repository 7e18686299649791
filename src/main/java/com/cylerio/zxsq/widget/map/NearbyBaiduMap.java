/*
 * A Baidu map view that shows one marker per BaseMapBean and keeps one of them selected. `setList`
 * copies the beans into `dataList` and adds markers in the same order, so a bean and its marker
 * share an index; each marker also carries that index in its extra info. Tapping a marker or
 * calling `setPosition` swaps the selected icon and z-index. It then animates the camera to the
 * bean, keeping the user's last zoom, and reports the selected index to the move listener.
 * Detaching from the window destroys the map view.
 */
package com.cylerio.zxsq.widget.map;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NearbyBaiduMap extends FrameLayout implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {


    /**
     * Beans in marker order. `getData` returns this list itself, not a copy.
     */
    private List<BaseMapBean> dataList;
    private List<Marker> markers;

    public List<BaseMapBean> getData() {
        return dataList;
    }

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Index into both `dataList` and `markers`; reset to 0 by `clearAll`.
     */
    private int selectedIndex;

    /**
     * Starts at 15 and then follows the user's zoom through `onMapStatusChange`, so later camera
     * moves keep it.
     */
    private float zoom = 15;//缩放

    /**
     * Z-index for the selected marker; every other marker uses 1, so the selection draws on top.
     */
    private int selectedZIndex = 20;

    public interface OnNearbyBaiduMapMoveListener {
        void onPositionChanged(int position);
    }

    private OnNearbyBaiduMapMoveListener moveListener;

    public NearbyBaiduMap(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NearbyBaiduMap(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dataList = new ArrayList<>();
        markers = new ArrayList<>();
        mapView = new MapView(getContext());
        mapView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        addView(mapView);
        // No markers exist yet here, so this returns without moving the camera.
        moveToSelected();

    }

    public void setList(List<BaseMapBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() == 0) {
            clearAll();
        } else {
            // Copied before `clearAll` empties `dataList`: passing back the list from `getData`
            // would otherwise be cleared before it was read.
            list = new ArrayList<>(list);
            clearAll();
            this.dataList.addAll(list);
            addAllMarkers();
        }
    }

    private void addAllMarkers() {
        for (int i = 0, size = dataList.size(); i < size; i++) {
            addMarker(dataList.get(i));
        }
    }

    public void addMarker(BaseMapBean mapBean) {
        if (baiduMap == null) return;
        LatLng llA = new LatLng(mapBean.latitude, mapBean.longitude);
        // Uses the bean's position in `dataList`. A bean not in the list gets -1, and
        // `selectMarker` later ignores that marker.
        int position = dataList.indexOf(mapBean);
        BitmapDescriptor icon = createIcon(mapBean);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The index is stored in extra info so that a marker click can be mapped back to its bean.
        MarkerOptions ooA = new MarkerOptions().icon(icon).position(llA).zIndex(position == selectedIndex ? selectedZIndex : 1).extraInfo(bundle);
        markers.add((Marker) baiduMap.addOverlay(ooA));
        // The camera moves once, when the first bean's marker is placed, to the selected bean,
        // which is index 0 after `clearAll`.
        if (position == 0) moveToSelected();
    }

    private BitmapDescriptor createIcon(BaseMapBean mapBean) {
        return BitmapDescriptorFactory.fromResource(mapBean.selected ? mapBean.selectedIconRes : mapBean.normalIconRes);
    }

    private void selectMarker(Marker marker) {
        int position = marker.getExtraInfo().getInt("position");
        // Tapping the current selection, or a marker with an out-of-range index, changes nothing
        // and does not move the camera.
        if (position == selectedIndex || position < 0 || position >= dataList.size()) {
            return;
        }
        // The old selection is cleared in the bean before its icon is rebuilt, because
        // `createIcon` picks the drawable from the bean's `selected` flag.
        dataList.get(selectedIndex).selected = false;
        markers.get(selectedIndex).setIcon(createIcon(dataList.get(selectedIndex)));
        markers.get(selectedIndex).setZIndex(1);
        selectedIndex = position;
        dataList.get(selectedIndex).selected = true;
        markers.get(selectedIndex).setIcon(createIcon(dataList.get(selectedIndex)));
        markers.get(selectedIndex).setZIndex(selectedZIndex);
        moveToSelected();
    }

    private void moveToSelected() {
        // With no markers there is no bean to read, so the call is skipped.
        if (markers.size() == 0) return;
        BaseMapBean mapBean = dataList.get(selectedIndex);
        double latitude = mapBean.latitude;
        double longitude = mapBean.longitude;
        LatLng latLng = new LatLng(latitude, longitude);
        animateTo(latLng);
    }

    public void moveTo(double latitude, double longitude) {
        if (markers.size() == 0) return;
        LatLng latLng = new LatLng(latitude, longitude);
        animateTo(latLng);
    }

    private void animateTo(LatLng latLng) {
        MapStatusUpdate npu = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(zoom).build());
        baiduMap.animateMapStatus(npu);
        // The listener always receives the selected index, even when `moveTo` targets arbitrary
        // coordinates.
        if (moveListener != null && markers.size() > 0) {
            moveListener.onPositionChanged(selectedIndex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the map before the superclass detaches, so the view is torn down whenever it
        // leaves the window.
        release();
        super.onDetachedFromWindow();
    }

    public void release() {
        if (mapView != null)
            mapView.onDestroy();
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectMarker(marker);
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // Records each zoom change so later animations keep it, for example 17 after the user
        // zooms in.
        zoom = mapStatus.zoom;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    public void setOnNearbyBaiduMapMoveListener(OnNearbyBaiduMapMoveListener listener) {
        this.moveListener = listener;
    }

    public void setPosition(int position) {
        // Bounds are checked against `markers` and then again on the stored index in
        // `selectMarker`.
        if (position < 0 || position >= markers.size()) {
            return;
        }

        selectMarker(markers.get(position));
    }

    public void clearAll() {
        if (this.baiduMap != null) {
            this.baiduMap.clear();
        }
        if (this.dataList != null) {
            this.dataList.clear();
        }
        if (this.markers != null) {
            this.markers.clear();
        }
        // The selection returns to the first item so that a new list starts with bean 0 selected.
        selectedIndex = 0;
    }
}
