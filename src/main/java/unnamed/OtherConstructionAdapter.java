/*
 * Lists other construction orders in a RecyclerView, each row showing a scene image, the housing
 * name and a status text chosen from the is_done field. Rows are inflated from item_live_show, and
 * ItemViewHolder caches its child views by id so later binds skip findViewById. A click on a row
 * goes to the BaseItemClickListener set through setOnItemClickListener, with the row view, its
 * position and an id parsed from the item's id string.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.foreman.ConstructionDetailBean;
import com.cylerio.hz.R;

import java.util.List;

public class OtherConstructionAdapter extends RecyclerView.Adapter<OtherConstructionAdapter.ItemViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show up after a notify.
     */
    private List<ConstructionDetailBean.OtherConstructionOrderBean> items;
    private BaseItemClickListener onItemClickListener;

    public OtherConstructionAdapter(Context context, List<ConstructionDetailBean.OtherConstructionOrderBean> list) {
        this.context = context;
        items = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        bindItemHolder(itemViewHolder, i);
    }

    public ItemViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(View.inflate(context, R.layout.item_live_show, null));
    }

    public void bindItemHolder(final ItemViewHolder holder, final int position) {
        ConstructionDetailBean.OtherConstructionOrderBean bean = items.get(position);
        ImageView iv_img = holder.findView(R.id.iv_img);
        TextView tv_area_name = holder.findView(R.id.tv_area_name);
        TextView tv_content = holder.findView(R.id.tv_content);

        // A null item leaves the row's views as the recycled holder last had them, though the
        // click listener below is still set.
        if (bean!=null) {
            if (null != bean.getScene_path() && !StringUtils3.isEmpty(bean.getScene_path())) {
                GlideUtils.loadImage(iv_img, context, bean.getScene_path(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
            } else {
                GlideUtils.loadImage(iv_img, context, "", new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
            }

            if (!StringUtils3.isEmpty(bean.getHousing_name())) {
                tv_area_name.setText(bean.getHousing_name());
            } else {
                tv_area_name.setText("");
            }

            // Only the string "1" means done. Any other value, including null, shows the
            // in-progress text.
            if ("1".equals(bean.getIs_done())) {
                tv_content.setText("已完工");
            } else {
                tv_content.setText("施工中");
            }
        }

        // A new listener is set on each bind. It reads the adapter position at tap time and
        // ignores taps while the row has no position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(null, holder.itemView, holder.getPosition(), getItemId(adapterPosition));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id string must parse as a long; otherwise Long.parseLong throws
        // NumberFormatException, including when a row is clicked.
        return Long.parseLong(items.get(position).getId());
    }

    public void setOnItemClickListener(BaseItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private View itemRoot;
        private SparseArray<View> views = new SparseArray<>();

        public ItemViewHolder(View itemRoot) {
            super(itemRoot);
            this.itemRoot = itemRoot;
        }

        /**
         * Caches each lookup by id. A view that is not found is stored as null and looked up again
         * on the next call, since get returns null in both cases.
         */
        public <T extends View> T findView(int viewID) {
            View view = views.get(viewID);
            if (view == null) {
                view = itemRoot.findViewById(viewID);
                views.put(viewID, view);
            }
            return (T) view;
        }
    }

}
