/*
 * Renders plan nodes as timeline rows with a title, an optional start and end date, and, for
 * foldable nodes, a nested list of child entries that opens and closes on touch. Only one row is
 * meant to stay open: the adapter keeps the open row's child list, arrow and item in fields, and
 * opening another row first closes the recorded one. Each item's select flag holds its open state;
 * it is seeded once from the item's show flag and then changed only by touches, so redraws keep
 * it. A fresh view is inflated on every getView call, and convertView is not reused.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.order.PlanCheck;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.MyListView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class PlanCheckAdapter extends HolderListAdapter<PlanCheck.ListBean> {
    public PlanCheckAdapter(Context context, List<PlanCheck.ListBean> data) {
        super(context, data);
    }

    /**
     * These three fields describe the row last opened, either by a touch or by being drawn while
     * selected. They let a touch on one row close another.
     */
    private View selectedList;
    private View selectedArrow;
    private PlanCheck.ListBean selectedItem;
    /**
     * The set is identity-based, so an item is seeded once per object instance whatever its equals
     * method does. New objects from a replaced list are seeded again.
     */
    private final Set<PlanCheck.ListBean> seededItems =
            Collections.newSetFromMap(new IdentityHashMap<PlanCheck.ListBean, Boolean>());

    @Override
    public int getItemLayout(int position) {
        return 0;
    }

    @Override
    public View bindItemView(final int position, View convertView, ListViewHolder holder, final ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_item, parent, false);
        final PlanNodeHolder holder = new PlanNodeHolder(view);
        final PlanCheck.ListBean item = getItem(position);
        if (item.getTxt() != null) {
            holder.titleView.setText(item.getTxt());
        }
        if (!StringUtils3.isBlank(item.getDate_start())) {
            holder.startTimeView.setText(item.getDate_start());
        }

        if (!StringUtils3.isBlank(item.getDate_end())) {
            holder.endTimeView.setText(item.getDate_end());
        }
        // Both dates must be present for either to show. If one is missing, both texts and the top
        // line are hidden.
        if (StringUtils3.isBlank(item.getDate_start()) || StringUtils3.isBlank(item.getDate_end())) {
            holder.endTimeView.setVisibility(View.GONE);
            holder.startTimeView.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.endTimeView.setVisibility(View.VISIBLE);
            holder.startTimeView.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
        }

        if (item.isFold()) {//是否能收缩
            // A new child adapter is built on each draw from the item's child list.
            holder.traceList.setAdapter(new PlanCheckChildAdapter(parent.getContext(), item.getTxt_list()));
            holder.arrowView.setVisibility(View.VISIBLE);
            // The server's show flag seeds the selection only the first time the row is drawn, so a
            // toggle made by touch survives a redraw.
            if (seededItems.add(item)) {
                item.setSelect(item.isShow());//是否选中
            }
            // If several items are drawn while selected, the last one drawn is the one recorded.
            if (item.isSelect()) {
                selectedList = holder.traceList;
                selectedArrow = holder.arrowView;
                selectedItem = item;
            }
            if (!item.isSelect()) {
                holder.traceList.setVisibility(View.GONE);
            } else {
                holder.traceList.setVisibility(View.VISIBLE);
            }
            // The last row hides its bottom line so the timeline ends at that node. This line is
            // set only for foldable rows.
            if (position == this.getCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);

            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            // A zero duration snaps the arrow to 180 degrees when open, or 0 when closed, with no
            // visible motion.
            animateArrow(holder.arrowView, item.isSelect(), 0);//无动画效果执行完毕
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
        holder.changeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!item.isFold()) {//不能收缩
                    // For rows that cannot fold, returning false leaves the touch to other
                    // handlers.
                    return false;
                }
                // Only the finger-up event toggles the row, but the other events of the gesture
                // are still consumed by the true return below.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (item.isSelect()) {
                        // 收缩自己
                        item.setSelect(false);
                        holder.traceList.setVisibility(View.GONE);
                    } else {
                        // The recorded row is closed only if it is still open, so a row that
                        // already closed itself is left alone. Its arrow turns back over 200 ms.
                        if (selectedList != null && selectedItem != null && selectedItem.isSelect()) {
                            // 收缩点击过的 排他
                            selectedList.setVisibility(View.GONE);
                            selectedItem.setSelect(false);
                            animateArrow(selectedArrow, selectedItem.isSelect(), 200);
                        }
                        item.setSelect(true);
                        // 展开自己 ，记录自己
                        selectedList = holder.traceList;
                        selectedArrow = holder.arrowView;
                        selectedItem = item;
                        holder.traceList.setVisibility(View.VISIBLE);
                    }
                    animateArrow(holder.arrowView, item.isSelect(), 200);
                }
                return true;
            }
        });
        return view;
    }


    /**
     * Rotates the view from 0 to 180 degrees when show is true and from 180 to 0 otherwise, always
     * starting from a fixed angle, over the given number of milliseconds.
     */
    private void animateArrow(View image, boolean show, int duration) {
        ObjectAnimator objectAnimator;
        if (show) {
            objectAnimator = ObjectAnimator.ofFloat(image, "rotation", 0, 180).setDuration(duration);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(image, "rotation", 180, 0).setDuration(duration);
        }
        objectAnimator.start();

    }

    class PlanNodeHolder {
        TextView titleView;
        TextView startTimeView;
        TextView endTimeView;
        ImageView arrowView;
        MyListView traceList;
        View changeLayout;
        View bottomLine;
        View topLine;

        public PlanNodeHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tv_node_name);
            changeLayout = convertView.findViewById(R.id.rl_change);
            startTimeView = (TextView) convertView.findViewById(R.id.tv_start_time);
            endTimeView = (TextView) convertView.findViewById(R.id.tv_end_time);
            arrowView = (ImageView) convertView.findViewById(R.id.iv_right);
            traceList = (MyListView) convertView.findViewById(R.id.trace_chang);
            bottomLine = convertView.findViewById(R.id.line2);
            topLine = convertView.findViewById(R.id.line);
        }
    }
}
