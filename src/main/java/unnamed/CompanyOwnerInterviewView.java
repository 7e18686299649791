/*
 * Screen callbacks for one page of company owner interviews, or for an error message.
 */
package unnamed;

import com.cylerio.api.bean.base.ListBean;
import com.cylerio.api.bean.company.CompanyOwnerInterview;

public interface CompanyOwnerInterviewView {

    void showOwnerInterviews(ListBean<CompanyOwnerInterview> beans);

    void showError(String msg);
}
