/*
 * Posts a url-encoded form string through the shared common API and converts the reply's data for
 * a typed callback. request decodes the form into an ordered map and enqueues the post. On success
 * it runs convert: a String class gets text, and any other class gets a Gson mapping.
 * requestWithParams makes the same call, fed with the params' text form.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lgmshare.http.netroid.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts a form to a URL of the server through the app's API client (CommonApi.post, with the
 * common parameters) and hands the reply's data to the callback as the class asked for (String:
 * the data as text): onStart, onSuccess or onFailure (status and message), then onFinish.
 */
public class HttpClient {

    /**
     * The constructor is private because the class has only static methods.
     */
    private HttpClient() {
    }

    /**
     * params: the url-encoded form ("" for none).
     */
    public static <T> void request(Context context, String params, String url, final Class<T> clazz,
                                   final HttpCallback<T> callback) {
        if (callback != null) {
            callback.onStart();
        }
        ApiManager.getInstance().getCommonApi().post(url, parseForm(params)).enqueue(new ResponseCallback<BaseResponse<JsonElement>>() {
            @Override
            public void onSuccess(BaseResponse<JsonElement> response) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(convert(response.getData(), clazz));
                callback.onFinish();
            }

            @Override
            public void onFailure(int code, BaseResponse<JsonElement> response) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(code, response.getMsg());
                callback.onFinish();
            }

            @Override
            public void onError(Throwable t) {
                if (callback == null) {
                    return;
                }
                // A transport error reports status -1 and the throwable's message, which may be
                // null.
                callback.onFailure(-1, t.getMessage());
                callback.onFinish();
            }
        });
    }

    public static <T> void requestWithParams(Context context, RequestParams params, String url, Class<T> clazz,
                                             HttpCallback<T> callback) {
        // A null RequestParams becomes an empty form, which parseForm turns into an empty map.
        request(context, params == null ? "" : params.toString(), url, clazz, callback);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(JsonElement data, Class<T> clazz) {
        // For String, missing data or JSON null gives an empty string. A primitive gives its bare
        // value, so a string arrives without quotes. An object or array arrives as JSON text, such
        // as {"count":3}.
        if (clazz == String.class) {
            if (data == null || data.isJsonNull()) {
                return (T) "";
            }
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        // For any other class, missing data gives null. Otherwise Gson maps the data into clazz.
        return data == null ? null : new Gson().fromJson(data, clazz);
    }

    private static Map<String, String> parseForm(String form) {
        // A LinkedHashMap keeps the fields in the order they appear in the form.
        Map<String, String> out = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return out;
        }
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty name (eq is 0) are dropped, and a later duplicate
                // name overwrites the earlier value. For example, "a=1&=2&b&a=3" gives {a=3}. The
                // split is at the first '=', so "x=1=2" gives x the value "1=2".
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return out;
    }
}
