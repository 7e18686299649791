/*
 * Builds Java collections from lists of values. The one-argument convert copies any Iterable into
 * an ArrayList, converting each element with JsonUtil.convert. The two-argument convert handles
 * only objects of class a: it creates a collection matching the declared type, then converts each
 * value from a(i) to that type's first type argument with JsonUtils.convertValue. accepts claims
 * every Collection type.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

public final class CharJsonConverter implements JsonConverter, TypeConverter {

	@SuppressWarnings("unchecked")
	@Override
	public final Object convert(final Object obj) {
		// Any Iterable gives an ArrayList in iteration order; anything else fails the cast with
		// ClassCastException.
		List<Object> listObj = new ArrayList<Object>();
		Iterable<Object> objColl = (Iterable<Object>) obj;
		for (Object object : objColl) {
			listObj.add(JsonUtil.convert(object));
		}
		return listObj;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Object convert(final Object obj, final Type type) {
		// equals checks the exact class, so a subclass of a also returns null.
		if (!obj.getClass().equals(org.json.alipay.a.class))
			return null;
		final Class<?> clazz = TypeUtils.toRawClass(type);
		org.json.alipay.a jsonArray = (org.json.alipay.a) obj;
		Collection<Object> collection = createCollection(clazz, type);
		// The collection is created before this check, so a raw type such as List.class still
		// creates one and then throws. For List<Integer>, the target is an ArrayList and each
		// value is converted to Integer.
		if (type instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) type;
			Type[] ts = pt.getActualTypeArguments();
			Type t = ts[0];
			for (int i = 0; i < jsonArray.a(); i++) {
				Object valueObj = jsonArray.a(i);
				Object convertResult = JsonUtils.convertValue(valueObj, t);
				collection.add(convertResult);
			}
		} else {
			throw new IllegalArgumentException(
					"Does not support the implement for generics.");
		}
		return collection;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Collection<Object> createCollection(final Class<?> collectionClass, Type type) {
		// Checked first, because AbstractCollection would otherwise match the HashSet test below.
		if (collectionClass == AbstractCollection.class) {
			return new ArrayList<Object>();
		}
		
		// Tests run from HashSet down, and the first class the declared type can hold wins. Set
		// and Collection give a HashSet, SortedSet gives a TreeSet, and List gives an ArrayList.
		if (collectionClass.isAssignableFrom(HashSet.class)) {
			return new HashSet<Object>();
		} else if (collectionClass.isAssignableFrom(LinkedHashSet.class)) {
			return new LinkedHashSet<Object>();
		} else if (collectionClass.isAssignableFrom(TreeSet.class)) {
			return new TreeSet<Object>();
		} else if (collectionClass.isAssignableFrom(ArrayList.class)) {
			return new ArrayList<Object>();
		} else if (collectionClass.isAssignableFrom(EnumSet.class)) {
			// Uses the first type argument as the enum class; a raw EnumSet falls back to
			// Object.class, which noneOf rejects.
			Type itemType = (type instanceof ParameterizedType) ? ((ParameterizedType) type)
					.getActualTypeArguments()[0] : Object.class;
			return EnumSet.noneOf((Class) itemType);
		} else {
			try {
				// Any other type needs a public no-argument constructor; every failure becomes an
				// IllegalArgumentException naming the class, and the original cause is dropped.
				return (Collection) collectionClass.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("create instane error, class "
						+ collectionClass.getName());
			}
		}
	}

	@Override
	public final boolean accepts(final Class<?> clazz) {
		// True for interfaces as well as concrete collection classes.
		return Collection.class.isAssignableFrom(clazz);
	}

}
