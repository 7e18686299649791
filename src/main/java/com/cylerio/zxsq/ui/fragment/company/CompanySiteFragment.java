/*
 * Fragment that shows at most four company construction sites as a two-column grid of cards, plus
 * a "view all" button that shows the total count. onCreate reads the count, title and site list
 * from the arguments. initData binds the views, bindListeners wires the button, and initExtras
 * formats the label and builds the rows through createSiteView. Every click goes to the one
 * listener set by setOnMoreClickListener: the button passes null, and a card passes a new View
 * whose tag is that card's DesignSchemeBean.
 */
package com.cylerio.zxsq.ui.fragment.company;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.company.CompanyDetailResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils3;
import unnamed.ImageLoadOptions;
import unnamed.ViewBinder;
import unnamed.EventReporter;

/**
 * 公司工地的界面
 */
public class CompanySiteFragment extends BaseIdFragment {

    /**
     * Total number of sites from the "sum" argument; it controls only the more button, not how
     * many cards are built.
     */
    private int designCount;
    private String title;
    private TextView moreButton;
    /**
     * Together with designCount, decides in initExtras whether the more button is shown.
     */
    private boolean showMoreButton = true;
    /**
     * Grid shape: two cards per row and at most two rows, so at most four cards even when the list
     * is longer.
     */
    private int columnCount = 2;
    private int maxRowCount = 2;
    private LinearLayout sitesContainer;
    private String moreText = "查看全部工地";
    private List<CompanyDetailResult.DesignSchemeBean> designSchemes;
    /**
     * Receives every click from this fragment; while it is null, clicks do nothing beyond the
     * tracking calls.
     */
    private View.OnClickListener moreClickListener;
    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_site;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate runs, so the fields are set before the base
        // class does its work there.
        Bundle arguments = getArguments();
        designCount = arguments.getInt("sum");
        title = arguments.getString("title");
        designSchemes = arguments.getParcelableArrayList("list");
        // A missing list becomes an empty one, so initExtras can call size() and builds zero rows.
        if (designSchemes == null) {
            designSchemes = new ArrayList<>();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void initData() {
        moreButton = (TextView) findView(R.id.tv_more);
        sitesContainer = (LinearLayout) findView(R.id.ll_foreman_sites);
        titleView = (TextView) findView(com.like.view.R.id.title);
        titleView.setText(title);
    }

    @Override
    public void bindListeners() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (moreClickListener != null) {
                    // Passes null, which lets the listener tell the more button apart from a card
                    // click, since a card click always passes a view.
                    moreClickListener.onClick(null);
                }
            }
        });
    }

    @Override
    public void initExtras() {
        // The button is hidden when there are four sites or fewer, since the grid already shows
        // them all, or when showMoreButton is false.
        if (designCount <= 4 || !showMoreButton) {
            moreButton.setText(moreText);
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            // 设置查看工地的 text
            String countValue = moreText + "  ";
            String designValue = String.valueOf(designCount);
            String countString = countValue + designValue;
            SpannableString builder = new SpannableString(countString);
            // Colors only the appended number. With designCount 12 the text is moreText, two
            // spaces and "12", so the span runs from index 8 to 10. moreText holds no digits, so
            // indexOf finds the appended copy.
            int start = countString.indexOf(designValue);
            int len = countString.length();
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4646)), start, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            moreButton.setText(builder);
        }

        // 每行显示两个工地，最多显示两行
        int rowCount = Integer.parseInt(new BigDecimal((float) designSchemes.size() / columnCount).setScale(0, BigDecimal.ROUND_UP).toString());

        if (rowCount > maxRowCount) {
            rowCount = maxRowCount;
        }
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            LinearLayout rowLayout = new LinearLayout(getActivity());
            // With weightSum 2 and each card at weight 1 and width 0, a lone card in the last row
            // keeps half the width instead of stretching.
            rowLayout.setWeightSum(2);
            rowLayout.setDividerDrawable(getResources().getDrawable(R.drawable.alpha_imgage_5dp));
            rowLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            for (int columnindex = 0; columnindex < columnCount; columnindex++) {
                int index = rowIndex * (columnCount) + columnindex;
                // Cells past the end of the list are skipped, so an odd count leaves the last row
                // with one card.
                if (index < designSchemes.size()) {
                    final CompanyDetailResult.DesignSchemeBean designScheme = designSchemes.get(index);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = 0;
                    layoutParams.weight = 1;
                    View siteView = createSiteView(designScheme);
                    rowLayout.addView(siteView, layoutParams);
                }
            }
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sitesContainer.addView(rowLayout, rowLayoutParams);
        }

    }

    private View createSiteView(final CompanyDetailResult.DesignSchemeBean designScheme) {
        View siteView = View.inflate(getActivity(), R.layout.company_case_item, null);
        ImageView imageView = (ImageView) siteView.findViewById(R.id.imageView);
        TextView infoView = (TextView) siteView.findViewById(R.id.tv_site);
        TextView introView = (TextView) siteView.findViewById(R.id.tv_case_introduce);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int margins = 10 * 4;
        float dm = displayMetrics.density;
        // The card width is half the screen after 40dp of margins. For example, 1080px at density
        // 3 gives (1080 - 120) * 0.5 = 480px, and the height is 480 * 5 / 7, truncated to 342px.
        // These sizes are passed to the image-size option.
        int itemWidth = (int) ((displayMetrics.widthPixels - margins * dm) * 0.5f);
        int itemHeight = (int) (itemWidth * 5 / 7f);
        // 显示工地图片
        ViewBinder.loadImage(imageView, designScheme.getCoverImg(), ImageLoadOptions.Companion.qiniuSizeSuffix(itemWidth, itemHeight));
        ViewBinder.setText(infoView, StringUtils3.orDefault(designScheme.getInfo(), ""));
        ViewBinder.setTextOrGone(introView, StringUtils3.orDefault(designScheme.getIntro(), ""), new String[]{"", null});
        siteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                EventReporter.getInstance().reportEvent(ForemanOnlineDetailActivity.class.getSimpleName(), "foremanDetailsConstructClick");
                if (moreClickListener != null) {
                    // A throwaway View carries the clicked DesignSchemeBean as its tag, so the
                    // listener can read which site was tapped.
                    View tagView = new View(getActivity());
                    tagView.setTag(designScheme);
                    moreClickListener.onClick(tagView);
                }
            }
        });
        return siteView;
    }

    /**
     * Read at click time, so the listener can be set or replaced at any point after the views are
     * built.
     */
    public void setOnMoreClickListener(View.OnClickListener l) {
        moreClickListener = l;
    }

}
