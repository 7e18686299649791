package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.zxsq.widget.CommentListView;

/**
 * Passes a click to the list's notifyInsertedAvatarClick handler with the reply and the image view given
 * when it was built.
 */
public final class ReplyImageClickListener implements View.OnClickListener {
    private final CommentListView commentList;
    private final CardDetailReplysBean reply;
    private final ImageView imageView;

    public ReplyImageClickListener(CommentListView commentListView, CardDetailReplysBean replyBean, ImageView view) {
        this.commentList = commentListView;
        this.reply = replyBean;
        this.imageView = view;
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        // The clicked widget and the stored image view may be different views; both are passed on.
        commentList.notifyInsertedAvatarClick(this.reply, this.imageView, widget);
    }
}
