/*
 * Shows one image full screen from the path given in the intent and returns the user's choice to
 * the caller as an activity result. initIntentData must run before initView, which loads imagePath
 * into the ImageView through GlideUtils. The delete button sets deleteRequested and the set-cover
 * button leaves it false. Both go through onBackPressed, which returns RESULT_OK with the delete
 * flag, position and path. The back key and the top-left back button finish without setting a
 * result.
 */
package com.cylerio.zxsq.rebuild.ownerzone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;

import unnamed.BaseClickListener;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;

/**
 * 查看大图以及设置封面使用
 * 
 */
public class ImageSetCoverActivity extends BaseIdActivity {

	private ImageView imageView;
	private String imagePath;
	/**
	 * Only the delete button sets this; onBackPressed returns it as "image_delete".
	 */
	private boolean deleteRequested;// 是否删除
	/**
	 * Returned unchanged under the same "image_position" key.
	 */
	private int position;
	private boolean showSetCover;


    @Override
	public void initView() {
		super.initView();
		imageView=(ImageView) findView(R.id.iv_image);
		GlideUtils.loadImage(imageView, this, imagePath,ImageLoadOptions.Companion.getPhotoOptions());
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the image shows full screen, without the status bar,
        // from the start.
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);
    }

	@Override
	public void initIntentData(Intent intent) {
		super.initIntentData(intent);
		if(intent!=null){
			imagePath = intent.getStringExtra("image_file_path");
			position = intent.getIntExtra("image_position", 0);
			showSetCover = intent.getBooleanExtra("image_setcover",false);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_image_set_cover;
	}

	@Override
	public void initListeners() {
		super.initListeners();
		findView(R.id.action_bar_back).setOnClickListener(
				new BaseClickListener(pageName, "back") {

					@Override
					public void onViewClick(View view) {
						finish();
					}
				});
		findView(R.id.action_bar_right).setOnClickListener(
				new BaseClickListener(pageName, "delete") {

					@Override
					public void onViewClick(View view) {
						deleteRequested = true;
						onBackPressed();
					}
				});
		findView(R.id.tv_set_cover).setOnClickListener(
				new BaseClickListener(pageName, "back") {

					@Override
					public void onViewClick(View view) {
						onBackPressed();
					}
				});
		// Without the "image_setcover" extra the set-cover button is hidden, leaving only back and
		// delete.
		if(!showSetCover){
			findView(R.id.tv_set_cover).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键的功能自己实现
			finish();
			// Finishes directly instead of calling onBackPressed, so the back key leaves without
			// setting any result.
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("image_delete", deleteRequested);
		intent.putExtra("image_position", position);
		intent.putExtra("image_file_path", imagePath);
		// RESULT_OK is also set on the set-cover path, so the caller can tell delete from set
		// cover only by "image_delete".
		setResult(RESULT_OK, intent);
		finish();
	}
}
