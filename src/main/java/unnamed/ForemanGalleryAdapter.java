/*
 * Builds each nearby-foreman gallery card in code rather than from a layout: a white vertical
 * LinearLayout with 8dp padding holding a 60dp square ImageView and a TextView, which is reused
 * when the gallery passes it back. getData and setData only forward to the base adapter's item
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.nearby.NearbyForeman;

import java.util.List;

/**
 * One gallery card a nearby foreman: avatar and name.
 */
public class ForemanGalleryAdapter extends ListDataAdapter<NearbyForeman> {

    public ForemanGalleryAdapter(Context context) {
        super(context);
    }

    public List<NearbyForeman> getData() {
        return getItems();
    }

    public void setData(List<NearbyForeman> list) {
        setItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to LinearLayout and its children are found by index, so the
        // avatar must stay child 0 and the name child 1.
        LinearLayout card = (LinearLayout) convertView;
        if (card == null) {
            card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            int pad = DisplayUtils.dipToPx(context, 8);
            card.setPadding(pad, pad, pad, pad);
            card.setBackgroundColor(0xffffffff);
            ImageView image = new ImageView(context);
            card.addView(image, new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 60), DisplayUtils.dipToPx(context, 60)));
            card.addView(new TextView(context));
        }
        NearbyForeman foreman = getItem(position);
        GlideUtils.loadImage((ImageView) card.getChildAt(0), context, foreman.getAvatar_img(), ImageLoadOptions.Companion.getPhotoOptions());
        ((TextView) card.getChildAt(1)).setText(foreman.getReal_name());
        return card;
    }
}
