package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a list that the server may send as an array, or as an empty string or object when it has
 * no items (read as an empty list).
 */
public class ListAdapter2 implements JsonDeserializer<List<?>> {

    @Override
    public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        List<Object> list = new ArrayList<>();
        if (!json.isJsonArray()) {
            return list;
        }
        Type itemType = typeOfT instanceof ParameterizedType
                ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : Object.class;
        JsonArray array = json.getAsJsonArray();
        for (JsonElement element : array) {
            list.add(context.deserialize(element, itemType));
        }
        return list;
    }
}
