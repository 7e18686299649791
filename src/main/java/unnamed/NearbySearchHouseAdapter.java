/*
 * Lists nearby housing estates from a search, each with a name, an address and an optional line
 * counting neighbours. Rows are recycled through a ViewHolder and collapsed when their record is
 * incomplete. clearHouses empties the list from getItems and refreshes the widget.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.hz.R;

public class NearbySearchHouseAdapter extends SimpleListDataAdapter<NearbySearchHouse> {

    public NearbySearchHouseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_nearby_search_house, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_neighbour_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NearbySearchHouse item = getItem(position);

        // A row needs a non-null item with a name, an address, a latitude and a longitude. If any
        // is empty, the row is collapsed with GONE but still counted as an item.
        if (item == null || StringUtils3.isEmpty(item.getHouseName()) || StringUtils3.isEmpty(item
                .getHouseAddress()) || StringUtils3.isEmpty(item.getLat()) || StringUtils3.isEmpty(item.getLng())) {
            convertView.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because a recycled row may have been collapsed for an earlier
            // incomplete item.
            convertView.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.nameView.setText(item.getHouseName());
            } else {
                holder.nameView.setText(item.getHouseName());
            }
            holder.addressView.setText(item.getHouseAddress());
            if (StringUtils3.isEmpty(item.getCount())) {
                holder.countView.setVisibility(View.GONE);
            } else {
                holder.countView.setVisibility(View.VISIBLE);
                // Html.fromHtml turns the font tags into colored spans; for a count of "5", the
                // text starts with "5名" followed by the rest of the phrase.
                holder.countView.setText(Html.fromHtml("<font color=0xff6c3b>" + item.getCount() +
                        "名</font><font color=0x999999>邻居预约了装修</font>"));
            }

        }

        return convertView;
    }

    public void clearHouses() {
        getItems().clear();
        // The notice makes the widget redraw with the emptied data.
        notifyDataSetChanged();
    }

    public class ViewHolder {
        private TextView nameView;
        private TextView addressView;
        private TextView countView;
    }
}
