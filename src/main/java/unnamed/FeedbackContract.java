package unnamed;

import com.cylerio.api.bean.account.FeedbackProblem;
import com.cylerio.api.bean.account.FeedbackType;

import java.util.List;

/**
 * View contract for the feedback problem screen: it shows errors with a status code, a page of
 * problems and the list of types, and can hide its loading state.
 */
public interface FeedbackContract {

    interface ProblemView {
        void showError(int code, String error);

        void showProblem(FeedbackProblem problems);

        void showTypes(List<FeedbackType> types);

        void hideLoading();
    }
}
