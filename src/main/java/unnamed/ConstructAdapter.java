/*
 * Lists construction sites through HolderListAdapter, with every row inflated from
 * adapter_foreman_construct_item. setItems stores a copy of the list, or an empty list for null,
 * and then refreshes. bindItemView loads the cover through ImageLoaderManager and joins house
 * type, area and style into one info line, skipping the empty parts.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.foreman.NewConstructs;

import java.util.ArrayList;
import java.util.List;

/**
 * One foreman's construction sites: cover, housing name, house type, area, style and the stage
 * the site has reached.
 */
public class ConstructAdapter extends HolderListAdapter<NewConstructs> {

    public ConstructAdapter(Context context) {
        super(context, new ArrayList<NewConstructs>());
    }

    public void setItems(List<NewConstructs> items) {
        // The copy keeps later changes to the caller's list from reaching the adapter between
        // refreshes.
        this.items = items == null ? new ArrayList<NewConstructs>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_foreman_construct_item;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        NewConstructs item = getItem(position);
        ImageView cover = (ImageView) holder.findView(R.id.iv_construct_cover);
        TextView housing = (TextView) holder.findView(R.id.tv_construct_housing);
        TextView info = (TextView) holder.findView(R.id.tv_construct_info);
        TextView node = (TextView) holder.findView(R.id.tv_construct_node);
        ImageLoaderManager.getInstance().displayImage(item.getCover_img(), cover, null);
        housing.setText(item.getHousing_name());
        StringBuilder text = new StringBuilder();
        appendPart(text, item.getHouse_type());
        // The ㎡ suffix is added only to a non-empty area, so a missing area drops out instead of
        // showing a lone unit.
        appendPart(text, TextUtils.isEmpty(item.getArea()) ? null : item.getArea() + "㎡");
        appendPart(text, item.getStyle());
        info.setText(text.toString());
        // Without a node name the label is set to empty text, so a reused row does not keep an
        // earlier stage.
        node.setText(TextUtils.isEmpty(item.getNode_name()) ? "" : "当前阶段：" + item.getNode_name());
        return convertView;
    }

    /**
     * Joins the non-empty parts with " | ": parts A, empty and B give "A | B", and all-empty parts
     * give "".
     */
    private static void appendPart(StringBuilder text, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (text.length() > 0) {
            text.append(" | ");
        }
        text.append(part);
    }
}
