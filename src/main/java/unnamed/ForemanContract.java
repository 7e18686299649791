/*
 * Declares the screen callbacks for loaded foremen, a page message, and load errors with a code.
 */
package unnamed;

import com.cylerio.api.bean.foreman.ForemanBean;

import java.util.List;

public interface ForemanContract {


    // 页面展示工长列表
    interface ForemanView {
        void onForemenLoaded(List<ForemanBean> foremen);
        void setDialogMessageForPage(String msg);
        void onError(int code, String msg);
    }


}
