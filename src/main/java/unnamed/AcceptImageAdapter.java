/*
 * Shows a short row of acceptance images from image beans, at most columnCount cells, each with
 * its label loaded from the bean. When the caller's total image count exceeds the column count,
 * the last visible cell carries a "共N张" badge. If setClickable(true) was called before binding,
 * tapping a cell logs an event under sceneName and opens ImageSimpleBrowseActivity. That activity
 * gets every item, not just the visible ones, and starts at the tapped position. setImages
 * rebuilds the items from plain path strings. The column setters recompute imageSize from the
 * screen width.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.foreman.QCInfo;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 验收图片的适配器
 */
public class AcceptImageAdapter extends HolderListAdapter<QCInfo.ListImgBean> {

    /**
     * Caps getCount and, in the constructors and setColumnCount, divides the screen width to give
     * imageSize.
     */
    private int columnCount = 3;// 列数
    private boolean clickable = false;
    /**
     * Cell size in pixels, derived from screen width / columnCount (for example 1080 / 3 = 360).
     * It is passed into the image load options in bindItemView.
     */
    private int imageSize = 52;//图片边长

    /**
     * Total image count supplied by the caller. It can exceed the number of items actually shown
     * and drives only the "共N张" badge.
     */
    private int imageCount = 0;

    /**
     * Key used when reporting the click event. The first constructor defaults it to the context's
     * simple class name.
     */
    private String sceneName = "";

    public AcceptImageAdapter(Context context, List<QCInfo.ListImgBean> items, int number) {
        super(context, items);
        // Float division, then truncation: 1080 px / 3.0f = 360.0 gives 360. A width of 1000 gives
        // 333.
        imageSize = (int) (context.getResources().getDisplayMetrics().widthPixels / (columnCount * 1.0f));
        imageCount = number;
        sceneName = context.getClass().getSimpleName();
    }

    /**
     * Same as the first constructor except that the event scene name is given explicitly instead
     * of taken from the context class.
     */
    public AcceptImageAdapter(Context context, List<QCInfo.ListImgBean> items, int number, String name) {
        super(context, items);
        imageSize = (int) (context.getResources().getDisplayMetrics().widthPixels / (columnCount * 1.0f));
        imageCount = number;
        sceneName = name;
    }

    /**
     * Limits the visible cells to columnCount, for example 5 items with 3 columns gives 3, and 2
     * items gives 2. buildBrowseInfos bypasses this cap by calling super.getCount().
     */
    public int getCount() {
        if (super.getCount() <= columnCount) {
            return super.getCount();
        }
        return columnCount;
    }

    @Override
    public int getItemLayout(int i) {
        return com.cylerio.hz.R.layout.adapter_image_item;
    }

    @Override
    public View bindItemView(final int position, View initview, ListViewHolder viewHolder,
                             ViewGroup parent) {
        View view = initview;
        ImageView iv_image = viewHolder.findViewById(R.id.image);
        TextView tv_img_count = viewHolder.findViewById(com.cylerio.hz.R.id.tv_img_count);
        TextView tv_lable = viewHolder.findViewById(com.cylerio.hz.R.id.tv_img_lable);
        GlideUtils.loadImage(iv_image, context, getItem(position).getScene_path(),
                new ImageLoadOptions.Builder()
                .setPlaceholderResId(com.cylerio.hz.R.drawable.bg_photo_default)
                .setCornerRadius(imageSize)
                .setBorderWidth(imageSize)
                .build());
        StringUtils3.updateTextView(tv_lable, getItem(position).getLable(),"", null);
        // Uses the capped getCount, so the badge lands on the last visible cell. For example,
        // imageCount 7 with columnCount 3 puts "共7张" on position 2. imageCount 3 shows no badge.
        if (imageCount > columnCount && position == (getCount() - 1)) {
            tv_img_count.setVisibility(View.VISIBLE);
            tv_img_count.setText("共" + String.valueOf(imageCount) + "张");
        } else {
            tv_img_count.setVisibility(View.GONE);
        }
        // The listener is attached only while clickable is true at bind time, and captures
        // position so the browser opens at the tapped index.
        if (clickable) {
            iv_image.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    EventReporter.getInstance().reportEvent(sceneName, "contractImgClick");
                    // Launches from the activity on top of ActivityStack rather than from the
                    // adapter's own context.
                    openBrowser(ActivityStack.getInstance().getTopActivity(), position);

                }
            });
        }
        return view;
    }

    /**
     * 获取浏览大图列表
     */
    public List<ImageOneBrowseInfo> getBrowseInfos() {
        // Same list as buildBrowseInfos, with the fixed title "验收图片".
        return buildBrowseInfos("验收图片");
    }

    /**
     * 构建浏览大图列表
     */
    public List<ImageOneBrowseInfo> buildBrowseInfos(String title) {
        // Walks all items via super.getCount(), not the capped count. Each entry records its own
        // index and the full item count, for example 5 items give positions 0 to 4 with size 5.
        List<ImageOneBrowseInfo> imageBrowseList = new ArrayList<ImageOneBrowseInfo>();
        int size = super.getCount();
        for (int i = 0; i < size; i++) {
            QCInfo.ListImgBean oneinfo = getItem(i);
            ImageOneBrowseInfo imageInfo = new ImageOneBrowseInfo();
            imageInfo.setDescriptionTitle(oneinfo.getDome_name());
            imageInfo.setImageUrl(oneinfo.getScene_path());
            imageInfo.setSize(size);
            imageInfo.setPosition(i);
            imageInfo.setTitle(title);
            imageInfo.setShowNextBtn(false);
            imageBrowseList.add(imageInfo);
        }
        return imageBrowseList;
    }

    public void openBrowser(Activity mActivity, int position) {
        Bundle bundle = new Bundle();
        // The cast holds because buildBrowseInfos builds an ArrayList. The entries are stored as
        // Parcelables under "imagebrowse", with an empty title here.
        bundle.putParcelableArrayList("imagebrowse",
                (ArrayList<? extends Parcelable>) buildBrowseInfos(""));
        bundle.putInt("position", position);
        PageNavigator.startActivity(mActivity, ImageSimpleBrowseActivity.class, bundle, -1);
    }

    /**
     * @param columnCount 设置列数
     */
    public void setColumnCount(int columnCount) {
        // Changes both the visible-cell cap and imageSize, for example columnCount 4 on a 1080 px
        // screen gives 270.
        this.columnCount = columnCount;
        imageSize = (int) (context.getResources().getDisplayMetrics().widthPixels / (columnCount * 1.0f));
    }

    /**
     * Separates the cap from the size divisor: columnCount 4 with size 3 shows up to 4 cells, each
     * sized 1080 / 3 = 360 on a 1080 px screen.
     */
    public void setColumnAndSize(int columnCount,int size) {
        this.columnCount = columnCount;
        imageSize = (int) (context.getResources().getDisplayMetrics().widthPixels / (size * 1.0f));
    }

    /**
     * 设置是否可以点击
     */
    public void setClickable(boolean clickable){
        this.clickable = clickable;
    }
    public void setImages(List<String> images) {
        List<QCInfo.ListImgBean> lists = new ArrayList<>();
        // A null list is treated as empty.
        List<String> tempImages = images == null ? new ArrayList<String>():images;
        for (String image:tempImages) {
            QCInfo.ListImgBean listImgBean = new QCInfo.ListImgBean();
            listImgBean.setScene_path(image);
            lists.add(listImgBean);
        }
        // Empty input leaves the current items in place instead of clearing them.
        if(lists.size() > 0) {

            replaceItems(lists);
        }
    }
}
