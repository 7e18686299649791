/*
 * Feeds a list widget with reason entries, each row showing only the reason's name. replaceItems
 * clears the list and hands off to appendItems, which adds any non-empty input and always sends a
 * data-change notice.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.order.ReasonInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 评价原因列表适配器
 */
public class ReasonAdapter extends BaseAdapter {

    private List<ReasonInfo> items = new ArrayList<ReasonInfo>();

    private LayoutInflater inflater = (LayoutInflater) ZxsqApplication.getInstance()
                                      .getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, and convertView is never reused.
        View view = inflater.inflate(R.layout.evaluation_tag_item, parent, false);
        TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        ReasonInfo item = (ReasonInfo) this.getItem(position);
        // A null entry leaves the freshly inflated row with the layout's own text.
        if (item != null) {
            tv_tag.setText(item.getName());
        }
        return view;
    }

    /**
     * 替换列表数据.
     */
    public void replaceItems(List<ReasonInfo> items) {
        // Because the list is cleared before appending, a null or empty argument leaves it empty
        // rather than unchanged.
        this.items.clear();
        appendItems(items);
    }


    /**
     * 追加列表数据.
     */
    public void appendItems(List<ReasonInfo> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

}
