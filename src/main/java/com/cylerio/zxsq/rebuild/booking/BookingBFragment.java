/*
 * Runs a booking form screen where the user enters name, floor area and housing, picks decoration
 * and handover options and a date, then submits an order. The fragment keeps the form's answers in
 * one shared BookingInfo. Listeners, picker dialogs and EventBus results from the housing and
 * foreman selection screens all write into it. BookingViews binds the widgets and decides which
 * sections are shown. Two presenters supply the quote and the nearby-foreman lookup, and their
 * callbacks set flags that the submit path reads. Submitting checks those flags, then validates
 * the form and sends the order. A user who is not logged in goes to phone verification; a
 * logged-in user goes through a server-side repeat-order check first.
 */
package com.cylerio.zxsq.rebuild.booking;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageUrlBuilder;
import unnamed.InputFilterFactory;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.config.PageParams;
import com.cylerio.zxsq.http.bean.common.Housing;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.zxsq.rebuild.product.ProductDetailsAActivity;
import com.cylerio.zxsq.receiver.JpushReceiver;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderForemanListActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderNotLoginVerifyPhoneNumerActivity;
import com.cylerio.zxsq.ui.activity.order.SelectHousingActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.CircleImageView;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.DateUtil;
import unnamed.ImageOptions;
import unnamed.SiteHelper;
import unnamed.OrderRouter;
import unnamed.NumberParser;
import unnamed.OrderCache;
import unnamed.AppUtils;
import unnamed.ErrorLogger;
import unnamed.TimePickerDialog;
import unnamed.MessageDialog2;
import unnamed.ConfirmDialogBuilder;
import unnamed.DatePickerDialog;
import unnamed.BaseViewHolder;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.JsonCallback;
import unnamed.OrderRequest;
import unnamed.ClickListener;
import unnamed.FocusListener;
import unnamed.CheckedListener;
import unnamed.ReBookingChecker;
import unnamed.BookingContract;
import unnamed.BookingFormPresenterImpl;
import unnamed.ForemanPresenterImpl;

/**
 * Acts as the view for both presenters: BookingPresenter reads the package id, area and site id
 * through the getters below and pushes quotes back, while ForemanPresenter reports whether the
 * chosen site is served.
 */
public class BookingBFragment extends BaseFragment implements BookingContract.BookingView, BookingContract.ForemanView {
    private PageParams pageParams;
    private BookingViews views;
    /**
     * True only when the page arrived with a foreman whose id is non-empty; it keeps that foreman
     * when the housing changes and stops the foreman list from opening.
     */
    private boolean hasForeman;
    private BookingContract.BookingPresenter bookingPresenter;
    private BookingFormPresenterImpl.BookingInfo bookingInfo;
    private DatePickerDialog datePicker;
    private TimePickerDialog timePicker;
    /**
     * Starts as the foreman from PageParams, is replaced by a foreman-selection event and is
     * cleared on a housing change unless hasForeman; its id, or an empty string, becomes the
     * order's company id.
     */
    private ForemanToOrder foreman;
    /**
     * siteUnopened and refreshAfterSelect are written only by the ForemanView callbacks and read
     * by onSubmitClick; cityUnopened comes from the city text that showHousing returns.
     */
    private boolean siteUnopened = false;
    private boolean cityUnopened = false;
    private boolean refreshAfterSelect = false;
    private BookingContract.ForemanPresenter foremanPresenter;
    /**
     * Guard against a second order request while one is in flight; placeOrder's callback sets it
     * in onStart and clears it on success, failure and finish.
     */
    private boolean submitting = false;
    private Toast toast = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, or no PageParams under "pageParams", hasForeman keeps its default
        // false and foreman stays null.
        if (getArguments() != null) {
            pageParams = (PageParams) getArguments().getSerializable("pageParams");
            if (pageParams != null) {
                foreman = pageParams.foremanOrder;
                if (foreman != null && !StringUtils3.isEmpty(foreman.getForeman_id())) {
                    hasForeman = true;
                } else {
                    hasForeman = false;
                }
            }
        }
        // Registering here and unregistering in onDestroyView pairs the two calls once per view,
        // so the two @Subscribe handlers receive results only while the form's widgets exist.
        EventBus.getDefault().register(this);
        // The presenter is given this fragment, so its site and refresh callbacks land in
        // onSiteUnopened, onSiteOpened and onRefreshNeeded below.
        foremanPresenter = new ForemanPresenterImpl(this);
        return inflater.inflate(R.layout.fragment_booking_b, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void setDefaultBookingValues() {
        // Defaults match the radios pre-checked in showMeasureTips: home decoration (1), not
        // delivered (1), and a measure time from DateUtil.getDateAfterDaysAt11(2).
        bookingInfo.measureTime = DateUtil.getDateAfterDaysAt11(2);
        bookingInfo.decorationType = 1;
        bookingInfo.deliverType = 1;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The holder must exist before any step below, since every listener and helper reads
        // widgets through it.
        views = new BookingViews(getActivity(), view);
        bookingPresenter = new BookingFormPresenterImpl(this);

        setupInputFocus();
        // This call inflates the foreman stub that assigns foremanChoiceText and foremanAvatar, so
        // it has to precede the listener set on foremanChoiceText further down.
        views.bindPageParams(pageParams, bookingPresenter);
        bookingInfo = views.loadBookingInfo(pageParams, bookingPresenter);
        // The same code the male radio writes, so an untouched gender group still sends a gender.
        bookingInfo.gender = "1";

        // Without the enabled flag, decoration type, delivery type and measure time keep whatever
        // the presenter's BookingInfo held.
        if (pageParams.enabled) {
            setDefaultBookingValues();
        }
        // A house name preset from PageParams starts the foreman lookup at once; otherwise the
        // lookup first runs after a housing is chosen.
        if (!StringUtils3.isEmpty(bookingInfo.houseName)) {
            foremanPresenter.loadForemen(pageTag, getSiteId(), bookingInfo.lat, bookingInfo.lng, bookingInfo.district, bookingInfo.houseName, "");
        }

        views.genderGroupSecond.setOnCheckedChangeListener(new CheckedListener(pageTag, "selectGendar") {
            @Override
            public void onChecked(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male:
                        bookingInfo.gender = "1";
                        break;
                    case R.id.rb_female:
                        bookingInfo.gender = "2";
                        break;
                    default:
                        break;
                }
            }
        });
        // Decoration type 1 shows the handover row. Type 2 hides both the handover and time rows
        // and resets the handover answer and time, so the form carries no leftover answer from
        // type 1.
        views.decorationGroup.findViewById(R.id.rb_home_decoration).setOnClickListener(new ClickListener(pageTag, "onDecorationTypeClick") {
            @Override
            public void onViewClick(View view) {
                bookingInfo.decorationType = 1;
                views.setDeliverVisibility(View.VISIBLE);
            }
        });
        views.decorationGroup.findViewById(R.id.rb_part_decoration).setOnClickListener(new ClickListener(pageTag, "onDecorationTypeClick") {
            @Override
            public void onViewClick(View view) {
                bookingInfo.decorationType = 2;
                views.setDeliverVisibility(View.GONE);
                views.setAppointmentVisibility(View.GONE);
                resetHouse(bookingInfo);
            }
        });
        // Not delivered stores deliverType 1 and asks for a measuring time; delivered stores 0 and
        // asks for a handover date. The appointment text is cleared first so an earlier choice of
        // the other kind is not left showing.
        views.deliverGroup.findViewById(R.id.rb_no_deliver).setOnClickListener(new ClickListener(pageTag, "onNoDeliverClick") {
            @Override
            public void onViewClick(View view) {
                bookingInfo.deliverType = 1;
                views.setAppointmentVisibility(View.VISIBLE);
                views.appointmentTimeText.setText("");
                views.appointmentTimeText.setHint("上门量房时间");
                showMeasureTimePicker();
                views.reminderText.setText("温馨提示： 安居已推夜间量房服务，量房时间延长至21点。");
            }
        });
        views.deliverGroup.findViewById(R.id.rb_is_deliver).setOnClickListener(new ClickListener(pageTag, "onIsDeliverClick") {
            @Override
            public void onViewClick(View view) {
                bookingInfo.deliverType = 0;
                views.setAppointmentVisibility(View.VISIBLE);
                views.appointmentTimeText.setText("");
                views.appointmentTimeText.setHint("预计交房时间");
                showAppointmentDatePicker();
                views.reminderText.setText("温馨提示：请保持您的手机畅通，我们的客服人员将尽快与您联系。");
            }
        });
        views.housingText.setOnClickListener(new ClickListener(pageTag, "selectHouseClick") {
            @Override
            public void onViewClick(View view) {
                openHousingSelect(bookingInfo.city);
            }
        });
        views.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passing false only reveals the hidden sections; a name change never requests a
                // new quote.
                refreshQuote(false);
            }
        });
        views.areaEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty area requests a fresh quote. An emptied field falls back to the
                // package's unit price, so a stale quote for the old area does not stay on screen.
                String result = s.toString();
                if (s.toString().length() > 0 && !StringUtils3.isEmpty(result)) {
                    refreshQuote(true);
                } else {
                    views.showUnitPrice(bookingPresenter.getUnitPrice(pageParams));
                    s.clear();
                }
            }
        });
        views.foremanChoiceText.setOnClickListener(new ClickListener(pageTag, "choiceForemanClick") {
            @Override
            public void onViewClick(View view) {
                // A preset foreman is fixed for this order, so the list screen opens only when
                // none came with the page.
                if (!hasForeman) {
                    openForemanList(bookingInfo);
                }
            }
        });

        views.appointmentTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deliverType 0 means delivered and picks the date picker; 1 and the reset value
                // -1 both fall to the time picker.
                if (bookingInfo.deliverType == 0) {
                    showAppointmentDatePicker();
                } else {
                    showMeasureTimePicker();
                }
            }
        });
        views.submitButton.setOnClickListener(new ClickListener(pageTag, "submitClick") {
            @Override
            public void onViewClick(View v) {
                onSubmitClick();
            }
        });
    }

    /**
     * Order of checks: a pending foreman refresh is handled first and consumes this tap without
     * submitting, then an unserved site blocks, then the form must validate, and only an unopened
     * city needs an extra confirmation.
     */
    private void onSubmitClick() {
        if (refreshAfterSelect) {
            // onRefreshNeeded asked for a reload; the presenter's answer clears refreshAfterSelect
            // through onSiteOpened or onSiteUnopened, so the user taps again to submit.
            foremanPresenter.loadForemen(pageTag, getSiteId(), bookingInfo.lat, bookingInfo.lng, bookingInfo.district, bookingInfo.houseName, "");
        } else if (siteUnopened) {
            showSiteUnopenedToast();
        } else if(validateForm()){
            // showHousing's city text holds "未开通" for a housing whose city has no site; the
            // user must confirm before an order is sent for such a city.
            if(cityUnopened){
                showUnopenedCityDialog();
            }else{
                goToOrder();
            }

        }
    }

    private void showUnopenedCityDialog() {
        final MessageDialog2 dialog = MessageDialog2.create(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("您所选择的城市未开通服务，下单后，将出现无人接单的情况，您是否继续下单？");
        // Only the confirm button continues to goToOrder; cancel just closes the dialog and leaves
        // the form as it is.
        dialog.setPositiveButton(R.string.ensure, new ClickListener(pageTag, "orderdsubmit") {
            @Override
            public void onViewClick(View v) {
                goToOrder();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.txt_cancel, new ClickListener(pageTag, "cancleOrder") {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void goToOrder() {
        // A guest cannot be checked for repeat orders by mobile number, so the whole form is
        // handed to the phone verification screen instead.
        if (!ZxsqApplication.getInstance().isLoggedIn()) {
            orderWithPhoneVerify();
        } else {
            checkReBooking();
        }
    }

    /**
     * Packs every form answer into the Bundle for the verification screen. Unlike placeOrder,
     * is_Possession carries deliverType as it stands, so 0, 1 or -1 are sent as text. The company
     * id is empty when no foreman with an id is set.
     */
    private void orderWithPhoneVerify() {
        String area = views.areaEdit.getText().toString();
        String name = views.nameEdit.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_package_config", pageParams.packageConfig);
        bundle.putString("is_water", "0");
        bundle.putString("is_Possession", String.valueOf(bookingInfo.deliverType));
        bundle.putString("lat", bookingInfo.lat);
        bundle.putString("lng", bookingInfo.lng);
        bundle.putString("housing_name", bookingInfo.houseName);
        bundle.putString("measure_time", bookingInfo.measureTime);
        bundle.putString("order_decoration_type", String.valueOf(bookingInfo.decorationType));
        bundle.putString("area", area);
        bundle.putString("name", name);
        bundle.putString("gender", bookingInfo.gender);
        bundle.putString("addr", bookingInfo.district);
        bundle.putString("order_source_name", pageParams.remark);
        if (foreman != null && !StringUtils3.isEmpty(foreman.getForeman_id())) {
            bundle.putString("order_company_id", foreman.getForeman_id());
        } else {
            bundle.putString("order_company_id", "");
        }
        bundle.putString("city", bookingInfo.city);
        bundle.putString("site_id", getSiteId());
        bundle.putBoolean("is_new_order_process", true);
        PageNavigator.startActivity(getActivity(), OrderNotLoginVerifyPhoneNumerActivity.class, bundle, false);
    }

    private void checkReBooking() {
        // The check is keyed by the logged-in user's mobile number, not by the chosen housing.
        String mobile = ZxsqApplication.getInstance().getUser().getMobile();
        ReBookingChecker.getInstance().check(pageTag, mobile, new JsonCallback<String>() {
            @Override
            public void onStart() {
                showLoading("请稍后...");
            }

            @Override
            public void onSuccess(String result) {
                String canOrder;
                // Only a parsed can_order of exactly "1" lets the order go ahead. A missing field,
                // any other value, or a body that is not JSON (logged, then treated as empty)
                // shows the repeat-order dialog instead.
                try {
                    canOrder = new JSONObject(result).optString("can_order");
                } catch (Exception e) {
                    ErrorLogger.log(pageTag, "3",
                            pageTag + ":checkReBooking()检查该小区是否能下单异常");
                    canOrder = "";
                }
                if (!StringUtils3.isEmpty(canOrder) && canOrder.equals("1")) {
                    placeOrder();
                } else {
                    showReBookDialog();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A network or server failure only shows the message; neither placeOrder nor the
                // dialog runs, and onFinish still hides the loading indicator.
                showError(message);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    private void placeOrder() {
        // A tap while a request is running does nothing, because submitting stays true from
        // onStart until the callback ends.
        if (!submitting) {
            String foremanId = foreman != null && !StringUtils3.isEmpty(foreman.getForeman_id()) ? foreman.getForeman_id() : "";
            String area = views.areaEdit.getText().toString();
            String name = views.nameEdit.getText().toString();
            // Only a positive deliverType is sent. Not delivered (1) becomes "1", while delivered
            // (0) and the reset value (-1) both become an empty string.
            String possession = bookingInfo.deliverType > 0 ? String.valueOf(bookingInfo.deliverType) : "";
            final OrderRequest orderRequest = new OrderRequest(getActivity(), getSiteId(), bookingInfo.lat, bookingInfo.lng, bookingInfo.houseName, bookingInfo.measureTime, area, pageParams.remark, "0", pageParams.packageConfig.packageId, name, bookingInfo.gender, possession, foremanId, bookingInfo.district, String.valueOf(bookingInfo.decorationType));
            orderRequest.setCallback(requestTag, new JsonCallback<AddOrderResultInfo>() {
                @Override
                public void onSuccess(AddOrderResultInfo object) {
                    showToast("恭喜您，下单成功！");
                    // The result is cached with the package config and two broadcasts go out, so
                    // other screens can refresh their order lists and details before this screen
                    // hands off.
                    OrderCache.save(object, pageParams.packageConfig);
                    BroadcastHelper.sendBroadcast(getActivity(), "action_order_refresh");
                    BroadcastHelper.sendBroadcast(getActivity(), "action_refresh_order_detail");
                    onOrderSuccess(object);
                    submitting = false;
                }

                @Override
                public void onFailure(int code, String message) {
                    showToast(message);
                    submitting = false;
                }

                @Override
                public void onStart() {
                    submitting = true;
                    showLoading("正在下单，请稍后...");
                    // Disabling the button during the request, then enabling it again in onFinish,
                    // adds a visible guard on top of the submitting flag.
                    views.submitButton.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    hideLoading();
                    views.submitButton.setEnabled(true);
                    submitting = false;
                }
            });
            orderRequest.execute();
        }
    }

    private void onOrderSuccess(AddOrderResultInfo object) {
        // Type "1" and type "2" each report their own analytics event; any other type reports
        // none, but the product page is still closed and the order page opened.
        if (object.getType().equals("1")) {
            JpushReceiver.reportEvent(getActivity(), "qi_fang_yuyue_success");
        } else if (object.getType().equals("2")) {
            JpushReceiver.reportEvent(getActivity(), "xian_fang_yuyue_success");
        }
        closeProductPages();
        OrderRouter.openOrderAfterAdd(getActivity(), object, getSiteId(), true);
    }

    private void closeProductPages() {
        ActivityStack.getInstance().finishActivity(ProductDetailsAActivity.class);
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false. Partial
     * decoration (type 2) is accepted once name, area and housing are filled, skipping the
     * handover, time and minimum-area checks. For example, area "8" with type 2 passes, but with
     * type 1 and a time set it hits the under-10 m² toast.
     */
    private boolean validateForm() {
        boolean result = false;
        if (StringUtils3.isEmpty(views.nameEdit.getText().toString().trim())) {
            showToast("请您填写姓名");
        } else if (StringUtils3.isEmpty(views.areaEdit.getText().toString().trim())) {
            showToast("请您填写房屋面积");
        } else if (StringUtils3.isEmpty(views.housingText.getText().toString().trim())) {
            showToast("请您选择小区");
        } else if (bookingInfo.decorationType == 2) {
            result = true;
        } else if (bookingInfo.decorationType < 0) {
            showToast("请您选择装修类型");
        } else if (bookingInfo.deliverType < 0) {
            showToast("请您选择是否交房");
        } else if (StringUtils3.isEmpty(views.appointmentTimeText.getText().toString().trim())) {
            showToast("请您选择量房时间");
        } else if (NumberParser.parseDouble(views.areaEdit.getText().toString(), 0.0) < 10.0) {
            showToast("小主，这建筑面积不科学啊，新房套餐暂不支持10平以下的装修需求哦~");
        } else {
            result = true;
        }
        return result;
    }

    private void setupInputFocus() {
        // Touching one field makes the other non-focusable and the touched one focusable, so focus
        // moves reliably between the two edits. Returning false lets the EditText still handle the
        // touch for the cursor and keyboard.
        views.nameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                views.scrollToTop();
                views.areaEdit.setFocusable(false);
                views.nameEdit.setFocusable(true);
                views.nameEdit.setFocusableInTouchMode(true);
                views.nameEdit.findFocus();
                views.nameEdit.requestFocus();
                return false;
            }
        });
        views.areaEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                views.nameEdit.setFocusable(false);
                views.areaEdit.setFocusable(true);
                views.areaEdit.setFocusableInTouchMode(true);
                views.areaEdit.findFocus();
                views.areaEdit.requestFocus();
                return false;
            }
        });
        // Any focus change, gained or lost, on either field runs the reveal check without
        // requesting a quote.
        views.nameEdit.setOnFocusChangeListener(new FocusListener(pageTag, "editName") {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                refreshQuote(false);
            }
        });
        views.areaEdit.setOnFocusChangeListener(new FocusListener(pageTag, "editArea") {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                refreshQuote(false);
            }
        });
    }

    private void refreshQuote(boolean isOnTextChange) {
        // All three of name, area and housing must be non-empty; name and area are trimmed, the
        // housing text is not. Until then the decoration, tips and foreman sections stay hidden.
        if (!StringUtils3.isEmpty(views.nameEdit.getText()
                .toString().trim()) && !StringUtils3.isEmpty(views.areaEdit.getText()
                .toString().trim()) && !StringUtils3.isEmpty(views.housingText.getText().toString())) {
            views.decorationLayout.setVisibility(View.VISIBLE);
            views.showMeasureTips(pageParams);
            views.showSelectForemanStub();
            // Only the area watcher passes true, so quotes are requested when the area text
            // changes and not on name edits or focus moves.
            if (isOnTextChange) {
                bookingPresenter.requestQuote(pageTag, getActivity());
            }
        }
    }

    private void resetHouse(BookingFormPresenterImpl.BookingInfo bookingInfo) {
        // The value -1 marks "not chosen". After switching back to type 1, validateForm then asks
        // for the handover answer until a handover radio is tapped again. The cleared measure time
        // means a type 2 order carries an empty time.
        bookingInfo.deliverType = -1;
        views.deliverLabel.setText("");
        bookingInfo.measureTime = "";
        views.appointmentTimeText.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPackageId() {
        // Falls back to "0" when the page has no params or no package config.
        return pageParams != null && pageParams.packageConfig != null ? pageParams.packageConfig.packageId : "0";
    }

    @Override
    public String getArea() {
        String result = views.areaEdit.getText().toString();
        // The unit suffix is removed before the quote request, so "120m²" is sent as "120"; text
        // without it passes unchanged.
        return result.contains("m²") ? result.replace("m²", "") : result;
    }

    @Override
    public Object getRequestTag() {
        return requestTag;
    }

    @Override
    public String getSiteId() {
        // A site id from BookingInfo other than "0" wins; otherwise the id comes from the site
        // that showHousing last resolved, or "0" when there is none.
        return bookingInfo != null && !"0".equalsIgnoreCase(bookingInfo.siteId) ? bookingInfo.siteId : views.getSiteId();
    }

    @Override
    public void showQuoteDesc(SpannableString quoteDesc) {
        views.showQuoteDesc(quoteDesc);
    }

    @Override
    public void showTips(String tips) {
        showToast(tips);
    }

    @Subscribe
    public void onEventOnSelectHouseReturnBack(Housing housing) {
        // Everything later in this handler reads the new location, so BookingInfo is updated
        // first.
        bookingInfo.city = housing.getCity_name();
        bookingInfo.houseName = housing.getName();
        bookingInfo.lat = housing.getLat();
        bookingInfo.lng = housing.getLon();
        bookingInfo.district = housing.getDistrict();
        // String.valueOf turns a null return into "null", so only the placeholder text that
        // showHousing returns for a city without a site sets cityUnopened.
        cityUnopened = String.valueOf(views.showHousing(housing)).contains("未开通");
        bookingPresenter.requestQuote(pageTag, getActivity());

        // A foreman picked for the old housing is dropped, since the list is reloaded for the new
        // location below; a preset foreman is kept.
        if (!hasForeman) {
            views.foremanChoiceText.setText("为您推荐附近优质工长");
            views.foremanAvatar.setImageDrawable(null);
            foreman = null;
        }
        // The reload goes out with the new coordinates and the site id that showHousing may just
        // have changed; its callbacks reset the site and refresh flags.
        foremanPresenter.loadForemen(pageTag, getSiteId(), bookingInfo.lat, bookingInfo.lng, bookingInfo.district, bookingInfo.houseName, "");
        refreshQuote(false);
    }

    @Subscribe
    public void onEventOnSelectForemanReturnBack(ForemanToOrder foreman) {
        this.foreman = foreman;
        // A null selection resets only the text; the avatar set by an earlier choice stays
        // visible.
        if (foreman != null) {
            ImageLoader.getInstance().displayImage(
                    ImageUrlBuilder.build(this.foreman.getAvatar_img(), "?imageView2/1/w/50/format/yjpg"),
                    views.foremanAvatar,
                    ImageOptions.AVATAR);
            views.foremanChoiceText.setText(String.format(getResources().getString(R.string.select_foreman_b_desc), foreman.getReal_name()));
        } else {
            views.foremanChoiceText.setText("为您推荐附近优质工长");
        }
    }

    private void openForemanList(BookingFormPresenterImpl.BookingInfo bookingInfo) {
        Bundle bundle = new Bundle();
        NearbySearchHouse house = new NearbySearchHouse();
        // Location precedence: a BookingInfo with house name, latitude and longitude is copied
        // into a fresh house object. Otherwise a complete nearbyHouse from PageParams is passed as
        // is. Failing both, an empty house name is used with the app's current location as text.
        if (bookingInfo == null && (pageParams.nearbyHouse != null && !StringUtils3.isEmpty(pageParams.nearbyHouse.getHouseName())) && !StringUtils3.isEmpty(pageParams.nearbyHouse.getLat()) && !StringUtils3.isEmpty(pageParams.nearbyHouse.getLng())) {
            house = pageParams.nearbyHouse;
        }
        if (bookingInfo != null && !StringUtils3.isEmpty(bookingInfo.houseName) && !StringUtils3.isEmpty(bookingInfo.lat) && !StringUtils3.isEmpty(bookingInfo.lng)) {
            house.setHouseName(bookingInfo.houseName);
            house.setLat(bookingInfo.lat);
            house.setLng(bookingInfo.lng);
        } else if (pageParams.nearbyHouse != null && !StringUtils3.isEmpty(pageParams.nearbyHouse.getHouseName()) && !StringUtils3.isEmpty(pageParams.nearbyHouse.getLat()) && !StringUtils3.isEmpty(pageParams.nearbyHouse.getLng())) {
            house = pageParams.nearbyHouse;
        } else {
            house.setHouseName("");
            house.setLat(ZxsqApplication.getInstance().getLocation().latitude + "");
            house.setLng(ZxsqApplication.getInstance().getLocation().longitude + "");
        }
        bundle.putBoolean("nearby_house_choice", true);
        bundle.putBoolean("is_order_process", true);
        bundle.putSerializable("nearby_house", house);
        // 66 is the request code for this screen's result; the chosen foreman reaches the form
        // through onEventOnSelectForemanReturnBack.
        PageNavigator.startActivityForResult(getActivity(), OrderForemanListActivity.class, bundle, 66);
    }

    private void openHousingSelect(String currentCity) {
        hideSoftInput();
        // Housing search is scoped by city, so with no city yet the user picks one first; codes
        // 300 and 33545 tell the two results apart.
        if (StringUtils3.isEmpty(currentCity)) {
            openCityList();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("city", currentCity);
            PageNavigator.startActivityForResult(getActivity(), SelectHousingActivity.class, bundle, 300);
        }
    }

    private void openCityList() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("direct_back", true);
        PageNavigator.startActivityForResult(getActivity(), CityListActivity.class, bundle, 33545, false);
    }

    private void showMeasureTimePicker() {
        // Built once and reused. The listener stores the picked time in measureTime and labels the
        // appointment text, and each show re-selects the stored value.
        if (timePicker == null) {
            timePicker = new TimePickerDialog(getActivity());
            timePicker.setTimeSelectListener(new TimePickerDialog.TimeSelectListener() {
                @Override
                public void onTimeSelected(String time) {
                    bookingInfo.measureTime = time;
                    views.appointmentTimeText.setText("上门量房时间：" + time);
                }
            });
        }
        timePicker.setSelectedTime(bookingInfo.measureTime);
        timePicker.show();
    }

    private void showAppointmentDatePicker() {
        if (datePicker == null) {
            // Built once; the start year is fixed to the year in which the dialog was first
            // created.
            datePicker = new DatePickerDialog(getActivity());
            Calendar calendar = Calendar.getInstance();
            datePicker.setStartYear(calendar.get(Calendar.YEAR));
            datePicker.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String setTime = DateUtil.convertDateFormat(datePicker.getSelectedDate(), "yyyy年MM月dd日", "yyyy-MM-dd");
                    // Dates are compared as numbers built by DateUtil; the allowed range runs
                    // from tomorrow to 180 days ahead, both ends included. An out-of-range choice
                    // keeps the dialog open.
                    long now = Long.decode(DateUtil.toDateDigits(datePicker.getSelectedDate()));
                    long nowTime = Long.decode(DateUtil.toDateDigits(DateUtil.addDaysFormatted(DateUtil.getDate(), "yyyy-MM-dd", 1)));
                    long endDate = Long.decode(DateUtil.toDateDigits(DateUtil.getDateAfterDays(180)));
                    if (now < nowTime) {
                        showToast("请选择明天及以后的日期");
                    } else if (now > endDate) {
                        showToast("请选择180天以内的日期");
                    } else {
                        // A handover date is stored in the same measureTime field, so a delivered
                        // order submits a plain yyyy-MM-dd date as its time.
                        bookingInfo.measureTime = setTime;
                        views.appointmentTimeText.setText("预计交房时间：" + setTime);
                        datePicker.dismiss();
                    }
                }
            });
        }
        // Each show resets the picker to tomorrow. The month is passed one lower than the parsed
        // text, so a month part "03" becomes 2.
        String[] date = DateUtil.addDaysFormatted(DateUtil.getDate(), "yyyy-MM-dd", 1).split("-");
        datePicker.setTitle("请选择预计交房时间");
        datePicker.setDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        datePicker.show();
    }

    /**
     * The flag makes every later submit show the same toast until onSiteOpened clears it.
     */
    @Override
    public void onSiteUnopened() {
        refreshAfterSelect = false;
        siteUnopened = true;
        showSiteUnopenedToast();
    }

    /**
     * An empty foreman list changes no flag or view, so submitting is still allowed.
     */
    @Override
    public void onForemanEmpty() {
    }

    @Override
    public void onSiteOpened() {
        refreshAfterSelect = false;
        siteUnopened = false;
    }

    /**
     * The message is not shown; the flag only turns the next submit into a foreman reload.
     */
    @Override
    public void onRefreshNeeded(String message) {
        refreshAfterSelect = true;
    }

    private void showReBookDialog() {
        final ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(getActivity());
        dialog.setMessage("你当前已有订单处于施工中，暂不可继续下单。如需下单，请更换手机号后继续下单");
        dialog.setConfirmButton("去查看订单", new ClickListener(pageTag, "reBookEnsure") {
            @Override
            public void onViewClick(View v) {
                PageNavigator.startActivity(getActivity(), MyOrderActivity.class, true);
                dialog.dismiss();
            }
        });
        dialog.setCancelButton("我知道了", new ClickListener(pageTag, "reBookCancel") {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }

    private void showSiteUnopenedToast() {
        // The custom toast is built once and reused, so repeated blocked taps re-show one instance
        // instead of stacking new ones.
        if (toast == null) {
            toast = new Toast(getActivity());
            toast.setGravity(Gravity.CENTER, 0, 0);
            final TextView textView = new TextView(getActivity());
            textView.setBackgroundResource(R.drawable.map_adapter_bg);
            textView.setPadding(50, 50, 50, 50);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText("您家小区暂时不在可服务范围内，暂时不能下单。");
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(textView);
        }
        toast.show();
    }

    /**
     * Holds and configures the form's widgets. The fragment reads and writes most fields directly;
     * the section visibility rules live in the methods below.
     */
    static class BookingViews extends BaseViewHolder {
        CircleImageView foremanAvatar;
        private ViewStub appointForemanStub;
        private ViewStub selectForemanStub;
        ImageView appointmentImage;
        ImageView measureImage;
        ImageView signImage;
        /**
         * Shared by both intro animations' listener; each end of either animation moves the chain
         * one step.
         */
        private int animationStep;
        ImageView leftLineImage;
        TextView packageTipsText;
        RadioGroup decorationGroup;
        TextView decorationLabel;
        RadioButton homeDecorationRadio;
        View decorationLayout;
        RadioGroup deliverGroup;
        View deliverLayout;
        TextView deliverLabel;
        RadioButton noDeliverRadio;
        TextView appointmentTimeText;
        Button submitButton;
        TextView contentDescText;
        TextView reminderText;
        EditText nameEdit;
        RadioGroup genderGroup;
        EditText areaEdit;
        TextView housingText;
        RadioGroup genderGroupSecond;
        CircleImageView appointForemanAvatar;
        TextView foremanChoiceText;
        ImageView rightLineImage;
        /**
         * Ensures showMeasureTips fills the defaults only once per view, however often
         * refreshQuote runs.
         */
        private boolean tipsShown = false;
        /**
         * The site last resolved by showHousing; null until then, and getSiteId reports "0" for
         * it.
         */
        private SiteInfo site = null;
        /**
         * Field initializers run after super(...) returns and before bindViews, so this lookup
         * relies on what the superclass constructor has already set up.
         */
        ScrollView scrollView = (ScrollView) findView(R.id.scrollView);

        public BookingViews(Activity activity, View view) {
            super(activity, view, false);

            bindViews();
            bindFormViews();
            bindDecorationViews();
            bindReminderViews();
        }

        public void scrollToBottom() {
            // The scroll is posted 100 ms later, after the sections just made visible have been
            // laid out, so fullScroll reaches the real bottom.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.requestLayout();
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        }

        public void scrollToTop() {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            }, 100);
        }

        private void bindReminderViews() {
            submitButton = (Button) findView(R.id.btn_rob);
            reminderText = (TextView) findView(R.id.txt_reminder);
            contentDescText = (TextView) findView(R.id.tv_content_desc);
            reminderText.setText("温馨提示： 安居已推夜间量房服务，量房时间延长至21点。");
            submitButton.setText("免费报价");
        }

        /**
         * One scale animation is replayed on each image in turn. Its end reveals that image and
         * starts the next: appointment, then measure, then sign, then both lines fade in together.
         * The two fade ends are steps 4 and 5, and both just show the lines. clearAnimation
         * detaches the shared animation from earlier images so they do not replay it.
         */
        private void playIntroAnimation() {
            final Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale);
            final Animation fadeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationStep++;
                    if (animationStep == 1) {
                        appointmentImage.setVisibility(View.VISIBLE);
                        measureImage.startAnimation(scaleAnim);
                        appointmentImage.clearAnimation();
                    } else if (animationStep == 2) {
                        signImage.startAnimation(scaleAnim);
                        measureImage.setVisibility(View.VISIBLE);
                        appointmentImage.clearAnimation();
                        measureImage.clearAnimation();
                    } else if (animationStep == 3) {
                        leftLineImage.startAnimation(fadeAnim);
                        rightLineImage.startAnimation(fadeAnim);
                        signImage.setVisibility(View.VISIBLE);
                        appointmentImage.clearAnimation();
                        measureImage.clearAnimation();
                        signImage.clearAnimation();
                    } else {
                        leftLineImage.setVisibility(View.VISIBLE);
                        rightLineImage.setVisibility(View.VISIBLE);
                    }
                }
            };
            scaleAnim.setAnimationListener(animationListener);
            fadeAnim.setAnimationListener(animationListener);
            appointmentImage.startAnimation(scaleAnim);
        }

        private void bindViews() {
            appointmentImage = (ImageView) findView(R.id.iv_image_appointment);
            leftLineImage = (ImageView) findView(R.id.iv_line_left);
            measureImage = (ImageView) findView(R.id.iv_image_measure);
            rightLineImage = (ImageView) findView(R.id.iv_line_right);
            signImage = (ImageView) findView(R.id.iv_image_sign);

            playIntroAnimation();
        }

        public void showAppointedForeman(PageParams pageParams) {
            // The stub is inflated only once; later calls reuse the found views. The preset
            // foreman's avatar and name then replace the choice widgets, which are made inert.
            if (appointForemanStub == null) {
                appointForemanStub = (ViewStub) findView(R.id.include_com_booking_apointforeman_view);
                appointForemanStub.inflate();
                appointForemanAvatar = (CircleImageView) findView(R.id.img_apointforeman_header2);
                foremanChoiceText = (TextView) findView(R.id.tv_choice_foreman);
                foremanAvatar = (CircleImageView) findView(R.id.img_foreman_header2);
            }
            foremanAvatar.setVisibility(View.GONE);
            foremanChoiceText.setCompoundDrawables(null, null, null, null);
            foremanChoiceText.setClickable(false);
            // Needs pageParams.foremanOrder, so it is reached only through the checked branch in
            // bindPageParams.
            ImageLoader.getInstance().displayImage(
                    ImageUrlBuilder.build(pageParams.foremanOrder.getAvatar_img(), "?imageView2/1/w/50/format/yjpg"),
                    appointForemanAvatar,
                    ImageOptions.AVATAR);
            String result = String.format(getContext().getResources().getString(R.string.select_foreman_b_desc), pageParams.foremanOrder.getReal_name());
            foremanChoiceText.setText(result);
        }

        public void showForemanRecommend() {
            // The recommend section is inflated and hidden right away; showSelectForemanStub
            // reveals it once the form's first three fields are filled.
            if (selectForemanStub == null) {
                selectForemanStub = (ViewStub) findView(R.id.include_com_booking_selectforeman_view);
                selectForemanStub.inflate();
                appointForemanAvatar = (CircleImageView) findView(R.id.img_apointforeman_header2);
                foremanChoiceText = (TextView) findView(R.id.tv_choice_foreman);
                foremanAvatar = (CircleImageView) findView(R.id.img_foreman_header2);
                selectForemanStub.setVisibility(View.GONE);
            }
            appointForemanAvatar.setVisibility(View.GONE);
            foremanChoiceText.setText("为您推荐附近优质工长");
        }

        private void bindFormViews() {
            nameEdit = (EditText) findView(R.id.ed_name);
            genderGroup = (RadioGroup) findView(R.id.rg_gender);
            areaEdit = (EditText) findView(R.id.ed_area);
            housingText = (TextView) findView(R.id.tv_housing);
            // Looked up by the same id as genderGroup, so both fields point at the same radio
            // group.
            genderGroupSecond = (RadioGroup) findView(R.id.rg_gender);

            areaEdit.setFilters(new InputFilter[]{InputFilterFactory.create()});
        }

        private void bindDecorationViews() {
            packageTipsText = (TextView) findView(R.id.txt_package_tips);
            decorationLayout = findView(R.id.rl_decoration_type);
            decorationGroup = (RadioGroup) findView(R.id.rg_decoration_type);
            decorationLabel = (TextView) findView(R.id.tv_decoration_type);
            homeDecorationRadio = (RadioButton) findView(R.id.rb_home_decoration);
            deliverLayout = findView(R.id.rl_deliver);
            deliverGroup = (RadioGroup) findView(R.id.rg_deliver);
            deliverLabel = (TextView) findView(R.id.tv_deliver);
            noDeliverRadio = (RadioButton) findView(R.id.rb_no_deliver);
            appointmentTimeText = (TextView) findView(R.id.tv_appointment_time);
        }

        public void bindPageParams(PageParams pageParams, BookingContract.BookingPresenter bookingPresenter) {
            // Also hides the decoration, tips, handover and time sections, so a new form shows
            // only the basic fields and the unit price.
            if (pageParams.checked) {
                showAppointedForeman(pageParams);
            } else {
                showForemanRecommend();
            }
            showUnitPrice(bookingPresenter.getUnitPrice(pageParams));
            decorationLayout.setVisibility(View.GONE);
            packageTipsText.setVisibility(View.GONE);
            setDeliverVisibility(View.GONE);
            setAppointmentVisibility(View.GONE);
        }

        private void showMeasureTips(PageParams pageParams) {
            // Runs only while the time text is hidden, once per view, and when the page is
            // enabled. setChecked does not fire the radios' click listeners, so the matching
            // values come from setDefaultBookingValues, not from those listeners.
            if (appointmentTimeText.getVisibility() != View.VISIBLE && !tipsShown && pageParams.enabled) {
                tipsShown = true;
                decorationLayout.setVisibility(View.VISIBLE);
                packageTipsText.setVisibility(View.VISIBLE);
                setDeliverVisibility(View.VISIBLE);
                setAppointmentVisibility(View.VISIBLE);
                homeDecorationRadio.setChecked(true);
                noDeliverRadio.setChecked(true);
                deliverLabel.setText("是否交房：");
                decorationLabel.setText("装修类型：");
                // The label shows the same DateUtil.getDateAfterDaysAt11(2) value that
                // setDefaultBookingValues stores.
                appointmentTimeText.setText("上门量房时间： " + DateUtil.getDateAfterDaysAt11(2));
                showSelectForemanStub();
                packageTipsText.setText("请确认安居为您安排的量房信息:");
                scrollToBottom();
            }
        }

        public void showUnitPrice(String quoteDesc) {
            contentDescText.setTextColor(Color.parseColor("#333333"));
            contentDescText.setText("装修单价: " + quoteDesc + "元/m²");
        }

        public void showQuoteDesc(SpannableString quoteDesc) {
            contentDescText.setText(quoteDesc);
        }

        /**
         * Sets the time text and the reminder text to the same visibility; the handover label text
         * is refilled on every call.
         */
        private void setAppointmentVisibility(int visibility) {
            appointmentTimeText.setVisibility(visibility);
            reminderText.setVisibility(visibility);
            deliverLabel.setText("是否交房：");
        }

        private void setDeliverVisibility(int visibility) {
            deliverLayout.setVisibility(visibility);
            // Hiding the row also clears the chosen handover radio, so a later show starts with
            // none selected.
            if (visibility != View.VISIBLE) {
                deliverGroup.clearCheck();
            }
            decorationLabel.setText("装修类型：");
        }

        public void showSelectForemanStub() {
            if (selectForemanStub != null && selectForemanStub.getVisibility() == View.GONE) {
                selectForemanStub.setVisibility(View.VISIBLE);
            }
        }

        public String getSiteId() {
            String id;
            if (site == null) {
                // With no resolved site, a throwaway SiteInfo gives the same "0" id that
                // showHousing uses for an unserved city.
                SiteInfo siteInfo = new SiteInfo();
                siteInfo.setSite_id("0");
                id = siteInfo.getSite_id();
            } else {
                id = site.getSite_id();
            }
            return id;
        }

        public BookingFormPresenterImpl.BookingInfo loadBookingInfo(PageParams pageParams, BookingContract.BookingPresenter bookingPresenter) {
            BookingFormPresenterImpl.BookingInfo bookingInfo = bookingPresenter.getBookingInfo(pageParams);
            String houseName = bookingInfo.houseName;
            // Pre-fills the housing text only when the presenter already knows a house name;
            // refreshQuote relies on this text being non-empty.
            if (!StringUtils3.isEmpty(houseName)) {
                housingText.setText(houseName);
            }
            return bookingInfo;
        }

        /**
         * Returns the text that the fragment checks for "未开通": null for a null housing, the
         * placeholder for a city with no site, or the site's name. An empty city name leaves the
         * earlier site in place. When the address equals the house name, the site is cleared after
         * its name is taken, so getSiteId then reports "0".
         */
        public String showHousing(Housing housing) {
            String currentCity = null;

            if (housing != null) {
                currentCity = AppUtils.normalizeCity(housing.getCity_name());
                if (!StringUtils3.isEmpty(currentCity)) {
                    site = SiteHelper.getSiteByCity(currentCity);
                }
                String houseName = housing.getName();
                if (!StringUtils3.isEmpty(houseName)) {
                    housingText.setText(houseName);
                }

                if (site == null) {
                    site = new SiteInfo();
                    site.setSite_id("0");
                    currentCity = "未开通当前站点";
                } else if (site != null) {
                    currentCity = site.getSite_name();
                    if (!StringUtils3.isEmpty(housing.getAddr()) && housing.getAddr().equals(housing.getName())) {
                        site = null;
                    }
                }
            }
            return currentCity;
        }
    }
}
