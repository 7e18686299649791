/*
 * Shows decoration budget messages, a phone number and a remark, in a list that never runs out.
 * The count is reported as Integer.MAX_VALUE, and each position wraps onto the real items.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.common.DecorationBudgetMessageInfoBean;
import com.cylerio.hz.R;

import java.util.List;

/**
 * 装修预算消息的适配器, 数据循环显示
 */
public class DecorationBudgetMessageAdapter extends HolderListAdapter<DecorationBudgetMessageInfoBean> {

    public DecorationBudgetMessageAdapter(Context context, List<DecorationBudgetMessageInfoBean> items) {
        super(context, items);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_message;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder h, ViewGroup parent) {
        TextView phone = (TextView) h.findView(R.id.tv_phone);
        TextView remarks = (TextView) h.findView(R.id.tv_remarks);
        try {
            // An empty list leaves the row unbound instead of dividing by zero in the modulo
            // below.
            if (items.size() > 0) {
                // Example: with 3 items, position 7 shows items.get(1).
                DecorationBudgetMessageInfoBean bean = items.get(position % items.size());
                phone.setText(StringUtils3.orDefault(bean.getMobile(), ""));
                remarks.setText(StringUtils3.orDefault(bean.getRemark(), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Makes the list appear endless; only the modulo above ties positions to real data.
        return Integer.MAX_VALUE;
    }
}
