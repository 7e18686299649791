/*
 * Callbacks for a home screen: typed or paged lists of home items, an alert, an aggregate home
 * bean, order detail and a status code, plus notices and errors, with a separate error callback
 * for bottom data.
 */
package unnamed;

import com.cylerio.api.bean.base.ListBean;
import com.cylerio.api.bean.common.home.HomeAlert;
import com.cylerio.api.bean.common.home.HomeAllBean;
import com.cylerio.api.bean.common.home.HomeNewBean;
import com.cylerio.api.bean.order.NewOrderDetailBean;

public interface HomeView {
    void showHomeNewList(int type, ListBean<HomeNewBean> datas);
    void showBottomDataError(String message);
    void showError(String message);
    void showNotice(String message);

    void showHomeAlert(HomeAlert alert);
    void showHomeAll(HomeAllBean all);
    void showHomeNewBeans(ListBean<HomeNewBean> datas, boolean isFirstPage);

    void showOrderDetail(NewOrderDetailBean data, boolean isFirst);
    void showStatus(String status_code, boolean isFirstPage);
}
