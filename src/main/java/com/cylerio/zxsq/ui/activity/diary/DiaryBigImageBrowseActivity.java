/*
 * Shows a diary's images full-screen in a swipeable pager, with each image's caption, a reply box
 * and collect/share controls. parseIntent builds imageUrls from imageList in the same order, so a
 * pager position indexes both lists. Tapping an image toggles the action bar, caption and reply
 * area together. Comment, collect and share clicks are posted on EventBus. The icon and input
 * change only when an EventBusItems.Result arrives in onEventResult, which is why the screen
 * registers with EventBus in initData and unregisters in onDestroy.
 */
package com.cylerio.zxsq.ui.activity.diary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.diary.ImageBrowseBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;
import com.cylerio.zxsq.ui.adapter.img.ImageSimpleBrowsePagerAdapter;
import com.cylerio.zxsq.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ActivityStack;
import unnamed.EventReporter;
import unnamed.ItemClickListener;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.ViewStyleUtils;

/**
 * 日记大图浏览
 *
 */
public class DiaryBigImageBrowseActivity extends BaseIdActivity {

	private ViewPager imagePager;
	private ImageSimpleBrowsePagerAdapter pagerAdapter;
	private int currentPosition;
	private EditText commentInput;
	private List<ImageBrowseBean> imageList;
	private List<String> imageUrls;
	private long lastClickTime;
	// 是否收藏 默认没有收藏
	private int collectState = 0;
	private boolean showComment = true;
	private TextView contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setAutoInit(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (intent != null) {
			imageList = (List<ImageBrowseBean>) intent
					.getSerializableExtra("param_get_images");
			currentPosition = intent.getIntExtra("param_position", 0);
			//埋点
			String pvTag = intent.getStringExtra("pv_tag");
			if (!StringUtils3.isEmpty(pvTag)){
				// A non-empty pv_tag replaces pageName, so every later event report and click
				// tracker on this screen is filed under that tag.
				this.pageName = pvTag;
			}

			collectState = intent.getIntExtra("collect", 0);
			showComment = intent.getBooleanExtra("showComment",true);
		}

		// Without images the list is empty instead of null, so the loop below and the size checks
		// in initData still work and the pager simply has no pages.
		if (this.imageList == null) {
			this.imageList = new ArrayList<>();
		}
		imageUrls = new ArrayList<>();
		for (ImageBrowseBean bean : imageList) {
			imageUrls.add(bean.getUrl());
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_diary_img_browse;
	}

	@Override
	public void initData() {
		EventBus.getDefault().register(this);

		imagePager = (HackyViewPager) findViewById(R.id.image_pager);
		pagerAdapter = new ImageSimpleBrowsePagerAdapter(this, imageUrls);
		imagePager.setAdapter(pagerAdapter);
		commentInput = findView(R.id.et_input_comment);
		contentView = findView(R.id.diary_des_info);

		// An out-of-range param_position, for example 5 with three images, leaves the caption
		// unbound, and the check below then hides it.
		if (currentPosition < imageList.size()) {
			ViewStyleUtils.bindText(contentView,imageList.get(currentPosition).getContent());
		}
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

		imagePager.setCurrentItem(currentPosition);
		contentView.setVisibility(imageList.size() > currentPosition && !StringUtils3.isEmpty(imageList.get(currentPosition).getContent()) ? View.VISIBLE : View.GONE);
		updateCollectIcon();
		// INVISIBLE rather than GONE keeps the reply bar's space, so the layout does not shift
		// when comments are disabled.
		findViewById(R.id.reply_layout).setVisibility(showComment?View.VISIBLE:View.INVISIBLE);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void initWidget() {
		imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The caption is refreshed only while the action bar is shown, so swiping with the
				// controls hidden does not bring the caption back.
				if (findView(R.id.ll_action_bar).getVisibility() == View.VISIBLE) {
					contentView.setVisibility(StringUtils3.isEmpty(imageList.get(position).getContent()) ? View.GONE : View.VISIBLE);
					ViewStyleUtils.bindText(contentView, imageList.get(position).getContent());
					// Resets the scroll position left over from the previous, possibly longer,
					// caption.
					contentView.scrollTo(0, 0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		pagerAdapter.setItemClickListener(new ItemClickListener<String>() {
			@Override
			public void onItemClick(View v, String item, int position,
									int type) {
				commentInput.clearFocus();
				hideKeyboard();
				View actionBarLayout = findView(R.id.ll_action_bar);
				// Toggles between VISIBLE and GONE. The caption then copies the new state, and the
				// reply bar uses INVISIBLE in place of GONE.
				actionBarLayout.setVisibility(actionBarLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				// An image without a caption keeps the caption view as onPageSelected or initData
				// left it, which is GONE for empty content.
				if (!StringUtils3.isEmpty(imageList.get(position).getContent())) {
					contentView.setVisibility(actionBarLayout.getVisibility());
				}
				if(showComment){
					findViewById(R.id.reply_layout).setVisibility(actionBarLayout.getVisibility()== View.GONE?View.INVISIBLE:View.VISIBLE);
				}
			}
		});

		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only while the input holds at least one character, so
				// clearing the text in onEventResult disables it again.
				if (s.length() > 0) {
					findView(R.id.btn_register_comment).setEnabled(true);
				} else {
					findView(R.id.btn_register_comment).setEnabled(false);
				}
			}
		});

		commentInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A tap lifted within 1000 ms of the last counted tap is skipped without
					// tracking. For example, taps at 0 ms and 1200 ms are counted and one at 600
					// ms is not.
					if (System.currentTimeMillis() - lastClickTime < 1000) {
						return false;
					}
					lastClickTime = System.currentTimeMillis();
					trackEvent("inputClick");
					// If the login screen is already on the activity stack, no second one is
					// started.
					boolean flag = ActivityStack.getInstance().containsActivityOfClass(UserMessageLoginActivity.class);
					if (!ZxsqApplication.getInstance().isLogged() && !flag) {
						PageNavigator.startLoginForResult(DiaryBigImageBrowseActivity.this, -1);
						return false;
					}
					if (flag) {
						return false;
					}
				}
				// Every branch returns false, so the listener never consumes the touch and the
				// EditText still takes focus and opens the keyboard.
				return false;
			}
		});
	}

	private void updateCollectIcon() {
		if (collectState == 0) {
			((ImageView) findView(R.id.iv_collection)).setImageResource(R.drawable.icon_shoucang);
		} else {
			((ImageView) findView(R.id.iv_collection)).setImageResource(R.drawable.icon_has_collection);
		}
	}

	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.btn_left:
				EventReporter.getInstance().reportEvent(pageName, "close");
				finish();
				break;
			case R.id.btn_register_comment:
				EventReporter.getInstance().reportEvent(pageName, "comment");
				// Type 2 carries the typed text, type 0 is collect and type 1 is share. Nothing on
				// this screen changes until a Result event arrives.
				EventBus.getDefault().post(new EventBusItems.publish(2, commentInput.getText().toString()));
				break;
			case R.id.iv_collection:
				EventReporter.getInstance().reportEvent(pageName, "collect");
				EventBus.getDefault().post(new EventBusItems.publish(0, ""));
				break;
			case R.id.iv_share:
				EventReporter.getInstance().reportEvent(pageName, "share");
				EventBus.getDefault().post(new EventBusItems.publish(1, ""));
				break;
		}
	}

	@Subscribe
	public void onEventResult(EventBusItems.Result event) {
		// The collect state always follows the incoming event, and the input is cleared only when
		// the event marks a comment as sent.
		collectState = event.getIsSc();
		updateCollectIcon();
		if (event.isSend()) {
			commentInput.setText("");
			hideKeyboard();
		}
	}

}
