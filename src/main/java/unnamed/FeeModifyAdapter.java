/*
 * Turns fee add and cut items into list rows, each wrapped with a checked flag, followed by one
 * action row and one notice row. setData must run before binding, since the binders read the mode
 * string, summary bean and wrappers it sets. The mode picks labels, visible controls and the
 * requests the buttons send, while the sign of the parsed summary total picks pay or refund
 * wording. Checkbox changes update the wrapper flags and allChecked, then redraw every row.
 * Buttons lead to OrderPresenter calls, often through a confirmation dialog; confirming and
 * cancelling send the comma-joined ids of checked items.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.AddAndCutBean;
import com.cylerio.api.bean.order.AddAndCutListBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.engin.feemodify.FeeModifyActivity;

import java.util.ArrayList;
import java.util.List;

public class FeeModifyAdapter extends BaseAdapter {

	private Activity activity;
	private Resources resources;
	/**
	 * Mode string, compared against "1" to "4"; set by setData and read without a null check by
	 * every binder, so setData must run before the first getView.
	 */
	private String modifyType;
	/**
	 * Never null: starts empty, and setRefundType maps null or empty input to the empty string, so
	 * the equals checks below are always safe to call.
	 */
	private String refundType = "";
	/**
	 * One wrapper per item in setData order; item positions in the list map straight onto this
	 * list.
	 */
	private List<CheckableItem<AddAndCutListBean>> checkableItems;
	private List<AddAndCutListBean> items;
	private AddAndCutBean summaryBean;
	/**
	 * Whether every wrapper is checked, shown by the action row's all-checkbox; setData resets it
	 * to true.
	 */
	private boolean allChecked = true;
	/**
	 * Passed with each click listener and reported event.
	 */
	private String pageName;

	public FeeModifyAdapter(Activity activity, String pageName) {
		this.pageName = pageName;
		this.activity = activity;
		resources = this.activity.getResources();
		checkableItems = new ArrayList<CheckableItem<AddAndCutListBean>>();
	}

	/**
	 * Replaces all rows, each starting checked; items must not be null because the loop iterates
	 * it directly.
	 */
	public void setData(List<AddAndCutListBean> items, String moditfyType, AddAndCutBean summaryBean) {
		this.items = items;
		this.modifyType = moditfyType;
		this.summaryBean = summaryBean;
		allChecked = true;
		checkableItems.clear();
		for (AddAndCutListBean item : items) {
			CheckableItem<AddAndCutListBean> checkItem = new CheckableItem<AddAndCutListBean>();
			checkItem.checked = true;
			checkItem.data = item;
			checkableItems.add(checkItem);
		}
	}

	/**
	 * An empty list yields no rows at all, so the action and notice rows appear only with at least
	 * one item; e.g. 3 items give 5 rows, the action row at position 3 and the notice row at 4.
	 */
	public int getCount() {
		if (checkableItems.size() <= 0) {
			return 0;
		} else {
			// item rows followed by the action row and the tips row
			return checkableItems.size() + 2;
		}
	}

	public void setRefundType(String refundType) {
		this.refundType = StringUtils3.isEmpty(refundType) ? "" : refundType;
	}

	@Override
	public Object getItem(int position) {
		return getItemWrapper(position);
	}

	/**
	 * Only positions below checkableItems.size() have a wrapper.
	 */
	public CheckableItem<AddAndCutListBean> getItemWrapper(int position) {
		return checkableItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private String getString(int stringId) {
		return resources.getString(stringId);
	}

	/**
	 * Inflates one of three layouts by position when no view is passed, then binds item rows from
	 * their wrapper, the second-to-last row as the action row and the last row as the notice.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null && position < getCount() - 2) {
			view = activity.getLayoutInflater().inflate(R.layout.fee_modify_child_item, parent, false);
		}
		if (view == null && position == getCount() - 2) {
			view = activity.getLayoutInflater().inflate(R.layout.feemodify_action_item, parent, false);
		}
		if (view == null && position == getCount() - 1) {
			view = activity.getLayoutInflater().inflate(R.layout.feemodify_action_tips_item, parent, false);
		}
		if (position != this.getCount() - 2 && position != this.getCount() - 1) {
			bindItemView(position, view);
		} else {
			if (position == this.getCount() - 2) {
				bindActionView(position - 2, view);
			} else {
				TextView tvNotice = (TextView) view.findViewById(R.id.feemodify_action_notice);
				bindNoticeText(tvNotice);
			}
		}
		return view;
	}

	/**
	 * Picks a notice from the mode, refund type and total sign, colors it color_666666 before the
	 * customer service phrase and color_ff4646 from it on, and makes it open a call dialog.
	 */
	private void bindNoticeText(TextView tvTips) {
		// A missing total reads as "0"; a non-numeric one makes Float.parseFloat throw
		// NumberFormatException.
		float total = Float.parseFloat(StringUtils3.orDefault(summaryBean.getAmount_totle(), "0"));
		String tips = "注：减单项在确认后可退款的金额根据你所支付的金额及使用红包金额计算而来，如有疑问请联系客服";
		// Mode "2" with refund type 1, 2 or 3, or mode "3" with a negative total, switches to one
		// of two other texts; mode "2" with type 4 or 5, and every other case, keeps the default
		// wording.
		if (modifyType.equals("2") && (refundType.equals("1") || refundType.equals("2") || refundType.equals("3"))) {
			tips = "注：实际的退款金额将会抵扣下个阶段的工程款，暂时不会退回到您的钱包。如有疑问请联系客服";
		} else if (modifyType.equals("2") && (refundType.equals("4") || refundType.equals("5"))) {
			tips = "注：减单项在确认后可退款的金额根据你所支付的金额及使用红包金额计算而来，如有疑问请联系客服";
		} else if (modifyType.equals("3") && total < 0.0f) {
			tips = "注：实际的退款金额将会抵扣下个阶段的工程款，或者退款到您的钱包里面。如有疑问请联系客服";
		}
		SpannableString tipsSpan = new SpannableString(tips);
		// Every candidate text contains "联系客服", so indexOf never returns -1 here and both spans
		// get valid bounds.
		applySpan(tipsSpan, 14, R.color.color_666666, 0, tips.indexOf("联系客服"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		applySpan(tipsSpan, 14, R.color.color_ff4646, tips.indexOf("联系客服"), tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvTips.setText(tipsSpan);
		tvTips.setOnClickListener(new BaseClickListener(pageName, "callServer") {
			@Override
			public void handleClick(View v) {
				// Without a service number the click does nothing; otherwise a dialog offers to
				// dial it or close.
				if (StringUtils3.isEmpty(CityCache.getServiceTel())) {
					return;
				}
				final MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessage(CityCache.getServiceHint());
				dialog.setMessageGravity(Gravity.CENTER);
				dialog.setPositiveButton("拨打", new BaseClickListener(pageName, "callPhone") {
					@Override
					public void handleClick(View v) {
						AppUtils.dialPhone(activity, CityCache.getServiceTel());
						dialog.hide();
					}
				});
				dialog.setNegativeButton("取消", new BaseClickListener(pageName, "cancle") {
					@Override
					public void handleClick(View v) {
						dialog.hide();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * The size is in density-independent pixels because the second AbsoluteSizeSpan argument is
	 * true.
	 */
	private void applySpan(SpannableString tipsSpan, int abs, int color, int start, int end, int flags) {
		tipsSpan.setSpan(new AbsoluteSizeSpan(abs, true), start, end, flags);
		tipsSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(color)), start, end, flags);
	}

	private void bindRow(View illustrateContainer, String title, String value, int color, float valueSize) {
		TextView titleView = (TextView) illustrateContainer.findViewById(R.id.title);
		TextView valueText = (TextView) illustrateContainer.findViewById(R.id.value);
		titleView.setText(title);
		valueText.setText(value);
		valueText.setTextColor(activity.getResources().getColor(color));
		// A size of 0 or less keeps the layout's own text size; otherwise the size is in sp.
		if (valueSize > 0) {
			valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueSize);
		}
	}

	/**
	 * Uses color_333333 and keeps the layout's text size.
	 */
	private void bindSimpleRow(View illustrateContainer, String title, String value) {
		bindRow(illustrateContainer, title, value, R.color.color_333333, 0);
	}

	/**
	 * Fills one item row from its wrapped bean; amounts are passed through fenToYuanTwoDecimal
	 * with "0.0" as the fallback and prefixed with ¥.
	 */
	private void bindItemView(int position, View view) {
		final CheckableItem<AddAndCutListBean> item = getItemWrapper(position);
		TextView title = (TextView) view.findViewById(R.id.id_title_view);
		TextView rePrice = (TextView) view.findViewById(R.id.id_state_view);
		rePrice.setText("¥" + AppUtils.fenToYuanTwoDecimal(item.data.getCost_price(), "0.0"));
		View timeLimitContainer = view.findViewById(R.id.time_limit);
		View engineerQuantityContainer = view.findViewById(R.id.engineering_quantity);
		View priceContainer = view.findViewById(R.id.price);
		View subtotalContainer = view.findViewById(R.id.subtotal);
		View dListContainer = view.findViewById(R.id.dlist);
		TextView flagView = (TextView) view.findViewById(R.id.id_flag_view);

		title.setText(item.data.getCategory_name() + "-" + item.data.getCost_name());
		// The time-limit row shows only for a non-empty day count other than "0".
		if (StringUtils3.isEmpty(item.data.getBy_days()) || "0".equals(item.data.getBy_days())) {
			timeLimitContainer.setVisibility(View.GONE);
		} else {
			timeLimitContainer.setVisibility(View.VISIBLE);
			bindSimpleRow(timeLimitContainer, getString(R.string.txt_time_limit), item.data.getBy_days() + "天");
		}

		if (StringUtils3.isEmpty(item.data.getCost_number())) {
			engineerQuantityContainer.setVisibility(View.GONE);
		} else {
			engineerQuantityContainer.setVisibility(View.VISIBLE);
			bindSimpleRow(engineerQuantityContainer, getString(R.string.txt_engineering_quantity), "x" + item.data.getCost_number());
		}
		// Runs after the two checks above and overrides them: with no node name the quantity and
		// time-limit rows are hidden even if they were just shown.
		if (StringUtils3.isEmpty(item.data.getNode_name())) {
			dListContainer.setVisibility(View.GONE);
			engineerQuantityContainer.setVisibility(View.GONE);
			timeLimitContainer.setVisibility(View.GONE);
		} else {
			dListContainer.setVisibility(View.VISIBLE);
			bindSimpleRow(dListContainer, "施工阶段", item.data.getNode_name() + "阶段");
		}
		bindSimpleRow(priceContainer, "总额", "¥" + AppUtils.fenToYuanTwoDecimal(item.data.getSubtotal(), "0.0"));
		String price = "¥" + AppUtils.fenToYuanTwoDecimal(item.data.getSmall_total(), "0.0");
		// cost_type "1" gets the add flag and payable wording; any other value is treated as a cut
		// item. The label suffix follows the mode, with a plain label for modes other than "1" and
		// "2".
		if (item.data.getCost_type().equals("1")) {
			flagView.setBackgroundResource(R.color.color_fa5252);
			flagView.setText("加单项");
			switch (modifyType) {
			case "1":
				bindRow(subtotalContainer, getString(R.string.txt_subtotal) + "(确认后需支付金额)", price, R.color.color_ff4646, 14);
				break;
			case "2":
				bindRow(subtotalContainer, getString(R.string.txt_subtotal) + "(实际需支付金额)", price, R.color.color_ff4646, 14);
				break;
			default:
				bindRow(subtotalContainer, getString(R.string.txt_subtotal), price, R.color.color_ff4646, 14);
				break;
			}

		} else {
			flagView.setBackgroundResource(R.color.color_42d389);
			flagView.setText("减单项");
			// Forces exactly one leading minus: "¥-12.50" and "¥12.50" both become "-¥12.50".
			price = "-" + price.replaceAll("-", "");
			switch (modifyType) {
			case "1":
				bindRow(subtotalContainer, getString(R.string.txt_subtotal) + "(确认后可退款金额)", price, R.color.color_ff4646, 14);
				break;
			case "2":
				bindRow(subtotalContainer, getString(R.string.txt_subtotal) + "(实际需可退款金额)", price, R.color.color_ff4646, 14);
				break;
			default:
				bindRow(subtotalContainer, getString(R.string.txt_subtotal), price, R.color.color_ff4646, 14);
				break;
			}
		}

		// The per-item checkbox shows only in modes "1" and "2", but its state is bound in every
		// mode.
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.id_check_box);
		if (modifyType.equalsIgnoreCase("1") || modifyType.equalsIgnoreCase("2")) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		checkBox.setChecked(item.checked);
		checkBox.setOnClickListener(new BaseClickListener(pageName, "checkBox") {
			@Override
			public void handleClick(View v) {
				// Copies the new box state, recomputes allChecked, then redraws all rows so the
				// action row's all-checkbox picks up the change.
				item.checked = checkBox.isChecked();
				updateAllChecked();
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sets every wrapper's flag and redraws; allChecked itself is left to the caller.
	 */
	private void setAllItemsChecked(boolean checked) {
		for (CheckableItem<AddAndCutListBean> item : checkableItems) {
			item.checked = checked;
		}
		notifyDataSetChanged();
	}

	/**
	 * An empty list counts as not all checked here, whereas isAllChecked returns true for it.
	 */
	private void updateAllChecked() {
		boolean checked = !checkableItems.isEmpty();
		for (CheckableItem<AddAndCutListBean> item : checkableItems) {
			if (!item.checked) {
				checked = false;
				break;
			}
		}
		allChecked = checked;
	}

	/**
	 * Binds the action row: control visibility, the total line, the ok button label and the click
	 * handlers.
	 */
	private void bindActionView(final int position, final View view) {
		final CheckBox allCheckBox = (CheckBox) view.findViewById(R.id.id_allcheck_box);
		Button okBtn = (Button) view.findViewById(R.id.ok_btn);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_all_title);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		TextView tvTotalMoney = (TextView) view.findViewById(R.id.tv_total_money2);

		// Mode "4" hides the whole row and attaches no handlers.
		if (this.modifyType.equals("4")) {
			view.setVisibility(View.GONE);
			return;
		}

		// Modes "1" and "2" show the selection controls and buttons; other modes show only the
		// standalone total text.
		if (this.modifyType.equalsIgnoreCase("1") || this.modifyType.equalsIgnoreCase("2")) {
			allCheckBox.setVisibility(View.VISIBLE);
			okBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			tvTotalMoney.setVisibility(View.GONE);
		} else {
			allCheckBox.setVisibility(View.GONE);
			okBtn.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			tvTotalMoney.setVisibility(View.VISIBLE);
		}

		TextView id_all_money = (TextView) view.findViewById(R.id.id_all_money);
		String totalKeyword = "合并确认后需支付: ";
		final float total = Float.parseFloat(StringUtils3.orDefault(summaryBean.getAmount_totle(), "0"));
		// A total above 0 picks the pay wording, 0 or below the refund wording, so a zero total
		// reads as a refund; modes without a case keep the initial pay wording.
		switch (modifyType) {
		case "1":
			boolean isPay = total > 0 ? true : false;
			totalKeyword = isPay ? "合并确认后需支付: " : "合并确认后可退款: ";
			break;
		case "2":
			boolean mergerPay = total > 0 ? true : false;
			totalKeyword = mergerPay ? "合并后实际支付: " : "合并后实际可退款: ";
			break;
		case "3":
			boolean realPay = total > 0 ? true : false;
			totalKeyword = realPay ? "实际支付: " : "实际退款: ";
			break;
		}
		// Unlike the wording above, the minus sign appears only for totals strictly below 0.
		String symbol = total >= 0 ? "" : "-";
		// The sign is stripped before fen-to-yuan conversion and added back from the parsed total,
		// e.g. "-2500" shows as "-¥25.00". A missing total reads as "0", as above.
		String totalValue = symbol + "¥" + AppUtils.fenToYuanTwoDecimal(StringUtils3.orDefault(summaryBean.getAmount_totle(), "0").replaceAll("-", ""), "0.0");
		SpannableString valueSpan = new SpannableString(totalKeyword + totalValue);
		// Only the amount after the keyword is bold.
		valueSpan.setSpan(new StyleSpan(Typeface.BOLD), totalKeyword.length(), valueSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Which target is visible was decided by the mode branch above.
		if (tvTotalMoney.getVisibility() == View.VISIBLE) {
			tvTotalMoney.setText(valueSpan);
		} else {
			id_all_money.setText(valueSpan);
		}

		// Mode "2" labels by sign, a zero total getting the refund label; modes other than "1" and
		// "2" hide the button, so no label is set.
		if (this.modifyType.equals("1")) {
			okBtn.setText("确认项目");
		} else if (this.modifyType.equals("2")) {
			if (total > 0) {
				okBtn.setText("去支付");
			} else {
				okBtn.setText("马上退款");
			}
		}

		allCheckBox.setChecked(allChecked);
		// Pushing the new state to every item keeps allChecked and the per-item flags in step.
		allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean b) {
				VdsAgent.onCheckedChanged(this, buttonView, b);
				allChecked = b;
				setAllItemsChecked(b);
			}
		});
		// Tapping the title toggles the box, and setChecked fires the listener above when the
		// state changes, which updates every item.
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				allChecked = !allChecked;
				allCheckBox.setChecked(allChecked);
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Mode "1": with all checked a short confirm dialog follows, otherwise a dialog
				// offers to select everything first.
				if (modifyType.equals("1")) {
					EventReporter.getInstance().reportEvent(pageName, "confirm");
					if (isAllChecked()) {
						showConfirmAllDialog();
					} else {
						showConfirmDialog(allCheckBox);
					}
				} else if (modifyType.equals("2")) {
					// Mode "2" acts only when every item is checked.
					if (isAllChecked()) {
						// A total of 0 or more pays; a negative total asks first only for refund
						// type 1, 2 or 3 and otherwise also goes through submitPayment.
						if (total >= 0) {
							submitPayment();
						} else {
							if (total < 0 && (refundType.equals("1") || refundType.equals("2") || refundType.equals("3"))) {
								showRefundNowDialog();
							} else {
								submitPayment();
							}
						}
						// The event name follows the sign, so a zero total is reported as a refund
						// though it went through submitPayment.
						if (total > 0) {
							EventReporter.getInstance().reportEvent(pageName, "pay");
						} else {
							EventReporter.getInstance().reportEvent(pageName, "refund");
						}
					} else {
						ToastUtils.showCenterText("请选择全部项目进行操作");
					}
				}
			}
		});

		// Cancel is visible only in modes "1" and "2" and always asks for confirmation first.
		cancelBtn.setOnClickListener(new BaseClickListener(pageName, "cancelOrdisagree") {
			@Override
			public void handleClick(View v) {
				showCancelDialog();
			}
		});
	}

	/**
	 * True for an empty list, since no wrapper fails the check.
	 */
	public boolean isAllChecked() {
		for (CheckableItem<AddAndCutListBean> item : checkableItems) {
			if (item.checked != true) {
				return false;
			}
		}
		return true;
	}

	private void submitPayment() {
		sendPaymentRequest();
	}

	/**
	 * Issues the same checkFinance call as sendPaymentRequest; only the static isFresh flag on
	 * FeeModifyActivity differs, false here. Nothing is sent with no items.
	 */
	private void sendRefundRequest() {
		if (checkableItems.size() > 0) {
			FeeModifyActivity.isFresh = false;
			OrderPresenter.getInstance().checkFinance(FeeModifyActivity.orderId, "", FeeModifyActivity.nodeId);
		}
	}

	private void sendPaymentRequest() {
		if (checkableItems.size() > 0) {
			FeeModifyActivity.isFresh = true;
			OrderPresenter.getInstance().checkFinance(FeeModifyActivity.orderId, "", FeeModifyActivity.nodeId);
		}
	}

	/**
	 * Joins checked ids with commas in list order; e.g. ids 11 checked, 12 unchecked and 13
	 * checked give "11,13", and none checked gives an empty string.
	 */
	private String getCheckedIds() {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < checkableItems.size(); i++) {
			CheckableItem<AddAndCutListBean> item = checkableItems.get(i);
			if (item.checked) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(item.data.getId());
			}
		}

		return ids.toString();
	}

	/**
	 * Shown when some items are unchecked; accepting ticks the all-checkbox and every item before
	 * submitting, so all ids are sent.
	 */
	private void showConfirmDialog(final CheckBox checkBox) {
		final MessageDialog2 dialog = MessageDialog2.create(activity);
		dialog.setMessage("确认时请全部选择确认，如对某个项目有疑惑，可选择取消或联系工长修改。\n是否全部确认这些项目？");
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.setPositiveButton("全部确认", new BaseClickListener(pageName, "actionAgree") {
			@Override
			public void handleClick(View v) {
				dialog.dismiss();
				checkBox.setChecked(true);
				setAllItemsChecked(true);
				submitConfirmedItems();

			}
		});
		dialog.setNegativeButton("再考虑下", new BaseClickListener(pageName, "actionAgree") {
			@Override
			public void handleClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		VdsAgent.showDialog((Dialog) dialog);
	}

	/**
	 * Shown for a negative total with refund type 1, 2 or 3; accepting sends the refund request.
	 */
	private void showRefundNowDialog() {
		final MessageDialog2 dialog = MessageDialog2.create(activity);
		dialog.setMessage("您的可退款金额将抵扣下个阶段工程款，暂时不会退回您的钱包，是否确定要马上退款？");
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.setPositiveButton("确定马上退款", new BaseClickListener(pageName, "actionAgree") {
			@Override
			public void handleClick(View v) {
				dialog.dismiss();
				sendRefundRequest();

			}
		});
		dialog.setNegativeButton("再考虑下", new BaseClickListener(pageName, "actionAgree") {
			@Override
			public void handleClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		VdsAgent.showDialog((Dialog) dialog);
	}

	private void showConfirmAllDialog() {
		final MessageDialog2 dialog = MessageDialog2.create(activity);
		dialog.setMessage("是否全部确认这些项目？");
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.setPositiveButton("全部确认", new BaseClickListener(pageName, "actionAgree") {
			@Override
			public void handleClick(View v) {
				dialog.dismiss();
				submitConfirmedItems();
			}
		});
		dialog.setNegativeButton("再考虑下", new BaseClickListener(pageName, "actionAgree") {
			@Override
			public void handleClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		VdsAgent.showDialog((Dialog) dialog);
	}

	/**
	 * Sends nothing when no item is checked.
	 */
	private void submitConfirmedItems() {
		String msg = getCheckedIds();
		if (StringUtils3.isEmpty(msg)) {
			return;
		}
		Log.i("==", "==================>" + msg);
		float total = Float.parseFloat(StringUtils3.orDefault(summaryBean.getAmount_totle(), "0"));
		// The status passed is "3" only for a total of exactly 0 and "2" for any other total,
		// positive or negative.
		if (total == 0) {
			OrderPresenter.getInstance().approve(msg, FeeModifyActivity.orderId, "3");
		} else {
			OrderPresenter.getInstance().approve(msg, FeeModifyActivity.orderId, "2");
		}
	}

	private void showCancelDialog() {
		final MessageDialog2 dialog = MessageDialog2.create(activity);
		dialog.setMessage("是否确定取消所选择的项目？");
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.setPositiveButton("确定取消", new BaseClickListener(pageName, "cancelItemPlus") {
			@Override
			public void handleClick(View v) {
				dialog.dismiss();
				submitCancelItems();
			}
		});
		dialog.setNegativeButton("再考虑下", new BaseClickListener(pageName, "cancelItemPlus") {
			@Override
			public void handleClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		VdsAgent.showDialog((Dialog) dialog);
	}

	/**
	 * Mode "2" refuses with status "4" and mode "1" rejects; other modes send nothing. With no
	 * checked item a toast asks for at least one.
	 */
	private void submitCancelItems() {
		String msg = getCheckedIds();
		if (!StringUtils3.isEmpty(msg)) {
			if (modifyType.equals("2")) {
				OrderPresenter.getInstance().refuse(msg, FeeModifyActivity.orderId, "4");
			} else if (modifyType.equals("1")) {
				OrderPresenter.getInstance().reject(msg, FeeModifyActivity.orderId);
			}
		} else {
			ToastUtils.showCenterToast(activity, "请至少选择一项进行变更");
		}
	}
}
