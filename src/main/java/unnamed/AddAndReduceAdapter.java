/*
 * Lists the stages of an order's add-and-reduce account, with one vertical row built in code for
 * each stage. Each row starts with a title holding the stage name and its total, formatted by
 * fenToYuan. When the stage's is_display is "2" and it has a cost, a line follows for each add
 * item and each reduce item. Without a handler these lines are plain text. With a handler they are
 * check boxes: checking one writes the choice into the item and posts message 1, and a long press
 * posts message 2 carrying the item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduce;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduceFee;
import com.cylerio.zxsq.http.bean.engin.addandreduce.StageAddAndReduce;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a stage of the total add-and-reduce account: the stage name and subtotal, then its add
 * and reduce items when it has any (is_display "2"). Given a handler, each item can be chosen
 * (selected "2"; message what 1) and opened (message what 2 with the item).
 */
public class AddAndReduceAdapter extends BaseAdapter {

    private final String tag;
    private final Context context;
    private final Handler handler;
    /**
     * The adapter's own list. setItems replaces its contents and getList returns this same list,
     * so edits made through getList show only after notifyDataSetChanged.
     */
    private final List<StageAddAndReduce> items = new ArrayList<>();

    public AddAndReduceAdapter(String tag, Context context) {
        this(tag, context, null);
    }

    /**
     * A null handler makes every item line read-only text.
     */
    public AddAndReduceAdapter(String tag, Context context, Handler handler) {
        this.tag = tag;
        this.context = context;
        this.handler = handler;
    }

    public List<StageAddAndReduce> getList() {
        return items;
    }

    public void setList(List<StageAddAndReduce> list) {
        setItems(list);
    }

    /**
     * A null list empties the adapter instead of failing; the caller's list is copied, so later
     * changes to it do not reach the adapter.
     */
    public void setItems(List<StageAddAndReduce> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StageAddAndReduce getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different stage after setItems reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StageAddAndReduce stage = items.get(position);
        // Each call builds a fresh row and ignores convertView, so no item lines from another
        // stage carry over.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtils.dipToPx(context, 12);
        row.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(stage.getNode_name() + "  " + AppUtils.fenToYuan(stage.getTotal(), ""));
        // An empty color leaves the TextView's default text color.
        if (!StringUtils3.isEmpty(stage.getColor())) {
            title.setTextColor(Color.parseColor(stage.getColor()));
        }
        row.addView(title);
        // Items show only when is_display is exactly "2" and a cost exists. The add items come
        // first, then the reduce items taken from getPlus.
        if ("2".equals(stage.getIs_display()) && stage.getCost() != null) {
            addFee(row, "增项", stage.getCost().getAdd());
            addFee(row, "减项", stage.getCost().getPlus());
        }
        return row;
    }

    private void addFee(LinearLayout row, String label, AddAndReduceFee fee) {
        // A fee without a list adds no lines.
        if (fee == null || fee.getList() == null) {
            return;
        }
        for (final AddAndReduce item : fee.getList()) {
            // CheckBox extends TextView, so one variable holds either kind. The cast below runs
            // only when handler is set, which is the case where a CheckBox was made.
            TextView line = handler == null ? new TextView(context) : new CheckBox(context);
            line.setText(label + "  " + item.getCost_name() + "  " + AppUtils.fenToYuan(item.getTotal(), ""));
            row.addView(line);
            if (handler != null) {
                CheckBox box = (CheckBox) line;
                // The checked state is set before the listener is attached, so restoring "2" from
                // the data neither posts message 1 nor rewrites the item.
                box.setChecked("2".equals(item.getSelected()));
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking writes an empty string, not null. Message 1 carries no data,
                        // so the receiver must read the choices back from the items.
                        item.setSelected(isChecked ? "2" : "");
                        handler.sendEmptyMessage(1);
                    }
                });
                box.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        handler.obtainMessage(2, item).sendToTarget();
                        // Returning true consumes the long press, so it does not also toggle the
                        // box.
                        return true;
                    }
                });
            }
        }
    }
}
