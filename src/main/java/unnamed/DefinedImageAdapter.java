/*
 * Shows up to three image URLs side by side, each a third of the screen width after fixed margins,
 * with a 228:150 aspect ratio. The size is computed once in the constructor and written into each
 * row's image layout params on bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.R;

import java.util.List;

/**
 * Desc: 一样的图片宽度显示
 */
public class DefinedImageAdapter extends HolderListAdapter<String> {

    /**
     * Upper bound on visible cells, applied in getCount.
     */
    private int maxCount = 3; // 最大显示数量

    /**
     * Per-image width in pixels, set in the constructor.
     */
    private int imageWidth = 52;//图片边长

    /**
     * Per-image height in pixels, derived from imageWidth in the constructor.
     */
    private int imageHeight = 50;//条目高度

    public DefinedImageAdapter(Context context, List<String> items) {
        super(context, items);
        // Subtracts 34 dp of margins, then splits in three. For example, 1080 px at density 3
        // gives (1080 − 102) / 3 = 326.
        imageWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels -
                context.getResources().getDisplayMetrics().density * (7 + 20 + 7)) / 3.0f);
        // Keeps a 228:150 ratio: 326 × 150 / 228 = 214.47, truncated to 214.
        imageHeight = (int) (imageWidth * 150.0f / 228.0f);
    }
    @Override
    public int getCount() {
        // Returns min(item count, maxCount), for example 5 URLs give 3 cells.
        if (super.getCount() <= maxCount) {
            return super.getCount();
        }
        return maxCount;
    }

    @Override
    public int getItemLayout(int i) {
        return com.cylerio.hz.R.layout.adapter_image_defined_item;
    }

    @Override
    public View bindItemView(final int position, View initview, ListViewHolder viewHolder,
                             ViewGroup parent) {
        View view = initview;
        ImageView iv_image = (ImageView) viewHolder.findViewById(R.id.image);
        // Assumes the image sits in a RelativeLayout. Any other parent makes this cast throw
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        GlideUtils.loadImage(iv_image, context, getItem(position), new ImageLoadOptions.Builder()
                .setPlaceholderResId(com.cylerio.hz.R.drawable.bg_photo_default)
                .setCornerRadius(imageWidth)
                .setBorderWidth(imageHeight)
                .build());
        return view;
    }
}
