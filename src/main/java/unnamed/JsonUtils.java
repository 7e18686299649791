/*
 * Turns JSON text, or an already parsed JSON value, into an object of a requested type by trying a
 * fixed, ordered list of converters. parseJson trims the text and passes bracketed or braced text
 * to an org.json.alipay constructor. Any other text goes on as the raw string, and then
 * convertValue runs.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {

	static List<JsonConverter> converters = new ArrayList<JsonConverter>();

	static {
		converters.add(new PassThroughConverter());
		converters.add(new EnumTypeAdapter());
		converters.add(new DateLongAdapter());
		converters.add(new ArrayConverter());
		converters.add(new EnumConverter());
		converters.add(new CharJsonConverter());
		converters.add(new BooleanConverter());
		converters.add(new ReflectiveBeanCodec());
	}

	public static final <T> T convertValue(Object jsonValue, Type type) {
		JsonConverter c;
		// The first converter that accepts the raw class and returns non-null wins. A null result
		// passes on to the next converter, and null comes back if none succeeds.
		for (int index = 0, converterCount = converters.size(); index < converterCount; index++) {
			c = converters.get(index);
			if (c.accepts(TypeUtils.toRawClass(type))) {
				T result = (T) c.fromJson(jsonValue, type);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	public static final Object parseJson(String json, Type type) {
		if (json == null || json.length() == 0) {
			return null;
		}

		json = json.trim();
		Object source = null;
		// 如果是数组类型
		if (json.startsWith("[") && json.endsWith("]")) {
			source = new org.json.alipay.a(json);
			// 如果是JSONObject类型
		} else if (json.startsWith("{") && json.endsWith("}")) {
			source = new org.json.alipay.b(json);
		} else {
			return convertValue(json, type);
		}
		return convertValue(source, type);
	}
}
