/*
 * Fills acceptance-report list rows, each showing a node's name, an inspection status with its
 * colour and arrow, a node-specific icon and an item count. getView inflates the row layout only
 * when no recycled view is given, caches the child views in a ReportViewHolder kept as the view's
 * tag, then fills them from the CheckReportBean at that position. The Context saved at
 * construction supplies the colours and drawables.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.CheckReportBean;
import com.cylerio.hz.R;

public class CheckReportAdapter extends ListDataAdapter<CheckReportBean>
{
	private Context context;
	
	public CheckReportAdapter(Context context)
	{
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportViewHolder viewHolder;
		Logger.logError("getView position = " + position);
		if (convertView == null) {
			viewHolder = new ReportViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.adapter_acceptance_report_one, null);
			
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.stageTime = (TextView) convertView.findViewById(R.id.tv_stage_time);
			viewHolder.nodeName = (TextView) convertView.findViewById(R.id.tv_key);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_count);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ReportViewHolder) convertView.getTag();
		}

		CheckReportBean item = getItem(position);

		// A null item returns the recycled view unchanged, still showing whatever row it last
		// held.
		if (item != null) {
			//阶段名称
			viewHolder.nodeName.setText(item.getNode_name());

			//时间
			if(!StringUtils3.isEmpty(item.getStage_time()))
			{
				viewHolder.stageTime.setVisibility(View.GONE);
				viewHolder.stageTime.setText(DateUtil.formatTimestampSafe(item.getStage_time(), "yyyy-MM-dd"));
			}
			// Runs for every item, so the stage time view is hidden in all cases, including when a
			// date was just formatted into it.
			viewHolder.stageTime.setVisibility(View.GONE);
			//是否合格
			String statusName = item.getStatus_name();
			if(!StringUtils3.isEmpty(statusName))
			{
				// The contains checks run in this order, and the first match wins. A status
				// matching none of the four phrases leaves the previous text, colour and arrow on
				// a recycled row.
				if(statusName.contains("未施工")) {
					viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
					viewHolder.stateText.setText("未施工");
					viewHolder.arrow.setVisibility(View.GONE);
				} else if(statusName.contains("施工中")) {
					viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
					viewHolder.stateText.setText("施工中");
					viewHolder.arrow.setVisibility(View.GONE);
				} else if(statusName.contains("不合格")) {
					viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
					viewHolder.stateText.setText("不合格");
					viewHolder.arrow.setVisibility(View.VISIBLE);
				} else if(statusName.contains("合格")){
					viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.color_3dbe2b));
					viewHolder.stateText.setText("合格");
					viewHolder.arrow.setVisibility(View.VISIBLE);
				}
			}else {
				viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
				viewHolder.stateText.setText("未施工");
				viewHolder.arrow.setVisibility(View.GONE);
			}

			//图标
			if(!StringUtils3.isEmpty(item.getNode_id()))
			{
				// Node ids other than 1 to 5 and 50 leave the icon from the recycled row in place;
				// 50 reuses the drawable for 2.
				switch (item.getNode_id()) {
					case "1":
						viewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_acceptance_report_01));
						break;
					case "2":
						viewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_acceptance_report_02));
						break;
					case "3":
						viewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_acceptance_report_03));
						break;
					case "4":
						viewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_acceptance_report_04));
						break;
					case "5":
						viewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_acceptance_report_05));
						break;
					case "50":
						viewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_acceptance_report_02));
						break;
				}
			}


			//验收项
			if(StringUtils3.isEmpty(item.getCount()))
			{
				viewHolder.countText.setVisibility(View.GONE);
			}else {
				viewHolder.countText.setVisibility(View.VISIBLE);
				viewHolder.countText.setText(String.format("%s验收项",item.getCount()));
			}


		}

		return convertView;
	}

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row view's tag.
	 */
	static class ReportViewHolder {
		private TextView nodeName; //阶段名称
		private TextView stageTime;//时间
		private TextView stateText;//合格状态
		private TextView countText;//验收项文字
		private ImageView arrow;//箭头
		private ImageView icon;//图标
	}
}
