/*
 * Wraps a single location client that delivers repeated fixes while started. requestLocation
 * stores a callback and starts the client. onReceiveLocation then ignores up to 20 unusable
 * results, and after that reports either a failure or a LocationInfo built from the fix. After
 * reporting, it stops the client and drops the callback when stopAfterFirstResult is set. The
 * flags, the retry count and the callback are instance state shared between these two methods.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.area.LocationInfo;

/**
 * 定位(单例)信息获取
 */

public class LocationHelper implements BDLocationListener {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully initialized
     * instance.
     */
    private static volatile LocationHelper instance;

    private boolean requesting = false;
    /**
     * In the shown code only requestLocation assigns this flag and stopAfterFirstResult, always to
     * false and true.
     */
    private boolean acceptWithoutAddress = false;
    private boolean stopAfterFirstResult = true;

    private LocationCallback callback;

    private LocationClient locationClient;

    private Context context;

    /**
     * Counts consecutive unusable results. It is reset to 0 after any failure or success is
     * reported.
     */
    private int retryCount;


    private LocationHelper() {

    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                    instance.initClient(context);
                }
            }
        }
        return instance;
    }


    private void initClient(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        locationClient = new LocationClient(this.context);
        locationClient.registerLocationListener(this);

        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A scan span of 1000 makes the client keep delivering results while it is started, which
        // is what lets the retry counting below see further attempts.
        option.setScanSpan(1000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
    }


    private void stopClient() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    public void requestLocation(LocationCallback callback) {
        acceptWithoutAddress = false;
        stopAfterFirstResult = true;
        this.callback = callback;
        // If the client is already started, only the callback is replaced; no restart happens and
        // requesting stays as it was.
        if (locationClient != null && !locationClient.isStarted()) {
            requesting = true;
            locationClient.start();
        }
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * 网络定位是否打开
     */
    public boolean isLocationAvailable() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the network provider, not GPS.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    @Instrumented
    public void onReceiveLocation(BDLocation bdLocation) {
        VdsAgent.onReceiveLocation(this, bdLocation);
        // A result is unusable when it is null, when its type is not GPS, network or offline, or,
        // unless address-less results are accepted, when it has no address object or an empty
        // address string.
        if (bdLocation == null
                || !(bdLocation.getLocType() == BDLocation.TypeGpsLocation
                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation
                .getLocType() == BDLocation.TypeOffLineLocation)
                || (!acceptWithoutAddress && (bdLocation.getAddress() == null || TextUtils
                .isEmpty(bdLocation.getAddrStr())))) {
            // Unusable results are dropped silently while retryCount is below 20. The 21st
            // consecutive unusable result finds it at 20 and reports a failure.
            if (retryCount < 20 && !acceptWithoutAddress) {
                retryCount++;
                return;
            } else {
                int errorCode = 0;
                String errorMessage = "定位失败";
                if (bdLocation != null) {
                    errorCode = bdLocation.getLocType();
                    if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                        errorMessage = "服务端网络定位失败";
                    } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                        errorMessage = "网络不通导致定位失败，请检查网络是否通畅";
                    } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                        errorMessage = "无法获取有效定位依据导致定位失败";
                    }
                }
                if (callback != null) {
                    // requesting is cleared only when a callback is present to be told.
                    requesting = false;
                    callback.onLocationFailed(errorCode, errorMessage);
                }
                // Stopping lets the next requestLocation start the client again, because its
                // isStarted check is then false.
                if (stopAfterFirstResult) {
                    callback = null;
                    stopClient();
                }
                retryCount = 0;
                return;
            }
        }
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setAddress(bdLocation.getAddrStr());
        locationInfo.setLatitude(bdLocation.getLatitude());
        locationInfo.setLongitude(bdLocation.getLongitude());
        // Province, city and other parts are filled in only when the address object exists;
        // latitude and longitude are always copied.
        if (bdLocation.getAddress() != null) {
            locationInfo.setProvince(bdLocation.getAddress().province);
            locationInfo.setCity(bdLocation.getAddress().city);
            locationInfo.setDistrict(bdLocation.getAddress().district);
            locationInfo.setCountry(bdLocation.getAddress().country);
            locationInfo.setStreet(bdLocation.getAddress().street);
        }
        if (callback != null) {
            requesting = false;
            callback.onLocationReceived(locationInfo);
        }
        if (stopAfterFirstResult) {
            callback = null;
            stopClient();
        }
        retryCount = 0;
    }

    public interface LocationCallback {
        void onLocationFailed(int errorCode, String errorMessage);

        void onLocationReceived(LocationInfo info);
    }
}
