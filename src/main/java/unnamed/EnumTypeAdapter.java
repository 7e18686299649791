/*
 * Turns an enum value into its constant name, and a name back into the constant of the given enum
 * type; for example, a constant RED becomes "RED" and back.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * Converts enums to their constant names and back.
 */
public final class EnumTypeAdapter implements JsonConverter, TypeConverter {

    @Override
    public final Object convert(Object object) {
        return ((Enum) object).name();
    }

    @Override
    public final Object deserialize(Object jsonEl, java.lang.reflect.Type type) {
        // Enum.valueOf throws IllegalArgumentException when no constant has exactly this name.
        return Enum.valueOf((Class) type, jsonEl.toString());
    }

    @Override
    public final boolean accepts(Class<?> t) {
        return Enum.class.isAssignableFrom(t);
    }
}
