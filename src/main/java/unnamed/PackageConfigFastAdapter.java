/*
 * Binds package configuration cards: image, title, styled price, market price, appointment count
 * and description. Each optional text view is hidden when its field is empty and shown with the
 * field's text otherwise, so recycled cards never keep stale state. The price is a SpannableString
 * split into three styled ranges: the currency sign, the number and the trailing unit.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.hz.R;

public class PackageConfigFastAdapter extends SimpleListDataAdapter<PackageConfigItem> {

    public PackageConfigFastAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_package_config_fast, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.package_img);
            holder.title = (TextView) convertView.findViewById(R.id.package_title);
            holder.price = (TextView) convertView.findViewById(R.id.package_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.market_price);
            holder.buyNum = (TextView) convertView.findViewById(R.id.buy_num);
            holder.content = (TextView) convertView.findViewById(R.id.package_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PackageConfigItem item = getItem(position);
        GlideUtils.loadImage(holder.image, context, item.imgUrl, ImageLoadOptions.Companion.getPhotoOptions());
        if (StringUtils3.isEmpty(item.title_txt)) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.title_txt);
        }
        if (StringUtils3.isEmpty(item.goodsPrice)) {
            holder.price.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            // length marks where the number ends: the formatted amount's length plus 1 for the
            // leading currency sign. Example: if the amount formats as "128.50", length is 6 + 1 =
            // 7.
            int length = StringUtils3.getOrDefault(AppUtils.fenToTwoDecimalUp(item.goodsPrice, "0"), "0").length() + 1;

            SpannableString hintSpan = new SpannableString("¥" + AppUtils.fenToTwoDecimalUp(item.goodsPrice, "0.00") + "元/m²");
            // The three ranges [0,1), [1,length) and [length,end) sit side by side and cover the
            // whole text without overlap. The sign and the number use color_ff4646 at sizes 12 and
            // 24, and the unit uses color_999999 at size 12.
            ViewStyleUtils.applySpan(hintSpan, 12, R.color.color_ff4646, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ViewStyleUtils.applySpan(hintSpan, 24, R.color.color_ff4646, 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ViewStyleUtils.applySpan(hintSpan, 12, R.color.color_999999, length, hintSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.price.setText(hintSpan);
        }
        if (StringUtils3.isEmpty(item.market_price)) {
            holder.marketPrice.setVisibility(View.GONE);
        } else {
            holder.marketPrice.setVisibility(View.VISIBLE);
            // The market price uses the same formatting with a "0.00" fallback but no spans, so it
            // is plain text.
            holder.marketPrice.setText("市场价：¥" + AppUtils.fenToTwoDecimalUp(item.market_price, "0.00") + "元/m²");
        }
        if (StringUtils3.isEmpty(item.buyNum)) {
            holder.buyNum.setVisibility(View.GONE);
        } else {
            holder.buyNum.setVisibility(View.VISIBLE);
            holder.buyNum.setText(item.buyNum + "人预约");
        }
        // The description follows the same hide-when-empty rule as the other optional fields.
        if (StringUtils3.isEmpty(item.content_txt)) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(item.content_txt);
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView price;
        private TextView marketPrice;
        private TextView buyNum;
        private TextView content;
    }
}
