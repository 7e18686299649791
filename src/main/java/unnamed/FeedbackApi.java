/*
 * Singleton that forwards feedback-type lookups and complaint submissions to ApiManager and passes
 * each caller's callback to the request it executes.
 */
package unnamed;

import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.norder.ComplaintsQuestionInfo;

public class FeedbackApi {
    private static FeedbackApi instance;

    public static FeedbackApi getInstance(){
        if(null == instance){
            instance = new FeedbackApi();
        }
        return instance;
    }



    /**
     * Asks for the feedback types of one category; the FeedbackType result arrives in the
     * callback.
     */
    public void fetchFeedbackTypes(String categoryId, ApiCallback<BaseResponse<FeedbackType>> callback){
        ApiManager.getInstance().getFeedbackTypeByCategory(categoryId).execute(callback);
    }
    /**
     * Submits a complaint by passing the category, order number, pictures, quality ids, remark,
     * conclusion and phone, in that order, to submitComplaint; the response carries a
     * ComplaintsQuestionInfo.
     */
    public void fetchComplaintsQuestions(String categoryId,
                                         String order_no,
                                         String pics,
                                         String quality_ids,
                                         String remark,
                                         String conclusion,
                                         String telphone,
                                         ApiCallback<BaseResponse<ComplaintsQuestionInfo>> callback){
        ApiManager.getInstance().submitComplaint(categoryId,
                order_no,
                pics,
                quality_ids,
                remark,
                conclusion,
                telphone).execute(callback);
    }

}
