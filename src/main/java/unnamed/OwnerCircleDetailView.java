package unnamed;

import com.cylerio.api.bean.hzfriend.OwnerCircleListBean;

import java.util.List;

/**
 * The owner-circle tag list screen as OwnerCirclePresenterImpl drives it.
 */
public interface OwnerCircleDetailView {

    void initEmptyHandler();

    void onRefreshDone();

    void showList(List<OwnerCircleListBean> data);

    void showError(String errorMessage);

    void loadList(boolean isPullUp, List<OwnerCircleListBean> data);

    void onLoadFailed(String errorMessage);
}
