/*
 * Sends id and user_id as a form map to the readMsg call and leaves the rest to MessageTask.run.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.common.MsgCount;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks one notice read (/messageapi/user/Message/readMsg.do) and hands over the user's unread count.
 */
public class ReadMessageTask extends MessageTask<MsgCount> {

    private final Context context;
    private final String id;
    private final String userId;

    public ReadMessageTask(Context context, String id, String userId) {
        this.context = context;
        this.id = id;
        this.userId = userId;
    }

    @Override
    public void send() {
        Map<String, String> params = new HashMap<>();
        // Both values go in as given; a null id or user id is put into the map as null.
        params.put("id", id);
        params.put("user_id", userId);
        // The converter returns the MsgCount as it came, so the reply's data reaches the caller
        // unchanged.
        run(ApiManager.getInstance().getUserApi().readMsg(params), new Converter<MsgCount, MsgCount>() {
            @Override
            public MsgCount convert(MsgCount data) {
                return data;
            }
        });
    }
}
