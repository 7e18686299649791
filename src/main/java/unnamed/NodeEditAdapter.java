/*
 * Shows the acceptance records of an order's nodes, one plain TextView per record, built in code.
 * setList replaces the records and setWaiting decides whether row 0 is shown as the check in
 * progress. Both redraw the list at once. getList hands back the same list object the adapter
 * holds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.zxsq.http.bean.nsupervision.NewNodeEdit;

import java.util.ArrayList;
import java.util.List;

/**
 * The acceptance reports of an order's nodes: node name, completion time and score. Unless the
 * order is waiting for its next check, the first row is the node being checked now.
 */
public class NodeEditAdapter extends BaseAdapter {

    private final Context context;
    private List<NewNodeEdit> list = new ArrayList<>();
    private boolean waiting;

    public NodeEditAdapter(Context context) {
        this.context = context;
    }

    public List<NewNodeEdit> getList() {
        return list;
    }

    public void setList(List<NewNodeEdit> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.list = list == null ? new ArrayList<NewNodeEdit>() : list;
        notifyDataSetChanged();
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewNodeEdit getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is a TextView made here, so a recycled convertView can be cast directly. Only
        // a newly made row gets layout params, padding and text size.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            // Density turns the 15 and 12 dp paddings into pixels: at density 2.0 the row gets 30
            // px left and right and 24 px top and bottom.
            float density = context.getResources().getDisplayMetrics().density;
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding((int) (15 * density), (int) (12 * density), (int) (15 * density), (int) (12 * density));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        NewNodeEdit item = getItem(position);
        String name = AppUtils.getZxNodeName(item.getNode_id()) + "验收";
        // Both branches set the text colour, because a recycled row still has the colour of the
        // record it showed before.
        if (position == 0 && !waiting) {
            row.setTextColor(Color.parseColor("#FF4646"));
            row.setText(name + "  验收中");
        } else {
            row.setTextColor(Color.parseColor("#333333"));
            // The score suffix appears only for a non-empty total score: "85" gives "  85分". A
            // missing completion time shows as "".
            String score = StringUtils3.isEmpty(item.getTotal_score()) ? "" : "  " + item.getTotal_score() + "分";
            row.setText(name + "  " + StringUtils3.valueOrDefault(item.getComplete_time(), "") + score);
        }
        return row;
    }
}
