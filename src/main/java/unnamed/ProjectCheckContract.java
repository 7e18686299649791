/*
 * View operations of a project-check screen. It shows the check, its material list, dialogs,
 * confirmations, tips, errors and an evaluation result, and it sets a page dialog message. It can
 * finish itself.
 */
package unnamed;

import com.cylerio.api.bean.order.EvaluationSuccessResult;
import com.cylerio.api.bean.order.ProjectCheck;
import com.cylerio.api.bean.order.ProjectCheckMaterial;

import java.util.List;

public interface ProjectCheckContract {

    interface ProjectCheckView {

        void showProjectCheck(ProjectCheck projectCheck);

        void showMaterials(List<ProjectCheckMaterial> list);

        void showDialog(String title, String content);

        void showConfirm(String title, String content);

        void showTip(String content);

        void showError(String error);

        void showEvaluation(EvaluationSuccessResult evaluationSubmitCompleteInfo);

        void setDialogMessageForPage(String stringdata);

        /**
         * The view itself returns the project name and id when asked.
         */
        String getProjectName();

        String getProjectId();

        void onFinish();
    }
}
