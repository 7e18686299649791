/*
 * Backs an expandable list of construction progress. Each group is one order node with a title and
 * a completed-over-total count, and each child is a work item of that node showing whether and
 * when it was committed. Groups and children are read from the node list by index, so views,
 * counts and ids all depend on that list matching what the list widget last saw. setNodes swaps
 * the list, rebuilds a per-group flag map and notifies the widget. Both group and child views are
 * recycled through a holder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.order.OrderNodesBean;
import com.cylerio.hz.R;

import java.util.List;

public class OrderProgressAdapter extends BaseExpandableListAdapter {

    /**
     * Must be non-null from construction on, since resetExpandedStates and getGroupCount call size
     * on it.
     */
    private List<OrderNodesBean> nodes;
    /**
     * Maps each group index to a flag, all false after every reset. It is rebuilt whenever the
     * node list changes, so its keys follow the current group indices.
     */
    private SparseArray<Boolean> expandedStates;
    /**
     * Index of the group most recently expanded or collapsed; it stays at -1 until either happens.
     */
    private int expandedGroup = -1;
    private Context context;

    @Override
    public Object getChild(int i, int i1) {
        return getChildNode(i, i1);
    }

    @Override
    public Object getGroup(int i) {
        return getNode(i);
    }

    public OrderProgressAdapter(Context context, List<OrderNodesBean> nodes) {
        this.context = context;
        this.nodes = nodes;
        resetExpandedStates();
    }

    public void setNodes(List<OrderNodesBean> nodes) {
        this.nodes = nodes;
        resetExpandedStates();
        // The flag map is rebuilt before notifying, so it already covers the new group count when
        // the widget rebinds.
        notifyDataSetChanged();
    }

    private void resetExpandedStates() {
        expandedStates = new SparseArray<>();
        for (int i = 0; i < nodes.size(); i++) {
            expandedStates.put(i, false);
        }
    }

    @Override
    public int getGroupCount() {
        return nodes.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Each node's getList must return a list, since its size is taken directly as that group's
        // child count.
        return nodes.get(i).getList().size();
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public OrderNodesBean getNode(int position) {
        return nodes.get(position);
    }

    public OrderNodesBean.ListBean getChildNode(int groupPosition, int childPosition) {
        return nodes.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        ListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_mainprogress_group_layout, viewGroup, false);
            holder = new ListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        OrderNodesBean node = getNode(i);
        TextView mStyleView = (TextView) holder.findViewById(R.id.tv_group_name);
        TextView projectGDView = (TextView) holder.findViewById(R.id.tv_project_gd);
        ImageView rightImageView = (ImageView) holder.findViewById(R.id.iv_right_image);
        View line1Divider = holder.findViewById(R.id.line1);
        // b is the expanded flag passed in by the widget: the arrow points up when the group is
        // open and down when it is closed.
        if (b) {
            //展开
            rightImageView.setImageResource(R.drawable.arrow_up);
        } else {
            //合并
            rightImageView.setImageResource(R.drawable.arrow_down);
        }

        ViewStyleUtils.bindText(mStyleView, StringUtils3.defaultIfEmpty(node.getTxt(), "") + "项目施工进度");

        // A non-empty count other than "0" means work has started. For example, complete "3" and
        // count "10" give "工长已完成 3/10" with the 3 in orange. A missing or "0" count gives the
        // not-started label with 0 over the total, and a missing total shows as 0.
        if (!StringUtils3.isEmpty(node.getComplete_num()) && !"0".equals(node.getComplete_num())) {
            projectGDView.setText(Html.fromHtml("工长已完成 <font color='#ffa300'>"
                    + StringUtils3.defaultIfEmpty(node.getComplete_num(), "0")
                    + "</font>/" + StringUtils3.defaultIfEmpty(node.getCount_num(), "0")));
        } else {
            projectGDView.setText(Html.fromHtml("还未开始 <font color='#ffa300'>"
                    + StringUtils3.defaultIfEmpty(node.getComplete_num(), "0")
                    + "</font>/" + StringUtils3.defaultIfEmpty(node.getCount_num(), "0")));
        }

        // The top divider is hidden only above the first group.
        if (i == 0) {
            line1Divider.setVisibility(View.GONE);
        } else {
            line1Divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        ListViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mainprogress_child_layout, viewGroup, false);
            holder = new ListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        OrderNodesBean.ListBean node = getChildNode(i, i1);

        TextView mItemView = (TextView) holder.findViewById(R.id.tv_group_name);
        ViewStyleUtils.bindText(mItemView, node.getName());

        TextView completeTimeTv = (TextView) holder.findViewById(R.id.tv_complete_time);
        View line1Divider = holder.findViewById(R.id.line1);

        // A child counts as committed only when is_comit is exactly "1". The selected state lets
        // the layout style committed items differently.
        if (StringUtils3.defaultIfEmpty(node.getIs_comit(), "").equals("1")) {
            mItemView.setSelected(true);
        } else {
            mItemView.setSelected(false);
        }

        // The date appears only when the item is committed and comit_time is neither empty nor
        // "0". Otherwise, for example an uncommitted item that has a time, the unfinished label is
        // shown.
        if (!StringUtils3.defaultIfEmpty(node.getComit_time(), "0").equals("0")
                && StringUtils3.defaultIfEmpty(node.getIs_comit(), "").equals("1")) {
            //已完成
            ViewStyleUtils.bindText(completeTimeTv, DateUtil.formatTimestamp(node.getComit_time(), "yyyy-MM-dd"));
        } else {
            //未完成
            ViewStyleUtils.bindText(completeTimeTv, "未完成");
        }

        // Every child after the first gets a divider indented by 15 dp, e.g. 30 px at density 2.0.
        // The margin is set in both branches so a recycled view never keeps a margin from another
        // position.
        if (i1 != 0) {
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) line1Divider.getLayoutParams();
            //设置line1Divider的margin，注意要转换为DP,DP和px是不同的
            int leftMargin = (int) (15 * context.getResources().getDisplayMetrics().density);
            llParams.leftMargin = leftMargin;
            line1Divider.setLayoutParams(llParams);
        } else {
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) line1Divider.getLayoutParams();
            llParams.leftMargin = 0;
            line1Divider.setLayoutParams(llParams);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // No child is selectable.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Expanding and collapsing both store the position before the base adapter is called.
        expandedGroup = groupPosition;
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        expandedGroup = groupPosition;
        super.onGroupCollapsed(groupPosition);
    }
}
