/*
 * Shows each item of the list as a square, centre-cropped ImageView 80dp on a side, loading its
 * img_url through GlideUtils with the photo options.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cylerio.zxsq.http.bean.base.BaseImg;

/**
 * The photos of a construction progress step, one square cell each.
 */
public class ProgressImageAdapter extends ListDataAdapter<BaseImg> {

    public ProgressImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView keeps its size and scale type, and only the image is loaded again.
        // Each bind requests the URL of the current item.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = DisplayUtils.dipToPx(context, 80);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        GlideUtils.loadImage(image, context, getItem(position).getImg_url(), ImageLoadOptions.Companion.getPhotoOptions());
        return image;
    }
}
