/*
 * Binds quality-check images into cells that all use one layout. Each cell loads its scene image
 * with a placeholder and shows its label only when the label is non-empty. getCount caps how many
 * cells appear, but the full item list stays in place for getImageList. The count caption depends
 * on the totalCount the caller passes in, not on the size of the list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.QCInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The inspection images of one quality check: at most three cells with their labels, the last
 * one telling the total count when there are more; getImageList gives every image for the
 * browser.
 */
public class ImageAdapter extends HolderListAdapter<QCInfo.ListImgBean> {

    private static final int MAX_DISPLAY_COUNT = 3;
    /**
     * This comes from the caller, so the caption can name more images than the list holds.
     */
    private final int totalCount;
    private final int imageSize;

    public ImageAdapter(Context context, List<QCInfo.ListImgBean> items, int totalCount) {
        super(context, items);
        this.totalCount = totalCount;
        // This is 110 dp in pixels. At density 3.0 it is 330.
        imageSize = (int) (110 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        // With 5 items getCount is 3. With 2 items it is 2.
        return Math.min(super.getCount(), MAX_DISPLAY_COUNT);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_image_item;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        ImageView img = (ImageView) holder.findView(R.id.image);
        TextView countView = (TextView) holder.findView(R.id.tv_img_count);
        TextView lableView = (TextView) holder.findView(R.id.tv_img_lable);
        QCInfo.ListImgBean item = getItem(position);
        GlideUtils.loadImage(img, context, item.getScene_path(), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(imageSize).setBorderWidth(imageSize).build());
        if (TextUtils.isEmpty(item.getLable())) {
            lableView.setVisibility(View.GONE);
        } else {
            lableView.setVisibility(View.VISIBLE);
            lableView.setText(item.getLable());
        }
        // With totalCount 8 and 5 items, only position 2 shows the caption with 8. With totalCount
        // 3, no cell shows it.
        if (totalCount > MAX_DISPLAY_COUNT && position == getCount() - 1) {
            countView.setVisibility(View.VISIBLE);
            countView.setText("共" + totalCount + "张");
        } else {
            countView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public List<ImageOneBrowseInfo> getImageList() {
        List<ImageOneBrowseInfo> infos = new ArrayList<>();
        // super.getCount gives the full item count and skips the three-cell cap above, so every
        // image reaches the browser.
        int count = super.getCount();
        for (int i = 0; i < count; i++) {
            QCInfo.ListImgBean image = getItem(i);
            ImageOneBrowseInfo info = new ImageOneBrowseInfo();
            info.setImageUrl(image.getScene_path());
            info.setTitle(image.getLable());
            info.setDescriptionTitle("");
            // Every entry carries the full size and its own index. For example, the second of 5
            // items gets size 5 and position 1.
            info.setSize(count);
            info.setPosition(i);
            info.setShowNextBtn(false);
            infos.add(info);
        }
        return infos;
    }
}
