/*
 * Requests one group of circle tags and reports to the DiaryView. It calls showLoading first, then
 * passes the list for the requested key on success or a message on failure. The reply holds both
 * groups, and the key decides which one is used.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.hzfriend.FriendCardTagBean;
import com.cylerio.api.bean.hzfriend.TagBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the diary tags for DiaryView and hands over the list of the requested key.
 */
public class TagPresenterImpl implements TagPresenter {

    private final DiaryView view;

    public TagPresenterImpl(DiaryView view) {
        this.view = view;
    }

    @Override
    public void loadTags(final String key, String type) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("type", type);
        ApiManager.getInstance().getContentApi().getFriendTags(params).subscribe(new ResponseCallback<BaseResponse<TagBean>>() {
            @Override
            public void onSuccess(BaseResponse<TagBean> response) {
                TagBean data = response.getData();
                List<FriendCardTagBean> tags = data == null ? null
                        : ("cate_key".equals(key) ? data.getCate_key() : data.getDiary_key());
                // An empty or missing list triggers onTagsEmpty and is still passed to
                // onTagsLoaded afterwards, possibly as null.
                if (tags == null || tags.isEmpty()) {
                    view.onTagsEmpty();
                }
                view.onTagsLoaded(tags);
            }

            @Override
            public void onFailure(int code, BaseResponse<TagBean> response) {
                // Failures report the body's notice field rather than its message.
                view.onTagsFailed(response.notice);
            }

            @Override
            public void onError(Throwable e) {
                view.onTagsFailed(e.getMessage());
            }
        });
    }
}
