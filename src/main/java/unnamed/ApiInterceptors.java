package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp interceptor of the API client: it passes each request through its RequestInterceptors
 * in order, the first of which adds the common parameters.
 */
public class ApiInterceptors implements Interceptor {

    private final List<RequestInterceptor> interceptors = new ArrayList<>();

    public ApiInterceptors() {
        interceptors.add(new RequestInterceptor());
    }

    public void add(RequestInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        for (RequestInterceptor interceptor : interceptors) {
            request = interceptor.intercept(request);
        }
        return chain.proceed(request);
    }
}
