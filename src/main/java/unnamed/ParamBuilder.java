package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs the keys with the values of the same index into a parameter map.
 */
public class ParamBuilder {

    public static Map<String, String> buildParams(String[] keys, String[] values) {
        Map<String, String> params = new HashMap<>();
        if (keys == null || values == null) {
            return params;
        }
        int count = Math.min(keys.length, values.length);
        for (int i = 0; i < count; i++) {
            params.put(keys[i], values[i]);
        }
        return params;
    }
}
