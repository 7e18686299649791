/*
 * Edits and publishes a renovation diary entry by turning the passed diary data into a mixed
 * text/image list for DiaryImageSelectListView. That list is built on a worker thread and handed
 * to the main thread through a Handler. initListener asks DiaryStylePresenter for style and count
 * data, and showStyleCount uses the result to configure the header, show the release button and
 * restore any edit state passed back in. A full-screen overlay (publishLayout with contentEdit)
 * edits the text of one list item, and setEditMode switches the release and left action-bar
 * buttons between publish/previous-step and confirm/cancel roles. submitDiary checks the fields in
 * a fixed order and sends them through presenter.publishDiary, whose success or error callback
 * closes the loading dialog.
 */
package com.cylerio.zxsq.rebuild.ownerzone;

import unnamed.InputFilterFactory;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.card.SendResultBean;
import com.cylerio.api.bean.diary.DiaryListRoot;
import com.cylerio.api.bean.diary.DiaryPublishBean;
import com.cylerio.api.bean.diary.DiaryStyleCountResult;
import com.cylerio.api.bean.friend.KeyValue;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.hzone.post.PostsSave;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.imageselect.DiaryImageSelectListView;
import com.cylerio.zxsq.widget.imageselect.DiaryPublishResponse;
import com.cylerio.zxsq.widget.imageselect.ImageSelectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.CacheUtils;
import unnamed.DateUtil;
import unnamed.DiaryStyleContract;
import unnamed.DiaryStylePresenter;
import unnamed.MessageDialog2;
import unnamed.MoneyInputListener;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.RangeListener;
import unnamed.StringUtils3;

public class ReleaseDiaryActivity extends CopyOfBaseActivity implements DiaryStyleContract.DiaryStyleView {



    /**
     * Latest full text of contentEdit, refreshed on every text change and again when the user
     * chooses to save a draft.
     */
    private String draftContent;

    /**
     * Packs the extras under the same keys parseIntent reads back; the diaryEdit int argument is
     * not put into the bundle.
     */
    public static void start(Activity activity, String title, String cardId, DiaryListRoot diaryListRoot, DiaryPublishResponse editResponse, int diaryEdit) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("card_id", cardId);
        extras.putSerializable("diary_data", diaryListRoot);
        extras.putSerializable("diaryEdit", editResponse);
        PageNavigator.startActivity(activity, ReleaseDiaryActivity.class, extras, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the editor overlay if it is open; otherwise it always goes to the
        // previous step, so super.onKeyDown is reached only for non-back keys.
        if (keyCode == KeyEvent.KEYCODE_BACK && publishLayout.getVisibility() == View.VISIBLE) {
            hidePublishLayout();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToPreviousStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the keyboard before hiding the overlay, then restores the publish-mode bindings of
     * both buttons.
     */
    private void hidePublishLayout() {
        hideKeyboard();
        publishLayout.setVisibility(View.GONE);
        setEditMode(false);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            // Missing extras fall back to "" for the title and "0" for the card id; the card id is
            // later sent as subject_id.
            title = StringUtils3.valueOrDefault(intent.getStringExtra("title"), "");
            cardId = StringUtils3.valueOrDefault(intent.getStringExtra("card_id"), "0");
            // May be null; initData builds the image list only when this root has at least one
            // entry.
            diaryRoot = (DiaryListRoot) intent.getSerializableExtra("diary_data");
            editResponse = (DiaryPublishResponse) intent.getSerializableExtra("diaryEdit");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives publishList a non-null value before the worker thread in buildImageListAsync
        // replaces it.
        publishList = new ArrayList<>();
        ZxsqApplication.getInstance().initNetWork(30);
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        // These bindings match what setEditMode(false) installs, so leaving edit mode restores
        // exactly this state.
        actionBar.setLeftTxtBtnWithListener("上一步", new BaseClickListener(pageName, "leftStep") {
            @Override
            public void handleClick(View v) {
                goToPreviousStep();
            }
        });
        releaseButton = (Button) findViewById(R.id.rlease);
        releaseButton.setOnClickListener(new BaseClickListener(pageName, "release") {
            @Override
            public void handleClick(View v) {
                // 500 ms debounce shared through lastClickTime: a click at 1000 runs, one at 1300
                // is ignored (300 is not over 500), and one at 1600 runs; with lastClickTime
                // starting at 0 the first click always passes.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                    publishIfReady();
                }
            }
        });
        // Tapping the page root closes the editor overlay without applying its text.
        findViewById(R.id.release_diary_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hidePublishLayout();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        contentEdit = (EditText) findViewById(R.id.et_content);
        // Replaces any filters from the layout with the single filter from InputFilterFactory.
        InputFilter[] filter = {InputFilterFactory.createFilter()};
        contentEdit.setFilters(filter);
        publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        imageSelectView = (DiaryImageSelectListView) findViewById(R.id.gridview_images);
        // The list is built only for diary data with entries; otherwise the view keeps whatever it
        // shows by default.
        if (diaryRoot != null && diaryRoot.getList() != null
                && diaryRoot.getList().size() > 0) {
            imageSelectView.setCallbackConfig(true, false, true, true, null);
            buildImageListAsync();
        }
    }

    /**
     * Posts the list with what=1 so handler applies it on the thread that owns the views rather
     * than on the worker thread.
     */
    private void sendImageList(List<ImageSelectBean> imageList) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = imageList;
        msg.sendToTarget();
    }

    /**
     * Flattens the diary entries into view items off the main thread: each image becomes a count-1
     * item with mediaType 2 and the scene path as both local path and url. The first image of each
     * entry also carries that entry's description. Example: entries [A with 2 images, B with 1
     * image] give [A1+textA, A2, B1+textB, trailing 0]. ensureAddItem then puts an empty text item
     * in front, which makes 5 items.
     */
    private void buildImageListAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaces publishList from this worker thread with the entries being flattened.
                publishList = new ArrayList<>();
                if (diaryRoot == null) {
                    sendImageList(new ArrayList<ImageSelectBean>());
                }
                publishList.addAll(diaryRoot.getList() != null ? diaryRoot.getList() : new ArrayList<DiaryPublishBean>());
                if (publishList.size() == 0) {
                    sendImageList(new ArrayList<ImageSelectBean>());
                }
                List<ImageSelectBean> imageList = new ArrayList<>();
                for (int i = 0; i < publishList.size(); i++) {
                    DiaryPublishBean bean = publishList.get(i);
                    if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                        for (int j = 0; j < bean.getImgs().size(); j++) {
                            DiaryPublishBean.ImgsBean imgsBean = bean.getImgs().get(j);
                            ImageSelectBean selectBean = new ImageSelectBean();
                            selectBean.setCount(1);
                            selectBean.setIndex(imgsBean.getWidth());
                            selectBean.setHeight(imgsBean.getHeight());
                            selectBean.setMediaType(2);
                            selectBean.setLocalPath(imgsBean.getScene_path());
                            selectBean.setUrl(imgsBean.getScene_path());
                            if (i == 1 && j == 0) {
                                selectBean.setUploading(true);
                            }
                            // Only the first image of an entry gets the description, so the text
                            // shows once per entry.
                            if (j == 0) {
                                imageList.add(attachDescription(bean, selectBean));
                            } else {
                                imageList.add(selectBean);
                            }
                        }
                    } else if (i == 0) {
                        //添加文字在第一行
                        ImageSelectBean selectBean = new ImageSelectBean();
                        // Count 2 marks a text-only item whose text is carried in remoteUrl; only
                        // an image-less first entry produces one.
                        selectBean.setCount(2);
                        selectBean.setRemoteUrl(buildDescription(bean));
                        imageList.add(0, selectBean);
                    }
                }
                // A count-0 item is always appended after all images, so the list handed on is
                // never empty.
                ImageSelectBean addBean = new ImageSelectBean();
                addBean.setCount(0);
                imageList.add(addBean);
                ensureAddItem(imageList);
                sendImageList(imageList);
            }
        }).start();
    }

    /**
     * 如果列表中没有文字项，则在顶部插入一个空文字项
     */
    private void ensureAddItem(List<ImageSelectBean> imageList) {
        // A null or empty list is left untouched; the scan stops at the first count-2 item, so at
        // most one empty text item is ever inserted, always at index 0.
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        for (ImageSelectBean selectBean : imageList) {
            if (selectBean.getCount() == 2) {
                return;
            }
        }
        ImageSelectBean addBean = new ImageSelectBean();
        addBean.setCount(2);
        addBean.setRemoteUrl("");
        imageList.add(0, addBean);
    }

    /**
     * Sets the text on the given item and returns that same object so it can be added inline.
     */
    private ImageSelectBean attachDescription(DiaryPublishBean bean, ImageSelectBean selectBean) {
        selectBean.setRemoteUrl(buildDescription(bean));
        return selectBean;
    }

    /**
     * Example: with add_time set, right_txt "X" and txt "Y" the result is the formatted date, a
     * full-width comma, "X", a newline, then "Y". With no add_time it is "X\nY"; null parts become
     * empty, so the newline is always present.
     */
    private String buildDescription(DiaryPublishBean bean) {
        StringBuffer sb = new StringBuffer("");
        sb.append(StringUtils3.isEmpty(bean.getAdd_time()) ? "" : DateUtil.formatTimestamp(bean.getAdd_time(), "yyyy年MM月dd日") + "，");
        sb.append(StringUtils3.valueOrDefault(bean.getRight_txt(), "") + "\n");
        sb.append(StringUtils3.valueOrDefault(bean.getTxt(), ""));
        return sb.toString();
    }

    /**
     * Created in a field initializer, so it binds to the thread that constructs the activity;
     * what=1 is the only code handled, and its obj is cast to the image list without a check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<ImageSelectBean> imageSelectBeans = (List<ImageSelectBean>) msg.obj;
                    imageSelectView.setList(imageSelectBeans);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initWidget() {
        super.initWidget();
        // Only onTextChanged does work; it copies the whole current text instead of using the
        // changed range.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                draftContent = contentEdit.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping an item's text copies that text into the overlay editor and records its position
        // in editIndex, so confirming later writes back to the same item.
        imageSelectView.setOnEditClickListener(new MoneyInputListener() {
            @Override
            public void onMoneyInputEvent(EditText editText, ViewGroup viewGroup, int itemIndex) {
                // Snapshot of the item's text at the moment editing began.
                pendingEditText = editText.getText().toString();
                contentEdit.setText(editText.getText());
                editIndex = itemIndex;
                publishLayout.setVisibility(View.VISIBLE);
                contentEdit.requestFocus();
                // Puts the cursor after the copied text.
                contentEdit.setSelection(contentEdit.length());
                // The keyboard request runs 300 ms later, after the overlay has been made visible
                // and contentEdit has taken focus.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 300L);
                // From here the release button confirms the edit and the left button cancels it.
                setEditMode(true);
            }
        });
        // Any selection opens the picker with request code 1111; its result returns through
        // onActivityResult, which forwards every result to imageSelectView.
        imageSelectView.setOnImageSelectListener(new RangeListener() {
            @Override
            public void onIndexSelected(int index, boolean isSelected) {
                imageSelectView.setCallbackConfig(true, false, true, true, null);
                imageSelectView.openImagePicker(true, true, true, 0, 1111);
            }

            @Override
            public void onIndexChanged(int index, int total) {

            }

            @Override
            public void onRangeChanged(int point, int total) {

            }
        });
        // Tapping the overlay backdrop discards the edit; text is applied only through the confirm
        // button.
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hidePublishLayout();
            }
        });
    }

    /**
     * In edit mode the release button calls hidePublishLayout, which re-enters publish mode, and
     * only then writes contentEdit's text into item editIndex. This works because hiding the
     * overlay does not clear contentEdit. Each call installs fresh listeners, and the debounce
     * still holds because lastClickTime is a field.
     */
    private void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        if (!isEditMode) {
            releaseButton.setOnClickListener(new BaseClickListener(pageName, "release") {
                @Override
                public void handleClick(View v) {
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        lastClickTime = System.currentTimeMillis();
                        publishIfReady();
                    }
                }
            });
            releaseButton.setText("发布");
            actionBar.setLeftTxtBtnWithListener("上一步", new BaseClickListener(pageName, "leftStep") {
                @Override
                public void handleClick(View v) {
                    goToPreviousStep();
                }
            });
        } else {
            releaseButton.setOnClickListener(new BaseClickListener(pageName, "diaryOk") {
                @Override
                public void handleClick(View v) {
                    hidePublishLayout();
                    imageSelectView.setImageAt(editIndex, contentEdit.getText().toString());
                }
            });
            releaseButton.setText("确定");
            actionBar.setLeftTxtBtnWithListener("取消", new BaseClickListener(pageName, "edtCancel") {
                @Override
                public void handleClick(View v) {
                    hidePublishLayout();
                }
            });
        }
    }


    /**
     * 返回上一步，并带回已编辑的内容
     */
    private void goToPreviousStep() {
        // Header fields and the item list are copied only when the header is inflated; otherwise
        // an empty response goes to the title screen with the title and card id.
        DiaryPublishResponse response = new DiaryPublishResponse();
        if (imageSelectView.isHeaderInflated()) {
            response.setCompanyName(imageSelectView.getCompanyName());
            response.setDecorationStyle(imageSelectView.getDecorationStyle());
            response.setHouseArea(imageSelectView.getHouseArea());
            response.setDecorationMoney(imageSelectView.getDecorationMoney());
            response.setContent(imageSelectView.getEditContent());
            response.setCoverUrl(imageSelectView.getCoverUrl());
            response.setImageSelectList((ArrayList) imageSelectView.getList());
        }
        ReleaseDiaryTitleActivity.Companion.launch(this, title, cardId, response);
    }

    @Override
    public void initListener() {
        super.initListener();
        // presenter is created here, and submitDiary and the reload button rely on it. submitDiary
        // also reads styleCountResult, which is only assigned in showStyleCount.
        presenter = new DiaryStylePresenter(this);
        loadingLayout.showLoading();
        presenter.loadDiaryStyles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including picker code 1111, goes to imageSelectView before the
        // draft-choice check below.
        imageSelectView.handleImageResult(requestCode, resultCode, data);
        // Request code 2 carries the draft choice in the "selected" extra; values other than the
        // three cases fall through and do nothing.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            String choose = data.getStringExtra("selected");
            switch (choose) {
                case "selected_cancel":
                    break;
                case "selected_save":
                    draftContent = contentEdit.getText().toString();
                    // Saves a PostsSave holding the title and the view's edited content under
                    // "postsDiarysave", the same key that not_save and onPublishSuccess set to
                    // null.
                    CacheUtils.save(ReleaseDiaryActivity.this, "postsDiarysave", new PostsSave(title, imageSelectView.getEditContent(), null, null));
                    finish();
                    break;
                case "selected_not_save":
                    //不保存草稿
                    CacheUtils.save(ReleaseDiaryActivity.this, "postsDiarysave", null);
                    finish();
                    break;
            }
        }
    }

    /**
     * Edit state passed back from the title screen; it is applied only after the style data
     * arrives.
     */
    private DiaryPublishResponse editResponse;

    private DiaryStylePresenter presenter;
    private DataLoadingLayout loadingLayout;
    private CommonActionBar actionBar;
    private Button releaseButton;
    private DiaryImageSelectListView imageSelectView;
    private RelativeLayout publishLayout;
    private EditText contentEdit;
    /**
     * Defaults used when the intent lacks the extras; parseIntent overwrites both.
     */
    private String cardId = "0";
    private String title = "";
    /**
     * Shared by every release-button listener so the 500 ms debounce survives the rebinding done
     * by setEditMode.
     */
    private long lastClickTime = 0;
    private String pendingEditText = "";
    private List<DiaryPublishBean> publishList;
    private DiaryListRoot diaryRoot;
    /**
     * Position in imageSelectView's list of the item whose text the overlay is editing.
     */
    private int editIndex;
    private boolean editMode;
    /**
     * Null until showStyleCount runs; submitDiary dereferences it without a check.
     */
    private DiaryStyleCountResult styleCountResult;

    /**
     * The same two conditions passed to load, diary_count at most 1 and is_sign equal to 1, decide
     * which header fields submitDiary requires. Release only becomes visible here, after
     * styleCountResult is set.
     */
    @Override
    public void showStyleCount(DiaryStyleCountResult styleCountResult) {
        if (isFinishing()) {
            return;
        }
        loadingLayout.hide();
        this.styleCountResult = styleCountResult;
        imageSelectView.load(styleCountResult.getDiary_count() <= 1, styleCountResult.is_sign() == 1, styleCountResult.getStyle_list());
        actionBar.setActionBarTitle("");
        releaseButton.setVisibility(View.VISIBLE);
        // Restores the returned edit state after load so it is applied to the header that load has
        // just configured.
        if (editResponse != null) {
            imageSelectView.setData(editResponse);
        }
    }

    /**
     * Hides release so nothing can be submitted without style data; the reload button repeats the
     * same request that initListener makes.
     */
    @Override
    public void setDialogMessageForPage(String error) {
        if (isFinishing()) {
            return;
        }
        releaseButton.setVisibility(View.GONE);
        loadingLayout.showErrorText(error);
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadingLayout.showLoading();
                presenter.loadDiaryStyles();
            }
        });
    }

    /**
     * Order matters: the refresh event is posted and the loading dialog closed first, then the
     * current user's diary page opens. The draft is cleared, the result is set to RESULT_OK, and
     * the activity finishes.
     */
    @Override
    public void onPublishSuccess(String message, SendResultBean result) {
        if (isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new EventBusItems.Refresh());
        dismissLoadingDialog();
        PageNavigator2.openDiaryDetail(this, ZxsqApplication.getInstance().getUser().getUser_id());
        showToastIfNotEmpty(message);
        CacheUtils.save(this, "postsDiarysave", null);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Retry goes back through publishIfReady, so the uploaded-image check runs again before
     * resubmitting.
     */
    private void showRetryDialog() {
        final MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setMessage("网络异常，发布失败");
        dialog.setPositiveButton("重新发布", new BaseClickListener(pageName, "cancel") {
            @Override
            public void handleClick(View v) {
                //重新发布
                dialog.dismiss();
                publishIfReady();
            }
        });
        dialog.setNegativeButton("取消", new BaseClickListener(pageName, "publish") {
            @Override
            public void handleClick(View v) {
                //取消
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * An empty error message is treated as a network failure and offers a retry; any other message
     * is only shown as a toast.
     */
    @Override
    public void onPublishError(String message) {
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        if (StringUtils3.isEmpty(message)) {
            showRetryDialog();
        } else {
            showToastIfNotEmpty(message);
        }
    }


    /**
     * Submits only once imageSelectView reports every image uploaded; otherwise it just shows a
     * toast.
     */
    private void publishIfReady() {
        if (imageSelectView.isAllUploaded()) {
            submitDiary();
        } else {
            showToastIfNotEmpty("亲，您还有未上传成功的图片哦！");
        }
    }


    /**
     * Checks run in order and the first failure shows a toast, calls hideViewById on the failing
     * field and returns without a request. Header fields are required only when diary_count is at
     * most 1, and the company name only when is_sign is not 1. Example: diary_count 3 skips
     * straight to content; diary_count 1 with is_sign 1 requires style, area and money but not the
     * company.
     */
    public void submitDiary() {
        Map<String, String> p = new HashMap<>();
        p.put("title", title);

        if (styleCountResult.getDiary_count() <= 1) {
            if (styleCountResult.is_sign() != 1) {
                String companyName = imageSelectView.getCompanyName();
                if (StringUtils3.isEmpty(companyName)) {
                    showToastIfNotEmpty("请填写装修公司名称，以便让其他人更好的了解你。");
                    imageSelectView.hideViewById(R.id.diary_company_name);
                    return;
                }
                p.put("show_project_name", companyName);
            }
            KeyValue styleItem = imageSelectView.getDecorationStyle();
            if (styleItem == null) {
                showToastIfNotEmpty("请选择装修风格,以便让其他人更好的了解你。");
                imageSelectView.hideViewById(R.id.diary_decoration_style);
                return;
            }
            p.put("style_id", styleItem.getValue());

            String houseArea = imageSelectView.getHouseArea();
            if (StringUtils3.isEmpty(houseArea)) {
                showToastIfNotEmpty("请填写房屋面积，以便让其他人更好的了解你。");
                imageSelectView.hideViewById(R.id.diary_house_area_Layout);
                return;
            }
            p.put("house_area", houseArea);
            String money = imageSelectView.getDecorationMoney();
            if (StringUtils3.isEmpty(money)) {
                showToastIfNotEmpty("请填写装修金额，以便让其他人更好的了解你。");
                imageSelectView.hideViewById(R.id.diary_decoration_money_layout);
                return;
            }
            // The money text goes through yuanToFen, then trimTrailingZeros, before being sent as
            // decoration_amount.
            p.put("decoration_amount", AppUtils.trimTrailingZeros(AppUtils.yuanToFen(money)));
        }

        String content = imageSelectView.getEditContent();
        String alljsons = imageSelectView.getAllJsonUrl();
        String coverUrl = imageSelectView.getCoverUrl();
        // Content must be non-empty and at least 20 characters (19 is rejected, 20 accepted); an
        // image JSON that is null or at most two characters counts as no photo.
        if (StringUtils3.isEmpty(content)) {
            showToastIfNotEmpty("请填写日记内容，以便让其他人更好的了解你。\n");
            return;
        } else if (content.length() < 20) {
            showToastIfNotEmpty("日记正文不能少于20个字");
            return;
        } else if (alljsons == null || alljsons.length() <= 2) {
            showToastIfNotEmpty("请至少上传一张照片，以便让其他人更好的了解你。");
            return;
        }
        p.put("content", content);

        // tag and zx_node are always sent as empty strings.
        p.put("tag", "");
        p.put("zx_node", "");
        p.put("imgs", alljsons);
        p.put("cover_url", coverUrl);
        p.put("subject_id", cardId);

        // order_id is sent only when the diary root has base info.
        if (diaryRoot != null && diaryRoot.getBase_info() != null) {
            p.put("order_id", diaryRoot.getBase_info().getOrder_id());
        }

        // Kept open until onPublishSuccess or onPublishError dismisses it.
        showLoadingDialogOptions("您的日记正在发布，请稍后...", false, true);
        //调用创建日记接口
        presenter.publishDiary(p);
    }

    @Override
    public void onDestroy() {
        // Temp files are cleared before super.onDestroy, and initNetWork(10) pairs with the
        // initNetWork(30) call in onCreate.
        imageSelectView.clearTempFiles();
        ZxsqApplication.getInstance().initNetWork(10);
        super.onDestroy();
    }

    /**
     * Layout that must contain every view id looked up in initView and initData.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_release_diary;
    }
}
