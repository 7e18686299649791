/*
 * Binds quotation line items into rows of a confirmation list. Each row shows a title, price,
 * area, description and count, plus an image whose placeholder depends on the item type; the rows
 * have no tap handling.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.pay.QuotationAdapterItemInfo;
import com.cylerio.hz.R;

import java.util.List;

/**
 * 功能描述：报价确认清单
 */
public class QuotationConfirmAdapter extends HolderListAdapter<QuotationAdapterItemInfo> {

    public QuotationConfirmAdapter(Context context, List<QuotationAdapterItemInfo> list) {
        super(context, list);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_quotation_confirmation_order_list_item;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        QuotationAdapterItemInfo info = items.get(position);

        ImageView quotaion_adapter_img = (ImageView) holder.getView(R.id.quotaion_adapter_img);
        TextView quotaion_adapter_name = (TextView) holder.getView(R.id.quotaion_adapter_name);
        TextView quotaion_adapter_price = (TextView) holder.getView(R.id.quotaion_adapter_price);
        TextView quotaion_adapter_content = (TextView) holder.getView(R.id.quotaion_adapter_content);
        TextView quotaion_adapter_num = (TextView) holder.getView(R.id.quotaion_adapter_num);
        TextView quotaion_adapter_area = (TextView) holder.getView(R.id.quotaion_adapter_area);
        quotaion_adapter_name.setText(StringUtils3.isEmpty(info.getTitle()) ? "" : info.getTitle());
        // The price shows only for a non-empty amount that parses as an integer of zero or more.
        // Its text comes from AppUtils.fenToYuanTwoDecimal, with "0.00" as the fallback.
        if (!StringUtils3.isEmpty(info.getAmount()) && Integer.parseInt(info.getAmount()) >= 0) {
            quotaion_adapter_price.setVisibility(View.VISIBLE);
            quotaion_adapter_price.setText("¥" + (StringUtils3.isEmpty(info.getAmount()) ? "0.00" : AppUtils.fenToYuanTwoDecimal(info.getAmount(), "0.00")));
        } else {
            quotaion_adapter_price.setVisibility(View.GONE);
        }
        ViewStyleUtils.updateVisibility(quotaion_adapter_area, info.getMore(), null, "");
        // The type is read from the same item as info.
        int type = items.get(position).getType();
        // Types 2 and 3 hide the count. Every other type shows "x" plus getCount, or "x1" when it
        // is empty.
        if (type != 3 && type != 2) {
            quotaion_adapter_num.setVisibility(View.VISIBLE);
            quotaion_adapter_num.setText("x" + ((StringUtils3.isEmpty(info.getCount())) ? "1" : info.getCount()));
        } else {
            quotaion_adapter_num.setVisibility(View.GONE);
        }
        quotaion_adapter_content.setText(StringUtils3.isEmpty(info.getDescribe()) ? "" : info.getDescribe());
        // Placeholders are stand for types 0 and 3, platform_icon for type 2 and updata_icon for
        // the rest; the corner radius and border width are the same in all three.
        if (type == 0 || type == 3) {
            GlideUtils.loadImage(
                    quotaion_adapter_img,
                    context,
                    info.getImg(),
                    new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.stand)
                            .setCornerRadius(200)
                            .setBorderWidth(200).build()
            );
        } else {
            if (type == 2) {
                GlideUtils.loadImage(
                        quotaion_adapter_img,
                        context,
                        info.getImg(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.platform_icon)
                                .setCornerRadius(200)
                                .setBorderWidth(200).build()
                );
            } else {
                GlideUtils.loadImage(
                        quotaion_adapter_img,
                        context,
                        info.getImg(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.updata_icon)
                                .setCornerRadius(200)
                                .setBorderWidth(200).build()
                );
            }
        }
        return convertView;
    }
}
