/*
 * Shows a cover image for each construction-stage video, loading the item's cover address with a
 * placeholder and options sized from 110 dp converted to pixels. HolderListAdapter provides view
 * lookup and inflation; this class supplies only the layout and fills the image.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.api.bean.foreman.ConstructionDetailBean;
import com.cylerio.hz.R;

import java.util.List;

public class ConstructionMovieAdapter extends HolderListAdapter<ConstructionDetailBean.ConstructionStageBean.ConstructionStageMovieBean> {

    private int imageSize = 110;

    public ConstructionMovieAdapter(Context context, List<ConstructionDetailBean.ConstructionStageBean.ConstructionStageMovieBean> list) {
        super(context, list);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 110 dp to pixels: at density 3.0, imageSize = 330.
        imageSize = (int) (imageSize * density);
    }

    @Override
    public View bindItemView(final int position, View view, ListViewHolder holder, ViewGroup parent) {

        ImageView img = (ImageView) holder.findView(R.id.image);

        GlideUtils.loadImage(img, context, getItem(position).getAddr_cover(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(imageSize).setBorderWidth(imageSize).build());

        return view;
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_construction_movie_item;
    }

}
