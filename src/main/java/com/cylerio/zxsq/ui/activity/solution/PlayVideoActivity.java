/*
 * Plays one video, using the URL, thumbnail and title passed in the intent, with a back button.
 * onCreate reads the extras, sets the layout and sets up the video player and its thumbnail.
 * onPause releases all players, and a back press goes to the player before it can close the page.
 */
package com.cylerio.zxsq.ui.activity.solution;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;


public class PlayVideoActivity extends AppCompatActivity {
	private ImageView backButton;

	private String videoUrl;
	private String thumbUrl;
	private String videoTitle;

	private void initBackButton() {
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				finish();
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is built without an action bar.
		setTheme(R.style.Theme_AppCompat_NoActionBar);
		super.onCreate(savedInstanceState);
		videoUrl = getIntent().getStringExtra("videoUrl");
		// Callers must use the key "thubImgUrl" exactly as spelled here, or no thumbnail loads.
		thumbUrl = getIntent().getStringExtra("thubImgUrl");
		videoTitle = getIntent().getStringExtra("title");

		setContentView(R.layout.activity_play_video);

		initBackButton();

		JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.jz_play_video);
		jzVideoPlayerStandard.setUp(videoUrl, 0, videoTitle);
		GlideUtils.loadImage(jzVideoPlayerStandard.thumbImageView, PlayVideoActivity.this, thumbUrl, ImageLoadOptions.Companion.getPhotoOptions());
		// FIT_CENTER shows the whole thumbnail inside the player area without cropping it.
		jzVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releasing every player on pause stops playback once the page leaves the foreground.
		JZVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onBackPressed() {
		// When the player consumes the back press itself, the page stays open; only an unhandled
		// press closes it.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}
}
