/*
 * Shows each item's title in a recycled row and hides the divider image under the last row only;
 * INVISIBLE keeps the divider's space so the rows stay the same height.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.user.Zxbd;
import com.cylerio.hz.R;

public class OrderDetailZxbdAdapter extends ListDataAdapter<Zxbd> {
    public OrderDetailZxbdAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZxbdViewHolder vh;
        if (convertView == null) {
            vh = new ZxbdViewHolder();
            convertView = inflater.inflate(R.layout.adapter_order_detail_zxbd, parent, false);
            vh.titleView = (TextView) convertView.findViewById(R.id.tv_adaper_zxbd_title_item_title);
            vh.lineView = (ImageView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(vh);
        } else {
            vh = (ZxbdViewHolder) convertView.getTag();
        }

        // String concatenation turns a null title into the text "null".
        vh.titleView.setText("" + getItems().get(position).getTitle());
        // Visibility is set in both branches because a recycled row keeps its previous setting.
        if (getCount() > 0 && position == getCount() - 1) {
            vh.lineView.setVisibility(View.INVISIBLE);
        } else {
            vh.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ZxbdViewHolder {
        private TextView titleView;
        private ImageView lineView;
    }
}
