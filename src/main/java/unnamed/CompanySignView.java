/*
 * Screen callbacks for sign info, dialog and toast messages, and ending the sign flow.
 */
package unnamed;

import com.cylerio.api.bean.company.SignInfo;

public interface CompanySignView {

    void showSignInfo(SignInfo signInfo);

    void setDialogMessageForPage(String message);

    void showToast(String message);

    void finishSign();

}
