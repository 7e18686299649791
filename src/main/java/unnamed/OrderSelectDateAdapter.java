/*
 * Shows selectable dates in a list, each with a date, a content line and an optional down marker.
 * Checked entries are drawn in orange_light and bold with their line image shown. Unchecked
 * entries are reset to color_333333, normal weight and a hidden line, because a recycled row keeps
 * its last styling.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.norder.selecttime.OrderSelectDate;

public class OrderSelectDateAdapter extends ListDataAdapter<OrderSelectDate> {
    /**
     * Holds whichever row holder was bound last; it is shared across getView calls rather than
     * kept per row.
     */
    private DateViewHolder holder;
    public SparseArray<OrderSelectDate> selectedDates = new SparseArray<>();

    public OrderSelectDateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new DateViewHolder();
            convertView = inflater.inflate(R.layout.adapter_order_select_time_date, parent, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_data);
            holder.downView = (TextView) convertView.findViewById(R.id.tv_down);
            holder.whenView = (TextView) convertView.findViewById(R.id.tv_when);
            holder.lineView = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
            convertView.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }

        OrderSelectDate date = getItem(position);
        holder.dateView.setText(date.getDate());
        // The down marker is removed with GONE, while the line below uses INVISIBLE, which keeps
        // its space.
        if (date.isHasDown()) {
            holder.downView.setVisibility(View.VISIBLE);
        } else {
            holder.downView.setVisibility(View.GONE);
        }
        holder.whenView.setText(date.getContent());
        if (date.isCheck()) {

            holder.dateView.setTextColor(context.getResources().getColor(R.color.orange_light));
            holder.dateView.getPaint().setFakeBoldText(true);
            holder.downView.setTextColor(context.getResources().getColor(R.color.orange_light));
            holder.whenView.setTextColor(context.getResources().getColor(R.color.orange_light));
            holder.whenView.getPaint().setFakeBoldText(true);
            holder.lineView.setVisibility(View.VISIBLE);

        } else {
            holder.dateView.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.dateView.getPaint().setFakeBoldText(false);
            holder.downView.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.whenView.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.whenView.getPaint().setFakeBoldText(false);
            holder.lineView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class DateViewHolder {
        private TextView dateView;
        private TextView downView;
        private TextView whenView;
        private ImageView lineView;
        private RelativeLayout rootLayout;
    }
}
