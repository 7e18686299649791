/*
 * Shows a construction contract in a WebView. On create it reads the cached template version, asks
 * the server for the contract template (loadProtocol), and caches the returned version when the
 * content is non-empty. When order_contract_model is true, the default, it loads a remote
 * partial-contract page. Otherwise it fetches the order's contract data (loadContract), fills each
 * placeholder in the contract text that comes with that data through setDialogMessageForPage, and
 * renders the result with loadDataWithBaseURL. DataLoadingLayout shows loading, error or empty
 * messages along the way, and the action bar offers back and the contract delivery screen.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.OrderContractBean;
import com.cylerio.api.bean.order.OrderContractFanBenBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.AppContext;
import unnamed.AppPrefs;
import unnamed.ApiCallSupport;
import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.PageNavigator2;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;

/**
 * 合同/协议版本
 */
public class OrderContractActivity extends CopyOfBaseActivity {

	/**
	 * Created in code and set to null in onDestroy; both network callbacks test for null so a late
	 * response does nothing after destroy.
	 */
	private WebView webView;

	private CommonActionBar actionBar;

	private String contractContent;

	/**
	 * Version of the last template received, cached in preferences under protocol_version; it is
	 * sent with the template request and replaced when the server returns a different one.
	 */
	private String protocolVersion;

	private String contractUrl;
	private String orderId;

	private String contractText;// 文本

	private String contractVersion;// 版本

	private String orderNo;// 订单号

	private String projectAddress;// 建房地点

	private String projectLevel;// 工程档次

	private String roomCount;// 房间数

	private String hallCount; // 客厅数

	private String kitchenCount;// 厨房数

	private String bathroomCount;// 卫生间数

	private String houseArea;// 房屋面积

	private String workStartDate;// 施工开始时间

	private String workEndDate;// 施工结束时间

	private String workDays;// 施工天数

	private String contractAmount;// 合同付款

	private String contractAmountCapital;// 合同付款(大写)

	private String startRatio;// 第一个开工比例

	private String startAmount;// 第一个开工金额

	private String waterRatio;// 完成水电比例

	private String waterAmount;// 完成水电金额

	private String woodRatio;// 完成木瓦比例

	private String woodAmount;// 完成木瓦金额

	private String paintRatio;// 完成油漆比例

	private String paintAmount;// 完成油漆金额

	private String userName;// 用户姓名

	private String signDate;// 合同签订日期

	private String userId;// 用户id

	private String userMobile;// 用户联系电话

	private String foremanName;// 工长姓名

	private String foremanId;// 工长身份证

	private String foremanMobile;// 工长联系电话

	/**
	 * Payment nodes from the server; only the first four fill the first to fourth part fields, and
	 * further entries are not used.
	 */
	private List<OrderContractBean.NodeIncBean> nodeIncList;

	private String firstPartRatio;// 第一次收款节点比例

	private String firstPartAmount;// 第一次收款节点金额

	private String secondPartRatio;// 第二次收款节点比例

	private String secondPartAmount;// 第二次收款节点金额

	private String thirdPartRatio;// 第三次收款节点比例

	private String thirdPartAmount;// 第三次收款节点金额

	private String fourthPartRatio;// 第四次收款节点比例

	private String fourthPartAmount;// 第四次收款节点金额

	/**
	 * "2" selects the partial-contract page on the configured H5 host; any other value, null
	 * included, selects a fixed external page.
	 */
	private String orderDetailType;

	/**
	 * True, also when the extra is absent, shows the partial-contract page; false fills and shows
	 * this order's full contract.
	 */
	private boolean orderContractModel;// 查看合同

	private String partContractUrl;

	/**
	 * Every request path ends either by hiding this layout or by showing an error or empty message
	 * on it.
	 */
	private DataLoadingLayout loadingLayout;

	/**
	 * Filled contract HTML written by setDialogMessageForPage and rendered by loadContract.
	 */
	private String contractHtml;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActionBar();

		loadProtocolVersion();

		initWebView();

		// Must follow initWebView, which assigns loadingLayout and webView used by the callbacks,
		// and loadProtocolVersion, whose value the request sends.
		loadProtocol();
	}

	private void loadProtocolVersion() {
		// Empty string when nothing is cached yet, so the first request sends an empty version.
		protocolVersion = AppPrefs.getInstance().getStringOrDefault(
				"protocol_version", "");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		loadingLayout = (DataLoadingLayout) findViewById(R.id.common_dll);
		// Built with match-parent size and added to the web_views container; onDestroy removes it
		// from that container before destroying it.
		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		ViewGroup vGroup = (ViewGroup) findViewById(R.id.web_views);
		vGroup.addView(webView);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		String userAgent = settings.getUserAgentString();
		// A null or empty default user agent becomes "", and the app's suffix from PageNavigator2
		// is appended; formatting with "%s" passes the string through unchanged.
		userAgent = (StringUtils3.isEmpty(userAgent) ? "" : userAgent)
				+ PageNavigator2.getUserAgent();
		settings.setUserAgentString(String.format("%s", userAgent));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load rather than proceeding.
				handler.cancel();
			}
		});
		WebChromeClient client = new WebChromeClient();
		webView.setWebChromeClient(client);
		VdsAgent.setWebChromeClient(webView, client);
	}

	private void initActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.protocol_action_bar);

		actionBar.setActionBarTitle("合同信息");
		// Opens the delivery screen for the same orderId; pageName and the tag string are handed
		// to BaseClickListener.
		actionBar.setRightTxtBtnWithListener("合同配送", new BaseClickListener(pageName, "delivery") {

			@Override
			public void handleClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("order_id", orderId);
				PageNavigator.startActivity(OrderContractActivity.this,
						ContractDeliveryInfoActivity.class, bundle, false);
			}
		});
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new BaseClickListener(pageName, "goBack") {
					@Override
					public void handleClick(View view) {
						finish();
					}
				});
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		// Extras are read from getIntent() rather than from the intent argument.
		orderId = getIntent().getStringExtra("order_id");
		orderDetailType = getIntent().getStringExtra(
				"param_orderdetail_type");
		orderContractModel = getIntent().getBooleanExtra(
				"order_contract_model", true);
	}

	private void loadContract(String orderId) {
		ApiManager.getInstance().getOrderContract(orderId)
				.subscribe(new ApiCallSupport.ApiObserver<BaseResponse<OrderContractBean>>() {

					@Override
					public void onSuccess(BaseResponse<OrderContractBean> info) {
						// onDestroy sets webView to null, so a response arriving after destroy is
						// dropped here.
						if (webView == null) {
							return;
						}
						if (info.status == ResponseCallback.STATUS_SUCCESS) {
							OrderContractBean bean = info.data;

							if (bean != null) {

								// Falls back to "" so setDialogMessageForPage gets a non-null
								// template; an empty template renders as an empty page.
								contractContent = bean.content == null ? "" : bean.content;

								contractText = bean.content;
								// Each field turns null or empty into "" because String.replace in
								// setDialogMessageForPage throws on a null replacement.
								if (StringUtils3.isEmpty(contractText)) {
									contractText = "";
								}

								contractVersion = bean.version;
								if (StringUtils3.isEmpty(contractVersion)) {
									contractVersion = "";
								}

								orderNo = bean.orderNo;
								if (StringUtils3.isEmpty(orderNo)) {
									orderNo = "";
								}

								projectAddress = bean.projectAddress;
								if (StringUtils3.isEmpty(projectAddress)) {
									projectAddress = "";
								}

								projectLevel = bean.tier;
								if (StringUtils3.isEmpty(projectLevel)) {
									projectLevel = "";
								}

								roomCount = bean.room;
								if (StringUtils3.isEmpty(roomCount)) {
									roomCount = "";
								}

								hallCount = bean.hall;
								if (StringUtils3.isEmpty(hallCount)) {
									hallCount = "";
								}

								kitchenCount = bean.kitchen;
								if (StringUtils3.isEmpty(kitchenCount)) {
									kitchenCount = "";
								}

								bathroomCount = bean.toilet;
								if (StringUtils3.isEmpty(bathroomCount)) {
									bathroomCount = "";
								}

								houseArea = bean.houseArea;
								if (StringUtils3.isEmpty(houseArea)) {
									houseArea = "";
								}

								workStartDate = bean.workStartdate;
								if (StringUtils3.isEmpty(workStartDate)) {
									workStartDate = "";
								}

								workEndDate = bean.workEnddate;
								if (StringUtils3.isEmpty(workEndDate)) {
									workEndDate = "";
								}

								workDays = bean.workTotal;
								if (StringUtils3.isEmpty(workDays)) {
									workDays = "";
								}

								contractAmount = bean.contractAmount;
								if (StringUtils3.isEmpty(contractAmount)) {
									contractAmount = "";
								}

								contractAmountCapital = bean.contractTotalString;
								if (StringUtils3.isEmpty(contractAmountCapital)) {
									contractAmountCapital = "";
								}

								startRatio = bean.startRatio;
								if (StringUtils3.isEmpty(startRatio)) {
									startRatio = "";
								}

								startAmount = bean.startAmount;
								if (StringUtils3.isEmpty(startAmount)) {
									startAmount = "";
								}

								waterRatio = bean.waterRatio;
								if (StringUtils3.isEmpty(waterRatio)) {
									waterRatio = "";
								}

								waterAmount = bean.waterAmount;
								if (StringUtils3.isEmpty(waterAmount)) {
									waterAmount = "";
								}

								woodRatio = bean.woodRatio;
								if (StringUtils3.isEmpty(woodRatio)) {
									woodRatio = "";
								}

								woodAmount = bean.woodAmount;
								if (StringUtils3.isEmpty(woodAmount)) {
									woodAmount = "";
								}

								paintRatio = bean.paintRatio;
								if (StringUtils3.isEmpty(paintRatio)) {
									paintRatio = "";
								}

								paintAmount = bean.paint_amount;
								if (StringUtils3.isEmpty(paintAmount)) {
									paintAmount = "";
								}

								userName = bean.userName;
								if (StringUtils3.isEmpty(userName)) {
									userName = "";
								}

								signDate = bean.signDate;
								if (StringUtils3.isEmpty(signDate)) {
									signDate = "";
								}

								userId = bean.userIdo;
								if (StringUtils3.isEmpty(userId)) {
									userId = "";
								}

								userMobile = bean.userMobile;
								if (StringUtils3.isEmpty(userMobile)) {
									userMobile = "";
								}

								foremanName = bean.foremanName;
								if (StringUtils3.isEmpty(foremanName)) {
									foremanName = "";
								}

								foremanId = bean.foremanIdo;
								if (StringUtils3.isEmpty(foremanId)) {
									foremanId = "";
								}

								foremanMobile = bean.foremanMobile;
								if (StringUtils3.isEmpty(foremanMobile)) {
									foremanMobile = "";
								}

								// Nodes are copied by index up to four. With two nodes, for
								// example, the first and second fields take node values, the third
								// and fourth keep what they held, and any null or empty result
								// then becomes "".
								if (bean.nodeInc != null
										&& bean.nodeInc.size() > 0) {
									nodeIncList = bean.nodeInc;
									if (nodeIncList.size() > 0) {
										firstPartRatio = nodeIncList.get(0).collectionRatio;

										firstPartAmount = nodeIncList.get(0).collectionAmount;
									}

									if (nodeIncList.size() > 1) {
										secondPartRatio = nodeIncList.get(1).collectionRatio;

										secondPartAmount = nodeIncList.get(1).collectionAmount;
									}

									if (nodeIncList.size() > 2) {
										thirdPartRatio = nodeIncList.get(2).collectionRatio;

										thirdPartAmount = nodeIncList.get(2).collectionAmount;
									}

									if (nodeIncList.size() > 3) {
										fourthPartRatio = nodeIncList.get(3).collectionRatio;

										fourthPartAmount = nodeIncList.get(3).collectionAmount;
									}
									if (StringUtils3.isEmpty(firstPartRatio)) {
										firstPartRatio = "";
									}

									if (StringUtils3.isEmpty(firstPartAmount)) {
										firstPartAmount = "";
									}

									if (StringUtils3.isEmpty(secondPartRatio)) {
										secondPartRatio = "";
									}

									if (StringUtils3.isEmpty(secondPartAmount)) {
										secondPartAmount = "";
									}

									if (StringUtils3.isEmpty(thirdPartRatio)) {
										thirdPartRatio = "";
									}

									if (StringUtils3.isEmpty(thirdPartAmount)) {
										thirdPartAmount = "";
									}

									if (StringUtils3.isEmpty(fourthPartRatio)) {
										fourthPartRatio = "";
									}

									if (StringUtils3.isEmpty(fourthPartAmount)) {
										fourthPartAmount = "";
									}

								} else {
									// With no nodes every part field is "", so all part
									// placeholders are blanked.
									nodeIncList = new ArrayList<OrderContractBean.NodeIncBean>();
									firstPartRatio = "";
									firstPartAmount = "";
									secondPartRatio = "";
									secondPartAmount = "";
									thirdPartRatio = "";
									thirdPartAmount = "";
									fourthPartRatio = "";
									fourthPartAmount = "";
								}
								// Must run after every field above is set, since it reads them all
								// and stores the result in contractHtml, which the load below
								// renders.
								setDialogMessageForPage(contractContent);

								// Used as the base URL so relative links and resources in the HTML
								// resolve against the H5 host.
								contractUrl = AppContext.getInstance().getHostConfig().getH5Host()
										+ "/inner/contract/contract.html";

								webView.getSettings().setDefaultTextEncodingName(
										"UTF-8");
								webView.loadDataWithBaseURL(contractUrl,
										contractHtml, "text/html", "charset=UTF-8",
										"");
								VdsAgent.loadDataWithBaseURL((View) webView,
										contractUrl, contractHtml, "text/html",
										"charset=UTF-8", "");

								loadingLayout.hide();
							} else {
								// A success status without data is shown as the contract still
								// being prepared.
								loadingLayout.showFailureMessage("施工合同正在定制中哦！");
							}
						} else {
							// A non-success status shows the server's message.
							loadingLayout.showErrorText(info.getMsg());
						}

					}

					@Override
					public void onFailure(Throwable e) {
						loadingLayout.showErrorText(e.getMessage());
					}
				});
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Detached from its parent and cleared before destroy, then nulled so pending
			// callbacks stop at their null checks.
			ViewGroup viewGroup = (ViewGroup) webView.getParent();
			viewGroup.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	private void loadProtocol() {
		loadingLayout.showLoading();
		// onError shows the server message for a non-success response, and onFailure shows the
		// exception message.
		ApiManager.getInstance().getOrderContractFanBen(protocolVersion)
				.subscribe(new ResponseCallback<BaseResponse<OrderContractFanBenBean>>() {

					@Override
					public void onError(int footCount, BaseResponse<OrderContractFanBenBean> response) {
						loadingLayout.showErrorText(response.getMsg());
					}

					@Override
					public void onFailure(Throwable e) {
						loadingLayout.showErrorText(e.getMessage());
					}

					@Override
					public void onSuccess(BaseResponse<OrderContractFanBenBean> resp) {
						if (webView == null) {
							return;
						}
						// Only a body with non-empty content counts; otherwise the same "still
						// being prepared" message as in loadContract is shown.
						if (resp != null && resp.data != null
								&& !StringUtils3.isEmpty(resp.data.content)) {
							String version = resp.data.version;
							// The cache is written only when the version changed, and the next
							// launch sends it.
							if (!version.equals(protocolVersion)) {
								AppPrefs.getInstance().putString(
										"protocol_version", version);
							}
							if (orderContractModel) {
								// The site id from the application goes into the sid query
								// parameter of either page.
								String sid = ZxsqApplication.getInstance()
										.getSiteInfo().getSite_id();
								if ("2".equals(orderDetailType)) {
									partContractUrl = AppContext.getInstance().getHostConfig()
											.getH5Host()
											+ "/inner/contract/contract-part.html?sid="
											+ sid;
								} else {
									partContractUrl = "https://markets.homedecor.example/contract/part.html?sid="
											+ sid;
								}

								webView.loadUrl(partContractUrl);
								VdsAgent.loadUrl((View) webView, partContractUrl);

								loadingLayout.hide();
							} else {
								// In full-contract mode this template is only checked; the text
								// shown comes from the order's own contract content fetched in
								// loadContract.
								loadContract(orderId);
							}

						} else {
							loadingLayout.showFailureMessage("施工合同正在定制中哦！");
						}
					}
				});
	}

	/**
	 * Replaces each {{name}} placeholder, every occurrence, with its field. Some share a value:
	 * {{cName1}}, {{cName2}} and {{cName3}} all take userName, and {{orderDate1}} to
	 * {{orderDate5}} take signDate. Email, address, agent and city become "", {{otherWord}} the
	 * fixed text "空白", and {{baoStart}}/{{baoEnd}} one space. The parameter shadows the field, and
	 * the result is stored in this.contractHtml.
	 */
	protected void setDialogMessageForPage(String contractHtml) {

		contractHtml = contractHtml.replace("{{orderId}}", orderNo)
				.replace("{{place1}}", projectAddress)
				.replace("{{level}}", projectLevel)
				.replace("{{room}}", roomCount).replace("{{hall}}", hallCount)
				.replace("{{kitchen}}", kitchenCount)
				.replace("{{bathroom}}", bathroomCount)
				.replace("{{space}}", houseArea)
				.replace("{{startDate1}}", workStartDate)
				.replace("{{days}}", workDays)
				.replace("{{endDate1}}", workEndDate)
				.replace("{{cost}}", contractAmount)
				.replace("{{capital}}", contractAmountCapital)
				.replace("{{firstPart}}", firstPartRatio)
				.replace("{{firstCost}}", firstPartAmount)
				.replace("{{secondPart}}", secondPartRatio)
				.replace("{{secondCost}}", secondPartAmount)
				.replace("{{thirdPart}}", thirdPartRatio)
				.replace("{{thirdCost}}", thirdPartAmount)
				.replace("{{fourthPart}}", fourthPartRatio)
				.replace("{{fourthCost}}", fourthPartAmount)
				.replace("{{otherWord}}", "空白").replace("{{cName1}}", userName)
				.replace("{{orderDate1}}", signDate).replace("{{cId1}}", userId)
				.replace("{{cPhone1}}", userMobile).replace("{{cEmail}}", "")
				.replace("{{cAddress}}", "").replace("{{agentName}}", "")
				.replace("{{agentPhone}}", "").replace("{{cityAddress}}", "")
				.replace("{{fName1}}", foremanName)
				.replace("{{orderDate2}}", signDate)
				.replace("{{fId}}", foremanId)
				.replace("{{fPhone1}}", foremanMobile)
				.replace("{{cName2}}", userName)
				.replace("{{cPhone2}}", userMobile)
				.replace("{{fName2}}", foremanName)
				.replace("{{fPhone2}}", foremanMobile)
				.replace("{{place2}}", projectAddress)
				.replace("{{startDate2}}", workStartDate)
				.replace("{{endDate2}}", workEndDate).replace("{{baoStart}}", " ")
				.replace("{{baoEnd}}", " ").replace("{{cName3}}", userName)
				.replace("{{fName3}}", foremanName)
				.replace("{{orderDate3}}", signDate)
				.replace("{{orderDate4}}", signDate)
				.replace("{{orderDate5}}", signDate);

		this.contractHtml = contractHtml;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_protocol;
	}
}
