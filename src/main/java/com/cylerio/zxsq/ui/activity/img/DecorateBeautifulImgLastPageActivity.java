/*
 * Shows one decorating image sized to the screen width, plus up to two recommended albums fetched
 * for a style id, each of which opens that album's image list. A link opens the company list with
 * fixed source tags. The back button and back key post a Back2Home event on EventBus; this
 * activity subscribes to that event and finishes, so it must register in onCreate and unregister
 * in onDestroy.
 */
package com.cylerio.zxsq.ui.activity.img;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.friend.DecorateRecommend;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.decorate.DecorateImgListActivity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity;
import com.cylerio.zxsq.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.DeviceInfoHelper;
import unnamed.ForemanEffectAdapter;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;

public class DecorateBeautifulImgLastPageActivity extends CopyOfBaseActivity {

	// 主view
	private ImageView backButton;// 返回

	private ImageView backgroundImage;
	private ImageView decorateImage;
	private RelativeLayout imageLayout;
	private TextView gotoLookView;
	private TextView guessView;
	private MyListView listView;

	private ForemanEffectAdapter adapter;

	private String styleId;
	private String imageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setAutoInit(false);
		super.onCreate(savedInstanceState);
		// Registering here also delivers this activity's own Back2Home posts to onEventMainThread.
		EventBus.getDefault().register(this);
		bindViews();
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (getIntent() != null) {
			this.styleId = getIntent().getStringExtra("style_id");
			this.imageUrl = getIntent().getStringExtra("img_url");
			// A missing or blank style id becomes "", so the request parameter is never null; the
			// image URL is left as given and may be null.
			if (StringUtils3.isNullOrBlank(styleId)) {
				styleId = "";
			}
		}
	}

	/** 查找控件初始化数值 **/
	private void bindViews() {
		this.backButton = (ImageView) findViewById(R.id.btn_left);
		this.backgroundImage = (ImageView) findViewById(R.id.iv_decorate_backgroud);
		this.decorateImage = (ImageView) findViewById(R.id.iv_decorate_img);
		this.imageLayout = (RelativeLayout) findViewById(R.id.rl_decorate_img);
		this.gotoLookView = (TextView) findViewById(R.id.tv_goto_look);
		this.guessView = (TextView) findViewById(R.id.tv_guess);
		this.listView = (MyListView) findViewById(R.id.listview_search_none);
		ViewGroup.LayoutParams imageLayoutParams = this.imageLayout
				.getLayoutParams();
		ViewGroup.LayoutParams backgroundParams = this.backgroundImage
				.getLayoutParams();
		ViewGroup.LayoutParams decorateImageParams = this.decorateImage
				.getLayoutParams();
		imageLayoutParams.width = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		// Height is 7/8 of the screen width with integer division, so a 1080-pixel-wide display
		// gives 945.
		imageLayoutParams.height = imageLayoutParams.width * 7 / 8;
		backgroundParams.width = imageLayoutParams.width;
		backgroundParams.height = imageLayoutParams.height;
		decorateImageParams.width = imageLayoutParams.width;
		decorateImageParams.height = imageLayoutParams.height;
		this.imageLayout.setLayoutParams(imageLayoutParams);
		this.backgroundImage.setLayoutParams(backgroundParams);
		this.decorateImage.setLayoutParams(decorateImageParams);

		// 控件事件绑定
		this.backButton.setOnClickListener(new BaseClickListener(
				pageName, "goBack") {
			@Override
			public void handleClick(View view) {
				// The posted event also reaches this activity's own subscriber, which finishes it
				// as well.
				EventBus.getDefault().post(new EventBusItems.Back2Home(true));
				finish();
			}
		});

		this.gotoLookView.setOnClickListener(new BaseClickListener(
				pageName, "appointment") {
			@Override
			public void handleClick(View view) {
				jumpToCompanyList();
			}
		});

		this.adapter = new ForemanEffectAdapter();
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new BaseItemClickListener(
				pageName, "onItemClick") {
			@Override
			public void handleItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				DecorateRecommend recommend = (DecorateRecommend) parent
						.getAdapter().getItem(position);
				if (recommend != null) {
					String albumId = recommend.getId();
					String decorateId = recommend.getStyle_id();
					// Only items with a non-blank album id open the list; the style id is passed
					// as-is and may be null.
					if (!StringUtils3.isNullOrBlank(albumId)) {
						Bundle b = new Bundle();
						b.putString("album_id", albumId);
						b.putString("style_id", decorateId);
						PageNavigator.startActivity(
								DecorateBeautifulImgLastPageActivity.this,
								DecorateImgListActivity.class, b, true);
					}
				}
			}
		});

		GlideUtils.loadImage(this.decorateImage,this, this.imageUrl,
				ImageLoadOptions.Companion.getPhotoOptions());

		this.loadRecommend();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press posts the event, and the key is still passed to
		// super for normal handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			EventBus.getDefault().post(new EventBusItems.Back2Home(true));
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadRecommend() {
		Map<String, String> params = new HashMap<>();
		params.put("styleId", this.styleId);
		ApiManager.getInstance().getContentApi().drawingList(params)
				.enqueue(new ResponseCallback<IBaseResponse>() {
			@Override
			public void onFailure(int code, IBaseResponse response) {
				showFailure(code, (BaseResponse) response);
			}

			@Override
			public void onSuccess(IBaseResponse response) {
				showRecommend((BaseResponse) response);
			}

			private void showRecommend(
					BaseResponse<DecorateRecommend> response) {
				// One or two items go to the adapter directly, and more than two are cut to the
				// first two (five items show items 0 and 1); an empty list leaves the adapter
				// untouched but hides the header.
				if (response != null && response.getItems() != null) {
					if (response.getItems().size() > 0
							&& response.getItems().size() <= 2) {
						adapter.setItems(response.getItems());
					} else if (response.getItems().size() > 2) {
						List<DecorateRecommend> recommends = new ArrayList<>();
						for (int i = 0; i < 2; i++) {
							recommends.add(response.getItems().get(i));
						}
						adapter.setItems(recommends);
					}

					if (response.getItems().size() > 0) {
						DecorateBeautifulImgLastPageActivity.this.guessView
								.setVisibility(View.VISIBLE);
					} else {
						DecorateBeautifulImgLastPageActivity.this.guessView
								.setVisibility(View.GONE);
					}
				} else {
					DecorateBeautifulImgLastPageActivity.this.guessView
							.setVisibility(View.GONE);
				}
			}

			// Failed responses are ignored.
			private void showFailure(int code,
					BaseResponse<DecorateRecommend> response) {
			}

			@Override
			public void onError(Throwable t) {
			}
		});
	}

	private void jumpToCompanyList() {
		Bundle bundle = new Bundle();
		// The company list receives fixed source names with empty company and page ids.
		bundle.putString("order_source_name", "APP_MITO_MORE");
		bundle.putString("order_company_id", "");
		bundle.putString("page_id", "");
		DeviceInfoHelper.putPushOtherExtras(bundle,
				"APP_MITO_DETAIL", "", "", "");
		PageNavigator.startActivity(this, CompanyListActivity.class, bundle, false);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_decorate_beautiful_img_last_page;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEventMainThread(EventBusItems.Back2Home back2Home) {
		// With no thread mode given, @Subscribe runs this on the thread that posted the event;
		// only a true flag finishes the activity.
		if (back2Home != null) {
			if (back2Home.isBack2Home()) {
				finish();
			}
		}
	}
}
