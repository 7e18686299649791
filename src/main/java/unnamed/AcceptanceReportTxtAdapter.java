/*
 * Shows a text list of acceptance points, each row a title built from the item's name and a
 * content line that is hidden when empty. setData copies a non-null list in and refreshes. getView
 * inflates rows through the application's LayoutInflater and reuses them through a holder kept in
 * the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.AcceptanceReportTxtData;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceReportTxtAdapter extends BaseAdapter {

    private List<AcceptanceReportTxtData> dataList;
    private LayoutInflater inflater;

    public AcceptanceReportTxtAdapter() {
        // The inflater comes from the application context, so the constructor needs no Context
        // argument.
        this.inflater = (LayoutInflater) ZxsqApplication.getInstance().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public void setData(List<AcceptanceReportTxtData> data) {
        if (data == null) {
            return;
        }
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TxtViewHolder holder = null;
        if (convertView == null) {
            holder = new TxtViewHolder();
            convertView = inflater.inflate(R.layout.acceptance_report_txt_item, parent, false);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.contentView = convertView.findViewById(R.id.tv_des);
            convertView.setTag(holder);
        } else {
            holder = (TxtViewHolder) convertView.getTag();
        }

        AcceptanceReportTxtData itemData = (AcceptanceReportTxtData) getItem(position);
        // A null element hides the whole row. Setting VISIBLE restores a row that was hidden
        // before it was recycled.
        if (itemData != null) {
            convertView.setVisibility(View.VISIBLE);
            // The prefix means this text is never empty, even when the name is. A null name
            // formats as "null".
            DisplayUtils.setTextOrHide(holder.titleView, String.format("验收点位：%s", itemData.getName()));
            if (!StringUtils3.isEmpty(itemData.getContent())) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(itemData.getContent());
            } else {
                // Hiding is undone when a recycled row is reused for a later item that has
                // content.
                holder.contentView.setVisibility(View.GONE);
            }
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Its fields are filled directly in getView right after inflation.
     */
    class TxtViewHolder {
        private TextView titleView;
        private TextView contentView;
    }
}
