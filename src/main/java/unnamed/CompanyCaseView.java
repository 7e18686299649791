package unnamed;

import com.cylerio.api.bean.base.ListBean;
import com.cylerio.api.bean.company.CompanyCase;

/**
 * The list of recommended design cases: a loaded page or the failure message.
 */
public interface CompanyCaseView {
    void onCasesLoaded(ListBean<CompanyCase> listBean);

    void onLoadFailed(String msg);
}
