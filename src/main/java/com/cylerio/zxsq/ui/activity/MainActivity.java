/*
 * Runs the app's main screen: a bottom radio bar whose checked id is passed to showFragment, which
 * asks pagerAdapter for the fragment keyed by that same radio id, creating it through getItem the
 * first time. Each tab change reports an event and a page view timed from lastSwitchTime, and
 * onStop and onRestart record the page the user left and came back to. Intents are read in
 * parseIntent, onNewIntent and handleDeepLink, so a push, a go_home index or a deep link can pick
 * a tab or open another screen. Local broadcasts and EventBus events refresh the home or second
 * tab, change the publish button or log out. initViews relies on flags that parseIntent has
 * already set.
 */
package com.cylerio.zxsq.ui.activity;

import unnamed.ImageLoadOptions;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.common.NewAdvertiseBean;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.receiver.NetworkStateReceiver;
import com.cylerio.zxsq.ui.activity.base.BaseAppCompatActivity;
import com.cylerio.zxsq.ui.activity.hzone.HouseShowEditActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.fragment.account.AccountFragment;
import com.cylerio.zxsq.ui.fragment.company.CompanyListFragment;
import com.cylerio.zxsq.ui.fragment.decorate.mito.DecorateBeautifulFragment;
import com.cylerio.zxsq.ui.fragment.home.HomeMainFragment;
import com.cylerio.zxsq.ui.fragment.home.HomeMainOldFragment;
import com.cylerio.zxsq.ui.fragment.hzone.OwnerCircleHomePagerFragment;
import com.cylerio.zxsq.ui.fragment.nearby.NearbyForemanListFragment;
import com.cylerio.zxsq.ui.fragment.order.SecondManagerFragment;
import com.cylerio.zxsq.utils.fragmentnavigator.CusFragmentPagerAdapter;
import com.cylerio.zxsq.widget.AnimButtons;
import com.cylerio.zxsq.widget.MainBottomBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.ActivityStack;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.CommonUtils;
import unnamed.BroadcastHelper;
import unnamed.AppPrefs;
import unnamed.CustomToast;
import unnamed.StartReporter;
import unnamed.EventReporter;
import unnamed.LeaveReporter;
import unnamed.ImageOptions;
import unnamed.MonitorReporter;
import unnamed.DeviceInfoHelper;
import unnamed.PvReporter;
import unnamed.PendingRequest;
import unnamed.PushManager;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.CityCache;
import unnamed.UnreadMsgContract;
import unnamed.PageNavigator2;
import unnamed.WechatLogin;

/**
 * 主页面
 */
public class MainActivity extends BaseAppCompatActivity implements UnreadMsgContract.View {

    private FrameLayout mainContainer;
    private MainBottomBar bottomBar;
    /**
     * Set from the need_prompt_city extra, defaulting to true only when the intent has extras. It
     * is cleared when a site change rebuilds the home tab.
     */
    public boolean needPromptCity;

    public static boolean sFlag = false;
    private boolean openAccountFragmentForOrder = false;
    private boolean hasIntentExtras = false;//标记是否存在参数

    /**
     * Holds a radio button id such as R.id.rb_home, not a 0-based position.
     */
    private int currentItem = 0;// 当前fragment

    private boolean pendingFlag = false;
    private AnimButtons animButtons;
    /**
     * Last checked radio id. It stays 0 until the first check, and 0 falls into the default cases,
     * so it is tracked as the home page.
     */
    private int checkedId;
    /**
     * Start of the current page-view interval. trackCurrentPage reports from here to now and then
     * moves it forward.
     */
    private long lastSwitchTime;
    private ImageView lineImage;

    /**
     * Counts back presses inside the 3 second window. resetBackPressRunnable sets it back to 0.
     */
    private int backPressCount = 0;
    private Handler handler = new Handler();
    private MyBroadcastReceiver receiver; // 广播接收器

    private Runnable resetBackPressRunnable = new Runnable() {
        @Override
        public void run() {
            backPressCount = 0;
        }
    };
    /**
     * Sends the start report once, 15 s after onCreate, through scheduleRefresh. onDestroy removes
     * it so it cannot run after the activity is gone.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            StartReporter.getInstance().sendStart(className);
        }
    };

    /**
     * These values are handed to the picture fragment when getItem first creates it.
     * openDecorateBeautiful overwrites them beforehand.
     */
    private int jumpType = 0;
    private String roomStyle = "";
    private String roomSpace = "";
    private String roomPart = "";
    private String roomType = "";
    private TextView diaryTab;
    /**
     * Chooses what a tap on diaryTab opens. HzoneShow events switch it between diary and
     * house-show publishing.
     */
    private MainBottomBar.publish publishType = MainBottomBar.publish.DIARY;
    /**
     * Read from the splash_obj_info extra and passed to openAdvertise. It stays null when the
     * intent has no extras.
     */
    private NewAdvertiseBean splashAdvertise;
    private String extraText = "";

    /**
     * @param activity
     * @param goHomeIndex 0:首页 1:附近装修 2:业主圈 3:美图
     */
    public static void startWithHomeIndex(Activity activity, int goHomeIndex) {
        // The go_home extra is read by parseIntent on a fresh start and by onNewIntent on a reused
        // instance. Values outside 0–3 leave the tab unchanged.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("go_home", goHomeIndex);
        activity.startActivity(intent);
    }

    private int goHomeIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Drops the entry under this key before the base class reads the bundle.
        // onSaveInstanceState below saves nothing, so pagerAdapter is meant to rebuild the tab
        // fragments.
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        // Needed for the @Subscribe handlers below. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Runs after super.onCreate so that views and tabs exist before a deep link is handled.
        handleDeepLink(getIntent());
        skipTracking = true;
        // The page timer used by trackCurrentPage restarts here, after the base onCreate's initViews
        // selected the first tab.
        lastSwitchTime = System.currentTimeMillis();
        registerBroadcastReceiver();// 注册本地广播接收器
        DeviceInfoHelper.checkActiveVerify();
        // splashAdvertise comes from parseIntent, so this receives null when the launch intent had
        // no extras.
        PageNavigator2.openAdvertise(this, splashAdvertise);

        //显示推送设置弹窗
        if (PushManager.shouldShowPushDialog()) {
            // Posted as an event rather than shown directly, so onEventShowPushSettingDialog
            // checks 10 s later whether this activity is still on top.
            mainContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventBusItems.ShowPushSettingDialog());
                }
            }, 10000);
        }
        // Pending monitor reports are resent on a background thread, keeping that work off the
        // main thread.
        new Thread(preloadRunnable).start();
        scheduleRefresh();
    }

    private Runnable preloadRunnable = new Runnable() {
        @Override
        public void run() {
            MonitorReporter.getInstance().resendPending();
        }
    };

    /**
     * 15秒后执行一次设备信息上报。
     */
    private void scheduleRefresh() {
        if (handler != null) {
            // 15 * 1000 ms is 15 s. The handler belongs to this activity, and onDestroy removes
            // the callback.
            handler.postDelayed(refreshRunnable, 15 * 1000);
        }
    }


    /**
     * A link string stored on the application wins over the intent's data URI, and it is cleared
     * after use so it is handled once. In both cases the URI's query must itself be a JSON object:
     * a query of {"type":2} dispatches type 2 with the whole object. A missing type gives 0. A
     * null or non-JSON query throws, and the catch ignores it silently.
     */
    private void handleDeepLink(Intent intent) {
        if (intent != null) {
            try {
                String gioDeeLinkString = ZxsqApplication.getInstance().getGioDeekLinkString();

                if (StringUtils3.isEmpty(gioDeeLinkString)) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String targetUrl = uri.getQuery();
                        JSONObject jsonObject = new JSONObject(targetUrl);
                        CommonUtils.handleDeepLink(this, jsonObject.optInt("type", 0), jsonObject);
                    }
                } else {
                    String query = Uri.parse(gioDeeLinkString).getQuery();
                    JSONObject jsonObject = new JSONObject(query);
                    CommonUtils.handleDeepLink(this, jsonObject.optInt("type", 0), jsonObject);
                    ZxsqApplication.getInstance().setGioDeepLinkString("");
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Only runs its reads when the intent carries extras. Without extras every field keeps its
     * default: needPromptCity false, goHomeIndex 0, splashAdvertise null, and no order shortcut.
     */
    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (getIntent() != null && getIntent().getExtras() != null) {
            openAccountFragmentForOrder = getIntent().getExtras().getBoolean("open_account_fragment_for_order_from_push", false);
            hasIntentExtras = true;
            needPromptCity = getIntent().getBooleanExtra("need_prompt_city", true);
            splashAdvertise = (NewAdvertiseBean) getIntent().getSerializableExtra("splash_obj_info");
            goHomeIndex = intent.getIntExtra("go_home", 0);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The activity is coming back from a stop. This reports the page shown since the last
        // switch and restarts the timer from now.
        trackCurrentPage();
    }

    /**
     * Handles an intent delivered to the running instance. The push order shortcut runs first,
     * then the go_home tab choice. The deep link is handled last, even when the intent has no
     * extras.
     */
    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // 从推送打开订单时，切换到首页并打开订单页
        if (intent != null && intent.getExtras() != null) {
            Logger.logError("intent.getExtras():" + intent.getExtras());
            openAccountFragmentForOrder = intent.getExtras().getBoolean("open_account_fragment_for_order_from_push", false);
            if (openAccountFragmentForOrder) {
                // showFragment is called before the bottom bar is clicked, so the home fragment
                // exists before MyOrderActivity opens on top.
                showFragment(R.id.rb_home);
                bottomBar.setItemPerformClick(MainBottomBar.BottomBarFragmentType.HOME);
                PageNavigator.startActivity(this, MyOrderActivity.class);
            }
            goHomeIndex = intent.getIntExtra("go_home", 0);
            // goHomeIndex defaults to 0, so any new intent with extras but no go_home extra
            // switches back to the home tab.
            selectTabByGoHome();
        }
        handleDeepLink(intent);

    }

    /**
     * Selects the tab by clicking the bottom bar rather than calling showFragment. This way the
     * checked listener also runs tracking and typeface updates.
     */
    private void selectTabByGoHome() {
        switch (goHomeIndex) {
            case 0:
                selectBottomTab(MainBottomBar.BottomBarFragmentType.HOME);
                break;
            case 1:
                selectBottomTab(MainBottomBar.BottomBarFragmentType.NEARBY);
                break;
            case 2:
                selectBottomTab(MainBottomBar.BottomBarFragmentType.FRIENDS);
                break;
            case 3:
                selectBottomTab(MainBottomBar.BottomBarFragmentType.PICTURE);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Looks up the views, then wires the bottom bar, the diary button and the animated publish
     * buttons. It then selects the initial tab from the flags that parseIntent set.
     */
    public void initViews() {
        animButtons = (AnimButtons) findViewById(R.id.ll_anima_layout);
        mainContainer = (FrameLayout) findViewById(R.id.main_container);
        lineImage = (ImageView) findViewById(R.id.iv_line);
        bottomBar = (MainBottomBar) findViewById(R.id.main_bottom_bar);
        diaryTab = (TextView) findViewById(R.id.tv_tab_diary);
        bottomBar.setBottomItemCheckedListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int id) {
                VdsAgent.onCheckedChanged(this, group, id);
                Logger.logError("checkedId:" + id);
                // Called before checkedId is updated, so trackCurrentPage times the page being
                // left. Going from home to account reports the event "account" but a page view for
                // HomeMainFragment.
                trackTabChange(id);
                checkedId = id;
                // Every tab label is reset to normal first, and only the newly checked one is made
                // bold.
                showFragment(id);
                ((TextView) group.findViewById(R.id.rb_home))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ((TextView) group.findViewById(R.id.rb_nearby))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ((TextView) group.findViewById(R.id.rb_friends))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ((TextView) group.findViewById(R.id.rb_picture))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ((TextView) group.findViewById(R.id.rb_account))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ((TextView) group.findViewById(id))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        });
        // Sets the second tab's icon and label before the first selection triggers the listener.
        updateSecondTabButton();

        // Both branches select home. The push flag additionally opens the order list on top.
        if (openAccountFragmentForOrder) {
            bottomBar.setItemPerformClick(MainBottomBar.BottomBarFragmentType.HOME);
            PageNavigator.startActivity(this, MyOrderActivity.class);
        } else {
            bottomBar.setItemPerformClick(MainBottomBar.BottomBarFragmentType.HOME);
        }

        diaryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // publishType follows the latest HzoneShow event and starts out as DIARY.
                if (publishType == MainBottomBar.publish.DIARY) {
                    EventReporter.getInstance().reportEvent(OwnerCircleHomePagerFragment.class.getSimpleName(), "selectPublishDiary");
                    PageNavigator2.openReleaseDiary(OwnerCircleHomePagerFragment.class.getSimpleName(), MainActivity.this);
                } else {
                    EventReporter.getInstance().reportEvent(OwnerCircleHomePagerFragment.class.getSimpleName(), "selectPublishShowHouse");
                    HouseShowEditActivity.Companion.start(MainActivity.this, "");
                }
            }
        });


        animButtons.setOnAnimationPlayEnd(new AnimButtons.OnAnimationPlayEndListener() {
            @Override
            public void onAnimationPlayEnd(int id) {
                // Only ids 1002 and 1001 open a screen. Any other id does nothing.
                if (id == 1002) {
                    EventReporter.getInstance().reportEvent(className, "selectPublishDiary");
                    PageNavigator2.openReleaseDiary(className, MainActivity.this);
                } else if (id == 1001) {
                    EventReporter.getInstance().reportEvent(className, "selectPublishTopic");
                    PageNavigator2.openHouseShowEdit(MainActivity.this);
                }
            }
        });
        // Home is already selected above, so only a non-zero index needs a second selection.
        if (goHomeIndex != 0) {
            selectTabByGoHome();
        }
    }


    /**
     * Sends the event name for the newly checked tab. Unknown ids report as home. Every branch
     * also closes the timing of the previous page through trackCurrentPage.
     */
    protected void trackTabChange(int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                EventReporter.getInstance().reportEvent(className, "home");
                trackCurrentPage();
                break;
            case R.id.rb_nearby:
                EventReporter.getInstance().reportEvent(className, "nearBy");
                trackCurrentPage();
                break;
            case R.id.rb_friends:
                EventReporter.getInstance().reportEvent(className, "hzone");
                trackCurrentPage();
                break;
            case R.id.rb_picture:
                EventReporter.getInstance().reportEvent(className, "picture");
                trackCurrentPage();
                break;
            case R.id.rb_account:
                EventReporter.getInstance().reportEvent(className, "account");
                trackCurrentPage();
                break;
            default:
                EventReporter.getInstance().reportEvent(className, "home");
                trackCurrentPage();
                break;
        }
    }

    /**
     * 手动切换fragment显示.
     */
    protected void showFragment(int resId) {
        // The radio id goes straight to the adapter as the item key, which creates the fragment
        // through getItem on first use.
        pagerAdapter.instantiateItem(mainContainer, resId);
        currentItem = resId;
    }


    /**
     * The site's is_foreman_process flag decides the second tab's look: 1 gives the nearby icon
     * and label. Null site info or any other value gives the company icon. getNearbyFragmentName
     * uses the same test.
     */
    public void updateSecondTabButton() {
        if (ZxsqApplication.getInstance().getSiteInfo() != null && ZxsqApplication.getInstance().getSiteInfo().getIs_foreman_process() == 1) {
            bottomBar.setSecondBtnDrawTop(R.drawable.tab_item_nearby);
            bottomBar.setSecondBtnText("工长");
        } else {
            bottomBar.setSecondBtnDrawTop(R.drawable.tab_item_company);
            bottomBar.setSecondBtnText("装修公司");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The first press shows a toast, consumes the key and opens a 3 s window. A second
                // press inside that window exits the app. A press after the window counts as a
                // first press again.
                if (backPressCount < 1) {
                    backPressCount++;
                    CustomToast toast = new CustomToast(getApplicationContext());
                    toast.setText("再按一次退出惠装装修");
                    toast.show();
                    VdsAgent.showToast((Toast) toast);
                    handler.postDelayed(resetBackPressRunnable, 3000);
                    return true;
                } else {
                    // This is the exit path. The pending reset is cancelled and the leave report
                    // is sent before the application's exit.
                    handler.removeCallbacks(resetBackPressRunnable);
                    CityCache.setActive(false);
                    LeaveReporter.getInstance().sendLeave(className);
                    //退出应用之前置空
                    ZxsqApplication.getInstance().setmLeaveAppClassName(null);
                    ZxsqApplication.getInstance().exit();
                }
        }
        // Keys other than back, and the second back press, fall through to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animButtons != null) {
            // Folds the publish buttons if they were left open when another screen was started
            // from them.
            animButtons.collapseIfExpanded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records which page was visible when the app left the foreground. The nearby name depends
        // on the site info at this moment.
        switch (checkedId) {
            case R.id.rb_account:
                DeviceInfoHelper.recordLeaveApp("AccountFragment");
                break;
            case R.id.rb_friends:
                DeviceInfoHelper.recordLeaveApp("OwnerCircleHomePagerFragment");
                break;
            case R.id.rb_home:
                DeviceInfoHelper.recordLeaveApp("HomeMainFragment");
                break;
            case R.id.rb_nearby:
                DeviceInfoHelper.recordLeaveApp(getNearbyFragmentName());
                break;
            case R.id.rb_picture:
                DeviceInfoHelper.recordLeaveApp("DecorateBeautifulFragment");
                break;
            default:
                DeviceInfoHelper.recordLeaveApp("HomeMainFragment");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy, so application-wide state and receivers are
        // released while this instance's fields are still set.
        ZxsqApplication.getInstance().setJumpBean(null);
        ZxsqApplication.getInstance().setTextConfig(null);
        NetworkStateReceiver.unregister(this);
        EventBus.getDefault().unregister(this);
        pagerAdapter.detachAllFragments();
        ImageLoadOptions.Companion.clearMemoryCache();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(resetBackPressRunnable);
        AppUtils.fixInputMethodLeak(this);
        PendingRequest.reset();

        // The stored value is JSON that fastjson maps onto NearbySearchHouse. If it holds a
        // non-empty search input, the stored history is cleared to an empty string.
        String searchInput = AppPrefs.getInstance().getStringOrDefault("nearbySearchHis", null);

        NearbySearchHouse nearbySearchHouse =null;
        if(!StringUtils3.isEmpty(searchInput)){
            nearbySearchHouse = JSON.parseObject(searchInput,NearbySearchHouse.class);
        }
        if(nearbySearchHouse!=null && !StringUtils3.isEmpty(nearbySearchHouse.getSearchInput())){
            AppPrefs.getInstance().putString("nearbySearchHis", "");
        }
        super.onDestroy();


    }

    public void refreshHomeFragment() {
        if (pagerAdapter != null) {
            // Removing the cached home fragment and showing the tab again forces getItem to
            // run. This picks up a changed home version.
            pagerAdapter.removeFragment(pagerAdapter.getFragmentAt(mainContainer,R.id.rb_home));
            showFragment(R.id.rb_home);
        }
    }

    /**
     * The existing SecondManagerFragment is updated in place with the new site info rather than
     * recreated. Nothing happens if that tab was never opened.
     */
    public void refreshNearbyFragment() {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragmentAt(mainContainer,R.id.rb_nearby);
            if (fragment != null && (fragment instanceof SecondManagerFragment)) {
                ((SecondManagerFragment) fragment).refreshForSite(ZxsqApplication.getInstance().getSiteInfo());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }


    @Override
    public void onTrimMemory(int level) {
        Logger.logError("TRIM_MEMORY_UI_HIDDEN");
        super.onTrimMemory(level);
    }

    /**
     * The parameters are stored in fields first, so a picture fragment created by the click below
     * is built with them. An already existing fragment instead gets its arguments rewritten and
     * reloaded.
     */
    public void openDecorateBeautiful(int jumpType, String part, String space, String style, String type) {
        roomStyle = style;
        roomPart = part;
        roomSpace = space;
        roomType = type;
        this.jumpType = jumpType;
        // The click switches to the picture tab, which creates the fragment through getItem if it
        // does not exist yet.
        bottomBar.setItemPerformClick(MainBottomBar.BottomBarFragmentType.PICTURE);

        Fragment fragment = pagerAdapter.getFragmentAt(mainContainer, R.id.rb_picture);
        if (fragment != null && fragment instanceof DecorateBeautifulFragment) {

            fragment.getArguments().putString("Room_part", part);
            fragment.getArguments().putString("Room_space", space);
            fragment.getArguments().putString("Room_style", style);
            fragment.getArguments().putString("Room_type", type);
            fragment.getArguments().putInt("jumpType", jumpType);
            //更新参数后通知fragment重新读取
            ((DecorateBeautifulFragment) fragment).reloadArguments();
        }

    }

    /**
     * Fragments are keyed by the bottom bar's radio button ids, not by 0-based positions.
     * instantiateItem and getFragmentAt take a view id such as R.id.rb_home. getItem is called
     * with that id, so a new tab needs its id here and a matching case in getItem.
     */
    private CusFragmentPagerAdapter pagerAdapter = new CusFragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public int[] getItemIds() {
            return new int[]{
                    R.id.rb_nearby,
                    R.id.rb_picture,
                    R.id.rb_account,
                    R.id.rb_friends,
                    R.id.rb_home,
            };
        }

        // Reads bottomBar, which is only set in initViews, so counting works only after the views
        // exist.
        @Override
        public int getCount() {
            return bottomBar.getItemCount();
        }

        @Override
        public Fragment getItem(int position) {

            Fragment selectedFragment;

            switch (position) {

                case R.id.rb_home:
                    // A home version of 1 gives the newer home fragment. Any other value gives the
                    // old one.
                    selectedFragment = ZxsqApplication.getInstance().getSiteInfo().getIs_home_version() == 1 ? HomeMainFragment.newInstance() : HomeMainOldFragment.newInstance();
                    break;
                case R.id.rb_nearby:
                    selectedFragment = SecondManagerFragment.newInstance(ZxsqApplication.getInstance().getSiteInfo());
                    break;
                case R.id.rb_picture:
                    // Uses the fields filled by openDecorateBeautiful. Without that call they are
                    // 0 and empty strings.
                    selectedFragment = DecorateBeautifulFragment.Companion.newInstance(jumpType, roomPart, roomSpace, roomStyle, roomType);
                    break;
                case R.id.rb_friends:
                    selectedFragment = new OwnerCircleHomePagerFragment();
                    break;
                case R.id.rb_account:
                    selectedFragment = new AccountFragment();
                    break;
                // Any id not listed falls back to the home fragment.
                default:
                    selectedFragment = ZxsqApplication.getInstance().getSiteInfo().getIs_home_version() == 1 ? HomeMainFragment.newInstance() : HomeMainOldFragment.newInstance();
                    break;
            }
            return selectedFragment;
        }
    };

    public void selectBottomTab(MainBottomBar.BottomBarFragmentType type) {
        // Guards against calls made before initViews has set bottomBar.
        if (bottomBar != null) {
            bottomBar.setItemPerformClick(type);
        }
    }

    public void selectNearbyTab() {
        bottomBar.setItemPerformClick(MainBottomBar.BottomBarFragmentType.NEARBY);
    }

    public void selectFriendsTab() {
        bottomBar.setItemPerformClick(MainBottomBar.BottomBarFragmentType.FRIENDS);
    }

    /**
     * Returns the simple class name of the list the second tab shows, using the same site flag as
     * updateSecondTabButton.
     */
    private String getNearbyFragmentName() {
        String nearbyFragmentClassName = "";
        if (ZxsqApplication.getInstance().getSiteInfo() != null && ZxsqApplication.getInstance().getSiteInfo().getIs_foreman_process() == 1) {
            nearbyFragmentClassName = NearbyForemanListFragment.class.getSimpleName();
        } else {
            nearbyFragmentClassName = CompanyListFragment.class.getSimpleName();
        }
        return nearbyFragmentClassName;
    }

    /**
     * Reports the interval from lastSwitchTime to now under the name of the page in checkedId,
     * then starts the next interval. With lastSwitchTime 10000 and now 25000, a 15000 ms view is
     * reported and the next interval starts at 25000.
     */
    private void trackCurrentPage() {
        // A local copy of the field. It is read before onCheckedChanged stores the new id, so it
        // names the page being left.
        int checkedId = this.checkedId;
        long pageEndTime = System.currentTimeMillis();
        switch (checkedId) {
            case R.id.rb_home:
                DeviceInfoHelper.clearLeaveAppClassName("HomeMainFragment");
                PvReporter.getInstance().reportPv(lastSwitchTime, pageEndTime, "HomeMainFragment");
                lastSwitchTime = pageEndTime;
                break;
            case R.id.rb_nearby:
                DeviceInfoHelper.clearLeaveAppClassName(getNearbyFragmentName());
                PvReporter.getInstance().reportPv(lastSwitchTime, pageEndTime, getNearbyFragmentName());
                lastSwitchTime = pageEndTime;
                break;
            case R.id.rb_friends:
                DeviceInfoHelper.clearLeaveAppClassName("OwnerCircleHomePagerFragment");
                PvReporter.getInstance().reportPv(lastSwitchTime, pageEndTime, "OwnerCircleHomePagerFragment");
                lastSwitchTime = pageEndTime;
                break;
            case R.id.rb_picture:
                DeviceInfoHelper.clearLeaveAppClassName("DecorateBeautifulFragment");
                PvReporter.getInstance().reportPv(lastSwitchTime, pageEndTime, "DecorateBeautifulFragment");
                lastSwitchTime = pageEndTime;
                break;
            case R.id.rb_account:
                DeviceInfoHelper.clearLeaveAppClassName("AccountFragment");
                PvReporter.getInstance().reportPv(lastSwitchTime, pageEndTime, "AccountFragment");
                lastSwitchTime = pageEndTime;
                break;
            default:
                DeviceInfoHelper.clearLeaveAppClassName("HomeMainFragment");
                PvReporter.getInstance().reportPv(lastSwitchTime, pageEndTime, "HomeMainFragment");
                lastSwitchTime = pageEndTime;
                break;
        }
    }



    @Override
    public void showUnreadMsg(UnReadMsg data) {
        Bundle b = new Bundle();// 声明一个Bundle 对象
        b.putString("unReadMsgCount", data.getCount());// 儲存未讀消息條數
        // Only the exact string "0" hides the red point. A count such as "3" shows it, and the
        // count travels in the bundle.
        if (!data.getCount().equals("0")) {
            BroadcastHelper.sendBroadcastWithExtras(this, "action_need_show_point", b);
        } else {
            BroadcastHelper.sendBroadcastWithExtras(this, "action_need_hide_point", b);
        }
    }

    @Override
    public void showUnreadCount(String data) {

        // The argument is not used: this always hides the red point.
        BroadcastHelper.sendBroadcast(this, "action_need_hide_point");
    }


    /**
     * A non-static inner receiver, so it can call this activity's refresh and logout methods. It
     * is registered with LocalBroadcastManager and only gets broadcasts sent inside the app.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals("123")) {
                // 显示提示文字
                ToastUtils.showCenterText("广播取消注册未成功");

            } else if (intent.getAction().equals("345")) {
                // 显示提示文字
                ToastUtils.showCenterText("广播开始取消注册");

            }
            if (intent.getAction().equals("login_invalid")) {
                logout();
            } else if (intent.getAction().equals("site_list_request_back")) {
                if (intent.getBooleanExtra("site_home_version_change", false)) {
                    // Cleared before the home fragment is rebuilt.
                    needPromptCity = false;
                    refreshHomeFragment();
                }
                if (intent.getBooleanExtra("site_company_task_change", false)) {
                    updateSecondTabButton();
                    refreshNearbyFragment();
                }
            }
        }
    }

    /**
     * Uses the top activity as the context, since the broadcast can arrive while another screen is
     * in front. It clears the user, brings MainActivity forward, and then broadcasts to clear
     * account, message and order indicators.
     */
    private void logout() {
        WechatLogin.create(0, ActivityStack.getInstance().getTopActivity()).logout();
        ZxsqApplication.getInstance().setUser(null);
        PageNavigator.startActivity(ActivityStack.getInstance().getTopActivity(), MainActivity.class);
        BroadcastHelper.sendBroadcast(ActivityStack.getInstance().getTopActivity(), "action_refresh_account_redview_gone");
        BroadcastHelper.sendBroadcast(ActivityStack.getInstance().getTopActivity(), "action_need_hide_point");
        BroadcastHelper.sendBroadcast(ActivityStack.getInstance().getTopActivity(), "action_refresh_order_detail");

    }

    /**
     * Of the actions listed, onReceive acts only on login_invalid and site_list_request_back. The
     * receiver is unregistered in onDestroy.
     */
    private void registerBroadcastReceiver() {
        // 创建intentfilter对象
        IntentFilter filter = new IntentFilter();
        //  创建广播接收器
        receiver = new MyBroadcastReceiver();
        // 指定 BroadcastReceiver 监听的 Action
        filter.addAction("action_refresh_account_redview_invisible");
        filter.addAction("action_refresh_account_redview_gone");
        filter.addAction("action_new_message");
        filter.addAction("action_new_recommend");
        filter.addAction("action_user_logout");
        filter.addAction("updata_version");
        filter.addAction("action_need_show_point");
        filter.addAction("action_need_hide_point");
        filter.addAction("login_invalid");
        filter.addAction("site_list_request_back");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }


    @Subscribe
    public void onEventShowPushSettingDialog(EventBusItems.ShowPushSettingDialog dialog) {
        // The event comes 10 s after onCreate. If another screen is on top by then, the dialog is
        // not shown.
        if (ActivityStack.getInstance().isTopActivity(this)) {
            PushManager.showAllowedPushDialog(this);
        }
    }


    @Subscribe
    public void onEventCardAndDiaryShow(EventBusItems.HzoneShow show) {
        boolean isShow = show.isShow();
        // Stored so that later taps on diaryTab open the matching publish screen.
        publishType = show.getPublish();
        bottomBar.updatePublishView(isShow, show.getPublish(), diaryTab);
    }


    @Subscribe
    public void onEventHide(EventBusItems.ForemanShow show) {
        Fragment fragment = pagerAdapter.getFragmentAt(mainContainer, R.id.rb_home);
        if (fragment != null && (fragment instanceof HomeMainFragment)) {

        }
    }

    @Subscribe
    public void onEventJumpMT(EventBusItems.JumpMeituList info) {
        // Brings MainActivity forward on the picture tab, then applies the filter values directly,
        // so an existing picture fragment reloads with them.
        MainActivity.startWithHomeIndex(this, 3);
        openDecorateBeautiful(info.jumpType, info.part, info.space, info.style, info.type);
    }
}
