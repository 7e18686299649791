/*
 * Shows the materials quotation for an order and lets the user open the material detail page or
 * start payment. parseIntent reads the order ids, initData binds the views, and initListener shows
 * the loading layout and asks a QuotationRequester for the quotation by child order id. The
 * requester answers through showMaterials or showError, and both error paths offer a retry that
 * repeats the same request. initData must run before initListener and initWidget, because those
 * use loadingLayout, materialsLayout and payButton, which initData looks up.
 */
package com.cylerio.zxsq.rebuild.quotation;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.pay.MaterialsQuotationInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.widget.CircleImageView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.LoadingController;
import unnamed.MaterialQuotationRequest;
import unnamed.MaterialsQuotationCallback;
import unnamed.PageNavigator;
import unnamed.QuotationRequester;
import unnamed.StringUtils3;
import unnamed.ViewStyleUtils;

public class MaterialsQuotationActivity extends BaseIdActivity implements MaterialsQuotationCallback {
    /**
     * Used for the detail-page URL and for payment, while childOrderId is used only for the
     * quotation request. Both stay null when the intent has no extras.
     */
    private String orderId;
    private String childOrderId;
    private CommonActionBar actionBar;
    private View materialsLayout;
    private ImageView productImageView;
    private TextView productNameView;
    private TextView productMoneyView;
    private TextView areaAndPriceView;
    private Button payButton;
    private QuotationRequester presenter;
    private DataLoadingLayout loadingLayout;
    /**
     * Holds the last non-null quotation passed to showMaterials.
     */
    private MaterialsQuotationInfo quotationInfo;

    private TextView totalPriceHintView;
    private CircleImageView avatarView;
    private TextView headerView;
    private View priceLayout;
    private TextView marketPriceView;
    private TextView differenceView;
    private TextView totalPriceView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_materials_quotation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.actionbarview);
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
        avatarView = findView(R.id.avatar_image_view);
        headerView = findView(R.id.header_view);
        materialsLayout = findView(R.id.quotation_materials_layout);
        productImageView = findView(R.id.quotaion_adapter_img);
        productNameView = findView(R.id.quotaion_adapter_name);
        productMoneyView = findView(R.id.quotaion_adapter_money);
        areaAndPriceView = findView(R.id.quotaion_adapter_area_and_price);
        totalPriceHintView = findView(R.id.quotation_total_price_hint_view);
        payButton = findView(R.id.bt_pay);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
        priceLayout = findView(R.id.rl_price);
        marketPriceView = findView(R.id.tv_market_price);
        differenceView = findView(R.id.tv_the_difference);
        totalPriceView = findView(R.id.tv_top_total_price);
    }

    @Override
    public void initListener() {
        // hasData returns true in every case and loading changes are ignored. The layout is shown,
        // hidden and switched to its error state by this class's own calls.
        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public boolean hasData() {
                return true;
            }

            @Override
            public void onLoadingChanged(boolean loading) {

            }
        };
        // The loading state covers the still-empty views until showMaterials hides the layout or
        // an error replaces it.
        loadingLayout.showLoading();
        presenter = new MaterialQuotationRequest(pageName, loadingController, this);
        // Requests by childOrderId, which parseIntent has already defaulted to orderId when it was
        // empty.
        presenter.request(true, childOrderId);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getString("order_id");
            childOrderId = intent.getExtras().getString("child_order_id");
            // falls back to the order id when no child order id was passed
            childOrderId = StringUtils3.defaultIfEmpty(childOrderId, orderId);
        }
    }

    @Override
    public void initWidget() {
        materialsLayout.setOnClickListener(new BaseClickListener(pageName,
                "materialDetail") {
            @Override
            public void handleClick(View v) {
                // The URL uses orderId, not childOrderId, appended as-is. For example, order "123"
                // gives the H5 host followed by "/packagematerial/index.html?order_id=123".
                String url = AppContext.getInstance().getHostConfig().getH5Host()
                        + "/packagematerial/index.html?order_id=" + orderId;
                ArticleDetail data = new ArticleDetail(0, url, "", ArticleDetail.TYPE_HTML, 0, 0, 0);
                Bundle bundle = new Bundle();
                bundle.putBoolean(WebArticleDetailActivity.IntentConstants.getBooleanFlagKey(), true);
                bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), data);
                PageNavigator.startActivity(MaterialsQuotationActivity.this,
                        WebArticleDetailActivity.class, bundle, -1);
            }
        });

        payButton.setOnClickListener(new BaseClickListener(pageName, "goPay") {
            @Override
            public void handleClick(View v) {
                // Payment is started with orderId in both id positions, even when a separate child
                // order id was given.
                CommonPayActivity.launch(MaterialsQuotationActivity.this, MaterialsQuotationActivity.this.orderId,
                        4, MaterialsQuotationActivity.this.orderId, null);
            }
        });
    }

    @Override
    public void showMaterials(boolean isReadCache, MaterialsQuotationInfo quotationInfo) {
        // A null result is treated as a data error, with a retry button that reissues the same
        // request.
        if (quotationInfo != null) {
            loadingLayout.hide();
            this.quotationInfo = quotationInfo;
            setTextOrEmpty(productNameView, quotationInfo.getTitle());
            // An empty result from fenToYuanTwoDecimal becomes an empty string, so the label
            // always shows at least "¥".
            setTextOrEmpty(productMoneyView,
                    String.format("¥%s", StringUtils3.defaultIfEmpty(AppUtils.fenToYuanTwoDecimal(quotationInfo.getPay_amount(), "0.00"), "")));
            setTextOrEmpty(areaAndPriceView, quotationInfo.getText());
            // The comparison is on the raw string: a null or empty amount becomes "0" and hides
            // the breakdown, but "0.00" is not equal to "0", so it still shows the breakdown.
            if (!StringUtils3.defaultIfEmpty(quotationInfo.getPay_amount(), "0").equals("0")) {
                ViewStyleUtils.bindText(marketPriceView,
                        "¥" + StringUtils3.defaultIfEmpty(AppUtils.fenToYuanTwoDecimal(quotationInfo.getMarket_amount(), "0.00"), ""));
                ViewStyleUtils.bindText(differenceView,
                        "¥" + StringUtils3.defaultIfEmpty(AppUtils.fenToYuanTwoDecimal(quotationInfo.getEcon_amount(), "0.00"), ""));
                ViewStyleUtils.bindText(totalPriceView, "¥" + AppUtils.fenToYuanTwoDecimal(quotationInfo.getPay_amount(), "0.00"));
            } else {
                priceLayout.setVisibility(View.GONE);
            }

            // Runs for every non-null result, whether or not the breakdown was hidden.
            showPriceSummary(quotationInfo);
        } else {
            loadingLayout.showErrorMessage("数据错误");
            loadingLayout.setAppointmentButton(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    presenter.request(true, childOrderId);
                }
            }, "重新加载");
        }
    }

    private void showPriceSummary(MaterialsQuotationInfo bean) {
        // total amount on the first line, hint on the second
        String momeyHead = "报价总金额：";
        String priceStr = "¥" + AppUtils.fenToYuanTwoDecimal(bean.getPay_amount(), "0.00");
        String bottomStr = "如无疑问，请尽快接受报价";
        // With a formatted amount of 12.50, the joined text is "报价总金额：¥12.50\n如无疑问，请尽快接受报价". The
        // heading has 6 characters, so the price covers indices 6 to 12 and the newline sits at
        // index 12.
        String[] aTempSubtitles = new String[]{momeyHead, priceStr, "\n", bottomStr};
        StringBuffer sb = new StringBuffer("");
        for (String subtitle : aTempSubtitles) {
            sb.append(subtitle);
        }
        SpannableString string = new SpannableString(sb);
        // Spans end exclusively at the newline, so the first line gets color_ff5e5e at 14dp. The
        // second-line spans start at the newline itself and run to the end, in color_666666 at
        // 12dp. The true flag in AbsoluteSizeSpan makes the sizes density-independent.
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5e5e)), 0,
                sb.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // indexOf finds the first match, and the heading contains no "¥", so the bold span lands
        // exactly on the price.
        string.setSpan(new StyleSpan(Typeface.BOLD), sb.indexOf(priceStr), sb.indexOf(priceStr) + priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(14, true), 0, sb.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)), sb.indexOf("\n"), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(12, true), sb.indexOf("\n"), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPriceHintView.setText(string);
    }

    @Override
    public void showError(boolean isReadCache, String errMsg) {
        // Ignores errMsg and isReadCache and always shows the same fixed network-error text, with
        // a retry that reissues the request by childOrderId.
        loadingLayout.showErrorMessage("网络错误");
        loadingLayout.setAppointmentButton(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.request(true, childOrderId);
            }
        }, "重新加载");
    }

    private void setTextOrEmpty(TextView textView, String value) {
        if (StringUtils3.isEmpty(value)) {
            textView.setText("");
        }
        textView.setText(value);
    }

    @Override
    public void onDestroy() {
        AppUtils.fixInputMethodLeak(this);
        super.onDestroy();
    }
}
