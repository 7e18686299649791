/*
 * Supplies rows for a vertically scrolling banner: createView inflates a row layout, and bindView
 * fills it with one DanmuItem's text and avatar.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylerio.common.widget.verticalbanner.VerticalBannerView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.CircleImageView;

import java.util.List;


public class DanmuBannerAdapter extends BannerAdapter2<DanmuItem> {

    public DanmuBannerAdapter(List<DanmuItem> banners) {
        super(banners);
    }

    @Override
    public View createView(VerticalBannerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_danmu, null);
    }

    @Override
    public void bindView(View view, DanmuItem item) {
        TextView textView = (TextView) view.findViewById(R.id.product_danmu_view);
        CircleImageView headerImg = (CircleImageView) view.findViewById(R.id.product_danmu_header_img);
        textView.setText(item.text);
        // An empty header URL shows the default avatar drawable; any other URL is loaded through
        // GlideUtils with corner radius 50.
        if ( !StringUtils3.isEmpty(item.headerUrl) ) {
            GlideUtils.loadImage(headerImg,headerImg,item.headerUrl,new ImageLoadOptions.Builder()
                    .setCornerRadius(50).build());
        } else {
            headerImg.setImageResource(R.drawable.ic_default_header);
        }
    }

}
