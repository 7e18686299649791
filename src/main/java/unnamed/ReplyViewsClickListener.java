/*
 * Click listener tied to one reply and a TextView and ImageView chosen when it is built. Each
 * click goes to VdsAgent.onClick first, then to CommentListView.praiseComment with the reply, both
 * stored views and the clicked view, in that order.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.zxsq.widget.CommentListView;

public final class ReplyViewsClickListener implements View.OnClickListener {
    private final CommentListView commentList;
    private final CardDetailReplysBean reply;
    private final TextView textView;
    private final ImageView imageView;

    public ReplyViewsClickListener(CommentListView commentListView, CardDetailReplysBean replyBean, TextView view, ImageView view1) {
        this.commentList = commentListView;
        this.reply = replyBean;
        this.textView = view;
        this.imageView = view1;
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        commentList.praiseComment(reply, textView, this.imageView, widget);
    }
}
