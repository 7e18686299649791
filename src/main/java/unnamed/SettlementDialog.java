/*
 * Shows one settlement line item in a fixed-width dialog. bindItem picks the title, quantity line
 * and refund formula by item type (1 standard, 2 upgrade, 3 add/subtract order), then fills the
 * stage, the settlement amount and the red refundable amount for the item. A null item or type 0
 * closes the dialog instead. Amounts arrive in fen and are shown as yuan with two decimals.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.order.SettlementListItem;
import com.cylerio.hz.R;

/**
 * 业主结算明细框,显示结算明细项
 *
 */
public class SettlementDialog extends Dialog {

    private TextView packageTitleTv, quantityPriceTv, areaTv, packagePriceTv,
            stageTv, settlementAreaTv, settlementPriceTv, refundableTv, refundHintTv;
    private ImageView closeIcon;

    public SettlementDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_settlement_layout);
        // Touching outside does not close it; the close icon wired through setCloseListener does.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width / 1.2, truncated, e.g. 1080 px gives 900 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels / 1.2);
        params.width = width;
        closeIcon = (ImageView) findViewById(2131297242);
        packageTitleTv = (TextView) findViewById(R.id.package_title_tv);
        quantityPriceTv = (TextView) findViewById(R.id.package_quantity_price);
        areaTv = (TextView) findViewById(R.id.area_tv);
        packagePriceTv = (TextView) findViewById(R.id.package_price);
        stageTv = (TextView) findViewById(R.id.stage_tv);
        settlementAreaTv = (TextView) findViewById(R.id.settlement_area);
        settlementPriceTv = (TextView) findViewById(R.id.settlement_price);
        refundableTv = (TextView) findViewById(R.id.refundable_price);
        refundHintTv = (TextView) findViewById(R.id.refund_money_hint_tv);
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (closeIcon != null) {
            closeIcon.setOnClickListener(listener);
        }
    }

    public void bindItem(SettlementListItem item) {
        // A null item cannot be shown, so the dialog closes instead of keeping stale text.
        if (item == null) {
            dismiss();
            return;
        }
        // Type 0 is treated like no item. A type other than 0 to 3 skips every type block but
        // still fills the common rows below.
        if (item.getType() == 0) {
            dismiss();
            return;
        } else if (item.getType() == 1) {
            packageTitleTv.setText("标准包结算明细");
            quantityPriceTv.setText(String.format("标准包单价：%s元/㎡",
                    AppUtils.fenToYuan(item.getQuantity(), "0.00")));
            areaTv.setText(String.format("成交面积：%s㎡", item.getDealArea()));
            // onepic == 1 labels the paid amount as a fixed price (一口价); any other value uses the
            // plain label.
            if (item.getOnepic() == 1) {
                packagePriceTv.setText(String.format("标准包已付金额(一口价)：%s元",
                        AppUtils.fenToYuanTwoDecimal(item.getTotalPrice(), "0.00")));
            } else {
                packagePriceTv.setText(String.format("标准包已付金额：%s元",
                        AppUtils.fenToYuanTwoDecimal(item.getTotalPrice(), "0.00")));
            }
            settlementAreaTv.setText(String.format("结算面积：%s㎡", item.getClearingArea()));
            refundHintTv.setText("(应退金额=标准包已付金额-结算金额)");
        } else if (item.getType() == 2) {
            packageTitleTv.setText("升级包结算明细");
            quantityPriceTv.setText(String.format("升级包项目数：%s项", item.getTotalNum()));
            // Upgrade packages have no area, so both area rows are hidden and the project count
            // replaces the unit price.
            areaTv.setVisibility(View.GONE);
            packagePriceTv.setText(String.format("升级包已付金额：%s元",
                    AppUtils.fenToYuanTwoDecimal(item.getTotalPrice(), "0.00")));
            settlementAreaTv.setVisibility(View.GONE);
            refundHintTv.setText("(应退金额=升级包已付金额-结算金额)");
        } else if (item.getType() == 3) {
            packageTitleTv.setText("加减单结算明细");
            quantityPriceTv.setText(String.format("加减单项目数：%s项", item.getTotalNum()));
            // Add/subtract orders are shown like upgrade packages: a project count, with the area
            // rows hidden.
            areaTv.setVisibility(View.GONE);
            packagePriceTv.setText(String.format("加减单已付金额：%s元",
                    AppUtils.fenToYuanTwoDecimal(item.getTotalPrice(), "0.00")));
            settlementAreaTv.setVisibility(View.GONE);
            refundHintTv.setText("(应退金额=加减单已付金额-结算金额)");
        }
        // These rows are filled for every type except 0.
        stageTv.setText(String.format("已施工阶段：%s", item.getStageName()));
        settlementPriceTv.setText(String.format("结算金额：%s元",
                AppUtils.fenToYuanTwoDecimal(item.getBalanceAmount(), "0.00")));
        // The refundable amount is rendered in red through Html.fromHtml, e.g. 12345 fen shows as
        // 123.45元 if fenToYuanTwoDecimal divides by 100.
        refundableTv.setText(Html.fromHtml("应退金额：<font color='#ff4646' >" + AppUtils.fenToYuanTwoDecimal
                        (item.getRefundablePrice(), "0.00")
                        + "元</font>"));
    }
}
