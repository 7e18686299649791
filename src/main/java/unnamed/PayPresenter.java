/*
 * Fetches the data a payment screen needs through four independent requests: payment info for an
 * order, payment parameters for a chosen channel and coupon, the coupons for the order, and the
 * payment result. Every callback checks view for null first. Each success splits three ways:
 * present data goes to the matching show call, missing data shows the response message, and a null
 * response shows fixed text. Failures and transport errors send their message down the same route
 * the request uses for messages.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.pay.CommonPayInfo;
import com.cylerio.api.bean.pay.CommonPayParams;
import com.cylerio.api.bean.pay.CommonPayResult;
import com.cylerio.api.bean.user.Coupon;

public class PayPresenter implements StatusView{
    private PayView view;

    public PayPresenter(PayView view) {
        this.view = view;
    }

    @Override
    public void showTitledMessage(String order_id, String pay_type) {
        ApiManager.getInstance().getCommonPayInfo(order_id,  pay_type).subscribe(new ApiCallback<BaseResponse<CommonPayInfo>>() {
            @Override
            public void onSuccess(BaseResponse<CommonPayInfo> response) {
                if (view != null) {
                    if (response != null) {
                        if (response.getData() != null) {
                            view.showPayInfo(response.getData());
                        } else {
                            view.showPayUrl(response.getMsg());
                        }
                    } else {
                        // A null response carries no message, so fixed failure text is shown
                        // instead.
                        view.showPayUrl("获取支付信息失败");
                    }
                }
            }

            @Override
            public void onFailure(int what, BaseResponse<CommonPayInfo> response) {
                if (view != null) {
                    view.showPayUrl(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showPayUrl(e.getMessage());
                }
            }
        });
    }

    @Override
    public void showDetail(String order_id, String pay_type, String is_coupon, String coupon_id, String pay_channel, String pay_chat, String arg) {
        ApiManager.getInstance().getCommonPayParams(order_id,pay_type,is_coupon,coupon_id,pay_channel,pay_chat,arg)
                .subscribe(new ApiCallback<BaseResponse<CommonPayParams>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonPayParams> response) {
                        if (view != null) {
                            if (response != null) {
                                if (response.getData() != null) {
                                    view.showPayParams(response.getData());
                                } else {
                                    view.showOrderId(response.getMsg());
                                }
                            } else {
                                view.showOrderId("获取支付参数失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int what, BaseResponse<CommonPayParams> response) {
                        if (view != null) {
                            view.showOrderId(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showOrderId(e.getMessage());
                        }
                    }
                });
    }



    @Override
    public void showCodedMessage(String order_id, int is_act) {
        ApiManager.getInstance().getCoupons(order_id, String.valueOf(is_act))
                .subscribe(new ApiCallback<BaseResponse<Coupon>>() {
                    @Override
                    public void onSuccess(BaseResponse<Coupon> response) {
                        if (view != null) {
                            if (response != null) {
                                if (response.getItems() != null) {
                                    view.showCoupons(response.getItems());
                                } else {
                                    view.setDialogMessageForPage(response.getMsg());
                                }
                            } else {
                                view.setDialogMessageForPage("获取优惠券信息失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int what, BaseResponse<Coupon> response) {
                        if (view != null) {
                            view.setDialogMessageForPage(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.setDialogMessageForPage(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void showMessage(String order_id) {
        ApiManager.getInstance().getCommonPayResult(order_id)
                .subscribe(new ApiCallback<BaseResponse<CommonPayResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonPayResult> response) {
                        if (view != null) {
                            if (response != null) {
                                if (response.getData() != null && !StringUtils3.isEmpty(response.getData().getIs_full_payment())) {
                                    view.showPayResult(response.getData());
                                } else {
                                    view.showError(1, response.getMsg());
                                }
                            } else {
                                // Code 2 marks a null response, as it does a transport error,
                                // while code 1 marks a result that lacks is_full_payment.
                                view.showError(2, "支付失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int what, BaseResponse<CommonPayResult> response) {
                        if (view != null) {
                            // A business failure takes its code from the data's pay_error, falling
                            // back to 1 when the response carries no data.
                            view.showError(response.getData() != null ? response.getData().getPay_error() : 1, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError(2, e.getMessage());
                        }
                    }
                });
    }

}
