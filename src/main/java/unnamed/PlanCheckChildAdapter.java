/*
 * Binds the child entries of a plan node into timeline rows, reusing row views through the
 * ListViewHolder kept in each view's tag. Each row shows a left and a right text and an icon, and
 * the text colors and icon depend on the entry's select flag. Connecting lines above and below the
 * icon are hidden at the ends of the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.R;

import com.cylerio.api.bean.order.PlanCheckChild;

import java.util.List;

public class PlanCheckChildAdapter extends HolderListAdapter<PlanCheckChild> {
    public PlanCheckChildAdapter(Context context, List<PlanCheckChild> data) {
        super(context, data);
    }

    @Override
    public int getItemLayout(int position) {
        return com.cylerio.hz.R.layout.adapter_plan_check_child;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        // getView below does all the binding, so this method only returns the view it receives.
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(position), parent, false);
            holder = new ListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        // This id comes from the imported cn.jzvd R class, while the other ids use the app's own R
        // class.
        final ImageView imageViewLine = (ImageView) holder.findViewById(R.id.icon);//空心点
        final View bottomLine = holder.findViewById(com.cylerio.hz.R.id.lineBottom);
        final View topLine = holder.findViewById(com.cylerio.hz.R.id.lineTop);
        final TextView textViewLeft = (TextView) holder.findViewById(2131299098);
        final TextView textViewRight = (TextView) holder.findViewById(com.cylerio.hz.R.id.tv_time);
        ViewStyleUtils.bindText(textViewLeft, getItem(position).getLeft_txt());
        // A blank or null right text is replaced by a fixed placeholder string.
        ViewStyleUtils.bindText(textViewRight, StringUtils3.defaultIfBlank(getItem(position).getRight_txt(), "未开始"));
        if (getItem(position).isSelect()) {
            textViewRight.setTextColor(parent.getResources().getColor(com.cylerio.hz.R.color.color_333333));
            textViewLeft.setTextColor(parent.getResources().getColor(com.cylerio.hz.R.color.color_333333));
        } else {
            textViewRight.setTextColor(parent.getResources().getColor(com.cylerio.hz.R.color.color_999999));
            textViewLeft.setTextColor(parent.getResources().getColor(com.cylerio.hz.R.color.color_999999));
        }

        imageViewLine.setImageResource(getItem(position).isSelect() ? com.cylerio.hz.R.drawable.chang_select : com.cylerio.hz.R.drawable.chang_normal);
        // INVISIBLE keeps the line's space so the icons stay aligned. With a single entry,
        // position 0 takes the first branch, so the bottom line stays visible.
        if (position == 0) {
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else if (position == this.getCount() - 1) {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);

        }
        return convertView;
    }
}
