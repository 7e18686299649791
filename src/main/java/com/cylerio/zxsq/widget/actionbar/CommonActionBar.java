/*
 * A configurable title bar that inflates one of nine layouts chosen by an XML type attribute and
 * binds whichever title, button, search and tab views that layout contains. Setters then act on
 * those fields, and some of them assume the view exists. Construction runs parseAttributes,
 * initView and bindDefaults in that order. A scroll ratio from 0 to 1 comes from bindScrollView,
 * bindListView or the applyScrollAlpha methods. It blends icon and text tint from startColor
 * toward endColor, sets the background alpha, and at ratio 1 switches the status-bar color, cover
 * view and article-step view. Status-bar handling either moves the first child down under a cover
 * view or pads the whole bar, depending on API level and ViewStyleUtils.isSpecialRom().
 */
package com.cylerio.zxsq.widget.actionbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.common.widget.tablayout.widget.MsgView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.ScrollZoom.PullToZoomListViewEx;
import com.cylerio.zxsq.widget.ScrollZoom.PullToZoomScrollViewEx;
import com.cylerio.zxsq.widget.edittext.ClearEditText;

import unnamed.ImageLoadOptions;
import unnamed.GlideUtils;
import unnamed.AppUtils;
import unnamed.ViewStyleUtils;
import unnamed.ListScrollListener;
import unnamed.ViewGroupOffsetListener;
import unnamed.StringUtils3;

/**
 * 自定义标题栏
 */
@SuppressWarnings("deprecation")
public class CommonActionBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Assigned to this bar itself in initView, so every background setter paints the whole action
     * bar.
     */
    private RelativeLayout rootLayout;
    private TextView btnLeft;
    private ImageButton imgBtnLeftClose;
    // 搜索框
    private ViewGroup searchContainer;
    /**
     * Every inflate method assigns this field, and applyStartColors and applyEndColors use it
     * without a null check.
     */
    private ImageButton imgBtnLeft;
    /**
     * Only the default (type 0) and search (type 1) layouts bind this view; setRightTriangle and
     * both rotate methods use it unchecked.
     */
    private TextView triangleIcon;
    /**
     * In the search layouts (types 1 and 3) this field holds the search input view, so title and
     * hint setters write into that input; types 2 and 7 leave it null.
     */
    private TextView tvTitle;
    private TextView tvTitleLogo;
    private ViewGroup llTitleView;
    private ImageButton imgBtnRightOne;
    private ImageButton imgBtnRight;
    private Button txtBtnRight;
    /**
     * Bound only by the search-edit layout (type 2); getEditContent dereferences it directly.
     */
    private ClearEditText searchEdt;
    private TextView tvSite;
    private ImageView clearImg;
    /**
     * Bound only by the default layout; setRightUnReadPoint calls it without a null check, while
     * setRightMsgCount does nothing when it is null.
     */
    private MsgView msgView;
    private ImageView headImg;
    /**
     * Hidden right after inflation and by every color-state method; the home layout (type 4)
     * leaves it null, and applyAlphaState needs it non-null.
     */
    private View bottomLine;
    /**
     * Bound only by the search-edit layout; the left-button setters make it visible whenever they
     * change the left button.
     */
    private ViewGroup subContainer;

    //文章详情换文章步骤
    private View articleStepLayout;
    /**
     * Bound only by the article layout (type 8); the step methods check it for null first.
     */
    private ViewFlipper viewFlipper;
    private TextView articleStepText;

    @DrawableRes
    private int leftIconRes = -1;
    @DrawableRes
    private int rightIconRes = -1;
    private String title;

    /**
     * Read from XML before initView runs; values 0 to 8 each select a layout, and any other value
     * inflates nothing and leaves all child fields null.
     */
    private int actionBarType = 0;

    /**
     * Receives title-row clicks from onClick and rotation progress from the arrow animations; null
     * means those events are dropped.
     */
    private OnActionBarListener listener;

    /**
     * startColor is the tint at scroll ratio 0, when the bar is see-through; endColor is the tint
     * at ratio 1, when the bar is opaque.
     */
    private int startColor;
    private int endColor;
    /**
     * Used as the opaque background and status-bar color; setStatusColor compares its argument to
     * this value exactly to choose the status-bar flags.
     */
    private int bgColor;
    /**
     * Stays false until a bind method or setZoom sets it; while false, getChangColor and tintView
     * ignore the scroll ratio and return endColor.
     */
    private boolean zoomed;
    /**
     * Strip the height of the status bar, created by addCoverView; it is visible only while the
     * bar is opaque.
     */
    private View coverView;

    private SlidingTabLayout tabLayout;

    /**
     * Status-bar color used while the bar is see-through, loaded once in initView.
     */
    private int transparentColor;

    // 是否开始方案的透明状态栏效果,默认开启
    private boolean openTransparent = true;

    /**
     * Callback for the title row and its arrow; set through setOnCommonActionBarListener or
     * setRightTriangle.
     */
    public interface OnActionBarListener {
        void onTitleClick(int id);

        /**
         * Receives the arrow rotation divided by 180, so it moves from 0 to 1 while rotating up
         * and from 1 to 0 while rotating down.
         */
        void onProgress(float p);
    }

    /**
     * Each constructor parses attributes before initView because initView picks the layout from
     * actionBarType; with no attributes, type 0 is used.
     */
    public CommonActionBar(Context context) {
        super(context);
        parseAttributes(context, null);
        initView(context);
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
        initView(context);
    }

    public CommonActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
        initView(context);
    }

    /**
     * Without attributes only actionBarType is reset; the icons keep -1 and title stays null, so
     * bindDefaults later sets an empty title.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        if (null == attrs) {
            actionBarType = 0;
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonActionBar);
        int attrCount = typedArray.getIndexCount();
        // Visits only the attributes actually present; the case values are the positions of the
        // attributes inside the R.styleable.CommonActionBar array.
        for (int i = 0; i < attrCount; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    leftIconRes = typedArray.getResourceId(attr, -1);
                    break;
                case 1:
                    rightIconRes = typedArray.getResourceId(attr, -1);
                    break;
                case 3:
                    title = typedArray.getString(attr);
                    // An empty or unreadable title falls back to a fixed default string, so a
                    // title attribute given in XML never leaves the title blank.
                    if (TextUtils.isEmpty(title)) {
                        title = "示例家居";
                    }
                    break;
                case 2:
                    actionBarType = typedArray.getInt(attr, 0);
                    break;
            }
        }
        // Recycling releases the typed array after the loop; it must not be read after this call.
        typedArray.recycle();
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        // Colors are loaded before inflation because inflateDefaultLayout and inflateArticleLayout
        // paint bgColor immediately.
        rootLayout = this;
        startColor = getResources().getColor(R.color.white);
        endColor = getResources().getColor(R.color.color_4c4c4c);
        bgColor = getResources().getColor(R.color.actionbar_bg);
        transparentColor = getResources().getColor(R.color.transparent);
        // Only the chosen layout's views are bound; fields for views it lacks stay null, which
        // later methods either null-check or require.
        switch (actionBarType) {
            case 0:
                inflateDefaultLayout();
                break;
            case 1:
                inflateSearchLayout();
                break;
            case 2:
                inflateSearchEditLayout();
                break;
            case 3:
                inflateOnlySearchLayout();
                break;
            case 4:
                inflateHomeLayout();
                break;
            case 5:
                inflateArticleDetailLayout();
                break;
            case 6:
                inflateDiaryLayout();
                break;
            case 7:
                inflateProductLayout();
                break;
            case 8:
                inflateArticleLayout();
                break;
        }
        // The bottom line starts hidden; the color-state methods below keep hiding it.
        if (null != bottomLine) {
            bottomLine.setVisibility(View.GONE);
        }

        // Runs before the alpha step because addCoverView creates the cover view hidden, and the
        // alpha step at ratio 1 then makes it visible.
        applyStatusBarPadding();
        // Starts fully opaque: alpha 1 and offsetY 255 give a bgColor background at full alpha,
        // icons tinted blendColor(endColor, startColor, 1), which equals endColor, a visible title
        // and a bgColor status bar; unTextColor is true, so text-button colors stay as the layout
        // set them.
        applyScrollAlphaFull(1.0f, 255, true, true, false);
        // Runs last so XML icons and the title are applied to the views just bound; the icon tint
        // comes from getChangColor, which returns endColor here because zoomed is still false.
        bindDefaults();
    }

    /**
     * Index 0 is the first view added by inflation; addCoverView appends the cover later, so the
     * cover is never the child hidden here.
     */
    public void hideFirstChild() {
        if (getChildCount() > 0) {
            View first = getChildAt(0);
            first.setVisibility(View.GONE);
        }
    }

    public void showFirstChild() {
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(View.VISIBLE);
        }
    }

    // 将actionbar进行android4.4以上的系统状态栏做兼容.
    private void applyStatusBarPadding() {
        // With the mode on, API 19 and 20 and special ROMs below API 23 move the first child down
        // and add a cover view; API 21 and later otherwise use top padding. Below API 19 nothing
        // is changed.
        if (openTransparent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // On API 19 to 20 the bar is moved down with a first-child margin and cover
                    // view rather than padding.
                    applyTransparentStatusBar();
                } else {
                    // 特殊ROM在6.0以下和4.4及其以上版本统一处理
                    if (ViewStyleUtils.isSpecialRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Special ROMs below API 23 get the same margin-and-cover treatment as API
                        // 19 and 20.
                        applyTransparentStatusBar();
                    } else {
                        // Top padding equal to the status-bar height pushes all content below the
                        // status bar while the background still fills the strip.
                        setPadding(getPaddingLeft(), CommonActionBar.getStatusBarHeight(getContext()),
                                getPaddingRight(), getPaddingBottom());
                    }
                }
                // Reached on every API 19+ path while the mode is on; it casts the context to
                // Activity, so the bar must live in an Activity.
                applyStatusBarMode();
            }
        } else {
            // Turning the mode off undoes whichever adjustment the on-path applied for the same
            // API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    restoreStatusBarPadding();
                } else {
                    if (ViewStyleUtils.isSpecialRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        restoreStatusBarPadding();
                    } else {
                        // Clears only the top padding; left, right and bottom padding are kept.
                        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
                    }
                }
            }
        }
    }

    /**
     * 恢复状态栏处理前的布局
     */
    private void restoreStatusBarPadding() {
        // The tag holds the layout params copied by applyTransparentStatusBar; if no copy was
        // saved, the first child's layout is left unchanged.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child.getTag() != null) {
                child.setLayoutParams((RelativeLayout.LayoutParams) child.getTag());
            }
        }

        // Removes the cover from this bar; the coverView field still refers to the removed view.
        removeView(coverView);
    }

    /**
     * 获取透明状态栏下的遮罩层
     */
    public View getCoverView() {
        return coverView;
    }

    /**
     * Saves the first child's params, moves that child down by the status-bar height, then adds a
     * fresh cover view into the freed strip.
     */
    private void applyTransparentStatusBar() {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) child.getLayoutParams();
            // The copy is stored before the params are changed so restoreStatusBarPadding can put
            // back the previous margins; after repeated calls, the tag holds the params from the
            // most recent call.
            child.setTag(new RelativeLayout.LayoutParams(lps));
            // For a status bar reported as 72 px, the first child starts 72 px lower, and the new
            // cover view covers those 72 px.
            lps.topMargin = CommonActionBar.getStatusBarHeight(getContext());
            child.setLayoutParams(lps);
        }

        addCoverView();
    }

    private void addCoverView() {
        // Any earlier cover view is removed first, so repeated calls leave only one cover inside
        // this bar.
        removeView(coverView);
        coverView = new View(getContext());
        coverView.setBackgroundResource(R.color.color_status_cover);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, CommonActionBar.getStatusBarHeight(getContext()));
        coverView.setLayoutParams(layoutParams);
        // Starts hidden; applyScrollAlphaFull, applyEndColors and applyAlphaState show it once the
        // bar is opaque.
        coverView.setVisibility(View.GONE);
        // Added as the last child, so it draws above earlier children; with no position rules,
        // RelativeLayout places it at the top.
        addView(coverView);
    }

    /**
     * 设置状态栏颜色的模式
     */
    protected void applyStatusBarMode() {
        // Returns in layout preview, where the context is not a real Activity.
        if (isInEditMode())
            return;
        // Passes a color resource id rather than a color value; special ROMs below API 23 get a
        // transparent status bar, and all others get the action-bar background.
        if (ViewStyleUtils.isSpecialRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 特殊ROM在6.0以下统一处理透明
            ViewStyleUtils.setStatusBarColorDefault(R.color.transparent, (Activity) getContext());
        } else {
            ViewStyleUtils.setStatusBarColorDefault(R.color.actionbar_bg, (Activity) getContext());
        }
    }

    /**
     * Skipped in preview, when openTransparent is off, and on special ROMs below API 23; on API
     * 23+ the flags change as well as the color, on API 21 to 22 only the color changes, and below
     * 21 nothing happens.
     */
    private void setStatusColor(int statusColor) {
        if (isInEditMode() || !openTransparent
                || ViewStyleUtils.isSpecialRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // LOLLIPOP_MR1 is API 22, so this branch is API 23+: a color exactly equal to bgColor adds
        // LIGHT_STATUS_BAR for dark status icons, and any other color uses LAYOUT_STABLE instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(
                    statusColor == bgColor ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));

            ((Activity) getContext()).getWindow().setStatusBarColor(statusColor);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) getContext()).getWindow().setStatusBarColor(statusColor);
        }
    }

    /**
     * Looks up the platform dimension by name; returns 0 if the resource id is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns 0 when openState is false or on API levels below 19; otherwise returns the same
     * lookup as getStatusBarHeight.
     */
    public static int getStatusBarHeightOptional(Context context, boolean openState) {
        if (openState) {
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }
            }
            return result;
        } else {
            return 0;
        }
    }

    /**
     * 绑定默认属性
     */
    private void bindDefaults() {
        // A left icon from XML also gets a click listener that finishes the host Activity; with a
        // non-Activity context the click does nothing.
        if (imgBtnLeft != null && leftIconRes > 0) {
            setLeftImgBtnIconView(leftIconRes);
            setLeftImgBtn(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // VdsAgent.onClick receives each click before the handler's own work.
                    VdsAgent.onClick(this, v);
                    if (getContext() != null && getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }

        // The right icon from XML gets no listener; callers add one with setRightImgBtn.
        if (imgBtnRight != null && rightIconRes > 0) {
            setRightImgBtnIcon(rightIconRes);
        }
        // A null title, which happens when no title attribute was set, shows as empty text.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 加载默认的标题栏
     */
    private void inflateDefaultLayout() {
        // Inflating with this bar as root attaches the layout and returns this bar, so the lookups
        // below search all of its children.
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.common_action_bar, this);
        if (null != rootView) {
            // The field is typed TextView, so the diary layout can store a plain TextView in it
            // while this layout stores a Button.
            btnLeft = (Button) rootView.findViewById(R.id.btn_left);
            imgBtnLeft = (ImageButton) rootView.findViewById(R.id.img_btn_left);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            headImg = (ImageView) rootView.findViewById(R.id.head_img);
            llTitleView = (ViewGroup) rootView.findViewById(R.id.ll_title_view);
            triangleIcon = (TextView) rootView.findViewById(R.id.triangle_icon);
            txtBtnRight = (Button) rootView.findViewById(R.id.btn_right);
            imgBtnRight = (ImageButton) rootView.findViewById(R.id.img_btn_right);
            imgBtnRightOne = (ImageButton) rootView.findViewById(R.id.img_btn_right_one);
            tvTitleLogo = (TextView) rootView.findViewById(R.id.tv_title_logo);
            imgBtnLeftClose = (ImageButton) rootView.findViewById(R.id.img_btn_left_close);
            // 消息数提示
            msgView = (MsgView) rootView.findViewById(R.id.iv_message_oval);
            bottomLine = rootView.findViewById(R.id.foreman_line_top);
            // Only the default and article layouts set the background here; initView later applies
            // bgColor at full alpha to every layout through setBgAlpha.
            rootLayout.setBackgroundColor(bgColor);
        }
    }

    /**
     * 加载文章详情标题-换文章
     */
    private void inflateArticleLayout() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.common_action_bar_article, this);
        if (null != rootView) {
            imgBtnLeft = (ImageButton) rootView.findViewById(R.id.img_btn_left);
            View articleTitleLayout = rootView.findViewById(R.id.articleTitleLayout);
            // The title is looked up inside articleTitleLayout, so the tv_title used is the one
            // within that container.
            tvTitle = (TextView) articleTitleLayout.findViewById(R.id.tv_title);
            imgBtnLeftClose = (ImageButton) rootView.findViewById(R.id.img_btn_left_close);
            bottomLine = rootView.findViewById(R.id.foreman_line_top);
            rootLayout.setBackgroundColor(bgColor);
            // Hidden while the bar is see-through and shown once it is opaque, by
            // applyScrollAlphaFull and applyAlphaState.
            articleStepLayout = rootView.findViewById(R.id.articleStepLayout);
            viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
            // Clickable step label inside the step layout, wired by setOnArticleStepClickListener.
            articleStepText = (TextView) articleStepLayout.findViewById(R.id.textView8);
        }
    }

    /**
     * 加载带搜索框的标题栏
     */
    private void inflateSearchLayout() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.common_action_search, this);
        if (null != rootView) {
            imgBtnLeft = (ImageButton) rootView.findViewById(R.id.img_btn_left);
            // The search input is bound as tvTitle, so setActionBarTitle and its hint handling act
            // on the search field.
            tvTitle = (TextView) rootView.findViewById(R.id.et_search_input);
            triangleIcon = (TextView) rootView.findViewById(R.id.triangle_icon_right);
            txtBtnRight = (Button) rootView.findViewById(R.id.btn_right);
            imgBtnRight = (ImageButton) rootView.findViewById(R.id.img_btn_right);
            imgBtnRightOne = (ImageButton) rootView.findViewById(R.id.img_btn_right_one);
            llTitleView = (ViewGroup) rootView.findViewById(R.id.ll_title_view);
            bottomLine = rootView.findViewById(R.id.foreman_line_top);
        }
    }

    /**
     * 加载编辑框的标题栏
     */
    private void inflateSearchEditLayout() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.common_action_search_edittext, this);
        if (null != rootView) {
            imgBtnLeft = (ImageButton) rootView.findViewById(R.id.img_btn_left);
            searchEdt = (ClearEditText) rootView.findViewById(R.id.et_search_input);
            // Container shown by the left-button setters; no other layout binds it.
            subContainer = (ViewGroup) rootView.findViewById(R.id.ll11);
            txtBtnRight = (Button) rootView.findViewById(R.id.btn_right);
            btnLeft = (Button) rootView.findViewById(R.id.btn_left);
            bottomLine = rootView.findViewById(R.id.foreman_line_top);
        }
    }

    /**
     * 加载仅带搜索框的标题栏
     */
    private void inflateOnlySearchLayout() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.common_action_only_search, this);
        if (null != rootView) {
            imgBtnLeft = (ImageButton) rootView.findViewById(R.id.img_btn_left);
            // Site label, hidden until setSiteName gives it text.
            tvSite = (TextView) rootView.findViewById(R.id.tv_site);
            clearImg = (ImageView) rootView.findViewById(R.id.iv_clear_text);
            tvTitle = (TextView) rootView.findViewById(R.id.et_search_input);
            // Bound only here; setTitleWithClick attaches the same click to it, and
            // setLeftImgBtnWithListener clears its left margin.
            searchContainer = (ViewGroup) rootView.findViewById(R.id.ll_search_content);
            bottomLine = rootView.findViewById(R.id.foreman_line_top);
        }
    }

    /**
     * 加载首页的标题栏
     */
    private void inflateHomeLayout() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.actionbar_from_home, this);
        if (null != rootView) {
            imgBtnLeft = (ImageButton) rootView.findViewById(R.id.img_btn_left);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_home_header_title_env_info);
            // Must run after tvTitle is bound; it limits the title to one line of at most 10 ems.
            setTitleEms(10, 1);
        }
    }

    /**
     * 加载文章详情标题栏
     */
    private void inflateArticleDetailLayout() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.common_article_detail_header, this);
        if (null != rootView) {
            imgBtnLeft = (ImageButton) rootView.findViewById(R.id.img_btn_left);
            imgBtnLeftClose = (ImageButton) rootView.findViewById(R.id.img_btn_left_close);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            // The second right button in this layout fills the imgBtnRight slot, so all
            // right-image setters act on it.
            imgBtnRight = (ImageButton) rootView.findViewById(R.id.img_btn_right_two);
            imgBtnRightOne = (ImageButton) rootView.findViewById(R.id.img_btn_right_one);
            bottomLine = rootView.findViewById(R.id.foreman_line_top);
        }
    }

    /**
     * 加载日记发布标题栏
     */
    private void inflateDiaryLayout() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.diary_title_layout, this);
        if (null != rootView) {
            imgBtnLeft = (ImageButton) rootView.findViewById(R.id.btn_back);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            // The cancel text fills the left text-button slot and the send button fills the right
            // text-button slot.
            btnLeft = (TextView) rootView.findViewById(R.id.txt_cancel);
            txtBtnRight = (Button) rootView.findViewById(R.id.txt_send);
            bottomLine = rootView.findViewById(R.id.foreman_line_top);
        }
    }

    /**
     * 加载产品详情标题栏
     */
    private void inflateProductLayout() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.product_details_a_title, this);
        if (null != rootView) {
            imgBtnLeft = (ImageButton) rootView.findViewById(R.id.img_back);
            imgBtnRight = (ImageButton) rootView.findViewById(R.id.img_share);
            bottomLine = rootView.findViewById(R.id.foreman_line_top);
            // Only the product layout (type 7) binds a tab layout; both setTabLayout overloads do
            // nothing for other types.
            tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.st_product_tab);
        }
    }

    /**
     * Links the tab strip to the pager so tab selection and paging follow each other.
     */
    public void setTabLayout(ViewPager viewPager) {
        if (tabLayout != null) {
            tabLayout.setViewPager(viewPager);
        }
    }

    public void setTabLayout(int position) {
        if (tabLayout != null) {
            tabLayout.setCurrentTab(position);
        }
    }


    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Works only with the search-edit layout (type 2), the only layout that binds searchEdt.
     */
    public String getEditContent() {
        return searchEdt.getText().toString();
    }

    /**
     * 获取编辑框的控件
     */
    public ClearEditText getSearchEdt() {
        return searchEdt;
    }

    public void setRightBtnText(String rightBtnText) {
        if (null != txtBtnRight) {
            txtBtnRight.setText(rightBtnText);
        }
    }

    /**
     * 设置标题字长显示
     */
    public void setTitleEms(int ems, int maxLine) {
        // Needs tvTitle, so types 2 and 7 cannot use it; setSingleLine runs after setMaxLines and
        // sets a single line.
        tvTitle.setMaxLines(maxLine);
        tvTitle.setSingleLine();
        tvTitle.setMaxEms(ems);
    }

    /**
     * Sets the text directly, so unlike the String overload it neither saves nor restores the
     * hint.
     */
    public void setActionBarTitle(int resId) {
        this.tvTitle.setText(resId);
        if (headImg != null) {
            headImg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题的大小
     */
    public void setActionBarTitleSize(int size) {
        this.tvTitle.setTextSize(size);
    }

    /**
     * 设置标题的边距
     */
    @SuppressWarnings("ResourceType")
    public void setTitleMargin(int right) {
        // Only a title laid out by a RelativeLayout gets the margin; with any other parent the
        // call does nothing.
        if (null != tvTitle && tvTitle.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            layoutparam.rightMargin = right;
            tvTitle.setLayoutParams(layoutparam);
        }
    }

    @SuppressWarnings("ResourceType")
    public void setTitleBackground(@DrawableRes int id) {
        if (null != tvTitle) {
            tvTitle.setBackgroundResource(id);
        }
    }

    /**
     * Keeps a hint from showing next to real text: the hint is saved in a tag keyed by the title's
     * view id and is cleared while the title has text.
     */
    public void setActionBarTitle(String title) {
        if (headImg != null) {
            headImg.setVisibility(View.GONE);
        }
        this.tvTitle.setText(title);
        if (!StringUtils3.isBlank(title)) {
            // The hint is stored only while it is non-empty, so later titles, which see an already
            // cleared hint, keep the first saved value.
            if (!StringUtils3.isEmpty(this.tvTitle.getHint())) {
                this.tvTitle.setTag(this.tvTitle.getId(), StringUtils3.defaultIfNull(this.tvTitle.getHint().toString(), ""));
            }
            //文字不为空时清空hint
            this.tvTitle.setHint("");
        } else {
            // Example: hint "Search", title "abc" saves "Search" and clears the hint; "xyz" leaves
            // the tag alone; a blank title then restores "Search".
            if (null != this.tvTitle.getTag(this.tvTitle.getId())) {
                this.tvTitle.setHint((CharSequence) this.tvTitle.getTag(this.tvTitle.getId()));
            }
        }
    }

    /**
     * 设置标题hint
     *
     * @param hint
     */
    public void setActionBarTitleHint(String hint) {
        // Sets only the hint; a value saved earlier by setActionBarTitle stays in the tag and
        // comes back on the next blank title.
        if (headImg != null) {
            headImg.setVisibility(View.GONE);
        }
        tvTitle.setHint(hint);
    }

    public void setActionBarTitle(SpannableString title) {
        if (headImg != null) {
            headImg.setVisibility(View.GONE);
        }
        this.tvTitle.setText(title);
    }

    /**
     * 设置标题和监听事件
     *
     * @param titleTxt 标题文字
     * @param click    点击事件
     */
    public void setTitleWithClick(String titleTxt, OnClickListener click) {
        // Goes through setActionBarTitle, so the hint rules apply; in the only-search layout the
        // whole search box gets the click as well as the title.
        if (headImg != null) {
            headImg.setVisibility(View.GONE);
        }
        setActionBarTitle(titleTxt);
        if (searchContainer != null) {
            searchContainer.setOnClickListener(click);
            tvTitle.setOnClickListener(click);
        } else {
            tvTitle.setOnClickListener(click);
        }
    }

    /**
     * Shows the head image beside the name; the size is in scaled pixels and the name is capped at
     * 8 ems.
     */
    public void setTitleWithIcon(String urlHead, String name, float size, OnClickListener click) {
        tvTitle.setText(name);
        tvTitle.setTextSize(size);
        tvTitle.setMaxEms(8);
        if (headImg != null) {
            headImg.setVisibility(View.VISIBLE);
            headImg.setOnClickListener(click);
        }
        // The image is loaded through GlideUtils with the shared photo options, using this bar as
        // the load owner.
        GlideUtils.loadImage(headImg, this, urlHead,
                ImageLoadOptions.Companion.getPhotoOptions());
    }

    public void setTitleColor(int color) {
        this.tvTitle.setTextColor(color);
    }

    /**
     * Hides or shows the head image together with the title.
     */
    public void setTitleAndHeadHide(boolean isHide) {
        this.tvTitle.setVisibility(isHide ? View.GONE : View.VISIBLE);
        if (headImg != null) {
            headImg.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Unlike setTitleAndHeadHide, the head image is hidden even when the title is shown.
     */
    public void setTitleHide(boolean isHide) {
        this.tvTitle.setVisibility(isHide ? View.GONE : View.VISIBLE);
        if (headImg != null) {
            headImg.setVisibility(View.GONE);
        }
    }

    public void setHeadOnclick(OnClickListener click) {
        if (headImg != null) {
            headImg.setOnClickListener(click);
        }
    }

    /**
     * 设置文字透明度
     */
    public void setActionBarAlpha(float alpha) {
        // Changes the opacity of only the title and head image; the background alpha is set
        // separately through setBgAlpha.
        if (null != tvTitle) {
            tvTitle.setAlpha(alpha);
        }
        if (null != headImg) {
            headImg.setAlpha(alpha);
        }
    }

    /**
     * Replaces the left icon with a text button; needs both btnLeft and imgBtnLeft, which only
     * types 0, 2 and 6 bind.
     */
    public View setLeftTxtBtnWithListener(String btnLeftTxt, OnClickListener click) {
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(btnLeftTxt);
        btnLeft.setOnClickListener(click);
        imgBtnLeft.setVisibility(View.GONE);
        if (subContainer != null) {
            subContainer.setVisibility(View.VISIBLE);
        }
        return btnLeft;
    }

    /**
     * 设置actionbar背景
     */
    public void setBg(int background) {
        // Takes a color value, not a resource id.
        rootLayout.setBackgroundColor(background);
    }

    /**
     * 设置actionbar背景和透明度
     */
    @SuppressWarnings("ResourceType")
    public void setBgResourceWithAlpha(@DrawableRes int background, int alpha) {
        // Alpha runs from 0 to 255 and is set on the background drawable that the resource just
        // created.
        rootLayout.setBackgroundResource(background);
        rootLayout.getBackground().setAlpha(alpha);
    }

    /**
     * setLeftButton and setLeftImageButton both pass straight to setLeftImgBtnWithListener.
     */
    public void setLeftButton(int imgBtnLeftTxt, OnClickListener click) {
        setLeftImgBtnWithListener(imgBtnLeftTxt, click);
    }

    public void setLeftImageButton(int imgBtnLeftTxt, OnClickListener click) {
        setLeftImgBtnWithListener(imgBtnLeftTxt, click);
    }

    public void setRightImageButton(int imgBtnRightTxt, OnClickListener click) {
        setRightImgBtnWithListener(imgBtnRightTxt, click);
    }

    public void setRightTextButton(String txtBtnRightTxt, OnClickListener click) {
        setRightTxtBtnWithListener(txtBtnRightTxt, click);
    }

    public void setRightTextButton(int txtBtnRightTxt, OnClickListener click) {
        setRightTxtBtnWithResId(txtBtnRightTxt, click);
    }

    /**
     * Shows the icon and hides any left text button; needs imgBtnLeft, which every layout binds.
     */
    public void setLeftImgBtnWithListener(int imgBtnLeftTxt, OnClickListener click) {
        imgBtnLeft.setVisibility(View.VISIBLE);
        imgBtnLeft.setImageResource(imgBtnLeftTxt);
        imgBtnLeft.setOnClickListener(click);
        if (null != btnLeft) {
            btnLeft.setVisibility(View.GONE);
        }
        // Tints with getChangColor so a new icon matches the current scroll blend, or endColor
        // when the bar is not zoomed.
        imgBtnLeft.setColorFilter(getChangColor());
        if (null != searchContainer) {
            // Clears the search box's left margin once an icon sits to its left.
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) searchContainer.getLayoutParams();
            params.leftMargin = 0;
            searchContainer.setLayoutParams(params);
        }
        if (subContainer != null) {
            subContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only swaps the click listener; icon and visibility stay as they are.
     */
    public void setLeftImgBtn(OnClickListener click) {
        imgBtnLeft.setOnClickListener(click);
    }

    public void setRightImgBtn(OnClickListener click) {
        imgBtnRight.setOnClickListener(click);
    }

    public ImageButton getImgBtnLeft() {
        return imgBtnLeft;
    }

    /**
     * The close button gets the icon and listener only in layouts that bind it (types 0, 5 and 8);
     * the left text button is hidden in any case.
     */
    public void setImgBtnLeftCloseWithListener(int imgBtnLeftTxt, OnClickListener click) {
        if (null != imgBtnLeftClose) {
            imgBtnLeftClose.setVisibility(View.VISIBLE);
            imgBtnLeftClose.setImageResource(imgBtnLeftTxt);
            imgBtnLeftClose.setOnClickListener(click);
        }
        if (null != btnLeft) {
            btnLeft.setVisibility(View.GONE);
        }
        if (null != imgBtnLeft) {
            // Re-tints the left image button with the current blend color.
            imgBtnLeft.setColorFilter(getChangColor());
        }
    }

    public ImageButton getImgBtnLeftClose() {
        return imgBtnLeftClose;
    }

    /**
     * Sets the icon and tint like setLeftImgBtnWithListener, but leaves the click listener and
     * search-box margin unchanged.
     */
    public View setLeftImgBtnIconView(int imgBtnLeftTxt) {
        imgBtnLeft.setVisibility(View.VISIBLE);
        imgBtnLeft.setImageResource(imgBtnLeftTxt);
        // btnLeft is hidden only when the layout has a left text button. bindDefaults reaches
        // this method whenever an XML left icon is given.
        if (null != btnLeft) {
            btnLeft.setVisibility(View.GONE);
        }
        imgBtnLeft.setColorFilter(getChangColor());
        if (subContainer != null) {
            subContainer.setVisibility(View.VISIBLE);
        }
        return imgBtnLeft;
    }

    /**
     * Needs imgBtnRight (types 0, 1, 5 and 7); hides any right text button so only one right
     * control shows.
     */
    public ImageView setRightImgBtnWithListener(int imgBtnRightTxt, OnClickListener click) {
        imgBtnRight.setVisibility(View.VISIBLE);
        imgBtnRight.setImageResource(imgBtnRightTxt);
        imgBtnRight.setOnClickListener(click);
        if (null != txtBtnRight) {
            txtBtnRight.setVisibility(View.GONE);
        }
        imgBtnRight.setColorFilter(getChangColor());
        return imgBtnRight;
    }

    /**
     * Looks the red point up by id on each call and needs msgView, so only the default layout
     * supports it.
     */
    public void setRightUnReadPoint(int visible) {
        findViewById(R.id.iv_unread_red_point).setVisibility(visible);
        msgView.setVisibility(View.GONE);
    }

    /**
     * Does nothing outside the default layout; otherwise the red point gives way to the count
     * badge.
     */
    public void setRightMsgCount(int visible, int num) {
        if (null != msgView) {
            findViewById(R.id.iv_unread_red_point).setVisibility(View.GONE);
            msgView.setVisibility(visible);
            // The count goes in as text, for example 5 as "5", and AppUtils.getBadgeCount decides
            // the text shown.
            msgView.setText(AppUtils.getBadgeCount(num + ""));
        }
    }

    public ImageButton getImgBtnRight() {
        return imgBtnRight;
    }

    /**
     * Sets the icon without a listener; hides the right text button if the layout has one.
     */
    public ImageView setRightImgBtnIcon(int imgBtnRightTxt) {
        imgBtnRight.setVisibility(View.VISIBLE);
        imgBtnRight.setImageResource(imgBtnRightTxt);
        if (null != txtBtnRight) {
            txtBtnRight.setVisibility(View.GONE);
        }
        imgBtnRight.setColorFilter(getChangColor());
        return imgBtnRight;
    }

    /**
     * Needs imgBtnRightOne, which types 0, 1 and 5 bind; the new icon takes the current blend
     * tint.
     */
    public ImageView setRightImgBtnOneWithListener(int imgBtnRightTxt, OnClickListener click) {
        imgBtnRightOne.setVisibility(View.VISIBLE);
        imgBtnRightOne.setImageResource(imgBtnRightTxt);
        imgBtnRightOne.setOnClickListener(click);
        if (null != txtBtnRight) {
            txtBtnRight.setVisibility(View.GONE);
        }
        imgBtnRightOne.setColorFilter(getChangColor());
        return imgBtnRightOne;
    }


    /**
     * Unlike the listener version, this hides txtBtnRight without a check, so the layout must bind
     * both buttons (types 0 and 1).
     */
    public void setRightImgBtnOne(int imgBtnRightTxt) {
        imgBtnRightOne.setVisibility(View.VISIBLE);
        imgBtnRightOne.setImageResource(imgBtnRightTxt);
        txtBtnRight.setVisibility(View.GONE);
        imgBtnRightOne.setColorFilter(getChangColor());
    }

    public void setRightImgBtnVisibility(int visibility) {
        imgBtnRight.setVisibility(visibility);
    }

    public void setImgBtnLeftCloseVisibility(int visibility) {
        imgBtnLeftClose.setVisibility(visibility);
    }

    public void setRightImgBtnOneVisibility(int visibility) {
        imgBtnRightOne.setVisibility(visibility);
    }

    /**
     * Takes a string resource id; needs txtBtnRight (types 0, 1, 2 and 6) and hides the right
     * image button.
     */
    public void setRightTxtBtnWithResId(int txtBtnRightTxt, OnClickListener click) {
        txtBtnRight.setVisibility(View.VISIBLE);
        txtBtnRight.setText(txtBtnRightTxt);
        txtBtnRight.setOnClickListener(click);
        if (null != imgBtnRight) {
            imgBtnRight.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setRightTxtBtnWithResId for a plain string, and returns the button for further
     * styling.
     */
    public  Button setRightTxtBtnWithListener(String txtBtnRightTxt, OnClickListener click) {
        txtBtnRight.setVisibility(View.VISIBLE);
        txtBtnRight.setText(txtBtnRightTxt);
        txtBtnRight.setOnClickListener(click);
        if (null != imgBtnRight) {
            imgBtnRight.setVisibility(View.GONE);
        }
        return txtBtnRight;
    }

    /**
     * Shows text with an icon; the icon, its tint and the text color are applied only when the
     * layout also binds imgBtnRight.
     */
    public void setRightTxtBtnWithIcon(String text, @DrawableRes int drawableRightId, OnClickListener click) {
        txtBtnRight.setVisibility(View.VISIBLE);
        txtBtnRight.setText(text);
        txtBtnRight.setOnClickListener(click);
        if (null != imgBtnRight) {
            imgBtnRight.setVisibility(View.GONE);
            // The drawable goes in compound slot 0, the slot that applyScrollAlphaFull and
            // applyEndColors read back and re-tint.
            Drawable right = getResources().getDrawable(drawableRightId);
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            // 改变图标的颜色
            right.setColorFilter(getChangColor(), PorterDuff.Mode.SRC_ATOP);
            txtBtnRight.setCompoundDrawables(right, null, null, null);
            float density = getResources().getDisplayMetrics().density;
            // 10 dp converted to pixels, for example 30 px at density 3; the cast drops any
            // fraction.
            txtBtnRight.setCompoundDrawablePadding((int) (10 * density));
            txtBtnRight.setTextColor(getChangColor());
        }
    }

    /**
     * Needs txtBtnRight; every text-button setter that follows here also uses it without a check.
     */
    public void setRightTextBtnEnabled(boolean en) {
        txtBtnRight.setEnabled(en);
    }

    public void setRightTxtBtnTextSize(float textSize) {
        txtBtnRight.setTextSize(textSize);
    }

    /**
     * Shows the text but keeps the current listener and leaves the right image button visible.
     */
    public View setRightTxtBtnText(String txtBtnRightTxt) {
        txtBtnRight.setVisibility(View.VISIBLE);
        txtBtnRight.setText(txtBtnRightTxt);
        return txtBtnRight;
    }

    /**
     * Also makes the button visible, since a color alone would not show it.
     */
    public void setRightTxtBtnCTextColor(int color) {
        txtBtnRight.setVisibility(View.VISIBLE);
        txtBtnRight.setTextColor(color);
    }

    /**
     * The int argument is used as the arrow's text color; a null listener keeps the one already
     * set.
     */
    public void setRightTriangle(int imgBtnRightTxt, OnActionBarListener listener) {
        if (null != listener) {
            setOnCommonActionBarListener(listener);
        }
        triangleIcon.setVisibility(View.VISIBLE);
        triangleIcon.setTextColor(imgBtnRightTxt);
        if (null != llTitleView) {
            // Routing the row's click to this bar sends it through onClick to
            // listener.onTitleClick.
            llTitleView.setOnClickListener(this);
        }
    }

    public void setRightTxtBtnVisibility(int visibility) {
        txtBtnRight.setVisibility(visibility);
    }

    /**
     * The sub-container is made visible even when the left button is being hidden.
     */
    public void setLeftImgBtnVisibility(int visibility) {
        imgBtnLeft.setVisibility(visibility);
        if (subContainer != null) {
            subContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null-safe form of setBg; the color-state methods use it.
     */
    public void setActionBarBackground(int bg) {
        if (null != rootLayout) {
            rootLayout.setBackgroundColor(bg);
        }
    }

    public ImageButton getmImgBtnLeft() {
        return imgBtnLeft;
    }

    public TextView getmBtnLeft() {
        return btnLeft;
    }

    public TextView getmTvTitle() {
        return tvTitle;
    }

    public TextView getmTvTitleLogo() {
        return tvTitleLogo;
    }

    public ImageButton getmImgBtnRight() {
        return imgBtnRight;
    }

    public Button getmTxtBtnRight() {
        return txtBtnRight;
    }

    /**
     * Returns this bar itself, because initView sets rootLayout to this.
     */
    public RelativeLayout getmRl() {
        return rootLayout;
    }


    public ImageButton getmImg_btn_right_one() {
        return imgBtnRightOne;
    }

    public void setOnCommonActionBarListener(OnActionBarListener listener) {
        this.listener = listener;
    }

    /**
     * Only the title row is handled; clicks on any other view that has this bar as its listener
     * are ignored.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            // Passes the row's id so one listener can tell which view was clicked.
            case R.id.ll_title_view:
                if (null != listener) {
                    listener.onTitleClick(id);
                }
                break;
        }
    }

    /**
     * 上箭头
     */
    public void rotateArrowUp() {
        // Turns the arrow from 0 to 180 degrees over 300 ms; every animation frame reports
        // progress to the listener.
        ObjectAnimator animator = ObjectAnimator.ofFloat(triangleIcon, "rotation", 0f, 180f);
        animator.setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (null != listener) {
                    // Halfway, at 90 degrees, onProgress receives 0.5.
                    listener.onProgress(value / 180);
                }
            }
        });
    }

    /**
     * 下箭头
     */
    public void rotateArrowDown() {
        // Opposite of rotateArrowUp, so progress falls from 1 to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(triangleIcon, "rotation", 180f, 0f);
        animator.setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (null != listener) {
                    listener.onProgress(value / 180);
                }
            }
        });
    }

    /**
     * Weights color1 by ratio and color2 by the rest per channel, alpha included; callers pass
     * endColor first, so ratio 0 gives startColor and 1 gives endColor.
     */
    public int blendColor(int color1, int color2, float ratio) {
        float inverseRatio = 1 - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        float a = (Color.alpha(color1) * ratio) + (Color.alpha(color2) * inverseRatio);
        // Channels are truncated: with ratio 0.25, red 76 in color1 and 255 in color2 give 19 +
        // 191.25 = 210.25, stored as 210.
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }


    /**
     * Same as bindScrollViewTransparent with transparent false, so the title stays hidden until
     * the bar is opaque.
     */
    public void bindScrollView(PullToZoomScrollViewEx scrollView, final ViewGroupOffsetListener listener,
                               final OnClickListener click) {
        bindScrollViewTransparent(scrollView, false, listener, click);
    }

    /**
     * 控制scrollview方案(详情)
     *
     * @param scrollView 控制的scrollview
     */
    public void bindScrollViewTransparent(PullToZoomScrollViewEx scrollView, final boolean transparent,
                                                               final ViewGroupOffsetListener listener,
                                                               final OnClickListener click) {
        // Starts see-through: start colors, background alpha 0 and a transparent status bar,
        // before any scroll event arrives.
        applyStartColors();
        // From here on, getChangColor and tintView follow the scroll ratio instead of fixing on
        // endColor.
        zoomed = true;
        scrollView.setScrollViewListener(new ViewGroupOffsetListener() {

            @Override
            public void onOffsetChanged(ViewGroup scrollView, float alpha, int offsetY) {
                // Stored first so icons set later through setters match the current blend.
                scrollRatio = alpha;
                // The transparent flag becomes isTitle, so with true the title stays visible and
                // fades in color; offsetY is used directly as the background alpha.
                if (alpha < 1) {
                    applyScrollAlphaFlag(alpha, offsetY, transparent);
                } else {
                    if (null != click) {
                        setHeadOnclick(click);
                    } else if (null != headImg) {
                        // Without a click listener the head image is hidden; only the default
                        // layout provides it.
                        headImg.setVisibility(View.GONE);
                    }
                    // At ratio 1, end colors and a fully visible title replace the blended state.
                    applyOpaqueState();
                }
                // The caller's listener gets the same values after this bar has updated itself.
                if (listener != null) {
                    listener.onOffsetChanged(scrollView, alpha, offsetY);
                }
            }

            @Override
            public void onStateChanged(boolean isScroll) {
                if (listener != null) {
                    listener.onStateChanged(isScroll);
                }
            }
        });
    }

    /**
     * Same as bindListViewTransparent with transparent false.
     */
    public void bindListView(PullToZoomListViewEx listView, ViewGroupOffsetListener listener, final OnClickListener click) {
        bindListViewTransparent(listView, false, listener, click);
    }

    /**
     * 控制listview方案
     *
     */
    public void bindListViewTransparent(final PullToZoomListViewEx listView, final boolean transparent,
                                                             final ViewGroupOffsetListener listener, final OnClickListener click) {
        // Same setup as bindScrollViewTransparent; here the ratio is derived from the header
        // position.
        applyStartColors();
        zoomed = true;
        listView.setScrollScrollChangListener(new ListScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Without a header there is no distance to measure, so scroll events are ignored.
                if (listView.getHeaderView() == null) {
                    return;
                }
                // While the header is at the top, child 1 is the first view below it, and its
                // window position measures how far the header has scrolled.
                if (firstVisibleItem == 0 && visibleItemCount > 1) {
                    View child = view.getChildAt(1);
                    int[] location = new int[2];
                    child.getLocationInWindow(location);
                    int h = (listView.getHeaderView().getHeight());
                    // Example: header height 600 and child top at y 450 give (600 - 450) / 600 =
                    // 0.25; values outside 0 to 1 are clamped.
                    float alpha = (h - location[1]) * 1f / h;
                    if (alpha > 1) {
                        alpha = 1;
                    } else if (alpha < 0) {
                        alpha = 0;
                    }
                    // The ratio becomes a background alpha from 0 to 255; 0.25 gives 63.75, stored
                    // as 63.
                    int offsetY = (int) (255 * alpha);
                    scrollRatio = alpha;
                    if (alpha < 1) {
                        applyScrollAlphaFlag(alpha, offsetY, transparent);
                    } else {
                        if (null != click) {
                            setHeadOnclick(click);
                        } else if (null != headImg) {
                            headImg.setVisibility(View.GONE);
                        }
                        applyOpaqueState();
                    }
                    if (listener != null) {
                        listener.onOffsetChanged(view, alpha, offsetY);
                    }
                } else if (visibleItemCount > 1) {
                    // Once the header is scrolled off, with the first visible item past 0, the bar
                    // stays opaque and the listener gets ratio 1 with offset 255.
                    if (null != click) {
                        setHeadOnclick(click);
                    } else if (null != headImg) {
                        headImg.setVisibility(View.GONE);
                    }
                    applyOpaqueState();
                    if (listener != null) {
                        listener.onOffsetChanged(view, 1, 255);
                    }
                }
            }

            @Override
            public void onStateChanged(boolean isScroll) {
                if (listener != null) {
                    listener.onStateChanged(isScroll);
                }
            }
        });
    }

    /**
     * alpha动画渐入
     */
    public void applyScrollAlpha(float alpha, int offsetY) {
        // Shortcut with the title hidden and all icon and text tints applied.
        applyScrollAlphaFlag(alpha, offsetY, false);
    }

    /**
     * alpha动画渐入
     */
    public void applyScrollAlphaFlag(float alpha, int offsetY, boolean isTitle) {
        // Shortcut that keeps both text and icon tinting enabled.
        applyScrollAlphaFull(alpha, offsetY, isTitle, false, false);
    }

    /**
     * alpha动画渐入
     */
    public void applyScrollAlphaFull(float alpha, int offsetY, boolean isTitle, boolean unTextColor, boolean unIconColor) {
        // Flags: isTitle shows the title and blends its color; unTextColor leaves the text-button
        // colors alone; unIconColor skips all icon and text tinting.
        if (null == getContext()) {
            return;
        }
        // The line is only hidden here, never shown, whatever the alpha.
        if (null != bottomLine && alpha < 1) {
            bottomLine.setVisibility(View.GONE);
        }
        // The title is either fully shown or hidden; only its color fades with the ratio.
        setActionBarAlpha(isTitle ? 1 : 0);
        // The head-image click is cleared on every update; the bind methods set it again once the
        // bar is opaque.
        setHeadOnclick(null);
        if (!unIconColor) {
            if (null != imgBtnLeft) {
                imgBtnLeft.setColorFilter(blendColor(endColor, startColor, alpha));
            }
            if (null != imgBtnLeftClose) {
                imgBtnLeftClose.setColorFilter(blendColor(endColor, startColor, alpha));
            }
            if (null != imgBtnRightOne) {
                imgBtnRightOne.setColorFilter(blendColor(endColor, startColor, alpha));
            }
            if (null != imgBtnRight) {
                imgBtnRight.setColorFilter(blendColor(endColor, startColor, alpha));
            }
            // Any left-button drawable in slot 0 gets the full end tint, whatever the ratio.
            if (null != btnLeft) {
                if (!unTextColor) {
                    txtBtnRight.setTextColor(blendColor(endColor, startColor, alpha));
                }
                if (null != btnLeft.getCompoundDrawables()[0]) {
                    setTitleChildViewColor(btnLeft.getCompoundDrawables()[0]);
                }
            }
            // The right button's slot-0 icon gets the same blended tint as its text.
            if (null != txtBtnRight) {
                if (!unTextColor) {
                    txtBtnRight.setTextColor(blendColor(endColor, startColor, alpha));
                }
                Drawable itemV = txtBtnRight.getCompoundDrawables()[0];
                if (itemV != null) {
                    itemV.setBounds(0, 0, itemV.getIntrinsicWidth(), itemV.getIntrinsicHeight());
                    tintDrawable(itemV, alpha);
                    txtBtnRight.setCompoundDrawables(itemV, null, null, null);
                }
            }
        }
        // Applies offsetY as the alpha of bgColor, so 0 is clear and 255 is solid.
        setBgAlpha(offsetY);
        if (isTitle) {
            if (null != tvTitle) {
                tvTitle.setVisibility(View.VISIBLE);
            }
            if (null != searchContainer) {
                searchContainer.setVisibility(View.VISIBLE);
            }
            if (tvTitle != null) {
                tvTitle.setTextColor(blendColor(endColor, startColor, alpha));
            }
        }
        // At 1 or above: bgColor status bar, cover and step views shown, and the title color
        // forced to endColor; below 1 the cover and step views are hidden.
        if (alpha >= 1) {
            // Blending with ratio 1 returns a color equal to bgColor, so setStatusColor's equality
            // test picks the light status-bar flag.
            setStatusColor(blendColor(bgColor, transparentColor, 1f));
            if (null != coverView) {
                coverView.setVisibility(View.VISIBLE);
            }
            if (null != articleStepLayout) {
                articleStepLayout.setVisibility(View.VISIBLE);
            }
            if (tvTitle != null) {
                tvTitle.setTextColor(endColor);
            }
        } else {
            // Ratio 0 returns transparentColor, so the status bar gets the non-light flags.
            setStatusColor(blendColor(bgColor, transparentColor, 0f));
            if (null != coverView) {
                coverView.setVisibility(View.GONE);
            }
            if (null != articleStepLayout) {
                articleStepLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 滑动后的状态颜色
     */
    public void applyOpaqueState() {
        // Shared by the bind methods at ratio 1; it also forces title and head opacity to 1.
        applyEndColors();
        setActionBarAlpha(1);
    }

    /**
     * Sets the opaque look: endColor icons and text, bgColor background and status bar, cover
     * shown; needs imgBtnLeft.
     */
    public void applyEndColors() {
        imgBtnLeft.setColorFilter(endColor);
        if (null != imgBtnLeftClose) {
            imgBtnLeftClose.setColorFilter(endColor);
        }
        if (null != imgBtnRightOne) {
            imgBtnRightOne.setColorFilter(endColor);
        }
        if (null != imgBtnRight) {
            imgBtnRight.setColorFilter(endColor);
        }
        if (null != coverView) {
            coverView.setVisibility(View.VISIBLE);
        }
        if (null != txtBtnRight) {
            txtBtnRight.setTextColor(endColor);
            Drawable itemV = txtBtnRight.getCompoundDrawables()[0];
            if (itemV != null) {
                itemV.setBounds(0, 0, itemV.getIntrinsicWidth(), itemV.getIntrinsicHeight());
                // A ratio of 1 gives the drawable the full end tint.
                tintDrawable(itemV, 1);
                txtBtnRight.setCompoundDrawables(itemV, null, null, null);
            }
        }
        // Full-alpha bgColor, unlike setBgAlpha, whose alpha can be less than 255.
        setActionBarBackground(bgColor);
        setStatusColor(bgColor);
        if (null != bottomLine) {
            bottomLine.setVisibility(View.GONE);
        }
        setTitleColor(endColor);
    }

    /**
     * 初始状态颜色
     * 更新状态栏字体图标颜色
     */
    public void applyStartColors() {
        // Sets the see-through look: startColor icons, cover hidden, title hidden, background
        // alpha 0, transparent status bar; text-button colors are left unchanged.
        imgBtnLeft.setColorFilter(startColor);
        if (null != imgBtnLeftClose) {
            imgBtnLeftClose.setColorFilter(startColor);
        }
        if (null != imgBtnRightOne) {
            imgBtnRightOne.setColorFilter(startColor);
        }
        if (null != imgBtnRight) {
            imgBtnRight.setColorFilter(startColor);
        }
        if (null != coverView) {
            coverView.setVisibility(View.GONE);
        }
        setActionBarAlpha(0);
        // Keeps bgColor's red, green and blue with alpha 0, so later alpha changes fade the same
        // hue in.
        setActionBarBackground(Color.argb(0, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
        setStatusColor(transparentColor);
        if (null != bottomLine) {
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Needs tvTitle, so types 2 and 7 cannot call it.
     */
    public boolean isTitleVisible() {
        return tvTitle.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets a full state directly instead of a ratio; it needs tvTitle and bottomLine, which types
     * 0, 1, 3, 5, 6 and 8 provide.
     */
    public void applyAlphaState(boolean zoomed, boolean isTitle, boolean transparent) {
        // Set first because tintView reads zoomed: when it is false, the tintView calls below use
        // endColor even in the transparent branch.
        setZoom(zoomed);
        if (isTitle) {
            setActionBarAlpha(1);
            tvTitle.setVisibility(View.VISIBLE);
            if (null != searchContainer) {
                searchContainer.setVisibility(View.VISIBLE);
            }
        } else {
            setActionBarAlpha(0);
            tvTitle.setVisibility(View.GONE);
            if (null != searchContainer) {
                searchContainer.setVisibility(View.GONE);
            }
        }
        // Transparent mode: clear background, start tint and transparent status bar, with cover
        // and step views hidden; otherwise the opaque counterpart.
        if (transparent) {
            setActionBarBackground(Color.argb(0, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
            bottomLine.setVisibility(View.GONE);
            tintView(imgBtnLeft, startColor);
            tintView(imgBtnLeftClose, startColor);
            tintView(imgBtnRightOne, startColor);
            tintView(imgBtnRight, startColor);
            tintView(txtBtnRight, startColor);
            tintView(btnLeft, startColor);
            // The title color is set directly rather than through tintView, so it takes startColor
            // even when not zoomed.
            setTitleColor(startColor);
            setStatusColor(transparentColor);
            if (null != coverView) {
                coverView.setVisibility(View.GONE);
            }
            if (null != articleStepLayout) {
                articleStepLayout.setVisibility(View.GONE);
            }
        } else {
            setActionBarBackground(bgColor);
            bottomLine.setVisibility(View.GONE);
            tintView(imgBtnLeft, endColor);
            tintView(imgBtnLeftClose, endColor);
            tintView(imgBtnRightOne, endColor);
            tintView(imgBtnRight, endColor);
            tintView(txtBtnRight, endColor);
            tintView(btnLeft, endColor);
            setTitleColor(endColor);
            setStatusColor(bgColor);
            if (null != coverView) {
                coverView.setVisibility(View.VISIBLE);
            }
            if (null != articleStepLayout) {
                articleStepLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skips null views, so it works with any layout; while not zoomed, every color is replaced by
     * endColor.
     */
    private void tintView(View v, int color) {
        if (v == null) {
            return;
        }
        if (!zoomed) {
            color = endColor;
        }
        if (v instanceof ImageView) {
            ((ImageView) v).setColorFilter(color);
        } else if (v instanceof ImageButton) {
            ((ImageButton) v).setColorFilter(color);
        } else if (v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        } else if (v instanceof Button) {
            ((Button) v).setTextColor(color);
        }
    }

    /**
     * The getter and setter share one reference; after setBottomLine, later hide calls act on the
     * new view.
     */
    public View getBottomLine() {
        return bottomLine;
    }

    public void setBottomLine(View bottomLine) {
        this.bottomLine = bottomLine;
    }

    /**
     * While zoomed, the blend follows the last scroll ratio: 0 gives startColor, 0.5 a midpoint
     * and 1 endColor.
     */
    private int getChangColor() {
        if (zoomed) {
            return blendColor(endColor, startColor, scrollRatio);
        } else {
            return endColor;
        }
    }

    /**
     * Last ratio from a bound scroll or list view, starting at 0; only the bind listeners update
     * it.
     */
    private float scrollRatio = 0f;

    /**
     * 获取结束颜色
     */
    public int getEndColor() {
        return endColor;
    }

    /**
     * 获取开始颜色
     */
    public int getStartColor() {
        return startColor;
    }

    /**
     * 设置子控件改变颜色
     */
    public void setTitleChildViewColor(Drawable drawable) {
        // SRC_ATOP keeps the drawable's shape and replaces its color; ratio 1 gives the full end
        // color.
        drawable.setColorFilter(blendColor(endColor, startColor, 1.0f), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 设置改变颜色
     */
    public void tintDrawable(Drawable mDrawable, float alpha) {
        // Same blend as the icons, so a compound drawable fades together with the button text.
        mDrawable.setColorFilter(blendColor(endColor, startColor, alpha), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 清空
     */
    public void setClearClick(OnClickListener click) {
        // Only the only-search layout (type 3) has the clear icon; elsewhere this does nothing.
        if (null != clearImg) {
            clearImg.setOnClickListener(click);
        }
    }

    /**
     * 设置站点名称
     */
    public void setSiteName(String siteName) {
        // The site label starts hidden and appears once a name is set.
        if (tvSite != null) {
            tvSite.setVisibility(View.VISIBLE);
            tvSite.setText(siteName);
        }
    }

    /**
     * 清空
     */
    public void setShowClearImg(int visible) {
        if (null != clearImg) {
            // The clear icon gets a fixed color_666666 tint, not the scroll blend.
            clearImg.setColorFilter(getResources().getColor(R.color.color_666666));
            clearImg.setVisibility(visible);
        }
    }

    public void setTitleChildViewColor(TextView mTv) {
        // Gives the text the full end color, whatever the current ratio.
        mTv.setTextColor(blendColor(endColor, startColor, 1.0f));
    }

    public void setBgAlpha(int offY) {
        // offY is the alpha channel: 0 makes bgColor invisible and 255 makes it solid.
        setActionBarBackground(Color.argb(offY, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
    }

    /**
     * Only later tint calls read this; colors already applied stay until the next update.
     */
    public void setZoom(boolean zoomed) {
        this.zoomed = zoomed;
    }

    /**
     * Like setEndColor and setBgColor, this only affects later blends; nothing is repainted now.
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 设置状态栏透明模式,默认开启
     */
    public void setOpenTransparent(boolean openTransparent) {
        // The padding or margin is reapplied immediately. Turning it on again calls addCoverView,
        // which replaces the cover view with a new one.
        this.openTransparent = openTransparent;

        // Turning it off also makes setStatusColor return early, so later scroll updates leave the
        // status-bar color alone.
        applyStatusBarPadding();
    }

    public void showFirstArticleStep() {
        if (null != viewFlipper) {
            // Animations are set before switching so the first step slides in with push_up_in and
            // push_up_out.
            viewFlipper.setInAnimation(getContext(), R.anim.push_up_in);
            viewFlipper.setOutAnimation(getContext(), R.anim.push_up_out);
            viewFlipper.setDisplayedChild(0);
        }
    }

    public void showSecondArticleStep() {
        if (null != viewFlipper) {
            viewFlipper.setInAnimation(getContext(), R.anim.push_up_step_in);
            viewFlipper.setOutAnimation(getContext(), R.anim.push_up_step_out);
            viewFlipper.setDisplayedChild(1);
        }
    }

    /**
     * Returns 0 without a flipper, the same value as the first step, so callers cannot tell the
     * two apart.
     */
    public int getViewFlipperDisplayedChild() {
        if (null != viewFlipper) {
            return viewFlipper.getDisplayedChild();
        } else {
            return 0;
        }
    }

    /**
     * Only the article layout binds the step label; elsewhere the listener is not attached.
     */
    public void setOnArticleStepClickListener(OnClickListener onClickListener) {
        if (null != articleStepText) {
            articleStepText.setOnClickListener(onClickListener);
        }
    }

}
