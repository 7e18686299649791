/*
 * ListView adapter over a private list of RecommendItemInfo: setList replaces it, addList appends
 * the next page and removeItem drops one row. Each change calls notifyDataSetChanged so the list
 * redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.msgcenter.RecommendItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recommendation notices: title, text and time.
 */
public class RecommendItemAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    private List<RecommendItemInfo> list = new ArrayList<>();

    public RecommendItemAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setList(List<RecommendItemInfo> items) {
        // Copies the caller's list, so later changes to it cannot alter the rows without a notify;
        // a null argument throws.
        list = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addList(List<RecommendItemInfo> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions, such as -1 or the list size, are ignored without a redraw.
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
    public RecommendItemInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so after removeItem the ids of later rows shift down by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates notice_msg_item only when no recycled row is given; all three texts are set
        // each time, so a reused row keeps no stale text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notice_msg_item, parent, false);
        }
        RecommendItemInfo item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_recommend_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_recommend_content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.tv_recommend_time)).setText(item.getAdd_time());
        return convertView;
    }
}
