/*
 * Binds praise and comment messages to a list view. The internal list changes only through
 * setItems, appendItems and removeItem, and each of these calls notifyDataSetChanged. getView
 * fills one row per item through a holder cached in the view tag. Each row shows an avatar,
 * nickname, action title, an optional body, an optional quoted block with image and text, relative
 * time and a user-type badge, and its text turns gray once the item is read.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.user.PraiseAndCommentItem;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PraiseAndCommentAdapter extends BaseAdapter {

    private List<PraiseAndCommentItem> items = new ArrayList<>();
    /**
     * Obtained once from the application context in the constructor, so rows can be inflated
     * without an activity context.
     */
    private LayoutInflater inflater;

    public PraiseAndCommentAdapter() {
        inflater = (LayoutInflater) ZxsqApplication.getInstance().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<PraiseAndCommentItem> getItems() {
        return items;
    }

    /**
     * Null is ignored. Otherwise the contents are replaced by copying, so later changes to the
     * caller's list do not appear here.
     */
    public void setItems(List<PraiseAndCommentItem> items) {
        if (items == null) return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds the new items after the current ones without clearing, which suits loading further
     * pages. Null is ignored.
     */
    public void appendItems(List<PraiseAndCommentItem> items) {
        if (items == null) return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index, or List.remove throws.
     */
    public void removeItem(int position) {
        this.items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        PraiseAndCommentHolder holder;
        if (view == null) {
            // Inflating against the parent with attachToRoot false keeps the layout params from
            // the row XML without adding the row to the parent, because the list view attaches it
            // itself.
            view = inflater.inflate(R.layout.item_message_layout, viewGroup, false);
            holder = new PraiseAndCommentHolder(view);
            view.setTag(holder);
        } else {
            holder = (PraiseAndCommentHolder) view.getTag();
        }

        final PraiseAndCommentItem item = (PraiseAndCommentItem) getItem(i);
        if (item != null) {
            GlideUtils.loadImage(holder.avatar,holder.avatar,item.getHead_img(), ImageLoadOptions.Companion.getHeaderOptions());
            // Each text, visibility and color is set in both branches because a recycled row still
            // holds the previous item's state. A missing nickname falls back to a fixed anonymous
            // label.
            if (!StringUtils3.isEmpty(item.getNick_name())) {
                holder.nickName.setText(item.getNick_name());
            } else {
                holder.nickName.setText("匿名");
            }
            if (!StringUtils3.isEmpty(item.getTitile_data())) {
                holder.actionText.setText(item.getTitile_data());
            } else {
                holder.actionText.setText("");
            }
            // An empty body collapses with GONE, so it takes no space in the row.
            if (!StringUtils3.isEmpty(item.getBody_data())) {
                holder.bodyText.setVisibility(View.VISIBLE);
                holder.bodyText.setText(item.getBody_data());
            } else {
                holder.bodyText.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(item.getMsg_img_url())) {
                holder.messageImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.messageImage,holder.messageImage,item.getMsg_img_url(), ImageLoadOptions.Companion.getPhotoOptions());
            } else {
                holder.messageImage.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(item.getShow_msg())) {
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(item.getShow_msg());
            } else {
                holder.messageText.setVisibility(View.GONE);
            }

            // An is_read value of "1" switches all four texts to color_999999. Any other value,
            // including an empty one, uses color_333333.
            if (!StringUtils3.isEmpty(item.getIs_read()) && item.getIs_read().equals("1")){
                holder.nickName.setTextColor(viewGroup.getResources().getColor(R.color.color_999999));
                holder.bodyText.setTextColor(viewGroup.getResources().getColor(R.color.color_999999));
                holder.actionText.setTextColor(viewGroup.getResources().getColor(R.color.color_999999));
                holder.messageText.setTextColor(viewGroup.getResources().getColor(R.color.color_999999));
            } else {
                holder.nickName.setTextColor(viewGroup.getResources().getColor(R.color.color_333333));
                holder.bodyText.setTextColor(viewGroup.getResources().getColor(R.color.color_333333));
                holder.actionText.setTextColor(viewGroup.getResources().getColor(R.color.color_333333));
                holder.messageText.setTextColor(viewGroup.getResources().getColor(R.color.color_333333));
            }

            // The quoted block is hidden only when both the message image URL and the message text
            // are empty. An item with only an image keeps the block visible, and messageText
            // inside it is GONE.
            if (StringUtils3.isEmpty(item.getMsg_img_url()) && StringUtils3.isEmpty(item.getShow_msg())){
                holder.commentLayout.setVisibility(View.GONE);
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
            }
            // A non-empty time is formatted with DateUtil.formatRelativeTimeShort. An empty time
            // clears the text.
            if (!StringUtils3.isEmpty(item.getAdd_time())) {
                holder.timeText.setText(DateUtil.formatRelativeTimeShort(item.getAdd_time()));
            } else {
                holder.timeText.setText("");
            }
            // At most one badge is visible. User type "3" shows managerIcon, "4" shows signIcon
            // and "5" shows foremanIcon. An empty or any other value hides all three.
            if (StringUtils3.isEmpty(item.getUser_type())) {
                holder.managerIcon.setVisibility(View.GONE);
                holder.signIcon.setVisibility(View.GONE);
                holder.foremanIcon.setVisibility(View.GONE);
            } else {
                switch (item.getUser_type()) {
                    case "4":
                        holder.foremanIcon.setVisibility(View.GONE);
                        holder.managerIcon.setVisibility(View.GONE);
                        holder.signIcon.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        holder.managerIcon.setVisibility(View.GONE);
                        holder.signIcon.setVisibility(View.GONE);
                        holder.foremanIcon.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        holder.managerIcon.setVisibility(View.VISIBLE);
                        holder.signIcon.setVisibility(View.GONE);
                        holder.foremanIcon.setVisibility(View.GONE);
                        break;
                    default:
                        holder.managerIcon.setVisibility(View.GONE);
                        holder.signIcon.setVisibility(View.GONE);
                        holder.foremanIcon.setVisibility(View.GONE);
                }
            }
            item.getMsg_id();

        }
        return view;
    }

    /**
     * Static, so it holds no reference to the adapter. The adapter can still read the private
     * fields because it is the enclosing class.
     */
    static class PraiseAndCommentHolder {
        private CircleImageView avatar;
        private TextView nickName;
        private TextView actionText;
        private TextView bodyText;
        private TextView timeText;
        private TextView messageText;
        private ImageView messageImage;
        private RelativeLayout commentLayout;

        public ImageView managerIcon;
        public ImageView signIcon;
        public ImageView foremanIcon;
        /**
         * Looks up every child once when the row is inflated. findViewById returns null for any id
         * missing from item_message_layout.
         */
        PraiseAndCommentHolder(View view) {
            avatar = view.findViewById(R.id.civ_avatar);
            managerIcon = view.findViewById(R.id.iv_user_type_manager);
            signIcon = view.findViewById(R.id.iv_user_type_sign);
            foremanIcon = view.findViewById(R.id.iv_user_type_foreman);
            nickName = view.findViewById(R.id.tv_nick_name);
            actionText = view.findViewById(R.id.tv_action);
            timeText = view.findViewById(R.id.tv_time);
            bodyText = view.findViewById(R.id.tv_review);
            messageText = view.findViewById(R.id.tv_message_leave);
            messageImage = view.findViewById(R.id.iv_message_img);
            commentLayout = view.findViewById(R.id.rl_comment_layout);
        }
    }
}
