/*
 * Receives foreman list results: a page with a more-data flag, effect images when the list is
 * empty, or an error text.
 */
package unnamed;

import com.cylerio.zxsq.http.bean.foreman.EffectImgs;
import com.cylerio.api.bean.foreman.ForemanListBean;

import java.util.List;

public interface ForemanListView {

    void showForemanList(boolean refresh, ForemanListBean data, boolean hasMoreData);


    void showEffectImgs(List<EffectImgs> effectLists, boolean refresh);

    void showError(String msg);
}
