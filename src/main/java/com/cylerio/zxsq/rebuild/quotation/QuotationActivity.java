/*
 * Shows a foreman's construction quotation for an order and lets the user accept it, call the
 * foreman, open package detail pages, and view tips and red packet dialogs. parseIntent reads the
 * order IDs, initData binds the views, initListener starts the load through
 * QuotationDetailPresenter, and initWidget wires the click handlers. The presenter answers through
 * showQuotation or showError. showQuotation stores the result in the quotation field, which later
 * handlers read, fills the package list adapter, and renders the warning, price summary, coupon
 * and price sections. A failed or empty load shows an error with a retry button that reloads the
 * same child order.
 */
package com.cylerio.zxsq.rebuild.quotation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.pay.QuotationAdapterItemInfo;
import com.cylerio.api.bean.pay.QuotationInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.RoundImageView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.PayTipsDialog;
import unnamed.RedPacketDialog;
import unnamed.PlatformFeeAdapter;
import unnamed.QuotationDetailPresenter;
import unnamed.QuotationDetailCallback;
import unnamed.EventReporter;
import unnamed.StringUtils3;
import unnamed.ViewStyleUtils;

/**
 * <b>功能描述：</b>报价信息页面<br />
 * <b>注意事项：</b>无<br />
 */
public class QuotationActivity extends BaseIdActivity implements QuotationDetailCallback {

    /**
     * Created in initListener and reused by both retry buttons to request the same child order
     * again.
     */
    private QuotationDetailPresenter presenter;
    private CommonActionBar actionBar;
    private TextView warningText, orientationText;

    private DataLoadingLayout loadingLayout;
    private RoundImageView avatarImage;
    private TextView foremanNameText;
    private View foremanView;
    private ImageView contactImage;
    private TextView priceSummaryText;
    private Button acceptButton;
    private ListView listView;
    /**
     * Created empty in initData; showQuotation adds the standard, upgrade and platform fee items
     * and only then attaches it to listView.
     */
    private PlatformFeeAdapter adapter;
    private String orderId;
    /**
     * Falls back to orderId in parseIntent, and is the ID used for loading, the package detail
     * URLs, calling the foreman and the confirmation page.
     */
    private String childOrderId;
    /**
     * Set by showQuotation to the foreman's mobile, or to an empty string when the server sends
     * none.
     */
    private String foremanMobile;
    private View couponLayout;
    private View priceLayout;
    private TextView couponAmountText, couponCountText;
    private TextView couponTipsText;
    private TextView marketPriceText, savedPriceText, totalPriceText;
    private final int pageLimit = 1000;
    /**
     * Null until showQuotation receives a non-null result; the click handlers and dialogs read it
     * afterwards.
     */
    private QuotationInfo quotation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle("报价信息");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        warningText = (TextView) findView(R.id.tv_pay_tips);
        avatarImage = (RoundImageView) findView(R.id.iv_foreman_avatar);
        foremanNameText = (TextView) findView(R.id.tv_foreman_info);
        foremanView = findView(R.id.quotation_foreman_view);
        contactImage = (ImageView) findView(R.id.iv_contact);
        priceSummaryText = (TextView) findView(R.id.quotation_price_summary);
        listView = (ListView) findView(R.id.quotaion_listview);
        acceptButton = (Button) findView(R.id.button_accept_quotation);
        orientationText = (TextView) findView(R.id.tv_order_position);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
        adapter = new PlatformFeeAdapter(QuotationActivity.this, null);

        couponLayout = findView(R.id.foreman_redpacket_rl);
        couponAmountText = (TextView) findView(R.id.foreman_redpacket_tv);
        couponTipsText = (TextView) findView(R.id.tv_coupon_tips);
        couponCountText = (TextView) findView(R.id.foreman_redpacket_count_tv);

        priceLayout = findView(R.id.rl_price);
        marketPriceText = (TextView) findView(R.id.quotation_market_price);
        savedPriceText = (TextView) findView(R.id.tv_the_difference);
        totalPriceText = (TextView) findView(R.id.tv_top_total_price);
    }

    @Override
    public void initListener() {
        // The activity drives loadingLayout itself, so this controller reports that data is always
        // present and ignores loading changes.
        LoadingController controller = new LoadingController(loadingLayout) {

            @Override
            public void onLoadingChanged(boolean show) {
            }

            @Override
            public boolean hasData() {
                return true;
            }
        };
        // Hidden again by showQuotation on success; the error paths replace it with a message and
        // a retry button.
        loadingLayout.showLoading();
        presenter = new QuotationDetailPresenter(pageName, controller, QuotationActivity.this);
        // Needs parseIntent to have set childOrderId and initData to have bound loadingLayout,
        // because both are used here.
        presenter.loadQuotationDetail(true, childOrderId);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quotation;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Without extras both IDs stay null, and the load is requested with a null child order ID.
        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getString("order_id");
            childOrderId = intent.getExtras().getString("child_order_id");

            // 判断子订单ID，没有取订单ID
            childOrderId = StringUtils3.valueOrDefault(childOrderId, orderId);
        }
    }

    @Override
    public void initWidget() {
        acceptButton.setOnClickListener(new BaseClickListener(pageName, "AcceptQuotation") {
            @Override
            public void handleClick(View v) {
                // 接受报价跳转确认下单页面
                Bundle b = new Bundle();
                // The confirmation page receives the loaded quotation under "QUOTATION_INFO",
                // together with both order IDs.
                b.putSerializable("QUOTATION_INFO", quotation);
                b.putString("order_id", orderId);
                b.putString("child_order_id", childOrderId);
                PageNavigator.startActivity(QuotationActivity.this, QuotationConfirmationOrderActivity.class, b, false);
            }
        });
        foremanView.setOnClickListener(new BaseClickListener(pageName, "lookForemanDetail") {
            @Override
            public void handleClick(View v) {
            }
        });
        contactImage.setOnClickListener(new BaseClickListener(pageName, "contactForeman") {
            @Override
            public void handleClick(View v) {
                // Both values are set only by showQuotation, so a tap before the data arrives does
                // nothing.
                if (foremanMobile != null && quotation != null) {
                    PageNavigator.callForeman(QuotationActivity.this, foremanMobile, childOrderId, quotation.getRole());
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                QuotationAdapterItemInfo info = (QuotationAdapterItemInfo) parent.getAdapter().getItem(position);
                if (info == null) {
                    return;
                }

                // The type is the one showQuotation assigned: 0 standard package, 1 or 3 upgrade
                // package, 2 platform fee. The switch has no case for 2, so a tap on the platform
                // fee row does nothing.
                switch (info.getType()) {
                    case 0:
                        //标准包查看详情
                        EventReporter.getInstance().reportEvent(pageName, "standardDetail");
                        // quotation is non-null here because listView gets its adapter only inside
                        // showQuotation, after quotation has been set.
                        openStandardBag(quotation);
                        break;
                    case 1:
                    case 3:
                        //升级包查看详情
                        EventReporter.getInstance().reportEvent(pageName, "upgradeDetail");
                        openUpgradeBag(quotation);
                        break;
                }
            }
        });
        warningText.setOnClickListener(new BaseClickListener(pageName, "quotationWarning") {
            @Override
            public void handleClick(View v) {
                showTipsDialog();
            }
        });
        findView(R.id.foreman_redpacket_rl).setOnClickListener(new BaseClickListener(pageName, "popRedPacket") {

            @Override
            public void handleClick(View v) {
                // Without coupons there is nothing to show, so no dialog is created.
                if (quotation == null || quotation.getForeman_coupon_list() == null || quotation.getForeman_coupon_list().size() == 0) {
                    return;
                }
                // The dialog is built once and reused on later taps. If it is already showing it
                // is dismissed and then shown again.
                if (redPacketDialog == null) {
                    redPacketDialog = new RedPacketDialog(QuotationActivity.this);
                    redPacketDialog.setTitle("工长红包");
                    redPacketDialog.setCouponList(quotation.getForeman_coupon_list());
                } else if (redPacketDialog.isShowing()) {
                    redPacketDialog.dismiss();
                }
                redPacketDialog.show();
                VdsAgent.showDialog((Dialog) redPacketDialog);
            }
        });
    }

    private void showTipsDialog() {
        // The tips dialog is opened only after data has loaded and while the activity is not
        // finishing.
        if (quotation == null || isFinishing()) {
            return;
        }
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        // A new dialog is built on each call, after any showing one is dismissed.
        tipsDialog = new PayTipsDialog(QuotationActivity.this);
        tipsDialog.show();
        VdsAgent.showDialog((Dialog) tipsDialog);
        // The page loaded into the dialog switches between the https and http form of the same
        // address, depending on AppConfig.useHttps.
        tipsDialog.setContent(AppConfig.useHttps ?
                "https://img.example/market/H5-addsub/pricon.html" :
                "http://img.example/market/H5-addsub/pricon.html");
        tipsDialog.setTipText("乐居提醒您");
        tipsDialog.setTipColor(R.color.color_333333);
    }


    private void openStandardBag(QuotationInfo quotationInfo) {
        // The H5 host plus the bag page, with childOrderId and the house type as query parameters.
        // The page title comes from the standard package item.
        String url = AppContext.getInstance().getHostConfig().getH5Host() + "/bag.html?order_id=" + childOrderId + "&type=" + quotationInfo.getHouse_type();
        PageNavigator.openWebPage(QuotationActivity.this, url, "",
                quotationInfo.getStandard().getTitle(), "false", "false", "false", "0", false);
    }

    private void openUpgradeBag(QuotationInfo quotationInfo) {
        // Same pattern as openStandardBag, with the decorate type added to the query. getUpgrade
        // is non-null here because type 1 and type 3 items are only added when the upgrade exists.
        String url = AppContext.getInstance().getHostConfig().getH5Host() + "/updatebag.html?order_id=" + childOrderId + "&type=" + quotationInfo.getHouse_type() + "&decorate_type=" + quotationInfo.getDecorate_type();
        PageNavigator.openWebPage(QuotationActivity.this, url, "",
                quotationInfo.getUpgrade().getTitle(), "false", "false", "false", "0", false);
    }

    /**
     * 显示 顶部提醒
     */
    private void showWarning(String message, String button) {
        // The banner needs both parts; if either is empty it is hidden.
        if (StringUtils3.isEmpty(message) || StringUtils3.isEmpty(button)) {
            warningText.setVisibility(View.GONE);
            return;
        }

        warningText.setVisibility(View.VISIBLE);

        String theTip = message + "    ";
        String tips = theTip + button;

        SpannableString ss = new SpannableString(tips);
        // Example: message "ABC" and button "OK" give theTip "ABC    " (length 7) and tips of
        // length 9. The 333333 span covers 0–7 and the ff4d4d span covers 7–9, both 12dp.
        // indexOf(theTip) is always 0 because tips starts with theTip.
        setColoredSpan(ss, 12, R.color.color_333333, tips.indexOf(theTip), tips.indexOf(theTip) + theTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The red span starts right after the message and its spacing.
        setColoredSpan(ss, 12, R.color.color_ff4d4d, theTip.length(), theTip.length() + button.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningText.setText(ss);
        // Each time a non-empty warning is shown, the tips dialog also opens.
        showTipsDialog();

    }

    @Override
    public void showQuotation(boolean success, QuotationInfo info) {
        if (info != null) {
            quotation = info;
            //顶部提醒
            showWarning(info.getBz_txt(), info.getBz_btn());
            //工长昵称/头像
            loadAvatar(avatarImage, info.getAvatar_img());
            if (info.getRole().equals("0")) {
                setTextIfNotEmpty(foremanNameText, "工长" + info.getForeman_name() + "提供施工报价");
            } else {
                setTextIfNotEmpty(foremanNameText, "工长" + info.getForeman_name() + "提供施工报价");
            }

            //工长手机号
            foremanMobile = info.getForeman_mobile() == null ? "" : info.getForeman_mobile();

            //为避免服务器返回下标顺序不正确的情况，手动排序
            if (StringUtils3.valueOrDefault(info.getDecorate_type(), "1").equals("1")) {
                // A missing decorate type counts as "1". In that case the standard item comes
                // first as type 0, followed by the upgrade as type 1. For any other decorate type
                // only the upgrade is listed, as type 3. This fixed order ignores the order of the
                // server's indices.
                if (info.getStandard() != null) {
                    info.getStandard().setType(0);
                    adapter.addItem(info.getStandard(), false);
                }
                try {
                    if (info.getUpgrade() != null) {
                        //升级包条数的判断
                        if (!StringUtils3.valueOrDefault(info.getUpgrade().getCount(), "0").equals("0")) {
                            // A missing upgrade count counts as "0", and the item is then left out
                            // of the list.
                            info.getUpgrade().setType(1);
                            adapter.addItem(info.getUpgrade(), false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (info.getUpgrade() != null) {
                    //升级包条数的判断
                    if (!StringUtils3.valueOrDefault(info.getUpgrade().getCount(), "0").equals("0")) {
                        info.getUpgrade().setType(3);
                        adapter.addItem(info.getUpgrade(), false);
                    }
                }
            }

            if (info.getPlatform_price() != null) {
                //平台费
                // 判断平台费个数不为空
                if (!StringUtils3.valueOrDefault(info.getPlatform_price().getAmount(), "0").equals("0")) {
                    // The platform fee is listed as type 2 only when its amount is neither missing
                    // nor "0".
                    info.getPlatform_price().setType(2);
                    adapter.addItem(info.getPlatform_price(), false);
                }
            }
            // Setting the adapter here, after quotation is stored, makes list taps possible only
            // once data exists.
            listView.setAdapter(adapter);
            //合计费用
            showPriceSummary(info);
            //顶部地址
            orientationText.setText(StringUtils3.valueOrDefault(info.getOrientation_order(), ""));

            // Replaces the loading indicator with the filled page.
            loadingLayout.hide();

            //优惠券
            if (StringUtils3.valueOrDefault(info.getForeman_coupon_money(), "0").equals("0")) {
                // A missing coupon amount counts as "0" and hides the whole red packet row.
                couponLayout.setVisibility(View.GONE);
            } else {
                // Renders the red packet line as HTML, with the amount shown in #ff4646 and
                // produced by AppUtils.moneyTo2DecimalUp2.
                ViewStyleUtils.setText(couponAmountText, Html
                        .fromHtml("工长" + StringUtils3.valueOrDefault(info.getForeman_name(), "") + "送您<font color='#ff4646'>¥"
                                + StringUtils3.valueOrDefault(AppUtils.moneyTo2DecimalUp2(info.getForeman_coupon_money(), "0"), "") + "</font>红包"));

                // The count is 0 when the coupon list is missing or empty, so the label reads
                // "共0个".
                int couponCount = 0;
                if (quotation.getForeman_coupon_list() != null && quotation.getForeman_coupon_list().size() != 0) {
                    couponCount = quotation.getForeman_coupon_list().size();
                }
                couponCountText.setText("共" + couponCount + "个");
            }

            // Set regardless of whether the red packet row is visible.
            ViewStyleUtils.setText(couponTipsText, info.getForeman_coupon_tips());

            // 如果合计金额不为0，显示，否则隐藏
            if (StringUtils3.valueOrDefault(info.getTotal_price(), "0").equals("0")) {
                // A missing total counts as "0" and hides the market, saved and total price row.
                priceLayout.setVisibility(View.GONE);
            } else {
                // 市场价格
                ViewStyleUtils.setText(marketPriceText, "¥"
                        + StringUtils3.valueOrDefault(AppUtils.moneyTo2DecimalUp2(info.getMarket_price(), "0.00"), ""));
                // 已省价格
                ViewStyleUtils.setText(savedPriceText, "¥"
                        + StringUtils3.valueOrDefault(AppUtils.moneyTo2DecimalUp2(info.getHas_saved(), "0.00"), ""));
                // 总价格
                ViewStyleUtils.setText(totalPriceText, "¥" + AppUtils.fenToYuanTwoDecimal(info.getTotal_price(), "0.00"));
            }
        } else {
            // A null result is treated as a data error, with a retry button that reloads the same
            // child order.
            loadingLayout.showErrorMessage("数据错误");
            loadingLayout.setAppointmentButton(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    presenter.loadQuotationDetail(true, childOrderId);
                }
            }, "重新加载");
        }
    }

    /**
     * 合计费用部分
     */
    private void showPriceSummary(QuotationInfo info) {
        // 拼接成一个文本显示：
        // 工长报价总金额：¥ 2950
        // 如无疑问，请尽快接受报价
        String lastText[] = new String[]{"工长报价总金额：", "¥" + AppUtils.fenToYuanTwoDecimal(info.getTotal_price(), "0.00"),
                "\n", "如无疑问，请尽快接受报价"};

        // Joining the pieces gives "label + ¥amount + newline + hint", so everything before the
        // newline is the first line and the newline plus what follows is the second.
        StringBuffer sb = new StringBuffer("");
        for (String str : lastText) {
            sb.append(str);
        }
        SpannableString ss = new SpannableString(sb);

        // The first line, from 0 up to the newline, is styled ff5e5e at 14dp.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5e5e)),
                0, sb.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
        // Only the amount piece is bold. indexOf finds it because "¥" does not occur in the label
        // before it.
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                sb.indexOf(lastText[1]), sb.indexOf(lastText[1]) + lastText[1].length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 粗体
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, sb.indexOf("\n"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小

        // The second line, from the newline to the end, is styled 666666 at 12dp.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)),
                sb.indexOf("\n"), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
        ss.setSpan(new AbsoluteSizeSpan(12, true), sb.indexOf("\n"), sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小

        priceSummaryText.setText(ss);
    }

    @Override
    public void showError(boolean success, String error) {
        // Any load failure shows the same network error message, whatever the error text. Retry
        // requests the same child order.
        loadingLayout.showErrorMessage("网络错误");
        loadingLayout.setAppointmentButton(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.loadQuotationDetail(true, childOrderId);
            }
        }, "重新加载");
    }

    /**
     * 设置不为空的字段
     */
    private void setTextIfNotEmpty(final TextView textView, final String text) {
        // A null or empty text leaves whatever the view already shows.
        if (StringUtils3.isEmpty(text)) {
            return;
        }
        textView.setText(text);
    }

    /**
     * Applies the size, in dp because of the true flag, and the color resource to the same range
     * with the same flag.
     */
    private void setColoredSpan(SpannableString ss, int fontsize, int color, int startPostion, int endPostion, int flag) {
        ss.setSpan(new AbsoluteSizeSpan(fontsize, true), startPostion, endPostion, flag);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(color)), startPostion, endPostion, flag);
    }

    private void loadAvatar(final ImageView imageView, final String avatarUrl) {
        // With no avatar URL, the view keeps its current image.
        if (StringUtils3.isEmpty(avatarUrl)) {
            return;
        }

        GlideUtils.loadImage(imageView, this, avatarUrl, ImageLoadOptions.Companion.getPhotoOptions());

    }

    /**
     * Created lazily on the first tap of the red packet row, then reused.
     */
    private RedPacketDialog redPacketDialog;

    /**
     * Replaced on every showTipsDialog call and cleared in onDestroy.
     */
    private PayTipsDialog tipsDialog;

    @Override
    public void onDestroy() {
        AppUtils.fixInputMethodLeak(this);
        // Showing dialogs are dismissed so their windows do not outlive the activity; the red
        // packet dialog reference is left as is.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        if (redPacketDialog != null && redPacketDialog.isShowing()) {
            redPacketDialog.dismiss();
        }
        tipsDialog = null;
        super.onDestroy();
    }
}
