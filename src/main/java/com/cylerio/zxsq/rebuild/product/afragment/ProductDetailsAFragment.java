/*
 * Shows a product intro screen as three swipeable tabs (details, comments and guarantee), with
 * back, share and booking actions. onCreateView reads the extraBean and product arguments.
 * onViewCreated binds the views and then starts a ProductDetailsPresenter, whose results arrive
 * through the ProductDetailsView setters and fill extraBeanA and packageConfig. Only
 * onLoadFinished builds the three child fragments and the pager adapter, so the pager has no pages
 * before loading ends. Tab clicks and page swipes both go through selectTab, which keeps the tab
 * colours and indicators in step with the current page.
 */
package com.cylerio.zxsq.rebuild.product.afragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.product.CommentItem;
import com.cylerio.zxsq.http.bean.product.ProductPriceItem;
import com.cylerio.api.bean.product.ServiceProviderBean;
import com.cylerio.api.bean.product.TabWeb;
import com.cylerio.zxsq.http.bean.product.productA.BannerImg;
import com.cylerio.zxsq.http.bean.product.productA.ProductDetailsInfo;
import com.cylerio.zxsq.listener.MyOnPageChangeListener;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.rebuild.product.bean.ProductAExtraBean;
import com.cylerio.api.bean.product.ProductExtraBean;
import com.cylerio.zxsq.receiver.JpushReceiver;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ProductDetailsPresenter;
import unnamed.LoadingCallback;
import unnamed.ProductDetailsContract.ProductDetailsView;
import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.ShareUtil;
import unnamed.UrlUtil;
import unnamed.ErrorLogger;
import unnamed.DeviceInfoHelper;
import unnamed.ClickListener;
import unnamed.HandlerCallback;
import unnamed.AppContext;
import com.cylerio.zxsq.ZxsqApplication;

/**
 *         <p>
 *         Description: 商品详情 A介绍页 页面
 *         </p>
 * 
 */

@Deprecated
public class ProductDetailsAFragment extends BaseFragment implements
		ProductDetailsView {

	private ViewPager viewPager;// 切换显示不同页面
	/**
	 * Index 0 is details, 1 is comments and 2 is guarantee; selectTab, setTabWebs and the pager
	 * positions all depend on this order.
	 */
	private TextView[] tabTitles = new TextView[3];
	private View[] tabIndicators = new View[3];
	/**
	 * Filled by the first setPackageConfig call. While it is still null, booking falls back to the
	 * config carried in extraBean.
	 */
	private PackageConfigItem packageConfig;

	private ProductExtraBean extraBean;
	private ProductDetailsInfo product;

	/**
	 * Gathers the presenter results (banners, price, comments, provider, video, tab webs and
	 * package config) plus extraBean, and is then handed to the details page.
	 */
	private ProductAExtraBean extraBeanA;

	private View rootView;
	private NewProductDetailsFragment detailsFragment;
	private NewProductCommentFragment commentFragment;
	private NewProductGuaranteeFragment guaranteeFragment;
	private DataLoadingLayout loadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statsExcluded = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both arguments must be present: extraBean is dereferenced during booking, sharing and
		// setPackageConfig, and product is dereferenced in initFragments.
		extraBean = (ProductExtraBean) getArguments().getSerializable(
				"extraBean");
		product = (ProductDetailsInfo) getArguments().getSerializable("product");
		// A fresh bean is created on each view creation, so results from an earlier view are not
		// carried over.
		extraBeanA = new ProductAExtraBean();
		return inflater.inflate(R.layout.fragment_product_details_a, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		rootView = view;
		loadingLayout = (DataLoadingLayout) view
				.findViewById(R.id.data_loading_layout);
		// All views are bound before loadProduct runs, so the callbacks that write to tabTitles
		// and viewPager find those fields set.
		bindTopBarActions(view);
		bindViewPager(view);
		bindAppointment(view);
		// Looks up the three tabs and their indicators before setting their listeners.
		bindTabListeners(view);
		loadProduct();
	}

	private void bindTabListeners(View rootView) {
		tabTitles[0] = (TextView) rootView.findViewById(R.id.tv_product_tab_details);
		tabTitles[1] = (TextView) rootView.findViewById(R.id.tv_product_tab_comment);
		tabTitles[2] = (TextView) rootView.findViewById(R.id.tv_product_tab_guarantee);
		tabIndicators[0] = rootView.findViewById(R.id.v_product_tab_details);
		tabIndicators[1] = rootView.findViewById(R.id.v_product_tab_comment);
		tabIndicators[2] = rootView.findViewById(R.id.v_product_tab_guarantee);
		// Each tab click is tracked under pageName with its own event name, and it switches both
		// the highlight and the pager page.
		tabTitles[0].setOnClickListener(new ClickListener(pageName, "productDetails") {

			@Override
			public void onViewClicked(View v) {
				showDetailsTab();
			}
		});
		tabTitles[1].setOnClickListener(new ClickListener(pageName, "lookComment") {

			@Override
			public void onViewClicked(View v) {
				showCommentTab();
			}
		});
		tabTitles[2].setOnClickListener(new ClickListener(pageName, "productGuarantee") {

			@Override
			public void onViewClicked(View v) {
				showGuaranteeTab();
			}
		});
	}

	/**
	 * Highlights the tab at the given position and greys out the rest. A position outside 0 to 2
	 * greys all three tabs and hides every indicator.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabTitles.length; i++) {
			if (position == i) {
				tabTitles[i].setTextColor(getResources().getColor(
						R.color.color_ff6c38));
				tabIndicators[i].setVisibility(View.VISIBLE);
				Logger.logDebug("滑动viewpager" + i);
			} else {
				tabTitles[i].setTextColor(getResources().getColor(
						R.color.color_a8a8a8));
				tabIndicators[i].setVisibility(View.GONE);
			}
		}
	}

	private void bindAppointment(View rootView) {
		View appointment = rootView.findViewById(R.id.product_btn_appointment);
		appointment.setOnClickListener(new ClickListener(pageName, "appointment") {

			@Override
			public void onViewClicked(View v) {
				JpushReceiver.trackEvent(getActivity(), "yuyue");

				Bundle args = new Bundle();
				// A config received from the presenter takes priority over the one passed in
				// through extraBean.
				if (packageConfig != null) {
					args.putSerializable("order_package_config", packageConfig);
				} else {
					args.putSerializable("order_package_config",
							extraBean.getPackageConfig());
				}
				args.putSerializable("order_source_name",
						extraBean.getSourceName());
				DeviceInfoHelper.putPushOtherExtras(args, extraBean.getSourceName(), "", "", "");
				// The foreman and nearby house are optional and only added when present, so the
				// booking screen may receive neither.
				if (extraBean.getForeman() != null) {
					args.putSerializable("foreman", extraBean.getForeman());
				}
				if (extraBean.getNearbySearchHouse() != null) {
					args.putSerializable("nearby_house",
							extraBean.getNearbySearchHouse());
				}
				PageNavigator.startActivity(getActivity(), OrderBookingDispatchActivity.class, args, false);
			}
		});
	}

	private void loadProduct() {
		// This callback always asks for the loading view to be shown and does nothing extra on
		// loading changes.
		LoadingCallback callback = new LoadingCallback(loadingLayout) {

			@Override
			public void onLoading(boolean stopped) {
			}

			@Override
			public boolean shouldShowLoading() {
				return true;
			}

		};
		// A new presenter is created on each call and is not kept in a field; this fragment is
		// passed in as its view.
		ProductDetailsPresenter presenter = new ProductDetailsPresenter(pageName,
				callback, this);
		presenter.load(product);
	}

	public void bindTopBarActions(View rootView) {
		View btnBack = rootView.findViewById(R.id.img_back);
		btnBack.setOnClickListener(new ClickListener(pageName, "goBack") {

			@Override
			public void onViewClicked(View v) {
				getActivity().finish();
			}
		});

		// 分享
		View shareBtn = rootView.findViewById(R.id.img_share);
		shareBtn.setOnClickListener(new ClickListener(pageName, "share") {

			@Override
			public void onViewClicked(View v) {

				// buildShareContent returns an empty string when building fails, and that empty
				// string is passed to ShareUtil unchanged.
				ShareUtil.share(getActivity(), getActivity(),
						buildShareContent(), false,
						new HandlerCallback(true) {

							@Override
							public boolean onMessage(Message msg) {
								return false;
							}
						});
			}
		});
	}

	private void bindViewPager(View rootView) {
		viewPager = (ViewPager) rootView
				.findViewById(R.id.add_fragment_viewpager);
		// 设置页面滑动监听
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(pageName,
				"changePage") {

			// A swipe updates the tab highlight and then posts a ViewPageChange carrying the new
			// position on the default EventBus, so any subscriber can react.
			@Override
			public void onSelected(int position) {
				selectTab(position);
				EventBusItems.ViewPageChange change = new EventBusItems.ViewPageChange();
				change.setPosition(position);
				EventBus.getDefault().post(change);
			}

			@Override
			public void onScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onStateChanged(int state) {
			}
		});
	}

	/**
	 * 显示商品详情tab
	 */
	public void showDetailsTab() {
		// The jump is not animated (the false argument), and the highlight is set directly here
		// instead of waiting for the page listener.
		selectTab(0);
		viewPager.setCurrentItem(0, false);
	}

	/**
	 * 显示评论tab
	 */
	public void showCommentTab() {
		selectTab(1);
		viewPager.setCurrentItem(1, false);
	}

	/**
	 * 显示保障tab
	 */
	public void showGuaranteeTab() {
		selectTab(2);
		viewPager.setCurrentItem(2, false);
	}

	private String buildShareContent() {
		// Stays empty if building the URL or the share content throws, for example when extraBean
		// is null.
		String result = "";
		try {
			// The query string carries the site id, goods code, source name, channel and share=1,
			// joined by plain string concatenation.
			String url = UrlUtil.appendParam(AppContext.getInstance().getHostConfig().getH5Host() + "/product.html",
					"site_id=" + ZxsqApplication.getInstance().getSiteInfo().getSite_id() + "&goods_code=" + extraBean.getGoodsCode()
							+ "&source=" + extraBean.getSourceName() + "&channel=" + DeviceInfoHelper.getChannel()
							+ "&share=1");

			Logger.logInfo("url:" + url);
			// The same URL fills three argument slots, and the remaining arguments are fixed
			// literal texts.
			result = ShareUtil
					.createShareContent(
							"",
							url,
							url,
							url,
							"乐居",
							"http://img.example/share/share200.png",
							"分享一个'半包装修套餐'给你 ",
							"我在【乐居APP】找到一个装修套餐，直接找工长装修，比装修公司省40%",
							" 分享一个“半包装修套餐”给你！我在【乐居APP】找到一个装修套餐，直接找工长装修，比装修公司省40%！最适合工薪阶层的装修方式。",
							"分享一个“半包装修套餐”给你！",
							"#乐居#我在【乐居APP】找到一个装修套餐，直接找工长装修，比装修公司省40%！乐居，最适合工薪阶层的装修方式。 @乐居",
							"我在【乐居APP】找到一个装修套餐，直接找工长装修，比装修公司省40%",
							"分享一个'半包装修套餐'给你 ",
							"我在【乐居APP】找到一个装修套餐，直接找工长装修，比装修公司省40%").toString();
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.report(pageName, "3", pageName + "json转换异常");
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/* ********************* 接口回调 ********************* */
	@Override
	public void setBannerImgs(List<BannerImg> imgs) {
		// These setters only store results into extraBeanA; apart from the tab titles, nothing is
		// shown until onLoadFinished builds the pages.
		extraBeanA.setBannerImg(imgs);
	}

	@Override
	public void setPriceItem(ProductPriceItem productPriceItem) {
		extraBeanA.setPriceItem(productPriceItem);
	}

	@Override
	public void setCommentItem(CommentItem commentItem) {
		extraBeanA.setCommentItem(commentItem);
	}

	@Override
	public void setServiceProvider(ServiceProviderBean service,
			String videoUrl, String videoTitle, String videoImg) {
		extraBeanA.setServiceProviderBean(service);
		extraBeanA.setVideoUrl(videoUrl);
		extraBeanA.setVideoTitle(videoTitle);
		extraBeanA.setVideoImg(videoImg);
	}

	@Override
	public void setTabWebs(List<TabWeb> items) {
		extraBeanA.setWebs(items);
		// A null or empty list leaves the default tab labels in place.
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				tabTitles[i].setText(items.get(i).getImg_title());
			}
		}
	}

	@Override
	public void setPackageConfig(PackageConfigItem packageConfig) {
		extraBeanA.setPackageConfig(packageConfig);
		// Only the first config is kept for booking; later calls still update extraBeanA but not
		// this field. The kept config's goodsCode is overwritten with the goods code from
		// extraBean.
		if (this.packageConfig == null) {
			this.packageConfig = packageConfig;
			this.packageConfig.goodsCode = extraBean.getGoodsCode();
		}
	}

	@Override
	public void onLoadFinished() {
		// extraBean is attached when loading ends, and refreshData runs before initFragments
		// builds the pages.
		extraBeanA.setExtraBean(extraBean);
		refreshData();
		initFragments();
	}

	private void initFragments() {
		// The list positions 0 to 2 must match the order of tabTitles and tabIndicators.
		List<Fragment> fragments = new ArrayList<>();
		detailsFragment = NewProductDetailsFragment.newInstance(extraBeanA);
		commentFragment = NewProductCommentFragment.newInstance();
		// The guarantee page receives the product's own tab web list, not the list delivered
		// through setTabWebs.
		guaranteeFragment = NewProductGuaranteeFragment.newInstance(product.getTab_web());
		fragments.add(0,detailsFragment);
		fragments.add(1,commentFragment);
		fragments.add(2,guaranteeFragment);

		// The adapter uses the child fragment manager because the pages are nested inside this
		// fragment. FragmentPagerAdapter keeps the fragments it creates in that manager, so
		// getItem is only called for pages it has not made yet.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(
				getChildFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return fragments != null ? fragments.get(position) : null;
			}

			@Override
			public int getCount() {
				return fragments != null ? fragments.size() : 0;
			}
		};
		viewPager.setAdapter(adapter);
		// Resets both the highlight and the page to details whenever onLoadFinished runs.
		showDetailsTab();
	}

	@Override
	public void onRefresh() {
		// A refresh only calls refreshData and reuses the existing pages; the fragments are not
		// rebuilt.
		refreshData();
	}
}
