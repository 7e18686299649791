/*
 * Pages through the images listed in the "image_urls" extra and lets the user delete the one on
 * screen after confirming. currentPosition is 1-based and shared by the page-change listener, the
 * counter text and the delete handler, which removes the index currentPosition - 1. The back key,
 * the back text and deleting the last image each hand the remaining list back with RESULT_OK under
 * "delete_image_urls". Each delete rebuilds the adapter and restarts the counter at the first
 * image.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.ui.adapter.img.ImageFilePagerAdapter;
import com.cylerio.zxsq.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.ConfirmDialog;
import unnamed.DialogButtonListener;

/**
 * Function:删除照片
 */
public class DeleteImageActivity extends BaseIdActivity {


    private ViewPager viewPager;

    /**
     * Replaced by a new adapter over the same list after every delete.
     */
    private ImageFilePagerAdapter adapter;
    /**
     * 图片集合
     */
    private List<String> imageUrls;

    /**
     * 图片总数量
     */
    private int imageCount;
    /**
     * 记录当前界面显示为第几张,用于计算删除哪一张的图片，因为从第一张显示所以默认显示为1
     */
    private int currentPosition = 1;

    private TextView numberView;

    /**
     * Set while the delete dialog is open; both buttons null it after dismissing.
     */
    private ConfirmDialog confirmDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        setAutoInit(false);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        Logger.logError("getIntentExtras");
        // A missing list becomes empty. The start position "cur_image_urls" is 1-based and
        // defaults to 1, which matches the setCurrentItem(currentPosition - 1) call in
        // initListener.
        if (getIntent() != null) {
            imageUrls = getIntent().getStringArrayListExtra("image_urls");
            // When an intent exists, imageUrls ends up as an ArrayList, and the casts that build
            // the result bundles rely on that.
            if (imageUrls == null) {
                imageUrls = new ArrayList<String>();
            }
            currentPosition = getIntent().getIntExtra("cur_image_urls", 1);
        }
    }

    /**
     * @param keyCode 键盘输入事件
     * @param event   输入事件的具体信息
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the current list with RESULT_OK, the same as the back text, so
        // deletions are reported either way; the key event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键按下有系统调用
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("delete_image_urls", (ArrayList<String>) imageUrls);
            PageNavigator.setResultAndFinish(DeleteImageActivity.this, RESULT_OK, bundle);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.txt_back).setOnClickListener(new DialogButtonListener(pageName, "goback") {
            @Override
            public void handleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("delete_image_urls", (ArrayList<String>) imageUrls);
                PageNavigator.setResultAndFinish(DeleteImageActivity.this, RESULT_OK, bundle);
            }
        });
        findViewById(R.id.img_delete).setOnClickListener(new DialogButtonListener(pageName, "goback") {
            @Override
            public void handleClick(View v) {
                showDeleteConfirm("确认删除图片?", "是", "否");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        viewPager = (HackyViewPager) findViewById(R.id.pager);

        adapter = new ImageFilePagerAdapter(this, imageUrls);

        numberView = (TextView) findView(R.id.tv_photo_number);

    }

    @Override
    public void initListener() {
        viewPager.setAdapter(adapter);
        // ViewPager indexes from 0, so position 1 maps to item 0.
        viewPager.setCurrentItem(currentPosition - 1);
        updateNumberText();

    }

    private void updateNumberText() {
        // The total is re-read from the list on every call so it drops after a delete. For
        // example, with 3 images and the second on screen the text is "2/3"; after deleting that
        // image it becomes "1/2".
        imageCount = imageUrls.size();
        numberView.setText(currentPosition + "/" + imageCount);
    }

    @Override
    public void initWidget() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pager index 0 becomes position 1.
                currentPosition = i + 1;
                updateNumberText();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delete_image;
    }

    /**
     * Function: 删除照片的确定框
     *
     * @param msg 确定框里面的内容
     */
    private void showDeleteConfirm(String msg, String btn1, String btn2) {
        confirmDialog = ConfirmDialog.create(this);// 取消 确定
        confirmDialog.setTitleRes(R.string.txt_warm_tips);
        confirmDialog.setMessage(msg);
        confirmDialog.setMode(1);
        confirmDialog.setPositiveButton(btn1, new DialogButtonListener(pageName, "positive") {

            @Override
            public void handleClick(View v) {
                // Copies every index except currentPosition - 1, then refills imageUrls in place
                // so the list object handed back stays the same. For example, 3 images at position
                // 2 keep indices 0 and 2.
                List<String> listTemp = new ArrayList<String>();
                for (int i = 0; i < imageUrls.size(); i++) {
                    if (i != currentPosition - 1) {
                        listTemp.add(imageUrls.get(i));
                    }
                }
                imageUrls.clear();
                imageUrls.addAll(listTemp);
                // The pager is given a new adapter, and currentPosition is reset to 1 to match the
                // first page.
                adapter = new ImageFilePagerAdapter(DeleteImageActivity.this, imageUrls);
                viewPager.setAdapter(adapter);
                currentPosition = 1;
                updateNumberText();
                // Deleting the last image returns the now empty list with RESULT_OK at once.
                if (imageUrls.size() <= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("delete_image_urls", (ArrayList<String>) imageUrls);
                    PageNavigator.setResultAndFinish(DeleteImageActivity.this, RESULT_OK, bundle);
                }

                if (confirmDialog != null) {
                    confirmDialog.dismissDialog();
                }
                confirmDialog = null;
            }
        });
        confirmDialog.setNegativeButton(btn2, new DialogButtonListener(pageName, "negative") {

            @Override
            public void handleClick(View v) {

                confirmDialog.dismissDialog();
                confirmDialog = null;
            }
        });
        confirmDialog.showDialog();
    }
}
