/*
 * Shows a promotion page with a booking button and a countdown to the end time passed in the
 * intent. initCountdown turns that end time into days, hours, minutes and seconds. A background
 * thread then posts message 1 every second to a handler, which decrements these fields through
 * tickCountdown and redraws the text. The volatile running flag is shared by the thread, the
 * handler and onDestroy. Clearing it ends the thread's loop and makes the handler ignore later
 * ticks.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;

import java.util.Calendar;

import unnamed.PageNavigator;
import unnamed.DateUtil;
import unnamed.ErrorLogger;
import unnamed.ClickListener;

public class WateReformActivity extends CopyOfBaseActivity {

    private Button appointmentButton;

    private int days;

    private int hours;

    private int minutes;

    private int seconds;

    private volatile boolean running = true;

    private String activityType;

    private String actEndTime;
    private String actLimitNum;

    private TextView countdownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_intro;
    }

    // 获取Intent附加信息
    private void loadExtras() {
        // activityType is assigned only when the extra exists and stays null otherwise; in that
        // case the booking button does nothing.
        if (getIntent().getStringExtra("activity") != null) {
            activityType = getIntent().getStringExtra("activity");
        }
        actEndTime = getIntent().getStringExtra("act_end_time");
        actLimitNum = getIntent().getStringExtra("act_litmit_num");
    }

    private void setupViews() {
        countdownView = (TextView) findViewById(R.id.tv_countdown);

        appointmentButton = (Button) findViewById(R.id.btn_appointment);
        appointmentButton.setOnClickListener(new ClickListener(context,
                "appointment") {
            @Override
            public void onViewClick(View v) {
                // For act_199, only a logged-out user is sent to login, with request code 100. For
                // act_299, the activity type is forwarded to the booking dispatch screen. Any
                // other type is ignored.
                if ("act_199".equals(activityType)) {
                    if (!ZxsqApplication.getInstance().isLoggedIn()) {
                        PageNavigator.startLoginForResult(WateReformActivity.this,100);
                    }
                } else if("act_299".equals(activityType)){
                    Bundle bundle = new Bundle();
                    bundle.putString("activity",activityType);
                    PageNavigator.startActivity(WateReformActivity.this, OrderBookingDispatchActivity.class, bundle, true);
                }
            }
        });
        initCountdown();
        startCountdown();
    }

    /**
     * 初始化倒计时
     *
     */
    private void initCountdown() {
        // The whole days come from DateUtil comparing the end date with today's date, and the
        // result must parse as an int. The borrow step below may lower this count by one.
        days = Integer.parseInt(DateUtil.getDaysBetween(DateUtil.convertDateFormat(actEndTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"), DateUtil.getDate()));
        String ymd = DateUtil.convertDateFormat(actEndTime, "yyyy-MM-dd HH:mm:ss",
                "HH:mm:ss");
        // The end time's clock part minus the current clock becomes the remaining hours, minutes
        // and seconds, borrowing a day when negative. For example, an end of 18:30:05 at
        // 12:00:00 gives hours 6, minutes 30 and seconds 5. The string must split into exactly
        // three numeric parts.
        String[] chunk = ymd.split(":");
        hours = Integer.parseInt(chunk[0]);
        minutes = Integer.parseInt(chunk[1]);
        seconds = Integer.parseInt(chunk[2]);
        Calendar now = Calendar.getInstance();
        int remain = hours * 3600 + minutes * 60 + seconds - (now.get(Calendar.HOUR_OF_DAY) * 3600
                + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND));
        // Example of a borrowed day: an end of 10:00:00 at 12:00:00 gives -7200 seconds. Adding a
        // day makes that 79200, which gives hours 22, minutes 0, seconds 0, and days one less.
        if (remain < 0) {
            remain += 24 * 3600;
            days--;
        }
        hours = remain / 3600;
        minutes = remain / 60 % 60;
        seconds = remain % 60;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        running = false;
        // Removing the queued tick messages, together with the running check in the handler, keeps
        // later ticks from touching the view after destruction.
        countdownHandler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * The handler is created with the no-argument constructor on the activity's thread.
     * handleMessage therefore runs on that thread's looper and can update countdownView.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!running) {
                        break;
                    }
                    tickCountdown();
                    countdownView.setText(days + "天" + hours + "小时"
                            + minutes + "分" + seconds + "秒");
                    if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
                        running = false;
                    }
                    break;
            }
        }

    };

    // 计算倒计时
    private void tickCountdown() {
        // Decrements by one second, borrowing from minutes, hours and days in turn, so 1 day
        // 0:00:00 becomes 0 days 23:59:59. When days is already 0 and hours would go negative,
        // running is cleared instead of borrowing.
        seconds--;
        if (seconds < 0) {
            minutes--;
            seconds = 59;
            if (minutes < 0) {
                minutes = 59;
                hours--;
                if (hours < 0) {
                    hours = 23;
                    if (days != 0) {
                        days--;
                    } else {
                        running = false;
                    }
                }
            }
        }
    }

    private void startCountdown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // Because the thread sleeps before sending, the first redraw comes one
                        // second after start and already shows one second less than initCountdown
                        // computed.
                        Thread.sleep(1000);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        countdownHandler.sendMessage(msg);
                    } catch (Exception e) {
                        // A failed sleep or send is reported and logged, and the loop keeps going
                        // while running is true.
                        ErrorLogger.report(context, "3", context + "开启倒计时异常");
                        e.printStackTrace();
                    }
                }
            }
        })
                .start();
    }

}
