/*
 * Shows an option menu as a full-width panel at the bottom of the window, built from the foreman
 * name, mobile and id passed in the intent. Choosing contact foreman or the kefu option hands an
 * option_type code back to the caller with RESULT_OK and closes the menu. Viewing the detail opens
 * the foreman detail screen without closing the menu. Cancel closes the menu without setting a
 * result. The two foreman entries are shown only when a mobile number was passed.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;

import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.ClickListener;

/**
 * 选项菜单弹窗
 */
public class ContactForemanActivity extends CopyOfBaseActivity {

    private String foremanName;
    private String foremanMobile;
    private String foremanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parseIntent(Intent mIntent) {
        super.parseIntent(mIntent);
        // With no intent, all three foreman fields stay null, so the foreman entries are hidden
        // further down.
        if(null != mIntent){
            foremanName = mIntent.getStringExtra("foreman_name");
            foremanMobile = mIntent.getStringExtra("foreman_mobile");
            foremanId = mIntent.getStringExtra("foreman_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_foreman;
    }

    @Override
    public void initView() {
        // 设置大小
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window attributes are changed in place and then written back with setAttributes. As
        // a result, the window spans the screen width, wraps its content height and sits at the
        // bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        TextView contact_foreman = (TextView) findViewById(R.id.btn_contact_foreman);
        TextView look_detail = (TextView) findViewById(R.id.btn_look_detail);
        TextView contact_kefu = (TextView) findViewById(R.id.btn_contact_kefu);
        View cancel = findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new ClickListener(pageName, "goBack") {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        contact_kefu.setOnClickListener(new ClickListener(pageName, "contactForeman") {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent();
                // Option type 4 marks the kefu choice, and the caller reads it from the result
                // intent.
                intent.putExtra("option_type", 4);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // 如果工长手机号为空，则屏蔽联系工长和查看工长
        if(StringUtils3.isEmpty(foremanMobile)){
            contact_foreman.setVisibility(View.GONE);
            look_detail.setVisibility(View.GONE);
        }else{
            // 命名为：联系xx工长，这里做判断
            if(!StringUtils3.isEmpty(foremanName)){
                String strName = foremanName.trim();
                // Only the first character of the trimmed name is used, so a name of "张三" gives
                // "联系张工长".
                contact_foreman.setText("联系" + strName.charAt(0) + "工长");
            }else{
                contact_foreman.setText("联系工长");
            }
            contact_foreman.setOnClickListener(new ClickListener(pageName, "contactForeman") {
                @Override
                public void onViewClick(View v) {
                    Intent intent = new Intent();
                    // Option type 0 marks the contact-foreman choice, which keeps it distinct from
                    // 4 for kefu.
                    intent.putExtra("option_type", 0);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            look_detail.setOnClickListener(new ClickListener(pageName, "lookForemanDetail") {
                @Override
                public void onViewClick(View v) {
                    Bundle bundle = new Bundle();
                    // The foreman id and an is_order_process flag of false travel in the bundle.
                    // finish() is not called here, so this menu stays open underneath the detail
                    // screen.
                    bundle.putString("foreman_id", foremanId);
                    bundle.putBoolean("is_order_process" ,false);
                    PageNavigator.startActivity(ContactForemanActivity.this ,ForemanOnlineDetailActivity.class ,bundle ,false);
                }
            });
        }

    }

}
