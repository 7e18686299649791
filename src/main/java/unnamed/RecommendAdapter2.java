/*
 * Shows a list of MsgRecommendItem notices. Each row has a type title, the message title and a
 * short relative time, with colors chosen by the item's status field. The adapter owns its backing
 * list: setItems replaces its contents, addItems appends and removeItem deletes by index, and each
 * of these is followed by notifyDataSetChanged. getView recycles rows through a
 * RecommendItemHolder kept in the view tag and sets every text and color on each bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.user.MsgRecommendItem;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Never reassigned, so getItems hands out the same live list the adapter draws from.
     */
    private List<MsgRecommendItem> items = new ArrayList<MsgRecommendItem>();

    public RecommendAdapter2() {
        inflater = (LayoutInflater) ZxsqApplication.getInstance()
                .getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<MsgRecommendItem> items) {
        // Null input is ignored and leaves the current items in place, while an empty list clears
        // them.
        if (items == null) {
            return;
        }
        this.items.clear();
        // Items are copied in, so later changes to the caller's list do not reach the adapter.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<MsgRecommendItem> getItems() {
        return items;
    }

    public void addItems(List<MsgRecommendItem> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException, as List.remove does.
        this.items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendItemHolder ch = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notice_msg_item, parent, false);
            ch = new RecommendItemHolder(convertView);
            convertView.setTag(ch);
        } else {
            ch = (RecommendItemHolder) convertView.getTag();
        }
        MsgRecommendItem item = (MsgRecommendItem) getItem(position);
        if (item != null) {
            // Only an is_system value equal to "1" gives the "系统通知" title. Null, empty or any
            // other value falls back to "订单提醒".
            if (StringUtils3.isEmpty(item.getIs_system()) || !item
                    .getIs_system().equals("1")) {
                ch.titleView.setText("订单提醒");
            } else {
                ch.titleView.setText("系统通知");
            }
            if (!StringUtils3.isEmpty(item.getTitle())) {
                ch.contentView.setText(item.getTitle());
            } else {
                // Empty fields are set to "" rather than skipped, because the row view may be
                // recycled and would otherwise keep the previous item's text.
                ch.contentView.setText("");
            }

            if (!StringUtils3.isEmpty(item.getAdd_time())) {
                ch.timeView.setText(DateUtil
                        .formatRelativeTimeShort(item.getAdd_time()));
            } else {
                ch.timeView.setText("");
            }

            // Status "1" greys all three texts with color_999999. Any other status restores the
            // three normal colors, which a recycled row needs after it has shown a grey item.
            if (!StringUtils3.isEmpty(item.getStatus()) && item.getStatus()
                    .equals("1")) {
                ch.titleView.setTextColor(parent.getResources().getColor(R.color.color_999999));
                ch.contentView.setTextColor(parent.getResources().getColor(R.color.color_999999));
                ch.clickHintView.setTextColor(parent.getResources().getColor(R.color.color_999999));
            } else {
                ch.titleView.setTextColor(parent.getResources().getColor(R.color.color_333333));
                ch.contentView.setTextColor(parent.getResources().getColor(R.color.color_666666));
                ch.clickHintView.setTextColor(parent.getResources().getColor(R.color.color_517eB6));
            }
        }
        return convertView;
    }

    class RecommendItemHolder {
        ImageView imageView;
        TextView timeView;
        TextView contentView;
        TextView titleView;
        TextView clickHintView;

        public RecommendItemHolder(View rowView) {
            imageView = (ImageView) rowView
                    .findViewById(R.id.iv_recommend_img);
            timeView = (TextView) rowView
                    .findViewById(R.id.tv_recommend_time);
            contentView = (TextView) rowView
                    .findViewById(R.id.tv_recommend_content);
            titleView = (TextView) rowView
                    .findViewById(R.id.tv_recommend_title);
            clickHintView = (TextView) rowView
                    .findViewById(R.id.tv_recommend_click_hint);
        }
    }
}
