/*
 * Shows one image full screen and lets the user close it or ask to delete it. parseIntent takes
 * the "url" extra, and onCreate turns off the base class's automatic setup before calling super.
 * initData finds the PhotoView, loads the image when a URL is present and wires the tap and the
 * two buttons. Confirming a delete posts the string "del" on the default EventBus and closes, so
 * whatever listens does the removal.
 */
package com.cylerio.zxsq.rebuild.img;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;

import unnamed.BaseClickListener;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.MessageDialog2;
import uk.co.senab.photoview.PhotoViewAttacher;
import unnamed.StringUtils3;

/**
 * 单张图片预览, 可删除
 */
public class SingleImagePreviewActivity extends CopyOfBaseActivity {

	/**
	 * Set up in initData; the close and delete handlers also clear its drawable.
	 */
	private PhotoView photoView;
	/**
	 * Null when the intent has no extras or no "url" entry.
	 */
	private String imageUrl;

    /**
     * 解析意图
     * @param intent
     */
	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		// Reads getIntent() rather than the passed intent; a missing extras bundle leaves imageUrl
		// null.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			imageUrl = bundle.getString("url");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate so the base class sees the flag during its own setup.
		setAutoInit(false);//重设初始化控制为false, 手动初始化
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		photoView = (PhotoView) findViewById(R.id.photo_view);
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap anywhere on the photo closes the preview, as the left button does.
                finish();
            }
        });
		// With no URL nothing is loaded, but both buttons are still wired.
		if (!StringUtils3.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                GlideUtils.loadImage(photoView, this, imageUrl, ImageLoadOptions.Companion.getPhotoOptions());
            } else {
                GlideUtils.loadImage(photoView, this, imageUrl, ImageLoadOptions.Companion.getPhotoOptions());
            }
        }
		
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
				photoView.setImageDrawable(null);//释放内存
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Deleting needs confirmation; this button only opens the dialog.
				showDeleteDialog();
			}
		});
		
	}
	
	private void showDeleteDialog() {
		final MessageDialog2 dialog = new MessageDialog2(SingleImagePreviewActivity.this);
		dialog.setMessage("确认删除此条内容?");
		dialog.setGravity(Gravity.CENTER);
		dialog.setPositiveButton(R.string.txt_ensure, new BaseClickListener(pageName, "delDialog") {

			@Override
			public void handleClick(View view) {
				dialog.dismiss();
				// The event carries no image identifier, so subscribers to String events get only
				// the word "del".
				EventBus.getDefault().post("del");
				photoView.setImageDrawable(null);//释放内存
				finish();
			}
		});
		dialog.setNegativeButton(R.string.txt_cancel, new BaseClickListener(pageName, "cancelDialog") {
			
			@Override
			public void handleClick(View view) {
				// Cancel only closes the dialog and keeps the preview open.
				dialog.dismiss();
			}
		});
		dialog.show();
		// Reports the dialog to the analytics agent after it is shown.
		VdsAgent.showDialog((Dialog) dialog);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_single_image_preview;
	}

}
