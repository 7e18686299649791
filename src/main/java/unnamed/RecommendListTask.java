/*
 * Sends user_id and page as a form map to the getRecommendList call and leaves the rest to
 * MessageTask.run.
 */
package unnamed;

import android.content.Context;

import com.cylerio.zxsq.http.bean.msgcenter.RecommendInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the user's recommendation notices (/messageapi/user/Message/getRecommendList.do).
 */
public class RecommendListTask extends MessageTask<RecommendInfo> {

    private final Context context;
    private final String userId;
    private final String page;

    public RecommendListTask(Context context, String userId, String page) {
        this.context = context;
        this.userId = userId;
        this.page = page;
    }

    @Override
    public void send() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The page goes as the caller's text, so the caller keeps count of which page comes next.
        params.put("page", page);
        // The identity converter hands the RecommendInfo of the reply on unchanged.
        run(ApiManager.getInstance().getUserApi().getRecommendList(params), new Converter<RecommendInfo, RecommendInfo>() {
            @Override
            public RecommendInfo convert(RecommendInfo data) {
                return data;
            }
        });
    }
}
