package unnamed;

import android.content.Context;

import com.cylerio.api.bean.common.MsgCount;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes one notice (/messageapi/user/Message/deleteMsg.do) and hands over the user's unread count.
 */
public class DeleteMessageTask extends MessageTask<MsgCount> {

    private final Context context;
    private final String id;
    private final String userId;
    private final String type;

    public DeleteMessageTask(Context context, String id, String userId, String type) {
        this.context = context;
        this.id = id;
        this.userId = userId;
        this.type = type;
    }

    @Override
    public void send() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("user_id", userId);
        params.put("type", type);
        run(ApiManager.getInstance().getUserApi().deleteMsg(params), new Converter<MsgCount, MsgCount>() {
            @Override
            public MsgCount convert(MsgCount data) {
                return data;
            }
        });
    }
}
