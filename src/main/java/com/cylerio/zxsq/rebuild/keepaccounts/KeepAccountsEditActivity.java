/*
 * Runs a screen for adding or editing one bookkeeping record: the user picks a category tab and a
 * label tag, types an amount, an optional remark, a date and an optional image, then saves through
 * the presenter. parseIntent reads the user id, the add/edit mode and any existing record.
 * initListener asks the shared presenter for categories, and they come back through
 * showCategories, which either restores the record's selection or builds fresh tabs. Tag clicks
 * inside EditViewHolder record the chosen category and label and call onCategorySelected, which
 * refreshes the save button. On save, a local image is uploaded first and its access URL passed to
 * saveRecord; EventBus brings in image-delete and custom-tag events.
 */
package com.cylerio.zxsq.rebuild.keepaccounts;

import unnamed.InputFilterFactory;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountRecord;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.img.SingleImagePreviewActivity;
import com.cylerio.zxsq.rebuild.keepaccounts.adapter.KeepAccountsEditAdapter;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.CategoryTag;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.TagType;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.image.ImageSelectActivity;
import com.cylerio.zxsq.widget.WrapContentHeightViewPager;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.BaseViewHolder;
import unnamed.CategorySelectListener;
import unnamed.CategoryTagAdapter;
import unnamed.CosSdkHelper;
import unnamed.DateUtil;
import unnamed.DatePickerDialog;
import unnamed.EventReporter;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.KeepAccountsContract;
import unnamed.KeepAccountsPresenter;
import unnamed.KeyboardLayoutHelper;
import unnamed.OnKeyboardVisibilityListener;
import unnamed.OnTagClickListener;
import unnamed.OnTabSelectListener;
import unnamed.PageNavigator;
import unnamed.ActivityStack;
import unnamed.StringUtils3;

public class KeepAccountsEditActivity extends CopyOfBaseActivity implements KeepAccountsContract.CategoryView, CategorySelectListener {

    /**
     * Holds every view plus the current category/label selection; created in initData and read by
     * nearly every method below.
     */
    private EditViewHolder viewHolder;

    /**
     * Image attached to the record, or null for none. It is either a local file or a File wrapped
     * around a remote URL taken from an existing record. Null makes an image tap open the selector
     * instead of the preview.
     */
    private File imageFile;


    private DatePickerDialog datePicker;
    private String userId;
    /**
     * Record date in yyyy-MM-dd form. It starts as today in initData, is replaced by the record's
     * date in edit mode and by the picker, and is sent as-is with the save.
     */
    private String date;


    private KeepAccountsPresenter presenter;

    /**
     * Existing record passed in when editing; its id is what updateRecord targets, and its pics
     * list is cleared by the delete event.
     */
    private KeepAccountRecord.DataBean noteRecord;

    // 112 adds a new record, 110 edits an existing one
    private static int sourceType = 112;
    /**
     * Path returned by the image selector that has not been loaded yet. It is written to the saved
     * state so onResume can load it after recreation, and set to null once a load succeeds.
     */
    private String imagePath = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_keep_accounts_edit;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the two @Subscribe methods receive delete and custom-tag events; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries a pending path left from saved state or from a load that failed; a successful
        // load clears imagePath, so this runs at most once per image.
        if (imagePath != null) {
            loadImage(imagePath);
        }
        // Broadcasts the string "pop" on every resume; this activity's own String subscriber also
        // receives it but ignores anything other than "del".
        EventBus.getDefault().post("pop");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        viewHolder = new EditViewHolder(this);
        viewHolder.setListener(this);

        // Today is kept in yyyy-MM-dd for saving, while the label shows only month and day in the
        // MM月dd日 form.
        date = DateUtil.getDate();
        String currentMD = DateUtil.convertDateFormat(date, "yyyy-MM-dd", "MM月dd日");
        viewHolder.dateView.setText(currentMD);

        viewHolder.imageView.setOnClickListener(new BaseClickListener(pageName, "selectImg") {
            @Override
            public void handleClick(View v) {
                hideKeyboard(viewHolder.priceEdit);
                // With no image yet, a tap reports the upload event and opens the selector; with
                // an image, a tap previews it, whether it is a local path or a remote URL.
                if (imageFile == null) {
                    EventReporter.getInstance().reportEvent(pageName, "uplaodImg");
                    openImageSelector();
                    hideKeyboard(v);
                } else {
                    previewImage(imageFile.getPath());
                }
            }
        });

        viewHolder.dateView.setOnClickListener(new BaseClickListener(pageName, "onSelectdate") {
            @Override
            public void handleClick(View v) {
                showDatePicker();
            }

        });

        viewHolder.getBackButton().setOnClickListener(new BaseClickListener(pageName, "onclickBack") {
            @Override
            public void handleClick(View v) {
                hideKeyboard(viewHolder.priceEdit);
                finish();
            }
        });


        // Bound before any tag is chosen, so getSaveButton's state check finds no selection and
        // the button starts disabled.
        bindSaveListener();

        // Every amount edit re-runs the enable check, so clearing the amount disables saving
        // again.
        viewHolder.priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        viewHolder.remarkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    EventReporter.getInstance().reportEvent(pageName, "onRemarkFocus");
                }
            }
        });
        // This watcher does nothing; the remark is only read at save time in saveRecord.
        viewHolder.remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        userId = intent.getStringExtra("userid");
        // A missing extra falls back to 112, the add mode. sourceType is static, so the value read
        // here is shared by every instance of this activity.
        sourceType = intent.getIntExtra("sourceType", 112);
        noteRecord = (KeepAccountRecord.DataBean) intent.getSerializableExtra("noterecord");
    }

    @Override
    public void initListener() {
        super.initListener();
        // The presenter is a shared singleton. Setting this activity as its category view routes
        // category lists and save results here, and loadCategories answers later through
        // showCategories.
        presenter = KeepAccountsPresenter.getInstance();
        presenter.setCategoryView(this);
        presenter.loadCategories();
    }

    private void previewImage(String imgUrlWithPath) {
        String imgPath;
        if (imgUrlWithPath.startsWith("http") || imgUrlWithPath.startsWith("https")) {
            imgPath = imgUrlWithPath.replace("http:/", "http://").replace("https:/", "https://");
        } else {
            imgPath = imgUrlWithPath;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", imgPath);
        PageNavigator.startActivity(this, SingleImagePreviewActivity.class, bundle, -1);
    }

    private void bindSaveListener() {
        viewHolder.getSaveButton().setOnClickListener(new BaseClickListener(pageName, "onSaveClick") {
            @Override
            public void handleClick(View v) {
                hideKeyboard(viewHolder.priceEdit);
                // Uploading or direct saving happens only when the image is an existing local file
                // or a remote URL as returned by File.getPath. Any other state, including an image
                // file that vanished, saves without a picture.
                if (imageFile != null && (imageFile.exists() || imageFile.getPath().startsWith("http") || imageFile.getPath().startsWith("https"))) {
                    uploadAndSave(imageFile.getPath());
                } else {
                    // no image
                    saveRecord(null);
                }

            }
        });
    }


    /**
     * Saving is enabled only when a category, a label and a non-empty amount all exist. A disabled
     * button gets the gray_c0 text colour and an enabled one the action bar's end colour;
     * getSaveButton applies the same rule.
     */
    private void updateSaveButtonState() {
        KeepAccountsCategory selectedCategory = viewHolder.getSelectedCategory();
        KeepAccountsCategory.LabelBean selectedLabel = viewHolder.getSelectedLabel();

        String price = viewHolder.priceEdit.getEditableText().toString();
        if (selectedCategory == null || selectedLabel == null || StringUtils3.isEmpty(price)) {
            viewHolder.saveButton.setEnabled(false);
            viewHolder.setActionBarColor(this.getResources().getColor(R.color.gray_c0));
        } else {
            viewHolder.saveButton.setEnabled(true);
            viewHolder.setActionBarColor(viewHolder.actionBar.getEndColor());
        }
    }

    @Override
    public void onCategorySelected(CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean> tag) {
        EventReporter.getInstance().reportEvent(pageName, "onTagChange");
        // In edit mode the save listener is rebound, which also re-runs getSaveButton's enable
        // check against the new selection.
        if (sourceType == 110) {
            bindSaveListener();
        }
        // The label whose id is "99" opens EditCustomTagActivity with the whole tag. The edited
        // tag returns over EventBus into onEventOnSaveCustomTag.
        if ("99".equalsIgnoreCase(tag.selectTagType.t.getId())) {
            EventReporter.getInstance().reportEvent(pageName, "onCustomTag");
            Intent intent = new Intent(this, EditCustomTagActivity.class);
            intent.putExtra("categoryTag", tag);
            startActivity(intent);
        }
        // After any selection, focus moves to the amount field with the keyboard forced up, and
        // the button state is recomputed.
        showKeyboard();
        updateSaveButtonState();
    }

    public void showKeyboard() {
        viewHolder.priceEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(viewHolder.priceEdit, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void showCategories(SparseArrayCompat<CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean>> tags) {
        // Edit mode with a record fills the remark, the amount converted by fenToYuanTwoDecimal
        // with the cursor moved to its end, and the date. The tabs are then built with the
        // record's category and label preselected.
        if (sourceType == 110 && noteRecord != null) {
            viewHolder.remarkEdit.setText(noteRecord.getDescription());
            viewHolder.priceEdit.setText(AppUtils.fenToYuanTwoDecimal(noteRecord.getMoney(), "0.00"));
            viewHolder.priceEdit.setSelection(viewHolder.priceEdit.length());
            date = noteRecord.getAdd_time();
            viewHolder.dateView.setText(DateUtil.convertDateFormat(noteRecord.getAdd_time(), "yyyy-MM-dd", "MM月dd日"));
            // Only the first picture is used. Wrapping its URL in a File makes the later save path
            // treat it as a remote URL, so it is not uploaded again.
            if (noteRecord.getPics().size() > 0) {
                String url = noteRecord.getPics().get(0);
                if (!StringUtils3.isEmpty(url)) {
                    imageFile = new File(url);
                    GlideUtils.loadImage(viewHolder.imageView, this, url, ImageLoadOptions.Companion.getHeaderOptions());
                }
            }
            String cid = noteRecord.getCid();
            String labelId = noteRecord.getLabel_id();
            String labelName = noteRecord.getLabel_name();
            viewHolder.restoreSelection(cid, labelId, labelName, tags);
        } else {
            // Add mode, or edit mode without a record, gets plain tabs with nothing selected, so
            // saving stays disabled until a tag is tapped.
            viewHolder.setupTabs(tags);
        }

    }

    @Override
    public void onSaveSuccess() {
        dismissLoadingDialog();
        // Posts Boolean true on the bus after a save succeeds, then closes the screen and drops
        // the image reference.
        EventBus.getDefault().post(true);
        finish();
        imageFile = null;
    }

    @Override
    public void onSaveFailure() {
        dismissLoadingDialog();
    }

    @Override
    public void setDialogMessageForPage(String str) {
        dismissLoadingDialog();
        showToastIfNotEmpty(str);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps a selected-but-not-yet-loaded image path across recreation; onRestoreInstanceState
        // reads it back under the same "uri" key.
        outState.putString("uri", imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        imagePath = savedInstanceState.getString("uri");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 666 is the request code used by openImageSelector, and the selector returns the chosen
        // file under "image-path".
        if (requestCode == 666) {
            if (null != data) {
                imagePath = data.getStringExtra("image-path");
                loadImage(imagePath);
            }
        }
    }

    @Subscribe
    public void onEventOnDeleteImage(String img) {

        // Only the "del" string clears the image. The image view is reset through post so the
        // change runs on its message queue, and it shows the camera placeholder again.
        if ("del".equalsIgnoreCase(img)) {
            imageFile = null;
            imagePath = null;
            if (noteRecord != null) {
                // Also empties the record's own picture list, so the record no longer carries the
                // deleted URL.
                noteRecord.getPics().clear();
            }
            viewHolder.imageView.post(new Runnable() {
                @Override
                public void run() {
                    viewHolder.imageView.setImageDrawable(null);
                    viewHolder.imageView.setImageResource(R.drawable.common_camera);
                }
            });
        }
    }


    @Subscribe
    public void onEventOnSaveCustomTag(CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean> tag) {
        // A custom label edited in EditCustomTagActivity comes back here and replaces the tag in
        // its page.
        viewHolder.bindSelectedTag(tag);
    }

    private void loadImage(String uri) {

        if (!StringUtils3.isEmpty(uri)) {
            imageFile = new File(uri);
            // Only an existing, non-empty file is accepted. On success imagePath is cleared so
            // onResume will not reload it; otherwise imageFile is dropped and imagePath is kept
            // for a retry. An empty uri only shows a toast asking the user to add the image again.
            if (imageFile.exists() && imageFile.length() > 0) {
                GlideUtils.loadImage(viewHolder.imageView,this, uri, ImageLoadOptions.Companion.getPhotoOptions());
                imagePath = null;
                if (sourceType == 110) {
                    bindSaveListener();
                }

            } else {
                imageFile = null;
            }
        } else {
            showToastIfNotEmpty("图片生成失败，请您重新添加");
        }
    }

    private void showDatePicker() {
        // The dialog is built once and reused. Its confirm handler turns the picked yyyy年MM月dd日
        // value into the month-day label text and into the yyyy-MM-dd value stored in date.
        if (datePicker == null) {
            datePicker = new DatePickerDialog(this);
            datePicker.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
            datePicker.setOnConfirmListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    date = datePicker.getSelectedDate();
                    String currentMD = DateUtil.convertDateFormat(date, "yyyy年MM月dd日", "MM月dd日");
                    date = DateUtil.convertDateFormat(date, "yyyy年MM月dd日", "yyyy-MM-dd");
                    viewHolder.dateView.setText(currentMD);
                    datePicker.dismiss();
                    if (sourceType == 110) {
                        bindSaveListener();
                    }
                }
            });
        }
        // The picker always opens on today rather than on the date chosen before. Today is split
        // into parts, and the month is passed minus one, so a month field of 03 becomes 2.
        String today = DateUtil.getToday();
        String[] arr = DateUtil.addDaysFormatted(today, "yyyy-MM-dd", 0).split("-");
        int selectedYear = Integer.parseInt(arr[0]);
        int selectedMonth = Integer.parseInt(arr[1]) - 1;
        int selectedDay = Integer.parseInt(arr[2]);

        datePicker.setDate(selectedYear, selectedMonth, selectedDay);
        datePicker.show();
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * A path not starting with "http" is a local file. It is uploaded with a loading dialog, and
     * the returned object URL is converted to an access URL before saveRecord. Any "http" path is
     * a stored remote URL: only its collapsed slashes are repaired, and it is saved without
     * uploading.
     */
    public void uploadAndSave(String path) {
        if (!path.startsWith("http")) {
            showLoadingDialog("保存中...");
            CosSdkHelper.Uploader.uploadImage(path, new CosSdkHelper.UploadListener() {
                @Override
                public void onSuccess(@NotNull String url) {
                    String accessUrl = CosSdkHelper.Uploader.toImageAccessUrl(url);
                    String finalAccessUrl = accessUrl;
                    if (accessUrl.contains("http:")) {
                        finalAccessUrl = accessUrl.replace("http:", "https:");
                    }
                    saveRecord(finalAccessUrl);
                }

                @Override
                public void onProgress(long uploadProgress, long totalSize) {

                }

                @Override
                public void onFailure(@NotNull String message) {
                    // On a failed upload the dialog shown above is closed and nothing is saved.
                    dismissLoadingDialog();
                    showToastIfNotEmpty("保存失败,请重试");
                }
            });
        } else {
            String imgPath = null;
            if (path.startsWith("http") || path.startsWith("https")) {
                imgPath = path.replace("http:/", "http://").replace("https:/", "https://");
            } else {
                imgPath = path;
            }
            saveRecord(imgPath);
        }

    }

    private void saveRecord(String imgUrl) {

        // The upload callback can arrive after the screen has started finishing; saving is then
        // skipped.
        if (isFinishing()) {
            return;
        }

        KeepAccountsCategory category = viewHolder.getSelectedCategory();
        KeepAccountsCategory.LabelBean label = viewHolder.getSelectedLabel();
        // This repeats the button's checks because saveRecord can also be reached from the upload
        // callback. Each failure closes any loading dialog uploadAndSave opened.
        if (category == null || label == null) {
            showToastIfNotEmpty("请选择一个分类");
            dismissLoadingDialog();
            return;
        }
        String price = viewHolder.priceEdit.getEditableText().toString();
        if (StringUtils3.isEmpty(price)) {
            showToastIfNotEmpty("请输入具体金额");
            dismissLoadingDialog();
            return;
        }
        // The amount is converted to fen with yuanToFen, then the ".00" or ".0" text is removed,
        // so a result such as "1200.00" is sent as "1200".
        String priceFen = AppUtils.yuanToFen(price);
        priceFen = priceFen.replace(".00", "");
        priceFen = priceFen.replace(".0", "");
        String description = viewHolder.remarkEdit.getEditableText().toString();
        String picUrls = "";
        if (StringUtils3.isEmpty(imgUrl)) {
        } else {
            String[] urls = new String[1];
            urls[0] = imgUrl;
            picUrls = JSON.toJSONString(urls);
        }

        showLoadingDialog("保存中...");
        // Normalised to yyyy-MM-dd just before sending.
        date = DateUtil.normalizeDate(date, "yyyy-MM-dd");

        // Add mode creates a new record; any other mode updates noteRecord by its id, with the
        // same fields. The result arrives through onSaveSuccess or onSaveFailure.
        if (sourceType == 112) {
            presenter.addRecord(userId, category.getCid() + "", label.getId(), label.getName(), priceFen, picUrls, description, date);
        } else {
            presenter.updateRecord(noteRecord.getId(), userId, category.getCid() + "", label.getId(), label.getName(), priceFen, picUrls, description, date);
        }

    }

    private void openImageSelector() {

        // A target file is created first, and a null path aborts. An ImageSelectActivity already
        // in the activity stack also aborts, so repeated taps cannot open two selectors.
        String filepath = AppUtils.createImageFile(this);
        if (filepath == null) {
            return;
        }
        if (ActivityStack.getInstance().containsActivityOfClass(ImageSelectActivity.class)) {
            return;
        }
        Intent intent = new Intent(this, ImageSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putString("image-path", filepath);
        bundle.putBoolean("photo_image_crop", false);
        bundle.putBoolean(ImageSelectActivity.Companion.getDisabledFlagKey(), false);
        bundle.putBoolean(ImageSelectActivity.Companion.getEnabledFlagKey(), true);
        bundle.putBoolean("more", false);
        bundle.putInt("selected-image-count", 1);
        intent.putExtras(bundle);
        // The result comes back in onActivityResult under request code 666.
        startActivityForResult(intent, 666);
    }

    /**
     * Finds the screen's views and owns the category tabs, the pager of tag pages and the current
     * selection. selectedTag holds the category and selectedTagType holds the label; tag clicks
     * update both and are reported to the listener.
     */
    final static class EditViewHolder extends BaseViewHolder {

        private ScrollView scrollView;
        private SlidingTabLayout tabLayout;
        private KeepAccountsEditAdapter tagAdapter;
        private WrapContentHeightViewPager viewPager;
        private CommonActionBar actionBar;
        private ImageView imageView;
        private TextView dateView;
        private View saveButton;

        private EditText priceEdit;
        private EditText remarkEdit;

        private CategorySelectListener listener;

        TagType<KeepAccountsCategory.LabelBean> selectedTagType;
        CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean> selectedTag;

        public void setListener(CategorySelectListener listener) {
            this.listener = listener;
        }

        public EditViewHolder(Activity activity) {
            super(activity);
            tabLayout = (SlidingTabLayout) findView(R.id.page_tab);
            viewPager = (WrapContentHeightViewPager) findView(R.id.vp_viewpager);

            imageView = (ImageView) findView(R.id.feedback_img);
            dateView = (TextView) findView(R.id.txt_date);

            priceEdit = (EditText) findView(R.id.edit_price);
            remarkEdit = (EditText) findView(R.id.edit_remark);
            remarkEdit.setHintTextColor(getActivity().getResources().getColor(R.color.color_666666));

            scrollView = (ScrollView) findView(R.id.sc_scrollview);

            priceEdit.setFilters(new InputFilter[]{InputFilterFactory.create(12)});

            initActionBar();
            initViewPager();
        }

        public void initActionBar() {
            actionBar = (CommonActionBar) findView(R.id.action_bar);
            actionBar.setActionBarTitle("记一笔");
        }

        private View getBackButton() {
            return actionBar.setLeftImgBtnIconView(R.drawable.back);
        }

        /**
         * The right text button is created once. Every call re-runs the enable check, so rebinding
         * the save listener also refreshes the button's state.
         */
        private View getSaveButton() {
            if (saveButton == null) {
                saveButton = actionBar.setRightTxtBtnText("完成");
            }

            KeepAccountsCategory selectedCategory = getSelectedCategory();
            KeepAccountsCategory.LabelBean selectedLabel = getSelectedLabel();
            String price = priceEdit.getEditableText().toString();
            if (selectedCategory == null || selectedLabel == null
                    || StringUtils3.isEmpty(price)) {
                saveButton.setEnabled(false);
                setActionBarColor(actionBar.getResources().getColor(R.color.gray_c0));
            } else {
                saveButton.setEnabled(true);
                setActionBarColor(actionBar.getEndColor());
            }
            return saveButton;
        }

        /**
         * Callers pass an already resolved colour value, not a resource id.
         */
        void setActionBarColor(int colorResId) {
            actionBar.setRightTxtBtnCTextColor(colorResId);
        }


        public void initViewPager() {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position > tabLayout.getTabCount()) {
                        return;
                    }
                    tabLayout.setCurrentTab(position);

                    showTagsForPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // When the keyboard appears, the scroll view moves to the bottom (its measured height)
            // after 300 ms so the input fields come into view; when it hides, the view scrolls
            // back to the top.
            KeyboardLayoutHelper.attach(this.getActivity(), new OnKeyboardVisibilityListener() {
                @Override
                public void onKeyboardVisibilityChanged(boolean visible) {
                    if (visible) {
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, scrollView.getMeasuredHeight());
                            }
                        }, 300);
                    } else {
                        scrollView.smoothScrollTo(0, 0);
                    }
                }
            });
        }

        void bindSelectedTag(CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean> selected) {
            // A checked tag becomes the selection and replaces the entry at its index in that
            // page's adapter. An unchecked tag clears the label and that page's selection, but
            // selectedTag is kept, so the category still reads as chosen while the missing label
            // keeps saving disabled.
            if (selected.selectTagType.isCheck) {
                selectedTagType = selected.selectTagType;
                this.selectedTag = selected;
                FlowTagLayout tagLayout = tagAdapter.getTagLayout(selected.selectIndex);
                CategoryTagAdapter adapter = (CategoryTagAdapter) tagLayout.getAdapter();
                // 更新数据
                adapter.setTag(selected.selectTagType.selectIndex, selected.selectTagType);
                adapter.notifyDataSetChanged();
            } else {
                selectedTagType = null;
                tagAdapter.clearSelection(selected.selectIndex);
            }
        }

        void restoreSelection(String cid, String labelId, String labelName,
                              SparseArrayCompat<CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean>> tags) {
            // Compares ids ignoring case. Every category with a matching cid sets cur, so the last
            // match wins and 0 is used when none match. The matching label is checked and renamed
            // to the record's label name before the tabs are built.
            int cur = 0;
            for (int i = 0; i < tags.size(); i++) {
                CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean> tag = tags.get(i);
                if (tag.t.getCid().equalsIgnoreCase(cid)) {
                    cur = i;
                    for (int k = 0; k < tag.tags.size(); k++) {
                        TagType<KeepAccountsCategory.LabelBean> tagType = tag.tags.get(k);
                        if (tagType.t.getId().equalsIgnoreCase(labelId)) {
                            tagType.isCheck = true;
                            tagType.t.setName(labelName);
                            selectedTagType = tagType;
                            selectedTag = tag;
                            break;
                        }
                    }
                }
            }

            setupTabs(tags);
            viewPager.setCurrentItem(cur);
        }

        void setupTabs(SparseArrayCompat<CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean>> tags) {

            // A new adapter replaces any earlier pages each time. The first page gets its tag
            // click handler here because no page change has fired yet.
            tagAdapter = new KeepAccountsEditAdapter(getActivity().getLayoutInflater(), tags);
            viewPager.setAdapter(tagAdapter);
            tabLayout.setViewPager(viewPager);

            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {

                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            showTagsForPage(0);

        }

        /**
         * Refreshes the page's adapter and replaces its click listener. A click selects that tag,
         * clears selections on other pages, and stores the label, its index and the category with
         * its page index before notifying the listener. With no listener set, the tag looks
         * selected but nothing is recorded.
         */
        void showTagsForPage(final int position) {
            final FlowTagLayout layout = tagAdapter.getTagLayout(position);
            final CategoryTagAdapter adapter = (CategoryTagAdapter) layout.getAdapter();

            adapter.notifyDataSetChanged();
            layout.setOnTagClickListener(new OnTagClickListener() {

                @Override
                public void onTagClick(FlowTagLayout parent, View view, int selectIndex) {
                    adapter.selectTag(selectIndex);
                    tagAdapter.clearOtherSelections(position);
                    if (listener != null) {
                        selectedTagType = adapter.getTag(selectIndex);
                        selectedTagType.selectIndex = selectIndex;

                        CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean> tag = tagAdapter.getCategoryTag(position);
                        selectedTag = tag;
                        if (selectedTag != null) {
                            selectedTag.selectIndex = position;
                            selectedTag.selectTagType = selectedTagType;
                            listener.onCategorySelected(selectedTag);
                        }
                    }
                }
            });

        }

        /**
         * Read by saveRecord and by both enable checks; null until a tag has been chosen or
         * restored.
         */
        public KeepAccountsCategory getSelectedCategory() {
            return selectedTag != null ? selectedTag.t : null;
        }

        public KeepAccountsCategory.LabelBean getSelectedLabel() {
            return selectedTagType != null ? selectedTagType.t : null;
        }
    }

}
