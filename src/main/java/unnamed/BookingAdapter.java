/*
 * Binds recommended booking companies to list rows, each showing a logo, short name, rating stars,
 * praise score, shop area and an optional activity label. getView reuses a recycled row by reading
 * the BookingHolder stored in its tag. When no row is given, it inflates item_company_booking,
 * paints it white and tags it with a new holder. The logo sizes are converted to pixels once in
 * the constructor and passed to every image load.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyBookingRecommendResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.RatingView;

/**
 * 预约页面公司列表
 */
public class BookingAdapter extends ListDataAdapter<CompanyBookingRecommendResult.BookingRecommendCompany> {
    /**
     * Holds dp until the constructor multiplies it by the screen density, and pixels after that.
     * For example, 60 becomes 180 at density 3.0, and 90 at density 1.5 because the int cast
     * truncates.
     */
    private int imageWidth = 60;
    private int imageHeight = 60;
    public BookingAdapter(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        imageWidth = (int) (imageWidth * density);
        imageHeight = (int) (imageHeight * density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookingHolder holder ;
        // A holder is created only for a freshly inflated row and saved as its tag, so the cast in
        // the else branch relies on recycled rows having come from this branch.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_company_booking, null);
            holder = new BookingHolder(convertView);
            convertView.setBackgroundColor(Color.WHITE);
            convertView.setTag(holder);
        } else {
            holder = (BookingHolder) convertView.getTag();
        }

        CompanyBookingRecommendResult.BookingRecommendCompany item = getItem(position);
        // When the item is null nothing is bound, so a recycled row keeps whatever the previous
        // position set.
        if (item != null) {
            GlideUtils.loadImage(holder.logoView, context , item.getLogo_img()
                    , new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.bg_photo_default)
                            .setCornerRadius(imageWidth)
                            .setBorderWidth(imageHeight)
                            .build());
            ViewStyleUtils.bindText(holder.nameView, item.getShort_name());
            holder.ratingView.setRating(FloatParser.parseAdjusted(item.getPublic_praise(), 0.3F, 0.9F, 0.5F));
            ViewStyleUtils.bindText(holder.praiseView, item.getPublic_praise() + "分");
            ViewStyleUtils.bindTextWithVisibility(holder.areaView, item.getShop_area(),true);

            // The label is shown only when a title is present and the activity flag is non-zero.
            // It is set back to GONE otherwise, because a recycled row may still show an earlier
            // company's label.
            if (StringUtils3.isEmpty(item.getActive_measureing_title())
                    || item.getActive_measureing() == 0) {
                holder.activityView.setVisibility(View.GONE);
            } else {
                holder.activityView.setVisibility(View.VISIBLE);
                holder.activityView.setText(item.getActive_measureing_title());
            }
        }

        return convertView;
    }


    static class BookingHolder {
        ImageView logoView;
        TextView nameView;
        RatingView ratingView;
        TextView praiseView;
        TextView areaView;
        TextView activityView;

        public BookingHolder(View view) {
            logoView = (ImageView) view.findViewById(R.id.iv_company_logo);
            nameView = (TextView) view.findViewById(R.id.tv_company_name);
            ratingView = (RatingView) view.findViewById(R.id.rv_company_rating);
            praiseView = (TextView) view.findViewById(R.id.tv_company_praise);
            areaView = (TextView) view.findViewById(R.id.tv_company_area);
            activityView = (TextView) view.findViewById(R.id.tv_company_activity);
        }
    }

}
