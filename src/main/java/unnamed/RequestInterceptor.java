package unnamed;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Adds the common parameters (CommonParams.buildCommonParams()) to the form body of each POST
 * request; a parameter that the request already carries keeps its value. Other bodies (multipart,
 * JSON) are left as they are.
 */
public class RequestInterceptor {

    public Request intercept(Request request) throws IOException {
        if (!"POST".equals(request.method())) {
            return request;
        }
        RequestBody body = request.body();
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> names = new HashSet<>();
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                builder.addEncoded(form.encodedName(i), form.encodedValue(i));
                names.add(form.name(i));
            }
        } else if (body != null && body.contentLength() > 0) {
            return request;
        }
        for (Map.Entry<String, String> entry : CommonParams.buildCommonParams().entrySet()) {
            if (!names.contains(entry.getKey()) && entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return request.newBuilder().post(builder.build()).build();
    }
}
