/*
 * Shows past address searches as rows holding a house name. It overrides getView directly, so each
 * row is inflated from the parent's context on every call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.hz.R;

import java.util.List;

public class SearchAddressHistoryAdapter extends HolderListAdapter<NearbySearchHouse> {

    public SearchAddressHistoryAdapter(Context context, List<NearbySearchHouse> items) {
        super(context, items);
    }

    @Override
    public void replaceItems(List<NearbySearchHouse> items) {
        // Delegates unchanged to HolderListAdapter.
        super.replaceItems(items);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.search_address_history_item;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder h, final ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call inflates a fresh row that takes the parent's layout
        // parameters without being attached to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_address_history_item, parent, false);
        TextView mHistory = (TextView) new ListViewHolder(view).findView(R.id.tv_history);
        // getItem must return a non-null house for every position, since its name is read
        // directly.
        mHistory.setText(getItem(position).getHouseName());
        return view;
    }

}
