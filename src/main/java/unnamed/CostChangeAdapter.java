/*
 * Expandable list of fee changes in which each group is a list of KeyValue rows. Group and child
 * rows are plain TextViews that newRow builds in code. A group's header joins the remarks of its
 * first two rows. Every row of the group, those two included, also appears as a child showing its
 * name and remark.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.friend.KeyValue;

import java.util.ArrayList;

/**
 * The fee changes of a stage: one group per change, titled by its type and item, whose children
 * are the change's rows (name and value).
 */
public class CostChangeAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<ArrayList<KeyValue>> groups = new ArrayList<>();

    public void setData(Context context, ArrayList<ArrayList<KeyValue>> groups) {
        this.context = context;
        // The caller's list is kept as is, not copied; null becomes an empty list.
        this.groups = groups == null ? new ArrayList<ArrayList<KeyValue>>() : groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<KeyValue> rows = groups.get(groupPosition);
        // A null group reports zero children, so the list asks for none of its rows.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public ArrayList<KeyValue> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public KeyValue getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; headers use 16sp #333333 text with a
        // 40dp left indent, and children use 14sp #666666 text with a 20dp indent.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newRow(parent, 16, "#333333", 40);
        // The first two rows are the change's type and its item.
        ArrayList<KeyValue> rows = getGroup(groupPosition);
        StringBuilder title = new StringBuilder();
        // Stops after two rows or at the group's end: remarks "Add", "Tiles", "3m" give the title
        // "Add  Tiles", and a one-row group shows just its one remark.
        for (int i = 0; i < rows.size() && i < 2; i++) {
            if (i > 0) {
                title.append("  ");
            }
            title.append(rows.get(i).getRemark());
        }
        view.setText(title);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newRow(parent, 14, "#666666", 20);
        KeyValue row = getChild(groupPosition, childPosition);
        // A null remark shows as empty text after the colon, so name "Labour" with no remark gives
        // "Labour：".
        view.setText(row.getName() + "：" + (row.getRemark() == null ? "" : row.getRemark()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private TextView newRow(ViewGroup parent, int textSize, String color, int leftPaddingDp) {
        // Falls back to the parent's context when setData has not run yet.
        Context ctx = context != null ? context : parent.getContext();
        TextView view = new TextView(ctx);
        float density = ctx.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Dp is scaled to pixels by hand: at density 2, a 40dp left padding becomes 80px and the
        // 10dp top and bottom padding become 20px.
        view.setPadding((int) (leftPaddingDp * density), (int) (10 * density), (int) (15 * density), (int) (10 * density));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(Color.parseColor(color));
        return view;
    }
}
