/*
 * Loads the user's guide profile from the user API, shows it as a twelve-row list in a
 * RecyclerView, lets the user edit rows through dialogs, pickers and child screens, and sends the
 * whole form back on save. loadGuideInfo adds rows in a fixed order that the index fields mirror.
 * Every editor writes its result back into the adapter at one of those positions, so the adapter
 * holds the edited values until saveAccountInfo collects them. Child screens report back through
 * onActivityResult by request code, and a local broadcast can close the screen or reload the
 * profile. After a successful save the values are copied into the application's User and returned
 * to the caller as the activity result.
 */
package com.cylerio.zxsq.ui.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.api.bean.user.AccountBean;
import com.cylerio.api.bean.user.GuideUtil;
import com.cylerio.api.bean.user.User;
import com.cylerio.api.bean.user.guide.GuideUserInfoBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.image.ImageSelectActivity;
import com.cylerio.zxsq.ui.activity.search.SearchAddressActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.AccountEditorAdapter;
import unnamed.PageNavigator;
import unnamed.AreaLookup;
import unnamed.ToastUtils;
import unnamed.DisplayUtils;
import unnamed.AppUtils;
import unnamed.EventReporter;
import unnamed.MultiCheckDialog;
import unnamed.DistrictWheel;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.StringUtils3;
import unnamed.CosSdkHelper;
import unnamed.ActivityStack;
import unnamed.CityCache;
import unnamed.BaseClickListener;
import unnamed.ArrayWheelDialog;
import unnamed.GenderDialog;

/**
 * Acts as the confirm listener of the style multi-check dialog opened from row 6, so picked styles
 * arrive in onConfirm.
 */
public class AccountDataEditorActivity extends CopyOfBaseActivity implements MultiCheckDialog.OnConfirmListener {
    /**
     * Adapter positions of the rows; they must match the order in which loadGuideInfo adds rows,
     * because the editors and saveUserFromAdapter read and write by these numbers.
     */
    private final int avatarIndex;
    private final int nicknameIndex;
    private final int genderIndex;
    private AccountEditorAdapter accountAdapter;
    /**
     * Last profile loaded from the server; the style dialog reads its option list from here and
     * onConfirm writes the new choice back.
     */
    private GuideUserInfoBean guideUserInfo;
    private String gender;
    private User user;
    private DataLoadingLayout loadingLayout;
    private GenderDialog genderDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy; it closes the screen or reloads the
     * profile.
     */
    private BroadcastReceiver quitReceiver;
    private DistrictWheel districtWheel;
    private String cityName;
    private String provinceName;
    /**
     * Area id chosen in the city wheel; it is copied to selectedAreaCode once the choice passes
     * validation.
     */
    private String selectedAreaId;
    private String selectedAreaCode;
    private String genderId;
    private final int mobileIndex;
    private final int cityIndex;
    private final int areaIndex;
    private final int styleIndex;
    private final int houseTypeIndex;
    private final int decorationIndex;
    /**
     * Positions 8 and 9 have no field here; their rows are only logged when tapped.
     */
    private final int nodeIndex;
    private RecyclerView recyclerView;
    private String imagePath;
    /**
     * Request code for the address search screen; it must differ from 1 (nickname) and 666 (image
     * picker), which onActivityResult also checks.
     */
    private final int searchAddressRequestCode;
    /**
     * Whether the current city has a usable site; it decides whether row 5 is shown and whether
     * tapping it opens the address search.
     */
    private boolean hasSiteInfo;

    public AccountDataEditorActivity() {
        avatarIndex = 0;
        nicknameIndex = 1;
        genderIndex = 2;
        mobileIndex = 3;
        cityIndex = 4;
        areaIndex = 5;
        styleIndex = 6;
        houseTypeIndex = 7;
        decorationIndex = 10;
        nodeIndex = 11;
        searchAddressRequestCode = 12;
    }

    /**
     * Setup order matters: the loading layout must exist before loadGuideInfo calls showLoading,
     * and the adapter must exist before the click listener is attached to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initUserAndLoading();
        initRecyclerView();
        setItemClickListener();
        registerQuitReceiver();
        loadGuideInfo();
    }

    /**
     * The adapter starts with an empty list, so getItemCount stays 0 until a load succeeds;
     * several methods use that as their "no data yet" guard.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rc_account_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        accountAdapter = new AccountEditorAdapter(this, new ArrayList<AccountBean>());
        recyclerView.setAdapter(accountAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the mobile row each time the screen returns to the foreground, so a number
        // changed on another screen shows here. The cached mobile wins, and the user's own mobile
        // is the fallback.
        if (!StringUtils3.isEmpty(CityCache.getMobile())) {
            if (accountAdapter != null && accountAdapter.getItemCount() > 0) {
                // The row shows the masked number but keeps the full number as its id.
                accountAdapter.setAccount(3, accountAdapter.getAccount(3).setContent(AppUtils.maskPhone(CityCache.getMobile()))
                        .setId(CityCache.getMobile()));
            }

        } else {
            if (accountAdapter != null && accountAdapter.getItemCount() > 0) {
                accountAdapter.setAccount(3, accountAdapter.getAccount(3).setContent(AppUtils.maskPhone(user.getMobile())).setId(user.getMobile
                        ()));
            }
        }
        hideKeyboard();
    }

    /**
     * Listens for two local actions: one finishes this screen and the other reloads the profile
     * from the server.
     */
    private void registerQuitReceiver() {
        quitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("action_notify_quit")) {
                    AccountDataEditorActivity.this.finish();
                } else if (intent.getAction().equals("action_notify_refres")) {
                    loadGuideInfo();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_notify_quit");
        intentFilter.addAction("action_notify_refres");
        // A local broadcast manager only delivers intents sent through it inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(quitReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(quitReceiver);
        AppUtils.fixInputMethodLeak(this);
        super.onDestroy();
    }

    /**
     * Keeps a user that is already set; otherwise it takes the logged-in user from the
     * application.
     */
    private void initUserAndLoading() {
        if (user == null) {
            user = ZxsqApplication.getInstance().getUser();
        }
        loadingLayout = (DataLoadingLayout) findViewById(R.id.layout_loading);
    }

    private void logClick(String s) {
        EventReporter.getInstance().reportEvent(pageName, s);
    }

    /**
     * Routes taps on the list by adapter position. The positions match the index fields, and every
     * branch logs an event before acting.
     */
    public void setItemClickListener() {
        accountAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        logClick("capture");
                        openImageSelect();
                        break;
                    case 1:
                        logClick("changeNickName");
                        Intent intent = new Intent();
                        // Passes the current nickname to the editor; the result comes back in
                        // onActivityResult with request code 1.
                        intent.putExtra("nickname", accountAdapter.getAccount(nicknameIndex).getContent());
                        intent.setClass(AccountDataEditorActivity.this, ModifyUserNickName.class);
                        AccountDataEditorActivity.this.startActivityForResult(intent, 1);
                        break;
                    case 2:
                        logClick("selectGendar");
                        showGenderDialog();
                        break;
                    case 3:
                        logClick("bindMobile");
                        // Which bind screen opens depends on whether the login came from another
                        // account type.
                        if (!ZxsqApplication.getInstance().isOtherLogin()) {
                            PageNavigator.startActivity(AccountDataEditorActivity.this, BindMobilePhoneActivity.class);
                        } else {
                            PageNavigator.startActivity(AccountDataEditorActivity.this, BoundMobilePhoneActivity.class);
                        }
                        break;
                    case 4:
                        logClick("selectCity");
                        showCityDialog();
                        break;
                    case 5:
                        // Tapping the area row does nothing unless the city has a site, which
                        // matches the row being hidden in that case.
                        if (hasSiteInfo) {
                            logClick("changeArea");
                            Bundle bundle = new Bundle();
                            bundle.putString("city", cityName);
                            bundle.putString("search_source", pageName);
                            // Launches the search for the current city; the picked house comes
                            // back under searchAddressRequestCode.
                            PageNavigator.startActivity(AccountDataEditorActivity.this, SearchAddressActivity.class, bundle, searchAddressRequestCode);
                        }
                        break;
                    case 6:
                        logClick("changeStyle");
                        // Options come from the loaded profile's style list. The picked values
                        // return through onConfirm because this activity is set as the dialog's
                        // confirm listener.
                        String[] styles = new String[guideUserInfo.getStyle().size()];
                        guideUserInfo.getStyle().toArray(styles);
                        MultiCheckDialog styleDialog = new MultiCheckDialog(AccountDataEditorActivity.this, null, styles);
                        styleDialog.show();
                        styleDialog.setOnConfirmListener(AccountDataEditorActivity.this);
                        break;
                    case 7:
                        logClick("changeHouseType");
                        showHouseTypeDialog();
                        break;
                    // Rows 8 and 9 only record the tap; they have no editor here.
                    case 8:
                        logClick("changeAreaNumber");
                        break;
                    case 9:
                        logClick("changeBudget");
                        break;
                    case 10:
                        logClick("changeDecorateWay");
                        showDecorationDialog();
                        break;
                    case 11:
                        logClick("changeNode");
                        showNodeDialog();
                        break;
                }
            }
        });
    }

    private void initActionBar() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.cab_title_bar);
        actionBar.setActionBarTitle(R.string.title_user_data_editor);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
        // The right-hand button submits the whole form through saveAccountInfo.
        actionBar.setRightTxtBtnWithListener("保存", new BaseClickListener(pageName, "save") {
            @Override
            public void handleClick(View v) {
                saveAccountInfo();
            }
        });
    }

    /**
     * Returns the nickname and, if set, the avatar URL to the caller. It does nothing while the
     * list is empty, so the screen then stays open.
     */
    private void finishWithResult() {
        if (accountAdapter != null && accountAdapter.getItemCount() > 0) {
            Intent intent = new Intent();
            // An empty nickname is sent as "" rather than null.
            intent.putExtra("nickname", StringUtils3.defaultIfEmpty(accountAdapter.getAccount(nicknameIndex).getContent(), ""));
            if (accountAdapter != null && accountAdapter.getAccount(0) != null &&
                    !StringUtils3.isEmpty(accountAdapter.getAccount(0).getHeadImgId())) {
                intent.putExtra("imgUrl", accountAdapter.getAccount(0).getHeadImgId());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 matches the request code used in openImageSelect; the picked (cropped) image path is
        // read and uploaded at once.
        if (requestCode == 666) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    imagePath = data.getStringExtra("image-path");
                    uploadPickedImage();

                }
            }
        } else if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                // The nickname screen must reply with result code 2, not RESULT_OK, for the new
                // name to be applied.
                accountAdapter.setAccount(1, accountAdapter.getAccount(1).setContent(data.getStringExtra("nickname")));
            }
        } else if (searchAddressRequestCode == requestCode && data != null && resultCode == RESULT_OK) {
            // The search screen returns a serialized house; only its name is shown in the area
            // row.
            NearbySearchHouse nearbySearchHouse = (NearbySearchHouse) data.getSerializableExtra("nearby_house");
            String houseName = nearbySearchHouse.getHouseName();
            accountAdapter.setAccount(areaIndex, accountAdapter.getAccount(areaIndex).setContent(houseName));
        }
    }

    /**
     * Builds one row from its title, display type and shown text. The id, hide flag and right-hand
     * unit are set by chained calls at each use.
     */
    private AccountBean buildAccountBean(String s, String s1, String s2) {
        AccountBean bean = new AccountBean();
        bean.setTitle(s);
        bean.setType(s1);
        bean.setContent(s2);
        return bean;
    }

    // a site id of "99999" stands for a city without a site
    private boolean hasSiteId() {
        // Checks the application's current site, not the city in the loaded profile.
        return !StringUtils3.isEmpty(ZxsqApplication.getInstance().getSiteInfo().getSite_id()) && !ZxsqApplication.getInstance().getSiteInfo()
                .getSite_id().equals("99999");
    }

    /**
     * Same check as hasSiteId, but for the site found by looking up the given city name.
     */
    private boolean isCitySiteValid(String cityName) {
        SiteInfo siteInfo = AreaLookup.findSiteInfo(cityName);
        return !StringUtils3.isEmpty(siteInfo.getSite_id()) && !siteInfo.getSite_id().equals("99999");
    }

    /**
     * Hides the area row only when there is no site and no house name; with a site the row is
     * always shown, and a saved house name keeps it shown even without one.
     */
    private boolean shouldHideHouse(String houseName) {
        if (hasSiteInfo) return false;
        return StringUtils3.isEmpty(houseName);
    }

    /**
     * Fetches the profile with an empty parameter map and, on success, rebuilds all twelve rows in
     * index order. On failure or error it shows a message in the loading layout with a reload
     * action that calls this method again.
     */
    private void loadGuideInfo() {
        loadingLayout.showLoading();
        ApiManager.getInstance().getUserApi().getGuideUserInfo(new HashMap<String, String>())
                .enqueue(new ResponseCallback<BaseResponse<GuideUserInfoBean>>() {
                       @Override
                       public void onSuccess(BaseResponse<GuideUserInfoBean> response) {
                           loadingLayout.hide();
                           GuideUserInfoBean guideUserInfoBean = response.getData();
                           // Without data the loading view is hidden and the adapter keeps its old
                           // rows.
                           if (guideUserInfoBean == null) {
                               return;
                           }
                           guideUserInfo = guideUserInfoBean;
                           List<AccountBean> accountBeenList = new ArrayList<>();
                           // Row 0 holds only the avatar id and has no title.
                           accountBeenList.add(new AccountBean().setHeadImgId(guideUserInfoBean.getImg()).setType("head"));
                           accountBeenList.add(buildAccountBean("我的昵称", "normal", guideUserInfoBean.getNick_name()));
                           // Gender "1" shows as "男" and any other non-empty value as "女"; the raw
                           // value is kept as the row id for saving.
                           accountBeenList.add(buildAccountBean("我的性别", "leftimgAndContent", StringUtils3.isEmpty(guideUserInfoBean.getGender()) ? "" : guideUserInfoBean.getGender().equals("1") ? "男" : "女").setId(guideUserInfoBean.getGender()));
                           // With no area id, cityName keeps whatever value it had before, for
                           // example from an earlier load.
                           if (guideUserInfoBean.getArea_id() != null && !StringUtils3.isEmpty(guideUserInfoBean.getArea_id())) {
                               String[] areaCodes = AreaLookup.getRegionNames(guideUserInfoBean.getArea_id());
                               if (areaCodes != null && areaCodes.length > 1) {
                                   // The second region name is taken as the city; a result with
                                   // fewer than two names leaves the city blank.
                                   cityName = areaCodes[1];
                               } else {
                                   cityName = "";
                               }
                           }

                           // Shows the profile's mobile if present and the cached mobile
                           // otherwise, but the row id is always the cached mobile.
                           accountBeenList.add(buildAccountBean("绑定手机", "normal", AppUtils.maskPhone(StringUtils3.isEmpty(guideUserInfoBean
                                   .getMobile()) ? CityCache.getMobile() : guideUserInfoBean.getMobile())).setId(CityCache.getMobile()));
                           accountBeenList.add(buildAccountBean("所在城市", "leftimgAndContent", cityName).setId
                                   (guideUserInfoBean.getArea_id()));
                           // Must be set before row 5 is built, because shouldHideHouse reads it.
                           hasSiteInfo = hasSiteId();
                           accountBeenList.add(buildAccountBean("小        区", "normal", guideUserInfoBean.getHouse_name()).setHide
                                   (shouldHideHouse(guideUserInfoBean.getHouse_name())));
                           // The id is the style list's text form without brackets; for example, a
                           // list of a and b gives "a, b".
                           accountBeenList.add(buildAccountBean("风        格", "normal", GuideUtil.getStyle(guideUserInfoBean.getStyle())).setId
                                   (guideUserInfoBean.getStyle().toString().replaceAll("\\[", "").replaceAll("\\]", "")));
                           String houseTypeName;
                           String houseTypeId;
                           // Prefers the newer house type field; only when it is empty are the
                           // name and id derived from the older field.
                           if (StringUtils3.isEmpty(guideUserInfoBean.getHouse_type_new())) {
                               houseTypeName = GuideUtil.getHouse(guideUserInfoBean.getHouse_type());
                               houseTypeId = GuideUtil.getID(guideUserInfoBean.getHouse_type());
                           } else {
                               houseTypeName = GuideUtil.getHouseV2(guideUserInfoBean.getHouse_type_new());
                               houseTypeId = guideUserInfoBean.getHouse_type_new();
                           }
                           accountBeenList.add(buildAccountBean("户        型", "normal", houseTypeName).setId(houseTypeId));
                           accountBeenList.add(buildAccountBean("面        积", "rightText", guideUserInfoBean.getHouse_area()).setRightContent("㎡"));
                           // The budget string is parsed, with empty treated as "0", divided by
                           // one million and shown with two decimals; for example, "2500000" gives
                           // 2.5, shown as "2.50".
                           float budget = (Float.valueOf(StringUtils3.defaultIfEmpty(guideUserInfoBean.getBudget(), "0")) / 1E06F);
                           String budgetPrice = new DecimalFormat("0.00").format(budget);
                           accountBeenList.add(buildAccountBean("预        算", "rightText", budgetPrice).setRightContent("万"));
                           accountBeenList.add(buildAccountBean("装修方式", "normal", GuideUtil.getRenovation(guideUserInfoBean
                                   .getDecoration_way())).setId(guideUserInfoBean.getDecoration_way()));
                           accountBeenList.add(buildAccountBean("装修阶段", "normal", GuideUtil.getNode(guideUserInfoBean.getOrder_node()))
                                   .setId(guideUserInfoBean.getOrder_node()));
                           // Replaces the whole row list, which makes getItemCount non-zero and
                           // enables saving and the onResume refresh.
                           accountAdapter.setAccounts(accountBeenList);
                       }

                       @Override
                       public void onFailure(int code, BaseResponse<GuideUserInfoBean> response) {
                           // Keeps any earlier profile, otherwise makes an empty one, so
                           // guideUserInfo is non-null after a failed load.
                           guideUserInfo = (guideUserInfo == null) ? new GuideUserInfoBean() : guideUserInfo;
                           loadingLayout.showFailureMessage(response.getMsg());
                           // The reload button repeats the whole load, including showLoading.
                           loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   loadGuideInfo();
                               }
                           });
                       }

                       @Override
                       public void onError(Throwable throwable) {
                           guideUserInfo = (guideUserInfo == null) ? new GuideUserInfoBean() : guideUserInfo;
                           ToastUtils.showErrorToast(throwable);
                           loadingLayout.showFailureMessage(throwable.getMessage());
                           loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   loadGuideInfo();
                               }
                           });
                       }
                   }

                );
    }

    /**
     * Shows the upload progress dialog, which the upload callbacks in uploadAvatar dismiss.
     */
    private void uploadPickedImage() {
        showLoadingDialog("图片上传中");
        if (!StringUtils3.isEmpty(imagePath)) {
            uploadAvatar(imagePath);
        }
    }

    /**
     * Copies edited rows into the application's User, overwriting a field only when the row value
     * is non-empty; mobile, style and house rows are not copied.
     */
    private void saveUserFromAdapter() {
        if (accountAdapter != null && accountAdapter.getItemCount() > 0) {
            if (accountAdapter.getAccount(genderIndex) != null && !StringUtils3.isEmpty(accountAdapter.getAccount(genderIndex).getId
                    ())) {
                user.setGender(accountAdapter.getAccount(genderIndex).getId());
            }
            if (accountAdapter.getAccount(0) != null && !StringUtils3.isEmpty(accountAdapter.getAccount(0).getHeadImgId())) {
                user.setAvatar(accountAdapter.getAccount(0).getHeadImgId());
                user.setImg(accountAdapter.getAccount(0).getHeadImgId());
            }
            if (accountAdapter.getAccount(nicknameIndex) != null &&
                    !StringUtils3.isEmpty(accountAdapter.getAccount(nicknameIndex).getContent())) {
                user.setNick_name(accountAdapter.getAccount(nicknameIndex).getContent());
            }
            // Row 4 is the city row, whose id holds the selected area code.
            if (accountAdapter.getAccount(4) != null && !StringUtils3.isEmpty(accountAdapter.getAccount(4).getId())) {
                user.setArea_id(accountAdapter.getAccount(4).getId());
            }
            ZxsqApplication.getInstance().setUser(user);
        }
    }

    /**
     * Sends the adapter's collected form data. An empty list is not sent at all, so saving before
     * the profile loads does nothing.
     */
    private void saveAccountInfo() {
        if (accountAdapter == null || accountAdapter.getItemCount() <= 0) return;
        showLoadingDialog("");
        ApiManager.getInstance().getUserApi().updateGuideUserInfo(accountAdapter
                .collectFormData())
                .enqueue(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissLoadingDialog();
                        ToastUtils.showCenterText("资料修改成功");
                        // The user is updated before finishing, so the caller and the application
                        // both see the new values.
                        saveUserFromAdapter();
                        finishWithResult();
                    }

                    @Override
                    public void onFailure(int code, BaseResponse response) {
                        dismissLoadingDialog();
                        ToastUtils.showCenterText(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoadingDialog();
                        ToastUtils.showCenterText(throwable.getMessage());
                    }
                });
    }

    /**
     * Uploads the image file and, on success, stores the access URL built from the upload result
     * as row 0's image id; that id is what saving and finishWithResult send.
     */
    public void uploadAvatar(String path) {
        CosSdkHelper.Uploader.uploadImage(path, new CosSdkHelper.UploadListener() {

            @Override
            public void onSuccess(@NotNull String result) {
                dismissLoadingDialog();
                // The upload result is turned into an access URL before it is stored.
                accountAdapter.setAccount(avatarIndex, accountAdapter.getAccount(avatarIndex).setHeadImgId(CosSdkHelper.Uploader
                        .toImageAccessUrl(result)));
            }

            @Override
            public void onProgress(long progress, long max) {
            }

            @Override
            public void onFailure(@NotNull String result) {
                dismissLoadingDialog();
                showToastIfNotEmpty(result);
            }
        });
    }

    /**
     * Creates a target image file and opens the picker with cropping on; it returns early if no
     * file could be created.
     */
    private void openImageSelect() {
        String imagePath = AppUtils.createImageFile(this);
        if (imagePath == null) {
            return;
        }

        // Does not open a second picker when one is already on the activity stack.
        if (ActivityStack.getInstance().hasActivityOfClass(ImageSelectActivity.class)) {
            return;
        }
        Intent selectImggeIntent = new Intent(this, ImageSelectActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("crop", true);
        b.putString("image-path", imagePath);
        selectImggeIntent.putExtras(b);
        startActivityForResult(selectImggeIntent, 666);
    }

    /**
     * Shows a bottom dialog as wide as the screen and half as tall as it is wide; confirming
     * writes the chosen gender to row 2.
     */
    private void showGenderDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_set_gendar, null, false);
        genderDialog = new GenderDialog(this, view);
        genderDialog.init();
        final Dialog dialog = new Dialog(this, R.style.DialogBottomPop);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = params.width / 2;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        dialog.show();
        dialog.setContentView(view);
        view.findViewById(R.id.btn_ensure).setOnClickListener(new BaseClickListener(pageName, "selectGendar") {
            @Override
            public void handleClick(View v) {
                gender = genderDialog.getSelectedGender();
                // "男" maps to id "1" and any other choice to "2", the same coding loadGuideInfo
                // reads.
                if (gender.equals("男")) {
                    genderId = "1";
                } else {
                    genderId = "2";
                }
                accountAdapter.setAccount(genderIndex, accountAdapter.getAccount(genderIndex).setContent(gender).setId(genderId));
                dialog.cancel();
            }
        });
    }

    /**
     * Shows a province and city wheel in a bottom dialog. On confirm it validates the choice,
     * updates the city row and recomputes whether the area row applies.
     */
    private void showCityDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.district_wheel, null, false);
        districtWheel = new DistrictWheel(this, view);
        districtWheel.setAreaType("type_pro_city");
        districtWheel.setupWheels();
        final Dialog dialog = new Dialog(this, R.style.DialogBottomPop);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        dialog.show();
        dialog.setContentView(view);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new BaseClickListener(pageName, "selectCityCancel") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_ensure).setOnClickListener(new BaseClickListener(pageName, "selectCityEnsure") {
            @Override
            public void handleClick(View v) {
                provinceName = districtWheel.getFirstName();
                cityName = districtWheel.getSecondName();
                selectedAreaId = districtWheel.getSecondId();
                // Rejects the choice and keeps the dialog open if the area id, province or city is
                // missing.
                if (StringUtils3.isEmpty(selectedAreaId) || StringUtils3.isEmpty(provinceName)
                        || StringUtils3.isEmpty(cityName)) {
                    showToastIfNotEmpty("该城市无效，请重新选择");
                } else {
                    // Drops the province suffix character and normalizes the city name before it
                    // is shown and used for the site lookup.
                    provinceName = provinceName.replace("省", "");
                    cityName = AppUtils.normalizeCity(cityName);
                    selectedAreaCode = selectedAreaId;
                    dialog.dismiss();
                    // Site availability now follows the newly chosen city rather than the
                    // application's site.
                    hasSiteInfo = isCitySiteValid(cityName);
                    accountAdapter.setAccount(cityIndex, accountAdapter.getAccount(cityIndex).setContent(cityName).setId(selectedAreaCode));
                    // The area row is hidden when the new city has no site and is cleared either
                    // way, since a house picked for the old city no longer applies.
                    accountAdapter.setAccount(areaIndex, accountAdapter.getAccount(areaIndex).setHide(!hasSiteInfo));
                    accountAdapter.setAccount(areaIndex, accountAdapter.getAccount(areaIndex).setContent(""));
                }
            }
        });
    }

    /**
     * House type picker; the id saved is the one-based position in the house type array.
     */
    private void showHouseTypeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_set_gendar, null, false);
        final ArrayWheelDialog wheelDialog = new ArrayWheelDialog(this, view, R.array.guide_house_title);
        wheelDialog.init();
        final Dialog dialog = new Dialog(this, R.style.DialogBottomPop);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = params.width / 2;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        dialog.show();
        dialog.setContentView(view);
        view.findViewById(R.id.btn_ensure).setOnClickListener(new BaseClickListener(pageName, "selecthouse") {
            @Override
            public void handleClick(View v) {
                String type = wheelDialog.getSelectedText();
                // For example, choosing the first entry stores id "1".
                String value = String.valueOf(wheelDialog.getSelectedIndex() + 1);
                accountAdapter.setAccount(houseTypeIndex, accountAdapter.getAccount(houseTypeIndex).setContent(type).setId(value));
                dialog.cancel();
            }
        });
    }

    /**
     * Decoration picker; as with house type, the saved id is the one-based array position.
     */
    private void showDecorationDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_set_gendar, null, false);
        final ArrayWheelDialog wheelDialog = new ArrayWheelDialog(this, view, R.array.guide_decoration_title);
        wheelDialog.init();
        final Dialog dialog = new Dialog(this, R.style.DialogBottomPop);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = params.width / 2;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        dialog.show();
        dialog.setContentView(view);
        view.findViewById(R.id.btn_ensure).setOnClickListener(new BaseClickListener(pageName, "selectDecoration") {
            @Override
            public void handleClick(View v) {
                String decoration = wheelDialog.getSelectedText();
                String value = String.valueOf(wheelDialog.getSelectedIndex() + 1);
                accountAdapter.setAccount(decorationIndex, accountAdapter.getAccount(decorationIndex).setContent(decoration).setId(value));
                dialog.cancel();
            }
        });
    }


    /**
     * Stage picker; unlike the house type and decoration pickers, the saved id is zero-based.
     */
    private void showNodeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_set_gendar, null, false);
        final ArrayWheelDialog wheelDialog = new ArrayWheelDialog(this, view, R.array.guide_phase_title);
        wheelDialog.init();
        final Dialog dialog = new Dialog(this, R.style.DialogBottomPop);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = params.width / 2;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        dialog.show();
        dialog.setContentView(view);
        view.findViewById(R.id.btn_ensure).setOnClickListener(new BaseClickListener(pageName, "selectNode") {
            @Override
            public void handleClick(View v) {
                String node = wheelDialog.getSelectedText();
                // For example, choosing the first entry stores id "0".
                String value = String.valueOf(wheelDialog.getSelectedIndex());
                accountAdapter.setAccount(nodeIndex, accountAdapter.getAccount(nodeIndex).setContent(node).setId(value));
                dialog.cancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_data_editor;
    }

    /**
     * Receives the style dialog's comma-joined choices, keeps them as the profile's style list for
     * the next time the dialog opens, and updates row 6.
     */
    @Override
    public void onConfirm(String content) {
        // For example, "a,b" becomes the list [a, b]; a string with no comma gives a one-item
        // list.
        String[] styles = content.split(",");
        if (styles.length <= 0) {
            styles = new String[]{content};
        }
        guideUserInfo.setStyle(Arrays.asList(styles));
        // The row shows names derived from the content, while the raw comma-joined content becomes
        // the id that is sent on save.
        accountAdapter.setAccount(styleIndex, accountAdapter.getAccount
                (styleIndex).setContent(GuideUtil.getStyle(content)).setId(content));
    }

}
