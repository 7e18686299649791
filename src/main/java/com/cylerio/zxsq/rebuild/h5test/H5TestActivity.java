/*
 * Builds a debug screen with three tools: open a typed URL as an HTML article in
 * WebArticleDetailActivity, store or clear an API host override in preferences under
 * "app_api_test", and display the base URL the app is using now. The go button runs openArticle,
 * which reads the URL field, the title field and the checkbox. The three IP buttons are wired to
 * listener objects, and saveIp, clearIp and showIp do the work for that part of the screen. A
 * fixed remote image is also loaded into testImage.
 */
package com.cylerio.zxsq.rebuild.h5test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.widget.edittext.ClearEditText;

import unnamed.AppContext;
import unnamed.AppPrefs;
import unnamed.GlideUtils;
import unnamed.H5TestActionClickListener;
import unnamed.H5TestOnClickListener;
import unnamed.H5TestSharedClickListener;
import unnamed.ImageLoadOptions;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.ToastUtils;

/**
 * h5用于测试的界面
 */
public class H5TestActivity extends Activity {
    /**
     * Header back button; finishing the activity is its only action.
     */
    private ImageButton backButton;
    private TextView titleView;
    private Button hiddenButton;
    private ClearEditText urlEdit;
    private EditText titleEdit;
    private CheckBox pushCheckBox;
    private Button goButton;

    private EditText ipEdit;
    private TextView ipText;
    private ImageView testImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_test);
        backButton = (ImageButton) findViewById(R.id.header_left_one);
        titleView = (TextView) findViewById(R.id.header_title);
        // Right header button, hidden because this screen does not use it.
        hiddenButton = (Button) findViewById(R.id.header_right_one);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before acting, as each instrumented
                // handler here does.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        titleView.setText("H5专用测试界面");
        hiddenButton.setVisibility(View.GONE);

        //进入文章页的h5界面
        urlEdit = (ClearEditText) findViewById(R.id.edtTxt_h5_test);
        titleEdit = (EditText) findViewById(R.id.h5_test_title);
        pushCheckBox = (CheckBox) findViewById(R.id.push_set_check);
        goButton = (Button) findViewById(R.id.btn_go);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openArticle();
            }
        });

        //输入自定义IP的界面
        ipEdit = (EditText) findViewById(R.id.edt_input_ip);
        ipText = (TextView) findViewById(R.id.tv_input_ip);

        testImage = (ImageView) findViewById(R.id.test_img);


        //设置
        findViewById(R.id.btn_set_ip_go).setOnClickListener(new H5TestOnClickListener(this));
        //清除
        findViewById(R.id.btn_set_ip_clear).setOnClickListener(H5TestSharedClickListener.INSTANCE);
        //查看
        findViewById(R.id.btn_show_ip_go).setOnClickListener(new H5TestActionClickListener(this));

        String url = "https://gss0.baidu.com/-fo3dSag_xI4khGko9WTAnF6hhy/zhidao/pic/item/d043ad4bd11373f044f27a76ac0f4bfbfaed040d.jpg";
        // Loads the fixed test image with the shared photo options, so the screen also shows
        // whether image loading works.
        GlideUtils.loadImage(testImage, this, url, ImageLoadOptions.Companion.getPhotoOptions());
    }

    /**
     * 处理点
     *
     * @param v
     */
    public final void saveIp(View v) {
        // Saves the field text exactly as typed, with no format check; an empty field stores an
        // empty string, the same value clearIp writes.
        AppPrefs.getInstance().putString("app_api_test", ipEdit.getText().toString());
        ToastUtils.showCenterText("设置成功，结束进程重新进入生效！");
    }
    /**
     * 清空点
     *
     * @param v
     */
    public static final void clearIp(View v) {
        // Static and free of views, so it needs no instance fields; it overwrites the key with an
        // empty string rather than removing it.
        AppPrefs.getInstance().putString("app_api_test", "");
        ToastUtils.showCenterText("清除成功，结束进程重新进入生效！");
    }
    /**
     * 查看点
     *
     * @param v
     */
    public final void showIp(View v) {
        // Reads the live host config, so a value just saved does not show here until the process
        // restarts, as the save toast says.
        ipText.setText(AppContext.getInstance().getHostConfig().getBaseUrl());
    }

    //处理文章跳转事件
    private void openArticle() {
        // Stops on an empty URL field; the title field is read only after this check.
        if (StringUtils3.isTextEmpty(urlEdit.getText())) {
            ToastUtils.showCenterText("url为空！");
            return;
        }
        String title = "";
        // The title field counts only when the checkbox is ticked; otherwise the article gets an
        // empty title.
        if (pushCheckBox.isChecked()) title = titleEdit.getText().toString();
        Bundle bundle = new Bundle();
        ArticleDetail detail = new ArticleDetail(112, urlEdit.getText().toString(), title, ArticleDetail.TYPE_HTML, 0, 0);
        // The detail travels as a Parcelable under the key WebArticleDetailActivity defines, which
        // that screen reads back.
        bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), detail);
        PageNavigator.startActivity(H5TestActivity.this, WebArticleDetailActivity.class, bundle, false);
    }
}
