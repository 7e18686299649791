/*
 * Turns a value into JSON text in two steps. convert runs it through a fixed, ordered list of
 * converters, and toJson then renders the converted result as a simple value, a JSON array or a
 * JSON object. The converter list is static and shared by every call, and it is filled once when
 * the class loads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Serializes objects to JSON text through the registered type converters.
 */
public final class JsonUtil {

    private static List<TypeConverter> converters = new ArrayList<TypeConverter>();

    static {
        // Registration order is precedence: convert stops at the first converter that accepts the
        // class and returns non-null, so earlier entries shadow later ones.
        converters.add(new PassThroughConverter());
        converters.add(new EnumTypeAdapter());
        converters.add(new DateLongAdapter());
        converters.add(new ArrayConverter());
        converters.add(new CharJsonConverter());
        converters.add(new BooleanConverter());
        converters.add(new ReflectiveBeanCodec());
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }

        object = JsonUtil.convert(object);
        if (TypeUtils.isSimpleType(object.getClass())) {
            return org.json.alipay.b.c(object.toString());
        }
        if (Collection.class.isAssignableFrom(object.getClass())) {
            @SuppressWarnings("unchecked")List<Object> temp = (List<Object>) object;
            return (new org.json.alipay.a(temp)).toString();
        }
        if (Map.class.isAssignableFrom(object.getClass())) {
            @SuppressWarnings("unchecked") Map<String, Object> temp = (Map<String, Object>) object;
            return (new org.json.alipay.b(temp)).toString();
        }

        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }

    public static Object convert(Object object) {

        if (object == null)
            return null;

        Object result = null;
        for (TypeConverter converter : converters) {
            if (converter.accepts(object.getClass())) {
                result = converter.convert(object);
                // A null from an accepting converter is not final, and the loop moves on to later
                // converters; the exception below fires only when all of them decline.
                if (result != null) {
                    return result;
                }
            }
        }

        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }

}
