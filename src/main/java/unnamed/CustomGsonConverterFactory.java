/*
 * Converts Retrofit request and response bodies to objects and back, using the one Gson instance
 * given to create. Each converter gets the TypeAdapter for its declared type when it is built,
 * then reuses that adapter for every body it converts. Responses are read through a lenient
 * JsonReader, and the body is closed in every case. Request objects become JSON text sent with a
 * UTF-8 JSON media type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter of the API client; it reads replies leniently, with the Gson of ApiManager (whose
 * adapters accept empty strings for numbers and lists).
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    /**
     * Content type attached to every request body this factory builds.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    /**
     * Private, so instances come only from create.
     */
    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomGsonConverterFactory create(Gson gson) {
        return new CustomGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Looked up once here, outside convert, so every response for this type reuses the same
        // adapter.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // The finally closes the body whether reading succeeds or throws, which releases
                // the underlying response.
                try {
                    JsonReader reader = gson.newJsonReader(value.charStream());
                    // Forces lenient parsing even if the Gson was built strict, so input such as
                    // unquoted names or single-quoted strings is still accepted.
                    reader.setLenient(true);
                    return adapter.read(reader);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            @SuppressWarnings("unchecked")
            public RequestBody convert(Object value) {
                // The cast is unchecked because the adapter was fetched for the parameter's
                // declared type. toJson writes the whole object to a string before it is wrapped
                // as the body.
                return RequestBody.create(MEDIA_TYPE, ((TypeAdapter<Object>) adapter).toJson(value));
            }
        };
    }
}
