/*
 * Lists a company's certificates, one row per CompanyImg, and uses a single layout for every
 * position. GlideUtils loads each URL into the row's image and shows the default-photo drawable as
 * a placeholder until the image arrives.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyInfo;
import com.cylerio.hz.R;

import java.util.List;

/**
 * 公司资质证书：图片与名称
 */
public class CertificateAdapter extends HolderListAdapter<CompanyInfo.CompanyImg> {

    public CertificateAdapter(Context context, List<CompanyInfo.CompanyImg> items) {
        super(context, items);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_company_info_certificate;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        CompanyInfo.CompanyImg item = getItem(position);
        // Views are found by id on every bind instead of through the holder; the placeholder also
        // covers a reused row while its new image loads.
        GlideUtils.loadImage((ImageView) convertView.findViewById(R.id.head_img), context, item.getUrl(),
                new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).build());
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(item.getName());
        return convertView;
    }
}
