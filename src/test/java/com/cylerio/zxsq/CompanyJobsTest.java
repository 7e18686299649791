package com.cylerio.zxsq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.company.AreaBean;
import com.cylerio.api.bean.company.CompanyBookingParams;
import com.cylerio.api.bean.company.CompanyBookingStructure;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyCommentActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyOrderSuccessActivity;
import com.cylerio.zxsq.ui.activity.company.SearchACompanyActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderCompanyNotLoginVerifyPhoneActivity;
import com.cylerio.zxsq.ui.activity.search.SearchArticleActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.input.InputGridCode;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.PageNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CompanyJobsTest extends AppTestBase {

    @Test
    public void j05CompanyListShowsBackendCompaniesAndOpensDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class).putExtra("order_source_name", "home");
        Activity activity = Robolectric.buildActivity(CompanyListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_company_list);
        waitFor(() -> list.getAdapter().getCount() > 1);

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(firstString("companies", "shop_id"), next.getStringExtra("company_id"));
    }

    @Test
    public void j06CompanyDetailShowsBackendShopAndOpensReviews() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class).putExtra("company_id", firstString("companies", "shop_id"));
        Activity activity = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_company_detail_name);
        ViewGroup comments = activity.findViewById(R.id.ll_company_detail_comments);
        waitFor(() -> comments.getChildCount() > 0);
        assertEquals(firstString("companies", "company_name"), name.getText().toString());

        activity.findViewById(R.id.tv_company_detail_comment).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyCommentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void j07PackageDetailShowsBackendProduct() {
        SiteInfo site = new Gson().fromJson(backend.records("sites").get(0), SiteInfo.class);
        ZxsqApplication.getInstance().setSiteInfo(site);
        ApiManager.getInstance().getPackageConfig(site.getSite_id()).execute(new ApiCallback<BaseResponseL<PackageConfig, PackageConfigItem>>() {
            @Override
            public void onSuccess(BaseResponseL<PackageConfig, PackageConfigItem> config) {
                ZxsqApplication.getInstance().setmPackageConfigItems(config);
            }
        });
        waitFor(() -> ZxsqApplication.getInstance().getmPackageConfigItems() != null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("order_source_name", "home");
        PageNavigator.startOrderBookingProduct(host, bundle, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NewProductDetailsAActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(NewProductDetailsAActivity.class, intent).setup().get();
        String productName = firstString("products", "product_goods_name");
        waitFor(() -> findText(activity.getWindow().getDecorView(), productName) != null);
    }

    @Test
    public void j08BookingWithMobileAndCodeCreatesOrder() {
        String mobile = "13800000781";
        Activity activity = verifyPhoneScreen();
        ((EditText) activity.findViewById(R.id.edtTxt_login_message_phonenumber)).setText(mobile);
        activity.findViewById(R.id.btn_login_message_send_verify).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_sms_verification).getVisibility() == View.VISIBLE);
        typeCode(activity, backend.codeFor(mobile));

        waitFor(() -> orderOf(mobile) != null);
        assertEquals(firstString("companies", "shop_id"), orderOf(mobile).getAsJsonObject().get("shop_id").getAsString());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyOrderSuccessActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void j08EmptyMobileIsRefusedAndNothingSent() {
        int clues = backend.records("clues").size();
        Activity activity = verifyPhoneScreen();
        ((EditText) activity.findViewById(R.id.edtTxt_login_message_phonenumber)).setText("");
        activity.findViewById(R.id.btn_login_message_send_verify).performClick();
        assertEquals("请输入正确的手机号码", latestToast());
        assertEquals(clues, backend.records("clues").size());
    }

    @Test
    public void j08WrongCodeIsRefusedAndNoOrderMade() {
        String mobile = "13800000782";
        Activity activity = verifyPhoneScreen();
        ((EditText) activity.findViewById(R.id.edtTxt_login_message_phonenumber)).setText(mobile);
        activity.findViewById(R.id.btn_login_message_send_verify).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_sms_verification).getVisibility() == View.VISIBLE);
        String wrong = backend.codeFor(mobile).equals("0000") ? "1111" : "0000";
        typeCode(activity, wrong);

        waitFor(() -> "验证码错误".equals(latestToast()));
        assertEquals(null, orderOf(mobile));
    }

    @Test
    public void j33ArticleSearchShowsBackendMatches() {
        Activity activity = Robolectric.buildActivity(SearchArticleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchArticleActivity.class)).setup().get();
        ((CommonActionBar) activity.findViewById(R.id.search_actionBar)).getSearchEdt().setText("装修");
        ListView list = activity.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 1);
        assertNotNull(findText(list, "厨房装修避坑"));
    }

    @Test
    public void j33CompanySearchWithoutAreaIsRefused() {
        Activity activity = Robolectric.buildActivity(SearchACompanyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchACompanyActivity.class)).setup().get();
        activity.findViewById(R.id.tv_select_search).performClick();
        assertEquals("请选择区域", latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The verify-phone screen as CompanyBookingActivity opens it for a user not signed in. */
    private Activity verifyPhoneScreen() {
        ZxsqApplication.getInstance().setUser(new User());
        AreaBean area = new AreaBean();
        area.setId("1");
        CompanyBookingParams.DecorateType type = new CompanyBookingParams.DecorateType();
        type.setKey("1");
        CompanyBookingStructure structure = new CompanyBookingStructure();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCompanyNotLoginVerifyPhoneActivity.class)
                .putExtra("name", "王先生").putExtra("addr", area).putExtra("decorate_type", type).putExtra("structure_type", structure)
                .putExtra("check_type", "1").putExtra("order_source_name", "company_detail").putExtra("order_company_id", firstString("companies", "shop_id"))
                .putExtra("order_intention_company_id", "").putExtra("site_id", "1").putExtra("measure_time", "").putExtra("is_foreman_measuring", 0);
        return Robolectric.buildActivity(OrderCompanyNotLoginVerifyPhoneActivity.class, intent).setup().get();
    }

    private static void typeCode(Activity activity, String code) {
        InputGridCode input = activity.findViewById(R.id.edtTxt_login_message_verify);
        for (char c : code.toCharArray()) {
            input.getEditText().setText(String.valueOf(c));
        }
    }


    private static JsonElement orderOf(String mobile) {
        for (JsonElement order : backend.records("orders")) {
            if (mobile.equals(order.getAsJsonObject().get("mobile").getAsString())) {
                return order;
            }
        }
        return null;
    }

    private static String firstString(String collection, String field) {
        return backend.records(collection).get(0).getAsJsonObject().get(field).getAsString();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
