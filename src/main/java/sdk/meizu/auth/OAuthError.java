/*
 * Holds an OAuth error type and its description, built directly, from a Uri's query parameters, or
 * from a map. To cross process boundaries it writes both fields into a map under "error_type" and
 * "error_description", and CREATOR rebuilds it from that map. The key names used in writeToParcel
 * and in the map constructor must stay identical.
 */
package sdk.meizu.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 类描述：授权错误信息
 */
public class OAuthError implements Parcelable {


    /**
     * 错误类型
     */
    private String errorType;
    /**
     * 错误描述
     */
    private String errorDescription;

    /**
     * @param errorType 错误类型
     */
    public OAuthError(String errorType) {
        // The description defaults to an empty string rather than null.
        this(errorType, "");
    }

    /**
     * @param errorType        错误类型
     * @param errorDescription 错误描述
     */
    public OAuthError(String errorType, String errorDescription) {
        super();
        this.errorType = errorType;
        this.errorDescription = errorDescription;
    }

    /**
     * 从错误map中获取错误信息
     *
     * @param map 错误信息的map
     */
    protected OAuthError(HashMap<String, String> map) {
        // A key missing from the map leaves the matching field null.
        this(map.get("error_type"), map.get("error_description"));
    }


    /**
     * 从Uri中获取错误信息
     *
     * @param uri 包含错误信息的Uri
     * @return 错误
     */
    public static OAuthError fromUri(Uri uri) {
        // getQueryParameter returns null for an absent parameter, so either field can come out
        // null.
        String errorType = uri.getQueryParameter("error_type");
        String errorDescription = uri.getQueryParameter("error_description");
        return new OAuthError(errorType, errorDescription);
    }

    public static final Creator<OAuthError> CREATOR = new Creator<OAuthError>() {
        public OAuthError createFromParcel(Parcel in) {

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            // readMap fills the supplied map. A LinkedHashMap is a HashMap, so it fits the
            // protected map constructor.
            in.readMap(map, OAuthError.class.getClassLoader());
            return new OAuthError(map);
        }

        public OAuthError[] newArray(int size) {
            return new OAuthError[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The LinkedHashMap keeps insertion order, so the type is written before the description.
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("error_type", errorType);
        map.put("error_description", errorDescription);
        dest.writeMap(map);
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
