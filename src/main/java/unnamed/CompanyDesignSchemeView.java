/*
 * Screen callbacks for one page of company design schemes, or for an error message.
 */
package unnamed;

import com.cylerio.api.bean.base.ListBean;
import com.cylerio.api.bean.company.CompanyDetailResult;

public interface CompanyDesignSchemeView {
    void showDesignSchemes(ListBean<CompanyDetailResult.DesignSchemeBean> responseBeans);

    public void showError(String msg);
}
