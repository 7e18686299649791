/*
 * Shows a two-column grid of style choices, lets up to two be checked at once, and forwards
 * navigation to whichever guide activity hosts the fragment. The newInstance factory stores a
 * showBreak flag that initViews reads. That flag chooses between a bottom break text with a back
 * arrow and a top close icon. onViewCreated loads the items after initViews has created the
 * adapter. The item listener keeps selectedPosition and previousPosition as the newer and older
 * checked positions, so the older one can be replaced when a third item is picked.
 */
package com.cylerio.zxsq.ui.fragment.userguide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.guide.GuideView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.QuoteGuideActivity;
import com.cylerio.zxsq.ui.activity.QuoteGuideTrackActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.BaseClickListener;
import unnamed.EventReporter;
import unnamed.GuideAdapter;

public class StyleGuideFragment extends BaseFragment {

    private String[] titles;
    private String[] ids;
    private List<GuideView> guideViews;

    private RecyclerView recyclerView;
    private Button nextButton;
    private ImageView topCloseButton;
    private ImageView backButton;
    private ImageView topImage;
    private TextView breakButton;

    private GuideAdapter adapter;

    private int[] icons = {
            R.drawable.guide_style_modern,
            R.drawable.guide_style_simple,
            R.drawable.guide_style_country,
            R.drawable.guide_style_china,
            R.drawable.guide_style_american,
            R.drawable.guide_style_european
    };

    /**
     * Newest checked position, or -1 when none is checked. previousPosition holds the other
     * checked position, or the same one when only one item is checked, and it is the one dropped
     * when a third item is picked.
     */
    private int selectedPosition = -1;
    private int previousPosition = -1;

    private boolean showBreak = true;

    /**
     * The flag goes into the arguments Bundle under "showBreak", which initViews reads when the
     * view is built.
     */
    public static StyleGuideFragment newInstance(boolean showBreak) {
        StyleGuideFragment fragment = new StyleGuideFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBreak", showBreak);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStates();
        bindListeners();
    }

    private void bindListeners() {
        adapter.setOnGuideClickListener(new GuideAdapter.OnGuideClickListener() {
            @Override
            public void onGuideClick(GuideAdapter adapter, int position, GuideView guideView) {
                // Clicking a checked item unchecks it and resets both positions to whatever the
                // adapter still reports as checked. The two-item history therefore restarts from
                // that one item, or from -1.
                if (guideView.isChecked()) {
                    adapter.setChecked(position, false);
                    selectedPosition = adapter.getCheckedPosition();
                    previousPosition = selectedPosition;
                    // Next stays enabled only while at least one item remains checked.
                    nextButton.setEnabled(StyleGuideFragment.this.adapter.hasChecked());
                    return;
                }
                EventReporter.getInstance().reportEvent(className, "styleSelect");
                // On the first pick previousPosition is set here, and the else branch below sets
                // selectedPosition, so both equal this position.
                if (selectedPosition == -1) {
                    previousPosition = position;
                }
                if (selectedPosition != -1 && selectedPosition != position) {
                    // With one item checked, the new item is added and previousPosition keeps the
                    // first. With two checked, the older one at previousPosition is unchecked. For
                    // example, picks 0, 3, 5 end with 3 and 5 checked, previousPosition 3 and
                    // selectedPosition 5.
                    if (adapter.getCheckedCount() < 2) {
                        adapter.setChecked(position, true);
                        selectedPosition = position;
                        nextButton.setEnabled(StyleGuideFragment.this.adapter.hasChecked());
                    } else {
                        adapter.setChecked(previousPosition, false);
                        adapter.setChecked(position, true);
                        previousPosition = selectedPosition;
                        selectedPosition = position;
                        nextButton.setEnabled(StyleGuideFragment.this.adapter.hasChecked());
                    }
                } else {
                    adapter.setChecked(position, true);
                    selectedPosition = position;
                    nextButton.setEnabled(StyleGuideFragment.this.adapter.hasChecked());
                }
            }
        });
        breakButton.setOnClickListener(new BaseClickListener(className, "styleBreak") {
            @Override
            public void handleClick(View view) {
                onBreakClicked();
            }
        });
        nextButton.setOnClickListener(new BaseClickListener(className, "styleNext") {
            @Override
            public void handleClick(View view) {
                // Saved before navigating, so the next page can read the checked ids under
                // "guideStyle".
                AppPrefs.getInstance().putString(
                        "guideStyle", adapter.getCheckedIds());
                onNextClicked();
            }
        });
        backButton.setOnClickListener(new BaseClickListener(className, "styleBack") {
            @Override
            public void handleClick(View view) {
                onBackClicked();
            }
        });
        // The top close icon is shown instead of the break text when showBreak is false, and it
        // does the same as the break text.
        topCloseButton.setOnClickListener(new BaseClickListener(className, "styleBreak") {
            @Override
            public void handleClick(View view) {
                onBreakClicked();
            }
        });
    }

    private void onBreakClicked() {
        FragmentActivity activity = getActivity();
        // Under a host other than the two guide activities, this click and the back and next
        // clicks below do nothing.
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).onQuoteButtonClick();
        } else if (activity instanceof QuoteGuideTrackActivity) {
            ((QuoteGuideTrackActivity) activity).restartGuideFlow();
        }
    }

    private void onBackClicked() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).goPreviousPage();
        } else if (activity instanceof QuoteGuideTrackActivity) {
            ((QuoteGuideTrackActivity) activity).goPreviousPage();
        }
    }

    private void onNextClicked() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).goNextPage();
        } else if (activity instanceof QuoteGuideTrackActivity) {
            ((QuoteGuideTrackActivity) activity).goNextPage();
        }
    }

    private void loadStates() {
        titles = getResources().getStringArray(R.array.guide_style_title);
        ids = getResources().getStringArray(R.array.guide_style_id);
        guideViews = new ArrayList<>();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Titles, ids and icons are matched by index. Neither string array may be longer
                // than the six icons, and ids needs at least as many entries as titles.
                for (int i = 0; i < titles.length; i++) {
                    GuideView guideView = new GuideView(icons[i], titles[i], false);
                    guideView.setId(ids[i]);
                    guideViews.add(guideView);
                }
                // Both positions are reset because the reused adapter receives a fresh,
                // all-unchecked list. Positions kept from an earlier view would no longer match
                // any checked item.
                selectedPosition = -1;
                previousPosition = -1;
                adapter.setGuides(guideViews);
            }
        });
    }

    private void initViews(View rootView) {
        breakButton = ((TextView) rootView.findViewById(R.id.break_btn));
        nextButton = ((Button) rootView.findViewById(R.id.next_btn));
        nextButton.setVisibility(View.VISIBLE);
        topImage = ((ImageView) rootView.findViewById(R.id.iv_top_img));
        backButton = ((ImageView) rootView.findViewById(R.id.back_btn));
        topCloseButton = ((ImageView) rootView.findViewById(R.id.top_close_btn));

        topImage.setImageResource(R.drawable.img_guide_style);

        recyclerView = ((RecyclerView) rootView.findViewById(R.id.recycler_view));
        // Two spans give a two-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // Created only on the first inflate; a recreated view reuses this adapter, and loadStates
        // gives it a new list.
        if (adapter == null) {
            adapter = new GuideAdapter(getActivity());
        }
        recyclerView.setAdapter(adapter);

        // Without arguments, as with the no-argument constructor, showBreak keeps its default of
        // true.
        if (getArguments() != null) {
            showBreak = getArguments().getBoolean("showBreak", true);
        }
        // When showBreak is false, the break text is removed and the back arrow is hidden while
        // still taking its space. The top close icon is shown in their place.
        if (!showBreak) {
            breakButton.setVisibility(View.GONE);
            backButton.setVisibility(View.INVISIBLE);
            topCloseButton.setVisibility(View.VISIBLE);
        } else {
            breakButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            topCloseButton.setVisibility(View.GONE);
        }
    }

}
