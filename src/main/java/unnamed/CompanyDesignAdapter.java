/*
 * Renders CompanyDesign entries as list rows with a cover image, style, house name, title, logo,
 * short name and view count. A newly inflated row sizes its cover once, to screen width minus 30
 * dp at a fixed height ratio, and stores its holder as the view tag, so recycled rows reuse both
 * the size and the holder. The first row gets 15 dp of top padding unless setNoTopPadding(true)
 * was called, and entries come from the ListDataAdapter base's getItem.
 */
package unnamed;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyDesign;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.widget.RoundImageView;

/**
 * 方案列表适配器
 *
 */
public class CompanyDesignAdapter extends ListDataAdapter<CompanyDesign> {

    private boolean noTopPadding = false;
    private int screenWidth;

    public CompanyDesignAdapter(Context context) {
        super(context);
        // Screen width in pixels is read once here and used for every cover size.
        screenWidth = ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_company_design_list, parent, false);
            viewHolder.divider = convertView.findViewById(R.id.v_diver);
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.coverImage = convertView.findViewById(R.id.tv_design_cover);
            viewHolder.styleText = convertView.findViewById(R.id.tv_design_style);
            viewHolder.houseText = convertView.findViewById(R.id.tv_design_house);
            viewHolder.titleText = convertView.findViewById(R.id.tv_design_title);
            viewHolder.headerImage = convertView.findViewById(R.id.tv_design_header);
            viewHolder.nameText = convertView.findViewById(R.id.tv_design_name);
            viewHolder.lookNumText = convertView.findViewById(R.id.tv_design_look_num);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
            // The cover spans the screen minus 30 dp, and its height is the width times
            // 0.54492754. For example, with a 1080 px screen and 30 dp equal to 90 px, the width
            // is 990 and the height is (int)(990*0.54492754) = 539.
            params.width = screenWidth - DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 30.0f);
            params.height = (int) (params.width * 0.54492754f);
            viewHolder.coverImage.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Padding is set at every position, not only the first, because a recycled former first
        // row would otherwise keep its 15 dp top padding.
        if (position == 0) {
            if (noTopPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(0, DisplayUtils.dipToPx(convertView.getContext(), 15.0f), 0, 0);
            }
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        CompanyDesign item = getItem(position);
        // A null item leaves the row's views as they were bound before.
        if (item != null) {
            // With no cover URL the image view is reset to the default picture, so a recycled row
            // does not keep the previous cover.
            if (!StringUtils3.isEmpty(item.getCover_img())) {
                GlideUtils.loadImage(viewHolder.coverImage, context, item.getCover_img(), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(viewHolder.coverImage.getWidth()).setBorderWidth(viewHolder.coverImage.getHeight()).build());
            } else {
                // The pending load is cleared and the default picture set, so a recycled row does
                // not keep or later receive the previous cover.
                GlideUtils.clearView(viewHolder.coverImage, viewHolder.coverImage);
                viewHolder.coverImage.setImageResource(R.drawable.bg_photo_default);
            }
            ViewStyleUtils.bindTextWithVisibility(viewHolder.styleText, item.getStyle(), true);
            ViewStyleUtils.bindTextWithVisibility(viewHolder.houseText, item.getHouse_name(), true);
            ViewStyleUtils.bindTextWithVisibility(viewHolder.titleText, item.getTitle(), true);
            GlideUtils.loadImage(viewHolder.headerImage, context, item.getLogo_img(), ImageLoadOptions.Companion.getHeaderOptions());
            ViewStyleUtils.bindTextWithVisibility(viewHolder.nameText, item.getShort_name(), true);
            // The count is followed by two spaces and 浏览, so this string is never empty.
            ViewStyleUtils.bindTextWithVisibility(viewHolder.lookNumText, item.getView_num() + "  浏览", true);
        }
        return convertView;
    }

    static class ViewHolder {
        private View divider;
        private ImageView coverImage; //方案封面图
        private TextView styleText;  //款式
        private TextView houseText; //住房
        private TextView titleText; //标题
        private RoundImageView headerImage; //公司/自由设计师头像
        private TextView nameText;//公司/自由设计师名字
        private TextView lookNumText;//方案浏览人数
    }

    /**
     * Takes effect the next time getView runs for position 0; this call does not refresh the list
     * itself.
     */
    public void setNoTopPadding(boolean noTopPadding) {
        this.noTopPadding = noTopPadding;
    }
}
