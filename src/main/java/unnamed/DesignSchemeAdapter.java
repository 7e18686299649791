/*
 * Renders design scheme entries from a company detail result as list rows. Each row shows a cover
 * image sized to the screen width, plus title, style, house type, company name, logo and view
 * count. Screen width and density are read once in the constructor. Every getView then sizes the
 * cover through a ConstraintSet before binding the item's fields, and rows are recycled through a
 * ListViewHolder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyDetailResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

/**
 * 方案列表Adapter
 */
public class DesignSchemeAdapter extends ListDataAdapter<CompanyDetailResult.DesignSchemeBean> {

    /**
     * Captured at construction and not refreshed afterwards.
     */
    private int screenWidth = 0;
    private float density = 0;

    public DesignSchemeAdapter(Context context) {
        super(context);
        DisplayMetrics dm = ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        density = dm.density;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        View view;
        // Cover width is the screen width minus 20dp; for example, 1080 px at density 3 gives 1080
        // - 60 = 1020 px.
        int width = (int) (screenWidth - density*20);

        if (convertView == null) {
            view = inflater.inflate(R.layout.adapter_company_design_list, parent, false);
            (view.findViewById(R.id.v_diver)).setVisibility(View.VISIBLE);
            holder = new ListViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ListViewHolder) convertView.getTag();
        }
        ImageView contentIv = holder.findViewById(R.id.tv_design_cover);
        TextView titleTv = holder.findViewById(R.id.tv_design_title);
        TextView styleTv = holder.findViewById(R.id.tv_design_style);
        TextView houseTv = holder.findViewById(R.id.tv_design_house);
        TextView nameTv = holder.findViewById(R.id.tv_design_name);
        ImageView headerIv = holder.findViewById(R.id.tv_design_header);
        TextView lookNumTv = holder.findViewById(R.id.tv_design_look_num);
        ConstraintLayout cl = holder.findViewById(R.id.header_layout);
        // The constraint set is cloned from the current layout, resized and reapplied on every
        // bind, keeping the cover at 11:6; for width 1020, height is (int)(1020*6/11) = 556.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(cl);
        cs.constrainWidth(R.id.tv_design_cover,width);
        int height = (int) (width*6f/11f);
        cs.constrainHeight(R.id.tv_design_cover,height);
        cs.applyTo(cl);

        CompanyDetailResult.DesignSchemeBean item = getItem(position);
        // A null item leaves the recycled row's previous contents in place.
        if (item != null) {
            GlideUtils.loadImage(contentIv, context, item.getCoverImg(), new ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(width)
                    .setBorderWidth(height)
                    .build());

            ViewStyleUtils.bindText(titleTv, item.getTitle());
            ViewStyleUtils.bindText(styleTv, item.getStyle());
            ViewStyleUtils.bindText(houseTv, item.getHouse_name());

            ViewStyleUtils.bindText(nameTv, StringUtils3.firstNonEmpty(item.getCompany_name(),
                    item.getShort_name()));

            GlideUtils.loadImage(headerIv, context, item.getLogo_img(), new ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(200)
                    .setBorderWidth(200)
                    .build());

            ViewStyleUtils.bindText(lookNumTv, StringUtils3.firstNonEmpty(item.getView_num(),"0") + " 浏览");

        }
        return view;
    }
}
