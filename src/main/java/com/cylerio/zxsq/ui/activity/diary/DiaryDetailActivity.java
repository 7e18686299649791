/*
 * Shows the diary screen for the user whose id arrives as card_id: dated entries with images,
 * house and company details, praise avatars, a comment thread and recommended diaries, with
 * actions to praise, collect, share, report and comment. A DiaryDetailPresenter, created in
 * initListener, loads data and reports back through the DiaryDetailView callbacks showDiaryDetail,
 * showRecommendations and onReplySubmitted. showDiaryDetail stores the bean in diaryDetail, which
 * most handlers read and change in place afterwards. The comment box serves both diary comments
 * and replies: its tag holds either the whole DiaryDetailBean or the CardDetailReplysBean being
 * answered, and selectedImage can attach one diary image. EventBus events, registered in initData,
 * let other screens trigger a reload, a collect, a share or a comment, and a login result under
 * request code 1001 reloads both data sets.
 */
package com.cylerio.zxsq.ui.activity.diary;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.api.bean.card.CardDetailReportBean;
import com.cylerio.api.bean.card.SendResultBean;
import com.cylerio.api.bean.diary.DiaryDetailBean;
import com.cylerio.api.bean.diary.DiaryDetailContentBean;
import com.cylerio.api.bean.diary.DiaryDetailPraiseBean;
import com.cylerio.api.bean.diary.DiaryDetailPraisesImg;
import com.cylerio.api.bean.diary.DiaryDetailUserInfoBean;
import com.cylerio.api.bean.diary.DiaryListImageBean;
import com.cylerio.api.bean.diary.DiaryRecommend;
import com.cylerio.api.bean.diary.ImageBrowseBean;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.user.User;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.ui.activity.card.CardSendShareActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;
import com.cylerio.zxsq.widget.CommentListView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.FloatingRPView;
import com.cylerio.zxsq.widget.RoundImageView;
import com.cylerio.zxsq.widget.ScrollZoom.PullToZoomScrollViewEx;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.imageDisplay.LoadDisplayImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import unnamed.DiaryDetailAdapter;
import unnamed.DiaryRecommendAdapter;
import unnamed.DiaryDetailPresenter;
import unnamed.DiaryDetailView;
import unnamed.PageNavigator;
import unnamed.DateUtil;
import unnamed.JumpHelper;
import unnamed.RandomTipProvider;
import unnamed.CardReportController;
import unnamed.PendingRequest;
import unnamed.ShareDispatcher;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.TextBinder;
import unnamed.PageNavigator2;
import unnamed.OrderPhonePopManager;
import unnamed.KeyboardLayoutHelper;
import unnamed.OnKeyboardVisibilityListener;
import unnamed.EventReporter;
import unnamed.SingleCheckDialog;
import unnamed.ViewGroupOffsetListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import unnamed.AppContext;
import unnamed.ApiCallback;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.DialogButtonListener;
import unnamed.CollectApi;
import unnamed.ShareResultListener;
import unnamed.ApiManager;

/**
 * Implements DiaryDetailView so the presenter can hand back the loaded diary, the recommendation
 * list, a submitted reply or a request to hide the keyboard. Handlers such as praiseDiary,
 * submitComment and the image callbacks read diaryDetail directly, so they expect showDiaryDetail
 * to have stored a bean first.
 */
public class DiaryDetailActivity extends BaseIdActivity implements DiaryDetailView {

    /**
     * Hint saved by openCommentInput just before it swaps in a prompt; the keyboard listener puts
     * it back when the keyboard closes. It starts empty, so closing a keyboard that was not opened
     * through openCommentInput leaves an empty hint.
     */
    private String defaultHint = "";
    /**
     * Mirrors the soft keyboard state reported by KeyboardLayoutHelper; openCommentInput returns
     * early while it is true, so another tap on the open box does not reset the prompt.
     */
    private boolean keyboardVisible;

    /**
     * Read from the solution_detail_close extra; showRecommendations passes true when it opens
     * another diary, and initView then adds the close button.
     */
    private boolean closeOnBack;
    /**
     * Id from the card_id extra, empty when absent. It is compared with the logged-in user's id to
     * decide ownership, recommendations fill it with a user id, and it is the id sent when sharing
     * and collecting.
     */
    private String cardId;
    private DataLoadingLayout loadingLayout;
    private CommonActionBar actionBar;
    private PullToZoomScrollViewEx scrollView;
    private View emptyView;
    private ImageView shareButton, editButton, writeButton;
    private ImageView headImage;
    private TextView nameText;
    private ImageView topImage, redPacketIcon1, redPacketIcon2;
    private ImageButton discountButton;
    private DiaryDetailPresenter presenter;
    private DiaryDetailAdapter diaryAdapter;
    private LinearListView imageListView;
    /**
     * Diary last delivered by showDiaryDetail, null until then. Sorting, praise, collect and
     * clearDuplicateDates change this object in place, so the screen's local state lives here
     * between reloads.
     */
    private DiaryDetailBean diaryDetail;
    /**
     * Starts as a random tip shown as the first hint; openCommentInput overwrites it with one of
     * two fixed prompts before showing the box.
     */
    private String hintText;
    /**
     * Set only by a type 2 publish event; onReplySubmitted then leaves the input text alone once
     * and resets the flag, because that comment's text came from the event rather than from the
     * box.
     */
    private boolean keepInput;
    /**
     * Image views of the diary entries, replaced by the adapter's list in each bindImageList;
     * updateVisibleImages walks it to load on-screen images and release the rest.
     */
    private List<LoadDisplayImageView> imageViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    private int counter = 0;
    private DiaryDecorationBeforeView decorationInfoView;
    private DiaryCompanyInfoView companyInfoView;
    /**
     * Passed to OrderPhonePopManager when the scroll view reaches full screen; nothing in this
     * class changes it from true.
     */
    private boolean orderEnabled = true;
    private View headLayout;
    private ImageView foremanHeadImage;
    private TextView foremanTitleText;
    private TextView foremanNameText;
    private LinearLayout foremanLayout;
    private LinearLayout middleLayout;
    private TextView siteNameText;
    private TextView createDateText;
    private TextView styleText;
    private TextView areaText;
    private TextView amountText;
    private CheckBox sortCheckBox;
    private LinearLayout praiseLayout;
    private TextView praiseCountText;
    private ImageView reportButton;
    private CardReportController reportController;
    /**
     * Time of the last accepted openCommentInput call, used to ignore taps that come within 1000
     * ms of it.
     */
    private long lastInputClickTime;
    private ListView recommendList;
    private TextView praiseButton;
    private TextView sendButton;
    private EditText commentInput;
    private TextView praiseText;
    private ImageView praiseIcon;
    private CommentListView commentList;
    private TextView collectButton;
    private FloatingRPView floatingRedPacket;

    /**
     * Diary image the next comment replies to, set by the adapter's comment callback.
     * submitComment sends its url, width and height; the keyboard closing, a submitted reply or a
     * prompt change in showCommentInput clears it.
     */
    private DiaryListImageBean selectedImage;
    /**
     * Set after a login result from User.canShowOrientedPop. The next back press shows the popup
     * instead of leaving, a submitted reply shows it too, and dismissOrientedPop clears the flag
     * so it appears once.
     */
    private boolean pendingOrientedPop;

    @Override
    public void onDestroy() {
        // Pairs with the register call in initData; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        AppUtils.fixInputMethodLeak(this);
        // Clears the image loader's in-memory cache before the base class tears the activity down.
        ImageLoadOptions.Companion.clearMemoryCache();
        super.onDestroy();
    }

    @Subscribe
    public void onEventRefresh(EventBusItems.Refresh refresh) {
        // A refresh event reloads both the diary and its recommendations; the results come back
        // through showDiaryDetail and showRecommendations.
        presenter.loadDiaryDetail(cardId);
        presenter.loadRecommendDiaries(cardId);
    }

    @Subscribe
    public void onEventPublish(EventBusItems.publish publish) {
        // Type 0 toggles collect, type 1 shares with an empty platform, which opens
        // NewShareShowActivity, and type 2 posts the event's text as a comment; other types are
        // ignored.
        switch (publish.getType()) {
            case 0:
                toggleCollect();
                break;
            case 1:
                shareDiary("");
                break;
            case 2:
                // Resetting the tag to the whole diary makes the event's comment go to the diary
                // author even if the box was last aimed at another comment.
                keepInput = true;
                commentInput.setTag(diaryDetail);
                submitComment(publish.getContent());
                break;
        }
    }

    @Subscribe
    public void onEventRefreshRedPacket(EventBusItems.RefreshRedPacketEvent event) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parseIntent(Intent intent) {
        if (intent != null) {
            // card_id falls back to an empty string, which initView turns into the empty view.
            cardId = StringUtils3.getOrDefault(intent.getStringExtra("card_id"), "");
            closeOnBack = intent.getBooleanExtra("solution_detail_close", false);
        }
    }

    @Override
    public void onBackPressed() {
        // A pending popup consumes the first back press; the activity only closes on a later one.
        if (pendingOrientedPop) {
            dismissOrientedPop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findView(R.id.action_bar);
        actionBar.setActionBarTitle("");
        // The back arrow routes through onBackPressed so it also honours the pending popup.
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });
        emptyView = findViewById(R.id.empty_view);
        writeButton = (ImageView) findViewById(R.id.iv_diary_write);
        // The write button opens the diary editor for logged-in users and the login screen
        // otherwise, whose result reloads the page through request code 1001.
        writeButton.setOnClickListener(new DialogButtonListener(pageName, "empty_click") {
            @Override
            public void handleClick(View v) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    PageNavigator2.openReleaseDiary(pageName, DiaryDetailActivity.this);
                } else {
                    openLogin();
                }
            }
        });
        // The empty view takes taps itself and only reports them to VdsAgent, so touches there do
        // not reach views underneath.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        // Screens opened from a recommendation get a close button that finishes the extra instances of this activity
        // class through the stack helper, in addition to back.
        if (closeOnBack == true) {
            actionBar.setImgBtnLeftCloseWithListener(R.drawable.ic_close, new DialogButtonListener(pageName, "close") {
                @Override
                public void handleClick(View v) {
                    ActivityStack.getInstance().finishExtraInstances(DiaryDetailActivity.class, 0);
                }
            });
        }
        // An empty id shows the empty view straight away; showDiaryDetail hides it again if data
        // arrives.
        if (StringUtils3.isEmpty(cardId)) {
            emptyView.setVisibility(View.VISIBLE);
        }
        super.initView();
    }

    private void openLogin() {
        // Request code 1001 is the one onActivityResult handles by reloading and reading the
        // oriented-popup flag.
        PageNavigator.startLoginForResult(this, 1001);
    }

    private void setupActionBarButtons() {
        // The share button passes an empty platform, so shareDiary opens NewShareShowActivity
        // instead of sharing to one platform directly.
        shareButton = actionBar.setRightImgBtnWithListener(R.drawable.icon_new_actionbar_share,
                new DialogButtonListener(pageName, "share") {
                    @Override
                    public void handleClick(View v) {
                        shareDiary("");
                    }
                });
        String currentUserId = "";
        if (ZxsqApplication.getInstance().isLogged()) {
            currentUserId = ZxsqApplication.getInstance().getUser().getUser_id();
        }
        // Ownership test: cardId must equal the logged-in user's id. With nobody logged in the
        // comparison is against an empty string, which only an empty cardId matches. Owners get an
        // edit button that opens the diary editor, plus a fixed title.
        if (cardId.equals(StringUtils3.getOrDefault(currentUserId, ""))) {
            editButton = actionBar.setRightImgBtnOneWithListener(R.drawable.ic_publish_posts,
                    new DialogButtonListener(pageName, "edit") {
                        @Override
                        public void handleClick(View v) {
                            if (ZxsqApplication.getInstance().isLogged()) {
                                PageNavigator2.openReleaseDiary(pageName, DiaryDetailActivity.this);
                            } else {
                                openLogin();
                            }
                        }
                    });
            actionBar.setActionBarTitle("我的日记");
        }
    }

    /**
     * Updates the collect icon from is_sc, where 0 means not collected, and posts the flag in a
     * Result event for other subscribers. Does nothing until a diary with user info is loaded.
     */
    private void refreshCollectState() {
        if (diaryDetail != null && diaryDetail.getUser_info() != null) {
            if (diaryDetail.getUser_info().getIs_sc() == 0) {
                collectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzhone_collect, 0, 0, 0);
            } else {
                collectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzhone_collect_done, 0, 0, 0);
            }
            EventBus.getDefault().post(new EventBusItems.Result(diaryDetail.getUser_info().getIs_sc()));
        }
    }

    @Override
    public void initWidget() {
        // Any scroll offset change hides the keyboard, so scrolling away from the comment box
        // closes it. When the binding reports full screen, images are loaded or released by
        // visibility and the order popup may be shown using the scroll view's last Y position.
        actionBar.bindScrollView(scrollView,
                new ViewGroupOffsetListener() {
                    @Override
                    public void onOffsetChanged(ViewGroup view, float factor, int offset) {
                        hideKeyboard();
                    }

                    @Override
                    public void onStateChanged(boolean isFullScreen) {
                        if (isFullScreen) {
                            updateVisibleImages();
                            OrderPhonePopManager.showPopupIfShortScreen(0, orderEnabled, pageName, DiaryDetailActivity.this, scrollView.getLastY());
                        }
                    }
                }, noopClickListener);

        // Callbacks for taps on a comment's body, report button, praise button, avatar and
        // attached image.
        commentList.setListener(new CommentListView.CommentActionListener() {
            @Override
            public void onItemClick(final CardDetailReplysBean cardReplys) {
                trackEvent("commentReplyClick");
                if (ZxsqApplication.getInstance().isLogged()) {
                    String currentUserId = ZxsqApplication.getInstance().getUser().getUser_id();
                    String replyingToId = cardReplys.getUser_id();
                    String currentUserIdSafe = StringUtils3.getOrDefault(currentUserId, "");
                    String replyingToIdSafe = StringUtils3.getOrDefault(replyingToId, "");
                    // Both ids fall back to empty strings, so a comment with no user id also
                    // matches a current user with no id and is treated as one's own.
                    boolean replyingToCurrentUser = replyingToIdSafe.equals(currentUserIdSafe);
                    if (!replyingToCurrentUser) {
                        // Read before the tag changes on the next line, so this is the previous
                        // target; showCommentInput compares it with the new one to decide whether
                        // typed text survives. Switching from a diary comment to a reply to one of
                        // the author's own comments keeps the draft, because both targets are the
                        // author's id.
                        String replyToId = getReplyTargetId();
                        commentInput.setTag(cardReplys);
                        String replyingComment = "回复" + cardReplys.getUser_name() + "：";
                        showCommentInput(replyingComment, replyToId);
                    } else {
                        ToastUtils.showCenterText("不能回复自己的评论！");
                    }
                } else {
                    openLogin();
                }
            }

            @Override
            public void onBadClick(final CardDetailReplysBean cardDetailReplysBean) {
                trackEvent("commentReportClick");
                // The report dialog is shown first and the selection listener attached after it; a
                // chosen reason submits a report of type 4 for this comment's id.
                reportController.showReports();
                reportController.setDialogListener(new SingleCheckDialog.OnSelectListener() {
                    @Override
                    public void onSelect(CardDetailReportBean bean) {
                        trackEvent("reportSubmit");
                        reportController.submitReport("4",
                                cardDetailReplysBean.getId(), bean.getValue());
                    }
                });
            }

            @Override
            public void onPraise(CardDetailReplysBean cardDetailReplysBean, View view) {
                // Only comments whose is_parise is 0 react. onPraised runs before the request, and
                // the final false argument differs from the diary praise call, which passes true.
                if (StringUtils3.getOrDefault(cardDetailReplysBean.getIs_parise(), "").equals("0")) {
                    trackEvent("commentPraiseClick");
                    onPraised(presenter.typeTwo);
                    presenter.praise(presenter.typeTwo, cardDetailReplysBean.getId(), view, false);
                }
            }

            @Override
            public void onHeadClick(CardDetailReplysBean cardDetailReplysBean, View view) {
                String replyingToId = cardDetailReplysBean.getUser_id();
                // Comments without a user id have no personal page to open.
                if (StringUtils3.isEmpty(replyingToId)) {
                    return;
                }
                trackEvent("commentHeadClick");
                // The page url is the H5 host plus /personal.html?id=, passed through
                // appendCommonParams, with &id= and the commenter's id appended; it opens as an
                // HTML article with the extra flag set to false.
                ArticleDetail detail = new ArticleDetail(0,
                        PageNavigator2.appendCommonParams(AppContext.getInstance().getHostConfig().getH5Host() + "/personal.html?id=")
                                + "&id=" + cardDetailReplysBean.getUser_id(), "", ArticleDetail.TYPE_HTML, 0, 0);
                Bundle bundle = new Bundle();
                bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleKey(), detail);
                bundle.putBoolean(WebArticleDetailActivity.IntentConstants.getExtraFlagKey(), false);
                PageNavigator.startActivity(DiaryDetailActivity.this, WebArticleDetailActivity.class, bundle, false);
            }

            @Override
            public void onImageClick(CardDetailReplysBean cardDetailReplysBean) {
                EventReporter.getInstance().reportEvent(pageName, "replyImageClick");
                int position = 0;
                List<ImageBrowseBean> images = new ArrayList<>();
                // Builds the same flat image list as openImageBrowser and starts at the image
                // whose url equals the comment's attached image; with no match it starts at 0, and
                // with several matches the last one wins. clearDuplicateDates also blanks repeated
                // dates on the diary's own entries here.
                for (DiaryDetailContentBean contentBean : clearDuplicateDates(diaryDetail.getList())) {
                    for (DiaryListImageBean imageBean : contentBean.getImgs()) {
                        ImageBrowseBean browseBean = new ImageBrowseBean();
                        browseBean.setContent(contentBean.getContent());
                        browseBean.setUrl(imageBean.getImg_url());
                        if (imageBean.getImg_url() != null && imageBean.getImg_url().equals(cardDetailReplysBean.getDiscuss_img())) {
                            position = images.size();
                        }
                        images.add(browseBean);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("param_get_images", (Serializable) images);
                bundle.putInt("param_position", position);
                // The browser also receives the diary's is_sc flag and a fixed pv_tag.
                bundle.putInt("collect", diaryDetail.getUser_info().getIs_sc());
                bundle.putString("pv_tag", "DiaryBigImageBrowseActivity");
                PageNavigator.startActivityForResult(DiaryDetailActivity.this, DiaryBigImageBrowseActivity.class, bundle, -1);
            }
        });

        reportButton.setOnClickListener(new DialogButtonListener(pageName, "reportDiary") {
            @Override
            public void handleClick(View v) {//日记举报
                reportController.showReports();
                reportController.setDialogListener(new SingleCheckDialog.OnSelectListener() {
                    @Override
                    public void onSelect(CardDetailReportBean bean) {
                        trackEvent("reportSubmit");
                        // A diary report is type 3 and carries the author's user id; nothing is
                        // sent while the diary or its list is missing or the list is empty.
                        if (diaryDetail == null || diaryDetail.getList() == null) {
                            return;
                        }

                        if (diaryDetail.getList().size() > 0) {
                            reportController.submitReport("3",
                                    diaryDetail.getUser_info().getUser_id(), bean.getValue());
                        }
                    }
                });
            }
        });

        // The praise area in the page body shares praiseDiary with the toolbar praise button.
        findView(R.id.ll_center_praise).setOnClickListener(new DialogButtonListener(pageName,"praiseDiary1") {
            @Override
            public void handleClick(View v) {
                praiseDiary();
            }
        });

        parentOf(headImage).setOnClickListener(new DialogButtonListener(pageName, "accountClick") {
            @Override
            public void handleClick(View v) {
            }
        });
    }

    /**
     * Loads each tracked image whose view is at least partly on screen and releases the others.
     * visibleRect is first filled from the scroll view, but getLocalVisibleRect overwrites it for
     * each image, so only the boolean result decides.
     */
    private void updateVisibleImages() {
        Rect visibleRect = new Rect();
        scrollView.getHitRect(visibleRect);
        for (LoadDisplayImageView imageView : imageViews) {
            if (imageView.getLocalVisibleRect(visibleRect)) {
                imageView.loadImage();
            } else {
                imageView.releaseImage();
            }
        }
    }

    /**
     * Only runs from KitKat upward; posting defers the read so the header already has a measured
     * height.
     */
    private void adjustHeaderHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Extend the zoom header by 40dp
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // At density 3 the added height is 120 px, so a 600 px header is set to 720
                    // px.
                    int statusBarHeight = (int) (getResources().getDisplayMetrics().density * 40);
                    LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight +
                            scrollView.getHeaderView().getHeight()
                    );
                    scrollView.setHeaderLayoutParams(headerParams);
                }
            });
        }
    }

    @Override
    public void initData() {
        // The view lists are recreated and the bus registered here; onDestroy is where the
        // registration ends.
        imageViews = new ArrayList<>();
        textViews = new ArrayList<>();
        EventBus.getDefault().register(this);

        scrollView = (PullToZoomScrollViewEx) findView(R.id.scroll_view);
        topImage = (ImageView) findView(R.id.background_img);
        redPacketIcon1 = (ImageView) findView(R.id.iv_red_packet1);
        redPacketIcon2 = (ImageView) findView(R.id.iv_red_packet2);
        topImage.setImageResource(R.drawable.diary_detail_top_image);
        discountButton = (ImageButton) findView(R.id.ivHouseOrder);

        loadingLayout = (DataLoadingLayout) findView(R.id.data_loading_layout);
        headImage = (ImageView) findView(R.id.iv_card_head);
        nameText = (TextView) findView(R.id.iv_card_name);
        headLayout = findView(R.id.ll_head_view);
        foremanHeadImage = (ImageView) findView(R.id.iv_foreman_head);
        foremanTitleText = (TextView) findView(R.id.tv_foreman_title);
        foremanNameText = (TextView) findView(R.id.tv_foreman_name);
        foremanLayout = (LinearLayout) findView(R.id.ll_foreman_content);
        middleLayout = (LinearLayout) findView(R.id.diary_middle_content);
        praiseLayout = (LinearLayout) findView(R.id.ll_ll_praise_mian);
        praiseCountText = (TextView) findView(R.id.tv_circle_list_item_praise_count);
        reportButton = (ImageView) findView(R.id.ivToolBarSolutionDetailReport);
        praiseText = (TextView) findView(R.id.tvForumDetailToolBarPraise);
        praiseIcon = (ImageView) findView(R.id.ivToolBarPraiseIcon);
        commentList = (CommentListView) findView(R.id.clvDetailToolBarcommentReplys);
        recommendList = (ListView) findView(R.id.lv_recommend);
        commentInput = (EditText) findView(R.id.etDetailToolBarComment);
        // The random tip becomes the first hint and the starting value of hintText.
        hintText = RandomTipProvider.create().randomTip();
        commentInput.setHint(hintText);
        sendButton = (TextView) findView(R.id.btnDetailToolBarComment);
        collectButton = (TextView) findView(R.id.ivToolBarCollect);
        praiseButton = (TextView) findView(R.id.tvToolBarPraise);
        // One controller serves both diary and comment reports; each caller shows the reasons and
        // then sets its own selection listener.
        reportController = new CardReportController(pageName, this);

        adjustHeaderHeight();

        // The keyboard opening swaps the collect and praise buttons for the send button; closing
        // it swaps them back, restores the saved hint and drops any selected image. The visibility
        // checks make each swap happen once per transition.
        KeyboardLayoutHelper.attach(this, new OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible) {
                if (visible) {
                    keyboardVisible = true;
                    if (sendButton.getVisibility() == View.GONE) {
                        sendButton.setVisibility(View.VISIBLE);
                        collectButton.setVisibility(View.GONE);
                        praiseButton.setVisibility(View.GONE);
                    }
                } else {
                    keyboardVisible = false;
                    if (sendButton.getVisibility() == View.VISIBLE) {
                        commentInput.setHint(defaultHint);
                        sendButton.setVisibility(View.GONE);
                        collectButton.setVisibility(View.VISIBLE);
                        praiseButton.setVisibility(View.VISIBLE);
                        selectedImage = null;
                    }
                }
            }
        });

        // Each share button sends a platform key to shareDiary, which fetches share data and then
        // shares directly to that platform.
        findView(R.id.share_weixin).setOnClickListener(new DialogButtonListener(pageName, "share_weixin") {
            @Override
            public void handleClick(View v) {
                shareDiary("wechat");
            }
        });

        findView(R.id.share_weixin_friend).setOnClickListener(new DialogButtonListener(pageName, "share_weixin_friend") {
            @Override
            public void handleClick(View v) {
                shareDiary("wechatmoment");
            }
        });

        findView(R.id.share_weibo).setOnClickListener(new DialogButtonListener(pageName, "share_weibo") {
            @Override
            public void handleClick(View v) {
                shareDiary("sina");
            }
        });

        findView(R.id.share_qq).setOnClickListener(new DialogButtonListener(pageName, "share_qq") {
            @Override
            public void handleClick(View v) {
                shareDiary("qq");
            }
        });

        discountButton.setOnClickListener(new DialogButtonListener(pageName, "discount_booking") {
            @Override
            public void handleClick(View v) {
                JumpHelper.jump(DiaryDetailActivity.this, "zhangsan_small_ad");
            }
        });

        imageListView = (LinearListView) findView(R.id.image_list);
        // The adapter is created and stored in the same statement because the callbacks below are
        // registered on it.
        imageListView.setAdapter(diaryAdapter = new DiaryDetailAdapter());
        companyInfoView = (DiaryCompanyInfoView) findView(R.id.companyOrForemanInfoView);

        decorationInfoView = (DiaryDecorationBeforeView) findView(R.id.constractBeforeInfo);
        siteNameText = (TextView) findView(R.id.tvSiteAndHouseName);
        createDateText = (TextView) findView(R.id.tvCreateDiaryDate);
        styleText = (TextView) findView(R.id.tvHouseStyles);
        areaText = (TextView) findView(R.id.tvHouseArea);
        amountText = (TextView) findView(R.id.tvHouseAmount);

        sortCheckBox = (CheckBox) findView(R.id.btnDiarySort);
        floatingRedPacket = (FloatingRPView) findView(R.id.frp_floatingWindow);
        floatingRedPacket.setPV_NAME(pageName);
        // Converts the tapped entry and image index into a position in the flat list built by
        // openImageBrowser. With entries holding 3, 2 and 4 images, a tap on entry 1, image 1 adds
        // 3 for entry 0 and then 1, giving position 4.
        diaryAdapter.setOnPhotoClickListener(new Function2<Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer contentIndex, Integer imageIndex) {
                // Absolute position of the clicked image across all diary entries
                int position = 0;
                List<DiaryDetailContentBean> diaryList = diaryAdapter.getDiaryList();
                for (DiaryDetailContentBean contentBean : diaryList) {
                    if (diaryList.indexOf(contentBean) < contentIndex) {
                        position += contentBean.getImgs().size();
                        continue;
                    }
                    if (diaryList.indexOf(contentBean) == contentIndex) {
                        position += imageIndex;
                        break;
                    }
                }
                EventReporter.getInstance().reportEvent(pageName, "imageClick");
                openImageBrowser(position);
                return null;
            }
        });

        // Finds the image at the tapped entry and image index and keeps it as the reply target;
        // the comment box opens only if that image has a url. If no image matches, the previously
        // selected one stays.
        diaryAdapter.setOnCommentClickListener(new Function2<Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer contentIndex, Integer imageIndex) {
                List<DiaryDetailContentBean> diaryList = diaryAdapter.getDiaryList();
                for (DiaryDetailContentBean contentBean : diaryList) {
                    if (diaryList.indexOf(contentBean) == contentIndex) {
                        List<DiaryListImageBean> imgs = contentBean.getImgs();
                        for (DiaryListImageBean imageBean : imgs) {
                            if (imgs.indexOf(imageBean) == imageIndex) {
                                selectedImage = imageBean;
                            }
                        }
                    }
                }
                if (selectedImage != null && !StringUtils3.isEmpty(selectedImage.getImg_url())) {
                    EventReporter.getInstance().reportEvent(pageName, "replyImage");
                    openCommentInput();
                }
                return null;
            }
        });

        // Checked sorts entries oldest first and unchecked newest first, both in place on
        // diaryDetail's list, and the adapter is then rebound; the label changes with the state.
        // Before a diary loads only the check state changes.
        sortCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (diaryDetail != null && diaryDetail.getList() != null) {
                    if (isChecked) {
                        buttonView.setText("时间顺序");
                        // Entries whose date was nulled by clearDuplicateDates compare as empty
                        // dates here and in the descending comparator below.
                        Collections.sort(diaryDetail.getList(), new Comparator<DiaryDetailContentBean>() {
                            @Override
                            public int compare(DiaryDetailContentBean bean1, DiaryDetailContentBean bean2) {
                                return StringUtils3.getOrDefault(bean1.getDate(), "").compareTo(StringUtils3.getOrDefault(bean2.getDate(), ""));
                            }
                        });
                    } else {
                        buttonView.setText("时间倒序");
                        Collections.sort(diaryDetail.getList(), new Comparator<DiaryDetailContentBean>() {
                            @Override
                            public int compare(DiaryDetailContentBean bean1, DiaryDetailContentBean bean2) {
                                // Null entries and null or empty dates sort after dated entries.
                                if (bean1 == null || bean2 == null) {
                                    return bean1 == bean2 ? 0 : (bean1 == null ? 1 : -1);
                                }
                                if (StringUtils3.isEmpty(bean1.getDate()) || StringUtils3.isEmpty(bean2.getDate())) {
                                    return StringUtils3.getOrDefault(bean2.getDate(), "").compareTo(StringUtils3.getOrDefault(bean1.getDate(), ""));
                                }
                                return bean2.getDate().compareTo(bean1.getDate());
                            }
                        });
                    }
                    bindImageList(diaryDetail);
                }
            }

        });
    }

    @Override
    public void initListener() {
        actionBar.applyEndColors();

        // Every presenter call in this class reads this field, including the bus refresh handler
        // and the praise paths.
        presenter = new DiaryDetailPresenter(loadingLayout, pageName, this);
    }

    /**
     * Uses the same ownership comparison as setupActionBarButtons; showToast adds the message
     * about not collecting one's own diary, which toggleCollect asks for and showDiaryDetail does
     * not.
     */
    private boolean isOwnDiary(boolean showToast) {
        String currentUserId = "";
        if (ZxsqApplication.getInstance().isLogged()) {
            currentUserId = ZxsqApplication.getInstance().getUser().getUser_id();
        }
        boolean ownDiary = cardId.equals(StringUtils3.getOrDefault(currentUserId, ""));
        if (ownDiary && showToast) {
            showToastIfNotEmpty("自己不能收藏自己的日记");
        }
        return ownDiary;
    }

    @Override
    public void showDiaryDetail(DiaryDetailBean diary) {
        // A null result is ignored and the current screen state stays.
        if (diary == null) {
            return;
        }
        // A see event of the diary-list type is posted on every delivery, including reloads.
        EventBus.getDefault().post(new EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_SEE, EventBusItems.OwnerCircleCommentAdd.TYPE_DIARY_LIST));
        diaryDetail = diary;
        // An empty diary of one's own shows the empty view with an opaque bar and stops there;
        // someone else's empty diary is still bound normally.
        if (diary.getList().size() == 0 && isOwnDiary(false)) {
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            actionBar.setActionBarTitle("我的日记");
            actionBar.setActionBarAlpha(1);
            return;
        } else {
            actionBar.applyStartColors();
        }
        scrollView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // The bar starts fully transparent over the zoom header.
        actionBar.setActionBarBackground(Color.argb(0, 255, 108, 56));
        actionBar.setActionBarAlpha(0);

        // Entries are put in ascending date order on every delivery, whatever the sort box
        // currently shows.
        Collections.sort(diary.getList(), new Comparator<DiaryDetailContentBean>() {
            @Override
            public int compare(DiaryDetailContentBean bean1, DiaryDetailContentBean bean2) {
                return bean1.getDate().compareTo(bean2.getDate());
            }
        });

        // Action bar buttons are set up here, after data arrives, and again on each reload.
        setupActionBarButtons();

        bindUserInfo(diary.getUser_info());
        bindDecorationInfo(diary.getUser_info());
        bindCompanyInfo(diary);

        bindImageList(diary);

        bindPraise(diary);

        bindComments(diary);

        bindActions(diary);
    }

    private void bindUserInfo(DiaryDetailUserInfoBean userInfo) {
        GlideUtils.loadImage(headImage, this, userInfo.getAvatar(), ImageLoadOptions.Companion.getHeaderOptions());
        // Nickname with the user_txt suffix, if there is one, in parentheses.
        String nickName = StringUtils3.getOrDefault(withSuffix(
                        userInfo.getNick_name(), userInfo.getUser_txt()), ""
        );
        String reportAmount = StringUtils3.getOrDefault(userInfo.getReport_amount(), "0");
        String reportPrice = "";
        if (!reportAmount.equals("0")) {
            String yuan = AppUtils.yuanToTwoDecimal(userInfo.getReport_amount(), "0.00");
            reportPrice = "\n\u88c5\u4fee\u62a5\u4ef7" + priceRangeLabel(yuan);
        }
        String currentUserId = "";
        if (ZxsqApplication.getInstance().isLogged()) {
            currentUserId = ZxsqApplication.getInstance().getUser().getUser_id();
        }

        TextBinder.bindText(siteNameText, buildSiteName(userInfo));
        TextBinder.bindText(nameText, nickName);
        TextBinder.bindText(createDateText, buildCreateInfo(userInfo));
        TextBinder.bindTextWithVisibility(styleText, userInfo.getStyle_name(), true);
        TextBinder.bindTextWithVisibility(areaText, userInfo.getHouse_area(), true);
        TextBinder.bindTextWithVisibility(amountText, userInfo.getContract_amount(), true);
        // Owners see the fixed my-diary title at size 20; other viewers see the nickname with its
        // suffix at size 14.
        float textSize = cardId.equals(StringUtils3.getOrDefault(currentUserId, "")) ? 20 : 14;
        actionBar.setTitleWithIcon(userInfo.getAvatar(), cardId.equals(StringUtils3.getOrDefault(currentUserId, ""))
                ? "我的日记" : withSuffix(
                userInfo.getNick_name(), userInfo.getUser_txt()), textSize, null
        );
    }

    private String buildCreateInfo(DiaryDetailUserInfoBean userInfo) {
        // The first-add timestamp is formatted as a year, month and day date and joined with the
        // diary count.
        String rawDate = userInfo.getFirst_add_time();
        String normalizedDate = DateUtil.formatTimestampSafe(rawDate, "yyyy\u5e74MM\u6708dd\u65e5");

        return String.format(Locale.CHINA, "%s创建 | 共%s篇日记", normalizedDate, userInfo.getDiary_count());
    }

    /**
     * Joins site and housing names with a middle dot, or returns whichever is present: site A and
     * housing B give A·B, no site gives B alone, and with neither present the result is empty.
     */
    private String buildSiteName(DiaryDetailUserInfoBean userInfo) {
        String siteName = StringUtils3.getOrDefault(userInfo.getSite_name(), "");
        String housingName = StringUtils3.getOrDefault(userInfo.getHousing_name(), "");
        boolean missingSiteName = StringUtils3.isEmpty(userInfo.getSite_name());
        boolean missingHousingName = StringUtils3.isEmpty(userInfo.getHousing_name());

        return missingSiteName ? housingName : missingHousingName ? siteName : String.format(Locale.CHINA, "%s·%s", siteName, housingName);
    }

    /**
     * Maps a price string to one of five bands by value: below 2, 2 to under 3, 3 to under 5, 5 to
     * under 10, and 10 or more. For example 4.50 parses to 4.5 and lands in the third band. A
     * string that does not parse throws NumberFormatException.
     */
    private String priceRangeLabel(String priceWithTwoDecimal) {
        float priceValue = Float.parseFloat(priceWithTwoDecimal);
        return priceValue < 2.0f ? "2万以下" : priceValue >= 2.0f && priceValue < 3.0f ? "2-3万以下" : priceValue >= 3.0f && priceValue < 5.0f ? "3-5万以下" : priceValue >= 5.0f && priceValue < 10.0f ? "5-10万以下" : "10万以上";
    }

    /**
     * Appends the suffix in parentheses unless it is empty: nick and tag give nick (tag).
     */
    private String withSuffix(String primary, String suffix) {
        boolean missingSuffix = StringUtils3.isEmpty(suffix);
        return missingSuffix ? primary : primary + " (" + suffix + ")";
    }

    private void bindDecorationInfo(DiaryDetailUserInfoBean userInfo) {
        decorationInfoView.setImageInfo(userInfo);
    }

    private void bindCompanyInfo(DiaryDetailBean diary) {
        // Shop info takes priority: with a shop short name the view shows the company, otherwise
        // it shows the foreman when a real name exists, and it is hidden when neither is present.
        boolean isSameCompanyName = (diary.getForeman_info() == null
                || StringUtils3.isEmpty(diary.getForeman_info().getReal_name()))
                && (diary.getShop_info() == null
                || StringUtils3.isEmpty(diary.getShop_info().getShort_name()));
        if (isSameCompanyName) {
            companyInfoView.setVisibility(View.GONE);
        } else if (diary.getShop_info() == null
                || StringUtils3.isEmpty(diary.getShop_info().getShort_name())) {
            if (diary.getForeman_info() == null
                    || StringUtils3.isEmpty(diary.getForeman_info().getReal_name())) {
                companyInfoView.setVisibility(View.GONE);
            } else {
                companyInfoView.setForemanInfo(diary.getForeman_info());
            }
        } else {
            companyInfoView.setCompanyInfo(diary.getShop_info());
        }
    }

    private void bindImageList(DiaryDetailBean diary) {
        // The adapter rebuilds its image views from the entries, so the tracked list is taken from
        // it again. A one-shot layout listener then checks visibility once the new rows are laid
        // out and removes itself so later layouts do not repeat the work.
        diaryAdapter.setDiaries(diary.getList());
        imageViews = diaryAdapter.getImageViews();
        imageListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateVisibleImages();
                imageListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void openImageBrowser(int startPosition) {
        // Without entries there are no images to browse.
        if (diaryDetail == null || diaryDetail.getList() == null || diaryDetail.getList().size() == 0) {
            return;
        }
        List<ImageBrowseBean> images = new ArrayList<>();
        // Images are flattened in entry order, each carrying its entry's text. startPosition from
        // the photo callback indexes the adapter's list, so this list and the adapter have to hold
        // the entries in the same order.
        for (DiaryDetailContentBean contentBean : clearDuplicateDates(diaryDetail.getList())) {
            for (DiaryListImageBean imageBean : contentBean.getImgs()) {
                ImageBrowseBean browseBean = new ImageBrowseBean();
                browseBean.setContent(contentBean.getContent());
                browseBean.setUrl(imageBean.getImg_url());
                images.add(browseBean);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_get_images", (Serializable) images);
        bundle.putInt("param_position", startPosition);
        bundle.putInt("collect", diaryDetail.getUser_info().getIs_sc());
        bundle.putString("pv_tag", "DiaryBigImageBrowseActivity");
        PageNavigator.startActivityForResult(DiaryDetailActivity.this, DiaryBigImageBrowseActivity.class, bundle, -1);
    }

    /**
     * Walks the list in its current order and sets the date to null on each entry whose day
     * matches the previous dated entry, so only the first entry of each day keeps a date. Entries
     * at day A 10:00, day A 18:00 and day B keep the first and third dates. The list is changed in
     * place and returned.
     */
    private List<DiaryDetailContentBean> clearDuplicateDates(List<DiaryDetailContentBean> list) {
        String previousDate = "";
        for (DiaryDetailContentBean contentBean : list) {
            String date = DateUtil.formatTimestamp(contentBean.getDate(), "yyyy年MM月dd日");
            String dateStr = StringUtils3.getOrDefault(date, "");
            if (previousDate.equals(dateStr)) {
                contentBean.setDate(null);
            } else {
                previousDate = date;
            }
        }
        return list;
    }

    private void bindPraise(DiaryDetailBean diary) {

        // Up to five avatars are drawn; the row is cleared and refilled only when the server sent
        // some, so an empty list leaves earlier avatars in place.
        if (diary.getPraise() != null && diary.getPraise().getList() != null
                && diary.getPraise().getList().size() > 0) {
            praiseLayout.removeAllViews();
            List<DiaryDetailPraisesImg> praiseImages = diary.getPraise().getList();
            int praiseCount = praiseImages.size();
            praiseCount = praiseCount > 5 ? 5 : praiseCount;
            praiseImages = (praiseImages).subList(0, praiseCount);
            for (DiaryDetailPraisesImg praiseImage : praiseImages) {
                praiseLayout.addView(createPraiseAvatar(praiseImage));
            }
        }

        int count = diary.getPraise() != null ? diary.getPraise().getPraise_count() : 0;
        // Zero praises hides both the count and the avatar row. A missing praise object counts as
        // zero.
        if (StringUtils3.getOrDefault(String.valueOf(count), "0").equals("0")) {
            praiseCountText.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
        } else {
            praiseCountText.setVisibility(View.VISIBLE);
            praiseLayout.setVisibility(View.VISIBLE);
            TextBinder.bindText(praiseCountText, StringUtils3.getOrDefault(String.valueOf(count), "0") + "赞");
            // getPraise is non-null here, since a null praise object gives a count of zero.
            boolean isPraised = StringUtils3.getOrDefault(diary.getPraise().getIs_praise(), "0").equals("1");
            praiseIcon.setSelected(isPraised);
            praiseText.setText(isPraised ? "已赞" : "点赞");
        }
    }

    private void addLocalPraise() {
        // This keeps the row at five avatars. The fifth one is removed before the current user's
        // avatar is inserted at the front.
        // With no user object, nothing is updated locally, although praiseDiary still sends the
        // request.
        if (ZxsqApplication.getInstance().getUser() != null) {
            if (praiseLayout.getChildCount() >= 5) {
                praiseLayout.removeViewAt(4);
            }
            praiseCountText.setVisibility(View.VISIBLE);
            praiseLayout.setVisibility(View.VISIBLE);
            DiaryDetailPraisesImg praisesImg = new DiaryDetailPraisesImg();
            praisesImg.setAvatar(StringUtils3.getOrDefault(ZxsqApplication.getInstance()
                    .getUser().getAvatar(), "drawable://2131231474"));
            // The bean is appended to the end of the data list while its view goes to the front of
            // the row, and the count and is_praise change locally without waiting for the server.
            if (diaryDetail.getPraise().getList() != null) {
                diaryDetail.getPraise().getList().add(praisesImg);
            }
            diaryDetail.getPraise().setPraise_count(diaryDetail.getPraise().getPraise_count() + 1);
            diaryDetail.getPraise().setIs_praise("1");
            TextBinder.bindText(praiseCountText, StringUtils3.getOrDefault(String.valueOf(diaryDetail.getPraise().getPraise_count()), "0") + "赞");
            praiseText.setText("已赞");
            praiseLayout.addView(createPraiseAvatar(praisesImg), 0);
        }
    }

    /**
     * Each avatar is 20dp square; the width given to the constructor is overridden just after. The
     * praise bean is stored as the view's tag.
     */
    private ImageView createPraiseAvatar(DiaryDetailPraisesImg praiseImage) {
        RoundImageView imageView = new RoundImageView(DiaryDetailActivity.this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = (int) (getResources().getDisplayMetrics().density * 20);
        params.height = (int) (getResources().getDisplayMetrics().density * 20);
        imageView.setLayoutParams(params);
        imageView.setTag(praiseImage);
        GlideUtils.loadImage(imageView, DiaryDetailActivity.this,
                praiseImage.getAvatar(),
                ImageLoadOptions.Companion.getHeaderOptions());
        return imageView;
    }

    /**
     * The author's user id is parsed to an Integer for the comment list, and comments are only
     * bound when there is at least one; a non-numeric id throws NumberFormatException.
     */
    private void bindComments(DiaryDetailBean diary) {
        if (diary.getCommon() != null && diary.getCommon().size() > 0) {
            commentList.setLzId(Integer.valueOf(diary.getUser_info().getUser_id()));
            commentList.setComments(diary.getCommon(), diary.getCommon().size());
        }
    }

    private void bindActions(DiaryDetailBean diary) {
        // Send is enabled whenever the box holds any text, including spaces; the send handler
        // trims it and submitComment drops empty text.
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
        // Lifting a finger on the box runs openCommentInput; returning false lets the EditText
        // still handle the touch as usual.
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openCommentInput();
                }
                return false;
            }
        });
        sendButton.setOnClickListener(new DialogButtonListener(pageName, "sendClick") {
            @Override
            public void handleClick(View v) {
                String content = commentInput.getText().toString().trim();
                submitComment(content);
            }
        });
        // By default a comment targets the diary, so the tag is the whole diary bean.
        commentInput.setTag(diaryDetail);

        if (diary != null) {
            // The initial collect icon comes from is_collect, while refreshCollectState and
            // toggleCollect use is_sc.
            if (diary.getUser_info().getIs_collect() == 1) {
                collectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzhone_collect_done, 0, 0, 0);
            } else {
                collectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzhone_collect, 0, 0, 0);
            }
            collectButton.setText(diary.getUser_info().getCollect_count());
            collectButton.setOnClickListener(new DialogButtonListener(pageName, "collect") {
                @Override
                public void handleClick(View v) {
                    toggleCollect();
                }
            });

            // A missing praise object counts as not praised and shows a count of 0.
            boolean isPraised = diary.getPraise() != null && StringUtils3.getOrDefault(diary.getPraise().getIs_praise(), "0").equals("1");
            if (isPraised) {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_selector, 0, 0, 0);
            } else {
                praiseButton.setEnabled(true);
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_normal, 0, 0, 0);
            }
            praiseButton.setOnClickListener(new DialogButtonListener(pageName,"praiseDiary1") {
                @Override
                public void handleClick(View v) {
                    praiseDiary();
                }
            });
            praiseButton.setText(String.valueOf(diary.getPraise() != null ? diary.getPraise().getPraise_count() : 0));
        }
    }

    private void openCommentInput() {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps at 0 ms and 600 ms open the box once; a tap at 1200 ms opens it again, since only
        // accepted taps update the timestamp.
        if (currentTimeMillis - lastInputClickTime < 1000) {
            return;
        }
        lastInputClickTime = currentTimeMillis;
        trackEvent("inputClick");
        // While the message login screen is on the stack nothing happens, logged in or not; only a
        // logged-out user without that screen is sent to login.
        boolean isMessageLogin = ActivityStack.getInstance().hasActivityOfClass(UserMessageLoginActivity.class);
        if (!ZxsqApplication.getInstance().isLogged()
                && !isMessageLogin) {
            openLogin();
        } else {
            if (isMessageLogin) {
                return;
            }
            if (keyboardVisible) {
                return;
            } else {
                // The reply target is read before the tag is reset to the diary, and the current
                // hint is saved for the keyboard listener to restore.
                String replyToId = getReplyTargetId();
                commentInput.setTag(diaryDetail);
                defaultHint = commentInput.getHint().toString();
                // An image selected through the adapter's comment callback gets the reply-to-image
                // prompt; otherwise the diary comment prompt is used.
                if (selectedImage != null)
                    hintText = "回复该图片";
                else
                    hintText = "写下对本篇日记的评论吧";
                showCommentInput(hintText, replyToId);
            }
        }
    }

    /**
     * Keeps the draft when the prompt is unchanged or the reply goes to the same user as the
     * current tag's target; otherwise it clears the text and the selected image before setting the
     * new prompt. It then focuses the box and asks for the keyboard.
     */
    private void showCommentInput(String hint, String userId) {
        String currentReplyTargetId = getReplyTargetId();
        boolean samePrompt = hint.equals(commentInput.getHint().toString());
        boolean replyingToSameUser = userId.equals(currentReplyTargetId);
        // After typing a reply to one commenter, tapping a comment by someone else changes both
        // the prompt and the target, so the draft is cleared.
        if (samePrompt || replyingToSameUser) {
            commentInput.setHint(StringUtils3.getOrDefault(hint, ""));
        } else {
            commentInput.setText("");
            commentInput.setHint(StringUtils3.getOrDefault(hint, hintText));
            selectedImage = null;
        }
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns the commenter's id for a reply tag, the author's id for the diary tag, and an empty
     * string for anything else.
     */
    private String getReplyTargetId() {
        Object tag = commentInput.getTag();
        if (tag != null) {
            if (tag instanceof CardDetailReplysBean) {
                return ((CardDetailReplysBean) tag).getUser_id();
            } else if (tag instanceof DiaryDetailBean) {
                return ((DiaryDetailBean) tag).getUser_info().getUser_id();
            }
        }
        return "";
    }

    /**
     * Guards run in order: empty text, no login, which opens login, then a diary without entries.
     * Each reply sent here is filed under the first entry's id; the tag chooses between answering
     * a comment, with its user and comment ids, and commenting on the diary, with the author's id
     * and no comment id. Image fields stay null unless an image is selected.
     */
    private void submitComment(String content) {
        if (StringUtils3.isEmpty(content)) {
            return;
        }
        if (!ZxsqApplication.getInstance().isLogged()) {
            openLogin();
            return;
        }

        if (diaryDetail.getList().size() == 0) {
            return;
        }

        Object tag = commentInput.getTag();

        String discussImgUrl = null;
        String discussImgWidth = null;
        String discussImgHeight = null;
        if (selectedImage != null) {
            discussImgUrl = selectedImage.getImg_url();
            discussImgWidth = selectedImage.getWidth();
            discussImgHeight = selectedImage.getHeight();
        }
        if (tag != null) {
            if (tag instanceof CardDetailReplysBean) {
                CardDetailReplysBean replyTarget = (CardDetailReplysBean) tag;
                trackEvent("commentReply");
                presenter.submitReply(diaryDetail.getList().get(0).getId(),
                        replyTarget.getUser_id(), replyTarget.getId(),
                        content, discussImgUrl,
                        discussImgWidth,
                        discussImgHeight);
            } else if (tag instanceof DiaryDetailBean) {

                DiaryDetailBean diaryTarget = (DiaryDetailBean) tag;
                trackEvent("diaryReply");
                presenter.submitReply(diaryDetail.getList().get(0).getId(),
                        diaryTarget.getUser_info().getUser_id(), null, content, discussImgUrl,
                        discussImgWidth,
                        discussImgHeight);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_detail;
    }

    @Override
    public void showRecommendations(List<DiaryRecommend> diaryRecommends) {
        // The recommendation block is the list's parent; it is shown here and hidden by
        // setDialogMessageForPage.
        parentOf(recommendList).setVisibility(View.VISIBLE);
        DiaryRecommendAdapter adapter = new DiaryRecommendAdapter(diaryRecommends);
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                trackEvent("diaryLikeClick");
                // A tap opens another instance of this screen for the recommended user, with the
                // close flag so that instance gets the close button.
                DiaryRecommend diaryRecommend = (DiaryRecommend) parent.getAdapter().getItem(position);
                if (diaryRecommend != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("card_id", String.valueOf(diaryRecommend.getUser_id()));
                    bundle.putBoolean("solution_detail_close", true);
                    PageNavigator.startActivity(
                            DiaryDetailActivity.this, DiaryDetailActivity.class, bundle, false);
                }
            }
        });
        recommendList.setAdapter(adapter);
        // The list height is fitted 200 ms later, after the adapter has been set.
        recommendList.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextBinder.fitListViewHeight(recommendList);
            }
        }, 200);
    }

    @Override
    public void setDialogMessageForPage(String yyds) {
        parentOf(recommendList).setVisibility(View.GONE);
    }

    @Override
    public void onPraised(String type) {
        if (type.equals(presenter.typeOne)) {

        }
    }

    /**
     * Scrolls the root scroll view to the praise block's parent; getY is measured relative to that
     * view's own parent.
     */
    private void scrollToPraise() {
        View view = parentOf(praiseLayout);
        ((ScrollView) scrollView.getMyRootView()).smoothScrollTo(0, (int) view.getY());
    }

    private void dismissOrientedPop() {
        // The flag is cleared before showing, so the popup appears once per login.
        if (pendingOrientedPop) {
            pendingOrientedPop = false;
            OrderPhonePopManager.obtain(this).showOrientedPopup();
        }
    }

    @Override
    public void onReplySubmitted(CardDetailReplysBean replys) {
        // Applies the server's reply locally instead of reloading the thread.
        hideKeyboard();
        if (!keepInput) {
            commentInput.setText("");
        }
        keepInput = false;
        // A reply whose reply_user_id equals the author's id gets an empty reply name, any other
        // gets the replied-to user's name; the author id is parsed with Integer.parseInt, which
        // throws on a non-numeric id.
        if (replys.getReply_user_id() == Integer.parseInt(diaryDetail.getUser_info().getUser_id())) {
            replys.setReply_name("");
        } else {
            replys.setReply_name(replys.getReply_user_name());
        }

        dismissOrientedPop();

        // New replies start with the poster's avatar, no praise and not praised, and are inserted
        // at the top of the list.
        replys.setUser_head_img(replys.getUser_avatar());
        replys.setPraise("0");
        replys.setIs_parise("0");
        commentList.addComment(replys, 0);

        // Text-only replies scroll to the praise block; image replies leave the scroll position
        // alone.
        if (selectedImage == null)
            scrollToPraise();
        selectedImage = null;

        // Result(true) and a comment event of the diary-list type tell other subscribers that a
        // comment was added.
        EventBus.getDefault().post(new EventBusItems.Result(true));
        EventBus.getDefault().post(new EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT, EventBusItems.OwnerCircleCommentAdd.TYPE_DIARY_LIST));
    }

    @Override
    public void hideKeyboard() {
        // Needs a focused view with a window token; without one nothing is hidden.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Passed to bindScrollView as its click listener; it only reports the click to VdsAgent.
     */
    private View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
        }
    };

    /**
     * Given to each share call; it returns false for every message it receives.
     */
    private ShareResultListener shareResultListener = new ShareResultListener(true) {
        @Override
        public boolean onHandleMessage(Message msg) {
            return false;
        }
    };

    /**
     * The cast throws ClassCastException if the parent is not a View.
     */
    private View parentOf(View view) {
        return (View) view.getParent();
    }

    private void toggleCollect() {
        // Owners get a toast and nothing more; logged-out users go to login; an unloaded diary
        // does nothing.
        if (isOwnDiary(true)) return;

        if (ZxsqApplication.getInstance().isLogged()) {
            if (diaryDetail != null) {
                // An is_sc of 0 means not collected yet, so this branch adds the diary with
                // addCollectWithImage under type 5. The other branch, taken only when the diary
                // has entries, calls addCollect and treats success as removal.
                if (diaryDetail.getUser_info().getIs_sc() == 0) {
                    CollectApi.getInstance().addCollectWithImage(pageName, cardId, "5", "", new ApiCallback<IBaseResponse>() {
                        @Override
                        public void onError(int i, IBaseResponse iBaseResponse) {
                            handleError(i, (BaseResponse) iBaseResponse);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showCenterToast(getApplicationContext(), throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(IBaseResponse iBaseResponse) {
                            handleSuccess((BaseResponse) iBaseResponse);
                        }

                        public void handleSuccess(BaseResponse response) {
                            ToastUtils.showCenterToast(getApplicationContext(), "收藏成功");
                            diaryDetail.getUser_info().setIs_sc(1);
                            refreshCollectState();
                            int count = 0;
                            try {
                                // The count is read back from the button text, so 12 becomes 13;
                                // if the text is not a number the stack trace is printed and the
                                // button shows 0.
                                count = Integer.parseInt(collectButton.getText().toString()) + 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            collectButton.setText(String.valueOf(count));
                            EventBus.getDefault().post(new EventBusItems.RefreshCollect());
                        }

                        public void handleError(int i, BaseResponse response) {
                            ToastUtils.showCenterToast(getApplicationContext(), response.getMsg());
                        }
                    });
                } else if (diaryDetail.getList().size() > 0) {
                    CollectApi.getInstance().addCollect(pageName, cardId, "5", new ApiCallback<IBaseResponse>() {
                        @Override
                        public void onError(int i, IBaseResponse iBaseResponse) {
                            handleError(i, (BaseResponse) iBaseResponse);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showCenterToast(getApplicationContext(), throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(IBaseResponse iBaseResponse) {
                            handleSuccess((BaseResponse) iBaseResponse);
                        }

                        public void handleSuccess(BaseResponse response) {
                            ToastUtils.showCenterToast(getApplicationContext(), "取消收藏");
                            diaryDetail.getUser_info().setIs_sc(0);
                            refreshCollectState();

                            int count = 0;
                            try {
                                // Same parsing as above but one lower, so 13 becomes 12, and
                                // unreadable text shows 0.
                                count = Integer.parseInt(collectButton.getText().toString()) - 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            collectButton.setText(String.valueOf(count));
                            EventBus.getDefault().post(new EventBusItems.RefreshCollect());
                        }

                        public void handleError(int i, BaseResponse response) {
                            ToastUtils.showCenterToast(getApplicationContext(), response.getMsg());
                        }
                    });
                }
            }
        } else {
            openLogin();
        }
    }

    private void praiseDiary() {
        // A diary with no entries cannot be praised, since the request uses the first entry's id.
        // An already praised diary only shows a toast. A missing praise object counts as no praise.
        if (diaryDetail.getPraise() == null) {
            diaryDetail.setPraise(new DiaryDetailPraiseBean());
        }
        if (diaryDetail.getList().size() != 0
                && !StringUtils3.getOrDefault(diaryDetail.getPraise().getIs_praise(), "0").equals("1")) {
            EventBus.getDefault().post(new EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_PRAISE, EventBusItems.OwnerCircleCommentAdd.TYPE_DIARY_LIST));
            // The praise is shown locally first: the event, avatar, count and icons all change
            // before the request, which is sent with the first entry's id.
            addLocalPraise();
            praiseIcon.setSelected(true);
            praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_selector, 0, 0, 0);
            onPraised(presenter.typeOne);
            presenter.praise(presenter.typeOne,
                    diaryDetail.getList().get(0).getId(), praiseButton, true);
        } else if (StringUtils3.getOrDefault(diaryDetail.getPraise().getIs_praise(), "0").equals("1")) {
            ToastUtils.showCenterText("已点赞");
        }
    }

    /**
     * Fetches share data for cardId with type 1 under a loading dialog. With a platform, sina goes
     * through shareToDifferentPlatforms and the others through shareImageToPlatform; with an empty
     * platform the data opens NewShareShowActivity. The dialog is dismissed on each error path and
     * after success, including when building the JSON throws.
     */
    private void shareDiary(final String platform) {
        showLoadingDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("id", cardId);
        params.put("type", "1");

        ApiManager.getInstance().getContentApi().shareImg(params).enqueue(
                new ApiCallback<IBaseResponse>() {
                    @Override
                    public void onError(int i, IBaseResponse iBaseResponse) {
                        handleError(i, (BaseResponse) iBaseResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoadingDialog();
                        ToastUtils.showErrorToast(throwable);
                    }

                    @Override
                    public void onSuccess(IBaseResponse iBaseResponse) {
                        handleSuccess((BaseResponse) iBaseResponse);
                    }

                    public void handleSuccess(BaseResponse<SendResultBean> response) {
                        // With no data the dialog just closes and nothing is shared.
                        if (response.getData() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("imageurl", response.getData().getImg());
                                jsonObject.put("share_url", response.getData().getUrl());
                                jsonObject.put("is_card", false);
                                jsonObject.put("sinatext", response.getData().getContent());
                                if (!StringUtils3.isEmpty(platform)) {
                                    jsonObject.put("platform", platform);
                                    if (platform.equals("sina")) {
                                        ShareDispatcher.shareToDifferentPlatforms(DiaryDetailActivity.this,
                                                DiaryDetailActivity.this, jsonObject.toString(), true, shareResultListener);
                                    } else {
                                        ShareDispatcher.shareImageToPlatform(DiaryDetailActivity.this,
                                                jsonObject.toString(), shareResultListener);
                                    }
                                } else {
                                    openShareShow(jsonObject);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dismissLoadingDialog();
                    }

                    public void handleError(int i, BaseResponse<SendResultBean> response) {
                        dismissLoadingDialog();
                        ToastUtils.showCenterText(response.getMsg());
                    }
                }
        );
    }

    private void openShareShow(JSONObject jsonObject) {
        // PendingRequest is created with the card id and 1 before the share screen starts; the
        // screen's result comes back under request code 1, which onActivityResult does not act on.
        PendingRequest.create(cardId, 1);

        Intent intent = new Intent(this, NewShareShowActivity.class);
        intent.putExtra("share_params", jsonObject.toString());
        intent.putExtra("share_invitation", true);
        intent.putExtra("class_name", CardSendShareActivity.class.getSimpleName());
        intent.putExtra("share_from", 4);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 comes from openLogin: after a successful login both data sets reload and the
        // user's oriented-popup flag is stored, while a cancelled login changes nothing. Code 2
        // with RESULT_OK closes this screen.
        if (requestCode == 1001) {
            if (ZxsqApplication.getInstance().isLogged()) {
                presenter.loadDiaryDetail(cardId);
                presenter.loadRecommendDiaries(cardId);
                User user = ZxsqApplication.getInstance().getUser();
                if (user != null) {
                    pendingOrientedPop = user.canShowOrientedPop();
                }
            }
        } else if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
