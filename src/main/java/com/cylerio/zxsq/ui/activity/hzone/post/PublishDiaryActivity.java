/*
 * Lets the user write a diary entry with text, up to nine pictures, one stage and up to three
 * tags, then uploads the pictures one by one and posts the entry. Stages and tags are fetched from
 * the server on demand and picked in full-window popups that share one layout. The choices land in
 * stageTags and selectedTags, which submitDiary reads. imageInfos holds the chosen pictures
 * followed by an add-button entry while there is room, and the click listener, the delete handler
 * and onActivityResult all keep that shape. The draft is cached under "postsDiarysave" on state
 * save or when the exit page asks to save, restored in initImages and cleared after a successful
 * post.
 */
package com.cylerio.zxsq.ui.activity.hzone.post;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.hzone.post.HZoneTags;
import com.cylerio.zxsq.http.bean.hzone.post.ImageInfo;
import com.cylerio.zxsq.http.bean.hzone.post.PostTag;
import com.cylerio.zxsq.http.bean.hzone.post.PostsSave;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.image.ImageSelectActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.hZonePostTag.Tag;
import com.cylerio.zxsq.widget.hZonePostTag.TagListView;
import com.cylerio.zxsq.widget.hZonePostTag.TagView;
import com.lgmshare.http.netroid.RequestParams;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.PageNavigator;
import unnamed.DisplayUtils;
import unnamed.CacheUtils;
import unnamed.DrawableUtil;
import unnamed.Logger;
import unnamed.AnalyticsHelper;
import unnamed.StringUtils3;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.TagRequest;
import unnamed.UploadConfig;
import unnamed.ClickListener;
import unnamed.BaseItemClickListener;
import unnamed.ImageGridAdapter2;
import unnamed.AppUtils;
import unnamed.AppContext;

/**
 * 发表日记界面
 */
public class PublishDiaryActivity extends CopyOfBaseActivity {

    /** 自定义ActionBar */
    private CommonActionBar actionBar;

    /** 内容输入框 */
    private EditText contentEdit;

    /** 图片选择Grid */
    private GridView imageGrid;
    /** 阶段选择 */
    private TextView stageText;

    /**
     * Opens the tag popup when tapped. After the popup closes, it shows the selected tags joined
     * by commas, or a prompt when none are chosen.
     */
    private TextView diaryTagView;
    /** 日记阶段选择标签列表 */
    private TagListView stageTagList;
    /** 所有标签列表 */
    private TagListView diaryTagList;

    /** 图片适配器 */
    private ImageGridAdapter2 imageAdapter;

    /**
     * Scroll area around the text input. initImageSize sets its height so the input and three rows
     * of picture cells fit on one screen.
     */
    private ScrollView contentScroll;
    /** 选中标签tags */
    private List<Tag> selectedTags = new ArrayList<Tag>();
    /** 可选择标签tags */
    private List<Tag> availableTags = new ArrayList<Tag>();
    /**阶段标签*/
    private List<Tag> stageTags = new ArrayList<Tag>();

    /** 图片列表 */
    private List<ImageInfo> imageInfos;

    /** 输入的内容 */
    private String content;

    /** PopupWindow */
    private PopupWindow tagPopupWindow;
    /** PopupWindow */
    private PopupWindow stagePopupWindow;

    /** 已添加标签标题 */
    private TextView selectedTagTitle;
    /**
     * Root of the stage popup. Tapping it dismisses the popup, and the stage click handler reuses
     * that by calling performClick.
     */
    private View stagePopupView;
    /**
     * Root of the tag popup, rebuilt on each successful tag load. It is hidden if a later tag
     * request fails.
     */
    private View tagPopupView;

    /** 上传了的图片url的集合 */
    public ArrayList<String> uploadedImageUrls;

    /** 第几次上传图片的判断 */
    public int uploadIndex = 0;

    /** 图片宽度 */
    private int imageSide;
    /** 图片高度 */
    private int imageSpacing;

    /**
     * initImageSize and initImages read contentScroll, contentEdit, imageGrid and the tag views
     * assigned in initView, so they only work once those views have been found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化图片选择区域
        initImageSize();

        // 初始化已选图片
        initImages();

        // 初始化数据统计
        this.initAnalytics();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_diary;
    }

    /**
     * Cancel asks the exit page what to do when there is text, at least one real picture or a tag.
     * imageInfos must have more than one entry to count, because its last entry can be the add
     * button. With nothing entered the page just closes.
     */
    public void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("写日记");
        actionBar.setLeftTxtBtnWithListener(getString(R.string.diary_cancel), new ClickListener(
                pageName, "cancel") {
                    @Override
                    public void onClickAction(View v) {
                        content = contentEdit.getText().toString();
                        if (!StringUtils3.isEmpty(content)
                                || (imageInfos != null && imageInfos.size() > 1)
                                || selectedTags.size() > 0) {
                            PageNavigator
                                    .startActivity(PublishDiaryActivity.this,
                                            PostsSelectActivity.class,
                                            null, 2, -1, -1);
                        } else {
                            finish();
                        }
                    }
                });
        // Submit runs validation first, so nothing is sent until content, a tag and a stage are
        // present.
        actionBar.setRightTxtBtnWithResId(R.string.diary_submit,
                new ClickListener(pageName, "submit") {

                    @Override
                    public void onClickAction(View v) {
                        validateAndSubmit();
                    }
                });
    }

    /**
     * Each picker button disables itself before loading, so repeated taps cannot start parallel
     * requests or stack popups. The load callbacks or the popup's dismissal enable it again.
     */
    @Override
    public void initView() {
        initActionBar();
        contentEdit = (EditText) this.findViewById(R.id.et_content);
        imageGrid = (GridView) this.findViewById(R.id.gridview_images);
        contentScroll = (ScrollView) findViewById(R.id.sc_content);

        stageText = (TextView) this.findViewById(R.id.tv_stage);
        stageText.setOnClickListener(new ClickListener(
                pageName, "selectStage") {
                    @Override
                    public void onClickAction(View v) {
                        stageText.setEnabled(false);

                        hideSoftInput(v);

                        loadStages();
                    }
                });

        diaryTagView = (TextView) this.findViewById(R.id.tv_diary_tag);
        diaryTagView.setOnClickListener(new ClickListener(
                pageName, "selectTags") {
                    @Override
                    public void onClickAction(View v) {
                        diaryTagView.setEnabled(false);

                        hideSoftInput(v);

                        loadDiaryTags();
                    }
                });
    }

    /**
     * 
     * 加载日记阶段
     */
    private void loadStages() {
        // Fetches the stage list. The response is read as a map whose "items" entry is a list of
        // maps with "id" and "name"; a missing value becomes an empty string.
        String url = AppContext.getInstance().getHostConfig().getBaseUrl() + "/index/Diary/getNodeList.do";
        HttpClient.request(getApplicationContext(), "", url, Map.class,
                new HttpCallback<Map>() {

                    @Override
                    public void onSuccess(Map data) {
                        if (data != null) {
                            Object object = data.get("items");
                            if (object != null) {
                                List<Map> lists = (List<Map>) object;
                                if (lists.size() > 0) {
                                    // The old list is cleared only when the reply has at least one
                                    // stage, so an empty reply keeps the previous list and just
                                    // re-enables the button below.
                                    stageList.clear();

                                    for (Map map : lists) {
                                        Tag stage = new Tag();
                                        stage.setId(map.get("id") == null ? "" : map.get("id").toString());
                                        stage.setTitle(map.get("name") == null ? "" : map.get("name").toString());

                                        stageList.add(stage);
                                    }

                                    // Returns here so the button stays disabled while the popup is
                                    // open; the popup's dismiss enables it again.
                                    showStagePopup();
                                    return;
                                }
                            }
                        }
                        // Reached for a null reply, a missing "items" entry or an empty list.
                        stageText.setEnabled(true);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Hides a popup left from an earlier load. No message is shown for this
                        // failure, unlike the tag load.
                        if (stagePopupView != null) {
                            stagePopupView.setVisibility(View.GONE);
                        }
                        stageText.setEnabled(true);
                    }

                });

    }

    /**
     * 
     * 加载日记标签列表
     */
    private void loadDiaryTags() {
        // Requests the tag group keyed "diary_key". onStart and onFinish wrap the request in a
        // wait dialog.
        TagRequest request = new TagRequest(pageName,
                "diary_key");
        request.setHttpCallback(new HttpCallback<HZoneTags>() {

            @Override
            public void onSuccess(HZoneTags data) {
                if (data != null) {
                    if (data.getDiary_key() != null
                            && data.getDiary_key().size() > 0) {
                        // showTagPopup must run first: it inflates the popup and assigns
                        // diaryTagList, which setTags uses below.
                        showTagPopup();
                        availableTags.clear();
                        if (data.getDiary_key() != null) {
                            for (PostTag tag : data.getDiary_key()) {
                                Tag tag1 = new Tag();
                                tag1.setId(tag.getTag_id());
                                tag1.setTitle(tag.getTag_name());
                                availableTags.add(tag1);
                            }
                            // Drops any server tag whose id matches a selected one, so a tag
                            // cannot appear in both lists. Example: the server sends ids 1, 2 and
                            // 3 and 2 is selected, so the available list becomes 1 and 3.
                            if (selectedTags.size() > 0) {
                                List<Tag> tmpTags = new ArrayList<Tag>();
                                for (Tag tag : availableTags) {
                                    int flag = 0;
                                    for (Tag st : selectedTags) {
                                        if (st.getId().equals(
                                                tag.getId())) {
                                            flag++;
                                        }
                                    }
                                    if (flag == 0) {
                                        tmpTags.add(tag);
                                    }
                                }
                                availableTags = tmpTags;
                            }

                            diaryTagList.setTags(availableTags);
                            return;
                        }
                    }
                }
                // Only a null reply or an empty or missing tag list gets here. The button is
                // enabled again because no popup opened.
                diaryTagView.setEnabled(true);

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (tagPopupView != null) {
                    tagPopupView.setVisibility(View.GONE);
                }
                // A failed tag load shows the server's message as a toast.
                showToast(strMsg);

                diaryTagView.setEnabled(true);

            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onStart() {
                showWaitDialog("正在请求标签列表，请稍后...");

            }
        });
        request.send();
    }

    /**
     * 获取已选标签String
     * 
     * @return
     */
    private String getSelectedTagsText() {
        // For a standard list, toString wraps the items in brackets and separates them with a
        // comma and space, and the substring strips the brackets. Example: two tags printing as A
        // and B give "[A, B]" and then "A, B".
        String tags = "";
        if (selectedTags.size() > 0) {
            tags = selectedTags.toString();

            tags = tags.substring(1, tags.length() - 1);
        } else {
            tags = "添加标签（必选）";
        }
        return tags;
    }

    /**
     * Stages from the last successful load, read by showStagePopup; stageTags holds the one that
     * was picked.
     */
    private List<Tag> stageList = new ArrayList<Tag>();

    /**
     * 阶段选择PopupWindow
     */
    private void showStagePopup() {

        // Reuses the tag popup layout and hides its finish icon and selected-tags block, so a
        // stage is chosen by a single tap.
        stagePopupView = View.inflate(this,
                R.layout.popupwindow_diary_tags, null);
        stagePopupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (stagePopupWindow != null) {
                    stagePopupWindow.dismiss();

                    stageText.setEnabled(true);
                }
            }
        });
        ImageView finishView = (ImageView) this.stagePopupView
                .findViewById(R.id.iv_finish);
        finishView.setVisibility(View.GONE);
        LinearLayout selectedTagsLayout = (LinearLayout) this.stagePopupView
                .findViewById(R.id.ll_selected_tags);
        selectedTagsLayout.setVisibility(View.GONE);

        // < 所有标签分类列表 - 热门标签
        LinearLayout allTags = (LinearLayout) this.stagePopupView
                .findViewById(R.id.ll_all_hot_tag);
        (((LinearLayout.LayoutParams) allTags.getLayoutParams())).topMargin = DisplayUtils
                .dipToPx(this, 100.0f);
        // Stops the list area from stretching by weight, so it wraps its content under the 100 dp
        // top margin set just above.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) allTags
                .getLayoutParams();
        layoutParams.weight = 0.0f;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        final LinearLayout titleTag = (LinearLayout) allTags
                .findViewById(R.id.ll_all_hot_tag_title);
        TextView titleText = (TextView) titleTag.getChildAt(1);
        titleText.setText("选择阶段(单选)");
        this.stageTagList = (TagListView) allTags
                .findViewById(R.id.tlv_all_tags);
        // The tag list is laid out in rows within the screen width minus 20 dp.
        int tagListViewWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dipToPx(this, 20.0f);
        stageTagList.setup(true, tagListViewWidth);
        stageTagList.setTags(stageList);

        final int rx = DisplayUtils.dipToPx(getApplicationContext(),
                5.0f);
        // The rounded header background needs the measured size, so it is drawn in the first
        // layout pass. The listener then removes itself so it runs only once.
        titleTag.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        titleTag.setBackgroundDrawable(DrawableUtil
                                .createRoundedDrawable(titleTag.getWidth(), titleTag
                                        .getHeight(), Color
                                        .parseColor("#f44f3c"),
                                        new int[] { rx, rx, 0,
                                                0 }, true, false));
                        titleTag.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
        // 所有标签分类列表 - 热门标签 >

        // PopupWindow
        stagePopupWindow = new PopupWindow(stagePopupView, this
                .getWindow().getDecorView().getWidth(), this.getWindow()
                .getDecorView().getHeight());

        // The popup is as large as the decor view and outside touches are off, so it closes
        // through the taps handled here.
        stagePopupWindow.setOutsideTouchable(false);

        stagePopupWindow.setAnimationStyle(R.style.PopupwindowAnimInBottom); // PopupWindow设置动画
        stagePopupWindow.showAtLocation(actionBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        stageTagList.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tag, Tag stage) {
                // Single choice: the list is cleared before adding, so it holds at most one stage.
                // The chosen Tag is also stored as the view's tag.
                stageTags.clear();
                stageTags.add(stage);
                if (stageTags.size() > 0) {
                    stageText.setTag(stageTags.get(0));
                    stageText.setText(stageTags.get(0).getTitle());
                }
                // Simulates a tap on the popup root to reuse its dismiss-and-enable logic.
                stagePopupView.performClick();
            }
        });
    }

    /**
     * 标签选择PopupWindow
     */
    private void showTagPopup() {
        // Builds a new tag popup on each call. The selected-tags list shows selectedTags directly
        // and counts them out of three.
        this.tagPopupView = View.inflate(this,
                R.layout.popupwindow_diary_tags, null);

        ImageView finishView = (ImageView) this.tagPopupView
                .findViewById(R.id.iv_finish);
        finishView.setImageResource(R.drawable.icon_stage_sure);

        // < 已添加标签TextView
        LinearLayout selectedTagLayout = (LinearLayout) this.tagPopupView
                .findViewById(R.id.ll_selected_tags);
        final LinearLayout titleSelectedTag = (LinearLayout) selectedTagLayout
                .findViewById(R.id.ll_selected_tags_title);
        selectedTagTitle = (TextView) this.tagPopupView
                .findViewById(R.id.tv_selected_tag_title);
        selectedTagTitle.setText("已添加的标签（" + selectedTags.size() + "/3）");
        final TagListView selectedTagList = (TagListView) selectedTagLayout
                .findViewById(R.id.tlv_selected);
        selectedTagList.setDeleteMode(true);
        selectedTagList.setTags(selectedTags);

        // < 所有标签分类列表 - 热门标签
        LinearLayout allTags = (LinearLayout) this.tagPopupView
                .findViewById(R.id.ll_all_hot_tag);
        final LinearLayout titleTag = (LinearLayout) allTags
                .findViewById(R.id.ll_all_hot_tag_title);
        diaryTagList = (TagListView) allTags
                .findViewById(R.id.tlv_all_tags);
        // 所有标签分类列表 - 热门标签 >
        final int rx = DisplayUtils.dipToPx(getApplicationContext(),
                5.0f);
        // Closing through the finish icon enables the tag button again and writes the selection
        // text to it. This popup's root has no click listener of its own.
        finishView.setOnClickListener(new ClickListener(
                pageName, "closeSelectDiaryTags") {
                    @Override
                    public void onClickAction(View v) {
                        if (tagPopupWindow != null) {
                            tagPopupWindow.dismiss();

                            diaryTagView.setEnabled(true);

                            diaryTagView.setText(getSelectedTagsText());
                        }
                    }
                });
        titleSelectedTag.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        titleSelectedTag.setBackgroundDrawable(DrawableUtil
                                .createRoundedDrawable(titleSelectedTag.getWidth(),
                                        titleSelectedTag.getHeight(),
                                        Color.parseColor("#20becb"),
                                        new int[] { rx, rx, 0,
                                                0 }, true, false));
                        titleSelectedTag.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });

        // Tapping a selected tag moves it back to the available list and refreshes both lists and
        // the count.
        selectedTagList.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tag, Tag subItem) {
                availableTags.add(subItem);

                selectedTags.remove(subItem);
                selectedTagTitle.setText("已添加的标签（" + selectedTags.size()
                        + "/3）");
                selectedTagList.setTags(selectedTags);
                diaryTagList.setTags(availableTags);
            }
        });

        titleTag.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        titleTag.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(titleTag.getWidth(),
                                        titleTag.getHeight(),
                                        Color.parseColor("#f44f3c"),
                                        new int[] { rx, rx, 0, 0 }, true, false));
                        titleTag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

        diaryTagList.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tagView, Tag subItem) {
                // Caps the selection at three: once three are chosen, a tap does nothing. Example:
                // with two selected, a tap makes three and the title reads 3/3.
                if (selectedTags.size() != 3) {
                    selectedTags.add(subItem);

                    availableTags.remove(subItem);
                    selectedTagTitle.setText("已添加的标签（"
                            + selectedTags.size() + "/3）");
                    selectedTagList.setTags(selectedTags);
                    diaryTagList.setTags(availableTags);
                }
            }
        });

        // PopupWindow
        tagPopupWindow = new PopupWindow(tagPopupView, this
                .getWindow().getDecorView().getWidth(), this.getWindow()
                .getDecorView().getHeight());

        // Sized to the decor view like the stage popup, with outside touches turned off.
        tagPopupWindow.setOutsideTouchable(false);

        tagPopupWindow.setAnimationStyle(R.style.PopupwindowAnimInBottom); // PopupWindow设置动画
        tagPopupWindow.showAtLocation(actionBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 初始化图片和内容区域的大小
     */
    private void initImageSize() {
        // Picture cells split the width left after 90 dp and five 8 dp gaps into three. Example: a
        // 1080 px wide screen with 3 px per dp gives (1080 - 270 - 72 - 48) / 3 = 230 px.
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int screenHeight = DisplayUtils.getScreenHeight(this);

        imageSide = (screenWidth
                - DisplayUtils.dipToPx(this, 90.0f)
                - DisplayUtils.dipToPx(this, 8.0f) * 3
                - DisplayUtils.dipToPx(this, 8.0f) * 2) / 3;
        // Cells are square, so the spacing value handed to the adapter equals the side.
        imageSpacing = imageSide;

        // The text area takes the height left after 152 dp, three picture rows and another 41 dp.
        // Example: a 1920 px screen with 3 px per dp and 230 px cells gives 1920 - 456 - 690 - 48
        // - 75 = 651 px.
        int contentHeight = screenHeight
                - DisplayUtils.dipToPx(this, 152.0f)
                - imageSpacing
                * 3
                - DisplayUtils.dipToPx(this, 16.0f)
                - DisplayUtils.dipToPx(this, 25.0f);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentScroll
                .getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = contentHeight;
        contentScroll.setLayoutParams(layoutParams);

    }

    /**
     * 初始化系统已选图片
     */
    private void initImages() {
        // The add-button entry goes in first, so a fresh list is just that one entry. Checks
        // elsewhere for more than one entry mean at least one real picture.
        if (imageInfos == null) {
            imageInfos = new ArrayList<ImageInfo>();
        }

        // 添加一张用于选择图片的按钮图片
        ImageInfo ii = new ImageInfo("image_in_drawable",
                "drawable://2130838138",
                String.valueOf(R.drawable.ic_posts_add));
        imageInfos.add(ii);

        // Restores a cached draft. A saved picture list replaces this one only if it has more than
        // one entry. Since it was saved from imageInfos, it already carries its own button entry
        // when it held fewer than nine pictures.
        PostsSave postsDiatysave = (PostsSave) CacheUtils.readObject(
                PublishDiaryActivity.this, "postsDiarysave");

        if (postsDiatysave != null) {
            @SuppressWarnings("unused")
            String title = postsDiatysave.getTitle();
            // This local content shadows the field; only the edit text receives it here.
            String content = postsDiatysave.getContent();
            List<ImageInfo> imgInfos = postsDiatysave.getImgInfos();

            List<Tag> tagInfo = postsDiatysave.getTagInfo();

            List<Tag> stageInfo = postsDiatysave.getStageInfo();
                       
            if (!StringUtils3.isEmpty(content)) {
                contentEdit.setText(content);
            }

            if (imgInfos != null && imgInfos.size() > 1) {
                imageInfos = imgInfos;
            }
           // Restored tags and stage become the working lists directly and are shown on their
           // buttons.
           if (tagInfo != null && tagInfo.size() > 0) {
                this.selectedTags = tagInfo;

                diaryTagView.setText(getSelectedTagsText());
            }
            
            if(stageInfo != null && stageInfo.size() > 0){
                this.stageTags = stageInfo;
                stageText.setText(stageTags.get(0).getTitle());
            }
        }

        // imageHandler is passed so the adapter can report deletes. The handler expects what 1
        // with the position in arg1.
        imageAdapter = new ImageGridAdapter2(pageName,
                PublishDiaryActivity.this, imageHandler, imageSide, imageSpacing);
        imageAdapter.setImageInfos(imageInfos);
        imageGrid.setAdapter(imageAdapter);

        imageGrid
                .setOnItemClickListener(new BaseItemClickListener(
                        pageName, "addImg") {

                    @Override
                    public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Only a tap on the last cell, when it holds the add button, opens the
                        // picker; taps on pictures do nothing here.
                        if ((position == imageInfos.size() - 1)
                                && imageInfos
                                        .get(imageInfos.size() - 1)
                                        .getImgType()
                                        .equals("image_in_drawable")) {
                            // 如果是最后一张按钮图片，则单击将会弹出图片选择

                            hideKeyboard();

                            Logger.logInfo("我要发图，选图片去啦.....");
                            // The picker opens only when an image file path could be created. It
                            // gets cropping and multi-select turned on, plus the number of
                            // pictures already chosen, which excludes the button entry.
                            String imageDir = AppUtils
                                    .createImageFile(PublishDiaryActivity.this);
                            if (imageDir != null) {
                                Intent intent = new Intent(
                                        PublishDiaryActivity.this,
                                        ImageSelectActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("crop", true);
                                bundle.putString("image-path", imageDir);
                                bundle.putBoolean("more", true);
                                bundle.putInt("selected-image-count",
                                        imageInfos.size() - 1);
                                intent.putExtras(bundle);
                                // Request code 1 routes the result to the picture branch of
                                // onActivityResult.
                                startActivityForResult(intent, 1);
                            }
                        }
                    }
                });
    }

    /**
     * 初始化数据统计信息
     */
    private void initAnalytics() {
        AnalyticsHelper.init();
    }

    /**
     * 图片处理
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 删除图片
                    int position = msg.arg1;
                    // A list of nine may have no add button, so after removing one the button is
                    // appended if none is left. Example: nine pictures, delete one, and the result
                    // is eight pictures plus the button. Eight pictures plus the button is also
                    // nine entries; deleting one leaves seven plus the button.
                    if (imageInfos.size() == 9) {
                        imageInfos.remove(position);

                        // 图片张数为9张时，删除后若已没有添加按钮图片，则补上一张
                        int flag = 0;
                        for (int i = 0; i < imageInfos.size(); i++) {
                            if (imageInfos.get(i).getImgType()
                                    .equals("image_in_drawable")) {
                                flag++;
                            }
                        }
                        if (flag == 0) {
                            ImageInfo ii = new ImageInfo(
                                    "image_in_drawable",
                                    "drawable://2130838138",
                                    String.valueOf(R.drawable.ic_posts_add));
                            imageInfos.add(ii);
                        }
                    } else {
                        imageInfos.remove(position);
                    }
                    // The adapter gets the updated list to redraw the grid.
                    imageAdapter.setImageInfos(imageInfos);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the picture picker; request 2 is the exit page started from the back key.
        if (requestCode == 1) { // 图片选择页面返回
            if (resultCode == RESULT_OK) { // 选择了图片
                // Several pictures arrive as a serializable list of paths under "image_more".
                // Otherwise a single picture comes as a path plus a Uri.
                if (data.getExtras() != null
                        && data.getExtras().getSerializable("image_more") != null) { // 多图
                    List<String> imgs = (List<String>) data.getExtras()
                            .getSerializable("image_more");
                    for (String imagePath : imgs) {
                        final ImageInfo ii = new ImageInfo(
                                "image_in_memory", "file://" + imagePath,
                                imagePath);

                        // Each new picture takes the last slot, and the removed entry is put back
                        // only while the list has fewer than nine entries. Example: seven pictures
                        // plus the button is eight entries. Adding one gives eight pictures plus
                        // the button, and the next gives nine pictures and no button.
                        ImageInfo ff = imageInfos.remove(imageInfos.size() - 1);
                        imageInfos.add(ii);
                        if (imageInfos.size() < 9) {
                            imageInfos.add(ff);
                        }
                    }
                    imageAdapter.setImageInfos(imageInfos);
                } else { // 单图
                    Logger.logInfo("我选择图片回来了....");
                    if (data != null) {
                        String imgPath = data.getStringExtra("image-path");

                        Uri uri = (Uri) data
                                .getParcelableExtra("image-path-uri");
                        // The Uri string is stored as the display address with the plain path
                        // alongside it, matching the file address and path pair of the
                        // multi-picture branch.
                        String uriFromLocalFile = uri.toString();
                        Logger.logDebug("uriFromLocalFile:" + uriFromLocalFile);

                        if (!StringUtils3.isEmpty(uriFromLocalFile)) { // 获得了图片
                            Logger.logInfo("所选图片的路径是：" + uriFromLocalFile);
                            final ImageInfo ii = new ImageInfo("image_in_memory",
                                    uriFromLocalFile, imgPath);

                            // Same slot logic as the multi-picture loop: the picture replaces the
                            // last entry, and the button returns only under nine entries.
                            ImageInfo ff = imageInfos.remove(imageInfos.size() - 1);
                            imageInfos.add(ii);
                            if (imageInfos.size() < 9) {
                                imageInfos.add(ff);
                            }
                            imageAdapter.setImageInfos(imageInfos);
                        }
                    }
                }
            }
        } else if (requestCode == 2) { // 退出页面条转返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The exit page returns its choice under "selected". Cancel keeps the page
                    // open. Save writes the draft to the cache and not-save clears the cached
                    // draft; both close the page.
                    String type = data.getStringExtra("selected");
                    if (!type.equals("selected_cancel")) { // 非取消
                        if (type.equals("selected_save")) { // 保存
                            content = contentEdit
                                    .getText().toString();
                            // The draft holds an empty title, the text, the full picture list
                            // including any add button, the tags and the stage.
                            PostsSave postsSave = new PostsSave("",
                                    content, imageInfos, selectedTags);
                            postsSave
                                    .setStageInfo(stageTags);
                            CacheUtils
                                    .save(PublishDiaryActivity.this,
                                            "postsDiarysave",
                                            postsSave);
                            finish();

                        } else if (type.equals("selected_not_save")) { // 不保存，无论原来的状态是啥，都将草稿从缓存里清除
                            CacheUtils.save(
                                    PublishDiaryActivity.this,
                                    "postsDiarysave", null);
                            finish();

                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the draft to the cache whenever the system saves state, so initImages restores it
        // the next time the page opens.
        content = contentEdit.getText().toString();
        PostsSave postsSave = new PostsSave("", content,
                imageInfos, selectedTags);
        postsSave.setStageInfo(stageTags);
        CacheUtils.save(PublishDiaryActivity.this,
                "postsDiarysave", postsSave);
    }

    @Override
    public void onBackPressed() {
        // This check also counts a chosen stage. It starts the exit page for request 2, so the
        // answer reaches onActivityResult.
        content = contentEdit.getText().toString();
        if (!StringUtils3.isEmpty(content)
                || (imageInfos != null && imageInfos.size() > 1)
                || selectedTags.size() > 0
                || this.stageTags.size() > 0) {
            PageNavigator.startActivityForResult(PublishDiaryActivity.this, PostsSelectActivity.class, null, 2);
        } else {
            finish();
        }
    }

    /**
     * 验证内容，提交日记
     */
    private void validateAndSubmit() {
        // Checks run in the order text, tag, stage. The first missing one shows a toast and stops.
        content = contentEdit.getText().toString();
        // Clearing the list keeps URLs from an earlier failed attempt out of this post.
        uploadedImageUrls = null;

        if (StringUtils3.isEmpty(content)) {
            showToast("亲，您还没有写帖子的内容哦！");
        } else if (this.selectedTags.size() == 0){
            showToast("给日记添加一个标签吧");
        }else if (this.stageTags.size() == 0){
            showToast("还没有选择日记阶段吧");
        }else if (imageInfos == null || imageInfos.size() < 2) {
            // 没有图片，直接提交
            submitDiary();
        } else {
            // With pictures, the chain starts at index 0. The button entry sits after the
            // pictures, and the chain's index checks never send it.
            uploadIndex = 0;
            uploadImage(imageInfos.get(uploadIndex).getImgPath());
        }
    }

    /**
     * 上传图片
     */
    public void uploadImage(String imagePath) {

        // uploadIndex is increased before the upload. It is both the 1-based number of the picture
        // in progress, for the messages, and the index of the next picture to send.
        uploadIndex++;
        showWaitDialog("正在上传第" + uploadIndex + "张照片");
        PhotoUploadTask photoUploadTask = new PhotoUploadTask(imagePath,
                new IUploadTaskListener() {

                    @Override
                    public void onUploadSucceed(final FileInfo fileInfo) {
                        // Listener callbacks are posted to imageHandler, so the list, the dialogs
                        // and the next upload run on the thread that created the activity.
                        imageHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (uploadedImageUrls == null)
                                    uploadedImageUrls = new ArrayList<String>();

                                // replace changes every "http:" in the URL, turning an http scheme
                                // into https.
                                if (fileInfo.url.contains("http:")) {// http地址改为https
                                    fileInfo.url = fileInfo.url.replace("http:",
                                            "https:");
                                }
                                uploadedImageUrls.add(fileInfo.url);
                                showWaitDialog("第" + uploadIndex + "张照片上传成功");
                                Logger.logInfo("===============" + "第" + uploadIndex
                                        + "张上传成功");
                                // Chooses the next step from uploadIndex. Example: two pictures
                                // plus the button is three entries. After picture 1 the index is
                                // 1, below 2, so picture 2 goes; after it the index is 2, the last
                                // entry is the button, and the post is sent. With nine pictures
                                // and no button, index 8 still uploads the last picture and index
                                // 9 sends.
                                if (uploadIndex > imageInfos.size() - 1) {
                                    submitDiary();
                                } else if (uploadIndex == imageInfos.size() - 1) {
                                    if (imageInfos
                                            .get(imageInfos.size() - 1)
                                            .getImgType()
                                            .equals("image_in_memory")) {
                                        uploadImage(imageInfos
                                                .get(uploadIndex).getImgPath());
                                    } else {
                                        submitDiary();
                                    }
                                } else if (uploadIndex < imageInfos.size() - 1) {
                                    uploadImage(imageInfos.get(uploadIndex)
                                            .getImgPath());
                                }
                            }
                        });
                    }

                    @Override
                    public void onUploadStateChange(ITask.TaskState state) {
                    }

                    @Override
                    public void onUploadProgress(long arg0, long arg1) {
                        Logger.logInfo("arg0:" + arg0 + "arg1:" + arg1);
                    }

                    @Override
                    public void onUploadFailed(int errorCode, String errorMsg) {
                        imageHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The failure text appears briefly in the wait dialog before it is
                                // hidden, and is then repeated as a toast.
                                showWaitDialog("第" + uploadIndex + "张照片上传失败");
                                Logger.logInfo("===============" + "第"
                                        + uploadIndex + "张上传失败");
                                // A failed image ends the chain, so nothing is submitted and the
                                // user can submit again.
                                hideWaitDialog();
                                showToast("第" + uploadIndex + "张照片上传失败");
                            }
                        });
                    }
                });

        // Bucket and signature come from UploadConfig. Each file id gets a random UUID, so
        // separate uploads do not share ids.
        photoUploadTask.setBucket(UploadConfig.BUCKET);
        photoUploadTask.setFileId("test_fileId_" + UUID.randomUUID());
        photoUploadTask.setAuth(UploadConfig.AUTH);// 设置签名

        // The shared upload manager runs the task, and results come back through the listener
        // above.
        UploadConfig.getInstance().getUploadManager().upload(photoUploadTask);
    }

    /**
     * 提交日记信息
     */
    public void submitDiary() {
        // Joins the uploaded URLs with commas and drops the trailing one. Example: two URLs a and
        // b give "a,b," and then "a,b". With no uploads, imgs stays empty.
        String imgs = "";

        if (uploadedImageUrls != null && uploadedImageUrls.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < uploadedImageUrls.size(); i++) {
                sb.append(uploadedImageUrls.get(i));
                sb.append(",");
            }

            Logger.logInfo("sb.toString()" + sb.toString());
            imgs = sb.deleteCharAt(sb.length() - 1).toString();
            Logger.logInfo("imgs:" + imgs);
        }

        // Joins the tag ids with commas, with none before the first. Example: ids 4 and 9 give
        // "4,9".
        String bottomTag = "";
        for (Tag tag1 : selectedTags) {
            if (selectedTags.indexOf(tag1) == 0) {
                bottomTag = bottomTag + tag1.getId();
            } else {
                bottomTag = bottomTag + "," + tag1.getId();
            }
        }

        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("tag", bottomTag);
        // The calls shown reach this method only after validateAndSubmit has checked that
        // stageTags is not empty.
        params.put("zx_node", this.stageTags.get(0).getId());
        params.put("imgs", imgs);

        String url = AppContext.getInstance().getHostConfig().getBaseUrl() + "/index/Diary/addDiary.do";

        HttpClient.requestWithParams(getApplicationContext(), params, url,
                String.class, new HttpCallback<String>() {

                    @Override
                    public void onStart() {
                        showWaitDialog("正在发送日记内容，请稍后");
                    }

                    @Override
                    public void onSuccess(String data) {
                        showToast("发表成功");
                        // A successful post clears the cached draft and returns RESULT_OK to the
                        // caller before closing.
                        CacheUtils.save(
                                PublishDiaryActivity.this,
                                "postsDiarysave", null);

                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int error_no,
                            String error_message) {
                        // On failure the page stays open with all input kept, so the user can
                        // submit again; the pictures are then uploaded anew.
                        showToast(error_message);
                    }

                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }

                });
    }
    
}
