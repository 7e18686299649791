/*
 * Shows a foreman's decoration cases as a row of equal-width cards, with a "view all" link that
 * shows the total count. newInstance packs the articles, sum and line flag into the arguments, and
 * onCreate reads them before calling super. The rest of the setup runs through the BaseIdFragment
 * hooks: initListeners and initExtras use views found in initData, so that hook has to run first.
 * The link and every card both forward to one listener set by setOnMoreClickListener: the link
 * passes null, while a card passes a temporary View tagged with its article, so the receiver tells
 * them apart by that argument.
 */
package com.cylerio.zxsq.ui.fragment.foreman;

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
import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;

import java.util.ArrayList;

import unnamed.EventReporter;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.StringUtils3;
import unnamed.ViewStyleUtils;

/**
 * 工长详情中案例Tab布局
 */
public class ForemanCaseFragment extends BaseIdFragment {
    private TextView viewAllText;
    private LinearLayout sitesContainer;
    /**
     * Total case count from the arguments; the link is shown only when it is above 2.
     */
    private int sum;
    private View.OnClickListener moreClickListener;
    private ArrayList<ForemanDetailBean.ForemanArticle> articles;
    private View lineView;
    private boolean showLine;
    private TextView titleText;

    public ForemanCaseFragment() {

    }

    public static ForemanCaseFragment newInstance(ArrayList<ForemanDetailBean.ForemanArticle> articles, int sum, boolean isShowLine) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", articles);
        bundle.putInt("sum", sum);
        bundle.putBoolean("isShowLine", isShowLine);
        ForemanCaseFragment fragmentOne = new ForemanCaseFragment();
        fragmentOne.setArguments(bundle);
        return fragmentOne;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are required here; a missing list becomes an empty one, so initExtras adds
        // no cards.
        sum = getArguments().getInt("sum");
        showLine = getArguments().getBoolean("isShowLine");
        articles = getArguments().getParcelableArrayList("list");
        if (articles == null) {
            articles = new ArrayList<>();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        viewAllText = (TextView) findView(R.id.tv_viewAll);
        sitesContainer = (LinearLayout) findView(R.id.ll_foreman_sites);
        titleText = (TextView) findView(R.id.title);
        lineView = findView(R.id.line);
        // The divider line is shown or removed by the isShowLine argument.
        lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
        titleText.setText("工长装修案例");
    }

    @Override
    public void initListeners() {
        viewAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (moreClickListener != null) {
                    // A null view is what the listener receives for "view all", unlike a card
                    // click.
                    moreClickListener.onClick(null);
                }
            }
        });
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initExtras() {
        // For example, sum 5 shows "查看全部工长案例  5" with "5" coloured from its indexOf to the end of
        // the text; a sum of 2 or less hides the link.
        if (sum > 2) {
            viewAllText.setVisibility(View.VISIBLE);
            String count = String.valueOf(sum);
            String allString = "查看全部工长案例  " + count;
            SpannableString ss = new SpannableString(allString);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor
                            (R.color.color_333333))
                    , allString.indexOf(count), allString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewAllText.setText(ss);
        } else {
            viewAllText.setText("查看全部工长案例");
            viewAllText.setVisibility(View.GONE);
        }
        for (final ForemanDetailBean.ForemanArticle article : articles) {
            View v = createArticleView(article);
            sitesContainer.addView(v);
            // The cast holds because addView on the LinearLayout gives the card LinearLayout
            // params; width 0 with weight 1 splits the row equally between the cards.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            v.setLayoutParams(params);
        }
    }

    private View createArticleView(final ForemanDetailBean.ForemanArticle article) {
        View v = View.inflate(getActivity(), R.layout.foreman_case_item, null);
        ImageView siteImg = (ImageView) v.findViewById(R.id.img_site_cover);
        TextView desc = (TextView) v.findViewById(R.id.tv_site_desc);
        // Half of the screen width after 20dp on each side; for example 1080px at density 3 gives
        // (1080 - 120) * 0.5 = 480, and height 480 * 5 / 7 ≈ 342.
        int width = (int) ((getResources().getDisplayMetrics().widthPixels - getResources().getDisplayMetrics().density * 20 * 2) * 0.5f);
        int height = (int) (width * 5 / 7.0f);
        GlideUtils.loadImage(siteImg, this, article.img, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                .setCornerRadius(width).setBorderWidth(height).build());
        // Null intro parts become empty strings, and the two parts are joined without a separator.
        ViewStyleUtils.bindText(desc, StringUtils3.valueOrDefault(article.introOne, "") + StringUtils3.valueOrDefault(article.introTwo, ""));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The event is reported on every card click, even when no listener is set.
                EventReporter.getInstance().reportEvent(ForemanOnlineDetailActivity.class.getSimpleName(), "foremanDetailsConstructClick");
                if (moreClickListener != null) {
                    // The throwaway view exists only to carry the clicked article in its tag.
                    View temp = new View(getActivity());
                    temp.setTag(article);
                    moreClickListener.onClick(temp);
                }
            }
        });
        return v;
    }

    public void setOnMoreClickListener(View.OnClickListener l) {
        moreClickListener = l;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_foreman_case;
    }

}
