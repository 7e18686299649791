/*
 * Runs the network requests behind three product screens and reports each result to the one view
 * set by the constructor used. Each public method shows a loading state through LoadingController
 * or DataLoadingLayout and subscribes a ResponseCallback to an ApiManager request. Its success,
 * failure and error branches then clear or replace that loading state and call the view.
 * loadProductDetails, loadProductReviews and submitInquiry use view and progress; load and
 * submitRequest use detailsView and progress; loadCompanyProduct uses companyView and
 * loadingLayout. Retry and reload listeners call the same method again with the captured
 * arguments.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.area.DistrictArea;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.product.CompanyProductDetailsInfo;
import com.cylerio.api.bean.product.ProductDetailsInfo;
import com.cylerio.api.bean.product.ProductDetailsInfo1;
import com.cylerio.api.bean.product.ProductDetailsInfo2;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.Map;

/**
 * Serves three screens: each constructor fills only its own view and loader, so calling a method
 * meant for the other screen dereferences null fields.
 */
public class ProductDetailsPresenter {
    private ProductDetailsContract.ProductDetailsView view;
    private ProductDetailsContract.CompanyProductView companyView;
    private ProductDetailsContract.DetailsView detailsView;
    /**
     * Only the company constructor sets this, and the three company callbacks check it for null
     * before touching any view.
     */
    private DataLoadingLayout loadingLayout;
    /**
     * Shared by both constructors that take a LoadingController; it is used for full-page states
     * (loading view, error, retry) and for the sending dialog.
     */
    private LoadingController progress;

    public ProductDetailsPresenter(ProductDetailsContract.ProductDetailsView view, LoadingController progress) {
        this.view = view;
        this.progress = progress;
    }

    public ProductDetailsPresenter(ProductDetailsContract.DetailsView detailsView, LoadingController progress) {
        this.detailsView = detailsView;
        this.progress = progress;
    }

    public ProductDetailsPresenter(ProductDetailsContract.CompanyProductView companyView, DataLoadingLayout loadingLayout) {
        this.companyView = companyView;
        this.loadingLayout = loadingLayout;
    }

    public void loadProductDetails( String type, String style, String uid,String goods_code){
        // The page-wide loading view goes up before the request; success hides it, while failure
        // and error replace it with an error or empty state.
        progress.showLoadingView(true);
        ApiManager.getInstance().getProductDetail1(style, uid, goods_code).subscribe(new ResponseCallback<BaseResponse<ProductDetailsInfo1>>() {
            @Override
            public void onSuccess(BaseResponse<ProductDetailsInfo1> response) {
                progress.dismissDialog();
                progress.hideLoading(true);
                // An empty body is not sent to the view: it becomes an error state with a fixed
                // no-package message.
                ProductDetailsInfo1 data = response.getData();
                if(data!=null){
                    view.showProductDetails(data);
                }else{
                    progress.showError(true,"暂无相关套餐信息!");
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<ProductDetailsInfo1> response) {
                progress.dismissDialog();
                // Only code 504 offers a retry, whose listener repeats the same request with the
                // captured arguments. Any other code reports the failure to the view as type 1 and
                // leaves a fixed empty message on the page.
                if(code == 504){
                    progress.showErrorWithRetry(true, response.getMsg(), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            loadProductDetails(type, style, uid, goods_code);
                            progress.hideLoading(true);
                        }
                    });
                }else{
                    view.showError(1, code, response.getMsg());
                    progress.showEmptyMessage(true, "暂无相关套餐信息！");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error carries no server code, so the view receives -1 with the
                // exception's message, still tagged as the main details request.
                view.showError(1, -1, e.getMessage());
                progress.showEmptyMessage(true,"暂无相关套餐信息！");
            }
        });

    }

    /**
     * Reviews load without any loading indicator, and a response with no data is silently ignored.
     */
    public void loadProductReviews( String type, String style, String uid,String goods_code) {
        ApiManager.getInstance().getProductDetail2(style,uid,goods_code).subscribe(new ResponseCallback<BaseResponse<ProductDetailsInfo2>>() {
            @Override
            public void onSuccess(BaseResponse<ProductDetailsInfo2> response) {
                ProductDetailsInfo2 data = response.getData();
                if(data!=null){
                    view.showProductReviews(data);
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<ProductDetailsInfo2> response) {
                // Review failures are tagged 2 so the view can tell them from main-detail
                // failures, and they leave the page's loading state untouched.
                view.showError(2,code,response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                view.showError(2,-1,e.getMessage());
            }
        });
    }

    public void loadCompanyProduct(final String companyId) {
        loadingLayout.showLoading();
        // Unlike the other loads, this one uses the order API and the DataLoadingLayout rather
        // than LoadingController.
        ApiManager.getInstance().getOrderApi().getCompanyProductDetails(companyId).subscribe(new ResponseCallback<BaseResponse<CompanyProductDetailsInfo>>() {
            @Override
            public void onSuccess(BaseResponse<CompanyProductDetailsInfo> response) {
                if (loadingLayout == null) {
                    return;
                }
                loadingLayout.hide();
                if (response.data != null) {
                    companyView.showCompanyProduct(response.data);
                } else {
                    // Missing data is routed through onFailure with code -1, so an empty body
                    // shows the same error and empty message as a server failure; the layout was
                    // already hidden just above.
                    onFailure(-1, response);
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<CompanyProductDetailsInfo> response) {
                if (loadingLayout == null) {
                    return;
                }
                // The view gets -1 as the code and the response notice as the message, and the
                // layout then shows a fixed empty message.
                companyView.showError(-1, response.getNotice());
                loadingLayout.showDataLoadEmpty("暂无相关套餐信息！");
            }

            @Override
            public void onError(Throwable e) {
                if (loadingLayout == null) {
                    return;
                }
                companyView.showError(-1, e.getMessage());
                // Only thrown errors arm the reload button; it calls loadCompanyProduct again,
                // which puts the loading state back before the new request.
                loadingLayout.showErrorText(e.getMessage());
                loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadCompanyProduct(companyId);
                    }
                });
            }
        });
    }

    public void submitInquiry(String goods_name, String style_str, String uid) {
        progress.showLoadingDialog("正在发送...");
        Map<String, String> params = new ArrayMap<>();
        params.put("site_str", goods_name);
        params.put("goods_code", style_str);
        // The area comes from the application's current site info; when its name matches no
        // district, or the district has an empty id, area_id is sent as "0".
        DistrictArea districtArea = AreaLookup.findDistrictArea(ZxsqApplication.getInstance().getSiteInfo().getArea_name());
        params.put("area_id", districtArea != null && !StringUtils3.isEmpty(districtArea.getArea_id()) ? districtArea.getArea_id() : "0");

        // Every branch dismisses the sending dialog first; failure shows the response notice and a
        // thrown error shows the exception message.
        ApiManager.getInstance().getCommonApi().submitInquiry(params).subscribe(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                progress.dismissDialog();
                view.showSubmitSuccess();
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                progress.dismissDialog();
                view.showErrorMessage(response.getNotice());
            }

            @Override
            public void onError(Throwable e) {
                progress.dismissDialog();
                view.showErrorMessage(e.getMessage());
            }
        });
    }

    /**
     * Loads a package's details by goods code for the older package details screen
     * (/order/Product/productBasicDetail.do); a failed load offers a retry in the loading layout.
     */
    public void load(final String tag, final String goodsCode, final String siteId, final String cityId) {
        // The request is built from goods code, site and city; tag is not sent and is only carried
        // into the retry listener.
        progress.showLoadingView(true);
        Map<String, String> params = new ArrayMap<>();
        params.put("goods_code", goodsCode);
        params.put("site_id", siteId);
        params.put("city_id", cityId);
        ApiManager.getInstance().getOrderApi().getProductDetails(params).subscribe(new ResponseCallback<BaseResponse<ProductDetailsInfo>>() {
            @Override
            public void onSuccess(BaseResponse<ProductDetailsInfo> response) {
                // Loading is hidden on every success; missing data then turns into an error state
                // with a fixed message instead of reaching the view.
                progress.hideLoading(true);
                if (response.getData() != null) {
                    detailsView.onDetailsLoaded(response.getData());
                } else {
                    progress.showError(true, "暂无相关套餐信息!");
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<ProductDetailsInfo> response) {
                // A server failure both notifies the view and offers a retry that repeats load
                // with the same four arguments; a thrown error below shows its message with no
                // retry.
                detailsView.onError(code, response.getMsg());
                progress.showErrorWithRetry(true, response.getMsg(), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        load(tag, goodsCode, siteId, cityId);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                detailsView.onError(-1, e.getMessage());
                progress.showError(true, e.getMessage());
            }
        });
    }

    /**
     * Asks to be told by SMS when a package is served in a city that is not opened yet
     * (/common/common/submitInquiry.do, as submitInquiry, with the mobile).
     */
    public void submitRequest(String areaName, String goodsCode, String mobile) {
        progress.showLoadingDialog("正在发送...");
        Map<String, String> params = new ArrayMap<>();
        params.put("site_str", areaName);
        params.put("goods_code", goodsCode);
        params.put("mobile", mobile);
        // Unlike submitInquiry, the district is looked up from the areaName argument rather than
        // the application's site info, and it falls back to "0" the same way.
        DistrictArea districtArea = AreaLookup.findDistrictArea(areaName);
        params.put("area_id", districtArea != null && !StringUtils3.isEmpty(districtArea.getArea_id()) ? districtArea.getArea_id() : "0");
        ApiManager.getInstance().getCommonApi().submitInquiry(params).subscribe(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                progress.dismissDialog();
                detailsView.onReminderSet();
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                progress.dismissDialog();
                // Failure text comes from the response msg field here, whereas submitInquiry uses
                // the notice field.
                detailsView.showMessage(response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                progress.dismissDialog();
                detailsView.showMessage(e.getMessage());
            }
        });
    }
}
