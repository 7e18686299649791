/*
 * Complaint screen callbacks, plus delivery of a list of complaints.
 */
package unnamed;

import com.cylerio.api.bean.user.complaint.CustomerComplaintInfoBean;

import java.util.List;

public interface ComplaintListView extends ComplaintView {

    void showComplaints(List<CustomerComplaintInfoBean> list);

}
