/*
 * Binds acceptance-point rows, each with a title, an optional description and two images side by
 * side: a real photo from the item's stage image and an example photo from its own image path. The
 * constructor fixes two sizes from the screen width: itemWidth/itemHeight for the image views and
 * cardWidth/cardHeight for the layouts that hold them. setData replaces the whole list and
 * refreshes. Each bound row stores the current image path as the tag of its image layout. The
 * click listeners made with the view holder read that tag when tapped and post the path to the
 * supplied Handler as message.obj.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.MergeData;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceReportAdapter extends BaseAdapter {

    /**
     * Filled only by setData and starts empty, so getCount is 0 until data arrives.
     */
    private List<MergeData> mergeDataList;
    private String sceneType;
    /**
     * Receives one Message per image tap, with the tapped path in obj and no what value set.
     */
    private Handler handler;
    /**
     * Size of each image view, set once by initSize and shared by every row.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Size given to both image layouts of each newly inflated row by resizeLayout.
     */
    private int cardWidth;
    private int cardHeight;

    public AcceptanceReportAdapter(String sceneType, Context context, Handler handler) {
        this.sceneType = sceneType;
        this.handler = handler;
        // initSize measures the screen through the application context, not the context passed in.
        initSize();

        this.mergeDataList = new ArrayList<>();
        // Card width is 11/32 of the screen width, and its height keeps an 83:110 ratio: on a 1080
        // px screen, 1080 * 11 / 32 = 371 (truncated) and 371 * 83 / 110 = 279.
        int max = (int) (DisplayUtils.getScreenWidth(context) * 11d / 32d);
        cardWidth = max;
        cardHeight = (int) (max * 83d / 110d);
    }

    @Override
    public int getCount() {
        return mergeDataList.size();
    }


    /**
     * A null list is ignored and the current rows stay. An empty list clears them. The elements
     * are added to the adapter's own list, so later adds or removals on the caller's list are not
     * seen.
     */
    public void setData(List<MergeData> data) {
        if (data == null) {
            return;
        }

        mergeDataList.clear();
        mergeDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mergeDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReportViewHolder viewHolder;
        // A holder, with its card sizing and click listeners, is built only when a row is
        // inflated. Recycled rows get it back from the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_acceptance_report, parent, false);
            viewHolder = new ReportViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReportViewHolder) convertView.getTag();
        }
        MergeData data = (MergeData) getItem(position);
        //resize图片按钮
        RelativeLayout.LayoutParams exampleLayoutParams = (RelativeLayout.LayoutParams) viewHolder.exampleImage.getLayoutParams();
        exampleLayoutParams.height = itemHeight;
        exampleLayoutParams.width = itemWidth;
        viewHolder.exampleImage.setLayoutParams(exampleLayoutParams);

        RelativeLayout.LayoutParams realLayoutParams = (RelativeLayout.LayoutParams) viewHolder.realImage.getLayoutParams();
        realLayoutParams.height = itemHeight;
        realLayoutParams.width = itemWidth;
        viewHolder.realImage.setLayoutParams(realLayoutParams);

        // An empty name leaves the title blank rather than hiding it, unlike the description
        // below.
        if (!StringUtils3.isEmpty(data.getName())) {
            viewHolder.titleView.setText(String.format("验收点位：%s", data.getName()));
        } else {
            viewHolder.titleView.setText("");
        }

        if (!StringUtils3.isEmpty(data.getDescription())) {
            viewHolder.descView.setText(data.getDescription());
            viewHolder.descView.setVisibility(View.VISIBLE);
        } else {
            // Hidden when there is no description; shown again above for items that have one.
            viewHolder.descView.setVisibility(View.GONE);
        }

        // When there is no scene path, the tag is cleared so a recycled row does not open an
        // earlier item's image on click.
        if (data.getStage_img() != null && !StringUtils3.isEmpty(data.getStage_img().getScene_path())) {
            GlideUtils.loadImage(viewHolder.realImage, viewHolder.realImage, data.getStage_img().getScene_path(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(itemWidth).setBorderWidth(itemHeight).build());
            viewHolder.realLayout.setTag(data.getStage_img().getScene_path());
        } else {
            GlideUtils.loadImage(viewHolder.realImage, viewHolder.realImage, "", new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(itemWidth).setBorderWidth(itemHeight).build());
            viewHolder.realLayout.setTag(null);
        }

        if (data != null && !StringUtils3.isEmpty(data.getImg_path())) {
            GlideUtils.loadImage(viewHolder.exampleImage, viewHolder.exampleImage, data.getImg_path(), ImageLoadOptions.Companion.getPhotoOptions());
            // This tag is what the example click listener reads. A null tag makes the tap do
            // nothing.
            viewHolder.exampleLayout.setTag(data.getImg_path());
        } else {
            GlideUtils.loadImage(viewHolder.exampleImage, viewHolder.exampleImage, "", ImageLoadOptions.Companion.getPhotoOptions());
            viewHolder.exampleLayout.setTag(null);
        }

        return convertView;
    }


    //动态计算宽高
    private void initSize() {
        // Two image columns share the screen width minus 40 dp. If the screen is 1080 px and 40 dp
        // is 120 px, itemWidth = (1080 - 120) / 2 = 480 and itemHeight = 480 * 3 / 4 = 360.
        itemWidth = (DisplayUtils.getScreenWidth(ZxsqApplication.getInstance().getApplication()) - DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 40f)) / 2;
        itemHeight = itemWidth * 3 / 4;
        Logger.logError("------------------宽:" + itemWidth + "高:" + itemHeight);
    }

    /**
     * A non-static inner class, because its listeners read the adapter's sceneType and handler.
     */
    class ReportViewHolder {
        private TextView titleView;
        private TextView descView;
        private ImageView realImage, exampleImage;
        private RelativeLayout realLayout, exampleLayout;

        public ReportViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_des);
            exampleImage = itemView.findViewById(R.id.iv_example);
            // Keeps the images from taking focus; taps are handled on the surrounding layouts
            // instead.
            exampleImage.setFocusable(false);
            realImage = itemView.findViewById(R.id.iv_real);
            realImage.setFocusable(false);
            exampleLayout = itemView.findViewById(R.id.rl_example);
            realLayout = itemView.findViewById(R.id.rl_real);
            // Card size is applied once per inflated row, since the holder is built only then.
            resizeLayout(exampleLayout);
            resizeLayout(realLayout);

            exampleLayout.setOnClickListener(new BaseClickListener(sceneType, "example") {
                @Override
                public void handleClick(View v) {
                    // Read at tap time, so the path belongs to whichever item the row was last
                    // bound to. An empty or null tag sends nothing.
                    String path = (String) v.getTag();
                    if (StringUtils3.isEmpty(path)) {
                        return;
                    }
                    Message message = handler.obtainMessage();
                    message.obj = path;
                    handler.sendMessage(message);
                }
            });

            realLayout.setOnClickListener(new BaseClickListener(sceneType, "real") {
                @Override
                public void handleClick(View v) {
                    String path = (String) v.getTag();
                    if (StringUtils3.isEmpty(path)) {
                        return;
                    }
                    Message message = handler.obtainMessage();
                    message.obj = path;
                    handler.sendMessage(message);
                }
            });


        }

    }


    private void resizeLayout(RelativeLayout rl) {
        // The cast requires the layout's parent to be a LinearLayout. When no params exist yet,
        // new ones are made and only width and height are set on them.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(0, 0);
        }
        params.width = cardWidth;
        params.height = cardHeight;
        rl.setLayoutParams(params);
    }
}
