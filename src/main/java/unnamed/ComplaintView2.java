package unnamed;

import com.cylerio.api.bean.complaints.ComplaintsLableInfoRoot;
import com.cylerio.api.bean.complaints.ComplaintsSubmitResult;

/**
 * The screen rating how a complaint was handled: its labels, the result of the submit, errors.
 */
public interface ComplaintView2 {

    void showLabels(ComplaintsLableInfoRoot complaintsLableInfoRoot);

    void setDialogMessageForPage(String msg);

    void showSubmitResult(ComplaintsSubmitResult result);

    void showError(String msg);
}
