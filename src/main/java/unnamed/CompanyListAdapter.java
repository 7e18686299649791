/*
 * Binds company list rows and their service tags. CompanyListAdapter uses the view-holder pattern:
 * CompanyListViewHolder finds a row's views once and gives the row its own CompanyTagAdapter,
 * which getView fills through setTags. For each company, getView loads the logo and sets the name,
 * rating and score. It shows the counts, area, tags, construction, case, discount, full-booking,
 * video and distance views only when their data calls for it. It then hides the divider when the
 * case, discount and construction views are all gone. CompanyTagAdapter renders each tag as a
 * fresh view styled by the tag's style type.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyListResult;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.RatingView;

import java.util.ArrayList;
import java.util.List;

public class CompanyListAdapter extends ListDataAdapter<CompanyListResult.CompanyListBean> {

    public CompanyListAdapter(Context context) {
        super(context);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // Field initializers run before this body, so 110 and 100 are dp values scaled here to
        // pixels, e.g. 330 and 300 at density 3.
        itemWidth = (int) (itemWidth * dm.density);
        itemHeight = (int) (itemHeight * dm.density);
    }

    /**
     * Passed to the logo loader as corner radius; itemHeight goes in as border width.
     */
    private int itemWidth = 110;
    private int itemHeight = 100;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CompanyListViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_list, parent, false);
            holder = new CompanyListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CompanyListViewHolder) convertView.getTag();
        }
        CompanyListResult.CompanyListBean data = getItem(position);

        if (data != null) {
            // Loads the first non-empty of the image URL and the logo image.
            GlideUtils.loadImage(holder.logoView, context, StringUtils3.firstNonEmpty(data.getImg_url(), data.getLogoImg()),
                    new ImageLoadOptions.Builder().
                            setPlaceholderResId(R.drawable.bg_photo_default).
                            setCornerRadius(itemWidth).
                            setBorderWidth(itemHeight).
                            build());

            ViewStyleUtils.bindText(holder.nameView, data.getShort_name());
            String publicPraise = data.getPublic_praise();
            // The praise string is converted to a float rating through FloatParser with fixed
            // arguments. The unparsed string is shown unchanged as the score text, e.g. "4.8"
            // becomes "4.8分".
            float rank = FloatParser.parseAdjusted(publicPraise, 0.3f, 0.9f, 0.5f);
            holder.ratingView.setRating(rank);
            holder.scoreView.setText(String.format("%s分", publicPraise));
            // A count of zero or less hides its label; a positive count shows as, for example, "12
            // 预约".
            if (data.getReservation_number() <= 0) {
                holder.reservationView.setVisibility(View.GONE);
            } else {
                holder.reservationView.setVisibility(View.VISIBLE);
                ViewStyleUtils.bindText(holder.reservationView, String.format("%s 预约", data.getReservation_number()));
            }

            if (data.getCommon_num() <= 0) {
                holder.commentCountView.setVisibility(View.GONE);
            } else {
                holder.commentCountView.setVisibility(View.VISIBLE);
                ViewStyleUtils.bindText(holder.commentCountView, String.format("%s 评价", data.getCommon_num()));
            }

            if (StringUtils3.isEmpty(data.getRegister_area_name())) {
                holder.areaView.setVisibility(View.GONE);
            } else {
                holder.areaView.setVisibility(View.VISIBLE);
                ViewStyleUtils.bindText(holder.areaView, data.getRegister_area_name());
            }

            // Visibility depends on getService_features, while the tag adapter receives
            // getService_features_.
            if (data.getService_features().size() <= 0) {
                holder.tagLayout.setVisibility(View.GONE);
            } else {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagAdapter.setTags(data.getService_features_());
            }

            //施工
            holder.constructionView.setVisibility(data.getHas_building_site() == 1 ? View.VISIBLE : View.GONE);

            // The case text appears only from 10 cases up, and the span colors just the digits,
            // e.g. 25 gives a span over 0 to 2.
            if (data.getCase_count() >= 10) {
                holder.caseView.setVisibility(View.VISIBLE);
                String num = String.valueOf(data.getCase_count());
                SpannableString caseString = new SpannableString(String.format("%s套设计效果图，免费预约设计", num));
                caseString.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.color_fe4e4e)), 0, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.caseView.setText(caseString);
            } else {
                holder.caseView.setVisibility(View.GONE);
            }


            if (!StringUtils3.isEmpty(data.getDiscount_txt())) {
                holder.discountView.setVisibility(View.VISIBLE);
                // Discount types 1 to 4 each pick a left icon; any other type clears the icons, so
                // a recycled row loses its old one.
                if (data.getDiscount_type() == 1) {
                    holder.discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_company_sign_tag, 0, 0, 0);
                } else if (data.getDiscount_type() == 2) {
                    holder.discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_company_shop_tag, 0, 0, 0);
                } else if (data.getDiscount_type() == 3) {
                    holder.discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_company_measure_tag, 0, 0, 0);
                } else if (data.getDiscount_type() == 4) {
                    holder.discountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_company_discount_tag, 0, 0, 0);
                } else {
                    holder.discountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                holder.discountView.setText(data.getDiscount_txt());
            } else {
                holder.discountView.setVisibility(View.GONE);
            }
            // Must run after the case, discount and construction views are set, because it reads
            // their visibility. The divider shows if any of the three is visible.
            if (holder.caseView.getVisibility() == View.GONE && holder.discountView.getVisibility() == View.GONE && holder.constructionView.getVisibility() == View.GONE) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            // Any nonzero value shows the full-booking badge.
            if (data.getReservation_full() == 0) {
                holder.appointmentFullView.setVisibility(View.GONE);
            } else {
                holder.appointmentFullView.setVisibility(View.VISIBLE);
            }

            // An is_video value of 0 hides the video icon; any other value shows it.
            holder.videoView.setVisibility(data.is_video() == 0 ? View.GONE : View.VISIBLE);

            // Only a positive distance is formatted and shown; zero or a negative value hides it.
            if (data.getDistance_v2() > 0) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(DistanceFormatter.formatDistance(data.getDistance_v2()));
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds one row's views, found once when the row is inflated.
     */
    static class CompanyListViewHolder {
        //公司Logo
        ImageView logoView;
        //预约满
        ImageView appointmentFullView;
        //公司名称
        TextView nameView;
        //评分星星
        RatingView ratingView;
        //预约
        TextView reservationView;
        //评价
        TextView commentCountView;
        //市区
        TextView areaView;
        //标签布局
        FlowTagLayout tagLayout;
        //标签适配器
        CompanyTagAdapter tagAdapter;
        //小竖线
        View lineView;
        //施工
        TextView constructionView;
        //优惠信息
        TextView discountView;
        //套设计效果图
        TextView caseView;
        //评分
        TextView scoreView;
        //距离
        TextView distanceView;
        //视频
        ImageView videoView;

        public CompanyListViewHolder(View convertView) {
            logoView = (ImageView) convertView.findViewById(R.id.iv_company_head);
            appointmentFullView = (ImageView) convertView.findViewById(R.id.iv_company_appointment_full);
            nameView = (TextView) convertView.findViewById(R.id.tv_company_short_name);
            ratingView = (RatingView) convertView.findViewById(R.id.rb_company_comment_score);
            reservationView = (TextView) convertView.findViewById(R.id.tv_order_num);
            commentCountView = (TextView) convertView.findViewById(R.id.tv_app_order_num);
            areaView = (TextView) convertView.findViewById(R.id.tv_info_txt);
            tagLayout = (FlowTagLayout) convertView.findViewById(R.id.ftl_tag_layout);
            // Tags are laid out on a single line and don't react to taps.
            tagLayout.setSingleLine(true);
            tagLayout.setClick(false);
            lineView = convertView.findViewById(R.id.v_company_line);
            constructionView = (TextView) convertView.findViewById(R.id.tv_company_construction);
            discountView = (TextView) convertView.findViewById(R.id.tv_company_hui);
            caseView = (TextView) convertView.findViewById(R.id.tv_company_case);
            scoreView = (TextView) convertView.findViewById(R.id.tvCompanyScore);
            distanceView = (TextView) convertView.findViewById(R.id.tvDistance);
            videoView = (ImageView) convertView.findViewById(R.id.ivCompanyVideo);

            // Each row gets its own tag adapter, so setTags on one row leaves other rows
            // unchanged.
            tagAdapter = new CompanyTagAdapter();
            tagLayout.setAdapter(tagAdapter);
        }
    }

    /**
     * Supplies tag views to a FlowTagLayout; setTags replaces the whole list.
     */
    public static class CompanyTagAdapter extends BaseAdapter {

        private List<CompanyListResult.CompanyTag> tags = new ArrayList<>();
        /**
         * normalColor is the text color for style 3 and for unknown styles, and borderColor is the
         * text color for style 4.
         */
        private int normalColor = Color.parseColor("#36c136");
        private int borderColor = Color.parseColor("#ff4444");
        private int priceColor = Color.parseColor("#fe4e4e");

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_tag_item, parent, false);
            TextView nameView = (TextView) view.findViewById(R.id.company_tag_name_view);
            CompanyListResult.CompanyTag tag = tags.get(position);
            nameView.setText(tag.getName());
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // Styles 1 and 2 use drawable backgrounds and resource text colors, and only style 2
            // gets the hot icon with 4 dp padding. Style 4 uses a stroked background with
            // borderColor text. Style 3 and any unknown value fall to the default branch with
            // normalColor text.
            switch (tag.getStyle_type()) {
                case 1:
                    nameView.setBackgroundResource(R.drawable.round_fecb0f_2dp);
                    nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    nameView.setCompoundDrawablePadding(DisplayUtils.dipToPx(nameView.getContext(), 0F));
                    nameView.setTextColor(nameView.getResources().getColor(R.color.color_333335));
                    break;
                case 2:
                    nameView.setBackgroundResource(R.drawable.shape_round_2dp_ff4343_to_ff861a);
                    nameView.setCompoundDrawablesWithIntrinsicBounds(nameView.getResources().getDrawable(R.drawable.ic_company_hot_tag), null, null, null);
                    nameView.setCompoundDrawablePadding(DisplayUtils.dipToPx(nameView.getContext(), 4F));
                    nameView.setTextColor(nameView.getResources().getColor(R.color.white));
                    break;
                case 4:
                    nameView.setBackgroundResource(R.drawable.shape_ff4444_round_2dp_stroke_1dp);
                    nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    nameView.setCompoundDrawablePadding(DisplayUtils.dipToPx(nameView.getContext(), 0F));
                    nameView.setTextColor(borderColor);
                    break;
                case 3:
                default:
                    nameView.setBackgroundResource(R.drawable.shape_nearby_score);
                    nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    nameView.setCompoundDrawablePadding(DisplayUtils.dipToPx(nameView.getContext(), 0F));
                    nameView.setTextColor(normalColor);
                    break;

            }
            return view;
        }

        /**
         * Keeps the given list itself, not a copy, and redraws the tags through
         * notifyDataSetChanged.
         */
        public void setTags(List<CompanyListResult.CompanyTag> bean) {
            tags = bean;
            notifyDataSetChanged();
        }
    }

}
