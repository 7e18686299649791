/*
 * Lists picture sets, one row each, built entirely in code rather than inflated. A row is a
 * vertical LinearLayout holding a 160 dp centre-cropped image above a text line, and both show the
 * set's first picture.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.foreman.EffectImg;
import com.cylerio.zxsq.http.bean.foreman.EffectImgs;

/**
 * The effect pictures shown when no foreman is found nearby: one row a picture set, its first
 * picture and its name.
 */
public class EffectListAdapter extends ListDataAdapter<EffectImgs> {

    public EffectListAdapter() {
        super(null);
    }

    /**
     * Replaces the shown sets through the base class's setItems.
     */
    public void setList(java.util.List<EffectImgs> list) {
        setItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a LinearLayout built by this method, because the
        // lookups below depend on its child order.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = DisplayUtils.dipToPx(parent.getContext(), 8);
            row.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dipToPx(parent.getContext(), 160)));
            // The child order is fixed: index 0 is the image and index 1 is the name, which
            // getChildAt relies on below.
            row.addView(new TextView(parent.getContext()));
        }
        EffectImgs item = getItem(position);
        // A null set, a null picture list or an empty picture list all give no first picture; the
        // row then loads an empty url over the default photo placeholder and shows no name.
        EffectImg first = item == null || item.getImgs() == null || item.getImgs().isEmpty() ? null : item.getImgs().get(0);
        GlideUtils.loadImage((ImageView) row.getChildAt(0), parent.getContext(), first == null ? "" : first.getImg_url(),
                new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).build());
        ((TextView) row.getChildAt(1)).setText(first == null || first.getName() == null ? "" : first.getName());
        return row;
    }
}
