/*
 * Builds list rows for atlas items, each showing an image sized from the screen width plus a name
 * and a digest that are hidden when empty. getView inflates a row once, sizes its image and stores
 * the found views in a holder kept as the view tag. On every call it rebinds those views from the
 * item at that position. Beyond its base class, the adapter keeps only the screenWidth field and
 * the noTopPadding flag, and the flag affects only the first row's top padding.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.friend.AtlasItem;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

public class AtlasListAdapter extends ListDataAdapter<AtlasItem> {

    /**
     * When true, the first row gets no extra top padding. The flag is read on every getView call,
     * so a change shows the next time rows are bound.
     */
    private boolean noTopPadding = false;

    public AtlasListAdapter(Context context) {
        super(context);
    }

    public void setNoTopPadding(boolean noTopPadding) {
        this.noTopPadding = noTopPadding;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AtlasViewHolder holder;
        View itemView;
        if (convertView == null) {
            holder = new AtlasViewHolder();
            itemView = inflater.inflate(R.layout.adapter_atlas_list, parent, false);
            holder.imageView = itemView.findViewById(R.id.iv_icon);
            holder.houseStyleText = itemView.findViewById(R.id.tv_house_style);
            holder.houseInfoText = itemView.findViewById(R.id.tv_house_information);
            // Sizing runs only for newly inflated rows; recycled rows keep it. Width is the screen
            // width minus 30dp and height is half the width. For example, 1080 px at density 3
            // gives 1080 - 90 = 990 wide by 495 high.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            params.width = screenWidth - DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 30f);
            params.height = (int) (params.width * 0.5f);
            holder.imageView.setLayoutParams(params);
            itemView.setTag(holder);
        } else {
            holder = (AtlasViewHolder) convertView.getTag();
            itemView = convertView;
        }
        AtlasItem item = getItem(position);
        if (item != null) {
            if (!StringUtils3.isEmpty(item.getImg_url())) {
                GlideUtils.loadImage(holder.imageView, context, item.getImg_url(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(holder.imageView.getWidth())
                                .setBorderWidth(holder.imageView.getHeight())
                                .build());
            } else {
                // Clearing any pending load first keeps a recycled row from later showing the
                // previous item's image over the placeholder.
                GlideUtils.clearView(holder.imageView, holder.imageView);
                holder.imageView.setImageResource(R.drawable.bg_photo_default);
            }
            if (!StringUtils3.isEmpty(item.getName())) {
                holder.houseStyleText.setVisibility(View.VISIBLE);
                holder.houseStyleText.setText(item.getName());
            } else {
                holder.houseStyleText.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(item.getDigest())) {
                holder.houseInfoText.setVisibility(View.VISIBLE);
                holder.houseInfoText.setText(item.getDigest());
            } else {
                holder.houseInfoText.setVisibility(View.GONE);
            }
        }
        // Padding is set on every branch because a recycled view may have been row 0 before. Row 0
        // gets 15dp, e.g. 45 px at density 3.
        if (position == 0) {
            if (!noTopPadding) {
                itemView.setPadding(0, (int) (15 * parent.getResources().getDisplayMetrics().density), 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, 0);
            }
        } else {
            itemView.setPadding(0, 0, 0, 0);
        }
        return itemView;
    }

    /**
     * Field initializers run before the constructor body, so this width is ready before any
     * getView call.
     */
    private int screenWidth = ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().widthPixels;

    static class AtlasViewHolder {
        private ImageView imageView;
        private TextView houseStyleText;
        private TextView houseInfoText;
    }
}
