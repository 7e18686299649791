/*
 * Shows a foreman's showcase sites as a grid of tappable cards under a fixed title, with an
 * optional "view all" button that carries the total count. The site list and total arrive through
 * the argument bundle built by newInstance and are read in onCreate. Later lifecycle callbacks
 * then find the views, wire the button and, in initExtras, build the rows. Every tap goes to a
 * single listener supplied from outside. A view-all tap passes null, while a card tap passes a
 * throwaway View whose tag holds that card's OrderShowcaseBean.
 */
package com.cylerio.zxsq.ui.fragment.foreman;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.foreman.OrderShowcaseBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.EventReporter;
import unnamed.StringUtils3;
import unnamed.TextBinder;

/**
 * The grid is sized by columnsPerRow and maxRows, so with both at 2 it shows no more than four
 * cards, however many sites are passed in.
 */
public class ForemanSiteFragment extends BaseIdFragment{

    private ArrayList<OrderShowcaseBean> sites;
    private LinearLayout siteContainer;
    private TextView titleView;
    private TextView viewAllButton;
    private int sumCount;
    private View dividerLine;
    private View.OnClickListener onSiteClickListener;
    private boolean showViewAll = true;
    private int columnsPerRow = 2;
    private int maxRows = 2;

    /**
     * The keys "list" and "sum" must match the ones onCreate reads back.
     */
    public static ForemanSiteFragment newInstance(ArrayList<OrderShowcaseBean> sites, int sumCount) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", sites);
        args.putInt("sum", sumCount);
        ForemanSiteFragment fragment = new ForemanSiteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_foreman_site;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are filled before super.onCreate runs. A missing list is replaced by an
        // empty one so that the row maths in initExtras sees a size of zero and builds no rows.
        sumCount = getArguments().getInt("sum");
        sites = getArguments().getParcelableArrayList("list");
        if (sites == null)
            sites = new ArrayList<OrderShowcaseBean>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        viewAllButton = (TextView) findView(R.id.ll_view_all_button);
        siteContainer = (LinearLayout) findView(R.id.ll_foreman_sites);
        titleView = (TextView) findView(com.like.view.R.id.title);
        dividerLine = findView(R.id.line);
        dividerLine.setVisibility(View.GONE);
        titleView.setText("直播工地");
    }

    @Override
    public void initListeners() {
        // A null argument is how the shared listener tells a view-all tap apart from a card tap,
        // which always passes a View tagged with the site.
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(onSiteClickListener != null)
                    onSiteClickListener.onClick(null);
            }
        });
    }

    /**
     * This only takes effect if called before initExtras, which reads the flag once when it
     * decides the button's visibility.
     */
    public void setShowViewAll(boolean showViewAll) {
        this.showViewAll = showViewAll;
    }

    @Override
    public void initExtras() {
        // The button appears only when the total is above 4 and it has not been turned off. A
        // total of 4 or less fits in the two-by-two grid.
        if (sumCount > 4 && showViewAll) {
            viewAllButton.setVisibility(View.VISIBLE);
            String sumCountStr = String.valueOf(sumCount);
            String buttonText = "查看全部工地  " + sumCountStr;
            SpannableString spannableString = new SpannableString(buttonText);
            // The span covers the count digits to the end of the text. For sumCount 12, indexOf
            // finds "12" after the two spaces and colours those last two characters; the fixed
            // prefix has no digits to match first.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                    buttonText.indexOf(sumCountStr), buttonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewAllButton.setText(spannableString);
        } else {
            viewAllButton.setText("查看全部工地");
            viewAllButton.setVisibility(View.GONE);
        }

        // This is the ceiling of size / columnsPerRow. For example, 3 sites gives 1.5, which
        // rounds up to 2 rows; 5 sites gives 2.5, which rounds up to 3 and is then capped to
        // maxRows = 2.
        int rowCount = Integer.parseInt(new BigDecimal((float) sites.size() / columnsPerRow).setScale(0, BigDecimal.ROUND_UP).toString());
        if(rowCount>maxRows)
            rowCount=maxRows;
        for (int i = 0; i < rowCount; i++) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            // A weight sum of 2 with weight 1 per card keeps a lone card in the last row at half
            // width, not stretched across the row; it matches columnsPerRow = 2.
            linearLayout.setWeightSum(2);
            linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.alpha_imgage_5dp));
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            for (int j = 0; j < columnsPerRow; j++) {

                int position = i * columnsPerRow + j;
                // This skips the empty slot in a final partial row, for example position 3 when
                // there are only 3 sites.
                if (position < sites.size()) {
                    OrderShowcaseBean site = sites.get(position);
                    LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Width 0 with weight 1 lets the weights alone split the row's width between
                    // its cards.
                    itemLayoutParam.width = 0;
                    itemLayoutParam.weight = 1;
                    linearLayout.addView(createSiteItem(site), itemLayoutParam);
                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            siteContainer.addView(linearLayout, layoutParams);
        }
    }

    private View createSiteItem(final OrderShowcaseBean site){
        // This returns null when the fragment has no activity; otherwise it returns the inflated
        // card with its data and click handler bound.
        View siteView = null;
        if (getActivity() != null) {
            siteView = View.inflate(getActivity(), R.layout.foreman_site_item, null);
            ImageView cover = (ImageView) siteView.findViewById(R.id.iv_cover);
            TextView siteNameTv = (TextView) siteView.findViewById(R.id.tv_name);
            TextView stateTv = (TextView) siteView.findViewById(R.id.tv_state);

            float padding=40;
            float ratio=0.5f;
            // This is half the screen width after removing 40dp. For example, 1080px at density 3
            // gives (1080 - 120) * 0.5 = 480, and the border width below becomes 480 * 5 / 7 ≈
            // 342.
            int parentWidth=(int)((getResources().getDisplayMetrics().widthPixels-padding*getResources().getDisplayMetrics().density)*ratio);
            ImageLoadOptions imageOptions = new ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(parentWidth)
                    .setBorderWidth((int)(parentWidth*5/7.0f))
                    .build();
            GlideUtils.loadImage(cover, cover, site.coverImg, imageOptions);

            StringBuffer name = new StringBuffer().append(site.housingName);


            // A missing isDone counts as "0". Only "1" enables the state view and picks the
            // finished label; anything else gets the live label.
            stateTv.setEnabled(StringUtils3.getOrDefault(site.isDone, "0").equals("1"));
            TextBinder.bindText(stateTv, StringUtils3.getOrDefault(site.isDone, "0").equals("1")?"已完工":"直播中");

            TextBinder.bindText(siteNameTv, name.toString());
            siteView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The event is reported on every tap, even when no listener is set.
                    EventReporter.getInstance().reportEvent(ForemanOnlineDetailActivity.class.getSimpleName(),"foremanDetailsConstructClick");
                    if(onSiteClickListener != null) {
                        // The bean travels to the listener as the tag of a new, unattached View,
                        // which the listener must read with getTag.
                        View tmp = new View(getActivity());
                        tmp.setTag(site);
                        onSiteClickListener.onClick(tmp);
                    }
                }
            });
        }
        return siteView;
    }

    public void setOnSiteClickListener(View.OnClickListener onSiteClickListener) {
        this.onSiteClickListener = onSiteClickListener;
    }
}
