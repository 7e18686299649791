/*
 * Adapter over ListDataAdapter for construction-site cards. getView builds each card in code on
 * first use, and on reuse finds its image and two texts by child index. The foreman line prefers
 * the site's own foreman name and falls back to the one given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ConstructionSiteBean;

import java.util.List;

/**
 * One gallery card a construction site: its picture, name and stage, with the foreman's name.
 */
public class SiteGalleryAdapter extends ListDataAdapter<ConstructionSiteBean> {

    private final String foremanName;

    public SiteGalleryAdapter(Context context, String foremanName) {
        super(context);
        this.foremanName = foremanName;
    }

    public List<ConstructionSiteBean> getData() {
        return getItems();
    }

    public void setData(List<ConstructionSiteBean> list) {
        setItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a card built here, so its children sit at indexes 0, 1
        // and 2.
        LinearLayout card = (LinearLayout) convertView;
        if (card == null) {
            card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            int pad = DisplayUtils.dipToPx(context, 8);
            card.setPadding(pad, pad, pad, pad);
            card.setBackgroundColor(0xffffffff);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture is 240 by 120 dp, cropped to fill.
            card.addView(image, new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 240), DisplayUtils.dipToPx(context, 120)));
            card.addView(new TextView(context));
            card.addView(new TextView(context));
        }
        ConstructionSiteBean site = getItem(position);
        GlideUtils.loadImage((ImageView) card.getChildAt(0), context, site.imgUrl, ImageLoadOptions.Companion.getPhotoOptions());
        ((TextView) card.getChildAt(1)).setText(site.name);
        // With a foreman X and stage Y the line reads "X  Y"; with no foreman name at all only the
        // stage shows, and a null stage leaves "X  ".
        String foreman = StringUtils3.isEmpty(site.foremanName) ? foremanName : site.foremanName;
        ((TextView) card.getChildAt(2)).setText((foreman == null ? "" : foreman + "  ") + (site.stage == null ? "" : site.stage));
        return card;
    }
}
