/*
 * Binds foreman interaction items into rows inflated from one layout by HolderListAdapter, finding
 * each view through the row's ListViewHolder and loading the avatar through ImageLoaderManager.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.foreman.ForemanInteractBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner interactions of a foreman: avatar, name, what the owner said and when.
 */
public class ForemanInteractAdapter extends HolderListAdapter<ForemanInteractBean> {

    public ForemanInteractAdapter(Context context) {
        super(context, new ArrayList<ForemanInteractBean>());
    }

    /**
     * Copies the given list, or starts an empty one on null, so later changes to the caller's list
     * do not reach the adapter until setItems runs again; the list is then refreshed.
     */
    public void setItems(List<ForemanInteractBean> items) {
        this.items = items == null ? new ArrayList<ForemanInteractBean>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_foreman_interact_item;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        ForemanInteractBean item = getItem(position);
        ImageView avatar = (ImageView) holder.findView(R.id.iv_interact_avatar);
        ImageLoaderManager.getInstance().displayImage(item.getAvatar(), avatar, null);
        ((TextView) holder.findView(R.id.tv_interact_name)).setText(item.getUser_name());
        ((TextView) holder.findView(R.id.tv_interact_content)).setText(item.getContent());
        ((TextView) holder.findView(R.id.tv_interact_time)).setText(item.getCtime());
        // Returns the convertView it was given; the views filled above are reached through the
        // holder.
        return convertView;
    }
}
