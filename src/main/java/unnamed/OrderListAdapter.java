/*
 * Shows orders in a RecyclerView from its own list, filled by copying from the caller, and routes
 * row taps to a Handler. Each row shows the status, a label chosen by order type, the area with
 * housing name, the contact name with mobile, and the add time. A tap is posted as message 2
 * carrying the row's current adapter position and the tapped view's tag.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.order.NewOrderListBean;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:新版订单
 */
public class OrderListAdapter extends RecyclerView.Adapter {
    private List<NewOrderListBean> orders;
    private Context context;
    private String type;
    private Handler handler;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((OrderViewHolder) viewHolder, i);
    }


    public OrderListAdapter(Context context, String type, Handler handler) {
        this.context = context;
        // Starts empty; rows appear only after replaceAll or updateItem is called.
        orders = new ArrayList<>();
        this.type = type;
        this.handler = handler;
    }

    //全部加载
    public void replaceAll(List<NewOrderListBean> list) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (list == null) return;
        orders.clear();
        orders.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list but notifies only one position, so other rows keep their old content
     * until they are rebound.
     */
    public void updateItem(List<NewOrderListBean> list, int adapterPosition) {
        if (list == null) return;
        orders.clear();
        orders.addAll(list);
        notifyItemChanged(adapterPosition);
    }

    public NewOrderListBean getOrder(int adapterPosition) {
        return orders.get(adapterPosition);
    }


    public OrderViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_new_order, viewGroup, false));
    }

    public void bindHolder(final OrderViewHolder holder, int position) {
        NewOrderListBean bean = orders.get(position);

        ViewStyleUtils.bindText(holder.orderTypeView, bean.getStatus_name());

        StringBuffer areaBuffer = new StringBuffer();
        StringBuffer nameAndPhoneBuffer = new StringBuffer();

        String orderDownType = bean.getOrderDownType();
        // An orderDownType of "1" selects the first label; any other value, including null,
        // selects the second.
        if ("1".equals(orderDownType)) {
            holder.packageNameView.setText("工长订单");
        } else {
            holder.packageNameView.setText("装修公司订单");
        }
        // Joins area and housing names with two spaces, with null parts turned into empty text.
        StringBuffer sbBuffer = areaBuffer.append(StringUtils3.nullToEmpty(bean.getArea_name()) + "  ").append(StringUtils3.nullToEmpty(bean.getHousing_name()));
        holder.areaView.setText(sbBuffer);
        // Written to contactView, which is looked up by the same id as nameAndPhoneView.
        StringBuffer buffer = nameAndPhoneBuffer.append(StringUtils3.nullToEmpty(bean.getName()) + "  ").append(StringUtils3.nullToEmpty(bean.getMobile()));
        holder.contactView.setText(buffer);
        ViewStyleUtils.bindText(holder.timeView, DateUtil.formatTimestamp(bean.getAdd_time(), "yyyy-MM-dd HH:mm"));
        holder.itemView.setOnClickListener(new BaseClickListener(type, "lookDetail") {
            @Override
            public void handleClick(View v) {
                Message msg = Message.obtain();
                msg.what = 2;
                // Read at tap time, so the position follows inserts or removals made since
                // binding; it can be NO_POSITION while the row is being removed.
                msg.arg1 = holder.getAdapterPosition();
                // The tag must be a String or null, or the cast throws.
                msg.obj = (String) v.getTag();
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    class OrderViewHolder extends RecyclerView.ViewHolder {
        public OrderViewHolder(View itemView) {
            super(itemView);
            packageNameView = (TextView) itemView.findViewById(R.id.tv_package_name);
            orderTypeView = (TextView) itemView.findViewById(R.id.tv_order_type);
            nameAndPhoneView = (TextView) itemView.findViewById(R.id.tv_name_and_phone);
            areaView = (TextView) itemView.findViewById(R.id.tv_area);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contactView = (TextView) itemView.findViewById(R.id.tv_name_and_phone);
        }

        TextView packageNameView;
        TextView orderTypeView;
        TextView nameAndPhoneView;
        TextView areaView;
        TextView timeView;
        TextView contactView;
    }
}
