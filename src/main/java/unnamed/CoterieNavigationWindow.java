/*
 * Builds a full-width popup for the owner circle with six navigation tabs, a close button and a
 * list of hot recommendations. The constructor inflates the layout and gives all six tabs one
 * shared click listener. It then sizes and styles the window, builds the recommendation rows from
 * the list cached on the application, and highlights the tab that matches the hosting screen. Tab
 * and recommendation clicks report an event, usually open a screen through the context cast to an
 * Activity, and dismiss the window. None of them navigates when the context is not an Activity.
 * Tapping the root view or the close button also dismisses the window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.hzfriend.OwnerCoterieHotRecommend;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.card.CardListActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryListActivity;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.activity.img.DecorateBeautifulListActivity;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 业主圈导航弹出窗
 */
public class CoterieNavigationWindow extends PopupWindow {

    /**
     * The first three tabs lead to diary, Q&A and gallery screens, and the last three to the
     * stages of the strategy screen. applyTabStyles recolours and underlines whichever tab matches
     * the current screen.
     */
    private TextView diaryTab;
    private TextView discussTab;
    private TextView mitoTab;
    private TextView decorateBeforeTab;
    private TextView decorateMidTab;
    private TextView decorateEndTab;

    /**
     * Gets one TextView per cached recommendation, with a 1px divider between neighbours. It is
     * only appended to, and the constructor fills it once.
     */
    private LinearLayout hotContainer; // 热门推荐容器

    public CoterieNavigationWindow(Context context) {
        // Passes an empty tab. On the strategy screen, applyTabStyles then returns before touching
        // any stage tab.
        this(context,"");
    }

    /**
     * 业主圈导航弹出窗
     */
    public CoterieNavigationWindow(final Context context, String tab) {
        super(context);

        // 导入布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.ppw_owner_coterie_navigation, null);

        setContentView(content);
        this.hotContainer = (LinearLayout) content.findViewById(R.id.ll_container);

        // 导航栏切换
        final View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Every branch needs an Activity to navigate. With any other context the click is
                // ignored: no event is reported and the window stays open.
                if(context instanceof Activity){
                    switch (view.getId()){
                        case R.id.tv_diary: // 装修日记
                            EventReporter.getInstance().reportEvent("CoterieNavigationWindow", "diary_click");
                            PageNavigator.startActivity((Activity) context, DiaryListActivity.class);
                            dismiss();
                            break;
                        case R.id.tv_discuss: // 装修问答
                            EventReporter.getInstance().reportEvent("CoterieNavigationWindow", "discuss_click");
                            PageNavigator2.openCardList((Activity)context, "0");
                            dismiss();
                            break;
                        case R.id.tv_mito: // 美图
                            EventReporter.getInstance().reportEvent("CoterieNavigationWindow", "mito_click");
                            // The host is compared by simple class name. When it matches the main
                            // screen, no activity is started and the click only reports the event
                            // and dismisses.
                            if(!context.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())){
                                PageNavigator.startActivity((Activity) context, DecorateBeautifulListActivity.class);
                            }

                            dismiss();
                            break;
                        case R.id.tv_decorate_before: // 装修前期
                            EventReporter.getInstance().reportEvent("CoterieNavigationWindow", "decorate_before");
                            // The strategy screen gets its stage as a string: "1", "2" and "3" for
                            // the before, middle and end tabs.
                            DecorateStrategyActivity.launcher.launch((Activity)context, "1");
                            dismiss();
                            break;
                        case R.id.tv_decorate_mid: // 装修中期
                            EventReporter.getInstance().reportEvent("CoterieNavigationWindow", "decorate_mid");
                            DecorateStrategyActivity.launcher.launch((Activity)context, "2");
                            dismiss();
                            break;
                        case R.id.tv_decorate_end: // 装修尾期
                            EventReporter.getInstance().reportEvent("CoterieNavigationWindow", "decorate_end");
                            DecorateStrategyActivity.launcher.launch((Activity)context, "3");
                            dismiss();
                            break;
                    }
                }
            }
        };

        // All six tabs share tabListener, which tells them apart by view id.
        this.diaryTab = (TextView) content.findViewById(R.id.tv_diary);
        this.diaryTab.setOnClickListener(tabListener);
        this.discussTab = (TextView) content.findViewById(R.id.tv_discuss);
        this.discussTab.setOnClickListener(tabListener);
        this.mitoTab = (TextView) content.findViewById(R.id.tv_mito);
        this.mitoTab.setOnClickListener(tabListener);
        this.decorateBeforeTab = (TextView) content.findViewById(R.id.tv_decorate_before);
        this.decorateBeforeTab.setOnClickListener(tabListener);
        this.decorateMidTab = (TextView) content.findViewById(R.id.tv_decorate_mid);
        this.decorateMidTab.setOnClickListener(tabListener);
        this.decorateEndTab = (TextView) content.findViewById(R.id.tv_decorate_end);
        this.decorateEndTab.setOnClickListener(tabListener);

        // 关闭浮层
        View closeBtn = content.findViewById(R.id.ib_close);
        // The close button only dismisses; its event name is given to the base listener.
        closeBtn.setOnClickListener(new BaseClickListener("CoterieNavigationWindow", "close") {
            @Override
            public void handleClick(View v) {
                dismiss();
            }
        });
        // 设置弹出窗体的宽高
        this.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Being focusable with outside touches enabled, plus the non-null transparent background
        // set below, lets a tap outside the popup or the back key dismiss it.
        this.setOutsideTouchable(true);

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗动画
        this.setAnimationStyle(R.style.PopupAnimationAt);

        // Taps on the root area not covered by a clickable child close the window. The tabs and
        // rows consume their own clicks, so they never reach this listener.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // 加载热门推荐
        loadHotRecommends(context);

        // 加载Tab样式
        applyTabStyles(context, tab);
    }

    /**
     * 加载Tab样式
     * @param context
     * @param tab 0装修前期 1装修中期 2装修尾期
     */
    public void applyTabStyles(Context context, String tab) {
        // The highlight is chosen by the simple class name of the context. The context must
        // therefore be the hosting Activity to match, and any other context leaves every tab in
        // its layout style.
        String tabName = context.getClass().getSimpleName();
        if (tabName.equals(DiaryListActivity.class.getSimpleName())) {
            diaryTab.setTextColor(Color.parseColor("#f07b9d"));
            // setFlags replaces all paint flags. That is why the underline and anti-alias bits are
            // always set together.
            diaryTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (tabName.equals(CardListActivity.class.getSimpleName())) {
            discussTab.setTextColor(Color.parseColor("#50c08f"));
            discussTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (tabName.equals(DecorateBeautifulListActivity.class.getSimpleName()) || tabName.equals(MainActivity.class.getSimpleName())) {
            mitoTab.setTextColor(Color.parseColor("#63bbd4"));
            mitoTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (tabName.equals(DecorateStrategyActivity.class.getSimpleName())) {
            // An empty tab returns here and leaves the three stage tabs in their layout style.
            if (StringUtils3.isEmpty(tab)) {
                return;
            }
            // All three stage tabs are first reset to gray, with flags holding only anti-alias,
            // which drops the underline. Calling this again with another tab therefore moves the
            // highlight instead of adding a second one.
            int gray = ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_999999);
            decorateBeforeTab.setTextColor(gray);
            decorateBeforeTab.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            decorateMidTab.setTextColor(gray);
            decorateMidTab.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            decorateEndTab.setTextColor(gray);
            decorateEndTab.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

            // Here the stage values are "0", "1" and "2". Any other non-empty value leaves all
            // three tabs gray.
            if ("0".equals(tab)) {
                decorateBeforeTab.setTextColor(Color.parseColor("#f5bd22"));
                decorateBeforeTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else if ("1".equals(tab)) {
                decorateMidTab.setTextColor(Color.parseColor("#f5932a"));
                decorateMidTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else if ("2".equals(tab)) {
                decorateEndTab.setTextColor(Color.parseColor("#f17560"));
                decorateEndTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }
    }

    /**
     * 加载热门推荐
     */
    private void loadHotRecommends(final Context context){

        // A missing or empty cached list builds nothing, and the container keeps its layout
        // padding.
        if(ZxsqApplication.getInstance().getOwnerCoterieHotRecommendList() == null || ZxsqApplication.getInstance().getOwnerCoterieHotRecommendList().size() <= 0){
            return;
        }

        // Pixel sizes are computed once from the application context and reused for every row and
        // divider.
        int padding_15 = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 15);
        int padding_20 = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 20);
        int lineColor = ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_e5e5e5);

        for(int i = 0; i < ZxsqApplication.getInstance().getOwnerCoterieHotRecommendList().size(); i++){

            final OwnerCoterieHotRecommend recommend = ZxsqApplication.getInstance().getOwnerCoterieHotRecommendList().get(i);

            TextView textView = new TextView(context);
            // The click handler reads the bean back from this tag.
            textView.setTag(recommend);
            // Each row is one line ending in an ellipsis, so long content is cut off at the right
            // edge.
            textView.setSingleLine(true);
            textView.setIncludeFontPadding(false);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // The padding is 15dp left, 20dp top, 20dp right and 15dp bottom.
            textView.setPadding(padding_15, padding_20, padding_20, padding_15);
            textView.setTextSize(12);
            // 正文内容
            SpannableString contentSpanStr = new SpannableString(String.format("【%s】%s", recommend.getType_name(), recommend.getShow_content()));
            // The prefix span covers the type name and both brackets. For a two-character type
            // name the text starts with bracket, name, bracket, and the span is 0 to 4.
            if(!TextUtils.isEmpty(recommend.getType_name())){
                contentSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#cca799")), 0, recommend.getType_name().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(!TextUtils.isEmpty(recommend.getShow_content())){
                // The body starts right after the closing bracket. A null type name is printed by
                // String.format as "null", and String.valueOf also gives "null", so the offset
                // still lines up: the body then starts at index 6.
                contentSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), String.valueOf(recommend.getType_name()).length() + 2, contentSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(contentSpanStr);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The bean comes from the view tag set when the row was built.
                    OwnerCoterieHotRecommend innerRecommend = (OwnerCoterieHotRecommend) v.getTag();
                    // The click needs a bean with a non-empty type and an Activity context.
                    // Otherwise nothing happens, not even the event report.
                    if(null != innerRecommend && !StringUtils3.isEmpty(innerRecommend.getType()) && context instanceof Activity){
                        Map<String,String> map = new HashMap<>();
                        map.put("type",innerRecommend.getType());
                        // The event is reported before the type is matched. A type outside 1 to 4
                        // still sends it, but then matches no branch, so nothing opens and the
                        // window stays open.
                        EventReporter.getInstance().reportEventWithMap("CoterieNavigationWindow","hot_content_click",map);
                        // 1看房 2日记 3攻略（文章） 4效果图
                        if("1".equals(innerRecommend.getType())){
                            PageNavigator2.openHouseShowDetail((Activity)context, innerRecommend.getId());
                            dismiss();
                        }else if("2".equals(innerRecommend.getType())){
                            PageNavigator2.openDiaryDetail((Activity) context, innerRecommend.getId());
                            dismiss();
                        }else if("3".equals(innerRecommend.getType())){
                            // Articles open from a URL built from the id, and the id is also
                            // passed as an int. An empty id falls back to 0.
                            PageNavigator2.openArticle(PageNavigator2.buildArticleUrl(innerRecommend.getId(), false, false), 3, Integer.parseInt(StringUtils3.defaultIfEmpty(innerRecommend.getId(), "0")), true, false, true, true, (Activity) context);
                            dismiss();
                        }else if("4".equals(innerRecommend.getType())){
                            EffctImgBrowseActivity.launcher.startByAlbum((Activity)context, innerRecommend.getId(),"");
                            dismiss();
                        }

                    }
                }
            });

            hotContainer.addView(textView);
            // Dividers go only between rows. For example, three recommendations get two lines and
            // nothing follows the last row.
            if(i < ZxsqApplication.getInstance().getOwnerCoterieHotRecommendList().size() - 1){
                // 线
                View line = new View(context);
                line.setBackgroundColor(lineColor);
                // Each divider is 1px high and inset 15dp on both sides.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lp.leftMargin = padding_15;
                lp.rightMargin = padding_15;
                hotContainer.addView(line, lp);
            }
        }
        // The 10dp bottom padding is only applied when the early return was not taken, i.e. at
        // least one row was built.
        int padding = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 10);
        hotContainer.setPadding(0, 0, 0, padding);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Android 7.0 上按锚点下方的剩余高度设置窗口高度
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.N){
            //获取控件可见区域
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // On Android 7.0 only (exact match), the height becomes the screen height minus the
            // anchor's visible bottom edge. For example, 1920 − 300 = 1620 px, so the window fills
            // the space below the anchor.
            this.setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }

        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown((PopupWindow) this, anchor);
    }
}
