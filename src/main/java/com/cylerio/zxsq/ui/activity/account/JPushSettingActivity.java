/*
 * Lets the user switch push notifications on or off and pick a daily delivery window, keeping the
 * JPush SDK and PushCore in step with that choice. initData reads the enabled flag from
 * PushManager and the saved window from a new UserPush into the views. initWidget then wires the
 * switch and the time row, so it relies on the views found in initData and must run after it.
 * Turning push on resumes both channels and reapplies the saved window, but only if JPush was
 * stopped. Turning it off stops both channels. Confirming the time dialog sends the new window to
 * both channels and stores it back in userPush.
 */
package com.cylerio.zxsq.ui.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.account.UserPush;
import com.cylerio.zxsq.push.xiaomi.PushCore;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.HashSet;
import java.util.Set;

import unnamed.PageNavigator;
import unnamed.BaseClickListener;
import unnamed.EventReporter;
import unnamed.PushManager;
import unnamed.PushTimeDialog;

public class JPushSettingActivity extends CopyOfBaseActivity {
    private CheckBox pushSwitch;
    private LinearLayout timeLayout;
    private TextView timeText;
    /**
     * Holds the window in two forms: "HH:mm" strings and two ints; the same ints serve as the
     * dialog's selection positions and as the start and end hours given to JPush.
     */
    private UserPush userPush;
    /**
     * Opens this screen through PageNavigator with no extras and -1 as the last argument.
     */
    public static void start(Activity activity){
        PageNavigator.startActivity(activity, JPushSettingActivity.class, null, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        super.initView();
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle(R.string.txt_push_setting);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        userPush=new UserPush();
        pushSwitch= (CheckBox) findViewById(R.id.push_set_check);
        // Set before initWidget attaches the listener, so this initial setChecked does not run the
        // toggle logic.
        pushSwitch.setChecked(PushManager.isPushEnabled());
        timeLayout= (LinearLayout) findViewById(R.id.ll_push_time_set);
        timeText= (TextView) findViewById(R.id.tv_push_time_set);
        // A fresh UserPush reads the last saved window from the preferences.
        timeText.setText(String.format("每日%s-%s",userPush.getStartTime(),userPush.getEndTime()));
        // The time-setting section is visible only while push is enabled, and the toggle handler
        // keeps it that way.
        if (PushManager.isPushEnabled()){
            findViewById(R.id.set_time_layout).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.set_time_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // The click is reported before the guard below, so it is counted even when nothing
                // changes.
                EventReporter.getInstance().reportEvent(pageName,"setPush");
                // Returns early when the switch already matches the stored flag, so repeated
                // callbacks for the same state do not resume or stop the channels again.
                if (isChecked == PushManager.isPushEnabled()) return;
                PushManager.setPushEnabled(isChecked);
                if (isChecked){
                    PushManager.resetPushCancel();
                    findViewById(R.id.set_time_layout).setVisibility(View.VISIBLE);
                    // Both channels are resumed only when JPush reports itself stopped; otherwise
                    // only the flag and the section's visibility change.
                    if (JPushInterface.isPushStopped(getApplicationContext())) {
                        JPushInterface.resumePush(getApplicationContext());
                        PushCore.INSTANCE.resumePush();
                        //恢复后重构推送时间
                        Set<Integer> set= new HashSet<Integer>();
                        set.add(0);
                        set.add(1);
                        set.add(2);
                        set.add(3);
                        set.add(4);
                        set.add(5);
                        set.add(6);
                        JPushInterface.setPushTime(getApplicationContext(),set,userPush.getStart(),userPush.getEnd());
                        // PushCore needs hour and minute apart, so each "HH:mm" string is split;
                        // for example "08:30" gives 8 and 30.
                        String startTime[]=userPush.getStartTime().split(":");
                        String endTime[]=userPush.getEndTime().split(":");
                        PushCore.INSTANCE.setPushTime(Integer.valueOf(startTime[0]),Integer.valueOf(startTime[1]),Integer.valueOf(endTime[0]),
                                Integer.valueOf(endTime[1]));
                    }
                }else{
                    findViewById(R.id.set_time_layout).setVisibility(View.GONE);
                    // Stops both channels only if JPush is still running, so turning off an
                    // already stopped service makes no SDK calls.
                    if (!JPushInterface.isPushStopped(getApplicationContext())) {
                        JPushInterface.stopPush(getApplicationContext());
                        PushCore.INSTANCE.pausePush();
                    }
                }
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showTimePicker();
            }
        });
    }
    //显示时间选择器
    private void showTimePicker() {
        // The dialog is created, given its OK handler, set to the saved window and then shown, so
        // it opens on the window that is current.
        final PushTimeDialog dialog = new PushTimeDialog(this);
        dialog.create();
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Rejects a start position after the end, for example start 22 and end 8, and
                // keeps the dialog open; equal positions pass.
                if (dialog.getStartIndex()>dialog.getEndIndex()){
                    showToastIfNotEmpty("对不起，开始时间不能大于结束时间！");
                }else{
                    EventReporter.getInstance().reportEvent(pageName,"setPushTime");
                    timeText.setText(String.format("每日%s-%s",dialog.getStartTime(),dialog.getEndTime()));
                    Set<Integer> set= new HashSet<Integer>();
                    set.add(0);
                    set.add(1);
                    set.add(2);
                    set.add(3);
                    set.add(4);
                    set.add(5);
                    set.add(6);
                    // JPush takes the two positions as hours, while PushCore below gets hour and
                    // minute parsed from the dialog's strings.
                    JPushInterface.setPushTime(getApplicationContext(),set,dialog.getStartIndex(),dialog.getEndIndex());
                    String startTime[]=dialog.getStartTime().split(":");
                    String endTime[]=dialog.getEndTime().split(":");
                    PushCore.INSTANCE.setPushTime(Integer.valueOf(startTime[0]),Integer.valueOf(startTime[1]),Integer.valueOf(endTime[0]),
                            Integer.valueOf(endTime[1]));
                    // userPush is updated only after both channels have the new window, so the
                    // next setSelection in this method preselects it.
                    userPush.setStartTime(dialog.getStartTime());
                    userPush.setEndTime(dialog.getEndTime());
                    userPush.setStart(dialog.getStartIndex());
                    userPush.setEnd(dialog.getEndIndex());
                    dialog.dismiss();
                }
            }
        });
        dialog.setSelection(userPush.getStart(),userPush.getEnd());
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jpush_setting;
    }
}
