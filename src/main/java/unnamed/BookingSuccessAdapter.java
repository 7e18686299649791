/*
 * Binds shop entries to rows of item_company_booking_success: a logo, short name, a coloured
 * selection tag, the public praise value and a single-line strip of service feature tags. getView
 * recycles rows through the BookingSuccessHolder kept in each row's tag. For a non-null item it
 * builds image options from the density-scaled sizes and rebinds each of these views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.company.ShopList;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;

public class BookingSuccessAdapter extends ListDataAdapter<ShopList> {
    /**
     * 50 dp, converted to pixels in the constructor; at density 2.0 it becomes 100.
     */
    private int imageWidth = 50;
    private int imageHeight = 50;

    public BookingSuccessAdapter(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        imageWidth = (int) (imageWidth * density);
        imageHeight = (int) (imageHeight * density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookingSuccessHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_company_booking_success, null);
            holder = new BookingSuccessHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BookingSuccessHolder) convertView.getTag();
        }

        ShopList item = getItem(position);
        if (item != null) {
            // The options are rebuilt on each bind from the pixel sizes computed once in the
            // constructor.
            ImageLoadOptions options = new ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(imageWidth)
                    .setBorderWidth(imageHeight)
                    .build();
            GlideUtils.loadImage(holder.logoView, context , item.getImgUrl(), options);
            ViewStyleUtils.bindText(holder.nameView, item.getShortName());
            ViewStyleUtils.bindText(holder.tagView, item.getSelectShopTxt());
            // Type 1 selects the red-orange gradient; any other value, including 0, selects the
            // green one.
            holder.tagView.setBackgroundResource(item.getSelectShopType() == 1
                    ? R.drawable.shape_round_2dp_ff4343_to_ff861a
                    : R.drawable.shape_round_2dp_00ae19_to_20cc38);
            ViewStyleUtils.bindText(holder.praiseView, item.getPublicPraise());

            // A new tag adapter is created and attached on every bind, replacing whatever adapter
            // a recycled row held, and is then filled with this shop's service features.
            CompanyTagAdapter2 adapter = new CompanyTagAdapter2();
            holder.tagLayout.setSingleLine(true);
            holder.tagLayout.setAdapter(adapter);
            adapter.update(item.getServiceFeatures());
        }

        return convertView;
    }


    static class BookingSuccessHolder {
        ImageView logoView;
        TextView nameView;
        TextView praiseView;
        FlowTagLayout tagLayout;
        TextView tagView;

        public BookingSuccessHolder(View view) {
            logoView = (ImageView) view.findViewById(R.id.iv_company_logo);
            nameView = (TextView) view.findViewById(R.id.tv_company_name);
            tagView = (TextView) view.findViewById(R.id.my_tv_atmosphere_value);
            praiseView = (TextView) view.findViewById(R.id.tv_public_praise);
            tagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_tag_layout);
        }
    }

}
