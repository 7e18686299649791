/*
 * Drives a screen where the owner confirms an order built from a quotation, fills in their details
 * and submits it. parseIntent reads the quotation, foreman and order ids from the launching
 * intent. initListener then asks OrderQuotationPresenter, which receives this activity as its
 * callback target, for the address, the honbao info and, if none was passed in, the quotation; the
 * show* callbacks fill the form and close the loading dialog. Submitting runs confirmSubmit
 * (capture and validate), a confirmation dialog, submitOrder, and then submitOrderRequest. On
 * success the flow goes on to the contract submission, the payment screen or finishOrderFlow,
 * using the shared isPaid, isTypeOne, addrInfo and delivery fields.
 */
package com.cylerio.zxsq.rebuild.quotation;

import unnamed.InputFilterFactory;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.order.HonbaoInfo;
import com.cylerio.api.bean.pay.QuotationAddrInfo;
import com.cylerio.api.bean.pay.QuotationInfo;
import com.cylerio.api.bean.pay.QuotationPayInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.quotation.HongbaoIsNext;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.ui.activity.norder.EditContractDeliveryActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.widget.CircleImageView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.edittext.OrderEditText;

import unnamed.AddressPickerDialog;
import unnamed.ApiCallback;
import unnamed.PageNavigator;
import unnamed.ActivityStack;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.BaseCheckedChangeListener;
import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.ConfirmDialog;
import unnamed.DisplayUtils;
import unnamed.HouseTypePickerDialog;
import unnamed.ImageOptions;
import unnamed.InputFilterFactory;
import unnamed.LoadingController;
import unnamed.OrderQuotationPresenter;
import unnamed.AppUtils;
import unnamed.QuotationCallback;
import unnamed.QuotationDetailCallback;
import unnamed.StringUtils3;
import unnamed.PageNavigator2;
import unnamed.ApiManager;

/**
 * 确认订单
 * */
public class QuotationConfirmationLibertyOrderActivity extends BaseIdActivity implements QuotationCallback,
        QuotationDetailCallback
{

	private CommonActionBar actionBar;

	private DataLoadingLayout loadingLayout;

	// 工长信息
	private CircleImageView foremanHeaderView;

	private TextView foremanNameView;

	private TextView foremanTagView;

	private TextView foremanTag1View;

	private OrderEditText nameEdit;

	private OrderEditText idCardEdit;

	private OrderEditText phoneEdit;

	/**
	 * 房屋位置（栋/单元/层/号）
	 */
	private TextView locationView;

	/**
	 * 家居户型
	 */
	private TextView doorModelView;

	private TextView addressView;

	// 合计价
	private TextView totalPriceView;

	// 付费
	private TextView tvPayPrice;

	private Button submitButton;

	private CheckBox pactSwitch;

	/**
	 * True when the quotation's is_pay is "1"; it picks the price text in fillQuotationInfo and
	 * the branch taken after a successful submit.
	 */
	private boolean isPaid;

	/**
	 * True when the quotation type is "1"; finishOrderFlow needs it together with isPaid before
	 * opening the honbao page.
	 */
	private boolean isTypeOne;

	private QuotationInfo quotationInfo;

	private ForemanBean foreman;

	/**
	 * Order id from the intent; it is used for the contract submission and the payment launch,
	 * while loads and the order submission use childOrderId.
	 */
	private String orderId;

	/**
	 * Falls back to orderId when the intent has no child_order_id, so every load and submit has an
	 * id to send.
	 */
	private String childOrderId;

	/**
	 * Null until showAddress delivers it, so the pickers drop selections before then and
	 * confirmSubmit refuses to continue.
	 */
	private QuotationAddrInfo addrInfo;

	/**
	 * Captured from the form by confirmSubmit right before checkInput and submitOrder read them,
	 * so they always reflect the last submit attempt.
	 */
	private String customerName, phone, idCard, housingName;

	private OrderQuotationPresenter quotationPresenter;

	private QuotationPayInfo payInfo;

	private LinearLayout needContractLayout;

	private RelativeLayout deliveryAddressContainer;

	/**
	 * 未填写收货地址时显示
	 */
	private TextView deliveryInfoView;

	/**
	 * 填写收货地址后显示
	 */
	private LinearLayout deliveryAddressLayout;

	private TextView nameAndPhoneView;

	private TextView deliveryAddressView;

	/**
	 * Set only when the delivery editor returns RESULT_OK with data, and never reset afterwards.
	 */
	private boolean hasDeliveryInfo;

	private String deliveryName, deliveryPhone, deliveryProAndCity, deliveryDetailAddress;

	/**
	 * 是否需要合同
	 */
	private boolean contractChecked;

	private HonbaoInfo honbaoInfo;

	/**
	 * 填写物流地址返回数据
	 */
	public final int requestCodeEditAddress = 1;

	/**
	 * 请求code用
	 */
	public final int requestCodeOther = 2;

	// 即将跳转的下一个页面类名
	private String nextPageClassName = "";

	@Override
	public void initView()
	{
		// The action bar's back button is routed through onBackPressed, so it gets the same
		// confirm-to-leave dialog.
		actionBar = (CommonActionBar) findViewById(R.id.commonactionbar);
		actionBar.setActionBarTitle("确认订单");
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new BaseClickListener(pageName, "goBack")
				{
					@Override
					public void handleClick(View mView)
					{
						onBackPressed();
					}
				});
	}

	/**
	 * Intercepts back navigation: the page finishes only when the user confirms; cancelling just
	 * closes the dialog.
	 */
	@Override
	public void onBackPressed()
	{
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage("确认放弃提交吗？");
		dialog.setGravity(Gravity.CENTER);
		dialog.setPositiveButton("确认", new android.view.View.OnClickListener()
		{
			@Override
			@Instrumented
			public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				dialog.dismiss();
				finish();
			}
		});
		dialog.setNegativeButton("取消", new android.view.View.OnClickListener()
		{
			@Override
			@Instrumented
			public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				dialog.dismiss();
			}
		});
		dialog.show();
		// Reports the shown dialog to the GrowingIO VdsAgent, as is done after each dialog.show()
		// in this class.
		VdsAgent.showDialog((Dialog) dialog);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Hides the keyboard each time the page comes back to the front, for example after
		// returning from the delivery editor.
		hideKeyboard();
	}

	@Override
	public void initData()
	{
		super.initData();
		// Binds the views and configures the three input rows; the edit titles and hints are set
		// here, before any data has arrived.
		foremanHeaderView = findView(R.id.img_foreman_header);
		foremanNameView = findView(R.id.txt_foreman_name);
		foremanTagView = findView(R.id.txt_foreman_tag);
		foremanTag1View = findView(R.id.txt_foreman_tag1);
		nameEdit = findView(R.id.view_quotation_name);
		idCardEdit = findView(R.id.view_quotation_idcard);
		phoneEdit = findView(R.id.view_quotation_phone);
		addressView = findView(R.id.quotaion_confirmation_address);
		totalPriceView = findView(R.id.quotaion_adapter_total_price);
		tvPayPrice = findView(R.id.tv_quotation_pay_price);
		submitButton = findView(R.id.btn_submit_order);
		pactSwitch = findView(R.id.cb_quotation_pact_switch);
		loadingLayout = (DataLoadingLayout) findViewById(R.id.loadinglayout);
		needContractLayout = (LinearLayout) findViewById(R.id.ll_need_apply_for_contract);
		deliveryAddressContainer = (RelativeLayout) findViewById(R.id.rl_delivery_address);
		deliveryAddressLayout = (LinearLayout) findViewById(R.id.ll_delivery_address);
		nameAndPhoneView = (TextView) findViewById(R.id.tv_name_and_phone);
		deliveryAddressView = (TextView) findViewById(R.id.tv_delivery_address);
		deliveryInfoView = (TextView) findViewById(R.id.tv_delivery_info);

		locationView = (TextView) findViewById(R.id.quotaion_adapter_location);
		doorModelView = (TextView) findViewById(R.id.quotaion_adapter_doorModel);
		locationView.setText("");
		doorModelView.setText("");
		nameEdit.setEditTitle("业主姓名");
		nameEdit.setEditHint("请填写您的姓名");
		idCardEdit.setEditTitle("身份证号码");
		idCardEdit.setEditHint("请填写您的身份证号码");
		idCardEdit.addFilter(InputFilterFactory.idCardFilter(), 18);
		idCardEdit.setNumberKeys(InputType.TYPE_CLASS_TEXT, new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'});
		phoneEdit.setEditTitle("手机号");
		phoneEdit.setEditHint("");
		phoneEdit.setEditType(InputType.TYPE_CLASS_PHONE);
		// The phone row uses the phone keypad and is capped at 11 characters.
		phoneEdit.addFilter(InputFilterFactory.phoneFilter(this), 11);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_quotation_confirmation_liberty_order;
	}

	@Override
	public void initListener()
	{
		super.initListener();
		// hasData always returns true and onLoadingChanged does nothing; progress is instead shown
		// by the loading dialog opened below.
		LoadingController loadingView = new LoadingController(loadingLayout)
		{
			@Override
			public void onLoadingChanged(boolean isLoading)
			{

			}

			@Override
			public boolean hasData()
			{
				return true;
			}
		};
		// This dialog is closed by whichever callback answers: fillQuotationInfo, showAddress,
		// showHonbao, showError or setDialogMessageForPage.
		showLoadingDialog("玩命加载中...");
		quotationPresenter = new OrderQuotationPresenter(pageName, loadingView, this);
		// Uses childOrderId, so parseIntent must have run before this method.
		quotationPresenter.loadAddress(true, childOrderId);
		// requestRedBag calls quotationPresenter, so it has to come after the presenter is created
		// on the previous line.
		requestRedBag();
		// A quotation passed in the intent is shown straight away; otherwise it is fetched and
		// arrives through showQuotation.
		if (quotationInfo == null)
		{
			quotationPresenter.loadQuotation(true, childOrderId);
		}
		else
		{
			fillQuotationInfo(quotationInfo);
		}

	}

	/**
	 * Pre-fills the name and ID rows, shows or hides the foreman card, sets isPaid and isTypeOne,
	 * renders the prices, and closes the loading dialog.
	 */
	private void fillQuotationInfo(final QuotationInfo quotationInfo)
	{
		if (quotationInfo == null)
		{
			return;
		}
		nameEdit.setEditText(StringUtils3.defaultIfEmpty(quotationInfo.getUser_name(), ""));
		idCardEdit.setEditText(StringUtils3.defaultIfEmpty(quotationInfo.getCate_id(), ""));
		if (quotationInfo != null)
		{
			// When the quotation is an intention, the foreman card is hidden even if a foreman was
			// passed in.
			if (quotationInfo.getIs_intention())
			{
				findViewById(R.id.layout_foreman_view).setVisibility(View.GONE);
			}
			else
			{
				if (foreman != null)
				{
					findViewById(R.id.layout_foreman_view).setVisibility(View.VISIBLE);
					GlideUtils.loadImage(foremanHeaderView, this, foreman.avatarImg, ImageLoadOptions.Companion.getHeaderOptions());
					foremanNameView.setText(foreman.realName);
					foremanTagView.setText("已认证");
					// A rankLevel of "1" shows the extra tag; any other value, or an empty one,
					// hides it.
					if (!StringUtils3.isEmpty(foreman.rankLevel) && foreman.rankLevel.equals("1"))
					{
						foremanTag1View.setText("明星工长");
						foremanTag1View.setVisibility(View.VISIBLE);
					}
					else
					{
						foremanTag1View.setVisibility(View.GONE);
					}
				}
				else
				{
					findViewById(R.id.layout_foreman_view).setVisibility(View.GONE);
				}
			}
		}

		// When unpaid, the first payment is shown as a coloured sentence: a finance_amount of
		// 150000 is converted to "1500.00" and displayed as "1500.00元", with "0.00" passed as the
		// fallback.
		isPaid = quotationInfo.getIs_pay().equals("1") ? true : false;
		if (!isPaid)
		{
			setPayPriceText(tvPayPrice,
					AppUtils.fenToYuanTwoDecimal(quotationInfo.getFinance_amount(), "0.00") + "元");
		}
		else
		{
			setTextIfNotEmpty(tvPayPrice,
					getResources().getString(R.string.txt_quotetion_ispay_content));
		}

		isTypeOne = quotationInfo.getType().equals("1") ? true : false;
		// The total uses the same conversion, so a total_price of 2345600 shows as "¥23456.00".
		setTextIfNotEmpty(totalPriceView,
				"¥" + AppUtils.fenToYuanTwoDecimal(quotationInfo.getTotal_price(), "0.00"));
		dismissLoadingDialog();
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		submitButton.setOnClickListener(new BaseClickListener(pageName, "QuotationSubmitOrder")
		{
			@Override
			public void handleClick(View view)
			{
				confirmSubmit();
			}
		});

		// Checking the box reveals the contract section; if delivery details came back earlier,
		// they are re-rendered from the saved fields instead of showing the empty prompt.
		pactSwitch.setOnCheckedChangeListener(new BaseCheckedChangeListener(pageName, "PactSwitch")
		{
			@Override
			public void handleCheckedChange(CompoundButton buttonView, boolean isChecked)
			{
				contractChecked = isChecked;
				if (isChecked)
				{
					needContractLayout.setVisibility(View.VISIBLE);
					if (hasDeliveryInfo)
					{
						deliveryInfoView.setVisibility(View.GONE);
						deliveryAddressLayout.setVisibility(View.VISIBLE);
						nameAndPhoneView.setText(deliveryName + "   " + deliveryPhone);
						deliveryAddressView.setText(deliveryProAndCity + deliveryDetailAddress);
					}
					else
					{
						deliveryInfoView.setVisibility(View.VISIBLE);
						deliveryAddressLayout.setVisibility(View.GONE);
					}
				}
				else
				{
					needContractLayout.setVisibility(View.GONE);
				}
			}
		});

		// Opens the delivery editor for a result, passing the current values so it opens
		// pre-filled; its answer is handled in onActivityResult.
		deliveryAddressContainer.setOnClickListener(new BaseClickListener(pageName,
				"editAddressInfo")
		{
			@Override
			public void handleClick(View v)
			{
				nextPageClassName = EditContractDeliveryActivity.class.getName();

				Bundle bundle = new Bundle();
				bundle.putBoolean("edit_delivery_info_need_back", true);
				bundle.putString("delivery_name", deliveryName);
				bundle.putString("delivery_phone", deliveryPhone);
				bundle.putString("delivery_pro_and_city", deliveryProAndCity);
				bundle.putString("delivery_detail_address", deliveryDetailAddress);
				PageNavigator.startActivity(QuotationConfirmationLibertyOrderActivity.this,
						EditContractDeliveryActivity.class, bundle, requestCodeEditAddress, false);
			}
		});

		findView(R.id.tv_see_mode).setOnClickListener(new BaseClickListener(pageName, "see_mode")
		{

			@Override
			public void handleClick(View v)
			{
				// Builds an HTML article pointing at the H5 host's /contract/index.html and opens
				// it in WebArticleDetailActivity without waiting for a result.
				ArticleDetail detail = new ArticleDetail(0, AppContext.getInstance().getHostConfig()
						.getH5Host()
						+ "/contract/index.html", "", ArticleDetail.TYPE_HTML, 0, 0, 0);
				Bundle bundle = new Bundle();
				bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getDetailKey(),
						detail);
				PageNavigator.startActivity(QuotationConfirmationLibertyOrderActivity.this,
						WebArticleDetailActivity.class, bundle, false);
			}
		});

		nameEdit.setOnClickListener(new BaseClickListener(pageName, "onclick_nameTextField")
		{

			@Override
			public void handleClick(View view)
			{

			}
		});

		phoneEdit.setOnClickListener(new BaseClickListener(pageName, "onclick_mobileTextFiled")
		{

			@Override
			public void handleClick(View view)
			{

			}
		});

		idCardEdit.setOnClickListener(new BaseClickListener(pageName, "onclick_codeNumberTextField")
		{

			@Override
			public void handleClick(View view)
			{

			}
		});

		locationView.setOnClickListener(new BaseClickListener(pageName,
				"onclick_locationTextField")
		{

			@Override
			public void handleClick(View view)
			{
				final AddressPickerDialog addressDialog = new AddressPickerDialog(
						QuotationConfirmationLibertyOrderActivity.this);
				addressDialog.setValues("栋", "单元", "层", "号");
				addressDialog.setIndices(1, 100);
				addressDialog.show();
				VdsAgent.showDialog((Dialog) addressDialog);
				addressDialog.setOnInfoSelectedListener(new AddressPickerDialog.OnInfoSelectedListener()
				{
					@Override
					public void onSelected(String building, String unit, String floor,
							String number)
					{
						// Picks made before showAddress has supplied addrInfo are discarded.
						if (addrInfo == null)
						{
							return;
						}
						// Appending "" turns a null part into the text "null", which the
						// replaceAll below strips from the displayed string.
						addrInfo.setBuilding(building + "");
						addrInfo.setUnit(unit + "");
						addrInfo.setFloor(floor + "");
						addrInfo.setNumber(number + "");
						DisplayUtils.setTextOrHide(locationView, addrInfo.toCommunityString()
								.replaceAll("null", ""));
					}
				});
			}
		});

		doorModelView.setOnClickListener(new BaseClickListener(pageName, "onclick_doorModelTextField")
		{

			@Override
			public void handleClick(View view)
			{
				final HouseTypePickerDialog houseTypeDialog = new HouseTypePickerDialog(
						QuotationConfirmationLibertyOrderActivity.this);
				houseTypeDialog.addItems("室", "厅", "厨", "卫");
				houseTypeDialog.show();
				houseTypeDialog.setOnSelectedListener(new AddressPickerDialog.OnInfoSelectedListener()
				{
					@Override
					public void onSelected(String room, String hall, String kitchen,
							String toilet)
					{
						if (addrInfo == null)
						{
							return;
						}
						// Each part is stored with its unit suffix, so picking 3 rooms stores
						// "3室"; the choice goes into addrInfo, which submitOrder later sends.
						addrInfo.setRoom(room + "室");
						addrInfo.setHall(hall + "厅");
						addrInfo.setKitchen(kitchen + "厨");
						addrInfo.setToilet(toilet + "卫");
						DisplayUtils.setTextOrHide(doorModelView, addrInfo.toHouseTypeString()
								.replaceAll("null", ""));
					}
				});
			}
		});
	}

	/**
	 * 提交订单
	 */
	private void submitOrderRequest(String orderId, String idCard, String customerName,
			String phones, String address, String tier, String room, String hall, String kitchen,
			String toilet, String foremanId, String building, String unit, String number,
			String floor)
	{
		// The API call takes foremanId last, after floor, while this method takes it before
		// building, so the arguments are reordered when forwarded.
		showLoadingDialog("请稍后，正在提交订单信息...");
		ApiManager.getInstance().submitQuotation(
				orderId, idCard, customerName, phones, address, tier, room, hall, kitchen, toilet,
				building, unit, number, floor, foremanId)
				.enqueue(new ApiCallback<BaseResponse<QuotationPayInfo>>()
		{
			@Override
			public void onSuccess(BaseResponse<QuotationPayInfo> response)
			{
				dismissLoadingDialog();
				// Kept in the field so that onSubmitSuccess can pass it on after the contract
				// submission.
				payInfo = response.getData();
				Logger.logError("订单信息提交" + payInfo.getNode_id());
				// With a contract, submitContract is called and payment continues from
				// onSubmitSuccess. Without one, a paid order finishes (isTypeOne only matters
				// inside finishOrderFlow) and an unpaid order goes to showPayInfo.
				if (contractChecked)
				{
					quotationPresenter.submitContract(true, QuotationConfirmationLibertyOrderActivity.this.orderId,
							deliveryName, deliveryPhone, deliveryProAndCity, deliveryDetailAddress);
				}
				else
				{
					if (isTypeOne && isPaid)
					{
						finishOrderFlow();
					}
					else if (!isPaid)
					{
						quotationPresenter.showPayInfo(true, payInfo);
					}
					else
					{
						finishOrderFlow();
					}
				}
			}

			@Override
			public void onFailure(int code, BaseResponse<QuotationPayInfo> response)
			{
				dismissLoadingDialog();
				showToastIfNotEmpty(response.getMsg());
			}

			@Override
			public void onError(Throwable error)
			{
				dismissLoadingDialog();
				showToastIfNotEmpty(error.getMessage());
			}
		});
	}

	/**
	 * Returns "" for empty input and for any string containing "null"; for example "3null" becomes
	 * "", while "3" is kept.
	 */
	private String filterNull(String str)
	{
		if (StringUtils3.isEmpty(str) || str.equals("null") || str.contains("null"))
		{
			return "";
		}
		return str;
	}

	/**
	 * Checks in order: required fields, then house details when decorate_type is "1", then the ID
	 * format, then the phone format. The first failure shows a toast and returns false.
	 */
	private boolean checkInput()
	{

		if (StringUtils3.isEmpty(customerName) || StringUtils3.isEmpty(phone)
				|| StringUtils3.isEmpty(idCard) || StringUtils3.isEmpty(housingName))
		{
			showToastIfNotEmpty("请确认您输入的信息是否完整");
			return false;
		}

		// addrInfo is non-null here because confirmSubmit returns early when it is missing.
		if (quotationInfo != null && "1".equals(quotationInfo.getDecorate_type())
				&& (StringUtils3.isEmpty(addrInfo.getBuilding())
						|| StringUtils3.isEmpty(addrInfo.getRoom())))
		{
			showToastIfNotEmpty("请确认您选择的房屋信息完整");
			return false;
		}
		// 验证身份证
		if (!AppUtils.isIdCardNumber(idCard))
		{
			showToastIfNotEmpty("请输入正确的身份证号");
			return false;
		}
		if (!AppUtils.isMobilePhone(phone))
		{
			showToastIfNotEmpty("请输入正确的手机号");
			return false;
		}

		return true;
	}

	@Override
	public void parseIntent(Intent intent)
	{
		super.parseIntent(intent);
		// Reads the serialized quotation and foreman, which may be absent, and the two order ids.
		if (intent != null && intent.getExtras() != null)
		{
			quotationInfo = (QuotationInfo) intent.getExtras().getSerializable("QUOTATION_INFO");
			foreman = (ForemanBean) intent.getExtras().getSerializable("foreman_info");
			orderId = intent.getExtras().getString("order_id");

			childOrderId = intent.getExtras().getString("child_order_id");
			childOrderId = StringUtils3.defaultIfEmpty(childOrderId, orderId);
		}
	}

	/**
	 * Leaves the view's previous text unchanged when the new text is empty.
	 */
	private void setTextIfNotEmpty(TextView view, String text)
	{
		if (StringUtils3.isEmpty(text))
		{
			return;
		}
		view.setText(text);
	}

	/**
	 * 设置首笔支付价格
	 */
	private void setPayPriceText(TextView textView, String strText)
	{
		if (StringUtils3.isEmpty(strText))
		{
			return;
		}
		String text1 = getResources().getString(R.string.txt_quotetion_pay_content1);
		String text2 = getResources().getString(R.string.txt_quotetion_pay_content2);
		SpannableString spannableString = new SpannableString(text1 + strText + text2);
		setSpanColor(spannableString, 12, R.color.color_333333, 0, text1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setSpanColor(spannableString, 12, R.color.color_ff5e5e, text1.length(), text1.length()
				+ strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setSpanColor(spannableString, 12, R.color.color_333333, text1.length() + strText.length(),
				spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}

	private void setSpanColor(SpannableString spannableString, int txtSize, int colorId,
			int startIndex, int endIndex, int flags)
	{
		// Passing true makes the size count in dip, so all three spans render at 12dip.
		spannableString.setSpan(new AbsoluteSizeSpan(txtSize, true), startIndex, endIndex, flags);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)),
				startIndex, endIndex, flags);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled editor leaves the earlier delivery details
		// untouched.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case requestCodeEditAddress:
				if (data != null)
				{
					// Saving the details here lets pactSwitch re-render them if the box is
					// unchecked and checked again.
					hasDeliveryInfo = true;
					deliveryName = data.getStringExtra("delivery_name");
					deliveryPhone = data.getStringExtra("delivery_phone");
					deliveryProAndCity = data.getStringExtra("delivery_pro_and_city");
					deliveryDetailAddress = data.getStringExtra("delivery_detail_address");
					deliveryInfoView.setVisibility(View.GONE);
					deliveryAddressLayout.setVisibility(View.VISIBLE);

					nameAndPhoneView.setText(deliveryName + "   " + deliveryPhone);
					deliveryAddressView.setText(deliveryProAndCity + deliveryDetailAddress);
					hideKeyboard();
				}
				break;
			}
		}
	}

	/**
	 * Needs addrInfo from showAddress and then captures the form text into fields. A failed
	 * validation or incomplete delivery info stops before the confirmation dialog; confirming runs
	 * submitOrder.
	 */
	private void confirmSubmit()
	{
		if (addrInfo != null)
		{
			housingName = StringUtils3.isEmpty(addrInfo.getHousing_name()) ? "" : addrInfo
					.getHousing_name();
		}
		else
		{
			showToastIfNotEmpty("无法获取地址信息，请您重新进入");
			return;
		}
		idCard = idCardEdit.getText();
		phone = phoneEdit.getText();
		customerName = nameEdit.getText();
		// 验证输入内容
		if (checkInput())
		{
			if (contractChecked)
			{
				if (StringUtils3.isEmpty(deliveryName) || StringUtils3.isEmpty(deliveryPhone)
						|| StringUtils3.isEmpty(deliveryProAndCity)
						|| StringUtils3.isEmpty(deliveryDetailAddress))
				{
					showToastIfNotEmpty("请将物流信息填写完整");
					// Broadcasts an order refresh but keeps this page open so the user can
					// complete the delivery info.
					refreshOrderDetail();
					return;
				}
			}

			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage("所填内容将会生成合同信息，请务必准确真实填写，否则会导致合同不生效！");
			dialog.setGravity(Gravity.CENTER);
			dialog.setPositiveButton("确认无误", new android.view.View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					dialog.dismiss();
					submitOrder();
				}
			});
			dialog.setNegativeButton("再次检查", new android.view.View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					dialog.dismiss();
				}
			});
			dialog.show();
			VdsAgent.showDialog((Dialog) dialog);
		}
	}

	/**
	 * Repeats the delivery check, then sends childOrderId and the filterNull-cleaned house parts;
	 * both branches send the same request, and an empty foreman id is sent when no foreman was
	 * passed.
	 */
	private void submitOrder()
	{
		if (contractChecked)
		{
			if (StringUtils3.isEmpty(deliveryName) || StringUtils3.isEmpty(deliveryPhone)
					|| StringUtils3.isEmpty(deliveryProAndCity)
					|| StringUtils3.isEmpty(deliveryDetailAddress))
			{
				showToastIfNotEmpty("请将物流信息填写完整");
				refreshOrderDetail();
			}
			else
			{
				submitOrderRequest(childOrderId, idCard, customerName, phone, housingName,
						filterNull(addrInfo.getTier()), filterNull(addrInfo.getRoom()),
						filterNull(addrInfo.getHall()), filterNull(addrInfo.getKitchen()),
						filterNull(addrInfo.getToilet()), foreman == null ? "" : foreman.foremanId,
						filterNull(addrInfo.getBuilding()), filterNull(addrInfo.getUnit()),
						filterNull(addrInfo.getNumber()), filterNull(addrInfo.getFloor()));
			}

		}
		else
		{
			submitOrderRequest(childOrderId, idCard, customerName, phone, housingName,
					filterNull(addrInfo.getTier()), filterNull(addrInfo.getRoom()),
					filterNull(addrInfo.getHall()), filterNull(addrInfo.getKitchen()),
					filterNull(addrInfo.getToilet()), foreman == null ? "" : foreman.foremanId,
					filterNull(addrInfo.getBuilding()), filterNull(addrInfo.getUnit()),
					filterNull(addrInfo.getNumber()), filterNull(addrInfo.getFloor()));
		}
	}

	/**
	 * Fills the phone row only when a mobile number is present, then stores addrInfo, which
	 * unlocks the pickers and confirmSubmit.
	 */
	@Override
	public void showAddress(boolean flag, QuotationAddrInfo addrInfo)
	{
		if (!StringUtils3.isEmpty(addrInfo.getMobile()))
		{
			phoneEdit.setEditText(addrInfo.getMobile());
		}
		this.addrInfo = addrInfo;
		DisplayUtils.setTextOrHide(locationView, addrInfo.toCommunityString().replaceAll("null", ""));

		// A non-empty decoration_range fixes the house type: the picker listener and its side
		// drawable are removed, so it cannot be edited.
		if (!StringUtils3.isEmpty(addrInfo.getDecoration_range()))
		{
			doorModelView.setText(addrInfo.getDecoration_range());
			doorModelView.setOnClickListener(null);
			doorModelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		else
		{
			DisplayUtils.setTextOrHide(doorModelView, addrInfo.toHouseTypeString().replaceAll(
					"null", ""));
		}
		DisplayUtils.setTextOrHide(addressView, addrInfo.toString().replaceAll("null", ""));

		dismissLoadingDialog();
	}

	/**
	 * Ignores strMsg, broadcasts the two order refresh actions and closes the page.
	 */
	@Override
	public void showSubmitError(boolean flag, String strMsg)
	{
		BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
		BroadcastHelper.sendBroadcast(this, "action_order_refresh");
		finish();
		dismissLoadingDialog();
	}

	@Override
	public void onSubmitSuccess(boolean flag)
	{
		// Relies on payInfo having been stored by submitOrderRequest before submitContract was
		// called.
		quotationPresenter.showPayInfo(true, payInfo);
	}

	@Override
	public void showQuotation(boolean flag, QuotationInfo quotationInfo)
	{
		this.quotationInfo = quotationInfo;
		fillQuotationInfo(this.quotationInfo);
	}

	@Override
	public void showError(boolean flag, String strMsg)
	{
		showToastIfNotEmpty(strMsg);
		dismissLoadingDialog();
	}

	@Override
	public void showPayInfo(boolean flag, QuotationPayInfo payInfo)
	{
		// Navigation happens only when both the finance id and the node id are present; otherwise
		// nothing happens and the page stays open.
		if ((payInfo != null)
				&& !StringUtils3.isEmpty(payInfo.getOrder_finance_id())
				&& !StringUtils3.isEmpty(payInfo.getNode_id()))
		{
			if (StringUtils3.isEmpty(payInfo.getNode_id()))
			{
				showToastIfNotEmpty("找不到施工节点");
			}
			else
			{
				// finishOrderFlow runs first, sending the refresh broadcasts and closing this page
				// and QuotationLibertyActivity; CommonPayActivity is then launched with the
				// finance id and orderId.
				nextPageClassName = CommonPayActivity.class.getName();
				finishOrderFlow();
				CommonPayActivity.launch(this, payInfo.getOrder_finance_id(), 0, orderId, null);
			}
		}

	}

	@Override
	public void showHonbao(HonbaoInfo info)
	{
		// Kept for finishOrderFlow; a non-empty url is also stored in HongbaoIsNext.
		honbaoInfo = info;
		if (!StringUtils3.isEmpty(info.getUrl()))
		{
			HongbaoIsNext.getInstance().setUrl(info.getUrl());
		}
		dismissLoadingDialog();
	}

	@Override
	public void setDialogMessageForPage(String msg)
	{
		// Used only to close the loading dialog; the message is ignored.
		dismissLoadingDialog();
	}

	/**
	 * 请求红包信息
	 */
	private void requestRedBag()
	{
		// Uses "0" as the user id when nobody is logged in, then asks for the entry keyed
		// "StartOrder_RedBag" for the current site.
		String userId = "0";
		if (ZxsqApplication.getInstance().getUser() != null)
		{
			userId = ZxsqApplication.getInstance().getUser().getUser_id();
		}
		else
		{
			userId = "0";
		}
		quotationPresenter.loadHonbao(userId,
				ZxsqApplication.getInstance().getSiteInfo().getSite_id(), "StartOrder_RedBag");
	}

	/**
	 * Always broadcasts a refresh and closes QuotationLibertyActivity. Only for a paid type "1"
	 * order with honbao info and a non-empty url does it clear the HongbaoIsNext url and open the
	 * web page. Any exception there is swallowed, and the page finishes either way.
	 */
	public void finishOrderFlow()
	{
		refreshOrderDetail();
		ActivityStack.getInstance().finishActivity(QuotationLibertyActivity.class);
		if (honbaoInfo != null && isTypeOne && isPaid)
		{
			try
			{
				String url = honbaoInfo.getUrl();
				if (!StringUtils3.isEmpty(url))
				{
					url = PageNavigator2.appendCommonParams(url);
					HongbaoIsNext.getInstance().setUrl(null);
					PageNavigator.openWebPage(this, url, "", "开工红包", "false", "true", "false", "", true);
				}
			}
			catch (Exception e)
			{
			}
		}
		finish();
	}

	/**
	 * Sends the same two refresh actions as showSubmitError, so other screens can reload the
	 * order.
	 */
	private void refreshOrderDetail()
	{
		BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
		BroadcastHelper.sendBroadcast(this, "action_order_refresh");
	}
}
