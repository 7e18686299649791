/*
 * Reflection helpers that reduce a generic Type to its raw Class and test whether a Class is a
 * primitive, a boxed primitive, String or Void.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * java类型相关的工具类.
 */
public final class TypeUtils {

    /**
     * 返回Type对应的原始类型(RawType).
     *
     * @return raw Class
     * @throws IllegalArgumentException if the given type is neither Class nor ParameterizedType
     */
    public static Class<?> toRawClass(Type type) {
        // Unwraps parameterized types until a Class remains; for example, List<String> becomes
        // List.class.
        while (!(type instanceof Class)) {
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
                continue;
            } else {
                // Type variables, wildcards, generic arrays and null all reach this branch and
                // raise IllegalArgumentException.
                throw new IllegalArgumentException("TODO");
            }
        }

        return (Class) type;
    }

    /**
     * 是否为基本类型、其包装类型、String或Void.
     */
    public static boolean isSimpleType(Class<?> clazz) {
        // Covers int.class and the other primitives, including void.class.
        if (clazz.isPrimitive()) {
            return true;
        }

        if (clazz.equals(String.class)) {
            return true;
        }

        if (clazz.equals(Integer.class)) {
            return true;
        }

        if (clazz.equals(Long.class)) {
            return true;
        }

        if (clazz.equals(Double.class)) {
            return true;
        }

        if (clazz.equals(Float.class)) {
            return true;
        }

        if (clazz.equals(Boolean.class)) {
            return true;
        }

        if (clazz.equals(Short.class)) {
            return true;
        }

        if (clazz.equals(Character.class)) {
            return true;
        }

        if (clazz.equals(Byte.class)) {
            return true;
        }

        if (clazz.equals(Void.class)) {
            return true;
        }

        // Arrays, enums and all other classes return false, and a null argument throws at
        // clazz.isPrimitive().
        return false;
    }

}
