/*
 * Renders a list of acceptance report time entries, one row per entry with a name and a time. Each
 * text is hidden when its value is empty. setItems copies the given list into the adapter's own
 * list and refreshes. getView reuses rows through a TimeViewHolder stored in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.AcceptanceReportTime;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceTimeAdapter extends BaseAdapter {

    /**
     * Inflater taken once from the application context when the adapter is created.
     */
    private LayoutInflater inflater = (LayoutInflater) ZxsqApplication.getInstance().getApplication()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    /**
     * Owned list. Callers change it only through setItems.
     */
    private List<AcceptanceReportTime> items = new ArrayList<AcceptanceReportTime>();

    public void setItems(List<AcceptanceReportTime> timeList) {

        // Clear-then-copy means later edits to the caller's list do not reach the adapter. A null
        // argument makes addAll throw NullPointerException.
        items.clear();
        items.addAll(timeList);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeViewHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise its holder is read
        // back from the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.acceptance_report_time_item, parent, false);
            holder = new TimeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TimeViewHolder) convertView.getTag();
        }

        AcceptanceReportTime item = (AcceptanceReportTime) getItem(position);
        // A null entry leaves the row's views as they were last bound.
        if (item != null) {
            if (!StringUtils3.isEmpty(item.getName())) {
                holder.statusName.setVisibility(View.VISIBLE);
                holder.statusName.setText(item.getName());
            } else {
                holder.statusName.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(item.getTime())) {
                holder.statusTime.setVisibility(View.VISIBLE);
                holder.statusTime.setText(item.getTime());
            } else {
                holder.statusTime.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the two text views so they are looked up once per inflated row.
     */
    class TimeViewHolder {
        private TextView statusName;
        private TextView statusTime;

        public TimeViewHolder(View convertView) {
            statusName = (TextView) convertView.findViewById(R.id.status_name_tv);
            statusTime = (TextView) convertView.findViewById(R.id.status_time_tv);
        }
    }
}
