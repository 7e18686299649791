/*
 * Binds foreman rows for an order: avatar, name, level, comment count and favourable rate, an
 * optional pair of status texts, and an action button. Taps on the button, the call icon and the
 * avatar all go to the inherited itemListener with the foreman, the position and an ACTION_ code.
 * The row background and bottom line depend on whether the list has a single row or this is the
 * last row. ConstraintSet edits centre the name on the avatar when there are no ratings and undo
 * that for other rows.
 */
package unnamed;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.OrderForemanBean;
import com.cylerio.hz.R;

import java.util.List;

public class OrderForemanAdapter extends HolderListAdapter<OrderForemanBean> {
    /**
     * Codes that tell the listener which view in the row was tapped.
     */
    public static int ACTION_CALL = 1002;
    public static int ACTION_ITEM = 1003;
    public static int ACTION_AVATAR = 1004;
    /**
     * Starts as 15 dp, and the constructor scales it by screen density; for example, 15 × 2.0 = 30
     * px on a density-2 screen.
     */
    private int edgePadding = 15;

    public OrderForemanAdapter(Context context, List<OrderForemanBean> items) {
        super(context, items);
        edgePadding = (int) ((edgePadding) * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_order_foreman_item;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        final OrderForemanBean foreman = getItem(position);
        ConstraintLayout ol_root = (ConstraintLayout) holder.getView(R.id.ol_root);
        View line = holder.getView(R.id.bottom_line);
        ImageView avatarImg = (ImageView) holder.getView(R.id.avatar_img);
        TextView name = (TextView) holder.getView(R.id.foreman_name);
        TextView levelTv = (TextView) holder.getView(R.id.level_tag);
        ImageView callForeman = (ImageView) holder.getView(R.id.iv_call_foreman);

        TextView comment = (TextView) holder.getView(R.id.tv_construction_foreman_comment);
        TextView goodComment = (TextView) holder.getView(R.id.tv_construction_foreman_good_comment);
        TextView foremanState = (TextView) holder.getView(R.id.tv_foreman_state);
        TextView foremanStateDesc = (TextView) holder.getView(R.id.tv_foreman_state_desc);
        Button button = (Button) holder.getView(R.id.button);

        GlideUtils.loadImage(avatarImg, context, foreman.getAvatar_img(), ImageLoadOptions.Companion.getHeaderOptions());
        ViewStyleUtils.bindText(name, "工长：" + StringUtils3.getOrDefault(foreman.getReal_name(), ""));
        ViewStyleUtils.updateVisibility(levelTv, foreman.getLevelName(), new String[]{"", null});
        ViewStyleUtils.bindText(comment, foreman.getComment_count() + " 评价");
        ViewStyleUtils.bindText(goodComment, "好评 " + foreman.getFavorable_rate() + "%");

        // Any change_status other than null or "0" shows both status texts, though each is still
        // hidden when its own text is empty or null.
        if (!StringUtils3.getOrDefault(foreman.getChange_status(), "0").equals("0")) {
            foremanState.setVisibility(View.VISIBLE);
            foremanStateDesc.setVisibility(View.VISIBLE);
            ViewStyleUtils.updateVisibility(foremanState, foreman.getTxt(), new String[]{"", null});
            ViewStyleUtils.updateVisibility(foremanStateDesc, foreman.getForeman_coupon_txt(), new String[]{"", null});
        } else {
            // With status "0", the status texts are GONE when there is no button name and
            // INVISIBLE otherwise, so they keep their space while the button is shown.
            int visibility = StringUtils3.isEmpty(foreman.getBtnName()) ? View.GONE : View.INVISIBLE;
            foremanState.setVisibility(visibility);
            foremanStateDesc.setVisibility(foremanState.getVisibility());
        }
        ViewStyleUtils.updateVisibility(button, foreman.getBtnName(), new String[]{"", null});
        // every click reports the button view; the action code tells the clicks apart
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemListener != null) {
                    itemListener.onItemClick(button, foreman, position, ACTION_ITEM);
                }
            }
        });
        callForeman.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemListener != null) {
                    itemListener.onItemClick(button, foreman, position, ACTION_CALL);
                }
            }
        });
        avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemListener != null) {
                    itemListener.onItemClick(button, foreman, position, ACTION_AVATAR);
                }
            }
        });
        int paddingLeft = ol_root.getPaddingLeft();
        int paddingRight = ol_root.getPaddingRight();
        int paddingTop = ol_root.getPaddingTop();
        int paddingBottom = ol_root.getPaddingBottom();

        // A single row keeps the bottom line, the last of several rows hides it, and every other
        // row gets the divider background. Every branch sets the left padding to edgePadding; the
        // other sides keep the root's current padding.
        if (getCount() == 1) {
            convertView.setBackgroundResource(R.color.color_fafafa);
            ol_root.setPadding(edgePadding, paddingTop, paddingRight, paddingBottom);
            line.setVisibility(View.VISIBLE);
        } else if (getCount() - 1 == position) {
            convertView.setBackgroundResource(R.color.color_fafafa);
            ol_root.setPadding(edgePadding, paddingTop, paddingRight, paddingBottom);
            line.setVisibility(View.GONE);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_fafafa_dividing_3dp);
            ol_root.setPadding(edgePadding, paddingTop, paddingRight, paddingBottom);
            line.setVisibility(View.GONE);
        }

        // When both the comment count and the rate are missing or "0", there are no ratings. The
        // name is centred on the avatar with its bottom and end margins cleared, and the comment,
        // divider and rate views are hidden.
        if (StringUtils3.getOrDefault(foreman.getComment_count(), "0").equals("0")
                && StringUtils3.getOrDefault(foreman.getFavorable_rate(), "0").equals("0")) {
            ConstraintSet set = new ConstraintSet();
            set.clone(ol_root);
            set.centerVertically(R.id.foreman_name, R.id.avatar_img);
            set.setMargin(R.id.foreman_name, ConstraintSet.BOTTOM, 0);
            set.setMargin(R.id.foreman_name, ConstraintSet.END, 0);
            set.applyTo(ol_root);
            comment.setVisibility(View.GONE);
            holder.getView(R.id.line_foreman).setVisibility(View.GONE);
            goodComment.setVisibility(View.GONE);
        } else {
            // Puts the name back at the avatar's top, as the layout has it, so a recycled row no
            // longer carries the centred layout from an earlier item.
            ConstraintSet set = new ConstraintSet();
            set.clone(ol_root);
            set.connect(R.id.foreman_name, ConstraintSet.TOP, R.id.avatar_img, ConstraintSet.TOP);
            set.clear(R.id.foreman_name, ConstraintSet.BOTTOM);
            set.applyTo(ol_root);
            comment.setVisibility(View.VISIBLE);
            // A rate of 0 or less hides the rate text, and the divider next to it follows the same
            // visibility. A rate that is not numeric makes parseFloat throw.
            if (Float.parseFloat(StringUtils3.getOrDefault(foreman.getFavorable_rate(), "0")) <= 0) {
                goodComment.setVisibility(View.GONE);
            } else {
                goodComment.setVisibility(View.VISIBLE);
            }
            holder.getView(R.id.line_foreman).setVisibility(goodComment.getVisibility());
        }
        return convertView;
    }

}
