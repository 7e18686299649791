/*
 * Adapts a list of BudgetItemInfo into rows that each show one item's icon resource, title and
 * content text. Each row is inflated from the budget-item layout only once. A ViewHolder kept in
 * the row's tag holds its three views, so a recycled row skips the findViewById lookups. Both the
 * constructor and replaceItems pass the list straight to the base adapter's setItems.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.pay.BudgetItemInfo;
import com.cylerio.hz.R;

import java.util.List;

/**
 * The rows of an order's quote: icon, title and amount text.
 */
public class BudgetItemAdapter extends ListDataAdapter<BudgetItemInfo> {

    public BudgetItemAdapter(Context context, List<BudgetItemInfo> items) {
        super(context);
        setItems(items);
    }

    public void replaceItems(List<BudgetItemInfo> items) {
        setItems(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false so the parent's layout params apply while the list view adds
            // the row itself.
            convertView = inflater.inflate(R.layout.adapter_budget_item, parent, false);
            holder = new ViewHolder();
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_budget_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_budget_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_budget_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BudgetItemInfo item = getItem(position);
        holder.iconImage.setImageResource(item.getResId());
        holder.titleText.setText(item.getTitle());
        holder.contentText.setText(item.getContent());
        return convertView;
    }

    static class ViewHolder {
        ImageView iconImage;
        TextView titleText;
        TextView contentText;
    }
}
