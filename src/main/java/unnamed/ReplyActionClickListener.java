/*
 * Click listener tied to one reply. Each click is first passed to VdsAgent.onClick, then forwarded
 * to CommentListView.notifyItemClick with the reply given at construction and the view that was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.zxsq.widget.CommentListView;

public final class ReplyActionClickListener implements View.OnClickListener {
    private final CommentListView commentList;
    private final CardDetailReplysBean reply;

    public ReplyActionClickListener(CommentListView commentListView, CardDetailReplysBean replyBean) {
        this.commentList = commentListView;
        this.reply = replyBean;
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        commentList.notifyItemClick(this.reply, widget);
    }
}
