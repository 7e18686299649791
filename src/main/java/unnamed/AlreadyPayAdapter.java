/*
 * Fills the list of decoration payments already made, reusing the stay-pay row layout. Each row
 * shows the stage, the amount prefixed with ¥ and the end time, and its action button is
 * relabelled "申请退款". Pressing the button sends message 1 to the handler with that row's payment as
 * obj, and pageName labels the tracked click.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.wallet.decmoney.DecorationMoney;

import java.util.List;

/**
 * 已支付装修款列表：阶段、金额、时间；点“申请退款”向handler发送what为1、obj为该行的消息
 */
public class AlreadyPayAdapter extends ListDataAdapter<DecorationMoney> {

    private final String pageName;
    private final Handler handler;

    public AlreadyPayAdapter(String pageName, Context context, Handler handler) {
        super(context);
        this.pageName = pageName;
        this.handler = handler;
    }

    public void setList(List<DecorationMoney> list) {
        setItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated once and then recycled. All three texts, the label and the
            // listener are set on every bind, so a recycled row shows only the current payment.
            convertView = inflater.inflate(R.layout.adapter_stay_pay, parent, false);
        }
        final DecorationMoney item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_stay_pay_stage)).setText(item.getOrder_pay_stage());
        ((TextView) convertView.findViewById(R.id.tv_stay_pay_money)).setText("¥" + item.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_stay_pay_end_time)).setText(item.getEnd_time());
        TextView refund = (TextView) convertView.findViewById(R.id.tv_stay_pay_go);
        refund.setText("申请退款");
        refund.setOnClickListener(new ClickListener(pageName, "refund") {
            @Override
            public void onTrackedClick(View v) {
                // item is final and captured at each bind, so the message carries the payment
                // shown in this row.
                handler.obtainMessage(1, item).sendToTarget();
            }
        });
        return convertView;
    }
}
