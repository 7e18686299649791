/*
 * Wraps a MapInfo list adapter and can add one extra row after the real items. The extra row is a
 * plain padded TextView that shows a fixed label, and every other position is handled by the
 * parent adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.zxsq.http.bean.order.MapInfo;

/**
 * The housings found, and, when asked, a last row to create a new housing.
 */
public class HousingAdapter extends HouseListAdapter<MapInfo> {

    private boolean showCreateItem;
    /**
     * This is one shared object whose only field that gets set is its label. getItem returns this
     * same instance for the extra row.
     */
    private final MapInfo createItem = new MapInfo();

    public HousingAdapter(Context context) {
        super(context);
        createItem.setHouseName("创建新小区");
    }

    public boolean isShowCreateItem() {
        return showCreateItem;
    }

    public void setShowCreateItem(boolean showCreateItem) {
        // The list refreshes at once because getCount changes by one.
        this.showCreateItem = showCreateItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return super.getCount() + (showCreateItem ? 1 : 0);
    }

    @Override
    public MapInfo getItem(int i) {
        // The extra row sits at index super.getCount(). With 4 housings and the flag on, getCount
        // is 5 and position 4 is the extra row.
        return showCreateItem && i == super.getCount() ? createItem : super.getItem(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (showCreateItem && position == super.getCount()) {
            TextView row = new TextView(context);
            int pad = DisplayUtils.dipToPx(context, 15);
            row.setPadding(pad, pad, pad, pad);
            row.setText(createItem.getHouseName());
            return row;
        }
        // A recycled TextView can only be the extra row, so the parent gets null instead of a view
        // of the wrong kind.
        return super.getView(position, convertView instanceof TextView ? null : convertView, parent);
    }
}
