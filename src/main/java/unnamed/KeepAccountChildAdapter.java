/*
 * Lists the child entries of one chart category as rows of label, count text and money amount, for
 * the nested list in each expanded category row. The layout inflater comes from the application
 * context through ZxsqApplication, so the adapter needs no Context argument. setItems replaces the
 * backing list and triggers a redraw. getView recycles rows through a ChildItemHolder kept in each
 * view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.user.keepaccounts.KeepAccountChartRecord.DataAllBean.DataChildBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

public class KeepAccountChildAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<DataChildBean> items = new ArrayList<DataChildBean>();

    public KeepAccountChildAdapter() {
        inflater = (LayoutInflater) ZxsqApplication.getInstance()
                .getApplication().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<DataChildBean> items) {
        // The caller's list itself is stored, not copied, so later changes to it show on the next
        // redraw.
        this.items = items;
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
        ChildItemHolder ch = null;
        // A new row is inflated only when no recycled view is given. Otherwise its holder comes
        // back from the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_keep_accounts_chart_child, parent, false);
            ch = new ChildItemHolder(convertView);
            convertView.setTag(ch);
        } else {
            ch = (ChildItemHolder) convertView.getTag();
        }

        DataChildBean data = items.get(position);
        ch.labelView.setText(data.getLabel_name());
        // The count text is the same constant for every child row; only the label and money come
        // from the item.
        ch.numberView.setText("1笔");
        ch.priceView.setText(AppUtils.moneyTo2DecimalUp2(data.getMoney(), "0.00"));
        return convertView;
    }

    class ChildItemHolder {
        View rowView;
        TextView labelView;
        TextView numberView;
        TextView priceView;

        public ChildItemHolder(View rowView) {
            this.rowView = rowView;
            labelView = (TextView) rowView.findViewById(R.id.title_textView);
            numberView = (TextView) rowView.findViewById(R.id.title_number_textView);
            priceView = (TextView) rowView.findViewById(R.id.title_price_textView);
        }
    }

}
