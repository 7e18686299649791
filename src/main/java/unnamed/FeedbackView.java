/*
 * Feedback screen callbacks: setup from a Bundle, messages, loading and progress, and a list of
 * feedback types delivered with a success flag, message, type and order.
 */
package unnamed;

import android.os.Bundle;

import com.cylerio.api.bean.account.FeedbackType;

import java.util.List;

public interface FeedbackView {

    void initData(Bundle bundle);

    void setDialogMessageForPage(String msg);

    void showProgress(boolean refresh);

    void showFeedbackTypes(boolean success, List<FeedbackType> feedbackTypeList, String msg, String type, int order);

    void showLoading();

    void hideLoading();
}
