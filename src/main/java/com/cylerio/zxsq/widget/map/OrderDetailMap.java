/*
 * A Baidu map, with every gesture turned off, that tours a list of MapMarkerBean points.
 * `switchTask` advances `currentIndex`, wrapping to 0, reposts itself every 4000 ms and animates
 * the camera to that point at zoom 15. When a camera move starts, the info bubble is hidden. When
 * it finishes, `showInfoWindow` dims the previous marker, brightens the current one and shows a
 * bubble with the bean's name, content and avatar. Tapping the bubble passes that bean and index
 * to the item click listener. Detaching cancels the task and destroys the map view.
 */
package com.cylerio.zxsq.widget.map;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.map.MapMarkerBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.ItemClickListener;
import unnamed.StringUtils3;
import unnamed.ViewStyleUtils;

public class OrderDetailMap extends RelativeLayout implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener {

    private LocationClient locationClient = null;
    private MapView mapView;
    private BaiduMap baiduMap;
    private BitmapDescriptor tipIcon;
    /**
     * Coordinates are kept as strings: first from the app's user point, then overwritten by
     * `moveToMarker`. `showInfoWindow` anchors the bubble at whatever these last held.
     */
    private String latitude;
    private String longitude;
    /**
     * Shared by `switchTask`, `showInfoWindow` and `onClick`, so the bubble and the click report
     * the same point.
     */
    private int currentIndex = 0;
    private List<MapMarkerBean> markerBeans;
    private List<Marker> markers;

    private FrameLayout maskLayout;

    /**
     * Delay between tour steps, in milliseconds.
     */
    private final int interval = 4000;// ms
    private boolean started;

    private ItemClickListener<MapMarkerBean> onAdapterItemClickListener;

    public OrderDetailMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMap();
    }

    public OrderDetailMap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMap();
    }

    private void initMap() {
        markerBeans = new ArrayList<>();
        markers = new ArrayList<>();
        mapView = new MapView(getContext());
        mapView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mapView.setClickable(false);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        tipIcon = BitmapDescriptorFactory.fromResource(R.drawable.order_tips);
        latitude = ZxsqApplication.getInstance().getUserPoint().latitude + "";
        longitude = ZxsqApplication.getInstance().getUserPoint().longitude + "";
        baiduMap.setOnMapStatusChangeListener(this);

        //关闭手势
        baiduMap.getUiSettings().setScrollGesturesEnabled(false);//拖拽
        // Turns off scroll, zoom, overlook and rotate; the map moves only through the animations
        // in this class.
        baiduMap.getUiSettings().setZoomGesturesEnabled(false);//缩放
        baiduMap.getUiSettings().setAllGesturesEnabled(false);//全部
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//倾斜
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);//旋转

        maskLayout = new FrameLayout(getContext());
        maskLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        maskLayout.setBackgroundColor(0xE5000000);

        addView(mapView);
    }

    private void moveToMarker() {
        // Set whenever the camera is moved to a point; `setStart` and `onDetachedFromWindow` can
        // also change it.
        started = true;
        MapMarkerBean mapBean = markerBeans.get(currentIndex);
        // Must run before `showInfoWindow` so the bubble is anchored at the bean it describes.
        latitude = String.valueOf(mapBean.getLatitude());
        longitude = String.valueOf(mapBean.getLongitude());
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double
                .parseDouble(longitude));
        MapStatusUpdate npu = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(15).build());
        baiduMap.animateMapStatus(npu);
    }


    private void showInfoWindow() {
        // Skips the bubble when there is no marker at the current index, including when `markers`
        // is empty.
        if (currentIndex >= markers.size()) {
            return;
        }

        // The previous marker wraps around: with 3 markers at index 0, marker 2 is dimmed to half
        // opacity.
        markers.get(currentIndex - 1 < 0 ? markers.size() - 1 : currentIndex - 1).setAlpha(0.5f);
        markers.get(currentIndex).setAlpha(1.0f);

        MapMarkerBean bean = markerBeans.get(currentIndex);
        View inWindow = View.inflate(getContext(), R.layout.orderdetail_inwindow, null);
        inWindow.setTag(bean);
        TextView nickname = (TextView) inWindow.findViewById(R.id.nickname_textView);
        TextView content = (TextView) inWindow.findViewById(R.id.content_textView);
        ImageView avatar = (ImageView) inWindow.findViewById(R.id.avatar_imageView);

        // A trailing space separates the house name from the user name, and is dropped when there
        // is no house name.
        String houseName = TextUtils.isEmpty(bean.getHouse_name()) ? "" : bean.getHouse_name() + " ";
        String allname = houseName + StringUtils3.defaultIfEmpty(bean.getUser_name(), "");
        SpannableString builder = new SpannableString(allname);
        // The colour covers the house name and its space. For "A " + "Bob" the span is 0 to 2;
        // with no house name it is the empty range 0 to 0.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5499ed)), 0, houseName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nickname.setText(builder);
        ViewStyleUtils.bindText(content, bean.getContent());
        GlideUtils.loadImage(avatar, this, bean.getAvatar(), ImageLoadOptions.Companion.getPhotoOptions());

        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double
                .parseDouble(longitude));
        // The bubble is offset by -25dp converted to pixels, which is -75 px at density 3.
        InfoWindow mInfoWindow = new InfoWindow(inWindow, latLng, (int) (-25 * getResources().getDisplayMetrics().density));
        baiduMap.showInfoWindow(mInfoWindow);
        inWindow.setOnClickListener(this);
    }


    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Hides the bubble at the start of each camera move, so it does not stay at the old point
        // during the animation.
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Runs after each camera animation ends, so the bubble appears at the new point.
        showInfoWindow();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (onAdapterItemClickListener != null) {
            // The bean comes from the bubble's tag, set when the bubble was inflated for
            // `currentIndex`.
            onAdapterItemClickListener.onItemClick(v, (MapMarkerBean) v.getTag(), currentIndex, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        started = false;
        // Cancels the pending tour step before the map is destroyed and `baiduMap` is set to null.
        handler.removeCallbacks(switchTask);
        if (mapView != null) {
            mapView.onDestroy();
            baiduMap = null;
            mapView = null;
        }
        super.onDetachedFromWindow();

    }

    /**
     * Created at construction, so tasks run on the constructing thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the start: with 3 beans, index 2 is followed by 0.
            if (currentIndex + 1 < markerBeans.size()) {
                currentIndex++;
            } else {
                currentIndex = 0;
            }
            // Reposts itself before moving, so the tour continues every 4000 ms until the
            // callbacks are removed.
            handler.postDelayed(this, interval);
            moveToMarker();
        }
    };

    public void setStart(boolean start) {
        // Only sets the flag; it neither posts nor cancels `switchTask`.
        this.started = start;
    }

    public ItemClickListener<MapMarkerBean> getOnAdapterItemClickListener() {
        return onAdapterItemClickListener;
    }

    public void setOnAdapterItemClickListener(ItemClickListener<MapMarkerBean> onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }
}
