/*
 * Bottom sheet-style screen offering three choices: save, don't save and cancel. Each button sets
 * RESULT_OK with a "selected" extra naming the choice and then finishes, so the caller tells the
 * choices apart by the extra's value, not by the result code.
 */
package com.cylerio.zxsq.ui.activity.hzone.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;

import unnamed.ClickListener;

public class PostsSelectActivity extends CopyOfBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initButtons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_posts_select;
    }

    private void initButtons(){
        // Resizes the activity window to full width and wrapped height and anchors it to the
        // bottom of the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);

        // One intent is shared by the three buttons; each click overwrites the "selected" extra
        // just before returning it.
        final Intent intent = new Intent();
        findViewById(R.id.btn_posts_save).setOnClickListener(new ClickListener(pageName,"save") {
            @Override
            public void onViewClick(View v) {
                intent.putExtra("selected", "selected_save");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.btn_posts_not_save).setOnClickListener(new ClickListener(pageName,"notsave") {
            @Override
            public void onViewClick(View v) {
                intent.putExtra("selected","selected_not_save");
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        findViewById(R.id.btn_posts_cancel).setOnClickListener(new ClickListener(pageName,"cancle") {
            @Override
            public void onViewClick(View v) {
                intent.putExtra("selected","selected_cancel");
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

}
