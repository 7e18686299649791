package unnamed;

import com.cylerio.api.bean.hzfriend.FriendCardTagBean;

import java.util.List;

/**
 * The circle tag screens (diary and card) as TagPresenterImpl drives them.
 */
public interface DiaryView {

    void showLoading();

    void onTagsLoaded(List<FriendCardTagBean> tags);

    void onTagsFailed(String error);

    void onTagsEmpty();
}
