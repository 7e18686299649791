/*
 * Collects a renovation booking form and submits it as an order. The form holds name, gender,
 * housing estate, city, floor area, decoration type, whether the home has been handed over, and a
 * date. Intent extras seed a package, a preset foreman and a nearby house; refreshHousingInfo
 * turns these into the shared housing, site and cityName fields that later requests read. Input
 * changes run updateSubmitButton, which enables the submit button and, when the area changed,
 * fetches an estimated price. Submitting validates the form and may warn about an unopened city.
 * It then either sends a logged-out user to phone verification with all fields, or checks for an
 * existing order before placing one.
 */
package com.cylerio.zxsq.ui.activity.norder;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.common.Housing;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.zxsq.http.bean.nearby.NearbySearchHouse;
import com.cylerio.zxsq.rebuild.product.ProductDetailsAActivity;
import com.cylerio.zxsq.receiver.JpushReceiver;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.order.SelectHousingActivity;
import com.cylerio.zxsq.widget.CircleImageView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.MyScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HousingPresenter;
import unnamed.DataLoadingCallback;
import unnamed.HousingPresenter.ForemanView;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.DateUtil;
import unnamed.ImageOptions;
import unnamed.SiteHelper;
import unnamed.Logger;
import unnamed.OrderRouter;
import unnamed.NumberParser;
import unnamed.OrderCache;
import unnamed.AppUtils;
import unnamed.ErrorLogger;
import unnamed.MessageDialog2;
import unnamed.DatePickerDialog;
import unnamed.FormInputHelper;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.JsonCallback;
import unnamed.OrderRequest;
import unnamed.EvaluatePriceRequest;
import unnamed.ClickListener;
import unnamed.FocusListener;
import unnamed.CheckedListener;
import unnamed.ReBookingChecker;
/**
 * Hosts the booking form and acts as the presenter's ForemanView, receiving foreman lists through
 * showForemanList.
 */
@Deprecated
public class OrderAppointmentActivity extends CopyOfBaseActivity implements
		ForemanView {

	/**
	 * Loads nearby foremen; created in initPresenter with this activity as its view.
	 */
	private HousingPresenter housingPresenter;
	private DataLoadingCallback loadCallback;

	private CommonActionBar actionBar;
	private EditText nameEdit;
	private RadioGroup genderGroup;
	private RadioGroup deliverGroup;
	private RadioGroup decorationTypeGroup;
	private TextView housingText;
	private RelativeLayout cityLayout;
	private TextView cityText;
	private EditText areaEdit;
	private ImageView deliverIcon;
	private TextView decorationTypeText;
	private TextView deliverText;
	private TextView appointmentTimeText;
	private TextView tipInfoText;
	private TextView appointmentDesText;
	private TextView foremanText;
	private TextView signText;
	private Button robButton;
	private RelativeLayout robLayout;
	private RelativeLayout deliverLayout;
	private RelativeLayout appointmentTimeLayout;
	// 时间选择
	private String measureTime;
	/**
	 * Counts finished steps of the intro animation; the shared listener in startAnimations
	 * advances it on each animation end.
	 */
	private int animationStep;

	private LinearLayout probablyMoneyLayout;
	private TextView probablyMoneyText;
	private RelativeLayout foremanLayout;
	private RelativeLayout foremanPriceLayout;

	private ImageView appointmentImage;
	private ImageView measureImage;
	private ImageView signImage;

	private ImageView leftLine;
	private ImageView rightLine;
	private CircleImageView avatar1;
	private CircleImageView avatar2;
	private CircleImageView avatar3;
	private ImageView bottomLine;

	private LinearLayout appointmentDesLayout;
	private CircleImageView recommendHead;

	private String userName;
	private String housingName;
	private String area;
	/**
	 * "1" for the first gender option and "2" for the other; starts at "1" so an untouched form
	 * still sends a value.
	 */
	private String genderCode = "1";
	/**
	 * "1" when the home is handed over, "0" when not, empty when unanswered or reset; it picks the
	 * date screen and the time label.
	 */
	private String deliveredFlag;
	private String deliverValue;
	private MyScrollView scrollView;
	private DataLoadingLayout dataLoadingLayout;

	private DatePickerDialog datePicker;

	/**
	 * Housing the order is placed for; built from nearbyHouse in refreshHousingInfo or taken from
	 * the estate picker result, and read for coordinates, name and district when submitting.
	 */
	private Housing housing;
	private NearbySearchHouse nearbyHouse;

	/**
	 * Site whose id getSiteId sends; null falls back to "0", and a placeholder with id "0" marks a
	 * city without a matching site.
	 */
	private SiteInfo site;
	private SiteInfo currentSite;
	private String cityName;
	/**
	 * Area text of the last price-estimate request, so an unchanged area does not trigger another
	 * request.
	 */
	private String lastArea = "";

	private Handler handler;

	/**
	 * Order source passed to requests; parseIntent replaces the empty start value with an extra or
	 * a default.
	 */
	private String sourceName = "";
	private PackageConfigItem packageConfig;
	/**
	 * Previous handover answer, compared so the date screen opens only when the answer actually
	 * changes.
	 */
	private String lastDeliverAnswer = "";
	/**
	 * Previous decoration-type answer, so the handover section is rebuilt only when the choice
	 * changes.
	 */
	private String lastDecorationType;

	/**
	 * Shared by all three confirmation dialogs; each show replaces the previous instance.
	 */
	private MessageDialog2 dialog;
	private BroadcastReceiver receiver;
	private ForemanToOrder foreman;
	// 是否存在工长
	private boolean hasForeman;

	private String decorationType; // 装修类型
	// 地址逆解析
	private GeoCoder geoCoder;
	/**
	 * Characters the name filter rejects when typed one at a time.
	 */
	private String invalidChars = "\\!！@＠#＃$￥%=^&*?()？～~><《》;+-_；:：|/\"'\n\r";

	/**
	 * Order matters: views are bound in initViews before refreshHousingInfo writes to them, and
	 * the receiver registered last is unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initViews();
		refreshHousingInfo();
		initGeoCoder();
		startAnimations();
		registerLocalReceiver();
	}

	/**
	 * Builds the description line from the preset foreman or from the source, then appends the
	 * package price per square metre when it rounds above zero. Example: a parsed price of 399.5
	 * rounds to 400 and appends "—400元/m²"; a missing or unparsable price parses to 0.0 and adds
	 * nothing.
	 */
	public void refreshDescription() {

		String productName = "";
		String packagePrice = "";
		String str = "";

		if (packageConfig != null) {
			productName = packageConfig.goodsName;
			packagePrice = packageConfig.goodsPrice;
		}
		if (StringUtils3.isEmpty(productName)) {
			productName = "";
		}

		// The empty-string fallback and the 0.0 default make a missing price end as 0, which the
		// priceLong check below skips.
		double price = NumberParser.parseDouble(
				AppUtils.moneyTo2DecimalUp2(StringUtils3.isEmpty(packagePrice) ? ""
						: packagePrice, "0.00"), 0.0);
		long priceLong = Math.round(price);

		// hasForeman is true only when foreman is non-null with an id, as set in parseIntent.
		if (hasForeman) {
			recommendHead.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(foreman.getAvatar_img(), recommendHead,
					ImageOptions.AVATAR);
			if (StringUtils3.isEmpty(productName)) {
				str = foreman.getReal_name() + "提供装修服务";
			} else {
				str = foreman.getReal_name() + "提供" + productName + "服务";
			}
		} else {
			recommendHead.setVisibility(View.GONE);
			// The source "APP_INDEX_NEW_HOUSE" gets booking wording; any other or empty source
			// gets the platform wording.
			if (!StringUtils3.isEmpty(sourceName)) {
				if (sourceName.equals("APP_INDEX_NEW_HOUSE")) {
					if (StringUtils3.isEmpty(productName)) {
						str = "预约惠装装修";
					} else {
						str = "预约" + productName;
					}
				} else {
					if (StringUtils3.isEmpty(productName)) {
						str = "惠装平台提供装修服务";
					} else {
						str = "惠装平台提供" + productName + "服务";
					}
				}
			} else {
				if (StringUtils3.isEmpty(productName)) {
					str = "惠装平台提供装修服务";
				} else {
					str = "惠装平台提供" + productName + "服务";
				}
			}
		}
		if (priceLong > 0) {
			str += "—" + priceLong + "元/m²";
		}
		appointmentDesText.setText(str);
	}

	/**
	 * Hides the foreman, price and handover rows, then fills housing, city and site from
	 * nearbyHouse when one was passed, otherwise from the current site. With a nearby house and no
	 * preset foreman it also asks the presenter for nearby foremen.
	 */
	private void refreshHousingInfo() {
		foremanPriceLayout.setVisibility(View.GONE);
		foremanLayout.setVisibility(View.GONE);
		probablyMoneyLayout.setVisibility(View.GONE);
		refreshDescription();
		deliverLayout.setVisibility(View.GONE);

		if (nearbyHouse != null) {
			housing = new Housing();
			// A nearby house without a city takes the current site's name so the site lookup below
			// has something to match.
			if (StringUtils3.isEmpty(nearbyHouse.getCity())) {
				currentSite = SiteHelper.getCurrentSite();
				nearbyHouse.setCity(currentSite.getSite_name());
			}
			housing.setCity_name(nearbyHouse.getCity());
			housing.setName(nearbyHouse.getHouseName());
			housing.setLat(nearbyHouse.getLat());
			housing.setLon(nearbyHouse.getLng());
			housing.setDistrict(nearbyHouse.getHouseAddress());
			if (!StringUtils3.isEmpty(housing.getCity_name())) {
				cityName = AppUtils.normalizeCity(housing.getCity_name());
			}
			if (!StringUtils3.isEmpty(cityName)) {
				site = SiteHelper.getSiteByName(cityName);
			}
			housingName = housing.getName();
			if (!StringUtils3.isEmpty(housingName)) {
				housingText.setText(housingName);
			}
			// No matching site: a placeholder with id "0" is stored and the city shows the
			// "未开通当前站点" label, which onSubmitClick later detects through cityName.
			if (site == null) {
				site = new SiteInfo();
				site.setSite_id("0");
				cityName = "未开通当前站点";
				cityText.setText(cityName);
			} else if (site != null) {
				cityName = site.getSite_name();
				if (!StringUtils3.isEmpty(cityName)) {
					cityText.setText(cityName);
				}
			}

			// A preset foreman suppresses the nearby-foreman lookup so the list does not replace
			// the chosen one.
			if (!hasForeman) {
				housingPresenter.loadForemen("2", housing.getName(),
						housing.getAddr(), getSiteId(), housing.getLat(),
								housing.getLon());
			}

			updateSubmitButton();
		} else {
			currentSite = SiteHelper.getCurrentSite();
			site = SiteHelper.getCurrentSite();
			if (currentSite != null) {
				cityText.setText(currentSite.getSite_name());
			}
		}
		// The sign step label shows the package's bargain price after trimTrailingZeros.
		if (packageConfig != null && !StringUtils3.isEmpty(packageConfig.bargainPrice)) {
			signText.setText("支付"
					+ AppUtils.trimTrailingZeros(packageConfig.bargainPrice) + "元开工");
		}
	}

	/**
	 * Plays the three step images one after another, then fades in the two connecting lines. One
	 * listener serves both animations and uses animationStep to know which end fired. Step 1
	 * starts the measure image, 2 the sign image, 3 the lines, and any later end leaves the lines
	 * visible.
	 */
	private void startAnimations() {
		final Animation scaleAnim = AnimationUtils.loadAnimation(this,
				R.anim.scale);
		final Animation fadeAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		Animation.AnimationListener anim1 = new Animation.AnimationListener() {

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
					// clearAnimation detaches the shared scale animation from images already
					// finished so restarting it on the next image does not replay them.
					appointmentImage.clearAnimation();
				} else if (animationStep == 2) {
					signImage.startAnimation(scaleAnim);
					measureImage.setVisibility(View.VISIBLE);
					appointmentImage.clearAnimation();
					measureImage.clearAnimation();
				} else if (animationStep == 3) {
					leftLine.startAnimation(fadeAnim);
					rightLine.startAnimation(fadeAnim);
					signImage.setVisibility(View.VISIBLE);

					appointmentImage.clearAnimation();
					measureImage.clearAnimation();
					signImage.clearAnimation();
				} else {
					leftLine.setVisibility(View.VISIBLE);
					rightLine.setVisibility(View.VISIBLE);
				}
			}
		};
		scaleAnim.setAnimationListener(anim1);
		fadeAnim.setAnimationListener(anim1);
		appointmentImage.startAnimation(scaleAnim);
	}

	/**
	 * Reads the package, source, preset foreman and nearby house from the launching intent, then
	 * derives hasForeman and guarantees a package with an id.
	 */
	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (intent != null) {
			packageConfig = (PackageConfigItem) getIntent().getSerializableExtra("order_package_config");
			if (!StringUtils3.isEmpty(getIntent().getStringExtra(
					"order_source_name"))) {
				sourceName = getIntent().getStringExtra(
						"order_source_name");
			} else {
				// An absent source defaults to "APP_INDEX_NEW_HOUSE", which refreshDescription
				// maps to booking wording.
				sourceName = "APP_INDEX_NEW_HOUSE";
			}

			if (getIntent().getSerializableExtra("foreman") != null) {
				foreman = (ForemanToOrder) getIntent().getSerializableExtra(
						"foreman");
			}
			if (getIntent().getSerializableExtra("nearby_house") != null) {
				nearbyHouse = (NearbySearchHouse) getIntent()
						.getSerializableExtra("nearby_house");
			}
		}

		if (foreman != null && !StringUtils3.isEmpty(foreman.getForeman_id())) {
			hasForeman = true;
		} else {
			hasForeman = false;
		}

		// Later code reads packageConfig.packageId directly, so a missing package or id becomes a
		// package with id "0".
		if (packageConfig == null || StringUtils3.isEmpty(packageConfig.packageId)) {
			packageConfig = new PackageConfigItem();
			packageConfig.packageId = "0";
		}
	}

	/**
	 * The back button asks for confirmation only when hasUnsavedInput finds something entered.
	 */
	private void initActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);

		actionBar.setActionBarTitle(getResources().getString(
				R.string.txt_appointment_renovation));
		actionBar.setLeftImageButton(R.drawable.back,
				new ClickListener(tag, "goback") {

					@Override
					public void onViewClick(View v) {
						Logger.logDebug("onFocusChange:ed_name");
						if (hasUnsavedInput()) {
							showGiveUpDialog();
						} else {
							finish();
						}
					}
				});
	}

	/**
	 * The left button keeps the user on the form; the right one finishes the activity.
	 */
	protected void showGiveUpDialog() {
		dialog = MessageDialog2.create(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage("小主，惠装免费提供专业工长上门量房报价的服务哦，您真的要放弃吗？");
		dialog.setCloseVisibility(View.GONE);
		dialog.setLeftButton(R.string.txt_cancel_order_one,
				new ClickListener(tag, "continue") {

					@Override
					public void onViewClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setRightButton(R.string.txt_ensure_order,
				new ClickListener(tag, "giveup") {

					@Override
					public void onViewClick(View v) {
						finish();
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Also refreshes userName, area and deliverValue from the views as a side effect. deliverValue
	 * counts because the handover listener writes a label into deliverText once an option is
	 * picked, and resetDeliverState empties it again.
	 */
	private boolean hasUnsavedInput() {
		userName = nameEdit.getText().toString();
		area = areaEdit.getText().toString();
		deliverValue = deliverText.getText().toString();
		if (!StringUtils3.isEmpty(userName) || !StringUtils3.isEmpty(housingName)
				|| !StringUtils3.isEmpty(area) || !StringUtils3.isEmpty(deliverValue)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The callback ignores load completion and never intercepts, so presenter results reach
	 * showForemanList through the ForemanView interface.
	 */
	@Override
	public void initPresenter() {
		super.initPresenter();
		loadCallback = new DataLoadingCallback(dataLoadingLayout) {

			@Override
			public void onLoadFinished(boolean isSuccess) {
			}

			@Override
			public boolean shouldIntercept() {
				return false;
			}
		};
		housingPresenter = new HousingPresenter(tag, loadCallback, this);
	}

	/**
	 * Binds the views, sets input filters and wires the listeners; each listener that changes a
	 * required input ends by calling updateSubmitButton.
	 */
	private void initViews() {
		handler = new Handler();
		avatar1 = (CircleImageView) findViewById(R.id.iv_hear01);
		avatar2 = (CircleImageView) findViewById(R.id.iv_hear02);
		avatar3 = (CircleImageView) findViewById(R.id.iv_hear03);
		bottomLine = (ImageView) findViewById(R.id.iv_buttom_line);
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		dataLoadingLayout = (DataLoadingLayout) findViewById(R.id.common_dl);

		probablyMoneyLayout = (LinearLayout) findViewById(R.id.ll_probably_money);
		probablyMoneyText = (TextView) findViewById(R.id.tv_probably_money);
		foremanPriceLayout = (RelativeLayout) findViewById(R.id.rl_choice_foreman_and_price);
		foremanLayout = (RelativeLayout) findViewById(R.id.rl_choice_foreman);
		foremanText = (TextView) findViewById(R.id.tv_choice_foreman);

		appointmentImage = (ImageView) findViewById(R.id.iv_image_appointment);
		measureImage = (ImageView) findViewById(R.id.iv_image_measure);
		signImage = (ImageView) findViewById(R.id.iv_image_sign);
		leftLine = (ImageView) findViewById(R.id.iv_line_left);
		rightLine = (ImageView) findViewById(R.id.iv_line_right);

		appointmentDesLayout = (LinearLayout) findViewById(R.id.ll_appointment_des);
		recommendHead = (CircleImageView) findViewById(R.id.civ_recommend_foreman_head);
		appointmentDesText = (TextView) findViewById(R.id.tv_appointment_des);

		nameEdit = (EditText) findViewById(R.id.ed_name);
		genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
		deliverGroup = (RadioGroup) findViewById(R.id.rg_deliver);
		decorationTypeGroup = (RadioGroup) findViewById(R.id.rg_decoration_type);

		housingText = (TextView) findViewById(R.id.tv_housing);
		cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
		cityText = (TextView) findViewById(R.id.tv_city);
		areaEdit = (EditText) findViewById(R.id.ed_area);
		deliverIcon = (ImageView) findViewById(R.id.iv_deliver);
		decorationTypeText = (TextView) findViewById(R.id.tv_decoration_type);
		deliverText = (TextView) findViewById(R.id.tv_deliver);
		appointmentTimeText = (TextView) findViewById(R.id.tv_appointment_time);
		tipInfoText = (TextView) findViewById(R.id.tv_tip_info);

		robLayout = (RelativeLayout) findViewById(R.id.rl_rob);
		robButton = (Button) findViewById(R.id.btn_rob);
		signText = (TextView) findViewById(R.id.tv_text_sign);
		deliverLayout = (RelativeLayout) findViewById(R.id.rl_deliver);
		appointmentTimeLayout = (RelativeLayout) findViewById(R.id.rl_appointment_time);

		new FormInputHelper(this).bind(nameEdit, deliverIcon, nameEdit, nameEdit,
				areaEdit);

		// Area keeps at most three integer digits and two decimals; the name is limited to ten
		// characters with listed symbols removed.
		areaEdit.setFilters(new InputFilter[] { areaFilter });
		nameEdit.setFilters(new InputFilter[] { nameFilter,
				new InputFilter.LengthFilter(10) });
		nameEdit.setOnFocusChangeListener(new FocusListener(tag, "editName") {
			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
			}
		});
		areaEdit.setOnFocusChangeListener(new FocusListener(tag, "editArea") {

			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
			}
		});

		housingText.setOnClickListener(new ClickListener(tag, "selectHouseClick") {

			@Override
			public void onViewClick(View v) {
				openHousingList();
			}
		});

		appointmentTimeText
		.setOnClickListener(new ClickListener(tag, "appointmentTimeClick") {

			@Override
			public void onViewClick(View v) {
				// Handed-over homes pick a measuring slot on SelectDateActivity with request code
				// 200; otherwise the local picker asks for the expected handover date.
				if (!StringUtils3.isEmpty(deliveredFlag)
						&& deliveredFlag.equals("1")) {
					PageNavigator
					.startActivityForResult(OrderAppointmentActivity.this,
							SelectDateActivity.class,
							null,
							200);
				} else {
					showDatePicker();
				}
			}
		});

		robButton.setOnClickListener(new ClickListener(tag, "submitClick") {

			@Override
			public void onViewClick(View v) {
				onSubmitClick();
			}
		});

		foremanLayout.setOnClickListener(new ClickListener(tag, "choiceForemanClick") {

			@Override
			public void onViewClick(View v) {
				openForemanList();
			}
		});

		genderGroup.setOnCheckedChangeListener(new CheckedListener(tag, "selectGendar") {
					@Override
					public void onChecked(RadioGroup group, int checkedId) {
						// Reads the checked button again from the group; the text "先生" maps to "1"
						// and any other text to "2".
						checkedId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(checkedId);
						if (rb != null) {
							genderCode = String.valueOf(rb.getText());
							if (genderCode.equals("先生")) {
								genderCode = "1";
							} else {
								genderCode = "2";
							}
						}
					}
				});

		decorationTypeGroup
		.setOnCheckedChangeListener(new CheckedListener(tag, "selectDecorationType") {

			@Override
			public void onChecked(RadioGroup group, int checkedId) {
				checkedId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(checkedId);
				if (rb != null) {
					String newAnswer = String.valueOf(rb.getText());
					if (StringUtils3.isEmpty(lastDecorationType)
							|| !newAnswer.equals(lastDecorationType)) {
						// "家装" sets type "1" and shows the handover question; clearCheck there
						// fires the handover listener with no checked button, which resets
						// handover state. Any other type sets "2" and hides and resets the
						// section, so validateInput will not ask for a time.
						if (newAnswer.equals("家装")) {
							decorationType = "1";
							deliverLayout
							.setVisibility(View.VISIBLE);
							deliverGroup.clearCheck();
						} else {
							decorationType = "2";
							deliverLayout
							.setVisibility(View.GONE);
							resetDeliverState();
						}
					}
					decorationTypeText.setText("请选择装修类型：");
					lastDecorationType = newAnswer;
					updateSubmitButton();
				}
			}
		});

		deliverGroup
		.setOnCheckedChangeListener(new CheckedListener(tag, "isGetHouse") {

			@Override
			public void onChecked(RadioGroup group, int checkedId) {
				// No checked button means clearCheck ran, so handover state and the chosen time
				// are wiped.
				checkedId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(checkedId);
				if (rb == null) {
					resetDeliverState();
				} else {
					// This local deliverText shadows the field, hence the qualified field access
					// below.
					String deliverText = String.valueOf(rb
							.getText());
					if (!lastDeliverAnswer.equals(deliverText)) {
						// "已交房" maps to "1" and any other option to "0". onDeliverChanged runs
						// only when the answer differs from the last one, because it opens a date
						// screen and clears the chosen time.
						if (deliverText.equals("已交房")) {
							deliveredFlag = "1";
						} else {
							deliveredFlag = "0";
						}
						onDeliverChanged(deliveredFlag);
						lastDeliverAnswer = deliverText;
					}
					OrderAppointmentActivity.this.deliverText.setText("请选择是否交房：");
					updateSubmitButton();
				}
			}
		});

		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});
		areaEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String numberChange = s.toString();
				// Clears a lone "0" so the area cannot start with zero; a "0" typed first leaves
				// the field empty. Clearing re-enters this watcher with empty text, which only
				// reruns updateSubmitButton.
				if (s.toString().length() == 1 && numberChange.equals("0")) {
					s.clear();
				}
				updateSubmitButton();
			}

		});
	}

	/**
	 * Shows the time row and tip, opens the matching date screen right away, and clears any
	 * earlier time so the submit button stays disabled until a new one is chosen. "1" opens
	 * SelectDateActivity with request code 200; anything else opens the date picker.
	 */
	public void onDeliverChanged(String deliverChoose) {
		appointmentTimeLayout.setVisibility(View.VISIBLE);
		tipInfoText.setVisibility(View.VISIBLE);
		tipInfoText.setText(getResources().getString(
				R.string.already_deliver));
		if (!StringUtils3.isEmpty(deliverChoose)
				&& deliverChoose.equals("1")) {
			PageNavigator.startActivityForResult(OrderAppointmentActivity.this,
					SelectDateActivity.class, null,
					200);
			appointmentTimeText.setHint("何时免费上门测量房屋");
		} else {
			showDatePicker();
			appointmentTimeText.setHint("选择预计交房时间");
		}
		appointmentTimeText.setText("");
		measureTime = "";
	}

	/**
	 * Returns the handover section to unanswered: flag, last answer, label and time are emptied,
	 * and the time row and tip are hidden.
	 */
	public void resetDeliverState() {
		lastDeliverAnswer = "";
		deliveredFlag = "";
		deliverText.setText("");
		deliverText.setHint("请选择是否交房：");
		measureTime = "";
		appointmentTimeText.setText("");
		appointmentTimeLayout.setVisibility(View.GONE);
		tipInfoText.setVisibility(View.GONE);
	}

	/**
	 * Request code 33545 is matched in onActivityResult to apply the chosen city.
	 */
	private void openCityList() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("direct_back", true);
		PageNavigator.startActivityForResult(this, CityListActivity.class,
				bundle, 33545, false);
	}

	/**
	 * Without a city shown, the city list opens first; otherwise the estate list opens for that
	 * city with request code 300.
	 */
	private void openHousingList() {
		hideKeyboard();
		String chooseCity = AppUtils.normalizeCity(cityText
				.getText().toString());
		if (StringUtils3.isEmpty(chooseCity)) {
			openCityList();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("city", chooseCity);
			PageNavigator.startActivityForResult(OrderAppointmentActivity.this,
					SelectHousingActivity.class, bundle,
					300);
		}
	}

	/**
	 * Sends the foreman list a location. The chosen housing's name and coordinates are copied into
	 * a fresh object when all three are set. Otherwise the nearby house itself is sent when
	 * complete, or else the device location with an empty name.
	 */
	private void openForemanList() {
		Bundle bundle = new Bundle();
		NearbySearchHouse nearHouse = new NearbySearchHouse();
		if (housing == null && nearbyHouse != null
				&& !StringUtils3.isEmpty(nearbyHouse.getHouseName())
				&& !StringUtils3.isEmpty(nearbyHouse.getLat())
				&& !StringUtils3.isEmpty(nearbyHouse.getLng())) {
			nearHouse = nearbyHouse;
		}
		if (housing != null && !StringUtils3.isEmpty(housing.getName())
				&& !StringUtils3.isEmpty(housing.getLat())
				&& !StringUtils3.isEmpty(housing.getLon())) {
			nearHouse.setHouseName(housing.getName());
			nearHouse.setLat(housing.getLat());
			nearHouse.setLng(housing.getLon());
		} else if (nearbyHouse != null
				&& !StringUtils3.isEmpty(nearbyHouse
						.getHouseName())
						&& !StringUtils3.isEmpty(nearbyHouse.getLat())
						&& !StringUtils3.isEmpty(nearbyHouse.getLng())) {
			nearHouse = nearbyHouse;
		} else {
			nearHouse.setHouseName("");
			nearHouse.setLat(ZxsqApplication.getInstance().getLocation()
					.latitude
					+ "");
			nearHouse.setLng(ZxsqApplication.getInstance().getLocation()
					.longitude + "");
		}
		bundle.putBoolean(
				"nearby_house_choice", true);
		bundle.putBoolean("is_order_process",
				true);
		bundle.putSerializable("nearby_house",
				nearHouse);
		PageNavigator.startActivityForResult(OrderAppointmentActivity.this,
				OrderForemanListActivity.class, bundle,
				66);
	}

	/**
	 * cityName holds the "未开通" label when no site matched, in which case the user must confirm
	 * before submitting.
	 */
	private void onSubmitClick() {
		if (validateInput()) {
			if (cityName.contains("未开通")) {
				showUnopenedCityDialog();
			} else {
				submitOrderFlow();
			}
		}
	}

	/**
	 * Asks the server whether the logged-in user's phone already has an order; "hasorder" equal to
	 * "1" shows the rebooking dialog, and any other value places the order.
	 */
	private void checkReBooking() {
		String check_tel = ZxsqApplication.getInstance().getUser().getMobile();
		ReBookingChecker.getInstance().checkHasOrder(tag, check_tel,
				new JsonCallback<String>() {

			@Override
			public void onStart() {
				showLoadingDialog("请稍后...");
			}

			@Override
			public void onSuccess(String result) {
				String hasOrder = "";
				try {
					hasOrder = new JSONObject(result).optString("hasorder");
				} catch (Exception e) {
					ErrorLogger
					.log(OrderAppointmentActivity.this.tag,
							"3",
							OrderAppointmentActivity.this.tag
							+ ":checkReBooking()json异常");
				}
				// an existing order asks the user before ordering again
				if (!StringUtils3.isEmpty(hasOrder)
						&& hasOrder.equals("1")) {
					showReBookDialog();
				} else {
					placeOrder();
				}
			}

			@Override
			public void onFailure(int errCode, String errStr) {
				// On failure only the message is shown and no order is placed.
				showMessage(errStr);
			}

			@Override
			public void onFinish() {
				hideLoadingDialog();
			}
		});
	}

	/**
	 * The left button cancels; the right one places the order anyway.
	 */
	private void showReBookDialog() {
		dialog = MessageDialog2.create(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage("您已存在当前小区的订单，您是否还要继续重复下单？");
		dialog.setLeftButton("取消下单",
				new ClickListener(tag, "reBookEnsure") {
					@Override
					public void onViewClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setRightButton("确定下单",
				new ClickListener(tag, "reBookCancel") {

					@Override
					public void onViewClick(View v) {
						placeOrder();
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * The left button continues to submitOrderFlow; the right one cancels.
	 */
	private void showUnopenedCityDialog() {
		dialog = MessageDialog2.create(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage("您所选择的城市未开通服务，下单后，将出现无人接单的情况，您是否继续下单？");
		dialog.setLeftButton(R.string.ensure,
				new ClickListener(tag, "orderdsubmit") {

					@Override
					public void onViewClick(View v) {
						submitOrderFlow();
						dialog.dismiss();
					}
				});
		dialog.setRightButton(R.string.txt_cancel,
				new ClickListener(tag, "cancleOrder") {
					@Override
					public void onViewClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Handles three results: 33545 for the city, 300 for the estate and 200 for the date; other
	 * codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Logger.logDebug("onActivityResult");
		if (33545 == requestCode) {
			if (resultCode == RESULT_OK) {
				if (intent == null) {
					return;
				}
				cityName = intent.getStringExtra("city");
				// A missing city name defaults to "成都".
				if (StringUtils3.isEmpty(cityName)) {
					cityName = "成都";
				}
				cityName = AppUtils.normalizeCity(cityName);
				// Choosing the same city changes nothing. A different city clears the housing,
				// estate name and foreman, since they belong to the old city, and looks up the new
				// site. That site may be null, in which case getSiteId sends "0".
				if (!StringUtils3.isEmpty(cityText.getText().toString())
						&& cityText.getText().toString()
						.equals(cityName)) {
				} else {
					cityText.setText(cityName);
					housingText.setText("");
					housing = null;
					housingName = null;
					site = SiteHelper.getSiteByName(cityName);
					foreman = null;
					foremanLayout.setVisibility(View.GONE);
					updateSubmitButton();
				}
			}
		} else if (300 == requestCode) {
			if (RESULT_OK == resultCode) {
				applyHousing(intent);
				housing = (Housing) intent.getSerializableExtra("housing");
				// Without a preset foreman the list is reloaded for the new estate, using the site
				// of the shown city and falling back to getSiteId.
				if (!hasForeman) {
					foreman = null;
					foremanLayout.setVisibility(View.GONE);
					SiteInfo shownSite = SiteHelper.getSiteByName(cityText
							.getText().toString());
					housingPresenter
					.loadForemen("2", housing.getName(), housing
							.getAddr(),
							shownSite != null ? shownSite.getSite_id() : getSiteId(),
									housing.getLat(), housing.getLon());
				}
			}
		} else if (200 == requestCode) {
			// 从确定时间页面回来 保存修改时间 刷新界面
			if (RESULT_OK == resultCode && intent != null) {
				// The prefix depends on deliveredFlag: handed-over homes show a free measuring
				// time, others an expected handover date.
				measureTime = intent.getStringExtra("time");
				if (!StringUtils3.isEmpty(deliveredFlag)
						&& deliveredFlag.equals("1")) {
					appointmentTimeText
					.setText("免费上门量房时间：" + measureTime);
				} else {
					appointmentTimeText
					.setText("预计交房时间：" + measureTime);
				}
				updateSubmitButton();
			}
		}
	}

	/**
	 * Takes the picked housing, derives city and site from its city name, and shows the estate and
	 * city names. Example: a city with no matching site gets the placeholder site "0" and the
	 * "未开通当前站点" label. When the housing's address equals its name, site is cleared so getSiteId
	 * sends "0".
	 */
	private void applyHousing(Intent intent) {
		housing = (Housing) intent.getSerializableExtra("housing");
		if (housing != null) {
			cityName = AppUtils.normalizeCity(housing.getCity_name());
			if (!StringUtils3.isEmpty(cityName)) {
				site = SiteHelper.getSiteByName(cityName);
			}
			housingName = housing.getName();
			if (!StringUtils3.isEmpty(housingName)) {
				housingText.setText(housingName);
			}
			if (site == null) {
				site = new SiteInfo();
				site.setSite_id("0");
				cityName = "未开通当前站点";
				cityText.setText(cityName);
			} else if (site != null) {
				cityName = site.getSite_name();
				if (!StringUtils3.isEmpty(cityName)) {
					cityText.setText(cityName);
				}
				if (!StringUtils3.isEmpty(housing.getAddr())
						&& housing.getAddr().equals(housing.getName())) {
					site = null;
				}
			}

			updateSubmitButton();
		}
	}

	/**
	 * The listener only logs reverse-geocode results and hides the loading dialog.
	 */
	private void initGeoCoder() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new GeoResultListener());
	}

	/**
	 * Detaches the geocoder listener and unregisters the receiver added in registerLocalReceiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (geoCoder != null) {
			geoCoder.setOnGetGeoCodeResultListener(null);
			geoCoder = null;
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	public class GeoResultListener implements OnGetGeoCoderResultListener {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null && result.getAddressDetail() != null) {
				Logger.logDebug("=====district:" + result.getAddressDetail().district);
				Logger.logDebug("=======street:" + result.getAddressDetail().street);
				Logger.logDebug("=======getAddress:" + result.getAddress());
			}
			hideLoadingDialog();
		}

	}

	/**
	 * Captures the latest name and area, then branches on login. Logged-out users go to phone
	 * verification with the form data; logged-in users go to the existing-order check.
	 */
	private void submitOrderFlow() {
		area = areaEdit.getText().toString();
		userName = nameEdit.getText().toString();

		if (!ZxsqApplication.getInstance().isLoggedIn()) {
			goVerifyPhone();
		} else {
			checkReBooking();
		}
	}

	/**
	 * Passes every order field to the verification page. It reads housing's coordinates and
	 * district, so housing must be non-null here. The foreman id is empty when no foreman is
	 * chosen, and "is_water" is fixed at "0" as in placeOrder.
	 */
	private void goVerifyPhone() {
		Bundle bundle = new Bundle();

		bundle.putSerializable("order_package_config",
				packageConfig);
		bundle.putString("is_water", "0");
		bundle.putString("is_Possession", deliveredFlag);
		bundle.putString("lat", housing.getLat());
		bundle.putString("lng", housing.getLon());
		bundle.putString("housing_name", housingName);
		bundle.putString("measure_time", measureTime);
		bundle.putString("order_decoration_type", decorationType);
		bundle.putString("area", area);
		bundle.putString("name", userName);
		bundle.putString("gender", genderCode);
		bundle.putString("addr", housing.getDistrict());
		bundle.putString("order_source_name", sourceName);
		if (foreman != null
				&& !StringUtils3.isEmpty(foreman.getForeman_id())) {
			bundle.putString("order_company_id", foreman.getForeman_id());
		} else {
			bundle.putString("order_company_id", "");
		}
		bundle.putString("city", cityName);
		bundle.putString("site_id", getSiteId());
		bundle.putBoolean("is_new_order_process", true);
		PageNavigator.startActivity(this,
				OrderNotLoginVerifyPhoneNumerActivity.class, bundle, false);
	}

	/**
	 * Sends the order with all form fields, a fixed "0" in the same slot as the verification
	 * page's is_water, and an empty foreman id when none is chosen.
	 */
	private void placeOrder() {
		String foremanID = "";
		if (foreman != null && !StringUtils3.isEmpty(foreman.getForeman_id())) {
			foremanID = foreman.getForeman_id();
		} else {
			foremanID = "";
		}
		OrderRequest request = new OrderRequest(this, getSiteId(),
				housing.getLat(), housing.getLon(), housingName, measureTime,
				area, this.sourceName, "0", packageConfig.packageId,
				this.userName, genderCode, deliveredFlag, foremanID,
				housing.getDistrict(), decorationType);
		request.setCallback(tag, new JsonCallback<AddOrderResultInfo>() {

					@Override
					public void onSuccess(AddOrderResultInfo result) {
						// On success the result is cached with the package, two refresh broadcasts
						// go out, and onOrderSuccess continues.
						showToast("恭喜您，下单成功！");
						OrderCache.save(result, packageConfig);
						BroadcastHelper.sendBroadcast(OrderAppointmentActivity.this, "action_order_refresh");
						BroadcastHelper.sendBroadcast(OrderAppointmentActivity.this, "action_refresh_order_detail");
						onOrderSuccess(result);
					}

					@Override
					public void onFailure(int resultCode, String message) {
						showToast(message);
					}

					// Disabling the button while the request runs blocks a second submission;
					// onFinish re-enables it.
					@Override
					public void onStart() {
						showLoadingDialog("正在下单，请稍后...");
						robButton.setEnabled(false);
					}

					@Override
					public void onFinish() {
						hideLoadingDialog();
						robButton.setEnabled(true);
					}
				});
		request.send();
	}

	/**
	 * Result types "1" and "2" log different tracking events; then the product details screen is
	 * closed and the order page opened.
	 */
	private void onOrderSuccess(AddOrderResultInfo result) {
		if (result.getType().equals("1")) {
			JpushReceiver.trackEvent(OrderAppointmentActivity.this,
					"qi_fang_yuyue_success");
		} else if (result.getType().equals("2")) {
			JpushReceiver.trackEvent(OrderAppointmentActivity.this,
					"xian_fang_yuyue_success");
		}
		finishOrderFlow();
		OrderRouter.openOrderAfterAdd(this, result, getSiteId(),
				true);
	}

	/**
	 * Checks fields in a fixed order and toasts only the first problem. The area must parse to at
	 * least 10: "9.5" fails, and unparsable text parses to 0.0 and fails too. A time is required
	 * only for type "1", where the handover question is shown.
	 */
	private boolean validateInput() {
		boolean isValid = true;
		if (housing == null && nearbyHouse == null) {
			showToast("请填写您家小区");
			isValid = false;
		} else if (StringUtils3.isEmpty(nameEdit.getText().toString())) {
			showToast("请输入姓名");
			isValid = false;
		} else if (StringUtils3.isEmpty(areaEdit.getText().toString())) {
			showToast("请输入面积");
			isValid = false;
		} else if (NumberParser
				.parseDouble(areaEdit.getText().toString(), 0.0) < 10) {
			showToast("小主，这建筑面积不科学啊，新房套餐暂不支持10平以下的装修需求哦~");
			isValid = false;
		} else if (StringUtils3.isEmpty(decorationType)) {
			showToast("请选择装修类型");
			isValid = false;
		} else if (decorationType.equals("1")) {
			if (StringUtils3.isEmpty(measureTime)) {
				showToast("请选择量房时间");
				isValid = false;
			} else {
				isValid = true;
			}
		} else {
			isValid = true;
		}
		return isValid;
	}

	private void finishOrderFlow() {
		ActivityStack.getInstance().finishActivity(ProductDetailsAActivity.class);
	}

	/**
	 * With the handover row hidden, name, area, estate text and decoration type are required. With
	 * it shown, the handover answer and a time label are also required. Enabling the button also
	 * requests a price estimate.
	 */
	private void updateSubmitButton() {
		boolean enabled = true;
		if (deliverLayout.getVisibility() == View.GONE) {
			if (StringUtils3.isEmpty(nameEdit.getText().toString()
					.trim())
					|| StringUtils3.isEmpty(areaEdit.getText().toString()
							.trim())
							|| StringUtils3.isEmpty(housingText.getText().toString())
							|| StringUtils3.isEmpty(decorationType)) {
				enabled = false;
			}
		} else {
			if (StringUtils3.isEmpty(nameEdit.getText().toString()
					.trim())
					|| StringUtils3.isEmpty(areaEdit.getText().toString()
							.trim())
							|| StringUtils3.isEmpty(housingText.getText().toString())
							|| StringUtils3.isEmpty(decorationType)
							|| StringUtils3.isEmpty(deliveredFlag)
							|| StringUtils3.isEmpty(appointmentTimeText.getText()
									.toString().trim())) {
				enabled = false;
			}
		}

		if (enabled) {
			robButton.setEnabled(true);
			requestEvaluatePrice();
		} else {
			robButton.setEnabled(false);
		}
	}

	/**
	 * Requests an estimate only when the area text changed since the last request. Example: area
	 * "90" is sent once; a later name edit still sees "90" and sends nothing.
	 */
	private void requestEvaluatePrice() {
		if (!lastArea.equals("")
				&& lastArea.equals(areaEdit.getText().toString())) {
		} else {
			lastArea = areaEdit.getText().toString();
			if (packageConfig != null
					&& !StringUtils3.isEmpty(packageConfig.packageId)) {
				loadEvaluatePrice(areaEdit.getText().toString(),
						packageConfig.packageId);
			} else {
				loadEvaluatePrice(areaEdit.getText().toString(), "0");
			}
		}
	}

	/**
	 * Returns "0" as the site id when no site is set.
	 */
	private String getSiteId() {
		String siteId;
		if (site == null) {
			SiteInfo siteDefault = new SiteInfo();
			siteDefault.setSite_id("0");
			siteId = siteDefault.getSite_id();
		} else {
			siteId = site.getSite_id();
		}
		return siteId;
	}

	/**
	 * Shows the estimate from "evaluate_price". A value other than "0" is shown rounded, e.g.
	 * "123456.7" becomes ￥123457; "0" with an "intro" shows that intro instead; anything else
	 * hides the price row. The separator line shows only when the foreman row is also visible.
	 */
	private void loadEvaluatePrice(String area, String packageId) {
		EvaluatePriceRequest request = new EvaluatePriceRequest(this, area, packageId,
				getSiteId());
		request.setCallback(tag, new JsonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					String priceStr = obj.optString("evaluate_price");
					String intro = obj.optString("intro");

					if (!StringUtils3.isEmpty(priceStr) && !priceStr.equals("0")) {
						Logger.logDebug("price:" + priceStr);
						foremanPriceLayout.setVisibility(View.VISIBLE);
						if (foremanLayout.getVisibility() == View.VISIBLE) {
							bottomLine.setVisibility(View.VISIBLE);
						} else {
							bottomLine.setVisibility(View.GONE);
						}
						probablyMoneyLayout.setVisibility(View.VISIBLE);
						probablyMoneyText.setText(Html.fromHtml("<font color='#4c4c4c' >装修预估价：</font>"
								+ "<font color = '#ff6c38'>￥"
								+ Math.round(NumberParser
										.parseDouble(AppUtils.trimTrailingZeros(priceStr), 0.0))
										+ "</font>"));
					} else if (!StringUtils3.isEmpty(priceStr)
							&& priceStr.equals("0")
							&& !StringUtils3.isEmpty(intro)) {
						foremanPriceLayout.setVisibility(View.VISIBLE);
						probablyMoneyLayout.setVisibility(View.VISIBLE);
						probablyMoneyText.setText(intro);
						if (foremanLayout.getVisibility() == View.VISIBLE) {
							bottomLine.setVisibility(View.VISIBLE);
						} else {
							bottomLine.setVisibility(View.GONE);
						}
						if (foremanLayout.getVisibility() == View.VISIBLE) {
							bottomLine.setVisibility(View.VISIBLE);
						} else {
							bottomLine.setVisibility(View.GONE);
						}
					} else {
						probablyMoneyLayout.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					ErrorLogger.log(OrderAppointmentActivity.this.tag, "3",
							OrderAppointmentActivity.this.tag
							+ ":httpGetEvaluateMoney()Json转换异常");
					e.printStackTrace();
				}
				// Runs even after a JSON error, so the form still scrolls down to the price area.
				scrollToBottom();
			}

			@Override
			public void onFailure(int resultCode, String message) {
				showToast(message);
			}

			@Override
			public void onFinish() {
			}
		});
		request.send();
	}

	/**
	 * A foreman picked elsewhere arrives as "action_order_process"; it becomes the chosen foreman
	 * and is shown as the best foreman.
	 */
	private void registerLocalReceiver() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("action_order_process")) {
					ForemanToOrder foreman = (ForemanToOrder) intent.getSerializableExtra("foreman");
					List<ForemanToOrder> foremanList = new ArrayList<ForemanToOrder>();
					foremanList.add(foreman);
					OrderAppointmentActivity.this.foreman = foreman;
					OrderAppointmentActivity.this.showForemanList(foremanList,
							true);

				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_order_process");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				filter);
	}

	private void scrollToBottom() {
		// Posted so the scroll runs after the visibility changes above have been laid out.
		handler.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/**
	 * A null list hides the foreman and price area. Otherwise up to three avatars show, and the
	 * foreman row hides when none of the first three entries is set. The text names the first
	 * foreman when isBestForeman, or shows a generic recommendation.
	 */
	@Override
	public void showForemanList(List<ForemanToOrder> foremanList, boolean isBestForeman) {
		if (foremanList != null) {
			foremanPriceLayout.setVisibility(View.VISIBLE);
			foremanLayout.setVisibility(View.VISIBLE);
			// The separator between the foreman and price rows shows only when both are visible.
			if (probablyMoneyLayout.getVisibility() == View.VISIBLE) {
				bottomLine.setVisibility(View.VISIBLE);
			} else {
				bottomLine.setVisibility(View.GONE);
			}
			// avatars
			if (foremanList.size() >= 1 && foremanList.get(0) != null) {
				avatar1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						foremanList.get(0).getAvatar_img(), avatar1,
						ImageOptions.AVATAR);
			} else {
				avatar1.setVisibility(View.GONE);
			}

			if (foremanList.size() >= 2 && foremanList.get(1) != null) {
				avatar2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						foremanList.get(1).getAvatar_img(), avatar2,
						ImageOptions.AVATAR);
			} else {
				avatar2.setVisibility(View.GONE);
			}

			if (foremanList.size() >= 3 && foremanList.get(2) != null) {
				avatar3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						foremanList.get(2).getAvatar_img(), avatar3,
						ImageOptions.AVATAR);
			} else {
				avatar3.setVisibility(View.GONE);
			}
			if (avatar1.getVisibility() == View.GONE
					&& avatar2.getVisibility() == View.GONE
					&& avatar3.getVisibility() == View.GONE) {
				foremanLayout.setVisibility(View.GONE);
			} else {
				foremanLayout.setVisibility(View.VISIBLE);
			}

			if (isBestForeman) {
				if (foremanList != null && foremanList.size() > 0
						&& foremanList.get(0) != null) {
					foremanText.setText("已选择"
							+ foremanList.get(0).getReal_name()
							+ "为您服务");
				}
			} else {
				foremanText.setText("附近优质工长推荐");
			}
		} else {
			foremanPriceLayout.setVisibility(View.GONE);
			foremanLayout.setVisibility(View.GONE);
		}
	}

	// limits the area input by the length of the integer and fraction parts already entered
	InputFilter areaFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Deletions and a typed "." pass, and the checks use the current text, not the cursor
			// position. With a dot and two decimals, e.g. "12.34", len is 1 and one character is
			// dropped, so typing "5" inserts nothing. Without a dot and three integer digits, e.g.
			// "123", typed digits are dropped too. "123.4" still accepts a digit after the dot.
			if (!"".equals(source.toString())
					&& !".".equals(source.toString())) {
				String destText = dest.toString();
				String[] destSplit = destText.split("\\.");
				String before = "";
				if (destSplit.length > 0) {
					before = destSplit[0];
				}
				if (destSplit.length > 1) {
					String afterStr = destSplit[1];
					int len = afterStr.length() + 1 - 2;
					if (len > 0 && destText.contains(".")) {
						return source.subSequence(start, end - len);
					}
				}
				if (before.length() > 0) {
					int len = before.length() + 1 - 3;
					if (len > 0 && !destText.contains(".")) {
						return source.subSequence(start, end - len);
					}
				}
			}
			return null;
		}
	};
	InputFilter nameFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// The whole inserted text is looked up as one substring of invalidChars, so a single
			// listed symbol is replaced by nothing.
			if (invalidChars.contains(source.toString())) {
				return "";
			}
			return null;
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_new_order_editor_info;
	}

	/**
	 * The picker is built once and reused; each call presets it to tomorrow, with the current year
	 * as the minimum, and shows it.
	 */
	private void showDatePicker() {
		if (datePicker == null) {
			datePicker = new DatePickerDialog(this);
			Calendar c = Calendar.getInstance();
			int minYear = c.get(Calendar.YEAR);
			datePicker.setMinYear(minYear);
			datePicker.setOnConfirmListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String pickedTime = DateUtil.convertDateFormat(
							datePicker.getSelectedDate(), "yyyy年MM月dd日", "yyyy-MM-dd");
					// The selected date, tomorrow and the date 180 days ahead are turned into
					// digit strings and compared as numbers. Dates before tomorrow or beyond 180
					// days only show a toast and keep the picker open.
					long yearTime = Long.decode(DateUtil
							.toDateDigits(OrderAppointmentActivity.this.datePicker
									.getSelectedDate()));
					long todayTime = Long.decode(DateUtil.toDateDigits(
							DateUtil.addDaysFormatted(
									DateUtil.getDate(), "yyyy-MM-dd", 1)));
					long time180 = Long.decode(DateUtil.toDateDigits(
							DateUtil.getDateAfterDays(180)));

					if (yearTime < todayTime) {
						showToast("请选择明天及以后的日期");
					} else if (yearTime > time180) {
						showToast("请选择180天以内的日期");
					} else {
						// A valid date becomes measureTime in yyyy-MM-dd form and is shown as the
						// expected handover date.
						measureTime = pickedTime;
						String date = measureTime;
						String today = DateUtil.getDate();
						String tomorrow = DateUtil.addDaysFormatted(
								today, "yyyy-MM-dd", 1);
						String displayTime = datePicker.getSelectedDate();
						if (date.equals(today)) {
							displayTime = "今天" + displayTime;
						} else if (date.equals(tomorrow)) {
							displayTime = "明天" + displayTime;
						}
						appointmentTimeText.setText("预计交房时间："
								+ measureTime);
						tipInfoText.setText(R.string.not_deliver);
						updateSubmitButton();
						datePicker.dismiss();
					}
				}
			});
		}
		String tomorrow = DateUtil.addDaysFormatted(
				DateUtil.getDate(), "yyyy-MM-dd", 1);
		String tomorrowsplit[] = tomorrow.split("-");
		datePicker.setTitle("请选择预计交房时间");
		// The month is passed one below its value in the text.
		datePicker.setDate(Integer.parseInt(tomorrowsplit[0]),
				Integer.parseInt(tomorrowsplit[1]) - 1,
				Integer.parseInt(tomorrowsplit[2]));
		datePicker.show();
	}
}
