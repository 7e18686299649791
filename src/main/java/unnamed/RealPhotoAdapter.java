/*
 * Shows a foreman's real-photo records in a RecyclerView. Each row has the first image of imgList,
 * the housing name and, when present, an end-time label. PhotoViewHolder caches looked-up views in
 * a SparseArray, so each id is resolved once per holder. A row tap goes to itemClickListener, when
 * set, with the adapter position and an item id parsed from the record's orderId.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.hz.R;

import java.util.List;

public class RealPhotoAdapter extends RecyclerView.Adapter {

    private List<ForemanDetailBean.RealPhotosBean> photos;
    private Context context;
    private float density;
    private BaseItemClickListener itemClickListener;

    public RealPhotoAdapter(Context context, List<ForemanDetailBean.RealPhotosBean> photos) {
        this.context = context;
        this.photos = photos;
        // Density is read once here. bindViewHolder multiplies it by 170 for the image's corner
        // radius and border width.
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foreman_show_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PhotoViewHolder) holder,position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from orderId, so it must parse as a long; a non-numeric orderId throws
        // NumberFormatException.
        return Long.parseLong(photos.get(position).orderId);
    }

    public void bindViewHolder(final PhotoViewHolder holder, int position) {
        ForemanDetailBean.RealPhotosBean photosBean = photos.get(position);
        ImageView image = holder.findView(R.id.iv_show);
        TextView title = holder.findView(R.id.tv_commont_listview_tab_name);//工地
        TextView tvState = holder.findView(R.id.tv_state);//工程状态
        // The title width is forced to 85dp on every bind, for example 255px at density 3.0.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        float density = context.getResources().getDisplayMetrics().density;
        p.width = (int) (density * 85);
        title.setLayoutParams(p);
        // Only the first URL is shown. A null or empty list loads "" with the photo options, so a
        // recycled row does not keep its old picture.
        if (photosBean.imgList != null && photosBean.imgList.size() > 0) {
            GlideUtils.loadImage(image, context,photosBean.imgList.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius((int) (this.density * 170))
                    .setBorderWidth((int) (this.density * 170))
                    .build());
        } else {
            GlideUtils.loadImage(image, context, "",ImageLoadOptions.Companion.getPhotoOptions());
        }
        StringBuffer titleStr = new StringBuffer()
                .append(photosBean.housingName);
        if (StringUtils3.isEmpty(photosBean.endTime) == false) {
            tvState.setVisibility(View.VISIBLE);
            ViewStyleUtils.bindText(tvState, photosBean.endTime + "完工");
        } else {
            tvState.setVisibility(View.GONE);
        }
        ViewStyleUtils.bindText(title, titleStr.toString());
        // The position is read with getAdapterPosition() at click time, not taken from the bound
        // position. This keeps it current after items move without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != itemClickListener) {
                    itemClickListener.handleItemClick(null, holder.itemView, holder.getAdapterPosition(),
                            getItemId(holder.getAdapterPosition()));
                }
            }
        });
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private SparseArray<View> viewCache = new SparseArray<>();
        private View itemView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
        /**
         * The first lookup of an id is cached even if findViewById returns null. The unchecked
         * cast means the caller's target type must match the real view.
         */
        public <T extends View> T findView(int viewId) {
            View view = viewCache.get(viewId);
            if (null == view) {
                view = itemView.findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return (T) view;
        }
    }


}
