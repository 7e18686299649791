/*
 * Fills finance-record rows whose layout depends on a mode fixed at construction: payment,
 * withdrawal, refund or rebate. getView sets the title, a left icon from getIconRes and the
 * amount, then rebuilds the breakdown rows of the recycled view in topContainer or detailContainer
 * for the current mode, and finally labels the result text. The addRow methods all end in
 * addRowStyled, which inflates one label and value row and skips it when its value is empty, zero
 * or not positive.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.order.OrderPaymentListBean;
import com.cylerio.hz.R;

public class PaymentListAdapter extends SimpleListDataAdapter<OrderPaymentListBean> {

	/**
	 * Mode codes compared with the constructor's argument; a value matching none of them is laid
	 * out like a refund except for its icon and the result label.
	 */
	public static int payMode = 200;
	public static int withdrawMode = 11;
	public static int refundMode = 12;
	public static int rebateMode = 13;
	private int mode = payMode;
	
    public PaymentListAdapter(Context context, int m) {
        super(context);
        mode = m;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_pay, parent, false);
            holder = new PaymentViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_key);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.moneyRow = (LinearLayout) convertView.findViewById(R.id.ll_money);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.typeRow = (LinearLayout) convertView.findViewById(R.id.ll_type);
            holder.resultText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.topContainer = (LinearLayout) convertView.findViewById(R.id.ll_top);
            holder.detailContainer = (LinearLayout) convertView.findViewById(R.id.ll_pay_detail);

            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }

        OrderPaymentListBean item = getItem(position);
        
        String title = item.displayName;
        // INVISIBLE rather than GONE keeps the title's space in the row when there is no name.
        if (StringUtils3.isEmpty(title)) {
            holder.title.setVisibility(View.INVISIBLE);
        } else {
        	holder.title.setText(title);
        	holder.title.setVisibility(View.VISIBLE);
        }
        
        int iconId = getIconRes(item);
        // -1 means no icon; the else branches clear the compound drawable so a recycled row loses
        // an earlier icon.
        if (iconId != -1) {
        	 Drawable drawable = context.getResources().getDrawable(iconId);
 	        if (drawable != null) {
 	            // setCompoundDrawables draws at the bounds given, so they are set to the intrinsic
 	            // size first.
 	            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());// 设置边界
 	            holder.title.setCompoundDrawables(drawable, null, null, null);
 	        } else {
 	        	holder.title.setCompoundDrawables(null, null, null, null);
 	        }
        } else {
        	holder.title.setCompoundDrawables(null, null, null, null);
        }
        
        // item.amount goes through AppUtils.fenToYuanTwoDecimal with "0.00" as its fallback.
        String amount = AppUtils.fenToYuanTwoDecimal(item.amount, "0.00");
        
        if (mode == payMode) {
        	 holder.title.getPaint().setFakeBoldText(false);
        	 holder.moneyRow.setVisibility(View.VISIBLE);
	        holder.amountText.setText(amount);
	        // Cleared first because the view may be recycled; without it the breakdown rows of
	        // earlier items would pile up.
	        holder.topContainer.removeAllViews();
	        holder.topContainer.setVisibility(View.VISIBLE);
	        // Each channel passes as money, so addRowStyled drops channels whose amount is empty
	        // or zero and only the ones actually used appear.
	        addRow(holder.topContainer, "钱包支付", item.items.walletAmount, true);
	        addRow(holder.topContainer, "支付宝支付", item.items.alipayAmount, true);
	        addRow(holder.topContainer, "微信支付", item.items.wechatAmount, true);
	        addRow(holder.topContainer, "优惠券支付", item.items.couponAmount, true);
	        addRow(holder.topContainer, "银行卡支付", item.items.bankAmount, true);
	        addRow(holder.topContainer, "易宝支付", item.items.yeepayAmount, true);
	        addRow(holder.topContainer, "减项抵扣", item.items.deductionPlus, true);
	        addRow(holder.topContainer, "订金抵扣", item.items.depositAmount, true);
        } else {
        	holder.moneyRow.setVisibility(View.VISIBLE);
        	holder.amountText.setText(amount);
	        holder.topContainer.setVisibility(View.GONE);
        }

        if (mode == withdrawMode) {
        	// Overrides the title set above with the fixed withdrawal label and shows details in
        	// place of the money and type rows.
        	holder.title.setText("钱包提现");
        	holder.title.getPaint().setFakeBoldText(true);
        	holder.moneyRow.setVisibility(View.GONE);
	        holder.typeRow.setVisibility(View.GONE);
	        holder.status.setVisibility(View.VISIBLE);
	        holder.detailContainer.removeAllViews();
	        
	        int color = holder.detailContainer.getResources().getColor(R.color.color_808080);
	        addRowAligned(holder.detailContainer, "提现金额：", item.amount, true, Gravity.LEFT);
	        addRowStyled(holder.detailContainer, "提现方式：", item.widthdraw_type, false, Gravity.LEFT, color);
	        addRowStyled(holder.detailContainer, "申请时间：", DateUtil.formatTimestamp(item.financeTime, "yyyy-MM-dd HH:mm:ss"), false, Gravity.LEFT, color);
	        // The arrival time is given only for status "2"; otherwise the empty value makes
	        // addRowStyled skip the row.
	        addRowStyled(holder.detailContainer, "到账时间：", "2".equals(item.status) ? DateUtil.formatTimestamp(item.end_time, "yyyy-MM-dd HH:mm:ss") : "", false, Gravity.LEFT, color);
	        // Defaulting to "0" means an empty remark is dropped, since addRowStyled skips "0" for
	        // non-money rows.
	        addRowStyled(holder.detailContainer, "提现备注：", StringUtils3.defaultIfEmpty(item.specialMark, "0"), false, Gravity.LEFT, color);
	        
	        // Status "1", "-1" and "3" have their own labels; any other status, "2" included,
	        // shows 已到账.
	        if ("1".equals(item.status)) {
	        	holder.status.setText("审核中");
	        } else if ("-1".equals(item.status)) {
	        	holder.status.setText("提现失败");
	        } else if ("3".equals(item.status)) {
	        	holder.status.setText("已拒绝");
	        }else{
	        	holder.status.setText("已到账");
	        }
        } else if (mode == rebateMode) {
        	holder.title.getPaint().setFakeBoldText(true);
        	holder.moneyRow.setVisibility(View.GONE);
	        holder.typeRow.setVisibility(View.GONE);
	        holder.status.setVisibility(View.GONE);
        
	        holder.detailContainer.removeAllViews();
	        int color = holder.detailContainer.getResources().getColor(R.color.color_808080);
	        
	        addRowAligned(holder.detailContainer, "返现金额：", item.amount, true, Gravity.LEFT);
	        addRowStyled(holder.detailContainer, "存入：", "惠装钱包", false, Gravity.LEFT, color);
	        addRowStyled(holder.detailContainer, "时间：", DateUtil.formatTimestamp(item.financeTime, "yyyy-MM-dd HH:mm:ss"), false, Gravity.LEFT, color);
	        
        } else {
        	// Reached for payment and refund modes and any unknown mode.
        	holder.title.getPaint().setFakeBoldText(false);
        	holder.moneyRow.setVisibility(View.VISIBLE);
	        holder.typeRow.setVisibility(View.VISIBLE);
	        holder.status.setVisibility(View.GONE);
	        // Missing foreman name and order number default to "0", which drops those rows;
	        // is_shop "1" labels the first row 装修公司 rather than 工长.
	        String foremanName = StringUtils3.defaultIfEmpty(item.foremanName, "0");
	        holder.detailContainer.removeAllViews();
	        addRow(holder.detailContainer, "1".equals(item.is_shop) ? "装修公司" : "工长", foremanName, false);
	        String orderNo = StringUtils3.defaultIfEmpty(item.orderNo, "0");
	        addRow(holder.detailContainer, "订单号", orderNo, false);
	        addRow(holder.detailContainer, "付款时间", DateUtil.formatTimestamp(item.financeTime,"yyyy-MM-dd HH:mm:ss"), false);
        }
        
        // Rebate and any unknown mode fall through to 返现金额; for rebate the type row holding this
        // text is hidden anyway.
        holder.resultText.setText(mode == payMode ? "已付款" : (mode == refundMode ? "已退款至余额" : (mode == withdrawMode ? "已提现" : "返现金额")));
        
        return convertView;
    }

    /**
     * Payment and refund pick an icon by businessType, rebate by return_type, each with a default;
     * withdrawal and unknown modes return -1, which getView treats as no icon.
     */
    private int getIconRes(OrderPaymentListBean item) {
    	int iconId = -1;
    	
    	 if (mode == payMode || mode == refundMode) {
    		 switch (item.businessType) {
				case "12":
					iconId = R.drawable.fund_active;
					break;
				
				case "8":
					iconId = R.drawable.fund_zc;
					break;
					
				default:
					iconId = R.drawable.fund_stage;
					break;
			}
         } else if (mode == rebateMode) {
        	 switch (item.return_type) {
				case "1":
					iconId = R.drawable.ic_fund_fanxian_measure;
					break;
				
				case "2":
					iconId = R.drawable.ic_fund_fanxian_sign;
					break;
					
				case "3":
					iconId = R.drawable.ic_fund_fanxian_invite;
					break;
					
				default:
					iconId = R.drawable.ic_fund_fanxian;
					break;
			}
         }
    	 
    	 return iconId;
    }
    
    /**
     * Caches the child views found once per inflated row; stored as the row's tag.
     */
    public class PaymentViewHolder {
        private TextView title;
        private TextView status;
        private LinearLayout moneyRow;
        private TextView amountText;
        private LinearLayout typeRow;
        private TextView resultText;
        private LinearLayout topContainer;
        private LinearLayout detailContainer;
    }
    
    /**
     * The content is aligned right, in the default dark text colour.
     */
    public void addRow(ViewGroup root, String title, String content, boolean isMoney) {
    	addRowStyled(root, title, content, isMoney, Gravity.RIGHT, root.getResources().getColor(R.color.color_333333));
    }
    
    /**
     * Callers pass Gravity.LEFT.
     */
    public void addRowAligned(ViewGroup root, String title, String content, boolean isMoney, int gravity) {
    	addRowStyled(root, title, content, isMoney, gravity, root.getResources().getColor(R.color.color_333333));
    }
    
    /**
     * Returns without adding anything for a money value that parses to zero or less, e.g. "0" or
     * an empty string defaulted to "0", or for a non-money value that is empty or exactly "0".
     * Money values are parsed with Float.parseFloat, so a non-numeric one throws
     * NumberFormatException.
     */
    public void addRowStyled(ViewGroup root, String title, String content, boolean isMoney, int gravity, int color) {
    	if (isMoney) {
    		float num = Float.parseFloat(StringUtils3.defaultIfEmpty(content, "0"));
    		if (num <= 0) {
    			return;
    		}
    	} else {
    		if (StringUtils3.isEmpty(content) || content.equals("0")) {
    			return;
    		}
    	}
    	
    	LayoutInflater inflater = LayoutInflater.from(root.getContext());
    	// Inflated against root without attaching so it takes root's layout params; addView at the
    	// end attaches it only after the text is set.
    	View view = inflater.inflate(R.layout.include_order_financial_content, root, false);
    	
    	TextView titleText = (TextView) view.findViewById(R.id.tv_key);
    	TextView contentText = (TextView) view.findViewById(R.id.tv_value_normal);
    	
    	ViewStyleUtils.bindText(titleText, title);
    	contentText.setGravity(gravity);
    	contentText.setTextColor(color);
    	
    	// Money values go through fenToYuanTwoDecimal and are shown bold with 元 appended; plain
    	// values are shown as given in normal weight.
    	if (isMoney) {
    		String money = AppUtils.fenToYuanTwoDecimal(content, "0.00");
    		contentText.getPaint().setFakeBoldText(true);
    		ViewStyleUtils.bindText(contentText, money + "元");
    	} else {
    		contentText.getPaint().setFakeBoldText(false);
    		ViewStyleUtils.bindText(contentText, content);
    	}
    	
    	root.addView(view);
    }
}
