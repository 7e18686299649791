/*
 * Shows the photos of an add or reduce item in an AbsListView, one 80dp square cell per photo.
 * Each cell is center-cropped and loads its image path with the photo options; the items are kept
 * by ListDataAdapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduceImg;

import java.util.List;

/**
 * The photos of an add or reduce item, one square cell each.
 */
public class AddAndReduceImageAdapter extends ListDataAdapter<AddAndReduceImg> {

    public AddAndReduceImageAdapter(Context context) {
        super(context);
    }

    public List<AddAndReduceImg> getList() {
        return getItems();
    }

    public void setList(List<AddAndReduceImg> list) {
        setItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, because its size and crop were set when it was
        // created; only the image is loaded again.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 80dp is converted to pixels for the screen density and used for both width and
            // height.
            int size = DisplayUtils.dipToPx(context, 80);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        GlideUtils.loadImage(image, context, getItem(position).getImg_path(), ImageLoadOptions.Companion.getPhotoOptions());
        return image;
    }
}
