/*
 * Lists package configurations as rows with an image, a name, a price and a count of nearby
 * appointments. Each text view is hidden when its field is empty and filled otherwise, and the
 * separator image is hidden only on the last row. Each row is inflated once and reused through a
 * ViewHolder in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.hz.R;

public class PackageConfigAdapter extends SimpleListDataAdapter<PackageConfigItem> {
    public PackageConfigAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_package_config, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_package_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_package_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_package_price);
            holder.appointmentNum = (TextView) convertView.findViewById(R.id.tv_appointment_num);
            holder.line = (ImageView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PackageConfigItem item = getItem(position);

        GlideUtils.loadImage(holder.image, context, item.imgUrl,ImageLoadOptions.Companion.getPhotoOptions());
        // Visibility is set in both branches because a recycled row may still carry the opposite
        // state from an earlier item.
        if (StringUtils3.isEmpty(item.goodsName)) {
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(item.goodsName);
        }
        if (StringUtils3.isEmpty(item.goodsPrice)) {
            holder.price.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            // The price goes through fenToTwoDecimalUp with "0.00" as the fallback, then gets a
            // currency prefix and a per-square-metre suffix.
            holder.price.setText("¥" + AppUtils.fenToTwoDecimalUp(item.goodsPrice, "0.00") + "元/m²");
        }
        if (StringUtils3.isEmpty(item.buyNum)) {
            holder.appointmentNum.setVisibility(View.GONE);
        } else {
            holder.appointmentNum.setVisibility(View.VISIBLE);
            holder.appointmentNum.setText("附近已有" + item.buyNum + "名业主预约");
        }

        // INVISIBLE rather than GONE hides the separator while keeping the last row the same
        // height as the others.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    public class ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView appointmentNum;
        private ImageView line;
    }
}
