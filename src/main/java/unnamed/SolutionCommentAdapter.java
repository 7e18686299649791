/*
 * Renders owner evaluations of a design plan as a timeline. Each row shows a stage icon and label
 * derived from the display text, the user name, a star rating, the content, the time and an
 * optional foreman reply. Rows are inflated once and reused through a CommentViewHolder kept in
 * the view tag. Empty fields fall back to defaults: 5 stars, "默认好评" for content, and blank time or
 * stage.
 */
package unnamed;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cylerio.api.bean.solution.OwnersEvaluation;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;

/**
 * Desc:方案详情-业主评价
 */

public class SolutionCommentAdapter extends ListDataAdapter<OwnersEvaluation> {

    /**
     * Activity used to inflate the rows.
     */
    private CopyOfBaseActivity activity;
    public SolutionCommentAdapter(CopyOfBaseActivity activity) {
        super(activity);
        this.activity = activity;
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent.
            convertView = View.inflate(activity, R.layout.adapter_solution_detail_comment,
                    null);
            holder = new CommentViewHolder();
            holder.lineTop = (ImageView) convertView.findViewById(R.id.iv_time_line_top);
            holder.timeIcon = (ImageView) convertView.findViewById(R.id.iv_time_image);
            holder.lineBottom = (ImageView) convertView.findViewById(R.id.iv_time_line_buttom);
            holder.timeLabel = (TextView) convertView.findViewById(R.id.tv_time_label);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_solution_comment_head);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_solution_comment_phone);
            holder.scoreBar = (RatingBar) convertView.findViewById(R.id.rb_solution_comment_score);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_solution_comment_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_solution_comment_time);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_solution_comment_reply);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        OwnersEvaluation oe = getItem(position);
        String display = oe.getDisplay();
        // The bottom line is hidden on the last row only.
        if (position == getCount() - 1) {
            holder.lineBottom.setVisibility(View.GONE);
        } else{
            holder.lineBottom.setVisibility(View.VISIBLE);
        }
        if(oe != null){
            // The stage is matched by substring in a fixed order, so the first match wins. If
            // nothing matches, the icon and label are cleared.
            holder.timeIcon.setBackgroundResource(0);
            holder.timeLabel.setText("");
            if(!StringUtils3.isEmpty(oe.getDisplay())){
                // For example, display "水电竣工" contains both "水电" and "竣工", and since "竣工" is
                // tested first it wins.
                if (display.contains("竣工")) {
                    holder.timeIcon.setBackgroundResource(R.drawable.ic_time_completed);
                    holder.timeLabel.setText("竣工");
                } else if (display.contains("油漆")) {
                    holder.timeIcon.setBackgroundResource(R.drawable.ic_time_paint);
                    holder.timeLabel.setText("油漆");
                } else if (display.contains("泥木")) {
                    holder.timeIcon.setBackgroundResource(R.drawable.ic_time_mudwood);
                    holder.timeLabel.setText("泥木");
                } else if (display.contains("水电")) {
                    holder.timeIcon.setBackgroundResource(R.drawable.ic_time_hydropower);
                    holder.timeLabel.setText("水电");
                } else if (display.contains("开工")) {
                    holder.timeIcon.setBackgroundResource(R.drawable.ic_time_startwrok);
                    holder.timeLabel.setText("开工");
                } else if (display.contains("量房")) {
                    holder.timeIcon.setBackgroundResource(R.drawable.ic_time_measure);
                    holder.timeLabel.setText("量房");
                }
            }
            holder.phoneView.setText(oe.getUser_name());
            // The rank string is parsed with Float.valueOf, so a non-numeric value throws
            // NumberFormatException. An empty rank shows 5 stars.
            if(!StringUtils3.isEmpty(oe.getRank())){
                holder.scoreBar.setRating(Float.valueOf(oe.getRank()));
            } else {
                holder.scoreBar.setRating(5);
            }
            // Empty content is replaced by the default text "默认好评".
            if(StringUtils3.isEmpty(oe.getContent())) {
                holder.contentView.setText("默认好评");
            }else{
                holder.contentView.setText(oe.getContent());
            }
            // The top connector is hidden on the first row only. INVISIBLE keeps its space.
            if (position == 0) {
                holder.lineTop.setVisibility(View.INVISIBLE);
            } else {
                holder.lineTop.setVisibility(View.VISIBLE);
            }

            // The time is shown only when present. Otherwise the time is cleared.
            if (!StringUtils3.isEmpty(oe.getCtime())) {
                holder.timeView.setText(oe.getCtime());
            } else {
                holder.timeView.setText("");
            }
            // The reply is shown only when the reply object exists and both the name and the
            // content are non-empty.
            if (oe.getForeman_reply_info() == null || StringUtils3.isEmpty(oe.getForeman_reply_info().getReal_name())
                    || StringUtils3.isEmpty(oe.getForeman_reply_info().getContent())) {
                holder.replyView.setVisibility(View.GONE);
            } else {
                holder.replyView.setVisibility(View.VISIBLE);
                // The label is the replier's name followed by "(工长):".
                String nameStr = oe.getForeman_reply_info().getReal_name() + "(工长):";
                holder.replyView.setVisibility(View.VISIBLE);
                // The name is coloured #ffa300 and the content #808080. The content is inserted
                // directly into the HTML string, so markup inside it is interpreted by
                // Html.fromHtml.
                holder.replyView.setText(Html.fromHtml("<font color='#ffa300'>" + nameStr + "</font>" +
                        "<font color='#808080'>" + oe.getForeman_reply_info().getContent() + "</font>"));
            }

            // The avatar falls back to ic_default_header while loading.
            GlideUtils.loadImage(holder.headView, context,
                    oe.getAvatar(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_default_header).build());
        }
        return convertView;
    }
    /**
     * Caches the row's views so each is looked up once per inflated row.
     */
    class CommentViewHolder {

        private ImageView lineTop;// 顶部时间线
        private ImageView timeIcon;// 时间图标
        private ImageView lineBottom;// 底部View

        private TextView timeLabel;// 时间标签
        private ImageView headView;// 头像
        private TextView phoneView;// 用户名
        private RatingBar scoreBar;// 评分
        private TextView contentView;// 评价内容
        private TextView timeView;// 时间
        private TextView replyView;// 回复
    }

}
