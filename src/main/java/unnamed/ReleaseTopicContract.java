/*
 * Declares the callbacks ReleaseTopicPresenter uses to hand stage tags, publish results and page
 * messages back to the topic screen.
 */
package unnamed;

import com.cylerio.api.bean.card.SendResultBean;
import com.cylerio.zxsq.rebuild.ownerzone.bean.StageTag;

import java.util.List;

public interface ReleaseTopicContract {
    interface ReleaseTopicView{
        void setDialogMessageForPage(String msg);

        void onPublishSuccess(String message, SendResultBean data);

        void showStageTags(List<StageTag> stageTags);
    }
}
