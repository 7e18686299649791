/*
 * Screen where the owner confirms a quotation, fills in name, ID number, phone, house location and
 * house type, can ask for a paper contract with a delivery address, and then submits the order.
 * parseIntent reads the quotation, foreman and order ids from the intent. initListener starts the
 * presenter loads, whose callbacks (showAddress, showQuotation, showHonbao) fill shared fields
 * such as addrInfo, isPaid and isTypeOne. Pressing submit runs showConfirmDialog, validateInput
 * and a confirm dialog, then submitAfterConfirm and submitQuotationOrder. The server reply then
 * leads to contract submission, to the payment screen through showPayInfo, or to finishOrderFlow,
 * which broadcasts refreshes and closes the flow.
 */
package com.cylerio.zxsq.rebuild.quotation;

import unnamed.InputFilterFactory;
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
import android.widget.ListView;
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

import unnamed.ActivityStack;
import unnamed.AddressPickerDialog;
import unnamed.ApiManager;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BaseCheckedChangeListener;
import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.DisplayUtils;
import unnamed.GlideUtils;
import unnamed.HouseTypePickerDialog;
import unnamed.ImageLoadOptions;
import unnamed.LoadingController;
import unnamed.Logger;
import unnamed.MessageDialog2;
import unnamed.OrderQuotationPresenter;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.QuotationCallback;
import unnamed.QuotationConfirmAdapter;
import unnamed.QuotationDetailCallback;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;

public class QuotationConfirmationOrderActivity extends BaseIdActivity implements QuotationCallback, QuotationDetailCallback {

    /**
     * Request code for EditContractDeliveryActivity; onActivityResult only reads delivery data
     * when the result carries this code.
     */
    public final int requestCodeEditAddress = 1;
    public final int requestCodeOther = 2;

    private TextView addressView;
    private OrderEditText phoneEditText;
    private OrderEditText nameEditText;
    private OrderEditText idCardEditText;

    /**
     * Foreman from the "foreman_info" extra; when null the foreman card is hidden and an empty
     * foreman id is submitted.
     */
    private ForemanBean foreman;
    private CircleImageView foremanAvatarView;
    private TextView foremanNameView;
    private TextView foremanTagView;
    private TextView foremanRankView;
    private QuotationConfirmAdapter quotationAdapter;
    private ListView quotationListView;
    private Button submitButton;
    /**
     * Parent order id; used for contract submission and for launching payment, while childOrderId
     * is used to load and submit the quotation.
     */
    private String orderId;
    private String childOrderId;
    private DataLoadingLayout loadingLayout;

    private OrderQuotationPresenter quotationPresenter;
    private QuotationInfo quotationInfo;

    private LinearLayout deliveryAddressLayout;
    private TextView deliveryAddressView;
    private TextView nameAndPhoneView;
    private RelativeLayout deliveryAddressContainer;
    private TextView deliveryInfoView;
    private LinearLayout needContractLayout;
    /**
     * Contract delivery fields are filled only from EditContractDeliveryActivity results;
     * hasDeliveryInfo turns true on the first such result and is never reset.
     */
    private String deliveryName;
    private String deliveryPhone;
    private String deliveryProAndCity;
    private String deliveryDetailAddress;
    private boolean hasDeliveryInfo;

    /**
     * Snapshot of the form taken in showConfirmDialog just before validation, so validateInput and
     * the submit call see the same values.
     */
    private String ownerName, mobile, housingName, idCardNumber;
    /**
     * Address and house data from showAddress; stays null until that load returns, and the pickers
     * and submit refuse to act while it is null.
     */
    private QuotationAddrInfo addrInfo;

    /**
     * Reply of the quotation submit, kept so onSubmitSuccess can move on to payment after the
     * contract request finishes.
     */
    private QuotationPayInfo payInfo;
    private HonbaoInfo honbaoInfo;
    /**
     * True when the quotation type is "1"; together with isPaid it decides in finishOrderFlow
     * whether the red packet page opens.
     */
    private boolean isTypeOne;
    private boolean isPaid;//是否已支付
    private boolean isPactChecked;//是否获取合同地址勾选中
    private CommonActionBar actionBar;
    private TextView locationView;
    private TextView houseTypeView;
    private TextView totalPriceView;
    private TextView payPriceView;
    private CheckBox pactCheckBox;
    private String activityNameGoto = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_quotation_confirmation_order;
    }

    /**
     * The toolbar back button goes through onBackPressed so it asks for the same confirmation as
     * the system back key.
     */
    @Override
    public void initView() {
        actionBar = findViewById(R.id.actionbar);
        actionBar.setActionBarTitle("确认订单");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {

            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Does not call super: the screen closes only when the user presses the positive button, and
     * the negative button just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        final MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setMessage("确认放弃提交吗？");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public void initData() {
        super.initData();
        foremanAvatarView = findView(R.id.img_foreman_header);
        foremanNameView = findView(R.id.txt_foreman_name);
        foremanTagView = findView(R.id.txt_foreman_tag);
        foremanRankView = findView(R.id.txt_foreman_tag1);
        nameEditText = (OrderEditText) findView(R.id.view_quotation_name);
        idCardEditText = (OrderEditText) findView(R.id.view_quotation_idcard);
        phoneEditText = (OrderEditText) findView(R.id.view_quotation_phone);
        addressView = findView(R.id.quotaion_confirmation_address);
        quotationListView = findView(R.id.quotaion_listview);
        // The adapter starts empty and is attached to the list only in showQuotationInfo, after
        // the quotation rows are added.
        quotationAdapter = new QuotationConfirmAdapter(this, null);
        totalPriceView = findView(R.id.tv_total_order_price);
        payPriceView = findView(R.id.tv_quotation_pay_price);
        submitButton = findView(R.id.btn_submit_order);
        pactCheckBox = findView(R.id.cb_quotation_pact_switch);
        loadingLayout = findViewById(R.id.dataLoadingLayout);
        needContractLayout = findViewById(R.id.ll_need_apply_for_contract);
        deliveryAddressContainer = findViewById(R.id.rl_delivery_address);
        deliveryAddressLayout = (LinearLayout) findViewById(R.id.ll_delivery_address);
        nameAndPhoneView = (TextView) findViewById(R.id.tv_name_and_phone);
        deliveryAddressView = (TextView) findViewById(R.id.tv_delivery_address);
        deliveryInfoView = (TextView) findViewById(R.id.tv_delivery_info);
        locationView = (TextView) findViewById(R.id.quotaion_adapter_location);
        houseTypeView = (TextView) findViewById(R.id.quotaion_adapter_doorModel);
        locationView.setText("");
        houseTypeView.setText("");
        nameEditText.setEditTitle("业主姓名");
        nameEditText.setEditHint("请填写您的姓名");
        idCardEditText.setEditTitle("身份证号码");
        idCardEditText.setEditHint("请填写您的身份证号码");
        // ID number input is limited to 18 characters, and the key set below allows only digits
        // and x or X.
        idCardEditText.addFilter(InputFilterFactory.idCardFilter(), 18);
        idCardEditText.setNumberKeys(InputType.TYPE_CLASS_TEXT, new char[]{'1', '2', '3', '4',
                '5', '6', '7', '8', '9', '0', 'x', 'X'});
        phoneEditText.setEditTitle("手机号");
        phoneEditText.setEditHint("");
        phoneEditText.setEditType(InputType.TYPE_CLASS_PHONE);
        // Phone input is limited to 11 characters using a phone keypad.
        phoneEditText.addFilter(InputFilterFactory.phoneFilter(this), 11);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initListener() {
        super.initListener();
        // The controller always reports that data exists and ignores loading changes; the visible
        // progress is the loading dialog shown below, which the presenter callbacks dismiss.
        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean isStart) {
            }

            @Override
            public boolean hasData() {
                return true;
            }
        };
        showLoadingDialog("玩命加载中...");
        quotationPresenter = new OrderQuotationPresenter(pageName, loadingController, this);
        // childOrderId must already be set by parseIntent, and the presenter must exist before
        // requestRedBag, which calls it.
        quotationPresenter.loadAddress(true, childOrderId);
        requestRedBag();
        // A quotation passed in the intent is shown at once; otherwise it is loaded and arrives
        // through showQuotation.
        if (quotationInfo == null) {
            quotationPresenter.loadQuotation(true, childOrderId);
        } else {
            showQuotationInfo(quotationInfo);
        }
    }

    /**
     * Fills the name and ID fields, the foreman card and the price rows from the quotation. Rows
     * are only added and never cleared, so each call adds another set.
     */
    private void showQuotationInfo(QuotationInfo quotationInfo) {
        if (quotationInfo == null)
            return;
        QuotationInfo info = quotationInfo;
        nameEditText.setEditText(StringUtils3.defaultIfEmpty(info.getUser_name(), ""));
        idCardEditText.setEditText(StringUtils3.defaultIfEmpty(info.getCate_id(), ""));
        if (quotationInfo != null) {
            // Intention quotations never show the foreman card; otherwise it shows only when a
            // foreman came with the intent.
            if (quotationInfo.getIs_intention()) {
                findViewById(R.id.layout_foreman_view).setVisibility(View.GONE);
            } else {
                if (foreman != null) {
                    findViewById(R.id.layout_foreman_view).setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(foremanAvatarView, this, foreman.avatarImg, ImageLoadOptions.Companion.getHeaderOptions());
                    foremanNameView.setText(foreman.realName);
                    foremanTagView.setText("已认证");
                    if (!StringUtils3.isEmpty(foreman.rankLevel)) {
                        // Only rank level "1" shows the star label; any other or empty level hides
                        // it.
                        if (foreman.rankLevel.equals("1")) {
                            foremanRankView.setText("明星工长");
                            foremanRankView.setVisibility(View.VISIBLE);
                        } else {
                            foremanRankView.setVisibility(View.GONE);
                        }
                    } else {
                        foremanRankView.setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.layout_foreman_view).setVisibility(View.GONE);
                }
            }
        }
        // An empty decorate type counts as "1". Type "1" adds the standard row (type 0) and a
        // non-zero upgrade row (type 1); other types add only a non-zero upgrade row (type 3). For
        // example, type "2" with upgrade count "0" adds no upgrade row.
        if (StringUtils3.defaultIfEmpty(info.getDecorate_type(), "1").equals("1")) {
            if (info.getStandard() != null) {
                info.getStandard().setType(0);
                quotationAdapter.addItem(info.getStandard(), false);
            }
            // Errors while adding the upgrade row are printed and ignored, so the rest of the
            // screen still fills.
            try {
                if (info.getUpgrade() != null && !StringUtils3.defaultIfEmpty(info.getUpgrade().getCount(), "0").equals("0")) {
                    info.getUpgrade().setType(1);
                    quotationAdapter.addItem(info.getUpgrade(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (info.getUpgrade() != null && !StringUtils3.defaultIfEmpty(info.getUpgrade().getCount(), "0").equals("0")) {
                info.getUpgrade().setType(3);
                quotationAdapter.addItem(info.getUpgrade(), false);
            }
        }
        // The platform price row (type 2) is added only when its amount is present and not "0".
        if (info.getPlatform_price() != null && !StringUtils3.defaultIfEmpty(info.getPlatform_price().getAmount(), "0").equals("0")) {
            info.getPlatform_price().setType(2);
            quotationAdapter.addItem(info.getPlatform_price(), false);
        }
        // Only is_pay "1" counts as paid. Unpaid orders show the finance amount in the styled
        // price text; paid orders show a fixed "already paid" string instead.
        isPaid = info.getIs_pay().equals("1");
        if (!isPaid) {
            setStyledPriceText(payPriceView, AppUtils.fenToYuanTwoDecimal(info.getFinance_amount(),
                    "0.00") + "元");
        } else {
            setTextIfNotEmpty(payPriceView, getResources().getString(R.string.txt_quotetion_ispay_content));
        }
        isTypeOne = info.getType().equals("1");
        quotationListView.setAdapter(quotationAdapter);
        // The total is formatted by fenToYuanTwoDecimal with "0.00" as the fallback and shown with
        // a yuan sign.
        setTextIfNotEmpty(totalPriceView, "¥" + AppUtils.fenToYuanTwoDecimal(info.getTotal_price(), "0.00"));
        dismissLoadingDialog();
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // Submit only opens the confirmation path; validation and the network call happen in
        // showConfirmDialog and later steps.
        submitButton.setOnClickListener(new BaseClickListener(pageName, "QuotationSubmitOrder") {
            @Override
            public void handleClick(View v) {
                showConfirmDialog();
            }
        });
        pactCheckBox.setOnCheckedChangeListener(new BaseCheckedChangeListener(pageName, "PactSwitch") {


            @Override
            public void handleCheckedChange(CompoundButton buttonView, boolean isChecked) {
                // The flag is kept so submission knows whether to check delivery fields and send
                // the contract request.
                isPactChecked = isChecked;
                if (isChecked) {
                    needContractLayout.setVisibility(View.VISIBLE);
                    // Shows the saved delivery name, phone and address when one exists, or else
                    // the prompt view that asks the user to fill one in.
                    if (hasDeliveryInfo) {
                        deliveryInfoView.setVisibility(View.GONE);
                        deliveryAddressLayout.setVisibility(View.VISIBLE);
                        nameAndPhoneView.setText(deliveryName + "   " + deliveryPhone);
                        deliveryAddressView.setText(deliveryProAndCity + deliveryDetailAddress);
                    } else {
                        deliveryInfoView.setVisibility(View.VISIBLE);
                        deliveryAddressLayout.setVisibility(View.GONE);
                    }
                } else {
                    needContractLayout.setVisibility(View.GONE);
                }
            }
        });

        deliveryAddressContainer.setOnClickListener(new BaseClickListener(pageName, "editAddressInfo") {
            @Override
            public void handleClick(View v) {
                // Opens the delivery editor filled with the current values; its reply returns
                // through onActivityResult with requestCodeEditAddress.
                activityNameGoto = EditContractDeliveryActivity.class.getName();
                Bundle bundle = new Bundle();
                bundle.putBoolean("edit_delivery_info_need_back", true);
                bundle.putString("delivery_name", deliveryName);
                bundle.putString("delivery_phone", deliveryPhone);
                bundle.putString("delivery_pro_and_city", deliveryProAndCity);
                bundle.putString("delivery_detail_address", deliveryDetailAddress);
                PageNavigator.startActivity(QuotationConfirmationOrderActivity.this, EditContractDeliveryActivity.class, bundle, requestCodeEditAddress, false);
            }
        });
        findView(R.id.tv_see_mode).setOnClickListener(new BaseClickListener(pageName, "see_mode") {
            @Override
            public void handleClick(View v) {
                // Opens the contract sample page served from the configured H5 host.
                ArticleDetail articleDetail = new ArticleDetail(0, AppContext.getInstance().getHostConfig().getH5Host() + "/contract/index.html", "", ArticleDetail.TYPE_HTML, 0, 0, 0);
                Bundle bundle = new Bundle();
                bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), articleDetail);
                PageNavigator.startActivity(QuotationConfirmationOrderActivity.this, WebArticleDetailActivity.class, bundle, false);
            }
        });
        nameEditText.setOnClickListener(new BaseClickListener(pageName, "onclick_nameTextField") {
            @Override
            public void handleClick(View v) {

            }
        });
        phoneEditText.setOnClickListener(new BaseClickListener(pageName, "onclick_mobileTextFiled") {
            @Override
            public void handleClick(View v) {

            }
        });
        idCardEditText.setOnClickListener(new BaseClickListener(pageName, "onclick_codeNumberTextField") {
            @Override
            public void handleClick(View v) {

            }
        });
        locationView.setOnClickListener(new BaseClickListener(pageName, "onclick_locationTextField") {
            @Override
            public void handleClick(View v) {
                // The picker offers building, unit, floor and number, with indices from 1 to 100.
                AddressPickerDialog addressDialog = new AddressPickerDialog(QuotationConfirmationOrderActivity.this);
                addressDialog.setValues("栋", "单元", "层", "号");
                addressDialog.setIndices(1, 100);
                addressDialog.show();
                VdsAgent.showDialog((Dialog) addressDialog);
                addressDialog.setOnInfoSelectedListener(new AddressPickerDialog.OnInfoSelectedListener() {
                    @Override
                    public void onSelected(String building, String unit, String floor, String number) {
                        if (addrInfo == null) {
                            showToastIfNotEmpty("无法获取地址信息，请您重新进入");
                            return;
                        }
                        // Concatenating with "" turns a null pick into the text "null", which is
                        // stripped from the display here and turned into "" by nonNullOrEmpty on
                        // submit.
                        addrInfo.setBuilding("" + building);
                        addrInfo.setUnit("" + unit);
                        addrInfo.setFloor("" + floor);
                        addrInfo.setNumber("" + number);
                        DisplayUtils.setTextOrHide(locationView, addrInfo.toCommunityString().replaceAll("null", ""));
                    }
                });
            }
        });

        houseTypeView.setOnClickListener(new BaseClickListener(pageName, "onclick_doorModelTextField") {
            @Override
            public void handleClick(View v) {
                // The picker offers room, hall, kitchen and toilet counts. showAddress removes
                // this listener when the server already fixed a decoration range.
                HouseTypePickerDialog houseTypeDialog = new HouseTypePickerDialog(QuotationConfirmationOrderActivity.this);
                houseTypeDialog.addItems("室", "厅", "厨", "卫");
                houseTypeDialog.show();
                houseTypeDialog.setOnSelectedListener(new AddressPickerDialog.OnInfoSelectedListener() {
                    @Override
                    public void onSelected(String room, String hall, String kitchen, String toilet) {
                        if (addrInfo == null) {
                            showToastIfNotEmpty("无法获取地址信息，请您重新进入");
                            return;
                        }
                        // Each count is stored with its unit character, so a room pick of "3" is
                        // stored as "3室".
                        addrInfo.setRoom("" + room + "室");
                        addrInfo.setHall("" + hall + "厅");
                        addrInfo.setKitchen("" + kitchen + "厨");
                        addrInfo.setToilet("" + toilet + "卫");
                        DisplayUtils.setTextOrHide(houseTypeView, addrInfo.toHouseTypeString().replaceAll("null", ""));
                    }
                });
            }
        });

    }

    /**
     * Shows a loading dialog and sends the form. The API takes foremanID last, and the address
     * parts in the order building, unit, number, floor.
     */
    private void submitQuotationOrder(String childOrderId, String card, String ownerName,
                                      String mobile, String housingName, String tier, String room,
                                      String hall, String kitchen, String toilet, String foremanID,
                                      String address_bulding, String address_units,
                                      String address_number, String address_unitsfloor) {
        showLoadingDialog("请稍后，正在提交订单信息...");
        ApiManager.getInstance().submitQuotation(childOrderId, card, ownerName, mobile, housingName,
                tier, room, hall, kitchen, toilet, address_bulding, address_units, address_number,
                address_unitsfloor, foremanID)
                .enqueue(new ResponseCallback<BaseResponse<QuotationPayInfo>>() {
                    @Override
                    public void onFailure(int code, BaseResponse<QuotationPayInfo> response) {
                        dismissLoadingDialog();
                        showToastIfNotEmpty(response.getMsg());
                    }

                    @Override
                    public void onSuccess(BaseResponse<QuotationPayInfo> response) {
                        dismissLoadingDialog();
                        // If a contract was requested, the contract call goes next and its success
                        // continues in onSubmitSuccess. Otherwise both paid branches end in
                        // finishOrderFlow, and only an unpaid order goes on to payment.
                        payInfo = response.getData();
                        Logger.logError("订单信息提交" + payInfo.getNode_id());
                        if (isPactChecked) {

                            // The contract is attached to orderId, not to childOrderId.
                            quotationPresenter.submitContract(true, orderId, deliveryName, deliveryPhone, deliveryProAndCity, deliveryDetailAddress);
                        } else {
                            if (isTypeOne && isPaid) {
                                finishOrderFlow();
                            } else if (!isPaid) {
                                quotationPresenter.showPayInfo(true, payInfo);
                            } else {
                                finishOrderFlow();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoadingDialog();
                        showToastIfNotEmpty(throwable.getMessage());
                    }
                });
    }

    /**
     * Returns "" for an empty value or any value that contains the text "null", such as "5null";
     * any other value comes back unchanged.
     */
    private String nonNullOrEmpty(String null_value) {
        String strValue;
        if (StringUtils3.isEmpty(null_value) || null_value.equals("null") || null_value.contains("null")) {
            strValue = "";
        } else {
            strValue = null_value;
        }
        return strValue;
    }


    /**
     * Checks run in order and stop at the first failure with a toast: all four fields filled,
     * building and room chosen for decorate type "1", ID number format, then mobile format.
     * addrInfo is non-null here because showConfirmDialog checks it first.
     */
    private boolean validateInput() {
        if (StringUtils3.isEmpty(ownerName)||
                StringUtils3.isEmpty(mobile)||
                StringUtils3.isEmpty(idCardNumber)||
                StringUtils3.isEmpty(housingName)){
            showToastIfNotEmpty("请确认您输入的信息是否完整");
            return false;
        }

        if (quotationInfo!=null&&"1".equals(quotationInfo.getDecorate_type())&&(StringUtils3.isEmpty(addrInfo.getBuilding())||StringUtils3.isEmpty(addrInfo.getRoom()))){
            showToastIfNotEmpty("请确认您选择的房屋信息完整");
            return false;
        }
        if (!AppUtils.isIdCardNumber(idCardNumber)) {
            showToastIfNotEmpty("请输入正确的身份证号");
            return false;
        }
        if (!AppUtils.isMobilePhone(mobile)) {
            showToastIfNotEmpty("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Reads the quotation, foreman, order id and child order id extras; nothing is set when the
     * intent or its extras are missing.
     */
    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            quotationInfo = (QuotationInfo) intent.getExtras().getSerializable("QUOTATION_INFO");
            foreman = (ForemanBean) intent.getExtras().getSerializable("foreman_info");
            orderId = intent.getExtras().getString("order_id");
            childOrderId = intent.getExtras().getString("child_order_id");
            //当子单ID不存在时，传递订单ID
            childOrderId = StringUtils3.defaultIfEmpty(childOrderId, orderId);
        }
    }

    //当字符串为空时不执行设置文字操作
    private void setTextIfNotEmpty(TextView view, String content) {
        if (StringUtils3.isEmpty(content)) {
            return;
        }
        view.setText(content);
    }

    //    设置文字的富文本效果
    private void setStyledPriceText(TextView priceView, String formatPrice) {
        // The string is prefix resource, price and suffix resource, each at 12 dp. The price is
        // red and the rest dark grey. With a 4-character prefix and price "88.00元", the red span
        // covers 4 to 10.
        if (StringUtils3.isEmpty(formatPrice)) {
            return;
        }
        String partOne = getResources().getString(R.string.txt_quotetion_pay_content1);
        String partThree = getResources().getString(R.string.txt_quotetion_pay_content2);
        SpannableString spannableString = new SpannableString(partOne + formatPrice + partThree);
        applySpanStyle(spannableString, 12, R.color.color_333333, 0, partOne.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        applySpanStyle(spannableString, 12, R.color.color_ff5e5e, partOne.length(), partOne.length() +
                formatPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        applySpanStyle(spannableString, 12, R.color.color_333333,  partOne.length() + formatPrice.length(), spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(spannableString);
    }

    //    使用富文本能力
    private void applySpanStyle(SpannableString ss, int size, int colorId, int start, int end, int span) {
        // Passing true makes the size in dp; size and color cover the same range.
        ss.setSpan(new AbsoluteSizeSpan(size, true), start, end, span);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), start, end, span);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and other request codes. A delivery result replaces all four
        // fields and shows the delivery block, so later checkbox toggles show this address.
        if (resultCode == RESULT_OK && requestCode == requestCodeEditAddress) {
            if (data != null) {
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
        }
    }


    /**
     * Reads the form into the snapshot fields, validates it, and when a contract is requested
     * checks that all four delivery fields are filled. Only then does it ask for confirmation
     * before submitting.
     */
    private void showConfirmDialog() {
        if (addrInfo == null) {
            showToastIfNotEmpty("无法获取地址信息，请您重新进入");
            return;
        }
        housingName = StringUtils3.isEmpty(addrInfo.getHousing_name())?"":addrInfo.getHousing_name();
        idCardNumber = idCardEditText.getText();
        mobile = phoneEditText.getText();
        ownerName = nameEditText.getText();
        if (validateInput()) {
            if (isPactChecked && (StringUtils3.isEmpty(deliveryName) || StringUtils3.isEmpty(deliveryPhone) || StringUtils3.isEmpty(deliveryProAndCity) || StringUtils3.isEmpty(deliveryDetailAddress))) {
                showToastIfNotEmpty("请将物流信息填写完整");
                // The missing delivery case also broadcasts the order refresh and keeps the screen
                // open.
                refreshOrderDetail();
            } else {
                final MessageDialog2 dialog = new MessageDialog2(this);
                dialog.setMessage("所填内容将会生成合同信息，请务必准确真实填写，否则会导致合同不生效！");
                dialog.setMessageGravity(Gravity.CENTER);
                dialog.setPositiveButton("确认无误", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        dialog.dismiss();
                        submitAfterConfirm();
                    }
                });
                dialog.setNegativeButton("再次检查", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
            }


        }
    }

    /**
     * Checks the delivery fields again when a contract is requested. Both paths send the same
     * data, with every address part passed through nonNullOrEmpty.
     */
    private void submitAfterConfirm() {
        if (isPactChecked) {
            if (StringUtils3.isEmpty(deliveryName) || StringUtils3.isEmpty(deliveryPhone) || StringUtils3.isEmpty(deliveryProAndCity) || StringUtils3.isEmpty(deliveryDetailAddress)) {
                showToastIfNotEmpty("请将物流信息填写完整");
                refreshOrderDetail();
            } else {
                submitQuotationOrder(childOrderId, idCardNumber, ownerName, mobile,
                        housingName, nonNullOrEmpty(addrInfo.getTier()),
                        nonNullOrEmpty(addrInfo.getRoom()), nonNullOrEmpty(addrInfo.getHall()),
                        nonNullOrEmpty(addrInfo.getKitchen()), nonNullOrEmpty(addrInfo.getToilet()),
                        foreman == null ? "" : foreman.foremanId, nonNullOrEmpty(addrInfo.getBuilding()),
                        nonNullOrEmpty(addrInfo.getUnit()), nonNullOrEmpty(addrInfo.getNumber()),
                        nonNullOrEmpty(addrInfo.getFloor()));
            }
        } else {
            submitQuotationOrder(childOrderId, idCardNumber, ownerName, mobile,
                    housingName, nonNullOrEmpty(addrInfo.getTier()),
                    nonNullOrEmpty(addrInfo.getRoom()), nonNullOrEmpty(addrInfo.getHall()),
                    nonNullOrEmpty(addrInfo.getKitchen()), nonNullOrEmpty(addrInfo.getToilet()),
                    foreman == null ? "" : foreman.foremanId, nonNullOrEmpty(addrInfo.getBuilding()),
                    nonNullOrEmpty(addrInfo.getUnit()), nonNullOrEmpty(addrInfo.getNumber()),
                    nonNullOrEmpty(addrInfo.getFloor()));
        }
    }

    /**
     * Presenter callback. It prefills the phone only when the server sent one, stores addrInfo for
     * the pickers and the submit, and fills the location and address texts with any "null" text
     * removed.
     */
    @Override
    public void showAddress(boolean isAllowNotify, QuotationAddrInfo addressInfo) {
        if (!StringUtils3.isEmpty(addressInfo.getMobile())) {
            phoneEditText.setEditText(addressInfo.getMobile());
        }
        addrInfo = addressInfo;
        DisplayUtils.setTextOrHide(locationView, addrInfo.toCommunityString().replaceAll("null", ""));
        // A server-fixed decoration range is shown as is, and its picker and side icons are
        // removed so it cannot be edited.
        if (!StringUtils3.isEmpty(addressInfo.getDecoration_range())) {
            houseTypeView.setText(addressInfo.getDecoration_range());
            houseTypeView.setOnClickListener(null);
            houseTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            DisplayUtils.setTextOrHide(houseTypeView,addrInfo.toHouseTypeString().replaceAll("null", ""));
        }
        DisplayUtils.setTextOrHide(addressView,addrInfo.toString().replaceAll("null", ""));
        dismissLoadingDialog();
    }

    /**
     * The result text is ignored. Order screens are told to refresh and this screen closes.
     */
    @Override
    public void showSubmitError(boolean isAllowNotify, String result) {
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        BroadcastHelper.sendBroadcast(this, "action_order_refresh");
        finish();
        dismissLoadingDialog();
    }

    @Override
    public void onSubmitSuccess(boolean isAllowNotify) {
        quotationPresenter.showPayInfo(true, payInfo);
    }

    @Override
    public void showQuotation(boolean isAllowNotify, QuotationInfo quotationInfo) {
        this.quotationInfo = quotationInfo;
        showQuotationInfo(this.quotationInfo);
    }

    @Override
    public void showError(boolean isAllowNotify, String error) {
        showToastIfNotEmpty(error);
        dismissLoadingDialog();
    }

    /**
     * Returns without a message when the finance id or node id is missing. Otherwise it closes the
     * order flow and then launches payment; finish only schedules teardown, so starting the next
     * screen still works.
     */
    @Override
    public void showPayInfo(boolean isAllowNotify, QuotationPayInfo payInfo) {
        if (payInfo == null || StringUtils3.isEmpty(payInfo.getOrder_finance_id()) || StringUtils3.isEmpty(payInfo.getNode_id())) {
            return;
        }
        if (StringUtils3.isEmpty(payInfo.getNode_id())) {
            showToastIfNotEmpty("找不到施工节点");
            return;
        }
        activityNameGoto = CommonPayActivity.class.getName();
        finishOrderFlow();
        //参数 财务ID 订单
        CommonPayActivity.launch(this, payInfo.getOrder_finance_id(), 0, orderId, null);
    }

    @Override
    public void showHonbao(HonbaoInfo honbaoInfo) {
        this.honbaoInfo = honbaoInfo;
        if (!StringUtils3.isEmpty(honbaoInfo.getUrl())) {
            HongbaoIsNext.getInstance().setUrl(honbaoInfo.getUrl());
        }
        dismissLoadingDialog();
    }

    @Override
    public void setDialogMessageForPage(String message) {
        dismissLoadingDialog();
    }


    private void requestRedBag() {
        // Uses user id "0" when no user is logged in and asks for the "StartOrder_RedBag" red
        // packet of the current site.
        String userId = ZxsqApplication.getInstance().getUser() != null ? ZxsqApplication.getInstance().getUser().getUser_id() : "0";
        String siteId = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
        quotationPresenter.loadHonbao(userId, siteId, "StartOrder_RedBag");
    }

    /**
     * Broadcasts the order refresh and closes QuotationActivity. When a red packet was loaded and
     * the order is type "1" and paid, it opens the red packet page with the common parameters.
     * Errors in that step are swallowed so the screen still closes.
     */
    public void finishOrderFlow() {
        refreshOrderDetail();
        ActivityStack.getInstance().finishActivity(QuotationActivity.class);
        String url = null;
        if(honbaoInfo != null
                && isTypeOne
                && isPaid) {
            try {
                url = honbaoInfo.getUrl();
                if(!StringUtils3.isEmpty(url)) {
                    url = PageNavigator2.appendCommonParams(url);
                    HongbaoIsNext.getInstance().setUrl(null);
                    PageNavigator.openWebPage(this, url, "", "开工红包", "false", "true", "false", "", true);
                }
            } catch (Exception exception) {
            }
        }
        finish();
    }

    private void refreshOrderDetail() {
        // Sends both refresh actions so the order detail and order list screens reload.
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        BroadcastHelper.sendBroadcast(this, "action_order_refresh");
    }
}
