/*
 * Complaint screen callbacks for a result and its detail, adding a header view, and getting the
 * content view.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.user.complaint.CustomerComplaintResultInfoBean;

public interface ComplaintResultView extends ComplaintView {

    void showResult(CustomerComplaintResultInfoBean bean);

    void addHeaderView(View view);

    void showResultDetail(CustomerComplaintResultInfoBean bean);

    View getContentView();
}
