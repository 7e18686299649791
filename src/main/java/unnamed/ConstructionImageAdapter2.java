/*
 * Shows at most three stage images, with loader options sized from 110 dp converted to pixels.
 * When the stage has more than three images in total, the last visible cell shows a count label
 * with totalCount. buildBrowseInfos walks the full list, not just the visible cells, and builds
 * one browse entry per image for an image viewer, each carrying its index and the list size.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.R;

import com.cylerio.api.bean.foreman.ConstructionDetailBean;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;

import java.util.ArrayList;
import java.util.List;

public class ConstructionImageAdapter2 extends HolderListAdapter<ConstructionDetailBean.ConstructionStageBean.ConstructionStageImageBean> {

    private int maxDisplayCount = 3;
    private int imageSize = 110;
    private int totalCount = 0;

    public ConstructionImageAdapter2(Context context, List<ConstructionDetailBean.ConstructionStageBean.ConstructionStageImageBean> list, int totalCount) {
        super(context, list);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 110 dp to pixels: at density 2.0, imageSize = 220.
        imageSize = (int) (imageSize * density);
        this.totalCount = totalCount;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Caps the visible cells at maxDisplayCount: a list of 5 shows 3, and a list of 2 shows 2.
        return count <= maxDisplayCount ? super.getCount() : maxDisplayCount;
    }

    @Override
    public View bindItemView(int position, View view, ListViewHolder holder, ViewGroup parent) {
        // The image id comes from cn.jzvd.R, while the count label and layout use the app's own R.
        ImageView img = (ImageView) holder.findView(R.id.image);
        TextView countView = (TextView) holder.findView(com.cylerio.hz.R.id.tv_img_count);

        GlideUtils.loadImage(img, context, getItem(position).getScene_path(), new ImageLoadOptions.Builder().setPlaceholderResId(com.cylerio.hz.R.drawable.bg_photo_default).setCornerRadius(imageSize).setBorderWidth(imageSize).build());

        // The label depends on the totalCount passed in, not the list size. With totalCount 8 and
        // a list of 5, position 2 shows the label with 8.
        if (totalCount > 3 && position == getCount() - 1) {
            countView.setVisibility(View.VISIBLE);
            countView.setText("共" + String.valueOf(totalCount) + "张");
        } else {
            countView.setVisibility(View.GONE);
        }

        return view;

    }


    public List<ImageOneBrowseInfo> buildBrowseInfos() {
        List<ImageOneBrowseInfo> infos = new ArrayList<>();
        // Uses the parent's count, so every image is included even though only three cells are
        // shown.
        int count = super.getCount();
        ConstructionDetailBean.ConstructionStageBean.ConstructionStageImageBean image;
        ImageOneBrowseInfo info;
        for (int i = 0; i < count; i++) {
            image = getItem(i);
            info = new ImageOneBrowseInfo();
            info.setDescriptionTitle("");
            info.setImageUrl(image.getScene_path());
            info.setSize(count);
            info.setPosition(i);
            info.setTitle("验收图片");
            info.setShowNextBtn(false);
            infos.add(info);
        }

        return infos;
    }


    @Override
    public int getItemLayout(int position) {
        return com.cylerio.hz.R.layout.adapter_image_item;
    }

}
