/*
 * Screen callbacks for one page of company designs, or for an error message.
 */
package unnamed;

import com.cylerio.api.bean.base.ListBean;
import com.cylerio.api.bean.company.CompanyDesign;

public interface CompanyDesignView {
    void showDesigns(ListBean<CompanyDesign> beans);

    void showError(String msg);
}
