/*
 * Returns values unchanged from both convert and fromJson, and accepts a field type only when
 * TypeUtils.isSimpleType says it is simple.
 */
package unnamed;

import java.lang.reflect.Type;

public final class PassThroughConverter implements JsonConverter, TypeConverter {
    @Override
    public final Object convert(Object value) {
        return value;
    }

    @Override
    public final Object fromJson(Object jsonObject, Type unused) {
        return jsonObject;
    }

    @Override
    public final boolean accepts(Class<?> fieldType) {
        return TypeUtils.isSimpleType(fieldType);
    }
}
