package unnamed;

import com.cylerio.api.bean.owner.OwnerCircleFirstData;
import com.cylerio.api.bean.owner.OwnerCircleRecommendHomeBean;

import java.util.List;

/**
 * 业主圈首页第一屏（导航、券、弹窗、精选）加载结果
 */
public interface DataLoadingView {

    void onError(String errorMsg);

    void onMessage(String message);

    void onFirstDataMessage(boolean isSuccess, List<OwnerCircleRecommendHomeBean> message);

    void onFirstDataLoaded(OwnerCircleFirstData data);
}
