/*
 * Shows one post, looked up by the id passed in the intent. A presenter loads the post and a list
 * of recommended posts, and calls back through the CardDetailView methods. The activity then draws
 * the author header, the content images, the praise avatars, the replies and a bottom comment bar.
 * The input field's view tag holds the current reply target, either the post bean or a reply bean.
 * sendComment, getReplyTargetUserId and setInputHint all read that tag, and selectedImage marks a
 * picture being replied to. commentPresenter exists only after initListener and cardDetail only
 * after showCardDetail, so handlers that touch them rely on those having run. Collect, praise,
 * reply and share actions change local state, and several of them post EventBus items.
 */
package com.cylerio.zxsq.ui.activity.card;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.cylerio.api.bean.card.CardDetailBean;
import com.cylerio.api.bean.card.CardDetailImageBean;
import com.cylerio.api.bean.card.CardDetailPraises;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.api.bean.card.CardDetailReportBean;
import com.cylerio.api.bean.card.SendResultBean;
import com.cylerio.api.bean.diary.DiaryRecommend;
import com.cylerio.api.bean.diary.ImageBrowseBean;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.budget.DecorationBudgetActivity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryBigImageBrowseActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;
import com.cylerio.zxsq.widget.CommentListView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.RoundImageView;
import com.cylerio.zxsq.widget.ScrollZoom.PullToZoomScrollViewEx;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.imageDisplay.LoadDisplayImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import unnamed.DiaryRecommendAdapter;
import unnamed.CardDetailPresenter;
import unnamed.CardDetailView;
import unnamed.PageNavigator;
import unnamed.DateUtil;
import unnamed.JumpHelper;
import unnamed.RandomTipProvider;
import unnamed.CardReportController;
import unnamed.PendingRequest;
import unnamed.ShareDispatcher;
import unnamed.ToastUtils;
import unnamed.DisplayUtils;
import unnamed.AppUtils;
import unnamed.TextBinder;
import unnamed.PageNavigator2;
import unnamed.OrderPhonePopManager;
import unnamed.KeyboardLayoutHelper;
import unnamed.OnKeyboardVisibilityListener;
import unnamed.EventReporter;
import unnamed.RedPacketManager;
import unnamed.SingleCheckDialog;
import unnamed.ViewGroupOffsetListener;
import unnamed.AppContext;
import unnamed.ApiCallback;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.DialogButtonListener;
import unnamed.CollectApi;
import unnamed.ShareResultListener;
import unnamed.AreaLookup;
import unnamed.ApiManager;

/**
 * Implements CardDetailView so the presenter can push the loaded post, recommendations, reply
 * results and keyboard requests back into this screen.
 */
public class CardDetailActivity extends BaseIdActivity implements
        CardDetailView {

    //region 1. 属性声明
    private String cardId;
    /**
     * Read from the "solution_detail_close" extra. When true, initView adds a close button that
     * finishes every activity above the first instance of this class. showRecommends opens each
     * recommended post with this set to true, so a chain of posts can be closed in one tap.
     */
    private boolean solutionDetailClose;
    /**
     * Handed to the presenter in initListener; this class never drives it directly.
     */
    private DataLoadingLayout loadingLayout;

    private CommonActionBar actionBar;
    private ImageView shareButton;

    private ImageView reportButton;

    /**
     * Lazy image views for the post's pictures, filled by bindImages. checkImageVisibility loads
     * the ones that are on screen and releases the rest.
     */
    private List<LoadDisplayImageView> imageViews = new ArrayList<>();

    /**
     * Created only in initListener. Click and event handlers that call it rely on that having
     * happened first.
     */
    private CardDetailPresenter commentPresenter;

    private ImageView headImage;
    private TextView nameView;
    private View knowView;
    private View foremanView;
    private LinearLayout middleContent;
    private LinearLayout praiseContainer;
    private TextView praiseCountView;

    private TextView praiseTextView;
    private ImageView praiseIcon;

    private CommentListView commentList;
    private ListView recommendList;

    private EditText inputEdit;
    private TextView sendButton;
    /**
     * Starts as a random tip from RandomTipProvider. The touch handlers later set it to a fixed
     * prompt, and setInputHint falls back to it when it is given a null hint.
     */
    private String replyHint;

    private TextView collectButton;
    private TextView praiseButton;
    private ImageButton bookingButton;

    private PullToZoomScrollViewEx scrollView;

    /**
     * The loaded post, or null until showCardDetail runs. praise, addPraise and toggleCollect
     * change its fields in place instead of reloading it.
     */
    private CardDetailBean cardDetail;
    /**
     * Loads the report reasons once in initData. Reporting the post and reporting a reply share
     * this controller and only swap its dialog listener.
     */
    private CardReportController reportHelper;
    /**
     * The image whose "回复图片" label was tapped. Its url, width and height are attached to the next
     * comment. It is cleared when the keyboard hides, when setInputHint switches to a different
     * target, and after a successful reply.
     */
    private CardDetailImageBean selectedImage;

    /**
     * Kept in step by the KeyboardLayoutHelper listener. The input touch handler and
     * startReplyToImage only set up a new hint while this is false, so taps while typing leave the
     * hint alone.
     */
    private boolean keyboardVisible;

    /**
     * The hint saved just before a tap on the input switches it to a reply prompt. It is put back
     * when the keyboard closes.
     */
    private String originalHint = "";
    /**
     * Set by publish event type 2, whose comment text comes from the event rather than the input
     * field. showReplySuccess then leaves the field's text alone and resets the flag.
     */
    private boolean replying;
    /**
     * Time in milliseconds of the last accepted input tap. A tap within 1000 ms of it is ignored.
     */
    private long lastInputClick;
    /**
     * Set after a login result from the user's canShowOrientedPop(). While true, back calls
     * closeOrientedPop instead of leaving, and a successful reply also triggers it once.
     */
    private boolean showOrientedPop;

    private View headView;
    //endregion

    //region 2. 生命周期
    @Override
    public void onDestroy() {
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);

        AppUtils.fixInputMethodLeak(this);

        super.onDestroy();
    }

    @Override
    public void parseIntent(Intent intent) {
        if (intent != null) {
            // The same "card_id" key is written by showRecommends when it opens another post.
            cardId = StringUtils3.defaultIfNull(intent.getStringExtra("card_id"), "");
            solutionDetailClose = intent.getBooleanExtra("solution_detail_close", false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    //endregion

    //region 3. 视图初始化
    @Override
    public void initView() {
        actionBar = findView(R.id.custom_actionbar);
        actionBar.setActionBarTitle("");
        actionBar.setLeftImgBtnWithListener(
                R.drawable.global_back_selector,
                new DialogButtonListener(pageName, "back") {
                    @Override
                    public void handleClick(View view) {
                        onBackPressed();
                    }
                }
        );

        // The close button is added only when the screen was opened with solution_detail_close.
        if (solutionDetailClose) {
            actionBar.setImgBtnLeftCloseWithListener(
                    R.drawable.ic_close,
                    new DialogButtonListener(pageName, "close") {
                        @Override
                        public void handleClick(View view) {
                            // Finishes the activities stacked above the first CardDetailActivity
                            // rather than just this one.
                            ActivityStack.getInstance().finishAboveFirstOf(CardDetailActivity.class);
                        }
                    }
            );
        }

        super.initView();
    }

    @Override
    public void onBackPressed() {
        // While the oriented popup is pending, the first back press shows it and keeps the screen
        // open.
        if (showOrientedPop) {
            closeOrientedPop();
            return;
        }
        super.onBackPressed();
    }
    //endregion

    //region 4. 跳转方法
    private void openLogin() {
        // Request code 1001 is what onActivityResult checks in order to reload the post after
        // login.
        PageNavigator.startLoginForResult(this, 1001);
    }

    private void setupShareAction() {
        // Runs on every showCardDetail, so the share button is set again after each reload. An
        // empty platform sends share() down the share-activity path.
        shareButton = actionBar.setRightImgBtnWithListener(
                R.drawable.icon_new_actionbar_share,
                new DialogButtonListener(pageName, "share") {
                    @Override
                    public void handleClick(View view) {
                        share("");
                    }
                }
        );

        if (ZxsqApplication.getInstance().isLogged()) {
            ZxsqApplication.getInstance().getUser().getUser_id();
        }
    }
    //endregion

    //region 5. 用户交互事件处理
    private void updateCollectState() {
        // is_sc 0 means the post is not collected; any other value shows the done icon. The Result
        // event carries the new flag to subscribers.
        if (cardDetail != null) {
            if (cardDetail.getIs_sc() == 0) {
                collectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzhone_collect, 0, 0, 0);
            } else {
                collectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzhone_collect_done, 0, 0, 0);
            }

            EventBus.getDefault().post(new EventBusItems.Result(cardDetail.getIs_sc()));
        }
    }

    /**
     * Passed to actionBar.bindScrollView; it opens the author page just like a tap on the header
     * avatar.
     */
    private View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            openAuthorPage();
        }
    };
    //endregion

    //region 6. 控件绑定
    @Override
    public void initWidget() {
        // Any scroll offset change hides the keyboard. onStateChanged(true) rechecks which images
        // lie on screen so they can be loaded or released.
        actionBar.bindScrollView(scrollView, new ViewGroupOffsetListener() {
            @Override
            public void onOffsetChanged(ViewGroup parent, float direction, int absolute) {
                hideKeyboard();
            }

            @Override
            public void onStateChanged(boolean result) {
                if (result) {
                    checkImageVisibility();
                }
            }
        }, headClickListener);
        // Alpha 0 keeps the bar fully transparent until showCardDetail and scrolling change it.
        actionBar.setActionBarBackground(Color.argb(0, 255, 108, 56));

        commentList.setListener(new CommentListView.CommentActionListener() {

            @Override
            public void onItemClick(CardDetailReplysBean reply) {
                // Only a logged-in user can reply. User ids are compared as strings with empty
                // defaults, so replying to one's own comment shows a toast instead.
                if (ZxsqApplication.getInstance().isLogged()) {
                    if (!StringUtils3.defaultIfNull(reply.getUser_id(), "").equals(StringUtils3.defaultIfNull(ZxsqApplication.getInstance().getUser().getUser_id(), ""))) {
                        // Read before the tag changes, so this is the previous target.
                        // setInputHint compares it with the new one to decide whether to clear
                        // what was typed.
                        String targetUserId = getReplyTargetUserId();
                        inputEdit.setTag(reply);
                        setInputHint("回复" + reply.getUser_name() + "：", targetUserId);
                    } else {
                        ToastUtils.showCenterText("不能回复自己的评论！");
                    }
                } else {
                    openLogin();
                }
            }

            @Override
            public void onBadClick(final CardDetailReplysBean reply) {
                // Comment reports are submitted with type "2" and the reply's id, while
                // reportButton submits the post with type "1".
                trackEvent("cardCommentReportClick");

                reportHelper.showReports();
                reportHelper.setDialogListener(new SingleCheckDialog.OnSelectListener() {
                    @Override
                    public void onSelect(CardDetailReportBean report) {
                        trackEvent("reportSubmit");
                        reportHelper.submitReport("2", reply.getId(), report.getValue());
                    }
                });
            }

            @Override
            public void onPraise(CardDetailReplysBean reply, View view) {
                // A missing praise flag counts as "0". An already praised reply ignores the tap.
                if (StringUtils3.defaultIfNull(reply.getIs_parise(), "0").equals("0")) {
                    trackEvent("cardCommentPraiseClick");

                    showTip(commentPresenter.typeTwo);
                    // false marks this as a reply praise; the post praise in praise() passes true
                    // together with the bottom praise button.
                    commentPresenter.praiseCard(commentPresenter.typeTwo, reply.getId(), view, false);
                }
            }

            @Override
            public void onHeadClick(CardDetailReplysBean reply, View view) {
                // Replies without a user id have no author page, so the tap does nothing.
                if (StringUtils3.isEmpty(reply.getUser_id())) {
                    return;
                }

                trackEvent("cardCommentHeadClick");

                // The URL is the host base plus "/personal.html?id=" passed through
                // appendCommonParams, with "&id=" and the user id appended after that.
                ArticleDetail article = new ArticleDetail(
                        0,
                        PageNavigator2.appendCommonParams(AppContext.getInstance().getHostConfig().getBaseUrl() + "/personal.html?id=") + "&id=" + reply.getUser_id(),
                        "",
                        ArticleDetail.TYPE_HTML,
                        0,
                        0
                );

                Bundle bundle = new Bundle();
                bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), article);
                bundle.putBoolean(WebArticleDetailActivity.IntentConstants.getNeedCloseKey(), false);
                PageNavigator.startActivity(CardDetailActivity.this, WebArticleDetailActivity.class, bundle, false);
            }

            @Override
            public void onImageClick(CardDetailReplysBean reply) {
                // Opens the post's image list, not the reply's, so a post without images ignores
                // the tap.
                if (cardDetail == null || cardDetail.getImgs() == null || cardDetail.getImgs().size() == 0) {
                    return;
                }

                EventReporter.getInstance().reportEvent(pageName, "replyImageClick");

                // The start index is the post image whose url equals the reply's discuss_img. For
                // images [a, b, c] and discuss_img b, position is 1. With no match it stays 0, and
                // if the same url appears twice the last match wins.
                int position = 0;
                List<ImageBrowseBean> params = new ArrayList<>();
                for (CardDetailImageBean image : cardDetail.getImgs()) {
                    ImageBrowseBean param = new ImageBrowseBean();
                    param.setContent(cardDetail.getContent());
                    param.setUrl(image.getImg_url());

                    if (image.getImg_url() != null && image.getImg_url().equals(reply.getDiscuss_img())) {
                        position = params.size();
                    }
                    params.add(param);
                }
                Bundle extras = new Bundle();
                // The ArrayList built here is Serializable, so the cast holds for the Bundle.
                extras.putSerializable("param_get_images", (Serializable) params);
                extras.putInt("param_position", position);
                extras.putInt("collect", cardDetail.getIs_sc());
                extras.putString("pv_tag", "CardBigImageBrowseActivity");
                // The extras mirror openBigImage, so both paths open the same browser with the
                // same keys.
                PageNavigator.startActivity(CardDetailActivity.this, DiaryBigImageBrowseActivity.class, extras, -1);
            }
        });

        // Uses cardDetail.getId() at selection time, so it needs the post to have loaded.
        reportButton.setOnClickListener(new DialogButtonListener(pageName, "reportCard") {
            @Override
            public void handleClick(View view) {
                reportHelper.showReports();
                reportHelper.setDialogListener(new SingleCheckDialog.OnSelectListener() {
                    @Override
                    public void onSelect(CardDetailReportBean report) {
                        trackEvent("reportSubmit");
                        reportHelper.submitReport("1", cardDetail.getId(), report.getValue());
                    }
                });
            }
        });

        // This view is a second entry point into praise(), next to the bottom praise button.
        findView(R.id.line_share).setOnClickListener(new DialogButtonListener(pageName, "praiseCard1") {
            @Override
            public void handleClick(View view) {
                praise();
            }
        });

        // Opens DecorationBudgetActivity. bindHeader shows this view only when is_show is
        // non-zero.
        knowView.setOnClickListener(new DialogButtonListener(pageName, "toKnow") {
            @Override
            public void handleClick(View view) {
                startActivity(new Intent(CardDetailActivity.this, DecorationBudgetActivity.class));
            }
        });

        ((View) headImage.getParent()).setOnClickListener(new View.OnClickListener() {
            // Tapping the avatar's parent layout opens the author page, so the whole header block
            // responds and not just the image.
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openAuthorPage();
            }
        });


    }

    /**
     * Posted to the scroll view because the header height is still 0 before layout. At density 3
     * it adds 120 px to the header's measured height, and it does so only on KitKat and later.
     */
    private void adjustHeaderHeight() {
        // 头部视图额外增加 40dp 高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int headerHeight = (int) (40 * getResources().getDisplayMetrics().density);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight + scrollView.getHeaderView().getHeight());
                    scrollView.setHeaderLayoutParams(lp);
                }
            });
        }
    }

    /**
     * getLocalVisibleRect fills the rect passed to it and returns true when any pixel of the view
     * is on screen. Each image is loaded or released on that result alone.
     */
    private void checkImageVisibility() {
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);

        for (LoadDisplayImageView child : imageViews) {
            if (child.getLocalVisibleRect(scrollBounds)) {
                // Any portion of the imageView, even a single pixel, is within the visible window
                child.loadImage();
            } else {
                // NOT visible
                child.releaseImage();
            }
        }
    }
    //endregion

    //region 7. 数据绑定
    @Override
    public void initData() {
        // Starts a fresh list each time data is initialised; bindImages only appends to it.
        imageViews = new ArrayList<>();

        // Registers for the Refresh and publish events handled at the end of this class. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        scrollView = findView(R.id.scroll_view);
        bookingButton = findView(R.id.btn_booking);
        loadingLayout = findView(R.id.loading_layout);
        headImage = findView(R.id.iv_card_head);
        headView = findView(R.id.ll_head_view);
        nameView = findView(R.id.iv_card_name);
        knowView = findView(R.id.rl_know);
        foremanView = findView(R.id.ll_include_info_foremanname);
        middleContent = findView(R.id.diary_middle_content);
        praiseContainer = findView(R.id.ll_praise_image);
        praiseCountView = findView(R.id.tv_card_praise_count);
        reportButton = findView(R.id.ibtn_card_report);
        praiseTextView = findView(R.id.text_card_praise);
        praiseIcon = findView(R.id.img_card_praise);
        commentList = findView(R.id.card_comment_list);
        recommendList = findView(R.id.lv_more_diary);
        inputEdit = findView(R.id.edit_card_comment);

        // The random tip also seeds replyHint, which setInputHint uses as its fallback hint.
        replyHint = RandomTipProvider.create().randomTip();
        inputEdit.setHint(replyHint);

        sendButton = findView(R.id.tv_card_comment);
        collectButton = findView(R.id.tv_card_collect);
        praiseButton = findView(R.id.tv_card_praise);
        reportHelper = new CardReportController(pageName, this);
        // The reasons are fetched here, so the report dialog can show them without waiting when it
        // is opened later.
        reportHelper.loadReports(false);

        adjustHeaderHeight();

        // When the keyboard shows, the send button replaces the collect and praise buttons. When
        // it hides, the old hint comes back and selectedImage is cleared. The visibility checks
        // make each swap happen once per change of state.
        KeyboardLayoutHelper.attach(this,
                new OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                        if (keyboardVisible) {
                            CardDetailActivity.this.keyboardVisible = true;
                            if (sendButton.getVisibility() == View.GONE) {
                                sendButton.setVisibility(View.VISIBLE);
                                collectButton.setVisibility(View.GONE);
                                praiseButton.setVisibility(View.GONE);
                            }

                        } else {
                            CardDetailActivity.this.keyboardVisible = false;
                            if (sendButton.getVisibility() == View.VISIBLE) {
                                inputEdit.setHint(originalHint);
                                sendButton.setVisibility(View.GONE);
                                collectButton.setVisibility(View.VISIBLE);
                                praiseButton.setVisibility(View.VISIBLE);
                                selectedImage = null;
                            }

                        }
                    }
                }
        );

        ((TextView) findView(R.id.rlv_tag)).setText("更多精彩讨论");

        // Each share button passes a platform key to share(). Only "sina" takes the separate
        // dispatcher path there.
        findView(R.id.share_weixin).setOnClickListener(new DialogButtonListener(pageName, "share_weixin") {
            @Override
            public void handleClick(View v) {
                share("wechat");
            }
        });

        findView(R.id.share_weixin_friend).setOnClickListener(new DialogButtonListener(pageName, "share_weixin_friend") {
            @Override
            public void handleClick(View v) {
                share("wechatmoment");
            }
        });

        findView(R.id.share_weibo).setOnClickListener(new DialogButtonListener(pageName, "share_weibo") {
            @Override
            public void handleClick(View v) {
                share("sina");
            }
        });

        findView(R.id.share_qq).setOnClickListener(new DialogButtonListener(pageName, "share_qq") {
            @Override
            public void handleClick(View v) {
                share("qq");
            }
        });

        bookingButton.setOnClickListener(new DialogButtonListener(pageName, "discount_booking") {
            @Override
            public void handleClick(View v) {
                // The booking button shows only when AreaLookup says this is not the default site;
                // there it also gets the red-packet jump icon.
                JumpHelper.jump(CardDetailActivity.this, "APP_post_productpopup");
            }
        });

        // Visibility is set here once, when data is initialised, and is not recomputed later.
        if (AreaLookup.isDefaultSite()) {
            bookingButton.setVisibility(View.GONE);
        } else {
            bookingButton.setVisibility(View.VISIBLE);
            RedPacketManager.showJumpIcon(bookingButton, this);
        }
    }


    @Override
    public void initListener() {
        // The presenter is built here, so loadCardDetail and loadMoreDiaries start only after the
        // views above are bound.
        actionBar.applyEndColors();
        commentPresenter = new CardDetailPresenter(loadingLayout, pageName, this);
        commentPresenter.loadCardDetail(cardId);
        commentPresenter.loadMoreDiaries(cardId);
    }

    @Override
    public void showCardDetail(CardDetailBean cardDetail) {
        // A null result leaves the previous content and state as they were.
        if (cardDetail == null) {
            return;
        }

        actionBar.applyStartColors();
        // Tells other screens that this post was viewed.
        EventBus.getDefault().post(new EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_SEE, EventBusItems.OwnerCircleCommentAdd.TYPE_CARD_LIST));

        this.cardDetail = cardDetail;

        // Resets the bar to transparent so it starts faded over the header on each load.
        actionBar.setActionBarAlpha(0);

        setupShareAction();

        // The binders run in this order on every load. bindHeader and bindImages clear or
        // overwrite their views first, and bindReplies only adds when replies exist.
        bindHeader(cardDetail);
        bindImages(cardDetail);
        bindPraises(cardDetail);
        bindReplies(cardDetail);
        bindInput(cardDetail);
    }
    //endregion

    //region 8. 界面逻辑
    private void openAuthorPage() {
        // Needs a loaded post with an author id; otherwise the tap is ignored.
        if (cardDetail == null || StringUtils3.isEmpty(cardDetail.getUser_id())) {
            return;
        }

        trackEvent("cardHeadClick");

        ArticleDetail article = new ArticleDetail(
                0,
                PageNavigator2.appendCommonParams(AppContext.getInstance().getHostConfig().getBaseUrl() + "/personal.html?id=") + "&id=" + cardDetail.getUser_id(),
                "",
                ArticleDetail.TYPE_HTML,
                0,
                0
        );

        Bundle bundle = new Bundle();
        bundle.putBoolean(WebArticleDetailActivity.IntentConstants.getNeedCloseKey(), false);
        bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), article);
        PageNavigator.startActivity(CardDetailActivity.this, WebArticleDetailActivity.class, bundle, false);
    }

    /**
     * The foreman block is always hidden here, and the budget entry appears only when is_show is
     * non-zero.
     */
    private void bindHeader(CardDetailBean cardDetail) {
        foremanView.setVisibility(View.GONE);
        knowView.setVisibility(cardDetail.getIs_show() == 0 ? View.GONE : View.VISIBLE);

        GlideUtils.loadImage(headImage, this, cardDetail.getUser_head_img(), ImageLoadOptions.Companion.getHeaderOptions());
        
        String name = StringUtils3.defaultIfNull(decorateUserName(cardDetail.getUser_name(), cardDetail.getUserVip()), "");
        // The date line appears only when card_add_time is non-empty, but it is formatted from
        // release_time. It starts with a newline so it sits under the name.
        String releaseTime = StringUtils3.isEmpty(cardDetail.getCard_add_time()) ? "" : "\n" + DateUtil.formatTimestamp(cardDetail.getRelease_time(), "yyyy-MM-dd");
        SpannableString ss = new SpannableString(name + releaseTime);
        // The spans split at name.length(). For a 6-character name and an 11-character date line
        // (newline plus yyyy-MM-dd), 0..6 is drawn at 14sp and 6..17 at 12sp, all in white.
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new AbsoluteSizeSpan(12, true), name.length(), name.length() + releaseTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.WHITE), name.length(), name.length() + releaseTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextBinder.setSafeText(nameView, ss);

        actionBar.setTitleWithIcon(cardDetail.getUser_head_img(), decorateUserName(cardDetail.getUser_name(), cardDetail.getUserVip()), 14, null);
    }
    
    /**
     * Levels 3, 4 and 5 add a role label after the name; every other level returns the name
     * unchanged.
     */
    private String decorateUserName(String name, int level) {
        switch (level) {
            case 3:
                return name + " (管理员)";
            case 4:
                return name + " (签约业主)";
            case 5:
                return name + " (认证工长)";
            default:
                return name;
        }
    }

    /**
     * position is the image index stored in the tag by bindImages. It is passed to the browser as
     * the starting page.
     */
    private void openBigImage(int position) {
        if (cardDetail == null || cardDetail.getImgs() == null || cardDetail.getImgs().size() == 0) {
            return;
        }
        List<ImageBrowseBean> params = new ArrayList<>();
        for (CardDetailImageBean image : cardDetail.getImgs()) {
            ImageBrowseBean param = new ImageBrowseBean();
            param.setContent(cardDetail.getContent());
            param.setUrl(image.getImg_url());
            params.add(param);
        }
        Bundle extras = new Bundle();
        extras.putSerializable("param_get_images", (Serializable) params);
        extras.putInt("param_position", position);
        extras.putInt("collect", cardDetail.getIs_sc());
        extras.putString("pv_tag", "CardBigImageBrowseActivity");
        PageNavigator.startActivity(CardDetailActivity.this, DiaryBigImageBrowseActivity.class, extras, -1);
    }

    /**
     * For each image it adds an image view and then a "回复图片" label, so the container's children
     * alternate. With 3 images there are 6 children, and the image tags are 0, 1 and 2, counting
     * images only.
     */
    private void bindImages(CardDetailBean cardDetail) {
        middleContent.removeAllViews();

        View contentView = View.inflate(this, R.layout.include_card_detail_middle, null);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.tv_card_content);
        LinearLayout imagesView = (LinearLayout) contentView.findViewById(R.id.ll_images);

        if (cardDetail.getImgs() != null && cardDetail.getImgs().size() > 0) {
            imagesView.setVisibility(View.VISIBLE);

            int idx = 0;
            for (CardDetailImageBean item : cardDetail.getImgs()) {
                LoadDisplayImageView imageView = createImageView(item);
                imageView.setTag(idx);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        openBigImage((Integer) v.getTag());
                    }
                });
                imageViews.add(imageView);
                imagesView.addView(imageView);

                idx++;

                TextView textView = new TextView(this);
                textView.setTag(item);
                textView.setGravity(Gravity.CENTER);
                textView.setIncludeFontPadding(false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.RIGHT;
                textView.setPadding(0, (int) (10 * getResources().getDisplayMetrics().density), 0, (int) (15 * getResources().getDisplayMetrics().density));
                textView.setLayoutParams(lp);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hzone_comment, 0);
                textView.setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
                textView.setTextSize(12f);
                textView.setText("回复图片");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The label's tag is the image bean. A missing bean or url aborts before
                        // the reply prompt opens.
                        selectedImage = (CardDetailImageBean) v.getTag();
                        if (selectedImage == null || StringUtils3.isEmpty(selectedImage.getImg_url())) {
                            return;
                        }

                        EventReporter.getInstance().reportEvent(pageName, "replyImage");

                        startReplyToImage();
                    }
                });

                imagesView.addView(textView);
            }

            // Posted so visibility is checked after the new image views have been laid out.
            imagesView.post(new Runnable() {
                @Override
                public void run() {
                    checkImageVisibility();
                }
            });
        } else {
            imagesView.setVisibility(View.GONE);
        }

        // Drops the container's bottom padding and keeps the other sides.
        imagesView.setPadding(imagesView.getPaddingLeft(), imagesView.getPaddingTop(), imagesView.getPaddingRight(), 0);

        TextBinder.bindText(contentTextView, cardDetail.getContent());
        middleContent.addView(contentView);
    }

    /**
     * Images with both width and height strings get a height that keeps their aspect ratio. The
     * others wrap their content.
     */
    private LoadDisplayImageView createImageView(CardDetailImageBean item) {
        LoadDisplayImageView imageView = new LoadDisplayImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        try {
            if (!StringUtils3.isEmpty(item.getWidth()) && !StringUtils3.isEmpty(item.getHeight())) {
                // Example: a 1080 px screen at density 3 gives 1080 − 90 = 990 px. With height
                // "600" and width "800" that is 990 × 600 / 800 = 742 px. Both values are
                // truncated to int before the math, so "750.5" counts as 750.
                int width = DisplayUtils.getScreenWidth(ZxsqApplication.getInstance().getApplication()) - DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 30);
                // 有宽高信息，才计算视图高度
                lp.height = width * (int) Float.parseFloat(item.getHeight()) / (int) Float.parseFloat(item.getWidth());
            }
        } catch (Exception e) {
            // nothing to do, just allow imageView auto size
        }
        imageView.setLayoutParams(lp);
        imageView.setTag(item);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The real address is stored on the view through setUrl. The Glide call below gets an
        // empty string, and the actual loading is driven by loadImage in checkImageVisibility.
        imageView.setUrl(item.getImg_url());
        GlideUtils.loadImage(imageView, imageView, "", ImageLoadOptions.Companion.getPhotoOptions());
        return imageView;
    }

    /**
     * Shows at most the first 5 praise avatars. The container is cleared only when the list has
     * entries; otherwise the old avatars stay.
     */
    private void bindPraises(CardDetailBean cardDetail) {
        if (cardDetail.getPraises() != null && cardDetail.getPraises().size() > 0) {
            praiseContainer.removeAllViews();
            int size = cardDetail.getPraises().size();
            for (CardDetailPraises item : cardDetail.getPraises().subList(0, size > 5 ? 5 : size)) {
                ImageView imageView = createPraiseView(item);
                praiseContainer.addView(imageView);
            }
        }

        // String.valueOf on the count never gives null, so this is in effect a check for a count
        // of 0. A zero count hides both the count and the avatars.
        if (StringUtils3.defaultIfNull(String.valueOf(cardDetail.getPraise()), "0").equals("0")) {
            praiseCountView.setVisibility(View.GONE);
            praiseContainer.setVisibility(View.GONE);
        } else {
            praiseCountView.setVisibility(View.VISIBLE);
            praiseContainer.setVisibility(View.VISIBLE);
            TextBinder.bindText(praiseCountView, StringUtils3.defaultIfNull(String.valueOf(cardDetail.getPraise()), "0") + "赞");
            // The icon and label show "已赞" only for an is_praise of "1".
            praiseIcon.setSelected(StringUtils3.defaultIfNull(cardDetail.getIs_praise(), "0").equals("1"));
            praiseTextView.setText(StringUtils3.defaultIfNull(cardDetail.getIs_praise(), "0").equals("1") ? "已赞" : "点赞");
        }
    }



    /**
     * Keeps at most 5 avatars. With 5 present, the one at index 4 is removed and the new one goes
     * in at index 0. The removal happens before the null-user check below.
     */
    private void addPraise() {
        if (praiseContainer.getChildCount() >= 5) {
            praiseContainer.removeViewAt(4);
        }

        if (ZxsqApplication.getInstance().getUser() == null) {
            return;
        }

        praiseCountView.setVisibility(View.VISIBLE);
        praiseContainer.setVisibility(View.VISIBLE);

        CardDetailPraises item = new CardDetailPraises();
        item.setPraise_user_head(StringUtils3.defaultIfNull(ZxsqApplication.getInstance().getUser().getAvatar(), "drawable://2131231474"));
        if (cardDetail.getPraises() != null) {
            // The bean list gets the new item at its end, while the view list gets it at the
            // front.
            cardDetail.getPraises().add(item);
        }
        // Updates the post's count and flag locally, so praise() treats the post as praised from
        // here on.
        cardDetail.setPraise(cardDetail.getPraise() + 1);
        cardDetail.setIs_praise("1");
        TextBinder.bindText(praiseCountView, StringUtils3.defaultIfNull(String.valueOf(cardDetail.getPraise()), "0") + "赞");
        praiseTextView.setText("已赞");

        ImageView imageView = createPraiseView(item);
        praiseContainer.addView(imageView, 0);
    }

    /**
     * A round 20dp × 20dp avatar. The bean is stored in the tag.
     */
    private ImageView createPraiseView(CardDetailPraises item) {
        RoundImageView headView = new RoundImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = (int) (20 * getResources().getDisplayMetrics().density);
        lp.height = (int) (20 * getResources().getDisplayMetrics().density);
        headView.setLayoutParams(lp);
        headView.setTag(item);
        GlideUtils.loadImage(headView, this, item.getPraise_user_head(), ImageLoadOptions.Companion.getHeaderOptions());
        return headView;
    }

    /**
     * Replies are set only when the list is non-empty. setLzId needs user_id to be a decimal
     * integer string, because Integer.valueOf throws otherwise.
     */
    private void bindReplies(CardDetailBean cardDetail) {
        if (cardDetail.getReplys() != null && cardDetail.getReplys().size() > 0) {
            commentList.setLzId(Integer.valueOf(cardDetail.getUser_id()));
            commentList.setComments(cardDetail.getReplys(), cardDetail.getReplys().size());
        }
    }

    private void bindInput(CardDetailBean cardDetail) {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the field holds at least one character.
                if (s.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });

        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_UP only and always returns false, so the EditText still handles
                // focus and the cursor itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Debounce: a tap 400 ms after the last accepted one is dropped, while a tap
                    // 1200 ms after it goes through and resets the timestamp.
                    if (System.currentTimeMillis() - lastInputClick < 1000) {
                        return false;
                    }
                    lastInputClick = System.currentTimeMillis();

                    trackEvent("inputClick");

                    // If the login page is already on the stack, it is not opened again and the
                    // tap does nothing more.
                    boolean pageOpen = ActivityStack.getInstance().containsActivityOfClass(UserMessageLoginActivity.class);

                    if (!ZxsqApplication.getInstance().isLogged() && !pageOpen) {
                        openLogin();
                        return false;
                    }

                    if (pageOpen) {
                        return false;
                    }

                    if (!keyboardVisible) {
                        // Read before the tag is set back to the post, so setInputHint can compare
                        // the previous target with the post author.
                        String targetUserId = getReplyTargetUserId();

                        inputEdit.setTag(CardDetailActivity.this.cardDetail);
                        // Saved so the keyboard-hidden listener can restore it.
                        originalHint = inputEdit.getHint().toString();
                        // A pending image reply gets its own prompt; otherwise it is the plain
                        // post-comment prompt.
                        if (selectedImage != null) {
                            replyHint = "回复该图片";
                        } else {
                            replyHint = "写下对本篇帖子的评论吧";
                        }
                        setInputHint(replyHint, targetUserId);
                    }

                }

                return false;
            }
        });

        sendButton.setOnClickListener(new DialogButtonListener(pageName, "sendClick") {
            @Override
            public void handleClick(View v) {
                sendComment(inputEdit.getText().toString().trim());
            }
        });

        // By default the comment targets the post itself, until a reply is tapped.
        inputEdit.setTag(cardDetail);

        if (cardDetail != null) {
            // Only an is_sc of 1 shows the done icon here, while updateCollectState treats any
            // non-zero value as done.
            if (cardDetail.getIs_sc() == 1) {
                collectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzhone_collect_done, 0, 0, 0);
            } else {
                collectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzhone_collect, 0, 0, 0);
            }

            collectButton.setText(cardDetail.getCollect_count());

            collectButton.setOnClickListener(new DialogButtonListener(pageName, "collect") {
                @Override
                public void handleClick(View view) {
                    toggleCollect();
                }
            });

            // A praised post keeps the selected icon; otherwise the button is enabled and shows
            // the normal icon.
            if (StringUtils3.defaultIfNull(cardDetail.getIs_praise(), "0").equals("1")) {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_selector, 0, 0, 0);
            } else {
                praiseButton.setEnabled(true);
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_normal, 0, 0, 0);
            }

            praiseButton.setOnClickListener(new DialogButtonListener(pageName, "praiseDiary1") {
                @Override
                public void handleClick(View view) {
                    praise();
                }
            });

            // The button shows the post's praise count as text.
            praiseButton.setText(String.valueOf(cardDetail.getPraise()));
        }
    }

    /**
     * Follows the same debounce, login and keyboard checks as the input touch handler, but does
     * not save originalHint.
     */
    private void startReplyToImage() {
        if (System.currentTimeMillis() - lastInputClick < 1000) {
            return;
        }
        lastInputClick = System.currentTimeMillis();

        trackEvent("inputClick");

        boolean pageOpen = ActivityStack.getInstance().containsActivityOfClass(UserMessageLoginActivity.class);

        if (!ZxsqApplication.getInstance().isLogged() && !pageOpen) {
            openLogin();
            return;
        }

        if (pageOpen) {
            return;
        }

        if (!keyboardVisible) {
            String targetUserId = getReplyTargetUserId();

            inputEdit.setTag(cardDetail);
            // When the tag was already the post, the previous and new targets are the same author.
            // setInputHint then keeps selectedImage, so the image rides along with the next
            // comment.
            if (selectedImage != null) {
                replyHint = "回复该图片";
            } else {
                replyHint = "写下对本篇帖子的评论吧";
            }
            setInputHint(replyHint, targetUserId);
        }
    }

    /**
     * sameTarget compares the previous target with the one now in the tag. Example: tag on the
     * post (author A) and the user taps a reply by B. Then A differs from B and the hint changes,
     * so the typed text and selectedImage are cleared. Tapping B's reply again gives the same
     * target, so only the hint is set and the text stays.
     */
    private void setInputHint(String hint, String targetUserId) {
        boolean sameTarget = targetUserId.equals(getReplyTargetUserId());

        if (!hint.equals(inputEdit.getHint().toString()) && !sameTarget) {
            inputEdit.setText("");
            inputEdit.setHint(StringUtils3.defaultIfNull(hint, replyHint));
            this.selectedImage = null;
        } else {
            inputEdit.setHint(StringUtils3.defaultIfNull(hint, ""));
        }

        // Focus is requested before showSoftInput because the keyboard is shown for the focused
        // field.
        inputEdit.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns the user id of whatever the input tag holds. Any other tag, or none, gives an empty
     * string.
     */
    private String getReplyTargetUserId() {
        Object tag = inputEdit.getTag();

        if (tag != null) {
            if (tag instanceof CardDetailReplysBean) {
                return ((CardDetailReplysBean) tag).getUser_id();
            } else if (tag instanceof CardDetailBean) {
                return ((CardDetailBean) tag).getUser_id();
            }
        }

        return "";
    }

    /**
     * Requires login and non-empty content. The tag chooses the target: a reply sends its author
     * and its own id as the parent, and the post sends its author with a null parent.
     */
    private void sendComment(String content) {
        if (!ZxsqApplication.getInstance().isLogged()) {
            openLogin();
            return;
        }

        if (StringUtils3.isEmpty(content)) {
            return;
        }

        Object tag = inputEdit.getTag();
        String imgUrl = null;
        String imgWidth = null;
        String imgHeight = null;

        // Image fields stay null unless a picture was chosen for this comment.
        if (selectedImage != null) {
            imgUrl = selectedImage.getImg_url();
            imgWidth = selectedImage.getWidth();
            imgHeight = selectedImage.getHeight();
        }

        // A tag of any other type sends nothing.
        if (tag != null) {
            if (tag instanceof CardDetailReplysBean) {
                CardDetailReplysBean reply = (CardDetailReplysBean) tag;
                trackEvent("commentReply");

                commentPresenter.postReply(
                        cardDetail.getId(),
                        reply.getUser_id(),
                        reply.getId(),
                        content,
                        imgUrl,
                        imgWidth,
                        imgHeight
                );
            } else if (tag instanceof CardDetailBean) {
                CardDetailBean detail = (CardDetailBean) tag;
                trackEvent("CardReply");
                commentPresenter.postReply(
                        detail.getId(),
                        detail.getUser_id(),
                        null,
                        content,
                        imgUrl,
                        imgWidth,
                        imgHeight
                );
            }
        }
    }

    @Override
    public void showRecommends(List<DiaryRecommend> items) {
        // The list's parent becomes visible only when recommendations arrive;
        // setDialogMessageForPage hides it again.
        getParentView(recommendList).setVisibility(View.VISIBLE);

        DiaryRecommendAdapter adapter = new DiaryRecommendAdapter(items);

        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                trackEvent("diaryLikeClick");

                DiaryRecommend item = (DiaryRecommend) parent.getAdapter().getItem(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    // Opens another instance of this screen for the chosen post, with the close
                    // flag set so the chain can be closed at once.
                    bundle.putString("card_id", String.valueOf(item.getId()));
                    bundle.putBoolean("solution_detail_close", true);
                    PageNavigator.startActivity(CardDetailActivity.this, CardDetailActivity.class, bundle, false);
                }
            }
        });

        recommendList.setAdapter(adapter);

        // The height is fitted after a 200 ms delay so the adapter's rows exist by then.
        recommendList.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextBinder.fitListViewHeight(recommendList);
            }
        }, 200);
    }

    @Override
    public void setDialogMessageForPage(String msg) {
        getParentView(recommendList).setVisibility(View.GONE);
    }

    @Override
    public void showTip(String type) {
        type.equals(commentPresenter.typeOne);
    }

    /**
     * The target is the praise container's parent Y plus the zoom header height. The zoom view
     * sits above that content in the scroll root.
     */
    private void scrollToReplies() {
        View view = getParentView(praiseContainer);
        ((ScrollView) scrollView.getMyRootView()).smoothScrollTo(0, (int) view.getY() + scrollView.getZoomView().getHeight());
    }

    private void closeOrientedPop() {
        // The flag is cleared before the popup is shown, so it appears at most once for each
        // login.
        if (showOrientedPop) {
            showOrientedPop = false;
            OrderPhonePopManager.obtain(this).showOrientedPopup();
        }
    }

    @Override
    public void showReplySuccess(CardDetailReplysBean reply) {
        hideKeyboard();

        // Input from the field is cleared after sending. Content from a publish event leaves the
        // field untouched.
        if (!replying) {
            inputEdit.setText("");
        }

        replying = false;

        // cardDetail's user_id is parsed as an int. Replies addressed to the post author get an
        // empty reply name, and all others show the name of the user being replied to.
        if (reply.getReply_user_id() == Integer.parseInt(cardDetail.getUser_id())) {
            reply.setReply_name("");
        } else {
            reply.setReply_name(reply.getReply_user_name());
        }

        closeOrientedPop();

        // The new reply is filled in locally (avatar, zero praise, not praised) and inserted at
        // the top, instead of reloading the list.
        reply.setUser_head_img(reply.getUser_avatar());
        reply.setPraise("0");
        reply.setIs_parise("0");

        commentList.addComment(reply, 0);

        // Only text replies scroll down to the comments; image replies leave the scroll position
        // as it is.
        if (selectedImage == null) {
            scrollToReplies();
        }

        selectedImage = null;

        EventBus.getDefault().post(new EventBusItems.Result(true));
        EventBus.getDefault().post(new EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_COMMENT, EventBusItems.OwnerCircleCommentAdd.TYPE_CARD_LIST));
    }

    @Override
    public void hideKeyboard() {
        // Hides the keyboard only when some view has focus and is attached to a window.
        if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken() !=null){
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private View getParentView(View view) {
        return (View) view.getParent();
    }
    //endregion

    //region 9. 收藏和分享
    private boolean checkSelfCollect(boolean showError) {
        if (cardDetail == null) {
            return false;
        }

        String userId = ZxsqApplication.getInstance().isLogged()
                ? ZxsqApplication.getInstance().getUser().getUser_id()
                : "";
        boolean selfCard = userId.equals(cardDetail.getUser_id());

        if (selfCard && showError) {
            showToastIfNotEmpty("自己不能收藏自己的帖子");
        }

        return selfCard;
    }

    /**
     * Own posts are silently ignored. An is_sc of 0 calls addCollectWithImage, and any other value
     * calls addCollect, whose success path marks the post as uncollected.
     */
    private void toggleCollect() {
        if (checkSelfCollect(false)) {
            return;
        }
        if (ZxsqApplication.getInstance().isLogged()) {
            if (cardDetail != null) {
                if (cardDetail.getIs_sc() == 0) {
                    CollectApi.getInstance().addCollectWithImage(pageName, cardId, "4", "", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            ToastUtils.showCenterToast(getApplicationContext(), "收藏成功");
                            cardDetail.setIs_sc(1);
                            updateCollectState();
                            int count = 0;

                            try {
                                // The count is read back from the button text. "12" becomes "13",
                                // and text that does not parse leaves count at 0, so "0" is shown.
                                count = Integer.parseInt(collectButton.getText().toString()) + 1;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            collectButton.setText(String.valueOf(count));

                            EventBus.getDefault().post(new EventBusItems.RefreshCollect());
                        }

                        @Override
                        public void onFailure(int httpStatusCode, BaseResponse baseResponse) {
                            ToastUtils.showCenterToast(getApplicationContext(), baseResponse.getMsg());
                        }

                        @Override
                        public void onError(Throwable t) {
                            ToastUtils.showCenterToast(getApplicationContext(), t.getMessage());
                        }
                    });
                } else {
                    CollectApi.getInstance().addCollect(pageName, cardId, "4", new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            ToastUtils.showCenterToast(getApplicationContext(), "取消收藏");
                            cardDetail.setIs_sc(0);
                            updateCollectState();
                            int count = 0;

                            try {
                                // The same read-back in reverse: "12" becomes "11", and
                                // unparseable text shows "0".
                                count = Integer.parseInt(collectButton.getText().toString()) - 1;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            collectButton.setText(String.valueOf(count));

                            EventBus.getDefault().post(new EventBusItems.RefreshCollect());
                        }

                        @Override
                        public void onFailure(int httpStatusCode, BaseResponse baseResponse) {
                            ToastUtils.showCenterToast(getApplicationContext(), baseResponse.getMsg());
                        }

                        @Override
                        public void onError(Throwable t) {
                            ToastUtils.showCenterToast(getApplicationContext(), t.getMessage());
                        }
                    });
                }
            }
        } else {
            openLogin();
        }
    }

    private void praise() {
        if (cardDetail != null) {
            // Only "0" or a missing value counts as not yet praised; any other value shows the "已点赞" toast.
            if (StringUtils3.defaultIfNull(cardDetail.getIs_praise(), "0").equals("0")) {
                // The screen updates first (avatar, count, icon, event), and then the request is
                // sent. If the request fails, nothing here rolls the screen back.
                showTip(commentPresenter.typeOne);
                addPraise();
                praiseIcon.setSelected(true);
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hzone_praise_selector, 0, 0, 0);
                EventBus.getDefault().post(new EventBusItems.OwnerCircleCommentAdd(EventBusItems.OwnerCircleCommentAdd.TYPE_PRAISE, EventBusItems.OwnerCircleCommentAdd.TYPE_CARD_LIST));

                commentPresenter.praiseCard(commentPresenter.typeOne, cardDetail.getId(), praiseButton, true);
            } else {
                ToastUtils.showCenterText("已点赞");
            }
        }
    }

    /**
     * Returning false from onHandleMessage means this listener handles no share result messages
     * itself.
     */
    private ShareResultListener shareResultListener = new ShareResultListener(true) {
        @Override
        public boolean onHandleMessage(Message msg) {
            return false;
        }
    };

    private void share(final String platform) {

        // Every path through the callback below dismisses this dialog, including a success that
        // carries no data.
        showLoadingDialog("");

        Map<String, String> params = new HashMap<>();
        params.put("id", cardId);
        // Type "2" is sent with the post id to request the share image and link.
        params.put("type", "2");

        ApiManager.getInstance().getContentApi().shareImg(params)
                .enqueue(new ApiCallback<BaseResponse<SendResultBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<SendResultBean> baseResponse) {
                        if (baseResponse.getData() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("imageurl", baseResponse.getData().getImg());
                                jsonObject.put("share_url", baseResponse.getData().getUrl());
                                jsonObject.put("is_card", true);
                                jsonObject.put("sinatext", baseResponse.getData().getContent());
                                // An empty platform opens the share activity. "sina" goes through
                                // shareToDifferentPlatforms, and the other platforms go through
                                // shareImageToPlatform.
                                if (!StringUtils3.isEmpty(platform)) {
                                    jsonObject.put("platform", platform);
                                    if (platform.equals("sina")) {
                                        ShareDispatcher.shareToDifferentPlatforms(CardDetailActivity.this, CardDetailActivity.this, jsonObject.toString(), true, CardDetailActivity.this.shareResultListener);
                                    } else {
                                        ShareDispatcher.shareImageToPlatform(CardDetailActivity.this, jsonObject.toString(), CardDetailActivity.this.shareResultListener);
                                    }
                                } else {
                                    openShareActivity(jsonObject);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int httpStatusCode, BaseResponse<SendResultBean> baseResponse) {
                        dismissLoadingDialog();
                        ToastUtils.showCenterText(baseResponse.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissLoadingDialog();
                        ToastUtils.showErrorToast(t);
                    }
                });
    }

    private void openShareActivity(JSONObject params) {
        // Records a pending request for this post with type 2 before the share screen opens.
        PendingRequest.create(cardId, 2);

        Intent intent = new Intent(this, NewShareShowActivity.class);
        intent.putExtra("share_params", params.toString());
        intent.putExtra("share_invitation", true);
        intent.putExtra("class_name", CardSendShareActivity.class.getSimpleName());
        intent.putExtra("share_from", 6);

        // Request code 1. When the share screen returns RESULT_OK, onActivityResult finishes this
        // activity.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a login (request code 1001) the recommendations and the post are reloaded, and the
        // oriented popup flag is set from the logged-in user.
        if (requestCode == 1001) {
            if (ZxsqApplication.getInstance().isLogged()) {
                commentPresenter.loadMoreDiaries(cardId);
                commentPresenter.loadCardDetail(cardId);
                User user = ZxsqApplication.getInstance().getUser();
                if (user != null) {
                    showOrientedPop = user.canShowOrientedPop();
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                this.finish();
            }
        }
    }
    //endregion

    //region 10. 事件总线处理
    @Override
    public int getLayoutId() {
        return R.layout.activity_card_detail;
    }

    @Subscribe
    public void onEventRefresh(EventBusItems.Refresh event){
        // A Refresh event reloads the recommendations and the post, just like a return from login.
        commentPresenter.loadMoreDiaries(cardId);
        commentPresenter.loadCardDetail(cardId);
    }

    @Subscribe
    public void onEventPublish(EventBusItems.publish event) {
        // Type 0 toggles collect, type 1 opens the share screen, and type 2 posts the event's text
        // as a comment on the post. Any other type is ignored.
        switch (event.getType()) {
            case 0:
                toggleCollect();
                break;
            case 1:
                share("");
                break;
            case 2:
                // The flag tells showReplySuccess to keep the input text. The tag is reset so the
                // comment targets the post rather than a reply chosen earlier.
                replying = true;
                inputEdit.setTag(cardDetail);
                sendComment(event.getContent());

                break;
            default:
                break;
        }
    }
    //endregion

}
