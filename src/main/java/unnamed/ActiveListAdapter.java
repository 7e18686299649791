/*
 * Backs a list of ActiveInfo rows with the inherited item storage. setData and recycle only
 * replace or clear that storage, and getView fills each row with its title.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.product.ActiveInfo;

import java.util.List;

/**
 * The activity rows of the oldest package details screen: each row shows an activity's title.
 */
public class ActiveListAdapter extends SimpleListDataAdapter<ActiveInfo> {

    public ActiveListAdapter(Context context) {
        super(context);
    }

    public void setData(List<ActiveInfo> items) {
        setItems(items);
    }

    /** Drops the rows. */
    public void recycle() {
        clearItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows are inflated with attachToRoot false, because the list adds them itself.
            // Reused rows only get a new title.
            convertView = inflater.inflate(R.layout.item_product_active, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_active_title)).setText(getItem(position).getTitle());
        return convertView;
    }
}
