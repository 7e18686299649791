/*
 * Backs a ListView with the adapter's own list of message items. setList replaces that list with a
 * copy, addList appends to it and removeItem drops one position; each change calls
 * notifyDataSetChanged so the list redraws. getView reuses convertView when one is given and
 * refills every field of the row, so a recycled row keeps no value from its previous item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.msgcenter.MessageItemInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message list: sender avatar, title, text, time and an unread dot.
 */
public class MessageItemAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    private List<MessageItemInfo> list = new ArrayList<>();

    public MessageItemAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setList(List<MessageItemInfo> items) {
        // Copies the items, so later changes to the caller's list do not reach the adapter; a null
        // argument throws here.
        list = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addList(List<MessageItemInfo> items) {
        // Appends to the adapter's own list; a null argument throws.
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // A position out of range is ignored, with no notification.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MessageItemInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so ids shift when an item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_message_item, parent, false);
        }
        MessageItemInfo item = list.get(position);
        // The image loader fetches the avatar asynchronously, using the shared avatar options.
        ImageLoader.getInstance().displayImage(item.getHead_img(), (ImageView) convertView.findViewById(R.id.iv_message_avatar), ImageOptions.AVATAR);
        ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(
                StringUtils3.isEmpty(item.getTitle()) ? item.getNick_name() : item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(item.getBody_data());
        ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(item.getAdd_time());
        // Only the string "1" counts as read; any other value, null included, shows the unread
        // dot.
        convertView.findViewById(R.id.v_message_unread).setVisibility("1".equals(item.getIs_read()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
