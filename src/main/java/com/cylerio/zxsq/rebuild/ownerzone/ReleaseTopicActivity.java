/*
 * Screen for composing and publishing a topic post with stage tags, a title, body text and images.
 * The base-class setup hooks run in sequence: initView binds the header and sets publish mode,
 * initData builds the tag grid and image picker, initWidget wires the text watchers and keyboard
 * handling, and initListener creates the presenter and asks it for tags. Publishing goes from the
 * debounced publish button through checkAndPublish to submitTopic and the presenter. The presenter
 * answers through showStageTags, onPublishSuccess or setDialogMessageForPage. While the keyboard
 * is up, the body editor is moved into a full-screen overlay and the header buttons switch to a
 * confirm/cancel "card" mode.
 */
package com.cylerio.zxsq.rebuild.ownerzone;

import unnamed.InputFilterFactory;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.card.SendResultBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.hzone.post.PostsSave;
import com.cylerio.zxsq.rebuild.ownerzone.bean.StageTag;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.card.CardSendShareActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.imageselect.ImageSelect;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.UserInfoHelper;
import unnamed.CacheUtils;
import unnamed.PageNavigator2;
import unnamed.KeyboardLayoutHelper;
import unnamed.OnKeyboardVisibilityListener;
import unnamed.MessageDialog2;
import unnamed.StringUtils3;
import unnamed.BaseClickListener;
import unnamed.StageTagAdapter;
import unnamed.ReleaseTopicContract;
import unnamed.ReleaseTopicPresenter;

/**
 * Serves as the view side of ReleaseTopicContract, so the presenter created in initListener calls
 * back into showStageTags, onPublishSuccess and setDialogMessageForPage.
 */
public class ReleaseTopicActivity extends CopyOfBaseActivity implements ReleaseTopicContract.ReleaseTopicView {

    /**
     * 阶段标签
     */
    private TextView firstTagView;


    /**
     * Owned list shared with tagAdapter from initData onward. It is refilled in place by
     * showStageTags, never replaced, so both keep the same reference.
     */
    private List<StageTag> stageTags = new ArrayList<>();


    private StageTagAdapter tagAdapter;

    /**
     * 上传的图片
     */
    private ImageSelect imageSelect;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * Starts as "0". parseIntent replaces it with the result of StringUtils3.defaultIfEmpty over
     * the "card_id" extra and "0". It is sent unchanged with every publish.
     */
    private String cardId = "0";

    private DataLoadingLayout loadingLayout;

    private ReleaseTopicPresenter presenter;

    private TextView titleView;
    private ImageButton backButton;
    private Button cancelButton;
    private Button publishButton;
    private EditText titleEdit;
    private EditText contentEdit;
    private GridView tagGrid;

    /**
     * True while the keyboard overlay is showing. setCardMode keeps it in step with the button
     * listeners and labels.
     */
    private boolean cardMode;

    /**
     * Snapshot of the body text taken when the keyboard appears; the cancel buttons restore it.
     */
    private String originalContent = "";

    private RelativeLayout publishLayout;
    private LinearLayout parentLayout;
    private ScrollView publishScroll;
    /**
     * Position of contentEdit inside parentLayout, so the editor can be put back in the same slot
     * after the overlay closes.
     */
    private int contentIndex;

    private boolean unusedFlag = false;

    /**
     * Time of the last accepted publish click. Starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_topic;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the overlay is visible only closes the overlay and keyboard, and returning
        // true consumes the key so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && publishLayout.getVisibility() == View.VISIBLE) {
            publishLayout.setVisibility(View.GONE);
            hideKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            cardId = StringUtils3.defaultIfEmpty(intent.getStringExtra("card_id"),
                    "0");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with 30 here and with 10 in onDestroy, so the value set here holds only while
        // this screen exists.
        ZxsqApplication.getInstance().initNetWork(30);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageButton) findViewById(R.id.ib_back);
        cancelButton = (Button) findViewById(R.id.txt_cancel);
        titleView = (TextView) findViewById(R.id.tv_title3);
        publishButton = (Button) findViewById(R.id.btn_publish);
        publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent_layout);
        publishScroll = (ScrollView) findViewById(R.id.sc_publish);
        contentEdit = (EditText) findViewById(R.id.et_content);
        // The filter array replaces any filters the editor already had rather than adding to them.
        contentEdit.setFilters(new InputFilter[]{InputFilterFactory.createFilter()});
        titleView.setText("发布预览");
        backButton.setOnClickListener(new BaseClickListener(pageName, "goback") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
        cancelButton.setOnClickListener(new BaseClickListener(pageName, "cardCancel") {
            @Override
            public void handleClick(View v) {
                hideKeyboard();
                contentEdit.setText(originalContent);
            }
        });
        // Tapping the root layout hides the soft input for the tapped view.
        findViewById(R.id.release_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideSoftInput(v);
            }
        });
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });

        // The screen opens in publish mode. The keyboard listener later toggles the mode.
        setCardMode(false);
    }

    /**
     * Swaps the listeners on the shared back and publish buttons instead of keeping two sets of
     * buttons. In card mode, confirm only hides the keyboard and keeps the edited text, while
     * cancel and back restore originalContent.
     */
    private void setCardMode(boolean mode) {
        cardMode = mode;
        if (!mode) {
            publishButton.setOnClickListener(new BaseClickListener(pageName, "release") {
                @Override
                public void handleClick(View v) {
                    // Debounce of 500 ms: with a click accepted at t=1000, a second click at
                    // t=1300 gives 300, which is not above 500, so it is dropped; one at t=1600
                    // gives 600 and passes.
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        lastClickTime = System.currentTimeMillis();
                        checkAndPublish();
                    }

                }
            });
            backButton.setOnClickListener(new BaseClickListener(pageName, "goback") {
                @Override
                public void handleClick(View v) {
                    finish();
                }
            });
            publishButton.setText("发布");
            backButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            backButton.setOnClickListener(new BaseClickListener(pageName, "cardCancel") {
                @Override
                public void handleClick(View v) {
                    hideKeyboard();
                    contentEdit.setText(originalContent);
                }
            });
            publishButton.setOnClickListener(new BaseClickListener(pageName, "cardOk") {
                @Override
                public void handleClick(View v) {
                    hideKeyboard();
                }
            });
            publishButton.setText("确定");
            backButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // initWidget and initListener use titleEdit, tagAdapter, firstTagView and loadingLayout,
        // so this method has to run before them.
        titleEdit = (EditText) findViewById(R.id.et_title);
        tagGrid = (GridView) findViewById(R.id.tag_stage);
        // The adapter is built over the stageTags field itself, so tags added later by
        // showStageTags go into the same list.
        tagAdapter = new StageTagAdapter(stageTags);
        tagGrid.setAdapter(tagAdapter);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.discover_loadinglayout);
        firstTagView = (TextView) findViewById(R.id.tv_tag_first);
        imageSelect = (ImageSelect) findViewById(R.id.gridview_images);
        imageSelect.setOptions(true, false, true, true, null);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both watchers re-read both editors on every change, so title and content always
                // mirror the current text of either box.
                title = titleEdit.getText().toString();
                content = contentEdit.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                title = titleEdit.getText().toString();
                content = contentEdit.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Drawable d = getResources().getDrawable(R.drawable.icon_tag_more);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        Drawable down = getResources().getDrawable(R.drawable.arrow_down);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        Drawable up = getResources().getDrawable(R.drawable.arrow_up);
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        firstTagView.setOnClickListener(new BaseClickListener(pageName, "openTag") {
            @Override
            public void handleClick(View v) {
            }
        });

        // Records the editor's starting slot before any keyboard event can move it.
        contentIndex = parentLayout.indexOfChild(contentEdit);
        // While the keyboard is shown the content editor moves into the full-screen publish layout
        KeyboardLayoutHelper.attach(this, new OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible) {
                if (visible) {
                    contentIndex = parentLayout.indexOfChild(contentEdit);
                    // The editor is removed from both possible parents before addView. Adding a
                    // view that still has a parent throws IllegalStateException, and removing from
                    // a layout that does not hold it has no effect.
                    parentLayout.removeView(contentEdit);
                    publishLayout.removeView(contentEdit);
                    publishLayout.addView(contentEdit);
                    publishLayout.setVisibility(View.VISIBLE);
                    // The snapshot is taken after the move, so cancel returns to the text that
                    // existed when the keyboard opened.
                    originalContent = contentEdit.getText().toString();
                    setCardMode(true);
                    contentEdit.requestFocus();
                    // Puts the cursor at the end of the existing text.
                    contentEdit.setSelection(contentEdit.getText().length());

                } else {
                    publishLayout.removeView(contentEdit);
                    parentLayout.removeView(contentEdit);
                    // Reinserts at the recorded index so the editor keeps its place among
                    // parentLayout's other children.
                    parentLayout.addView(contentEdit, contentIndex);
                    publishLayout.setVisibility(View.GONE);

                    setCardMode(false);
                }
            }
        });

        tagAdapter.setItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                trackEvent("tagClick");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // The controller given to the presenter reports that no data is present and does nothing
        // when loading changes.
        LoadingController controller = new LoadingController(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean loaded) {
            }

            @Override
            public boolean hasData() {
                return false;
            }
        };
        this.presenter = new ReleaseTopicPresenter(this, controller, pageName);
        // Tags arrive asynchronously through showStageTags. Until then the grid shows the empty
        // list.
        presenter.loadStageTags();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker sees every result first, whatever the request code.
        imageSelect.onActivityResult(requestCode, resultCode, data);
        // Request code 2 carries a "selected" choice. Saving writes a draft of the title and
        // current body under "postssave" and closes the screen. Not saving clears that draft and
        // closes. Cancel leaves the screen open.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            String selected = data.getStringExtra("selected");
            switch (selected) {
                case "selected_save":
                    content = contentEdit.getText().toString();
                    CacheUtils.save(this, "postssave", new PostsSave(title, content, null, null));
                    finish();
                    break;
                case "selected_not_save":
                    CacheUtils.save(this, "postssave", null);
                    finish();
                    break;
                case "selected_cancel":
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Temporary image files are removed before the base teardown runs.
        imageSelect.deleteTempFiles();
        ZxsqApplication.getInstance().initNetWork(10);
        super.onDestroy();
    }

    /**
     * Shown only when the presenter reports an empty error. "Retry" runs the full validation
     * again, not just the request.
     */
    private void showRetryDialog() {
        final MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setMessage("网络异常，发布失败");
        dialog.setConfirmButton("重新发布", new BaseClickListener(pageName, "publish") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
                checkAndPublish();
            }
        });
        dialog.setCancelButton("取消", new BaseClickListener(pageName, "cancel") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 检查数据的合法性并发布。
     */
    private void checkAndPublish() {
        // Re-reads both editors so validation does not depend on the watchers having fired.
        title = titleEdit.getText().toString();
        content = contentEdit.getText().toString();
        // Checks run in order, tags first, then non-empty body, then finished image uploads, and
        // only the first failing check shows a toast. Only these three are checked, so an empty
        // title is sent as is.
        if (!tagAdapter.hasEnoughSelected()) {
            showToastIfNotEmpty("请选择帖子分类");
        } else {
            if (StringUtils3.isEmpty(content)) {
                showToastIfNotEmpty("请填写帖子内容");
            } else {
                if (imageSelect.allUploaded()) {
                    // 所有图片已经上传成功
                    submitTopic();
                } else {
                    // 有图片还未上传成功
                    showToastIfNotEmpty("亲，您还有未上传成功的图片哦！");
                }
            }
        }
    }


    /**
     * Sends the title and content captured by checkAndPublish along with the image URLs, cover
     * URL, joined tag ids, user id, the literal "1" and cardId. The loading dialog shown
     * afterwards is dismissed in onPublishSuccess or setDialogMessageForPage.
     */
    public void submitTopic() {
        // Image URLs, tag ids and the user id are all read at submit time, so a retry
        // from the dialog picks up any edits made since.
        final String imgUrl = imageSelect.getAllJsonUrl();
        final String stageId = getSelectedTagIdsString();
        presenter.publishTopic(stageId, title, content, imgUrl, "1", UserInfoHelper.getUserId(UserInfoHelper.getUser(this), this), imageSelect.getCoverUrl(), cardId);
        showLoadingDialogOptions("您的话题正在发布，请稍后...", false, true);
    }


    /**
     * Each selected tag id keeps its trailing comma, so ids 3 and 7 give ["3,", "7,"]. This list
     * goes back to the caller as the "tag_id" result extra.
     */
    private ArrayList<String> getSelectedTagIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (StageTag tag : stageTags) {
            if (tag.isSelect()) {
                ids.add(String.format("%s,", tag.getId()));
            }
        }
        return ids;
    }

    @Override
    public void showStageTags(List<StageTag> stageTags) {
        // Copies into the owned list instead of storing the parameter. addAll copies references,
        // so isSelect read later sees the same StageTag objects the adapter was given.
        this.stageTags.clear();
        this.stageTags.addAll(stageTags);
        tagAdapter.setTags(stageTags);
    }

    @Override
    public void onPublishSuccess(String message, SendResultBean result) {
        dismissLoadingDialog();
        // Posts a Refresh event so screens subscribed on the default EventBus can reload.
        EventBus.getDefault().post(new EventBusItems.Refresh());
        // The detail page opens only when the result has an id. The share screen is started in
        // every case with the result's image, URL and content.
        if (!StringUtils3.isEmpty(result.getId())) {
            PageNavigator2.openHouseShowDetail(ReleaseTopicActivity.this, result.getId());
        }

        Bundle b = new Bundle();
        b.putString("share_title", "已生成帖子快照");
        b.putString("share_image_url", result.getImg());
        b.putString("share_url", result.getUrl());
        b.putBoolean("is_card", true);
        b.putString("sinatext", result.getContent());
        PageNavigator.startActivity(ReleaseTopicActivity.this, CardSendShareActivity.class, b, false);

        showToastIfNotEmpty(message);
        // A successful post clears any saved draft before returning RESULT_OK with the selected
        // tag ids and finishing.
        CacheUtils.save(ReleaseTopicActivity.this, "postssave", null);
        Intent intent = new Intent();
        intent.putExtra("tag_id", getSelectedTagIds());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setDialogMessageForPage(String error) {
        dismissLoadingDialog();
        // An empty error message is treated as a network failure and offers a retry. Any other
        // text is shown as a toast.
        if (StringUtils3.isEmpty(error)) {
            showRetryDialog();
        } else {
            showToastIfNotEmpty(error);
        }
    }

    /**
     * Joins selected ids with commas and drops the final one. For ids 3 and 7, the builder holds
     * "3,7," and is trimmed to "3,7". With none selected, the result is "".
     */
    private String getSelectedTagIdsString() {
        StringBuilder builder = new StringBuilder();
        for (StageTag tag : stageTags) {
            if (tag.isSelect()) {
                builder.append(String.format("%s,", tag.getId()));
            }
        }
        if (builder.length() > 1) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }

}
