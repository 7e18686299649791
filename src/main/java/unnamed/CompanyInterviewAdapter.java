/*
 * Binds owner-interview entries to list rows using the view-holder pattern. The first call for a
 * row inflates the layout and caches its five child views in a CompanyInterviewViewHolder stored
 * on the row's tag, and later calls reuse them. Each bind loads the image with rounded corners
 * sized by imageWidth, or shows the placeholder when there is no URL. It also hides an empty
 * abstract, formats the add time and shows the view count.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyOwnerInterview;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

public class CompanyInterviewAdapter extends ListDataAdapter<CompanyOwnerInterview> {

    public CompanyInterviewAdapter(Context context) {
        super(context);
        // Field initializers run before this body, so the 160 default is replaced by 80 dp in
        // pixels, e.g. 240 px at density 3.
        imageWidth = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 80f);
    }

    /**
     * Passed as the corner radius in the image load options.
     */
    private int imageWidth = 160;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CompanyInterviewViewHolder viewHolder;

        if (null == convertView) {
            viewHolder = new CompanyInterviewViewHolder();
            convertView = inflater.inflate(R.layout.adapter_company_owner_interview_list, parent, false);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.company_img);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.company_title);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.company_content);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.company_time);
            viewHolder.lookNumView = (TextView) convertView.findViewById(R.id.company_look_num);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CompanyInterviewViewHolder) convertView.getTag();
        }
        CompanyOwnerInterview data = getItem(position);
        // A null item leaves the recycled row's views as they were.
        if (data != null) {

            // An empty image URL skips loading and shows the placeholder instead, so a recycled
            // row does not keep the previous row's image.
            if (!StringUtils3.isEmpty(data.getImg())) {
                GlideUtils.loadImage(viewHolder.imageView, context, data.getImg(), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(imageWidth).build());
            } else {
                GlideUtils.clearView(viewHolder.imageView, viewHolder.imageView);
                viewHolder.imageView.setImageResource(R.drawable.bg_photo_default);
            }
            viewHolder.titleView.setText(data.getTitle());

            if (!StringUtils3.isEmpty(data.getAbstract())) {
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(data.getAbstract());
            } else {
                viewHolder.contentView.setVisibility(View.GONE);
            }

            // Formats the add time as date plus time to the second.
            viewHolder.timeView.setText(DateUtil.formatTimestampSafe(data.getAdd_time(), "yyyy-MM-dd HH:mm:ss"));
            viewHolder.lookNumView.setText(data.getL_num());
        }

        return convertView;
    }

    static class CompanyInterviewViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private TextView lookNumView;
    }


}
