/*
 * Shows banner pictures in an endlessly scrolling carousel. Once a list is set, the adapter
 * reports a near-endless count, and getView maps each position back onto the real list by modulo,
 * so the pictures repeat in a loop. Each row is inflated once and reused through a ViewHolder kept
 * in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.api.bean.product.BannerImg;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

public class BannerAdapter extends SimpleListDataAdapter<BannerImg> {
    /**
     * These defaults are always overwritten by the constructor; getView passes both values into
     * the image load options.
     */
    private int imageHeight = 172;
    private int imageWidth = 720;

    public BannerAdapter(Context context, int imageWidth, int imageHeight) {
        super(context);
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. Any non-null list, even an empty one, reports
        // Integer.MAX_VALUE so the carousel can keep scrolling forward.
        if (getItems() == null) {
            return 0;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With no adapter context, the layout is inflated from the application context instead
            // of through the inherited inflater.
            if(context==null){
                convertView = LayoutInflater.from(ZxsqApplication.getInstance().getApplication().getApplicationContext()).inflate(R.layout.adapter_home_page_adv,null);
            }else{
                convertView = inflater.inflate(R.layout.adapter_home_page_adv, null);
            }
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_adapter_home_page_adv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This guards the modulo below against division by zero when the list exists but is empty;
        // such a row keeps whatever image it showed before. Example: with 3 banners, position 7
        // shows item 7 % 3 = 1.
        if (getItems().size() > 0) {
            BannerImg item = getItem(position % getItems().size());
            GlideUtils.loadImage(holder.imageView, context, item.getImg_url(), new ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.fragment_home_adv)
                    .setCornerRadius(imageWidth)
                    .setBorderWidth(imageHeight)
                    .build());
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView imageView;

    }
}
