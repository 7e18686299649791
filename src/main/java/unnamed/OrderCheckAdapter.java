/*
 * Renders one row per acceptance check of an order: a stage title with an icon chosen by node id,
 * an arrow label, and a horizontal step bar for the parties who sign off. Rows are recycled
 * through a holder stored as the view's tag. Each bind reads the item's status bean twice, once to
 * build the step list and once to count finished steps, so both walks must apply the same
 * inclusion rules. Throughout, a status value of "4" is what marks a party as done.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.order.OrderCheckBean;
import com.cylerio.common.widget.stepview.HorizontalStepView;
import com.cylerio.common.widget.stepview.StepBean;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OrderCheckAdapter
 * @Description:订单验收Adapter
 */
public class OrderCheckAdapter extends ListDataAdapter<OrderCheckBean> {

    public OrderCheckAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view gets a new holder bound with setTag, and a reused view gives its holder back
        // through getTag.
        CheckViewHolder holder;
        if (null == view) {
            holder = new CheckViewHolder();
            view = inflater.inflate(R.layout.adapter_main_check, parent, false);
            holder.stageNameView = (TextView) view.findViewById(R.id.tv_stage_name);
            holder.arrowView = (TextView) view.findViewById(R.id.iv_arrow);
            holder.stepView = (HorizontalStepView) view.findViewById(R.id.step_view);
            view.setTag(holder);
        } else {
            holder = (CheckViewHolder) view.getTag();
        }

        OrderCheckBean node = getItem(position);
        if (null != node) {
            // Visibility is reset here because a recycled row may have been hidden by an earlier
            // null item.
            view.setVisibility(View.VISIBLE);
            String nodeId = node.nodeId;
            // The start-work icon is the fallback: only node ids "2", "50", "3", "4" and "5" swap
            // it, and any other or empty id keeps it.
            Drawable startDrawable = context.getResources().getDrawable(R.drawable.ic_check_start_work);
            if (!StringUtils3.isEmpty(node.checkName)) {
                holder.stageNameView.setText(node.checkName);
            } else {
                holder.stageNameView.setText("验收");
            }
            if (!StringUtils3.isEmpty(nodeId)) {
                switch (nodeId) {
                    case "2":
                    case "50":
                        startDrawable = context.getResources().getDrawable(R.drawable.ic_check_shelter);
                        break;
                    case "3":
                        startDrawable = context.getResources().getDrawable(R.drawable.ic_check_mudwood);
                        break;
                    case "4":
                        startDrawable = context.getResources().getDrawable(R.drawable.ic_check_paint);
                        break;
                    case "5":
                        startDrawable = context.getResources().getDrawable(R.drawable.ic_check_complete);
                        break;
                }
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first, or the icon would have empty bounds and not show.
            startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
            holder.stageNameView.setCompoundDrawables(startDrawable, null, null, null);
            OrderCheckBean.StatusBean statusBean = node.status;
            // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
            // between done and not-done items.
            if (isForemanDone(statusBean)) {
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.arrowView.setVisibility(View.INVISIBLE);
            }
            // The label is set on every bind, even when the arrow is invisible, so a recycled row
            // never keeps an earlier item's text.
            if (!StringUtils3.isEmpty(node.text)) {
                holder.arrowView.setText(node.text);
            } else {
                holder.arrowView.setText("");
            }
            // Example: foreman "4", isJlShow "0", jl "4", hz "4", user "2" gives three steps
            // (foreman, hz, user) and a done count of 2, because the hidden jl step is neither
            // listed nor counted.
            int doneCount = countDoneSteps(statusBean);
            holder.stepView.setSteps(buildSteps(statusBean))//设置数据源
                    .setDoneCount(doneCount)//设置默认进度
                    .setDoneColor(context.getResources().getColor(R.color.color_18b1ed))
                    .setUndoneColor(context.getResources().getColor(R.color.color_ebebeb));
            Logger.logError("StatusBean---->:" + statusBean);
        } else {
            view.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 判断工长是否已完成
     */
    public boolean isForemanDone(OrderCheckBean.StatusBean statusBean) {
        // True only when a status bean exists and its foreman value is exactly "4". A null bean or
        // an empty value counts as not done.
        return null != statusBean && !StringUtils3.isEmpty(statusBean.foreman) && statusBean.foreman.equals("4");
    }

    /**
     * Holds the three row views so a recycled row skips the findViewById lookups.
     */
    class CheckViewHolder {
        private TextView stageNameView, arrowView;
        private HorizontalStepView stepView;
    }

    /**
     * 构建工长/监理/装修管家/业主四个节点的数据源
     */
    private List<StepBean> buildSteps(OrderCheckBean.StatusBean statusBean) {
        // Steps are appended in the fixed order foreman, jl, hz, user. Each is added only when its
        // status value is non-empty, and the jl step also needs isJlShow to be "1". A null bean
        // yields an empty list.
        List<StepBean> stepBeanList = new ArrayList<>();
        if (null == statusBean) {
            return stepBeanList;
        }
        if (!StringUtils3.isEmpty(statusBean.foreman)) {
            // Each step gets the display name, the raw status value and the status name wrapped in
            // parentheses, so "X" becomes "(X)". If the status name is missing, an empty string is
            // passed instead.
            stepBeanList.add(new StepBean(statusBean.foremanName, statusBean.foreman,
                    StringUtils3.isEmpty(statusBean.foremanStatusName) ? "" : String.format("(%s)", statusBean.foremanStatusName)));
        }
        if (!StringUtils3.isEmpty(statusBean.isJlShow) && statusBean.isJlShow.equals("1")) {
            if (!StringUtils3.isEmpty(statusBean.jl)) {
                stepBeanList.add(new StepBean(statusBean.jlName, statusBean.jl,
                        StringUtils3.isEmpty(statusBean.jlStatusName) ? "" : String.format("(%s)", statusBean.jlStatusName)));
            }
        }
        if (!StringUtils3.isEmpty(statusBean.hz)) {
            stepBeanList.add(new StepBean(statusBean.hzName, statusBean.hz,
                    StringUtils3.isEmpty(statusBean.hzStatusName) ? "" : String.format("(%s)", statusBean.hzStatusName)));
        }
        if (!StringUtils3.isEmpty(statusBean.user)) {
            stepBeanList.add(new StepBean(statusBean.userName, statusBean.user,
                    StringUtils3.isEmpty(statusBean.userStatusName) ? "" : String.format("(%s)", statusBean.userStatusName)));
        }
        return stepBeanList;
    }

    private int countDoneSteps(OrderCheckBean.StatusBean statusBean) {
        // Counts parties whose status equals "4" under the same conditions buildSteps uses to
        // include them, so the result never exceeds the number of built steps. A null bean gives
        // 0.
        int count = 0;
        if (null == statusBean) {
            return count;
        }
        if (!StringUtils3.isEmpty(statusBean.foreman) && statusBean.foreman.equals("4")) {
            count++;
        }
        if (!StringUtils3.isEmpty(statusBean.isJlShow) && statusBean.isJlShow.equals("1")) {
            if (!StringUtils3.isEmpty(statusBean.jl)) {
                if (statusBean.jl.equals("4")) {
                    count++;
                }
            }
        }
        if (!StringUtils3.isEmpty(statusBean.hz) && statusBean.hz.equals("4")) {
            count++;
        }
        if (!StringUtils3.isEmpty(statusBean.user) && statusBean.user.equals("4")) {
            count++;
        }
        return count;
    }
}
