/*
 * Loads one page of owner interviews for a company and reports the result to a
 * CompanyOwnerInterviewView. The subscription callback forwards success and failure to two helper
 * methods on the same anonymous object. Success with data goes to showOwnerInterviews. A missing
 * body or missing data shows a fixed "no interview info" message. A thrown error shows the
 * exception message. Every path checks the view for null first.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.company.CompanyOwnerInterview;

public class CompanyInterviewLoader implements InterviewLoader {

    private CompanyOwnerInterviewView view;

    public CompanyInterviewLoader(CompanyOwnerInterviewView view) {
        this.view = view;
    }

    @Override
    public void loadInterviews(String companyId, int page) {
        // This call goes straight to ApiManager, not through getUserApi as the design loaders do.
        ApiManager.getInstance().getCompanyOwnerInterviews(companyId, page)
                .subscribe(new ResponseCallback<BaseListResponse<CompanyOwnerInterview>>() {
                    @Override
                    public void onSuccess(BaseListResponse<CompanyOwnerInterview> response) {
                        onInterviewsLoaded(response);
                    }

                    @Override
                    public void onFailure(int status, BaseListResponse<CompanyOwnerInterview> response) {
                        onInterviewsFailed(status, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError(e.getMessage());
                        }
                    }

                    public void onInterviewsLoaded(BaseListResponse<CompanyOwnerInterview> response) {
                        if (view == null)
                            return;

                        // A null response and a null data list are treated alike and both show the
                        // fixed message.
                        if (response != null && response.getData() != null) {
                            view.showOwnerInterviews(response.getData());
                        } else {
                            view.showError("暂无相关访谈信息!");
                        }

                    }

                    public void onInterviewsFailed(int status, BaseListResponse<CompanyOwnerInterview> response) {
                        if (view != null) {
                            // Failure shows the server getMsg text, or the empty-interview message without a body.
                            view.showError(response != null ? response.getMsg() : "暂无相关访谈信息!");
                        }
                    }
                });
    }

}
