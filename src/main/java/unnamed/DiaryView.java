package unnamed;

import com.cylerio.api.bean.hzfriend.FriendCardTagBean;

import java.util.List;

/**
 * The diary tag screen as TagPresenterImpl drives it.
 */
public interface DiaryView {

    void showLoading();

    void onTagsLoaded(List<FriendCardTagBean> tags);

    void onTagsFailed(String error);

    void onTagsEmpty();
}
