/*
 * Binds check records into list rows showing the user name, a result label, the date the record
 * was added, the opinion text and a grid of scene photos. Each row's views are found once and kept
 * in a holder in the view tag. The adapter registers itself as the grid's click listener, and the
 * grid carries its row position as a tag. On a click, the adapter rebuilds that row's photo list
 * and hands the position, photo index and list to the ImageActionListener set from outside.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.order.CheckRecord;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.ImageGridView;

import java.util.ArrayList;
import java.util.List;

public class CheckRecordAdapter extends ListDataAdapter<CheckRecord> implements ImageGridView.OnItemClickListener {

    /**
     * Optional; while it is unset, grid clicks are ignored.
     */
    private ImageActionListener listener;

    public CheckRecordAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckRecordHolder holder;
        if (convertView == null) {
            holder = new CheckRecordHolder();
            convertView = inflater.inflate(R.layout.adapter_check_record, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.resultView = (TextView) convertView.findViewById(R.id.tv_result);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_opinion);
            holder.imageGrid = (ImageGridView) convertView.findViewById(R.id.img_grid_view);
            convertView.setTag(holder);
        } else {
            holder = (CheckRecordHolder) convertView.getTag();
        }
        CheckRecord item = getItem(position);

        if (item != null) {
            convertView.setVisibility(View.VISIBLE);
            DisplayUtils.setTextOrHide(holder.nameView, item.userName);
            // The blank check comes first because a switch on a null String throws
            // NullPointerException. Any value other than "-1", "0" or "1" hides the label.
            if (!StringUtils3.isBlank(item.reslut)) {
                switch (item.reslut) {
                    case "-1":
                        holder.resultView.setVisibility(View.VISIBLE);
                        holder.resultView.setText("验收不通过");
                        holder.resultView.setTextColor(context.getResources().getColor(R.color.color_f9240e));
                        break;
                    case "0":
                        holder.resultView.setVisibility(View.VISIBLE);
                        holder.resultView.setText("待验收");
                        holder.resultView.setTextColor(context.getResources().getColor(R.color.color_f9240e));
                        break;
                    case "1":
                        holder.resultView.setVisibility(View.VISIBLE);
                        holder.resultView.setText("验收通过");
                        holder.resultView.setTextColor(context.getResources().getColor(R.color.color_18b1ed));
                        break;
                    default:
                        holder.resultView.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.resultView.setVisibility(View.GONE);
            }
            if (!StringUtils3.isBlank(item.addTime)) {
                holder.timeView.setVisibility(View.VISIBLE);
                // Only the day part of the added time is shown, in yyyy-MM-dd form.
                holder.timeView.setText(DateUtil.formatTimestampSafe(item.addTime, "yyyy-MM-dd"));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            if (!StringUtils3.isBlank(item.content)) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(item.content);
            } else {
                holder.contentView.setVisibility(View.GONE);
            }

            List<String> imagePaths = getScenePaths(position);
            if (imagePaths.size() > 0) {
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.setImagesData(imagePaths);
                // onItemClick finds the row through this stored position, because the grid view is
                // reused across rows.
                holder.imageGrid.setTag(position);
                holder.imageGrid.setmOnItemClickListener(this);
                holder.imageGrid.setFocusable(false);
            } else {
                holder.imageGrid.setVisibility(View.GONE);
            }
        } else {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onItemClick(ViewGroup tag, ImageView iv_someImag, int index) {
        // The tag is the Integer set in getView; it must be present for the unboxing cast to
        // succeed.
        int position = (int) tag.getTag();

        if (listener != null) {
            // The list is rebuilt with the same filtering getView used, so the index reported by
            // the grid points into the same order of paths.
            listener.onImageAction(position, index, getScenePaths(position));
        }
    }

    /**
     * Collects the non-blank scene paths of the row's images in their stored order. It returns an
     * empty list, never null, when the item or its image list is null, so callers can check the
     * size without a null test.
     */
    private List<String> getScenePaths(int position) {
        CheckRecord item = getItem(position);
        List<String> imagePaths = new ArrayList<>();
        if (item != null) {
            List<CheckRecord.JlImage> images = getItem(position).jianLiImgs;

            if (images != null) {
                for (CheckRecord.JlImage image : images) {
                    if (!StringUtils3.isBlank(image.scenePath)) {
                        imagePaths.add(image.scenePath);
                    }
                }
            }
        }
        return imagePaths;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the row position, the index of the tapped photo within that row's filtered
     * paths, and the full list of those paths.
     */
    public interface ImageActionListener {
        void onImageAction(int groupPosition, int imagePosition, List<String> images);
    }

    class CheckRecordHolder {

        private TextView nameView;
        private TextView resultView;
        private TextView timeView;
        private TextView contentView;
        private ImageGridView imageGrid;
    }
}
