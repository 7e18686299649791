/*
 * Holds process-wide app state behind a static instance set in the constructor, so any screen
 * reaches it through getInstance. onCreate first restores the saved user and site and reads the
 * wifi image flag. It then starts networking, uploads, the map SDK, the image loader, push and
 * analytics, in that order. getUser and getSiteInfo substitute empty objects for null, and their
 * setters write JSON to preferences so the next start can restore them. Location data arrives
 * through refreshLocation's listener and is announced by broadcast. Many getter and setter pairs
 * are aliases that read or write the same field.
 */
package com.cylerio.zxsq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.cylerio.api.bean.area.Area;
import com.cylerio.api.bean.area.AreaItem;
import com.cylerio.api.bean.area.DistrictArea;
import com.cylerio.api.bean.area.ProvinceCityArea;
import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.common.home.JumpBean;
import com.cylerio.api.bean.friend.KeyValue;
import com.cylerio.api.bean.hzfriend.OwnerCoterieHotRecommend;
import com.cylerio.api.bean.order.GroupBuyActive;
import com.cylerio.api.bean.order.OrderTextConfigBean;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.api.bean.user.User;
import com.cylerio.zxsq.service.HeartService;
import com.cylerio.zxsq.widget.dialog.DialogPhoneInputAutoPop;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.AnalyticsHelper;
import unnamed.ApiManager;
import unnamed.CosSdkHelper;
import unnamed.UploadConfig;
import unnamed.AppConfig;
import unnamed.AppPrefs;
import unnamed.BroadcastHelper;
import unnamed.CityCache;
import unnamed.NetworkUtil;
import unnamed.PushManager;

/**
 * The application delegate that SampleApplication (Tinker) hands over to. It keeps the user, the
 * site, the location and the loaded configuration in memory; the user, the site, the auto-filled
 * mobile and the located city are also kept in the "hz" preferences.
 */
public class ZxsqApplication extends DefaultApplicationLike {

    private static final String KEY_USER = "user";
    private static final String KEY_SITE = "selected_site";
    private static final String KEY_AUTO_MOBILE = "auto_mobile";
    private static final String KEY_LOCATED_CITY = "located_city";
    private static final String KEY_API_TEST = "app_api_test";

    /**
     * Set by the constructor; getInstance returns null until the delegate has been constructed.
     */
    private static ZxsqApplication instance;

    public static boolean isStart = false;
    public static boolean splashHandlerNeedSendMsg = true;

    /**
     * One Gson instance serves both the user and the site save and restore paths, so both
     * round-trip through the same JSON mapping.
     */
    private final Gson gson = new Gson();

    private User user;
    private SiteInfo siteInfo;
    /**
     * These lists start empty so callers can iterate before anything is loaded; the setters
     * replace them by reference, and a null passed to a setter is stored as is.
     */
    private List<SiteInfo> mListSiteInfo = new ArrayList<>();
    private List<DistrictArea> mDistrictList = new ArrayList<>();
    private List<OwnerCoterieHotRecommend> ownerCoterieHotRecommendList = new ArrayList<>();
    /**
     * Stays null until setTextConfig is called; getConsultText treats null as having no entries.
     */
    private List<OrderTextConfigBean> textConfig;
    private BaseResponseL<PackageConfig, PackageConfigItem> mPackageConfigItems;
    private GroupBuyActive groupBuyActive = new GroupBuyActive();
    private final Constant constant = new Constant();
    public JumpBean jumpBean;

    /**
     * locationLatLng is the last fix from the location listener or a setter, location is a point
     * set through setLocation, and mUserPoint is read only by getUserPoint; getLocation falls back
     * through them in the opposite order.
     */
    private LatLng locationLatLng;
    private LatLng location;
    private LatLng mUserPoint;
    private String locationCity;
    private String locationProvince;
    private String locationDistrict;
    private String locationStreet;
    private String locationAddress;

    private String newVersionName;
    private String mLeaveAppClassName;
    private String gioDeepLinkString;
    private boolean newInstall;
    /**
     * Cached copy of the "wifi" preference; getCloseLoadImgWhenNotInWifiState rereads the
     * preference on each call and overwrites this copy.
     */
    private boolean closeLoadImgWhenNotInWifiState;
    private boolean openFreeCall;
    private String autoDialogUrl;
    private String companyListAdImage;
    /**
     * isCanAutoPopWindow answers by membership in this list.
     */
    private final List<String> autoDialogSwitches = new ArrayList<>();
    private DialogPhoneInputAutoPop.DialogType autoDialogType = DialogPhoneInputAutoPop.DialogType.ONLY_PHONE_INPUT;

    /**
     * Created on the first refreshLocation and reused afterwards, so its listener is registered
     * only once.
     */
    private LocationClient locationClient;

    public ZxsqApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        // Publishes this delegate for getInstance before onCreate runs.
        instance = this;
    }

    public static ZxsqApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The saved user and site are restored before any SDK starts.
        setAppAutoLogin();
        // setSiteInfo stores an empty string for null, and Gson parses that back to null here;
        // getSiteInfo then substitutes an empty SiteInfo.
        siteInfo = gson.fromJson(AppPrefs.getInstance().getString(KEY_SITE), SiteInfo.class);
        closeLoadImgWhenNotInWifiState = AppPrefs.getInstance().getBoolean("wifi", false);
        ApiManager.setDebug(AppConfig.debugMode);
        // Builds the network layer with a 20 second timeout; initNetWork can be called again later
        // to rebuild it.
        initNetWork(20);
        CosSdkHelper.Uploader.init(getApplication(), UploadConfig.COS_APP_ID, UploadConfig.COS_REGION,
                UploadConfig.BUCKET, UploadConfig.COS_BUCKET_VIDEO, UploadConfig.AUTH, UploadConfig.AUTH, AppConfig.debugMode);
        initMapSdk();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplication()));
        PushManager.init();
        AnalyticsHelper.init();
    }

    /**
     * Builds the network layer. The host comes from the "app_api_test" preference (saved by
     * H5TestActivity); without it the configured host stays.
     */
    public void initNetWork(int timeoutSeconds) {
        String host = AppPrefs.getInstance().getString(KEY_API_TEST);
        ApiManager.getInstance().setTimeout(timeoutSeconds);
        ApiManager.getInstance().init(getApplication(), !TextUtils.isEmpty(host), host);
    }

    // ---- user ----

    public User getUser() {
        // Fills a null field with an empty User, so this getter never returns null; getCurrentUser
        // returns the raw field, which can be null.
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        // This setter never leaves the field null. A null argument stores an empty User and clears
        // the saved JSON, which setAppAutoLogin reads on the next start as signed out.
        this.user = user == null ? new User() : user;
        if (user == null) {
            AppPrefs.getInstance().putString(KEY_USER, "");
        } else {
            AppPrefs.getInstance().putString(KEY_USER, gson.toJson(user));
        }
    }

    /**
     * 设置APP自动登录: restores the signed-in user saved by setUser; signed out, the user is an
     * empty one (no id, no token), which the screens read without a null check.
     */
    public void setAppAutoLogin() {
        String json = AppPrefs.getInstance().getString(KEY_USER);
        user = TextUtils.isEmpty(json) ? new User() : gson.fromJson(json, User.class);
    }

    public String getUserId() {
        // Returns "" when there is no user object, otherwise the user's id, which may itself be
        // empty.
        return user == null ? "" : user.getUser_id();
    }

    public boolean isLogged() {
        // Both the id and the token must be non-empty, so an empty User left by signing out fails.
        // isLoggedIn and isLogin delegate here.
        return user != null && !TextUtils.isEmpty(user.getUser_id()) && !TextUtils.isEmpty(user.getToken());
    }

    public boolean isLoggedIn() {
        return isLogged();
    }

    public boolean isLogin() {
        return isLogged();
    }

    public boolean isHasMobile() {
        return user != null && !TextUtils.isEmpty(user.getMobile());
    }

    /**
     * Signed in through a third party (WeChat) without a bound mobile number.
     */
    public boolean isOtherLogin() {
        // The mobile number is read only after isLogged has checked that the user is non-null.
        return isLogged() && TextUtils.isEmpty(user.getMobile());
    }

    public String getAutoMobile() {
        // The auto-filled mobile is kept only in preferences, not in a field, so every read and
        // write goes to storage.
        return AppPrefs.getInstance().getString(KEY_AUTO_MOBILE);
    }

    public void setAutoMobile(String mobile) {
        AppPrefs.getInstance().putString(KEY_AUTO_MOBILE, mobile);
    }

    public LatLng getUserPoint() {
        // An explicit user point wins; otherwise the result is whatever getLocation's fallback
        // chain gives.
        return mUserPoint != null ? mUserPoint : getLocation();
    }

    public void setmUserPoint(LatLng userPoint) {
        this.mUserPoint = userPoint;
    }

    // ---- site ----

    public SiteInfo getSiteInfo() {
        // Same lazy fill as getUser, so every site getter below reads through a non-null SiteInfo.
        if (siteInfo == null) {
            siteInfo = new SiteInfo();
        }
        return siteInfo;
    }

    public void setSiteInfo(SiteInfo siteInfo) {
        this.siteInfo = siteInfo;
        // A null site is saved as an empty string, which the next start's parse in onCreate turns
        // back into null.
        AppPrefs.getInstance().putString(KEY_SITE, siteInfo == null ? "" : gson.toJson(siteInfo));
    }

    public String getSiteId() {
        // getSiteId and getCityId return the same site id; getSiteCity, getSiteCityName and
        // getSelectedCity all return the same site name.
        return getSiteInfo().getSite_id();
    }

    public String getSiteCity() {
        return getSiteInfo().getSite_name();
    }

    public String getSiteCityName() {
        return getSiteInfo().getSite_name();
    }

    public String getSelectedCity() {
        return getSiteInfo().getSite_name();
    }

    public String getCityId() {
        return getSiteInfo().getSite_id();
    }

    public List<SiteInfo> getmListSiteInfo() {
        return mListSiteInfo;
    }

    public void setmListSiteInfo(List<SiteInfo> list) {
        this.mListSiteInfo = list;
    }

    public List<DistrictArea> getmDistrictList() {
        return mDistrictList;
    }

    public List<DistrictArea> getmDistrictAreaList() {
        return mDistrictList;
    }

    public void setmDistrictList(List<DistrictArea> list) {
        this.mDistrictList = list;
    }

    /**
     * The loaded areas (the cities of the level-2 list, their districts and the districts' areas) as one flat
     * list, each with its parent's id ("0" for a city).
     */
    public List<ProvinceCityArea> getmProvinceCityAreaList() {
        // Rows come out depth-first. For example, a city holding one district with two areas
        // yields four rows: the city with parent "0", the district with the city's id, then both
        // areas with the district's id.
        List<ProvinceCityArea> areas = new ArrayList<>();
        for (DistrictArea city : mDistrictList) {
            areas.add(new ProvinceCityArea(city.getArea_id(), city.getArea_name(), "0"));
            // A null second or third level is iterated as an empty list, so a city without
            // districts still adds its own row.
            for (AreaItem district : city.getSecond() == null ? new ArrayList<AreaItem>() : city.getSecond()) {
                areas.add(new ProvinceCityArea(district.getArea_id(), district.getArea_name(), city.getArea_id()));
                for (Area area : district.getThree() == null ? new ArrayList<Area>() : district.getThree()) {
                    areas.add(new ProvinceCityArea(area.getArea_id(), area.getArea_name(), district.getArea_id()));
                }
            }
        }
        return areas;
    }

    // ---- loaded configuration ----

    public BaseResponseL<PackageConfig, PackageConfigItem> getmPackageConfigItems() {
        return mPackageConfigItems;
    }

    public BaseResponseL<PackageConfig, PackageConfigItem> getPackageConfigResponse() {
        return mPackageConfigItems;
    }

    public void setmPackageConfigItems(BaseResponseL<PackageConfig, PackageConfigItem> config) {
        this.mPackageConfigItems = config;
    }

    public List<OwnerCoterieHotRecommend> getOwnerCoterieHotRecommendList() {
        return ownerCoterieHotRecommendList;
    }

    public void setOwnerCoterieHotRecommendList(List<OwnerCoterieHotRecommend> list) {
        this.ownerCoterieHotRecommendList = list;
    }

    public void setTextConfig(List<OrderTextConfigBean> textConfig) {
        this.textConfig = textConfig;
    }

    /**
     * The order text config entry for this order path, or null when there is none.
     */
    public OrderTextConfigBean getConsultText(int orderPath) {
        if (textConfig == null) {
            return null;
        }
        for (OrderTextConfigBean bean : textConfig) {
            // Both sides are compared as strings, so orderPath 3 matches an order path of 3 or "3"
            // whatever type getOrder_path returns. Null entries are skipped, and the first match
            // wins.
            if (bean != null && String.valueOf(orderPath).equals(String.valueOf(bean.getOrder_path()))) {
                return bean;
            }
        }
        return null;
    }

    public boolean isConsultOrder(int orderPath) {
        // An order path counts as a consult order exactly when it has a text config entry.
        return getConsultText(orderPath) != null;
    }

    public GroupBuyActive getGroupBuyActive() {
        return groupBuyActive;
    }

    public JumpBean getJumpBean() {
        return jumpBean;
    }

    public void setJumpBean(JumpBean jumpBean) {
        this.jumpBean = jumpBean;
    }

    public Constant getConstant() {
        return constant;
    }

    public boolean isOpenFreeCall() {
        return openFreeCall;
    }

    public boolean isCanToOrder() {
        // True when there is no user object or count_num is zero or less; any positive count_num
        // gives false.
        return user == null || user.getCount_num() <= 0;
    }

    public boolean isCanAutoPopWindow(String autoDialog) {
        // A null name never matches; any other name must be present in autoDialogSwitches.
        return autoDialog != null && autoDialogSwitches.contains(autoDialog);
    }

    public DialogPhoneInputAutoPop.DialogType getAutoDialogType() {
        return autoDialogType;
    }

    public String getAutoDialogUrl() {
        return autoDialogUrl;
    }

    public String getCompanyListAdImage() {
        return companyListAdImage;
    }

    public boolean getCloseLoadImgWhenNotInWifiState() {
        // Because the preference is reread on every call, a change saved elsewhere shows up here
        // without a restart.
        closeLoadImgWhenNotInWifiState = AppPrefs.getInstance().getBoolean("wifi", false);
        return closeLoadImgWhenNotInWifiState;
    }

    // ---- location ----

    public LatLng getLocationLatLng() {
        return locationLatLng;
    }

    public LatLng getLocationLatLng(boolean refresh) {
        // With refresh the client is started, but the fix is delivered later to the listener. This
        // call therefore still returns the previous fix, or getLocation's fallback when there is
        // none.
        if (refresh) {
            refreshLocation();
        }
        return locationLatLng != null ? locationLatLng : getLocation();
    }

    public void setLocationLatLng(LatLng latLng) {
        this.locationLatLng = latLng;
    }

    /**
     * getCurrentLatLng, getLocatedLatLng and getLatLng all read the same located point as
     * getLocationLatLng().
     */
    public LatLng getCurrentLatLng() {
        return locationLatLng;
    }

    public void setCurrentLatLng(LatLng latLng) {
        this.locationLatLng = latLng;
    }

    public LatLng getLocatedLatLng() {
        return locationLatLng;
    }

    public LatLng getLatLng() {
        return locationLatLng;
    }

    /**
     * The chosen point (a map centre), else the located one, else the site's centre.
     */
    public LatLng getLocation() {
        if (location != null) {
            return location;
        }
        if (locationLatLng != null) {
            return locationLatLng;
        }
        double lat = 0;
        double lng = 0;
        try {
            // Parsing goes through String.valueOf, so a number or a string from SiteInfo both
            // work. A null or unparsable value throws and is caught, leaving that coordinate at 0.
            // If only the longitude fails, the latitude already parsed is kept.
            lat = Double.parseDouble(String.valueOf(getSiteInfo().getLat()));
            lng = Double.parseDouble(String.valueOf(getSiteInfo().getLng()));
        } catch (Exception e) {
            // no site centre
        }
        return new LatLng(lat, lng);
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public boolean isLocation() {
        // True once any located point has been stored, whether by the listener or by a setter.
        return locationLatLng != null;
    }

    public String getLocationCity() {
        // getLocationCityName, getLocatedCity, getCity and getLocationArea all read this same
        // field.
        return locationCity;
    }

    public String getLocationCityName() {
        return locationCity;
    }

    public String getLocatedCity() {
        return locationCity;
    }

    public String getCity() {
        return locationCity;
    }

    public void setLocationCity(String city) {
        this.locationCity = city;
        // Only a non-empty city is saved. A null or empty city clears the field but leaves the
        // last saved city in place for getSavedCity.
        if (!TextUtils.isEmpty(city)) {
            AppPrefs.getInstance().putString(KEY_LOCATED_CITY, city);
        }
    }

    public void setCity(String city) {
        setLocationCity(city);
    }

    /**
     * The last located city, kept across starts.
     */
    public String getSavedCity() {
        return AppPrefs.getInstance().getString(KEY_LOCATED_CITY);
    }

    public String getLocationProvince() {
        return locationProvince;
    }

    public void setLocationProvince(String province) {
        this.locationProvince = province;
    }

    public void setProvince(String province) {
        this.locationProvince = province;
    }

    public String getLocationArea() {
        return locationCity;
    }

    public void setLocationDistrict(String district) {
        this.locationDistrict = district;
    }

    public void setDistrict(String district) {
        this.locationDistrict = district;
    }

    public String getLocationStreet() {
        return locationStreet;
    }

    public void setLocationStreet(String street) {
        this.locationStreet = street;
    }

    public void setStreet(String street) {
        this.locationStreet = street;
    }

    public String getLocationName() {
        return locationAddress;
    }

    public String getAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String address) {
        this.locationAddress = address;
    }

    public void setAddress(String address) {
        this.locationAddress = address;
    }

    /**
     * Asks the location client for one fix, stores a located one and tells the screens with
     * action_location_success, or action_location_fail when locating failed.
     */
    public void refreshLocation() {
        if (locationClient == null) {
            locationClient = new LocationClient(getApplication());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Coordinates come back as bd09ll latitude and longitude, and the "all" address type
            // asks for the address fields that the listener stores.
            option.setCoorType("bd09ll");
            option.setAddrType("all");
            option.setScanSpan(0);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Only GPS, network and offline fixes count as located. Any other type, or a
                    // null result, is reported as a failure and leaves the stored location
                    // unchanged.
                    if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                            || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                            || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)) {
                        setLocationLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                        setLocationCity(bdLocation.getCity());
                        setLocationProvince(bdLocation.getProvince());
                        setLocationDistrict(bdLocation.getDistrict());
                        setLocationStreet(bdLocation.getStreet());
                        setLocationAddress(bdLocation.getAddrStr());
                        BroadcastHelper.sendBroadcast(getApplication(), "action_location_success");
                    } else {
                        BroadcastHelper.sendBroadcast(getApplication(), "action_location_fail");
                    }
                    // The client is stopped after each result, whether success or failure; the
                    // next refreshLocation starts the same client and listener again.
                    locationClient.stop();
                }
            });
        }
        locationClient.start();
    }

    public void initMapSdk() {
        // resetBd simply repeats this initialisation.
        com.baidu.mapapi.SDKInitializer.initialize(getApplication());
    }

    public void resetBd() {
        initMapSdk();
    }

    public void activeAndLocationPush(boolean force) {
        // With force set, the alias and tags are sent even when push is reported as disabled.
        if (force || PushManager.isPushEnabled()) {
            PushManager.setAlias(getApplication());
            PushManager.setTags(getApplication());
        }
    }

    public void initHeartService() {
        getApplication().startService(new Intent(getApplication(), HeartService.class));
    }

    // ---- version and state ----

    public PackageInfo getPackageInfo() {
        try {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty PackageInfo, whose versionName is null and
            // versionCode 0, so getVersionName can return null.
            return new PackageInfo();
        }
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public String getmAppCurVersionName() {
        return getVersionName();
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    /**
     * Compares this version with the one that ran last and records this one.
     */
    public void updateNewVersion() {
        int versionCode = getPackageInfo().versionCode;
        // Any difference, lower or higher, counts as a new install; e.g. a last code of 41 and a
        // current code of 42 set newInstall. Because the code is recorded at once, a second call
        // in the same run reports false.
        newInstall = CityCache.getLastVersionCode() != versionCode;
        CityCache.setLastVersionCode(versionCode);
    }

    public boolean isNewInstall() {
        return newInstall;
    }

    /**
     * The guide has been shown for this version.
     */
    public void prepareGuide() {
        // Records the code as updateNewVersion does, and clears the flag for the rest of this run.
        CityCache.setLastVersionCode(getPackageInfo().versionCode);
        newInstall = false;
    }

    public void setmLeaveAppClassName(String className) {
        this.mLeaveAppClassName = className;
    }

    public String getGioDeekLinkString() {
        return gioDeepLinkString;
    }

    public void setGioDeepLinkString(String deepLink) {
        this.gioDeepLinkString = deepLink;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(getApplication());
    }

    public void clearCache() {
        deleteFiles(getApplication().getCacheDir());
    }

    private void deleteFiles(File dir) {
        // A null directory, or a listing that comes back null, returns without doing anything.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed before their directory, because File.delete only removes an
            // empty directory. The cache directory itself is kept; only its contents are deleted.
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }

    public ActivityStack getStackManager() {
        return ActivityStack.getInstance();
    }

    /**
     * Finishes every open activity and ends the process.
     */
    public void exit() {
        ActivityStack.getInstance().finishAllActivities();
        // Activities are finished before the process is killed, so they are closed rather than
        // simply dropped with the process.
        Process.killProcess(Process.myPid());
    }

    /**
     * Constants of the app's base data.
     */
    public static class Constant {
        /**
         * Starts empty and is handed out by reference, so every caller fills and reads the same
         * list.
         */
        private final List<KeyValue> zxNodes = new ArrayList<>();

        public List<KeyValue> getZxNodes() {
            return zxNodes;
        }
    }
}
