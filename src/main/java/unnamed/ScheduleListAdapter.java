/*
 * Displays a vertical timeline of schedule entries in a RecyclerView from a list the adapter owns.
 * setScheduleItems copies the given entries into that list and refreshes the view. When binding,
 * the entry at index 0 is highlighted with a selected point marker and a red text color, while
 * later entries use grey. The last entry hides its connecting line. Each row shows the entry's
 * reason and its formatted time, and either one is hidden when its value is empty.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.order.ScheduleListInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ScheduleViewHolder> {
    private List<ScheduleListInfo.ScheduleItem> scheduleItems = new ArrayList<>();

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<ScheduleListInfo.ScheduleItem> getScheduleItems() {
        // Returns the internal list itself. Changes made through it are not followed by
        // notifyDataSetChanged, so the view is not refreshed.
        return scheduleItems;
    }

    public void setScheduleItems(List<ScheduleListInfo.ScheduleItem> scheduleItems) {
        this.scheduleItems.clear();
        // The given entries are copied, not kept by reference. A null argument throws after the
        // old entries have already been cleared.
        this.scheduleItems.addAll(scheduleItems);
        notifyDataSetChanged();
    }

    public ScheduleViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout params declared in the item's root element
        // are not applied by the inflater.
        View convertView = View.inflate(parent.getContext(), R.layout.schedule_list_item, null);
        return new ScheduleViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return scheduleItems == null ? 0 : scheduleItems.size();
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private ImageView pointImage;
        private TextView infoText;
        private TextView timeText;
        private View lineView;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            pointImage = (ImageView) itemView.findViewById(R.id.point_image);
            infoText = (TextView) itemView.findViewById(R.id.schedule_info_tv);
            timeText = (TextView) itemView.findViewById(R.id.schedule_time_tv);
            lineView = itemView.findViewById(R.id.item_line_view);
        }
    }

    public void bindHolder(ScheduleViewHolder holder, int position) {
        final ScheduleListInfo.ScheduleItem bean = scheduleItems.get(position);
        // A null entry leaves the holder showing whatever a previously bound row set.
        if (bean != null) {
            // Both branches set the marker and the colors because holders are recycled. Without
            // the else branch, a row that moved away from index 0 would stay highlighted.
            if (position == 0) {
                holder.pointImage.setSelected(true);
                holder.infoText.setTextColor(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_ff4646));
                holder.timeText.setTextColor(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_ff4646));
            } else {
                holder.pointImage.setSelected(false);
                holder.infoText.setTextColor(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_666666));
                holder.timeText.setTextColor(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_666666));
            }
            // With 3 entries, only position 2 hides its line, which closes the timeline at the
            // bottom.
            if (position == scheduleItems.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            if (!StringUtils3.isEmpty(bean.getOptReason())) {
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText(bean.getOptReason());
            } else {
                holder.infoText.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(bean.getAddTime())) {
                holder.timeText.setVisibility(View.VISIBLE);
                // The time string is passed through formatTimestampSafe to display as "yyyy-MM-dd
                // HH:mm".
                holder.timeText.setText(DateUtil.formatTimestampSafe(bean.getAddTime(), "yyyy-MM-dd HH:mm"));
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        }
    }
}
