/*
 * Click listener tied to one reply and one ImageView. Each click goes to VdsAgent.onClick first,
 * then to CommentListView.notifyAvatarClick with the stored reply, the stored ImageView and the
 * clicked view, which need not be that ImageView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.zxsq.widget.CommentListView;

public final class ReplyAvatarClickListener implements View.OnClickListener {
    private final CommentListView commentList;
    private final CardDetailReplysBean reply;

    private final ImageView imageView;

    public ReplyAvatarClickListener(CommentListView commentListView, CardDetailReplysBean replyBean, ImageView view) {
        this.commentList = commentListView;
        this.reply = replyBean;
        this.imageView = view;
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        commentList.notifyAvatarClick(this.reply, this.imageView, widget);
    }
}
