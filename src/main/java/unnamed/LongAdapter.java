package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads long and Long values that the server may send as numbers, as numeric strings or as an
 * empty string (read as 0L).
 */
public class LongAdapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String value = in.nextString().trim();
        if (value.isEmpty()) {
            return 0L;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException ignored) {
            // Not a plain integer; parse it as a decimal number below.
        }
        try {
            return Long.valueOf((long) Double.parseDouble(value));
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
