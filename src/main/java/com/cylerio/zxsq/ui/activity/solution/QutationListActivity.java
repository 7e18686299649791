package com.cylerio.zxsq.ui.activity.solution;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.QuotedPriceDetailsBean;
import com.cylerio.api.bean.order.OrderBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseFragmentActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.ApiManager;
import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.DateUtil;
import unnamed.QuotDetailAdapter;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;

/**
 * Shows the quoted price list for one work order, whose id arrives as the "order_id" extra;
 * without that extra the activity finishes.
 */
public class QutationListActivity extends BaseFragmentActivity {



    private CommonActionBar actionBar;

    private DataLoadingLayout loadingLayout;

    private LinearLayout offerListLayout;

    private TextView packageTitle1;
    private TextView packageAddress1;
    private TextView packageTitle2;
    private TextView budgetTimeView;
    private TextView completeTimeView;

    private QuotedPriceDetailsBean quotedPriceDetails;

    private String orderId;//工单ID

    private LinearLayout upgradeTagLayout;

    private TextView projectTypeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qutation_list);
        initActionBar();
        bindViews();
        bindPackageClicks();
        // The request needs the views bound above, since it calls loadingLayout.showLoading()
        // before anything else.
        loadQuotation();
    }

    private void bindPackageClicks() {
        // Both listeners only pass the page name and click tag to BaseClickListener; onViewClick
        // does nothing extra.
        findViewById(R.id.rl_package_type1).setOnClickListener(new BaseClickListener(pageName, "basePackage") {
            @Override
            public void onViewClick(View v) {

            }
        });
        findViewById(R.id.rl_package_type2).setOnClickListener(new BaseClickListener(pageName, "upPackage") {
            @Override
            public void onViewClick(View v) {

            }
        });

    }


    private void bindViews() {


        projectTypeView = findViewById(R.id.tv_project_type);

        loadingLayout = (DataLoadingLayout) findViewById(R.id.dataLoadingLayout);
        // Reload sends the same request again with the same orderId.
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuotation();
            }
        });


        //报价清单
        offerListLayout = (LinearLayout) findViewById(R.id.include_offer_list);
        packageTitle1 = (TextView) offerListLayout.findViewById(R.id.tv_package_title1);
    }


    private void loadQuotation() {
        loadingLayout.showLoading();
        // orderId comes from handleIntent; if the extra was missing, finish() has been called but
        // the request is still sent with a null id.
        ApiManager.getInstance().getForemanApi().getFuturePrices(orderId).enqueue(new ResponseCallback<BaseResponse<QuotedPriceDetailsBean>>() {

            @Override
            public void onSuccess(BaseResponse<QuotedPriceDetailsBean> response) {
                loadingLayout.hide();
                // A success with no data shows the empty state instead of filling the views.
                if (response.data!=null){
                    quotedPriceDetails=response.data;
                    fillQuotation();
                }else{
                    loadingLayout.showEmptyState();
                }
            }

            @Override
            public void onFailure(int stateCode, BaseResponse<QuotedPriceDetailsBean> response) {
                // A failure shows the server's notice text, so response must be non-null here.
                loadingLayout.showErrorText(response.getNotice());
            }

            @Override
            public void onError(Throwable e) {
                loadingLayout.showErrorText(e.getMessage());
            }
        });
    }


    private void fillQuotation() {
        // Nothing in fillQuotation checks quotedPriceDetails, which is set just before the call
        // only when data is non-null.
        packageTitle1.setText(quotedPriceDetails.name+"(标准包)");
        packageAddress1 = (TextView) offerListLayout.findViewById(R.id.tv_package_address1);

        String roomName= quotedPriceDetails.housingName;
        String roomArea= quotedPriceDetails.houseArea;
        String unitPrice= quotedPriceDetails.price;

        // An empty price or area parses as 0 so the checks below can skip it; a non-numeric value
        // still throws NumberFormatException.
        float   numPrice=Float.parseFloat(StringUtils3.defaultIfEmpty(unitPrice,"0"));
        float numArea=Float.parseFloat(StringUtils3.defaultIfEmpty(roomArea,"0"));
        String address="";
        if(!StringUtils3.isEmpty(roomName)){
            address+=roomName;
        }
        // Area and price are appended only when present and above zero, each after a "/"
        // separator. For example "Room A", "89" and "1200" give "Room A/89㎡/单价" followed by the
        // price formatted with "0.00".
        if(!StringUtils3.isEmpty(roomArea)&&numArea>0){
            address+="/"+roomArea+"㎡";
        }
        if(!StringUtils3.isEmpty(unitPrice)&&numPrice>0){
            address+="/单价"+ AppUtils.moneyTo2DecimalUp2(unitPrice,"0.00");
        }

        packageAddress1.setText(address);

        packageTitle2 = (TextView) offerListLayout.findViewById(R.id.tv_package_title2);



        //1表示基础包和升级包都有
        if("1".equals(quotedPriceDetails.decorateType)){
            findViewById(R.id.rl_package_type1).setVisibility(View.VISIBLE);
            findViewById(R.id.line01).setVisibility(View.VISIBLE);
            packageTitle2.setText(quotedPriceDetails.name+"(升级包)");
        }else{
            projectTypeView.setText("施工项目");
            ((ImageView)findViewById(R.id.iv_package_type2_up)).setImageResource(R.drawable.icon_standard_decorate);
            findViewById(R.id.rl_package_type1).setVisibility(View.GONE);
            // INVISIBLE here keeps the divider's space, unlike the GONE used when the list is
            // empty.
            findViewById(R.id.line01).setVisibility(View.INVISIBLE);
            packageTitle2.setText(quotedPriceDetails.name);
        }



        // The packageTitle2 field now points to the total price view, so any later use of
        // packageTitle2 refers to that view.
        packageTitle2 = (TextView) findViewById(R.id.tv_total_price);
        String totalPrice=quotedPriceDetails.totalPrice;
        // The total is shown in units of ten thousand, as formatted by formatToTenThousand with
        // two decimals, inside a red font tag.
        packageTitle2.setText(
                Html.fromHtml("订单总金额约: <font color='#ff4646'>¥"+ AppUtils.formatToTenThousand(totalPrice,"0.00")+"万</font>"));

        String orderReportTime=quotedPriceDetails.orderReportTime;

        String workEndDate=quotedPriceDetails.workEnddate;


        // An empty report time is shown as is after the label, with no formatting.
        String budgetStr = orderReportTime;
        if(!StringUtils3.isEmpty(budgetStr)){
            budgetStr = DateUtil.formatTimestamp(budgetStr,"yyyy-MM-dd HH:mm");
        }

        budgetTimeView = (TextView)findViewById(R.id.tv_budget_time);
        budgetTimeView.setText("工长报价时间："+budgetStr);

        completeTimeView = (TextView)findViewById(R.id.tv_complete_time);
        if (!StringUtils3.isEmpty(quotedPriceDetails.orderReportTime)) {
            // The result of this call is discarded, so it changes nothing on screen.
            DateUtil.formatTimestamp(quotedPriceDetails.orderReportTime, "yyyy-MM-dd");
        }
        // An empty end date or "0" hides the completion time entirely.
        if (StringUtils3.isEmpty(workEndDate)||"0".equals(workEndDate)){
            completeTimeView.setVisibility(View.GONE);
        }else{
            String str = workEndDate;
            str = DateUtil.formatTimestamp(str, "yyyy-MM-dd");
            completeTimeView.setText("预计竣工时间："+ str);
        }

        //显示升级包tag
        upgradeTagLayout=(LinearLayout) findViewById(R.id.upgrade_tag_layout);

        MyListView listView = (MyListView) findViewById(R.id.mylistview);

        List<OrderBean.QuotBean> mQuotList=quotedPriceDetails.quotedPriceList;

        //隐藏总价布局
        findViewById(R.id.ll_total_price).setVisibility(View.GONE);

        // An empty or null list hides the second package row, both dividers and the upgrade tag;
        // the list view keeps its layout visibility.
        if (mQuotList==null||mQuotList.size()==0){
            offerListLayout.findViewById(R.id.rl_package_type2).setVisibility(View.GONE);
            offerListLayout.findViewById(R.id.line01).setVisibility(View.GONE);
            findViewById(R.id.line02).setVisibility(View.GONE);
            upgradeTagLayout.setVisibility(View.GONE);
        }else {
            listView.setVisibility(View.VISIBLE);
            upgradeTagLayout.setVisibility(View.VISIBLE);
            QuotDetailAdapter adapter = new QuotDetailAdapter(this);
            listView.setAdapter(adapter);
            adapter.setData(mQuotList);

        }


    }

    @Override
    public void handleIntent(Intent i) {
        super.handleIntent(i);

        // Without an "order_id" extra the activity closes itself.
        if (getIntent().getExtras() != null && getIntent().hasExtra("order_id")) {
            orderId = getIntent().getStringExtra("order_id");
        } else {
            finish();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //实例化自定义的actionbar
    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.common_actionbar);
        actionBar.setActionBarTitle("报价清单");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
