/*
 * Lets the user fill in and save a diary archive: decoration style, house type, area, budget,
 * decoration type, city and community. The presenter loads any saved archive to prefill the form,
 * fetches each tag list the first time its row is tapped, and saves the archive on submit. Each
 * tag list is cached in a field, and a single shared TagPopupWindow shows whichever list was last
 * requested. Text watchers re-check the seven fields after every change, enabling submit only when
 * all are filled and copying the typed values into the fields that submitDiary sends.
 */
package com.cylerio.zxsq.ui.activity.hzone.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.KeyValue;
import com.cylerio.zxsq.http.bean.hzone.post.DiaryArchive;
import com.cylerio.zxsq.http.bean.hzone.post.PostTag;
import com.cylerio.zxsq.http.bean.nearby.NearbySearchHouse;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.popupwindow.TagPopupWindow;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditDiaryArchivePresenter;
import unnamed.EditDiaryArchivePresenterImpl;
import unnamed.LoadingCallback;
import unnamed.EditDiaryArchiveView;
import unnamed.Logger;
import unnamed.DisplayUtils;
import unnamed.DistrictWheel;
import unnamed.StringUtils3;
import unnamed.ClickListener;
import unnamed.BaseFocusChangeListener;
import unnamed.AppUtils;

/**
 * 完善日记档案Avtivity<br>
 */
public class EditDiaryArchiveActivity extends CopyOfBaseActivity implements EditDiaryArchiveView {

    private CommonActionBar actionBar;

    private Button submitButton;

    private TextView decorationStyleText;

    private TextView houseTypeText;

    private TextView decorationTypeText;

    private TextView cityText;

    private EditText communityEdit;
    private LinearLayout decorationStyleLayout;

    private EditText areaEdit;

    private EditText budgetEdit;


    private LinearLayout houseTypeLayout;
    private LinearLayout decorationTypeLayout;


    /**
     * Set in initPresenter; every click handler checks it for null before calling it.
     */
    private EditDiaryArchivePresenter presenter;

    /**
     * Created lazily by initTagPopup and reused for all three tag kinds.
     */
    private TagPopupWindow tagPopup;

    /**
     * Null means the list is not loaded, so the next tap asks the presenter for it; the load,
     * error and empty callbacks set these.
     */
    private List<PostTag> decorationStyleTags, houseTypeTags, decorationTypeTags;


    /**
     * Reused buffer of id/name pairs handed to the popup; cleared and refilled on every
     * showTagPopup.
     */
    private List<KeyValue> tagItems;

    /**
     * Read by the popup's selection listener to decide which id and label the chosen tag fills, so
     * it must be set before the popup opens.
     */
    private TagPopupWindow.Type selectedTagType;



    /**
     * These ids come only from tag selection, the city picker or the loaded archive, never from
     * the visible text, and are what saveArchive receives.
     */
    private String decorationStyleId;

    private String houseTypeId;

    private String decorationTypeId;

    private String cityId;

    /**
     * Copied from the edit boxes by updateSubmitState, so they hold the text as of the last
     * watched change.
     */
    private String areaText, budgetText;

    private String decorationStyleName;

    private String houseTypeName;

    private String decorationTypeName;

    private String cityName;

    private String communityName;

    //编辑城市用
    private DistrictWheel cityPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_diary_archive;
    }

    public void initActionBar() {

        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("完善日记档案");
        actionBar.setLeftButton(R.drawable.global_back_selector, new ClickListener(pageName, "goBack") {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        initActionBar();
        submitButton = (Button) findViewById(R.id.btn_submit);

        decorationStyleLayout = (LinearLayout) findViewById(R.id.ll_decoration_style);
        decorationStyleText = (TextView) findViewById(R.id.tv_decoration_style);

        houseTypeLayout = (LinearLayout)findViewById(R.id.ll_house_type) ;
        houseTypeText = (TextView) findViewById(R.id.tv_house_type);
        houseTypeText = (TextView) findViewById(R.id.tv_house_type);

        areaEdit = (EditText) findViewById(R.id.et_area);
        budgetEdit = (EditText) findViewById(R.id.et_budget);

        decorationTypeLayout = (LinearLayout)findViewById(R.id.ll_decoration_type);
        decorationTypeText = (TextView) findViewById(R.id.tv_decoration_type);

        cityText = (TextView) findViewById(R.id.tv_city);

        communityEdit = (EditText) findViewById(R.id.et_community_name);

        // Registered before the listeners below so that text set later by showArchive or a picker
        // also updates the submit state.
        addTextWatchers();

        areaEdit.setOnFocusChangeListener(new BaseFocusChangeListener(pageName, "area") {

            @Override
            public void handleFocusChange(View v, boolean hasFocus) {
            }
        });

        budgetEdit.setOnFocusChangeListener(new BaseFocusChangeListener(pageName, "budget") {

            @Override
            public void handleFocusChange(View v, boolean hasFocus) {
            }
        });

        submitButton.setOnClickListener(new ClickListener(pageName, "submit") {
            @Override
            public void onViewClick(View v) {

                hideSoftInput(v);
                submitDiary();

            }
        });

        decorationStyleLayout.setOnClickListener(new ClickListener(pageName, "decorationStyle") {
            @Override
            public void onViewClick(View v) {
                hideSoftInput(v);
                // A tap before the list exists only starts a load; the popup opens later from
                // onDecorationStyleLoaded.
                if (decorationStyleTags == null) {
                    if (presenter != null) {
                        presenter.loadDecorationStyles(true);
                    }
                } else {
                    showTagPopup(TagPopupWindow.Type.TYPE_DECORATION_STYLE,decorationStyleTags);
                }
            }
        });

        houseTypeLayout.setOnClickListener(new ClickListener(pageName, "houseType") {
            @Override
            public void onViewClick(View v) {
                hideSoftInput(v);
                if (houseTypeTags == null) {
                    if (presenter != null) {
                        presenter.loadHouseTypes(true);
                    }
                } else {
                    showTagPopup(TagPopupWindow.Type.TYPE_HOUSE_TYPE,houseTypeTags);
                }

            }
        });

        decorationTypeLayout.setOnClickListener(new ClickListener(pageName, "decorationType") {
            @Override
            public void onViewClick(View v) {
                hideSoftInput(v);
                if (decorationTypeTags == null) {
                    if (presenter != null) {
                        presenter.loadDecorationTypes(true);
                    }
                } else {
                    showTagPopup(TagPopupWindow.Type.TYPE_DECORATION_TYPE,decorationTypeTags);
                }
            }
        });

        cityText.setOnClickListener(new ClickListener(pageName, "selectCity") {
            @Override
            public void onViewClick(View v) {
                hideSoftInput(v);
                showCityPicker();
            }
        });

        communityEdit.setOnFocusChangeListener(new BaseFocusChangeListener(pageName, "editCommunite") {

            @Override
            public void handleFocusChange(View v, boolean hasFocus) {
            }
        });

        findViewById(R.id.diary_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                hideSoftInput(view);
            }
        });

    }


    private void submitDiary(){
        if (presenter != null) {

            // Area, budget and community come from the copies made by updateSubmitState rather
            // than being read from the views here.
            presenter.saveArchive(decorationStyleId, houseTypeId, areaText, budgetText, communityName, decorationTypeId, cityId);

        }
    }

    // 监听各个编辑框
    private void addTextWatchers() {

        // A watcher also goes on the read-only labels, so setText from a picker or popup
        // re-evaluates the submit button just as typing does.
        decorationStyleText.addTextChangedListener(new RequiredFieldWatcher());
        houseTypeText.addTextChangedListener(new RequiredFieldWatcher());
        areaEdit.addTextChangedListener(new RequiredFieldWatcher());
        budgetEdit.addTextChangedListener(new RequiredFieldWatcher());
        decorationTypeText.addTextChangedListener(new RequiredFieldWatcher());
        cityText.addTextChangedListener(new RequiredFieldWatcher());
        communityEdit.addTextChangedListener(new RequiredFieldWatcher());

        areaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // substring(0) is the whole trimmed text, so this fires only when the box holds
                // just ".". For example, "." becomes "0." with the caret after it at position 2.
                if (s != null && s.toString().trim().length() > 0 && s.toString().trim().substring(0).equals(".")) {
                    String filterStr = "0" + s;
                    areaEdit.setText(filterStr);
                    areaEdit.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 预算最多两位小数，以"."开头时补0，去掉多余的前导0
        budgetEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // setText below re-enters this watcher with the new text. The conditions no longer
                // match the rewritten value, so the calls stop.
                Logger.logDebug("onTextChanged()------s:" + s + "start:" + start + "before:" + before + "count:" + count);
                if (s.toString().contains(".")) {
                    // Counts the digits after the dot. For "12.345", indexOf is 2 and the length
                    // is 6, so 6-1-2=3>2, and the text is cut to index 2+3, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        budgetEdit.setText(s);
                        budgetEdit.setSelection(s.length());
                    }
                }
                if (s != null && s.toString().trim().length() > 0 && s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    budgetEdit.setText(s);
                    budgetEdit.setSelection(2);
                }

                // A leading "0" not followed by "." keeps only the first character. For example,
                // "05" is replaced by "0", while "0.5" passes.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    budgetEdit.setText(s.subSequence(0, 1));
                    budgetEdit.setSelection(1);
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


    }


    private void showCityPicker(){
        // A new picker and dialog are built on every call; cityPicker keeps only the latest one,
        // which the ensure handler reads.
        final View wvCity = LayoutInflater.from(this).inflate(R.layout.district_wheel, null, false);
        //区域选择
        cityPicker = new DistrictWheel(this, wvCity);
        cityPicker.setAreaType("type_pro_city");
        cityPicker.setupWheels();
        // A bottom-anchored dialog as wide as the screen, with its height wrapping the wheel
        // layout.
        final Dialog dialog = new Dialog(this, R.style.DialogBottomPop);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        dialog.setContentView(wvCity);
        dialog.show();
        VdsAgent.showDialog(dialog);
        dialog.setContentView(wvCity);
        wvCity.findViewById(R.id.btn_cancel).setOnClickListener(new ClickListener(pageName, "selectCityCancel") {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
            }
        });
        wvCity.findViewById(R.id.btn_ensure).setOnClickListener(new ClickListener(pageName, "selectCityEnsure") {
            @Override
            public void onViewClick(View v) {

                String city = cityPicker.getSecondName();
                String cityIdPicker = cityPicker.getSecondId();
                // An empty second-level id keeps the dialog open with a toast, so cityId is only
                // ever replaced by a non-empty value.
                if (StringUtils3.isEmpty(cityIdPicker)){
                    showToast("该城市无效，请重新选择");
                }else{
                    cityId = cityIdPicker;
                    cityText.setText(city);
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * 使报名按钮点击可用的状态
     */
    public void updateSubmitState() {

        // All seven values are re-read each time; the three typed ones are kept for submitDiary.
        decorationStyleName = decorationStyleText.getText().toString();
        houseTypeName = houseTypeText.getText().toString();
        areaText = areaEdit.getText().toString();
        budgetText = budgetEdit.getText().toString();
        decorationTypeName = decorationTypeText.getText().toString();
        cityName = cityText.getText().toString();
        communityName = communityEdit.getText().toString();

        // Every field must be non-empty by StringUtils3, so clearing any one of them disables
        // submit again.
        if (StringUtils3.isEmpty(decorationStyleName)
                || StringUtils3.isEmpty(houseTypeName)
                || StringUtils3.isEmpty(areaText)
                || StringUtils3.isEmpty(budgetText)
                || StringUtils3.isEmpty(decorationTypeName)
                || StringUtils3.isEmpty(cityName)
                || StringUtils3.isEmpty(communityName)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug("onActivityResult");

        // Request 100 returns a city name; an empty one falls back to a fixed name, which is then
        // normalized and shown. Only the label changes here, not cityId.
        if (100 == requestCode) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String city = data.getStringExtra("city");
                    city = StringUtils3.isEmpty(city) ? "成都" : city;
                    city = AppUtils.normalizeCity(city);
                    cityText.setText(city);
                }

            }

        }else if (300 == requestCode) {

            if (Activity.RESULT_OK == resultCode) {

                // Request 300 returns a NearbySearchHouse whose non-empty house name becomes the
                // community text.
                NearbySearchHouse nearbySearchHouse = (NearbySearchHouse) data
                        .getSerializableExtra("nearby_house");
                if(nearbySearchHouse != null){
                    String nearby = nearbySearchHouse.getHouseName();
                    if (!StringUtils3.isEmpty(nearby)) {
                        communityEdit.setText(nearby);
                    }
                }
            }

        }else if (2 == requestCode) {

            // The screen finishes whatever the result is.
            if (Activity.RESULT_OK == resultCode) {
                // A RESULT_OK from request 2 is passed on to this screen's caller.
                setResult(Activity.RESULT_OK);
            }
            finish();

        }

    }

    @Override
    public void onBackPressed() {
        // Back closes an open tag popup first, and only leaves the screen when no popup is
        // showing.
        if (tagPopup != null && tagPopup.isPopupShowing()) {
            tagPopup.dismissPopup();
        } else {
            finish();
        }
    }

    private void showTagPopup(TagPopupWindow.Type type, List<PostTag> tagList) {

        selectedTagType = type;
        initTagPopup();
        fillTagItems(tagList);

        tagPopup.setType(selectedTagType);
        // setData is skipped when no tag had both an id and a name, so the popup is still shown
        // with whatever data it already held.
        if (tagItems != null && tagItems.size() > 0) {
            tagPopup.setData(tagItems);
        }
        tagPopup.showPopup();
    }

    private void fillTagItems(List<PostTag> tagList) {

        if (tagItems == null) {
            tagItems = new ArrayList<KeyValue>();
        }
        tagItems.clear();

        Logger.logDebug("标签列表tagList:"+tagList.toString());
        // Tags missing either an id or a name are dropped, so every popup item can be applied by
        // the selection listener.
        if (tagList == null || tagList.size() <= 0) {
            return;
        } else {
            for (int i = 0; i < tagList.size(); i++) {
                KeyValue keyValue = new KeyValue();
                PostTag projectPostTags = tagList.get(i);
                if (!StringUtils3.isEmpty(projectPostTags.getTag_id())
                        && !StringUtils3.isEmpty(projectPostTags.getTag_name())) {
                    keyValue.setId(projectPostTags.getTag_id());
                    keyValue.setName(projectPostTags.getTag_name());
                    tagItems.add(keyValue);
                }
            }
        }
    }

    private void initTagPopup() {
        if (tagPopup == null) {
            tagPopup = new TagPopupWindow(this);
            tagPopup.setOnTagSelectedListener(new TagPopupWindow.OnTagSelectedListener() {
                @Override
                public void onTagSelected(KeyValue keyValue) {

                    // Selections with an empty id or name are ignored, so the id and its label
                    // change together or not at all.
                    if (keyValue != null && !StringUtils3.isEmpty(keyValue.getId()) && !StringUtils3.isEmpty(keyValue.getName())) {
                        if (selectedTagType == TagPopupWindow.Type.TYPE_DECORATION_STYLE) {
                            decorationStyleId = keyValue.getId();
                            decorationStyleText.setText(keyValue.getName());
                        } else if (selectedTagType == TagPopupWindow.Type.TYPE_HOUSE_TYPE) {
                            houseTypeId = keyValue.getId();
                            houseTypeText.setText(keyValue.getName());
                        } else if (selectedTagType == TagPopupWindow.Type.TYPE_DECORATION_TYPE) {
                            decorationTypeId = keyValue.getId();
                            decorationTypeText.setText(keyValue.getName());
                        }

                    }
                }
            });
        }
    }


    @Override
    public void initPresenter() {

        // A stub callback that always reports not loading and ignores loading updates.
        LoadingCallback cb = new LoadingCallback(null) {

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public void setLoading(boolean hasError) {
            }
        };
        presenter = new EditDiaryArchivePresenterImpl(pageName, cb, this);

        // Requests the saved archive right after the presenter is created; results arrive in
        // showArchive or the archive error and empty callbacks.
        presenter.loadArchive(true);//加载档案信息
    }

    @Override
    public void showArchive(boolean isRefresh, DiaryArchive diaryArchive) {

        if (diaryArchive != null) {
            // The tag fields and the city are filled only when both the name and its id are
            // present, keeping the label and the id that is sent in step.
            if (!StringUtils3.isEmpty(diaryArchive.getRoom_style()) && !StringUtils3.isEmpty(diaryArchive.getRoom_style_id())) {
                decorationStyleText.setText(diaryArchive.getRoom_style());
                decorationStyleId = diaryArchive.getRoom_style_id();
            }

            if (!StringUtils3.isEmpty(diaryArchive.getRoom_type()) && !StringUtils3.isEmpty(diaryArchive.getRoom_type_id())) {
                houseTypeText.setText(diaryArchive.getRoom_type());
                houseTypeId = diaryArchive.getRoom_type_id();
            }

            if (!StringUtils3.isEmpty(diaryArchive.getRoom_area())) {
                areaEdit.setText(diaryArchive.getRoom_area());
            }

            if (!StringUtils3.isEmpty(diaryArchive.getZx_budget())) {
                budgetEdit.setText(diaryArchive.getZx_budget());
            }

            if (!StringUtils3.isEmpty(diaryArchive.getDecorate_type()) && !StringUtils3.isEmpty(diaryArchive.getDecorate_type_id())) {
                decorationTypeText.setText(diaryArchive.getDecorate_type());
                decorationTypeId = diaryArchive.getDecorate_type_id();
            }

            if (!StringUtils3.isEmpty(diaryArchive.getArea_name()) && !StringUtils3.isEmpty(diaryArchive.getArea_id())) {
                cityText.setText(AppUtils.normalizeCity(diaryArchive.getArea_name()));
                cityId = diaryArchive.getArea_id();
            }

            if(!StringUtils3.isEmpty(diaryArchive.getHousing_name())){
                communityEdit.setText(diaryArchive.getHousing_name());
            }
        } else {
            // A null archive leaves the form empty and prompts the user to complete it.
            showToast("请先完善日记档案");
        }

    }

    @Override
    public void onArchiveError(boolean isRefresh, String errorMessage) {
    }

    @Override
    public void onArchiveEmpty(boolean isRefresh) {
    }


    @Override
    public void onDiarySaved() {


        // Sets the cached user's is_diary to "0" and stores it back on the application before
        // returning RESULT_OK.
        User user = ZxsqApplication.getInstance().getUser();
        if(user != null){
            user.setIs_diary("0");
            ZxsqApplication.getInstance().setUser(user);
        }


        setResult(Activity.RESULT_OK);
        finish();

    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }


    @Override
    public void onDecorationStyleLoaded(boolean isRefresh, List<PostTag> tagList) {
        // The list is cached first, so later taps on the row open the popup without another load.
        decorationStyleTags = tagList;
        showTagPopup(TagPopupWindow.Type.TYPE_DECORATION_STYLE,decorationStyleTags);
    }

    @Override
    public void onDecorationStyleError(boolean isRefresh, String errorMessage) {
        showToast(errorMessage);
        // Reset to null so that the next tap on the row retries the load.
        decorationStyleTags =null;
    }

    @Override
    public void onDecorationStyleEmpty(boolean isRefresh) {
        showToast("数据为空");
        decorationStyleTags = null;
    }



    @Override
    public void onDecorationTypeLoaded(boolean isRefresh, List<PostTag> tagList) {
        decorationTypeTags = tagList;
        showTagPopup(TagPopupWindow.Type.TYPE_DECORATION_TYPE,decorationTypeTags);
    }

    @Override
    public void onDecorationTypeError(boolean isRefresh, String errorMessage) {
        showToast(errorMessage);
        decorationTypeTags = null;
    }

    @Override
    public void onDecorationTypeEmpty(boolean isRefresh) {
        showToast("数据为空");
        decorationTypeTags = null;
    }



    @Override
    public void onHouseTypeLoaded(boolean isRefresh, List<PostTag> tagList) {
        houseTypeTags = tagList;
        showTagPopup(TagPopupWindow.Type.TYPE_HOUSE_TYPE,houseTypeTags);
    }

    @Override
    public void onHouseTypeError(boolean isRefresh, String errorMessage) {
        showToast(errorMessage);
        houseTypeTags = null;
    }

    @Override
    public void onHouseTypeEmpty(boolean isRefresh) {
        showToast("数据为空");
        houseTypeTags = null;
    }


    public class RequiredFieldWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change in any watched field, so the button state and the cached
            // values track the current text.
            updateSubmitState();

        }

    }



}
