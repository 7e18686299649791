/*
 * Converts objects to and from field maps by reflection. convert walks the source class and each
 * superclass up to Object, collecting non-static, non-null fields into a name-sorted map after
 * passing each value through JsonUtil. deserialize builds an instance of the target class and, for
 * each declared field in the class chain for which json.b(name) is true, sets the field to
 * json.a(name) converted to the field's generic type. Reflection failures are rethrown unwrapped.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public final class ReflectiveBeanCodec implements JsonConverter, TypeConverter {
	@Override
	public final Object convert(final Object source) {
		final Map map = new TreeMap();

		// The loop has no condition; it stops only when clazz reaches Object, so inherited fields
		// are collected too.
		for (Class<?> clazz = source.getClass();;) {
			Object value;
			final Field[] fields = clazz.getDeclaredFields();

			if (clazz.equals(Object.class)) {
				break;
			} else if (fields == null || fields.length <= 0) {
				clazz = clazz.getSuperclass();

				continue;
			}

			for (final Field f : fields) {
				value = null;
				// skip the outer-instance reference of inner classes
				if (f != null && source != null && !"this$0".equals(f.getName())
						&& !Modifier.isStatic(f.getModifiers())) {
					final boolean acc = f.isAccessible();
					// Access is forced so private fields can be read.
					f.setAccessible(true);

					try {
						final Object o = f.get(source);
						if (o != null) {
							f.setAccessible(acc);
							// Field values are converted recursively, so nested objects become
							// nested converted values.
							value = JsonUtil.convert(o);
						}
					} catch (final Throwable e) {
						throw sneakyThrow(e);
					}
				}

				if (value != null) {
					// The TreeMap orders keys by field name, and a null field adds no key at all.
					map.put(f.getName(), value);
				}
			}

			clazz = clazz.getSuperclass();
		}

		return map;
	}

	@Override
	public final Object deserialize(final Object source, final Type type) {
		// Only an exact org.json.alipay.b source is handled; any other class, including a
		// subclass, yields null.
		if (!source.getClass().equals(org.json.alipay.b.class)) {
			return null;
		}

		final org.json.alipay.b json = (org.json.alipay.b) source;
		final Class<?> clazz = (Class<?>) type;

		Object object;
		try {
			// newInstance needs an accessible no-argument constructor, and its failure goes
			// through sneakyThrow.
			object = clazz.newInstance();

			for (Class<?> clz = clazz; !clz.equals(Object.class);) {
				final Field[] fields = clz.getDeclaredFields();
				if (fields == null || fields.length <= 0) {
					clz = clz.getSuperclass();

					continue;
				}

				for (final Field f : fields) {
					final String name = f.getName();
					final Type cType = f.getGenericType();
					if (json.b(name)) {
						f.setAccessible(true);
						// The value is converted using the field's generic type, so parameterized
						// fields such as lists get their element type.
						final Object obj = JsonUtils.convertValue(json.a(name), cType);
						f.set(object, obj);
					}
				}

				clz = clz.getSuperclass();
			}
		} catch (final Throwable e) {
			throw sneakyThrow(e);
		}

		return object;
	}

	@Override
	public final boolean accepts(final Class<?> paramClass) {
		// Every class is accepted.
		return true;
	}

	// rethrows the original throwable without wrapping it
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is erased, so a checked exception passes through undeclared; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
