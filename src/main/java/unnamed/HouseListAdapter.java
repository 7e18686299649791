/*
 * Binds either MapInfo or NearbySearchHouse items into the same row, choosing the fields by
 * runtime type, so one adapter serves both sources. selectedPosition starts at -1, which matches
 * no row, so nothing is highlighted until setSelectedPosition is called; that setter does not
 * refresh the list, so callers must call notifyDataSetChanged afterwards to repaint.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.nearby.NearbySearchHouse;
import com.cylerio.zxsq.http.bean.order.MapInfo;

import java.util.List;

/**
 * 小区列表（地图选小区、附近搜索小区）：小区名、地址、邻居预约数，选中行的小区名高亮
 */
public class HouseListAdapter<T> extends ListDataAdapter<T> {

    private int selectedPosition = -1;

    public HouseListAdapter(Context context) {
        super(context);
    }

    public List<T> getData() {
        return getItems();
    }

    public void setData(List<T> data) {
        setItems(data);
    }

    public void addData(List<T> data) {
        appendItems(data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_nearby_search_house, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView addressView = (TextView) convertView.findViewById(R.id.tv_address);
        TextView countView = (TextView) convertView.findViewById(R.id.tv_neighbour_number);
        String name = null;
        String address = null;
        String count = null;
        // Items of any other type leave all three values null, which gives empty name and address
        // text.
        T item = getItem(position);
        if (item instanceof MapInfo) {
            name = ((MapInfo) item).getHouseName();
            address = ((MapInfo) item).getRoadName();
            count = ((MapInfo) item).getCount();
        } else if (item instanceof NearbySearchHouse) {
            name = ((NearbySearchHouse) item).getHouseName();
            address = ((NearbySearchHouse) item).getHouseAddress();
            count = ((NearbySearchHouse) item).getCount();
        }
        nameView.setText(name);
        // The color is set again on every bind, so a recycled row that was once highlighted goes
        // back to the normal color.
        nameView.setTextColor(convertView.getResources().getColor(
                position == selectedPosition ? R.color.color_ff6c38 : R.color.color_333333));
        addressView.setText(address);
        if (StringUtils3.isEmpty(count)) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            // The count is wrapped in HTML with two font colors; for example, count "12" shows
            // "12名" in the first color followed by the fixed phrase in the second.
            countView.setText(Html.fromHtml("<font color=0xff6c3b>" + count
                    + "名</font><font color=0x999999>邻居预约了装修</font>"));
        }
        return convertView;
    }
}
