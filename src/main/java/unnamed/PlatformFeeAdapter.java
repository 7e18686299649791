/*
 * Binds quotation line items into list rows, where each item's type decides what the row shows.
 * Types 2 and 3 hide the count. Only type 2 shows a question icon; tapping it opens a dialog with
 * the item's platform-fee tips and reports a click event. The image placeholder also follows the
 * type, while items, context and the view holder come from HolderListAdapter.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.pay.QuotationAdapterItemInfo;
import com.cylerio.hz.R;

import java.util.List;

public class PlatformFeeAdapter extends HolderListAdapter<QuotationAdapterItemInfo> {

    /**
     * At most one tips dialog is kept; a new tap dismisses the one showing before creating
     * another.
     */
    private PayTipsDialog dialog;

    public PlatformFeeAdapter(Context context, List<QuotationAdapterItemInfo> list) {
        super(context, list);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_quotation_list_item;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        // Declared final so the click listener below can capture this row's item.
        final QuotationAdapterItemInfo info = items.get(position);

        ImageView quotaion_adapter_img = (ImageView) holder.getView(R.id.quotaion_adapter_img);
        ImageView iv_quo_doubt = (ImageView) holder.getView(R.id.iv_quo_doubt);
        TextView quotaion_adapter_name = (TextView) holder.getView(R.id.quotaion_adapter_name);
        TextView quotaion_adapter_price = (TextView) holder.getView(R.id.quotaion_adapter_price);
        TextView quotaion_adapter_content = (TextView) holder.getView(R.id.quotaion_adapter_content);
        TextView quotaion_adapter_num = (TextView) holder.getView(R.id.quotaion_adapter_num);
        TextView quotaion_adapter_area = (TextView) holder.getView(R.id.quotaion_adapter_area);
        quotaion_adapter_name.setText(StringUtils3.isEmpty(info.getTitle()) ? "" : info.getTitle());
        // The price shows only for a non-empty amount that parses as an integer of zero or more.
        // Its text comes from AppUtils.fenToYuanTwoDecimal, with "0.00" as the fallback.
        if (!StringUtils3.isEmpty(info.getAmount()) && Integer.parseInt(info.getAmount()) >= 0) {
            quotaion_adapter_price.setVisibility(View.VISIBLE);
            quotaion_adapter_price.setText("¥" + (StringUtils3.isEmpty(info.getAmount()) ? "0.00" : AppUtils.fenToYuanTwoDecimal(info.getAmount(), "0.00")));
        } else {
            quotaion_adapter_price.setVisibility(View.GONE);
        }
        ViewStyleUtils.updateVisibility(quotaion_adapter_area, info.getMore(), null, "");
        int type = items.get(position).getType();
        // Type 3 shows neither count nor icon, and type 2 shows only the question icon. Any other
        // type shows the count as "x" plus getCount, or "x1" when it is empty.
        if (type == 3) {
            quotaion_adapter_num.setVisibility(View.GONE);
            iv_quo_doubt.setVisibility(View.GONE);
        } else if (type == 2) {
            quotaion_adapter_num.setVisibility(View.GONE);
            iv_quo_doubt.setVisibility(View.VISIBLE);
        } else {
            quotaion_adapter_num.setVisibility(View.VISIBLE);
            iv_quo_doubt.setVisibility(View.GONE);
            quotaion_adapter_num.setText("x" + ((StringUtils3.isEmpty(info.getCount())) ? "1" : info.getCount()));
        }
        quotaion_adapter_content.setText(StringUtils3.isEmpty(info.getDescribe()) ? "" : info.getDescribe());
        // Placeholders are stand for types 0 and 3, platform_icon for type 2 and updata_icon for
        // the rest; the corner radius and border width are the same in all three.
        if (type == 0 || type == 3) {
            GlideUtils.loadImage(
                    quotaion_adapter_img,
                    context,
                    info.getImg(),
                    new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.stand)
                            .setCornerRadius(200)
                            .setBorderWidth(200).build()
            );
        } else {
            if (type == 2) {
                GlideUtils.loadImage(
                        quotaion_adapter_img,
                        context,
                        info.getImg(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.platform_icon)
                                .setCornerRadius(200)
                                .setBorderWidth(200).build()
                );
            } else {
                GlideUtils.loadImage(
                        quotaion_adapter_img,
                        context,
                        info.getImg(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.updata_icon)
                                .setCornerRadius(200)
                                .setBorderWidth(200).build()
                );
            }
        }
        // The listener is set on every bind so a recycled row opens the tips of its current item.
        iv_quo_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showPlatformDialog(info.getDialog_tips(), parent.getContext());
            }
        });
        return convertView;
    }

    /**
     * Dismisses any dialog that is showing, then shows a new one and sets its title, colour and
     * content after show.
     */
    private void showPlatformDialog(String content, Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PayTipsDialog(context);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        dialog.setTipText("平台服务费说明");
        dialog.setTipColor(R.color.color_333333);
        dialog.setContent(content);
        // The event is keyed by the class name of the adapter's own context, while the dialog is
        // built with the list's context.
        EventReporter.getInstance().reportEvent(this.context.getClass().getSimpleName(), "platform_click");
    }
}
