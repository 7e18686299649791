/*
 * Wraps one private SharedPreferences file named "hz" behind a lazily created singleton. It offers
 * typed get and put helpers plus Gson storage for app beans such as red packets, booking choices,
 * home feed lists, package configuration and the splash advert. Objects are written as
 * pretty-printed JSON with HTML escaping off through putString. They are read back by fetching the
 * string, treating empty text as absent, and parsing it with a lenient JsonReader. Most writes go
 * through one shared editor and apply(), so in-memory values change at once while the disk write
 * runs in the background. Most JSON helpers catch their own exceptions, print them and fall back
 * to null, false, an empty list or no write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.base.ListBean;
import com.cylerio.api.bean.common.NewAdvertiseBean;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.common.home.HomeAllBean;
import com.cylerio.api.bean.common.home.HomeArticleBean;
import com.cylerio.api.bean.common.home.HomeCaseBean;
import com.cylerio.api.bean.common.home.HomeNewBean;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.api.bean.common.home.RedPacketBean;
import com.cylerio.api.bean.company.AreaBean;
import com.cylerio.api.bean.company.CompanyBookingParams;
import com.cylerio.api.bean.company.CompanyBookingStructure;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AppPrefs {

    /**
     * Created on the first successful getInstance call and reused after that.
     */
    private static AppPrefs instance;

    /**
     * Static, so every instance reads the same file. remove and removeAll reassign it, which also
     * affects reads made through the singleton.
     */
    private static SharedPreferences prefs;
    /**
     * Editor taken once in the constructor and shared by the put methods; each of them stages its
     * change and calls apply() in the same call, so nothing stays staged between calls.
     */
    private SharedPreferences.Editor editor;

    // app更新
    public static String versionUpdateKey = "VersionUpdate";

    /**
     * Leaves both prefs and editor unassigned; only used as the fallback in getInstance when the
     * application context cannot be reached.
     */
    private AppPrefs() {
    }

    /**
     * Binds the static prefs to the "hz" file (the appended empty string leaves the name
     * unchanged) and takes the editor that every put method reuses.
     */
    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("hz"
                + "", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    /**
     * Builds the singleton from the application context. If that throws, the trace is printed and
     * a throwaway instance is returned without being cached, so the next call tries again.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            try {
                instance = new AppPrefs(ZxsqApplication.getInstance().getApplication());
            } catch (Exception e) {
                e.printStackTrace();
                return new AppPrefs();
            }
        }
        return instance;
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    /**
     * Missing keys come back as an empty string, never null, which is why the JSON readers below
     * test the result with TextUtils.isEmpty.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringOrDefault(String key, String dv) {
        return prefs.getString(key, dv);
    }

    /**
     * apply() updates the in-memory map immediately and writes to disk asynchronously, so a
     * getString right after this call already sees the new value.
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void putLong2(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Defaults to the current time when the key is missing, so a caller computing now minus the
     * stored value gets about 0 instead of the whole time since the epoch.
     */
    public long getLongOrNow(String key) {
        return prefs.getLong(key, System.currentTimeMillis());
    }

    /**
     * Missing keys read as 0.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    /**
     * Reloads prefs from the application context and removes through a fresh editor instead of the
     * shared one. Android returns the same SharedPreferences object for a given name within a
     * process, so the removal is visible to every other method here.
     */
    public void remove(String key) {
        prefs = ZxsqApplication.getInstance().getApplication().getSharedPreferences("hz", Context.MODE_PRIVATE);
        prefs.edit().remove(key).apply();
    }

    /**
     * Removes all given keys in one apply. A null or empty argument writes nothing, but prefs is
     * still reassigned first.
     */
    public void removeAll(String... key) {
        prefs = ZxsqApplication.getInstance().getApplication().getSharedPreferences(
                "hz", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (key != null && key.length > 0) {
            for (String aKey : key) {
                editor.remove(aKey);
            }
            editor.apply();
        }
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * defValue is unboxed when passed to getBoolean, so a null default throws
     * NullPointerException; the primitive result is boxed again on return.
     */
    public Boolean getBoolean(String key, Boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * value is unboxed, so a null value throws before anything is staged.
     */
    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Writes the same value to every given key with a single apply; null or no keys means no write
     * at all.
     */
    public void putBooleanAll(boolean value, String... keys) {
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                editor.putBoolean(key, value);
            }
            editor.apply();
        }
    }

    /**
     * Picks the typed put for each entry from its runtime type and applies once at the end. Other
     * types such as Double, and null values, are skipped silently, so {"a": 1, "b": 2.5} stores
     * only "a", as an int.
     */
    public void putAll(Map<String, Object> values) {
        if (values != null && !values.isEmpty()) {
            Object objValue;
            for (String key : values.keySet()) {
                objValue = values.get(key);
                if (objValue instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) objValue);
                } else if (objValue instanceof Float) {
                    editor.putFloat(key, (Float) objValue);
                } else if (objValue instanceof Integer) {
                    editor.putInt(key, (Integer) objValue);
                } else if (objValue instanceof Long) {
                    editor.putLong(key, (Long) objValue);
                } else if (objValue instanceof String) {
                    editor.putString(key, (String) objValue);
                }
            }
            editor.apply();
        }
    }

    /**
     * HTML escaping is off, so characters such as < and & are stored literally. The caller must
     * use the same key with getHomeAll to read the bean back.
     */
    public void saveHomeAll(HomeAllBean response, String key) {
        try {
            String json = (new GsonBuilder().setPrettyPrinting()
                    .disableHtmlEscaping().create()).toJson(response);
            putString(key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After storing under "new_red_package" it posts RefreshRedPacketEvent on the default EventBus
     * so subscribers reload. The event is skipped if serialization or the put throws.
     */
    public void saveRedPackage(RedPackage redPackage) {
        try {
            String json = (new GsonBuilder().setPrettyPrinting()
                    .disableHtmlEscaping().create()).toJson(redPackage);
            putString("new_red_package", json);
            EventBus.getDefault().post(new EventBusItems.RefreshRedPacketEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept under its own key, separate from the current red package; clearFailedRedPacket deletes
     * it.
     */
    public void saveFailedRedPacket(RedPacketBean redPacketBean) {
        try {
            String json = (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()).toJson(redPacketBean);
            putString("new_red_failed_package", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored or parsing fails. The lenient reader also accepts
     * slightly malformed JSON, such as unquoted names.
     */
    public RedPackage getRedPackage() {
        RedPackage redPackage = null;
        try {
            String json = getString("new_red_package");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                redPackage = gson.fromJson(reader, RedPackage.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return redPackage;
    }

    public RedPacketBean getFailedRedPacket() {
        RedPacketBean redPacketBean = null;
        try {
            String json = getString("new_red_failed_package");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                redPacketBean = gson.fromJson(reader, RedPacketBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return redPacketBean;
    }

    /**
     * Each company booking choice (area, house, decorate type, structure) has its own fixed key
     * and a matching save method. Each getter returns null when its key is empty or its stored
     * text cannot be parsed.
     */
    public AreaBean getCompanyBookingArea() {
        AreaBean areaBean = null;
        try {
            String json = getString("company_booking_area");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                areaBean = gson.fromJson(reader, AreaBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaBean;
    }

    public void saveCompanyBookingArea(AreaBean areaBean) {
        try {
            String json = (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()).toJson(areaBean);
            putString("company_booking_area", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NearbySearchHouse getCompanyBookingHouse() {
        NearbySearchHouse nearbySearchHouse = null;
        try {
            String json = getString("company_booking_house");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                nearbySearchHouse = gson.fromJson(reader, NearbySearchHouse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nearbySearchHouse;
    }

    public void saveCompanyBookingHouse(NearbySearchHouse nearbySearchHouse){
        try {
            String json = (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()).toJson(nearbySearchHouse);
            putString("company_booking_house", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CompanyBookingParams.DecorateType getCompanyBookingDecorate() {
        CompanyBookingParams.DecorateType decorateType = null;
        try {
            String json = getString("company_booking_decorate");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                decorateType = gson.fromJson(reader, CompanyBookingParams.DecorateType.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decorateType;
    }

    public void saveCompanyBookingDecorate(CompanyBookingParams.DecorateType decorateType){
        try {
            String json = (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()).toJson(decorateType);
            putString("company_booking_decorate", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CompanyBookingStructure getCompanyBookingStructure() {
        CompanyBookingStructure structure = null;
        try {
            // The getter and saveCompanyBookingStructure must keep the same key string, or a saved
            // structure reads back as null.
            String json = getString("company_booking_structure5");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                structure = gson.fromJson(reader, CompanyBookingStructure.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return structure;
    }

    public void saveCompanyBookingStructure(CompanyBookingStructure structure){
        try {
            String json = (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()).toJson(structure);
            putString("company_booking_structure5", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not delete the record: it reloads it, sets is_rec to 2 and saves it again, which also
     * posts the refresh event through saveRedPackage. With nothing stored it does nothing.
     */
    public void clearRedPackageRecord() {
        RedPackage redPackage = getRedPackage();
        if (redPackage != null) {
            redPackage.setIs_rec(2);
            saveRedPackage(redPackage);
        }
    }

    /**
     * Unlike clearRedPackageRecord this deletes the key outright, so getFailedRedPacket returns
     * null afterwards.
     */
    public void clearFailedRedPacket() {
        remove("new_red_failed_package");
    }

    /**
     * @Description: 获取对应key的数据
     */
    public <T> T getObject(String key, Class<T> clas) {
        // Generic form of the typed getters: reads the stored string for key and returns null if
        // it is empty or cannot be parsed into clas.
        T returnT = null;
        try {
            String json = getString(key);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                returnT = gson.fromJson(reader, clas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnT;
    }

    /**
     * @Description: 将传入的json字符串解析为对象
     */
    public <T> T getObjectOrNull(String key, Class<T> clas) {
        // The argument named key is parsed directly as JSON text; nothing is read from storage.
        // Empty text gives null, as does a parse failure.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        T returnT = null;
        try {
            if (!TextUtils.isEmpty(key)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(key));
                reader.setLenient(true);
                returnT = gson.fromJson(reader, clas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnT;
    }

    /**
     * @Description: 将传入的json数组字符串解析为列表
     */
    public <T> List<T> getList(String key, Class<T> clas) {
        // As in getObjectOrNull, key holds JSON text. Empty text returns null, while a parse
        // failure returns whatever list was built so far, usually an empty one.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        List<T> returnT = new ArrayList<T>();
        try {
            if (!TextUtils.isEmpty(key)) {
                // Parses in two steps, first into JsonObjects and then each element into clas,
                // because a TypeToken cannot carry the erased T. For example, [{"id":1},{"id":2}]
                // yields two clas objects. Non-object elements, or the literal null, make a step
                // throw, leaving the list empty.
                Type type = new TypeToken<ArrayList<JsonObject>>() {
                }.getType();
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(key));
                reader.setLenient(true);
                ArrayList<JsonObject> jsonObjs = gson.fromJson(reader, type);

                for (JsonObject jsonObj : jsonObjs) {
                    returnT.add(gson.fromJson(jsonObj, clas));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnT;
    }

    /**
     * Returns null for a null bean or a serialization failure, and pretty-printed JSON without
     * HTML escaping otherwise.
     */
    public String toJson(Object bean) {
        try {
            String json = null;
            if (bean != null) {
                json = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                        .toJson(bean);
            }

            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true whenever putString did not throw, even for a null bean. In that case the null
     * string reaches SharedPreferences putString, which removes the key.
     */
    public boolean putJson(String key, Object bean) {
        try {
            String json = toJson(bean);
            putString(key, json);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same serialization as putListBean. Both store any ListBean under the caller's key for the
     * typed list getters below.
     */
    public void saveListBean(ListBean<?> response, String key) {
        try {
            String json = (new GsonBuilder().setPrettyPrinting()
                    .disableHtmlEscaping().create()).toJson(response);
            putString(key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ListBean<HomeNewBean> getHomeNewList(String key) {
        ListBean<HomeNewBean> response = null;
        try {
            String json = getString(key);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                // The anonymous TypeToken keeps the HomeNewBean type argument at runtime, so list
                // items come back as beans rather than generic maps.
                Type type = new TypeToken<ListBean<HomeNewBean>>() {
                }.getType();
                response = gson.fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public void putListBean(ListBean<?> response, String key) {
        try {
            String json = (new GsonBuilder().setPrettyPrinting()
                    .disableHtmlEscaping().create()).toJson(response);
            putString(key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getHomeNewList, with HomeCaseBean items.
     */
    public ListBean<HomeCaseBean> getHomeCaseList(String key) {
        ListBean<HomeCaseBean> response = null;
        try {
            String json = getString(key);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                Type type = new TypeToken<ListBean<HomeCaseBean>>() {
                }.getType();
                response = gson.fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public ListBean<HomeArticleBean> getHomeArticleList(String key) {
        ListBean<HomeArticleBean> response = null;
        try {
            String json = getString(key);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                Type type = new TypeToken<ListBean<HomeArticleBean>>() {
                }.getType();
                response = gson.fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Counterpart of saveHomeAll; the same key must be passed to both.
     */
    public HomeAllBean getHomeAll(String key) {
        HomeAllBean response = null;
        try {
            String json = getString(key);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                response = gson.fromJson(reader, HomeAllBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * @param response void
     * @Title: savePackageConfig
     * @Description: !!!保存服务配置信息
     */
    public void savePackageConfig(BaseResponseL<PackageConfig, PackageConfigItem> response,
                                  String key) {
        try {
            // The whole response object is stored under the caller's key, and getPackageConfig
            // must be called with that same key.
            String json = (new GsonBuilder().setPrettyPrinting()
                    .disableHtmlEscaping().create()).toJson(response);
            putString(key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return BaseResponseL<PackageConfig,PackageConfigItem>
     * @Title: getPackageConfig
     * @Description: 获取服务配置信息
     */
    public BaseResponseL<PackageConfig, PackageConfigItem> getPackageConfig(String key) {
        BaseResponseL<PackageConfig, PackageConfigItem> response = null;
        try {
            String json = getString(key);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                // Captures both type arguments; without it Gson would fill the generic fields with
                // maps instead of PackageConfig and PackageConfigItem.
                Type type = new TypeToken<BaseResponseL<PackageConfig, PackageConfigItem>>() {
                }.getType();
                response = gson.fromJson(reader, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Single fixed key "splash_ad": saving replaces any earlier advert, and after clearSplashAd,
     * getSplashAd returns null.
     */
    public void saveSplashAd(NewAdvertiseBean advertise) {
        try {
            String json = (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()).toJson(advertise);
            putString("splash_ad", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSplashAd() {
        try {
            remove("splash_ad");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NewAdvertiseBean getSplashAd() {
        NewAdvertiseBean newAdvertise = null;
        try {
            String json = getString("splash_ad");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                newAdvertise = gson.fromJson(reader, NewAdvertiseBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newAdvertise;
    }

    /**
     * @Description: 保存对应key的数据
     */
    public void putObject(String key, Object obj) {
        try {
            // Same output as toJson, except that a null obj becomes the text null, which getObject
            // later parses back to null. Unlike putJson, nothing is reported to the caller.
            String json = (new GsonBuilder().setPrettyPrinting()
                    .disableHtmlEscaping().create()).toJson(obj);
            putString(key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
