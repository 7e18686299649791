/*
 * Shows design cases through ListDataAdapter, with rows built in code instead of from a layout.
 * Each row is a vertical LinearLayout with 12dp padding, holding a cover 180dp high and two text
 * views. setData and addData forward to setItems and appendItems. getView builds a row only when
 * no recycled view arrives, then fills the row's children by index.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyCase;

import java.util.List;

/**
 * One row a design case: its cover, the company's short name and the case introduction.
 */
public class CompanyCaseAdapter extends ListDataAdapter<CompanyCase> {

    public CompanyCaseAdapter(Context context) {
        super(context);
    }

    public void setData(List<CompanyCase> list) {
        setItems(list);
    }

    public void addData(List<CompanyCase> list) {
        appendItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view is a LinearLayout built below by this adapter.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = DisplayUtils.dipToPx(context, 12);
            row.setPadding(pad, pad, pad, pad);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 180)));
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        CompanyCase item = getItem(position);
        // Children are read by index, so the order of the addView calls above (cover, short name,
        // intro) must stay in step with these lookups.
        GlideUtils.loadImage((ImageView) row.getChildAt(0), context, item.getCover_img(), ImageLoadOptions.Companion.getPhotoOptions());
        ((TextView) row.getChildAt(1)).setText(item.getShort_name());
        ((TextView) row.getChildAt(2)).setText(item.getIntro());
        return row;
    }
}
