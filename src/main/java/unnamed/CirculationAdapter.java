package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.product.ProductImageInfo;

import java.util.List;

/**
 * The endless image carousel of the oldest package details screen (a ViewFlow adapter, like
 * BannerAdapter): position n shows image n modulo the number of images.
 */
public class CirculationAdapter extends SimpleListDataAdapter<ProductImageInfo> {

    public CirculationAdapter(Context context, List<ProductImageInfo> images) {
        super(context);
        setItems(images);
    }

    @Override
    public int getCount() {
        return getItems().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public ProductImageInfo getItem(int position) {
        return super.getItem(position % getItems().size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_home_page_adv, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_adapter_home_page_adv_image);
        ImageLoaderManager.getInstance().displayImage(getItem(position).getImg_url(), imageView, ImageOptions.DEFAULT);
        return convertView;
    }
}
