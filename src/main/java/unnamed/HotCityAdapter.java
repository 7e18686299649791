/*
 * Keeps its own copy of the city names, so changing the list passed to the constructor or to
 * setData does not alter the grid until setData runs again; a null list leaves it empty. Item ids
 * are simply the positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市网格：每格一个城市名，getItem 返回城市名。
 */
public class HotCityAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> cities = new ArrayList<>();

    public HotCityAdapter(Context context, List<String> cities) {
        this.context = context;
        if (cities != null) {
            this.cities.addAll(cities);
        }
    }

    public void setData(List<String> list) {
        // Cleared before adding so old cities never mix with the new list.
        cities.clear();
        if (list != null) {
            cities.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public String getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city, parent, false);
        }
        ((TextView) convertView).setText(cities.get(position));
        return convertView;
    }
}
