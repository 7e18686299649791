/*
 * Shows a product detail screen from two serialized arguments: a header image with prices, booking
 * counts, two poster tabs, a service banner, up to three quality tags, an embedded H5 detail page
 * and an optional video. onCreateView reads the "extraBean" and "product" arguments. onViewCreated
 * wires the views and listeners first, then runs the bind methods only when a product is present,
 * so the fields the listeners read are filled by that binding. A scroll listener fades the title
 * bar in, toggles a back-to-top button and moves a playing video between its inline and small
 * containers. The player is released in onDestroyView and the WebView is destroyed in onDestroy.
 */
package com.cylerio.zxsq.rebuild.product.bfragment;

import unnamed.ImageUrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.product.ActiveInfo;
import com.cylerio.api.bean.product.QualityTag;
import com.cylerio.api.bean.product.ServiceProviderBean;
import com.cylerio.api.bean.product.TabWeb;
import com.cylerio.zxsq.http.bean.product.productB.ProductDetailsBInfo;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.api.bean.product.ProductExtraBean;
import com.cylerio.zxsq.receiver.JpushReceiver;
import com.cylerio.zxsq.ui.activity.product.ProductAllCommentActivity;
import com.cylerio.zxsq.ui.activity.product.ProductGuaranteeActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.utils.JavaScriptUtil;
import com.cylerio.zxsq.widget.MyScrollView;
import com.cylerio.zxsq.widget.ScrollviewViewHide;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.player.PlayScreenState;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.CallDialog;
import unnamed.ClickListener;
import unnamed.DeviceInfoHelper;
import unnamed.ImageOptions;
import unnamed.DisplayUtils;
import unnamed.ImageUrlBuilder;
import unnamed.ListViewHelper;
import unnamed.ShareResultListener;
import unnamed.ShareDispatcher;
import unnamed.ErrorLogger;
import unnamed.StringUtils3;
import unnamed.UrlUtil;
import unnamed.VideoPlayerManager;
import unnamed.Logger;
import unnamed.AppContext;

/**
 * b商品详情
 */
public class ProductDetailsBFragment extends BaseFragment {

	/**
	 * Product read from the "product" argument; when it is null, none of the bind methods run.
	 */
	private ProductDetailsBInfo productInfo;
	private ImageView headerImage;
	private TextView priceText;
	private TextView marketPriceText;
	private TextView measureAmountText;
	private TextView userNbrText;
	private TextView commentAmountText;
	private LinearLayout guaranteeLayout;
	private TextView titleText;
	private MyScrollView scrollView;
	private ImageView bannerImage;
	private FrameLayout webContainer;
	private SecretWebView webView;

	/**
	 * Read from the "extraBean" argument; supplies the goods code, the source name and the
	 * fallback package config used for booking and sharing.
	 */
	private ProductExtraBean extraBean;
	/**
	 * Guarantee entries rebuilt from the quality tags in bindDetails and passed as a serializable
	 * list to ProductGuaranteeActivity.
	 */
	private List<ActiveInfo> activeInfos;
	/**
	 * Copy of the product's tab_web list; entries 0 and 1 fill the two posters and their click
	 * handlers read this list.
	 */
	private List<TabWeb> tabWebs;
	private TextView[] tabTitles = new TextView[2];// 主标题
	private TextView[] tabViceTitles = new TextView[2];// 次标题
	private LinearLayout[] tabLayouts = new LinearLayout[2];// 两个海报的layout
	private TextView[] qualityTags = new TextView[3];// 三个保障
	private ServiceProviderBean serviceProvider;
	private View backToTopButton;
	private RelativeLayout topLayout;
	/**
	 * Set true in bindDetails once any quality tag has non-empty info; the guarantee row opens its
	 * page only when this is true.
	 */
	private boolean hasGuaranteeInfo = false;
	private RelativeLayout videoLayout;
	private LinearLayout smallVideosLayout;
	private View defaultLayout;
	private ImageView thumbImage;
	private ScrollviewViewHide viewHide;
	/**
	 * Stays empty unless setupVideo finds a video URL; tapping the cover layout plays whatever is
	 * stored here.
	 */
	private String videoUrl = "";
	/**
	 * Measured in initScrollListener; the scroll distance at which the title bar becomes fully
	 * opaque.
	 */
	private int topHeight = 0;// 标题栏高度
	/**
	 * Built in bindProductInfo only while still null, so the first build is kept; the booking
	 * click prefers it over extraBean's config.
	 */
	private PackageConfigItem packageConfig;
	private int scrollOffset = 0;
	boolean paused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must be non-null here, or this line throws before the layout is inflated.
		extraBean = (ProductExtraBean) getArguments().getSerializable(
				"extraBean");
		productInfo = (ProductDetailsBInfo) getArguments().getSerializable(
				"product");
		return inflater.inflate(R.layout.fragment_product_details_b, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindBackAndShare(view);
		topLayout = (RelativeLayout) view.findViewById(R.id.rl_top_product);
		titleText = (TextView) view.findViewById(R.id.product_title_b);
		// Title starts transparent and the scroll listener makes it visible once the bar is
		// opaque.
		titleText.setTextColor(getResources().getColor(R.color.transparent));
		scrollView = (MyScrollView) view.findViewById(R.id.details_b_scroll);
		// 立即拨打
		view.findViewById(R.id.product_btn_call).setOnClickListener(
				new ClickListener(pageName, "callButton") {

					@Override
					public void onViewClick(View view) {
						new CallDialog(getActivity()).show();
					}
				});
		// 预约
		View buyTv = view.findViewById(R.id.product_btn_appointment_layout);
		buyTv.setOnClickListener(new ClickListener(pageName, "appointmentB") {

			@Override
			public void onViewClick(View view) {
				JpushReceiver.sendEvent(getActivity(), "yuyue");
				Bundle bundle = new Bundle();
				// Prefer the config built from the loaded product; fall back to the one passed in
				// extraBean when no product was bound.
				if (packageConfig != null) {
					bundle.putSerializable("order_package_config",
							packageConfig);
				} else {
					bundle.putSerializable("order_package_config",
							extraBean.getPackageConfig());
				}
				bundle.putSerializable("order_source_name",
						extraBean.getSourceName());
				DeviceInfoHelper.putPushOtherExtras(bundle, extraBean.getSourceName(),
						"", "", "");
				if (extraBean.getForeman() != null) {
					bundle.putSerializable("foreman", extraBean.getForeman());
				}
				if (extraBean.getNearbySearchHouse() != null) {
					bundle.putSerializable("nearby_house",
							extraBean.getNearbySearchHouse());
				}
				PageNavigator.startActivity(getActivity(),
						OrderBookingDispatchActivity.class, bundle, false);
			}
		});
		// When opened from an order detail, the whole bottom button bar is hidden.
		if (extraBean != null && extraBean.isFromOrderDetail()) {
			// 来自订单详情的少了底部按钮
			view.findViewById(R.id.product_btn_layout).setVisibility(View.GONE);
		}
		// An app-wide package config may replace the booking button's text, but only when its
		// productBtn is non-empty.
		BaseResponseL response = ZxsqApplication.getInstance().getPackageConfigResponse();
		if (response != null) {
			PackageConfig config = (PackageConfig) response.data;
			if (null != config && !StringUtils3.isEmpty(config.productBtn)) {
				TextView appTv = (TextView) view
						.findViewById(R.id.product_btn_appointment);
				appTv.setText(config.productBtn);
			}
		}
		// Order matters: the scroll listener uses backToTopButton, viewHide and the video
		// containers, so initViews and initBackToTop must run first, and the bind methods need the
		// views found here.
		initViews(view);
		initBackToTop(view);
		initScrollListener();
		// Without a product nothing is bound, packageConfig stays null and booking falls back to
		// extraBean's config.
		if (productInfo != null) {
			bindPrice(productInfo);
			bindDetails(productInfo);
			loadDetailWeb(productInfo);
			setupVideo(productInfo);
			bindProductInfo(productInfo);
		}
	}

	private void setupVideo(ProductDetailsBInfo productInfo) {
		String video_url = productInfo.getVideo_url();
		String video_img = productInfo.getVideo_img();
		// No video URL hides the video block and leaves videoUrl empty; otherwise the cover shows
		// a resized preview image.
		if (StringUtils3.isEmpty(video_url)) {
			videoLayout.setVisibility(View.GONE);
		} else {
			// 设置预览图
			if (!StringUtils3.isEmpty(video_img)) {
				ImageLoader.getInstance().displayImage(
						ImageUrlBuilder.build(video_img,
								"?imageView2/2/w/750/format/yjpg/q/70"), thumbImage,
						ImageOptions.DEFAULT);
			} else {
				// With no preview image, the loader still gets a request, with an empty URI,
				// rather than the thumb being left untouched.
				ImageLoader.getInstance().displayImage("", thumbImage,
						ImageOptions.DEFAULT);
			}
			this.videoUrl = video_url;
		}
	}

	private void initViews(View view) {
		headerImage = (ImageView) view.findViewById(R.id.id_header_img);
		priceText = (TextView) view.findViewById(R.id.product_price_tv);
		marketPriceText = (TextView) view
				.findViewById(R.id.product_market_price_tv);
		// Strike-through marks the market price as the crossed-out comparison price.
		marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		activeInfos = new ArrayList<>();
		tabLayouts[0] = (LinearLayout) view.findViewById(R.id.ll_tab_web1);
		tabLayouts[1] = (LinearLayout) view.findViewById(R.id.ll_tab_web2);
		measureAmountText = (TextView) view
				.findViewById(R.id.tv_dated_measure_amount);
		userNbrText = (TextView) view.findViewById(R.id.tv_dated_user_nbr);
		commentAmountText = (TextView) view.findViewById(R.id.tv_comment_amount);
		commentAmountText.setOnClickListener(new ClickListener(pageName, "lookComment") {
			@Override
			public void onViewClick(View v) {
				PageNavigator.startActivity(getActivity(),ProductAllCommentActivity.class);
			}
		});
		tabTitles[0] = (TextView) view.findViewById(R.id.tv_web1_title);
		tabTitles[1] = (TextView) view.findViewById(R.id.tv_web2_title);
		tabViceTitles[0] = (TextView) view.findViewById(R.id.tv_web1_vice_title);
		tabViceTitles[1] = (TextView) view.findViewById(R.id.tv_web2_vice_title);
		bannerImage = (ImageView) view.findViewById(R.id.img_center_banner);
		bannerImage.setOnClickListener(new ClickListener(pageName, "bannerClick") {
			@Override
			public void onViewClick(View v) {
				if (serviceProvider != null
						&& !StringUtils3.isEmpty(serviceProvider.getService_url())) {
					PageNavigator.openWebPage(getActivity(),
							serviceProvider.getService_url(), null,
							serviceProvider.getService_title(), "false", "false",
							"true", null, false);
				}
			}
		});
		videoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
		smallVideosLayout = (LinearLayout) view
				.findViewById(R.id.ll_small_videos);
		defaultLayout = view.findViewById(R.id.default_layout);
		// The default layout is the cover shown over the video area while nothing plays; its thumb
		// gets a placeholder until setupVideo loads a preview.
		thumbImage = (ImageView) defaultLayout.findViewById(R.id.thumb);
		viewHide = (ScrollviewViewHide) view.findViewById(R.id.view_hide);
		thumbImage.setImageResource(R.drawable.bg_photo_default);
		// Initialised here, before the cover click and the scroll listener call
		// VideoPlayerManager.getInstance().
		VideoPlayerManager.init(getActivity());
		defaultLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The small container is registered before play so the scroll listener can later
				// move the player into it.
				VideoPlayerManager.getInstance().setSmallContainer(smallVideosLayout);
				VideoPlayerManager.getInstance().play(videoLayout, videoUrl, 0);
				hideDefaultLayout();
				VideoPlayerManager.getInstance().setListener(
						new VideoPlayerManager.ScreenStateListener() {

							@Override
							public void onFullScreenChanged(boolean isFullScreen) {

							}

							@Override
							public void onPlay() {
								hideDefaultLayout();
							}

							@Override
							public void onPause() {

							}

							// On release the player is paused and the cover is shown again so the
							// video can be restarted by a tap.
							@Override
							public void onRelease() {
								VideoPlayerManager.getInstance().pause();
								showDefaultLayout();
							}
						});
			}
		});
		guaranteeLayout = (LinearLayout) view.findViewById(R.id.ll_guarantee);
		guaranteeLayout.setOnClickListener(new ClickListener(pageName, "lookGuarantee") {
			@Override
			public void onViewClick(View v) {
				// Opens the guarantee page only when at least one tag carried info text.
				if (activeInfos != null && hasGuaranteeInfo) {
					Intent intent = new Intent(getActivity(),
							ProductGuaranteeActivity.class);
					intent.putExtra("product_guarantee",
							(Serializable) activeInfos);
					startActivity(intent);
				}
			}
		});
		qualityTags[0] = (TextView) view.findViewById(R.id.product_quality_tags1);
		qualityTags[1] = (TextView) view.findViewById(R.id.product_quality_tags2);
		qualityTags[2] = (TextView) view.findViewById(R.id.product_quality_tags3);
		tabWebs = new ArrayList<>();
		tabViceTitles[0].setOnClickListener(new ClickListener(pageName, "firstTabWeb") {
			@Override 
			public void onViewClick(View v) {
				// Checks the list size before get(0) so an empty tab list makes the tap do
				// nothing.
				if (tabWebs != null && tabWebs.size() > 0
						&& !StringUtils3.isEmpty(tabWebs.get(0).getImg_http_url())) {
					PageNavigator.openWebPage(getActivity(),
							tabWebs.get(0).getImg_http_url(), null,
							tabWebs.get(0).getImg_title(), "false", "false",
							"true", null, false);
				}
			}
		});
		tabViceTitles[1].setOnClickListener(new ClickListener(pageName, "secondTabWeb") {
			@Override
			public void onViewClick(View v) {
				// Needs at least two entries before reading index 1.
				if (tabWebs != null && tabWebs.size() > 0
						&& tabWebs.size() >= 2
						&& !StringUtils3.isEmpty(tabWebs.get(1).getImg_http_url())) {
					PageNavigator.openWebPage(getActivity(),
							tabWebs.get(1).getImg_http_url(), null,
							tabWebs.get(1).getImg_title(), "false", "false",
							"true", null, false);
				}
			}
		});
		webContainer = (FrameLayout) view.findViewById(R.id.fra_web);
		webView = (SecretWebView) view.findViewById(R.id.product_details_web);
		initWebView();
	}

	/**
	 * Only flips from GONE, so a cover that is INVISIBLE is left as it is; hideDefaultLayout
	 * mirrors this from VISIBLE.
	 */
	private void showDefaultLayout() {
		if (defaultLayout.getVisibility() == View.GONE)
			defaultLayout.setVisibility(View.VISIBLE);
	}

	private void hideDefaultLayout() {
		if (defaultLayout.getVisibility() == View.VISIBLE)
			defaultLayout.setVisibility(View.GONE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Exposes JavaScriptUtil to page scripts under the name "HZ_APP_JSSDK".
		webView.addJavascriptInterface(new JavaScriptUtil(getActivity(),
				pageName, webView, null), "HZ_APP_JSSDK");
		webView.setFocusable(false);
		// 启用javascript
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// 延迟加载图片
		settings.setBlockNetworkImage(true);

		WebViewClient client = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is passed to loadSecretUrlOnHost together with the current page
				// URL, and returning true stops the WebView from loading it by itself.
				webView.loadSecretUrlOnHost(url, view.getUrl());
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 页面加载完成后加载图片
				settings.setBlockNetworkImage(false);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				return super.shouldInterceptRequest(view, url);
			}
		};

		webView.setWebViewClient(client);
	}

	private void initBackToTop(View view) {
		backToTopButton = view.findViewById(R.id.btn_back_to_top);
		backToTopButton.setVisibility(View.GONE);
		backToTopButton.setOnClickListener(new ClickListener(pageName, "backtotop") {
			@Override
			public void onViewClick(View v) {
				ListViewHelper.scrollToTop(scrollView);
			}
		});
	}

	private void initScrollListener() {
		// The bar's background starts fully transparent over the header image.
		topLayout.getBackground().setAlpha(0);

		// Measuring with UNSPECIFIED specs gives the bar's natural size before any layout pass has
		// run, which is when onViewCreated calls this.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		topLayout.measure(w, h);
		topHeight = topLayout.getMeasuredHeight();
		int tWidth = topLayout.getMeasuredWidth();
		Logger.logDebug("top的高度" + topHeight + "," + tWidth);
		scrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
			@Override
			public void onScrolled(int y) {
				if (y >= topHeight) {
					topLayout.getBackground().setAlpha(255);
					titleText.setTextColor(getResources().getColor(
							R.color.color_ffffff_title));
				} else {
					// Alpha scales linearly with scroll; with topHeight 200 and y 100, 100/200 ×
					// 255 = 127.5, truncated to 127. The title turns white only at y ≥ topHeight
					// and transparent only at alpha 0.
					int alpha = (int) ((Math.abs(y) * 1.0f / topHeight) * 255);
					Logger.logDebug("top的滑动：" + y + "，透明：" + alpha);
					topLayout.getBackground().setAlpha(alpha);
					if (alpha == 0) {
						titleText.setTextColor(getResources().getColor(
								R.color.transparent));
					}
				}
				// The back-to-top button appears once the scroll passes one full height of the
				// scroll view.
				if (Math.abs(y) > scrollView.getHeight()) {
					backToTopButton.setVisibility(View.VISIBLE);
				} else {
					backToTopButton.setVisibility(View.GONE);
				}
				int[] location = new int[2];
				viewHide.getLocationInWindow(location);
				// Outside full screen: if the anchor view is not covered and the inline container
				// is empty, the video returns inline; if it is covered and its window y is under
				// 150 px while the small container is empty, it enters small screen. The
				// child-count checks stop repeated switching on every scroll event.
				if (VideoPlayerManager.getInstance().getPlayScreenState() != PlayScreenState.FULL_SCREEN) {
					if (!viewHide.isCovered()) {
						if (VideoPlayerManager.getInstance().isPlaying()) {
							if (videoLayout.getChildCount() <= 0) {
								VideoPlayerManager.getInstance()
										.exitSmallScreen();
							}
						}
					} else {
						if (location != null && location[1] < 150) {
							if (VideoPlayerManager.getInstance().isPlaying()) {
								if (smallVideosLayout.getChildCount() <= 0) {
									VideoPlayerManager.getInstance()
											.enterSmallScreen();
								}
							}
						}
					}
				}
			}
		});
	}

	public void scrollToTop() {
		ListViewHelper.scrollToTop(scrollView);
	}

	public void bindBackAndShare(View view) {
		view.findViewById(R.id.img_back).setOnClickListener(
				new ClickListener(pageName, "goBack") {
					@Override
					public void onViewClick(View view) {
						getActivity().finish();
					}
				});
		view.findViewById(R.id.img_share).setOnClickListener(
				new ClickListener(pageName, "share") {
					@Override
					public void onViewClick(View view) {
						// Shares the JSON from buildShareText; the listener returns false for
						// every result message.
						ShareDispatcher.shareJson(getActivity(), getActivity(),
								buildShareText(), new ShareResultListener(true) {
									@Override
									public boolean onHandleMessage(Message msg) {
										return false;
									}
								});
					}
				});
	}

	/**
	 * Builds a share link to product.html on the H5 host, with site_id, goods_code, source,
	 * channel and share=1. Any exception is logged and the empty string is returned instead.
	 */
	private String buildShareText() {
		String shareText = "";
		try {
			String urlB = UrlUtil.appendParam(AppContext.getInstance().getHostConfig().getH5Host() + "/product.html", "site_id="
					+ ZxsqApplication.getInstance().getSiteInfo().getSite_id() + "&goods_code="
					+ extraBean.getGoodsCode() + "&source="
					+ extraBean.getSourceName() + "&channel="
					+ DeviceInfoHelper.getChannel() + "&share=1");
			Logger.logInfo("url:" + urlB);
			// The same URL is passed in three URL slots of the share JSON.
			shareText = ShareDispatcher.buildShareJson("", urlB, urlB, urlB, "筑家",
					"http://img.decorapp.example/share/share200.png",
					"分享一个'半包装修套餐'给你 ",
					"我在【筑家APP】找到一个装修套餐，直接找工长装修，比装修公司省40%", " 分享一个“半包装修套餐”给你！"
							+ "我在【筑家APP】找到一个装修套餐，直接找工长装修，"
							+ "比装修公司省40%！最适合工薪阶层的装修方式。", "分享一个“半包装修套餐”给你！",
					"#筑家#我在【筑家APP】找到一个装修套餐，直接找工长装修，比装修公司省40%！"
							+ "筑家，最适合工薪阶层的装修方式。 @筑家",
					"我在【筑家APP】找到一个装修套餐，直接找工长装修，比装修公司省40%", "分享一个'半包装修套餐'给你 ",
					"我在【筑家APP】找到一个装修套餐，直接找工长装修，比装修公司省40%").toString();
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.logError(pageName, "3", pageName + "json转换异常");
		}
		return shareText;
	}

	/**
	 * Sets the title, then builds packageConfig once; with a null product its fields become empty
	 * strings, but goodsCode still needs a non-null extraBean.
	 */
	public void bindProductInfo(ProductDetailsBInfo productInfo) {
		if (productInfo != null) {
			if (productInfo.getProduct_goods_name() != null) {
				titleText.setText(String
						.valueOf(productInfo.getProduct_goods_name()));
			}
		}
		if (packageConfig == null) {
			packageConfig = new PackageConfigItem();
			packageConfig.goodsName = productInfo != null ? productInfo
					.getGoods_name() : "";
			packageConfig.goodsPrice = productInfo != null ? productInfo
					.getPrice() : "";
			packageConfig.buyNum = productInfo != null ? productInfo
					.getDated_user_nbr() : "";
			packageConfig.packageId = productInfo != null ? productInfo
					.getPackage_id() : "";
			packageConfig.goodsCode = extraBean.getGoodsCode();
			packageConfig.bargainPrice = productInfo != null ? productInfo
					.getBargain_price() : "";
		}
	}

	/** 主图和价格 **/
	private void bindPrice(ProductDetailsBInfo productInfo) {
		String imgUrl = productInfo.getHead_icons();
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader
					.getInstance()
					.displayImage(ImageUrlBuilder.build(imgUrl, "?imageView2/2/w/750/format/yjpg/q/70"),
							headerImage, ImageOptions.DEFAULT);
		}
		// Pattern "######0" drops the decimals after the price is divided by 100; "12345" gives
		// 123.45, formatted as "123". A price that is empty or not a number makes parseDouble
		// throw.
		DecimalFormat df = new DecimalFormat("######0");
		priceText.setText(String.valueOf(df.format((Double.parseDouble(productInfo
				.getPrice())) / 100)));

		// The market price shows only when it is non-empty and show_price equals "1"; otherwise
		// its view is hidden.
		if (!StringUtils3.isEmpty(productInfo.getMarket_price())
				&& productInfo.getShow_price().equals("1")) {
			marketPriceText.setText(String.format("市场价%s元/㎡",
					String.valueOf(df.format((Double.parseDouble(productInfo
							.getMarket_price())) / 100))));
		} else {
			marketPriceText.setVisibility(View.GONE);
		}

	}

	private void bindDetails(ProductDetailsBInfo info) {
		// Cleared and refilled so the poster click handlers see the current list; tab_web must be
		// non-null for addAll.
		tabWebs.clear();
		tabWebs.addAll(info.getTab_web());
		measureAmountText.setText(String.format("%s位业主预约量房,%s位业主已完成量房",
				info.getDated_measure_amount(), info.getMeasure_amount()));// 预约量房人数
		userNbrText.setText(String.format("本地已有%s位业主选择了筑家", info.getDated_user_nbr()));// 选择人数
		commentAmountText.setText(String.format("%s条评论", info.getComment_amount()));
		// For each of the two poster slots: both titles present shows them, both empty hides the
		// slot, and only one present leaves the layout's own texts and visibility unchanged. Slots
		// beyond the list size are hidden.
		for (int i = 0; i < tabLayouts.length; i++) { // 给两个固定海报赋值
			if (i < tabWebs.size()) {
				if (!StringUtils3.isEmpty(info.getTab_web().get(i).getImg_title())
						&& !StringUtils3.isEmpty(info.getTab_web().get(i)
								.getImg_vice_title())) {
					tabTitles[i].setText(String.valueOf(info.getTab_web()
							.get(i).getImg_title()));
					tabViceTitles[i].setText(String.valueOf(info.getTab_web()
							.get(i).getImg_vice_title()));
				} else if (StringUtils3.isEmpty(info.getTab_web().get(i)
						.getImg_title())
						&& StringUtils3.isEmpty(info.getTab_web().get(i)
								.getImg_vice_title())) {
					tabLayouts[i].setVisibility(View.GONE);
					tabTitles[i].setVisibility(View.GONE);
					tabViceTitles[i].setVisibility(View.GONE);
				}
			} else {
				tabLayouts[i].setVisibility(View.GONE);
				tabTitles[i].setVisibility(View.GONE);
				tabViceTitles[i].setVisibility(View.GONE);
			}
		}
		serviceProvider = info.getService_provider();
		if (serviceProvider != null && !StringUtils3.isEmpty(serviceProvider.getService_img())) {
			bannerImage.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
			// 宽度填满，高度固定85dp
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// The banner fills the width at a fixed height of 85 dp.
			layoutParams.height = DisplayUtils.dipToPx(getActivity(), 85f);
			bannerImage.setLayoutParams(layoutParams);
			ImageLoader.getInstance().displayImage(
					ImageUrlBuilder.build(info.getService_provider()
							.getService_img(),
							"?imageView2/2/h/180/format/yjpg/q/70"), bannerImage,
					ImageOptions.DEFAULT);
		} else {
			bannerImage.setVisibility(View.GONE);
		}
		if (StringUtils3.isEmpty(info.getVideo_url())) {
			videoLayout.setVisibility(View.GONE);
		}
		List<QualityTag> qualityTagList = info.getQuality_tags();
		// Tag views beyond the list, or with empty titles, become INVISIBLE rather than GONE, so
		// the layout keeps their space.
		activeInfos.clear();
		if (qualityTagList != null) {
			for (int i = 0; i < qualityTags.length; i++) {
				if (i < qualityTagList.size()) {
					if (!StringUtils3.isEmpty(qualityTagList.get(i).getEstit())) {
						qualityTags[i]
								.setText(qualityTagList.get(i).getEstit());
					} else {
						qualityTags[i].setVisibility(View.INVISIBLE);
					}
				} else {
					qualityTags[i].setVisibility(View.INVISIBLE);
				}
			}
			for (QualityTag tag : qualityTagList) {
				ActiveInfo activeInfo = new ActiveInfo();
				// Each tag's essort becomes the entry's order, stored as a string.
				activeInfo.setOrder(String.valueOf(tag.getEssort()));
				activeInfo.setTitle(tag.getEstit());
				activeInfo.setInfo(tag.getEsinfo());
				if (!StringUtils3.isEmpty(tag.getEsinfo())) {
					hasGuaranteeInfo = true;
				}
				activeInfos.add(activeInfo);
			}
		} else {
			// A null tag list hides the whole guarantee row; activeInfos stays empty.
			guaranteeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载商品详情H5的url
	 * 
	 * @param productDetailsInfo
	 */
	private void loadDetailWeb(ProductDetailsBInfo productDetailsInfo) {
		List<TabWeb> tabWebs = productDetailsInfo.getTab_web();
		// The third tab_web entry (index 2) holds the H5 detail page, so the list needs more than
		// two entries.
		if (tabWebs != null && tabWebs.size() > 2) {
			String tabWeb3 = productDetailsInfo.getTab_web().get(2)
					.getImg_http_url();
			if (!StringUtils3.isEmpty(tabWeb3)) {
				webView.loadSecretUrl(tabWeb3, true);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The WebView is taken out of its container and cleared before destroy, and only if both
		// views were found.
		if (webContainer != null && webView != null) {
			// 释放资源
			webContainer.removeView(webView);
			webView.setFocusable(true);
			webView.removeAllViews();
			webView.clearHistory();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	/**
	 * Releases the player and shows the cover so the video can be started again.
	 */
	public void stopVideo() {
		VideoPlayerManager.getInstance().release();
		showDefaultLayout();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the shared player together with this fragment's views so playback does not
		// outlive them.
		VideoPlayerManager.getInstance().release();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that comes back with no data stops the video and restores its cover.
		if (data == null) {
			stopVideo();
		}
	}

    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
            }
        }
    };
}
