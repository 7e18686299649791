/*
 * Shows settlement items in an AdapterView, one row per item, each with a title chosen by item
 * type and three optional money lines. setItems copies the given list into the adapter's own list
 * and refreshes. getView inflates a new row or reuses a recycled one through ViewHolder, fills it,
 * and tags its container with the row position. The adapter itself is the click listener for every
 * row, and turns a click into onItemClick with that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.SettlementListItem;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

public class SettlementPackageAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Receives the adapter and the clicked position, so the listener can read the item through
     * getItem.
     */
    public interface OnItemClickListener{
        public void onItemClick(SettlementPackageAdapter adapter, int selectPosition);
    }

    /**
     * Null until set; clicks are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Owned by the adapter and never reassigned, so setItems and getItems always work on this one
     * list.
     */
    private List<SettlementListItem> items = new ArrayList<>();

    private LayoutInflater inflater;

    public SettlementPackageAdapter() {
        // The inflater comes from the application held by ZxsqApplication, so the adapter needs no
        // Context argument.
        inflater = (LayoutInflater) ZxsqApplication.getInstance().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<SettlementListItem> items) {
        // The list is cleared and refilled rather than replaced, so the caller's list is not kept.
        // Passing null throws NullPointerException at addAll after the list has already been
        // cleared.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<SettlementListItem> getItems() {
        // Returns the internal list itself, so changes made through it are not shown until
        // notifyDataSetChanged is called.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A newly inflated row gets a ViewHolder stored in its tag, and a recycled row gets its
        // holder back, so findViewById runs only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settlement_package_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SettlementListItem settlementItem = (SettlementListItem) getItem(position);
        // A null entry keeps its row but hides it with GONE.
        if (settlementItem != null) {
            convertView.setVisibility(View.VISIBLE);

            // Item types 1, 2 and 3 each set their own title and paid-amount label.
            if(settlementItem.getType()==1){
                vh.titleView.setText("标准包结算");
                vh.packageNameView.setText("标准包已付金额");
            }else if(settlementItem.getType()==2){
                vh.titleView.setText("升级包结算");
                vh.packageNameView.setText("升级包已付金额");
            }else if(settlementItem.getType()==3){
                vh.titleView.setText("加减单结算");
                vh.packageNameView.setText("加减单已付金额");
            }

            // 套餐费
            if (!StringUtils3.isEmpty(settlementItem.getTotalPrice())) {
                vh.packageMoneyView.setVisibility(View.VISIBLE);
                vh.packageMoneyView.setText(AppUtils.fenToYuanTwoDecimal(settlementItem.getTotalPrice(),"0.00"));
            }else {
                vh.packageMoneyView.setVisibility(View.GONE);
            }
            // 结算费
            if(!StringUtils3.isEmpty(settlementItem.getBalanceAmount())){
                vh.settlementLayout.setVisibility(View.VISIBLE);
                vh.settlementMoneyView.setText(AppUtils.fenToYuanTwoDecimal(settlementItem.getBalanceAmount(),"0.00"));
            }else {
                vh.settlementLayout.setVisibility(View.GONE);
            }
            // 退款费
            if(!StringUtils3.isEmpty(settlementItem.getRefundablePrice())){
                vh.refundLayout.setVisibility(View.VISIBLE);
                vh.refundMoneyView.setText(AppUtils.fenToYuanTwoDecimal(settlementItem.getRefundablePrice(),"0.00"));
            }else {
                vh.refundLayout.setVisibility(View.GONE);
            }
            // 点击事件
            vh.containerLayout.setOnClickListener(this);
            // The position is set again on each bind because recycled rows move: a row first bound
            // at position 2 and reused for position 9 is tagged 9 here, so a click on it reports
            // 9.
            vh.containerLayout.setTag(position);
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if(onItemClickListener!=null){
            // The Integer tag set in getView becomes the position reported to the listener.
            onItemClickListener.onItemClick(SettlementPackageAdapter.this,(Integer)view.getTag());
        }
    }

    /**
     * Holds the row's views, found once when the row is inflated; getView reads them on each bind.
     */
    class ViewHolder {
        private LinearLayout containerLayout;
        private TextView titleView;
        private TextView packageNameView;
        private TextView packageMoneyView;
        private LinearLayout settlementLayout;
        private TextView settlementMoneyView;
        private LinearLayout refundLayout;
        private TextView refundMoneyView;

        public ViewHolder(View itemView) {
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_settlement_package_item_container);
            titleView = (TextView) itemView.findViewById(R.id.title_name_tv);
            packageNameView = (TextView) itemView.findViewById(R.id.package_name_tv);
            packageMoneyView = (TextView) itemView.findViewById(R.id.package_money_tv);
            settlementLayout = (LinearLayout) itemView.findViewById(R.id.settlement_layout);
            settlementMoneyView = (TextView) itemView.findViewById(R.id.settlement_money_tv);
            refundLayout = (LinearLayout) itemView.findViewById(R.id.refund_layout);
            refundMoneyView = (TextView) itemView.findViewById(R.id.refund_money_tv);
        }
    }
}
