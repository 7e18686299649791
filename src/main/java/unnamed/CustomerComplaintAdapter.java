/*
 * Binds complaint records to list rows showing the order number, a status label, the housing name,
 * a responsible-person line and the order time. getView reuses rows through a ViewHolder and hides
 * a whole row when its record is null. Each text view is shown or hidden according to its field.
 * The person's title is chosen from the order type and the measurer id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.user.complaint.CustomerComplaintInfoBean;
import com.cylerio.hz.R;

/**
 * 申诉
 *
 */
public class CustomerComplaintAdapter extends ListDataAdapter<CustomerComplaintInfoBean> {

    /**
     * Views of one complaint row, looked up once at inflation and stored as the row's tag.
     */
    class ViewHolder {
        private TextView orderNoView;
        private TextView stageView;
        private TextView addressView;
        private TextView foremanView;
        private LinearLayout foremanDateLayout;
        private TextView orderDateView;
        private RelativeLayout resultLayout;
    }
    private Context context;

    public CustomerComplaintAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_new_mycomplaints_list, null);
            holder = new ViewHolder();

            holder.orderNoView = (TextView) convertView.findViewById(R.id.tv_customer_orderno);
            holder.stageView = (TextView) convertView.findViewById(R.id.tv_customer_stage);
            holder.addressView = (TextView) convertView.findViewById(R.id.house_address);
            holder.foremanView = (TextView) convertView.findViewById(R.id.foreman_name);
            holder.foremanDateLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_foreman_order_date);
            holder.orderDateView = (TextView) convertView.findViewById(R.id.order_date);
            holder.resultLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_complaints_result);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomerComplaintInfoBean entity = this.getItem(position);
        // A recycled row that gets hidden for a null entity is made visible again when a later
        // non-null entity is bound to it.
        if (entity != null) {
            convertView.setVisibility(View.VISIBLE);
          //编号
            if (!StringUtils3.isEmpty(entity.getOrder_no())) {
                holder.orderNoView.setVisibility(View.VISIBLE);
                holder.orderNoView.setText("订单号: " + entity.getOrder_no());
            } else {
                // With no order number, the prefix is still shown on its own, since nothing in
                // getView hides this view.
                holder.orderNoView.setText("订单号: " );
            }

            // 阶段
            if (!StringUtils3.isEmpty(entity.getStatu())) {
                holder.stageView.setVisibility(View.VISIBLE);
                // Status codes "6", "-1", "3", "5", "7", "8" and "9" map to fixed labels, and any
                // other code falls to default.
                switch (entity.getStatu()) {
                    case "6" : //待处理
                        holder.stageView.setText("待处理");
                        break;
                    case "-1": //取消
                        holder.stageView.setText("取消");
                        break;
                    case "3": //进行中
                        holder.stageView.setText("进行中");
                        break;
                    case "5": //已完成
                        holder.stageView.setText("已完成");
                        break;
                    case "7": //核实中
                        holder.stageView.setText("核实中");
                        break;
                    case "8": //关单申请
                        holder.stageView.setText("关单申请");
                        break;
                    case "9" : //待评价
                        holder.stageView.setText("待评价");
                        break;
                    default:
                        // INVISIBLE, unlike GONE, keeps the status slot's space in the row.
                        holder.stageView.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                holder.stageView.setVisibility(View.INVISIBLE);
            }

            //小区
            if (!StringUtils3.isEmpty(entity.getHousing_name())) {
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText("小区地址: " + entity.getHousing_name());
            } else {
                // Missing fields use GONE, so the remaining lines close up the gap.
                holder.addressView.setVisibility(View.GONE);
            }

            //关联人
            if (!StringUtils3.isEmpty(entity.getReal_name())) {
                holder.foremanView.setVisibility(View.VISIBLE);
                String managerNamestr = "";
                // Order type "2" takes precedence whatever the measurer id is; the measurer id is
                // checked only when the type is not "2".
                if ("2".equals(entity.getOrder_down_type())) {//对应的负责人是装修公司
                    managerNamestr = "装修公司";
                } else if(StringUtils3.isEmpty(entity.getMeasurer_id()) || Integer.parseInt(entity.getMeasurer_id()) <= 0) {//对应的负责人是施工工长
                    managerNamestr = "施工工长";
                } else {
                    managerNamestr = "工长";
                }
                // The text reads as the chosen title, a colon and a space, then the real name.
                holder.foremanView.setText(String.format("%s: %s", managerNamestr, entity.getReal_name()));
            } else {
                holder.foremanView.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(entity.getOrder_add_time())) {
                holder.orderDateView.setVisibility(View.VISIBLE);
                holder.orderDateView.setText("下单时间: " + entity.getOrder_add_time());
            } else {
                holder.orderDateView.setVisibility(View.GONE);
            }

        } else {
            // GONE collapses the whole row, but the entry still occupies its position in the list.
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
