/*
 * Adapts a list of user comments to a ListView, using the row layout change_foreman_comment_item.
 * The adapter keeps its own list; setComments replaces its contents and triggers a refresh.
 * getView reuses a recycled row through a holder stored in the row's tag, fills each field from
 * the comment, and hides any field whose value is empty. It also clamps the score into a star
 * rating and hides the divider on the last row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cylerio.api.bean.order.ChangeForemanDetail;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.widget.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChangeForemanCommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * This list is owned by the adapter and is never replaced. setComments copies the elements, so
     * later changes to the caller's list do not reach the adapter until it is called again.
     */
    private List<ChangeForemanDetail.UserComment> comments = new ArrayList();

    public void setComments(List<ChangeForemanDetail.UserComment> comments) {
        // Clearing before addAll makes this a full replacement. Passing null throws after the old
        // comments are already gone.
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public ChangeForemanCommentAdapter() {
        // The inflater comes from the application singleton rather than from a parent view, so
        // that singleton must be set up before this adapter is constructed.
        inflater = (LayoutInflater) ZxsqApplication.getInstance().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A fresh row is inflated only when nothing is recycled. Its holder is stored in the tag,
        // which the else branch reads back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.change_foreman_comment_item, parent, false);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        ChangeForemanDetail.UserComment bean = (ChangeForemanDetail.UserComment) getItem(position);
        // When there is no avatar, an empty URL is still loaded with the same header options
        // instead of leaving the view untouched. This means a recycled row also gets a load
        // request for its avatar view.
        if (bean != null && !StringUtils3.isEmpty(bean.getAvatar())) {
            GlideUtils.loadImage(holder.avatarView, holder.avatarView, bean.getAvatar(),
                    ImageLoadOptions.Companion.getHeaderOptions());
        } else {
            GlideUtils.loadImage(holder.avatarView, holder.avatarView, "",
                    ImageLoadOptions.Companion.getHeaderOptions());
        }

        if (bean != null && !StringUtils3.isEmpty(bean.getMobile())) {
            holder.phoneView.setText(bean.getMobile());
            holder.phoneView.setVisibility(View.VISIBLE);
        } else {
            holder.phoneView.setVisibility(View.GONE);
        }
        if (bean != null && !StringUtils3.isEmpty(bean.getName())) {
            // The name is shown in parentheses after the phone, so a name "Li" displays as "(Li)".
            holder.nameView.setText("(" + bean.getName() + ")");
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }
        if (bean != null && !StringUtils3.isEmpty(bean.getHousing_name())) {
            holder.areaView.setText(bean.getHousing_name());
            holder.areaView.setVisibility(View.VISIBLE);
        } else {
            holder.areaView.setVisibility(View.GONE);
        }
        if (bean != null && !StringUtils3.isEmpty(bean.getStage_name())) {
            holder.stageView.setText(bean.getStage_name());
            holder.stageView.setVisibility(View.VISIBLE);
        } else {
            holder.stageView.setVisibility(View.GONE);
        }
        // The rating starts at 5 and is only narrowed by a usable score. For example, "3.7" gives
        // 3.7 and "8" is capped to 5. "0.04" formats as "0.0" and is reset to 5. "abc" throws
        // before any assignment, so the rating stays 5.
        float rating = 5.0F;
        if (bean != null && !StringUtils3.isEmpty(bean.getScore())) {
            try {
                rating = Float.valueOf(bean.getScore());
                rating = rating >= 5.0F ? 5.0F : rating;
                DecimalFormat df = new DecimalFormat("0.0");
                String format = df.format(rating);
                if (!StringUtils3.isEmpty(format) && format.equals("0.0")) {
                    rating = 5.0F;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        holder.ratingBar.setRating(rating);
        if (bean != null && !StringUtils3.isEmpty(bean.getContent())) {
            holder.contentView.setText(bean.getContent());
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
        if (bean != null && !StringUtils3.isEmpty(bean.getAdd_time())) {
            // If the timestamp cannot be parsed as a number, the raw add_time string is shown
            // instead.
            try {
                holder.timeView.setText(DateUtil.formatTimestampSafe(bean.getAdd_time(), "yyyy-MM-dd"));
            } catch (NumberFormatException e) {
                holder.timeView.setText(bean.getAdd_time());
            }

            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // Only the last row hides its divider. For example, with 4 comments the row at position 3
        // has none, and every other row shows one.
        if (comments != null && comments.size() > 0 && position == comments.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class CommentViewHolder {

        private CircleImageView avatarView;
        private TextView phoneView;
        private TextView nameView;
        private TextView areaView;
        private TextView stageView;
        private TextView timeView;
        private TextView contentView;
        private RatingBar ratingBar;
        private View dividerView;

        public CommentViewHolder(View itemView) {
            this.avatarView = (CircleImageView) itemView.findViewById(R.id.iv_product_comment_head);
            this.phoneView = (TextView) itemView.findViewById(R.id.tv_product_comment_phone);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_product_comment_name);
            this.areaView = (TextView) itemView.findViewById(R.id.tv_product_comment_area);
            this.stageView = (TextView) itemView.findViewById(R.id.tv_product_comment_stage);
            this.timeView = (TextView) itemView.findViewById(R.id.tv_product_comment_time);
            this.contentView = (TextView) itemView.findViewById(R.id.tv_product_comment_content);
            this.ratingBar = (RatingBar) itemView.findViewById(R.id.rb_product_comment);
            this.dividerView = itemView.findViewById(R.id.divider_line);
        }
    }
}
