/*
 * Callbacks for a focus list page, a focus result with its flag and message, refresh state, and
 * finishing.
 */
package unnamed;

import com.cylerio.api.bean.account.FocusBean;

import java.util.List;

public interface FocusView {

    void showFocusList(boolean refresh, List<FocusBean> list);

    void showFocusResult(boolean refresh, boolean focus, String msg);

    void setRefreshing(boolean refresh);

    void onFinish();
}
