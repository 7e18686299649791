// Stand-in for Baidu Location SDK LocationClient (not served): start() reports on the main looper the location a setting gives, again every scan span (when it is 1000 ms or more) until stop(). The setting is read from the system properties baidu.location.latitude, .longitude, .province, .city, .district, .street, .address, .country, else from the app's SharedPreferences file "baidu_location" (string keys latitude, longitude, province, city, district, street, address, country); without latitude and longitude the fix reports TypeServerError with no address, as a failed fix does.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readSetting();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation readSetting() {
        SharedPreferences prefs = context.getSharedPreferences("baidu_location", Context.MODE_PRIVATE);
        BDLocation location = new BDLocation();
        String lat = setting(prefs, "latitude");
        String lng = setting(prefs, "longitude");
        if (lat == null || lng == null) {
            return location;
        }
        try {
            location.latitude = Double.parseDouble(lat);
            location.longitude = Double.parseDouble(lng);
        } catch (NumberFormatException e) {
            return new BDLocation();
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        if (option.needAddress) {
            location.province = setting(prefs, "province");
            location.city = setting(prefs, "city");
            location.district = setting(prefs, "district");
            location.street = setting(prefs, "street");
            location.addrStr = setting(prefs, "address");
            location.address = new Address(setting(prefs, "country"), location.province, location.city,
                    location.district, location.street);
        }
        return location;
    }

    private static String setting(SharedPreferences prefs, String key) {
        String value = System.getProperty("baidu.location." + key);
        return value != null ? value : prefs.getString(key, null);
    }
}
