/*
 * Runs the screen for writing and publishing a post made of a title, body text, up to nine photos
 * and one to three tags. A trailing "+" placeholder entry in imageList opens the image picker, and
 * it is dropped once nine photos fill the grid. Tags come from a server request and are picked in
 * a popup that moves them between a selected list and a hot list. On submit, photos upload one at
 * a time through a chain of callbacks on uiHandler, and the collected URLs then go out with the
 * post request. Drafts are cached under "postssave" on leaving and restored on creation.
 */
package com.cylerio.zxsq.ui.activity.hzone.post;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.hzone.post.ImageInfo;
import com.cylerio.zxsq.http.bean.hzone.post.PostsSave;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.image.ImageSelectActivity;
import com.cylerio.zxsq.widget.hZonePostTag.Tag;
import com.cylerio.zxsq.widget.hZonePostTag.TagListView;
import com.cylerio.zxsq.widget.hZonePostTag.TagView;
import com.tencent.upload.task.ITask.TaskState;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.PageNavigator;
import unnamed.UserInfoHelper;
import unnamed.DisplayUtils;
import unnamed.CacheUtils;
import unnamed.DrawableUtil;
import unnamed.Logger;
import unnamed.AnalyticsHelper;
import unnamed.StringUtils3;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.PostRequest;
import unnamed.UploadConfig;
import unnamed.ClickListener;
import unnamed.ImageGridAdapter2;
import unnamed.AppUtils;
import unnamed.AppContext;

/**
 * @ClassName: PublishPostsActivity
 * @Description: 我要发帖
 *
 */
public class PublishPostsActivity extends CopyOfBaseActivity implements OnClickListener {

	private EditText titleEdit;
	private EditText contentEdit;

	private GridView imageGridView;
	private ScrollView contentScrollView;

	private TextView tagFirstView;
	private PopupWindow tagPopupWindow;

	private int screenWidth;
	private int screenHeight;
	private int imageSize;
	private int imageHeight;

	private ImageGridAdapter2 imageAdapter;

	private List<ImageInfo> imageList;

	private String titleText;
	private String contentText;

	public int uploadIndex = 0;

	public ArrayList<String> uploadedUrls;

	private int contentHeight;

	private List<Tag> selectedTags;
	private List<Tag> hotTags;

	private TagListView hotTagListView;

	private View tagDialogView;

	private TextView selectedTagTitle;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity. Upload
	 * callbacks post to it so that the list and the dialogs are touched on that thread. It is also
	 * handed to the image adapter.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 1 carries in arg1 the grid position of an image to remove.
			case 1:
				final int position = Integer.parseInt(msg.arg1 + "");

				// A size of 9 means the grid may be full with no placeholder. After the removal,
				// the placeholder is re-added only if none remains. With 8 photos plus a
				// placeholder, the placeholder is still there, so nothing is added.
				if (imageList.size() == 9) {
					imageList.remove(position);
					int countAdd = 0;
					for (int i = 0; i < imageList.size(); i++) {

						if (imageList.get(i).getImgType()
								.equals("image_in_drawable")) {
							countAdd++;
						}
					}
					if (countAdd == 0) {
						ImageInfo addInfo = new ImageInfo(
								"image_in_drawable",
								"drawable://2130838138",
								String.valueOf(R.drawable.ic_posts_add));
						imageList.add(addInfo);
					}

				} else {
					// Below 9 the placeholder is already at the end, so a plain removal keeps the
					// layout.
					imageList.remove(position);
				}

				imageAdapter.setImageList(imageList);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both lists must exist before initImageGrid, which may replace selectedTags with cached
		// tags. Also, initViews must run first because the later steps use the views it looks up.
		selectedTags = new ArrayList<Tag>();
		hotTags = new ArrayList<Tag>();
		initViews();
		initScreenSize();
		initImageGrid();
		initTracking();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_publish_posts;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initViews() {
		findViewById(R.id.tv_cancel).setOnClickListener(new ClickListener(
				context, "cancle") {

			@Override
			public void onViewClick(View v) {
				// The draft counts as empty only if title and body are blank, the list holds at
				// most the placeholder, and no tag is chosen. An empty draft closes at once;
				// otherwise a save-or-discard choice opens.
				titleText = titleEdit.getText().toString();
				contentText = contentEdit.getText().toString();
				if (StringUtils3.isEmpty(titleText) && StringUtils3.isEmpty(contentText)
						&& (imageList == null || imageList.size() <= 1)
						&& selectedTags.size() <= 0) {
					PublishPostsActivity.this.finish();
				} else {
					PageNavigator.startActivity(PublishPostsActivity.this,
							PostsSelectActivity.class, null, 2, -1, -1);
				}
			}
		});

		findViewById(R.id.tv_submit).setOnClickListener(new ClickListener(
				context, "submit") {
			@Override
			public void onViewClick(View v) {
				submit();
			}
		});

		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		imageGridView = (GridView) findViewById(R.id.gridview_images);
		contentScrollView = (ScrollView) findViewById(R.id.sc_content);
		tagFirstView = (TextView) findViewById(R.id.tv_tag_first);

		tagFirstView.setOnClickListener(new ClickListener(context, "tagfirst") {

			@Override
			public void onViewClick(View v) {

				// Disabling the view blocks repeated requests while one is pending. loadTags
				// re-enables it on failure, and the popup's close button re-enables it.
				tagFirstView.setEnabled(false);
				hideSoftInput(v);
				loadTags();

			}
		});

	}

	/**
	 * Treats null and any value whose string form is "" as empty. It is used to default missing
	 * tag fields from the server map.
	 */
	public boolean isEmpty(Object object) {
		if (object == null || object.toString().equals("")) {
			return true;
		}
		return false;
	}

	private void loadTags() {
		HttpClient.request(getApplicationContext(), "", AppContext.getInstance().getHostConfig().getBaseUrl()
				+ "/index/CardNew/getTag.do",Map.class,
				new HttpCallback<Map>() {
                    @Override
                    public void onFailure(int code, String msg) {

                        // The view is null if the popup was never opened.
                        if (tagDialogView != null) {
                            tagDialogView.setVisibility(View.GONE);
                        }
                        tagFirstView.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(Map result) {
                        if (result != null) {
                            // The popup must be built first, because showTagDialog assigns
                            // hotTagListView, which setTags below uses.
                            showTagDialog();
                            hotTags.clear();
                            if (result.get("items") != null) {

                                for (Map map : (List<Map>) result.get("items")) {
                                    Tag tag = new Tag();
                                    tag.setId(isEmpty(map.get("tag_id")) ? ""
                                            : map.get("tag_id").toString());
                                    tag.setTitle(isEmpty(map.get("tag_name")) ? ""
                                            : map.get("tag_name").toString());

                                    hotTags.add(tag);
                                }

                                // Drops hot tags whose title matches a selected one, so a tag is
                                // never offered twice. For example, with selected ["A"] and hot
                                // ["A","B"], the hot list becomes ["B"].
                                if (selectedTags.size() > 0) {

                                    List<Tag> newHotTags = new ArrayList<Tag>();
                                    for (Tag tag : hotTags) {
                                        int count = 0;
                                        for (Tag selectedTag : selectedTags) {

                                            count =
                                                    selectedTag.getTitle().equals(
                                                            tag.getTitle()) ? count + 1
                                                            : count;
                                        }
                                        if (count == 0) {
                                            newHotTags.add(tag);
                                        }

                                    }
                                    hotTags = newHotTags;
                                }

                                hotTagListView.setTags(hotTags);

                            }
                        }


                    }
                });

	}

	/**
	 * Builds the label for the tag view. List.toString gives "[x, y]", and the substring strips
	 * the brackets, leaving each Tag's toString joined by ", ". With no tags it shows the "add tag
	 * (required)" hint.
	 */
	private String getSelectedTagsText() {
		String str = "添加标签（必选）";
		if (selectedTags.size() > 0) {
			String tmp = selectedTags.toString();
			str = tmp.substring(1, tmp.length() - 1);
		}

		return str;
	}

	private void showTagDialog() {
		// A fresh view is inflated on each open, so it always shows the current selectedTags.
		tagDialogView = View.inflate(this, R.layout.tagview_dialog, null);

		((ImageView) tagDialogView.findViewById(R.id.iv_finish))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag view's label is refreshed only when a popup is actually showing.
						if (tagPopupWindow != null) {
							tagPopupWindow.dismiss();
							tagFirstView.setEnabled(true);
							tagPopupWindow = null;
                            tagDialogView.setVisibility(View.GONE);

                            tagFirstView.setText(getSelectedTagsText());

						}
					}
				});
		selectedTagTitle = (TextView) tagDialogView
				.findViewById(R.id.tv_tag_first);
		selectedTagTitle
				.setText("已添加的标签（" + selectedTags.size() + "/3）");

        LinearLayout ll_has_tag = (LinearLayout) tagDialogView
                .findViewById(R.id.ll_has_tag);
        final int cornerRadius = DisplayUtils.dipToPx(getApplicationContext(), 5f);

		final LinearLayout ll_hash_tag_header = (LinearLayout) ll_has_tag
				.findViewById(R.id.ll_hash_tag_header);

		// Width and height are known only after layout, so the rounded header background is drawn
		// in the first layout pass. The listener then removes itself so the drawable is not
		// rebuilt on every later pass.
		ll_hash_tag_header.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ll_hash_tag_header.setBackgroundDrawable(DrawableUtil.createRoundCornerDrawable(
                                ll_hash_tag_header.getWidth(), ll_hash_tag_header.
                                        getHeight(), Color.parseColor("#20becb"),
                                new int[]{cornerRadius, cornerRadius, 0, 0}, true,
                                false));
                        ll_hash_tag_header.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });

		final TagListView tagView1 = (TagListView) ll_has_tag
				.findViewById(R.id.tagview1);

		// Tapping a selected tag moves it back to the hot list and refreshes both lists and the
		// count.
		tagView1.setDeleteMode(true);
		tagView1.setOnTagClickListener(new TagListView.OnTagClickListener() {

			@Override
			public void onTagClick(TagView view, Tag tag) {

				hotTags.add(tag);
				selectedTags.remove(tag);
				selectedTagTitle.setText("已添加的标签（" + selectedTags.size()
						+ "/3）");
				tagView1.setTags(selectedTags);

				hotTagListView.setTags(hotTags);
			}
		});
		tagView1.setTags(selectedTags);

        LinearLayout ll_hot_tag = (LinearLayout) tagDialogView
                .findViewById(R.id.ll_hot_tag);
        final LinearLayout ll_hot_tag_header = (LinearLayout) ll_hot_tag
                .findViewById(R.id.ll_hot_tag_header);

		ll_hot_tag_header.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ll_hot_tag_header.setBackgroundDrawable(DrawableUtil.createRoundCornerDrawable(
                                ll_hot_tag_header.getWidth(), ll_hot_tag_header.
                                        getHeight(), Color.parseColor("#f44f3c"),
                                new int[]{cornerRadius, cornerRadius, 0, 0}, true,
                                false));
                        ll_hot_tag_header.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });

		hotTagListView = (TagListView) ll_hot_tag
				.findViewById(R.id.tagview2);
		hotTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {

			@Override
			public void onTagClick(TagView view, Tag tag) {

				// The selection is capped at three. A tap at three tags does nothing.
				if (selectedTags.size() != 3) {
					selectedTags.add(tag);
					hotTags.remove(tag);
					selectedTagTitle.setText("已添加的标签（"
							+ selectedTags.size() + "/3）");
					tagView1.setTags(selectedTags);

					hotTagListView.setTags(hotTags);
				}

			}
		});

		// The popup is sized to the whole window's decor view, so it covers the screen.
		tagPopupWindow = new PopupWindow(tagDialogView, getWindow()
				.getDecorView().getWidth(), getWindow().getDecorView()
				.getHeight());
        tagPopupWindow.setOutsideTouchable(false);
        tagPopupWindow.setAnimationStyle(R.style.PopupwindowAnimInBottom);

		hotTagListView.setVisibility(View.VISIBLE);


		View rootView = findViewById(R.id.common_action_bar);
      tagPopupWindow.showAtLocation((View)rootView.getParent(), 1|Gravity.CENTER
              | Gravity.BOTTOM, 0, 0);

	}

	private void initScreenSize() {

		screenWidth = DisplayUtils.getScreenWidth(this);
		screenHeight = DisplayUtils.getScreenHeight(this);

		// Three square cells fit after 90dp and five 8dp gaps are taken off. For example, at
		// 1080px wide with 90dp at 270px and 8dp at 24px: (1080-270-72-48)/3 = 230.
		imageSize = (screenWidth - DisplayUtils.dipToPx(this, 90f) - DisplayUtils.dipToPx(
				this, 8f) * 3 - DisplayUtils.dipToPx(this, 8f) * 2) / 3;
		imageHeight = imageSize;

		// The scroll view gets the height left over after three image rows and fixed margins. For
		// example, at 1920px high with 152dp=456, 16dp=48 and 25dp=75: 1920-456-690-48-75 = 651.
		contentHeight = screenHeight - DisplayUtils.dipToPx(this, 152f) - imageHeight
				* 3 - DisplayUtils.dipToPx(this, 16f) - DisplayUtils.dipToPx(this, 25f);

		// The cast assumes the scroll view sits in a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentScrollView
				.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = contentHeight;
		contentScrollView.setLayoutParams(params);

	}

	@SuppressWarnings("unchecked")
	private void initImageGrid() {

		if (imageList == null) {
			imageList = new ArrayList<ImageInfo>();
		}
		ImageInfo addInfo = new ImageInfo("image_in_drawable",
				"drawable://2130838138",
				String.valueOf(R.drawable.ic_posts_add));
		imageList.add(addInfo);// 增加“+”号

		PostsSave postsSave = (PostsSave) CacheUtils.readObject(this, "postssave");
		if (postsSave != null) {
			String title = postsSave.getTitle();
			String content = postsSave.getContent();
			List<ImageInfo> imgInfoList = postsSave.getImgInfos();
			List<Tag> tagList = postsSave.getTagInfo();
			if (!StringUtils3.isEmpty(title)) {
				titleEdit.setText(title);
			}
			if (!StringUtils3.isEmpty(content)) {
				contentEdit.setText(content);
			}
			// A cached image list replaces the default only if it holds more than the single
			// placeholder entry.
			if (imgInfoList != null && imgInfoList.size() > 1) {
				imageList = imgInfoList;
			}
			if (tagList != null && tagList.size() > 0) {
				selectedTags = tagList;

				tagFirstView.setText(getSelectedTagsText());

			}
		}

		imageAdapter = new ImageGridAdapter2(context, this,
				uiHandler, imageSize, imageHeight);
		imageAdapter.setImageList(imageList);

		imageGridView.setAdapter(imageAdapter);

		imageGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only the last cell opens the picker, and only while it is the placeholder. Photo
				// cells do nothing here.
				if (position == imageList.size() - 1
						&& imageList.get(imageList.size() - 1).getImgType()
								.equals("image_in_drawable")) {

					hideKeyboard();

					Logger.logInfo("我要发图，选图片去啦.....");
					String imagePath = AppUtils
							.createImageFile(PublishPostsActivity.this);
					if (imagePath != null) {
						Intent intent = new Intent(PublishPostsActivity.this,
								ImageSelectActivity.class);
						Bundle bundle = new Bundle();
						// 是否裁剪
						bundle.putBoolean("crop", true);
						bundle.putString("image-path", imagePath);
						bundle.putBoolean("more", true);
						// Since the placeholder is last, size minus one is the number of photos
						// already chosen.
						bundle.putInt("selected-image-count", imageList.size() - 1);
						intent.putExtras(bundle);
						// Request code 1 routes the result to the picker branch of
						// onActivityResult.
						startActivityForResult(intent, 1);
					}

				}
			}
		});
	}

	private void initTracking() {
		AnalyticsHelper.init();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {

				if (data.getExtras() != null
						&& data.getExtras().getSerializable("image_more") != null) {

					@SuppressWarnings("unchecked")
					List<String> imagePaths = (List<String>) data.getExtras()
							.getSerializable("image_more");

					// Each new photo takes the placeholder's slot, and the placeholder is put back
					// only while the list is under nine. For example, 7 photos plus the
					// placeholder, with 2 picked, ends as 9 photos and no placeholder.
					for (String imagePath : imagePaths) {
						ImageInfo info = new ImageInfo(
								"image_in_memory", "file://"
										+ imagePath, imagePath);
						ImageInfo addIndo = imageList.remove(imageList.size() - 1);// 先移除“+”
						imageList.add(info);

						if (imageList.size() < 9) {
							imageList.add(addIndo);
						}

					}
					imageAdapter.setImageList(imageList);

				} else {

					Logger.logInfo("我选择图片回来了....");
					// This is the single-image result. The URI string is the display source and
					// the "image-path" extra is the stored path.
					if (data != null) {

						String imagePath = data.getStringExtra("image-path");
						Uri uri = data.getParcelableExtra("image-path-uri");
						String uriFromLocalFile = uri.toString();
						Logger.logDebug("uriFromLocalFile:" + uriFromLocalFile);

						if (!StringUtils3.isEmpty(uriFromLocalFile)) {
							Logger.logInfo("所选图片的路径是：" + uriFromLocalFile);
							ImageInfo info = new ImageInfo(
									"image_in_memory",
									uriFromLocalFile, imagePath);
							ImageInfo addIndo = imageList
									.remove(imageList.size() - 1);// 先移除“+”
							imageList.add(info);

							if (imageList.size() < 9) {
								imageList.add(addIndo);
							}

							imageAdapter.setImageList(imageList);

						}

					}
				}

			}
		} else if (requestCode == 2) {

			if (resultCode == RESULT_OK) {
				// Request code 2 is the save-or-discard screen, which returns its choice in the
				// "selected" extra.
				if (data == null) {
					return;
				}
				String selected = data.getStringExtra("selected");
				if (selected.equals("selected_cancel")) {
					return;
				} else if (selected.equals("selected_save")) {
					titleText = titleEdit.getText().toString();
					contentText = contentEdit.getText().toString();
					// Saving stores the current draft, which initImageGrid reads back on the next
					// open.
					CacheUtils
							.save(this, "postssave",
									new PostsSave(titleText, contentText,
											imageList, selectedTags));// 缓存数据
					this.finish();
				} else if (selected.equals("selected_not_save")) {
					// Discarding stores null, so the next open starts blank.
					CacheUtils.save(this, "postssave", null);
					this.finish();
				}

			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel:
			titleText = titleEdit.getText().toString();
			contentText = contentEdit.getText().toString();
			if (StringUtils3.isEmpty(titleText) && StringUtils3.isEmpty(contentText)
					&& (imageList == null || imageList.size() <= 1)
					&& selectedTags.size() <= 0) {
				this.finish();
			} else {
				PageNavigator
						.startActivity(this, PostsSelectActivity.class, null, 2, -1, -1);
			}
			break;
		case R.id.tv_submit:
			submit();
			break;
		// Unlike the tag view's own listener, this path requests tags without disabling the view.
		case R.id.tv_tag_first:
			loadTags();
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		titleText = titleEdit.getText().toString();
		contentText = contentEdit.getText().toString();
		// The draft is cached on every state save, so it survives the activity being destroyed.
		CacheUtils.save(this, "postssave", new PostsSave(titleText,
				contentText, imageList, selectedTags));
	}

	@Override
	public void onBackPressed() {
		titleText = titleEdit.getText().toString();
		contentText = contentEdit.getText().toString();
		if (StringUtils3.isEmpty(titleText) && StringUtils3.isEmpty(contentText)
				&& (imageList == null || imageList.size() <= 1)
				&& selectedTags.size() <= 0) {
			finish();
		} else {
			// The same emptiness test as the cancel button decides between closing and asking
			// about the draft.
			PageNavigator.startActivityForResult(this, PostsSelectActivity.class, null, 2);
		}

	}

	private void submit() {
		titleText = titleEdit.getText().toString();
		contentText = contentEdit.getText().toString();

		// Checks run in order (title, body, tags), and only the first failure is shown.
		if (StringUtils3.isEmpty(titleText)) {
			showToast("亲，您还没有写帖子的标题哦！");
		} else if (StringUtils3.isEmpty(contentText)) {
			showToast("亲，您还没有写帖子的内容哦！");

		}  else if(selectedTags.size() == 0){
			showToast("亲，您没有选择标签");

		} else {
			// A list of fewer than two entries holds at most the placeholder, so the post goes out
			// with no images.
			if (imageList == null || imageList.size() < 2) {
				publishPost();
			} else {

				// Earlier URLs are cleared so a second submit, for example after a failed upload,
				// does not send duplicates.
				if (uploadedUrls != null) {
					uploadedUrls.clear();
				}
				uploadIndex = 0;
				uploadImage(imageList.get(uploadIndex).getImgPath());
			}

		}

	}

	/**
	 * Before starting, uploadIndex is raised, so afterwards it is both the count of uploads
	 * started and the index of the next entry. Each success starts the next upload, which makes
	 * uploads strictly sequential.
	 */
	public void uploadImage(final String imagePath) {

		uploadIndex = uploadIndex + 1;
		showWaitingDialog("正在上传第" + uploadIndex + "张照片");
		PhotoUploadTask img = new PhotoUploadTask(imagePath,

		new IUploadTaskListener() {

			@Override
			public void onUploadSucceed(final FileInfo result) {

				uiHandler.post(new Runnable() {

					@Override
					public void run() {

						if (uploadedUrls == null) {
							uploadedUrls = new ArrayList<String>();
						}
						// Any "http:" in the returned URL is rewritten to "https:" before it is
						// stored.
						if (result.url.contains("http:")) {
							result.url = result.url.replace("http:", "https:");
						}
						uploadedUrls.add(result.url);
						showWaitingDialog("第" + uploadIndex + "张照片上传成功");

						Logger.logInfo("===============第" + uploadIndex
								+ "张上传成功");

						// Decides whether to continue, using uploadIndex as the next index. For
						// example, with 3 photos plus the placeholder (size 4), after the third
						// upload uploadIndex is 3, which equals size-1. The last entry is the
						// placeholder, so the post is published. With 9 photos and no placeholder,
						// the ninth entry is a photo and is uploaded, after which 9 > 8 publishes.
						if (uploadIndex > imageList.size() - 1) {
							publishPost();

						} else if (uploadIndex == imageList.size() - 1) {
							if (imageList.get(imageList.size() - 1)
									.getImgType()
									.equals("image_in_memory")) {

								uploadImage(imageList.get(uploadIndex)
										.getImgPath());
							} else {
								publishPost();

							}

						} else if (uploadIndex < imageList.size() - 1) {

							uploadImage(imageList.get(uploadIndex)
									.getImgPath());
						}

					}
				});

			}


			@Override
			public void onUploadStateChange(TaskState state) {

			}

			@Override
			public void onUploadProgress(long arg0, long arg1) {
				Logger.logInfo("arg0:" + arg0 + "arg1:" + arg1);

			}

			@Override
			public void onUploadFailed(int errorCode, final String errorMsg) {

				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						showWaitingDialog("第" + uploadIndex + "张照片上传失败");
						Logger.logInfo("===============第" + uploadIndex
								+ "张上传失败");

						// A failed image ends the chain, so nothing is published and the user
						// can submit again.
						hideWaitingDialog();
						showToast("第" + uploadIndex + "张照片上传失败");

					}
				});

			}
		});
		img.setBucket(UploadConfig.BUCKET);

		// A random UUID gives each upload a distinct file id.
		img.setFileId("test_fileId_" + UUID.randomUUID());

		img.setAuth(UploadConfig.AUTH);
		// 发送上传图片的请求
		UploadConfig.getInstance().getUploadManager().upload(img);

	}

	public void publishPost() {

		String imgs = "";
		if (uploadedUrls != null && uploadedUrls.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < uploadedUrls.size(); j++) {
				sb.append(uploadedUrls.get(j));
				sb.append(",");

			}
			Logger.logInfo("sb.toString()" + sb.toString());
			// Removes the trailing comma left by the loop. For example, "u1,u2," becomes "u1,u2".
			imgs = sb.deleteCharAt(sb.length() - 1).toString();
			Logger.logInfo("imgs:" + imgs);
		}

		String tagString = "";
		for (Tag tag : selectedTags) {

			// Only the entry at index 0 goes without a leading comma. For example, tags A and B
			// become "A,B".
			if (selectedTags.indexOf(tag) == 0) {
				tagString += tag.getTitle();
			} else {
				tagString += ("," + tag.getTitle());
			}

		}

		PostRequest postRequest = new PostRequest(tagString,
				this, titleText, contentText, imgs, "1",
                UserInfoHelper.getUserId(UserInfoHelper.getUser(this)
				,this));
		postRequest.setCallback(new HttpCallback<String>() {

			@Override
			public void onFailure(int code, String msg) {

				showToast(msg);

			}

			@Override
			public void onSuccess(String result) {
				showToast("发帖成功");

				// After a successful post, the cached draft is cleared so it is not restored
				// again.
				CacheUtils.save(PublishPostsActivity.this,
						"postssave", null);// 清除缓存数据

				setResult(RESULT_OK);
				PublishPostsActivity.this.finish();

			}

			@Override
			public void onStart() {
				showWaitingDialog("正在发送帖子内容，请稍后");
			}

			@Override
			public void onFinish() {

				PublishPostsActivity.this.hideWaitingDialog();

			}

		});

		postRequest.send();

	}

}
