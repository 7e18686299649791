package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks which message type the user's notices are (/messageapi/user/Message/getMsgType.do) and hands over the reply's data as JSON text.
 */
public class MsgTypeTask extends MessageTask<String> {

    private final Context context;
    private final String userId;

    public MsgTypeTask(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void send() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        run(ApiManager.getInstance().getUserApi().getMsgType(params), new Converter<JsonObject, String>() {
            @Override
            public String convert(JsonObject data) {
                return data == null ? "{}" : data.toString();
            }
        });
    }
}
