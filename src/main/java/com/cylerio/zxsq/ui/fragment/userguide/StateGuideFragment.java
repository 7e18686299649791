/*
 * Shows a one-column list of choices built from the guide_state_title strings and lets the user
 * pick exactly one of them. Navigation is handed to the hosting QuoteGuideActivity. onCreateView
 * finds the views and attaches a GuideAdapter. onViewCreated then loads the items and wires the
 * listeners. selectedPosition carries the single pick from the item listener to the next button,
 * which chooses the next page from it.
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
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.EventReporter;
import unnamed.GuideAdapter;

public class StateGuideFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ImageView backButton;
    private Button nextButton;
    private TextView breakButton;

    private GuideAdapter adapter;
    private List<GuideView> guideViews;

    private String[] titles;
    private int[] icons = {
            R.drawable.ready,
            R.drawable.in_decorating,
            R.drawable.stay_in
    };

    /**
     * Index of the one checked item, or -1 before any pick; onNextClicked branches on this value.
     */
    private int selectedPosition = -1;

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
                // Clicks on an already checked item are ignored, so once something is picked the
                // user can switch to another item but can never return to no selection.
                if (guideView.isChecked()) {
                    return;
                }
                if (!nextButton.isEnabled()) {
                    nextButton.setEnabled(true);
                }
                EventReporter.getInstance().reportEvent(className, "stateSelect");
                // The earlier pick is unchecked before the new one is checked, so at most one item
                // is checked. For example, picking 2 after 0 unchecks 0, checks 2 and stores 2.
                if (selectedPosition != -1 && selectedPosition != position) {
                    adapter.setChecked(selectedPosition, false);
                }
                adapter.setChecked(position, true);
                selectedPosition = position;
            }
        });
        breakButton.setOnClickListener(new BaseClickListener(className, "stateBreak") {
            @Override
            public void handleClick(View view) {
                onBreakClicked();
            }
        });
        nextButton.setOnClickListener(new BaseClickListener(className, "stateNext") {
            @Override
            public void handleClick(View view) {
                onNextClicked();
            }
        });
    }

    private void onBreakClicked() {
        FragmentActivity activity = getActivity();
        // Under any other host activity the break click does nothing.
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).onQuoteButtonClick();
        }
    }

    private void onNextClicked() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuoteGuideActivity) {
            // Positions 0 and 2 call skipToNextPage. Position 1 calls advanceToNextPage, and so
            // does -1 when nothing has been picked.
            if (selectedPosition == 0 || selectedPosition == 2) {
                ((QuoteGuideActivity) activity).skipToNextPage();
            } else {
                ((QuoteGuideActivity) activity).advanceToNextPage();
            }
        }
    }

    private void loadStates() {
        titles = getResources().getStringArray(R.array.guide_state_title);
        guideViews = new ArrayList<>();
        // The list is built in a posted runnable, so it runs after onViewCreated has returned and
        // bindListeners has already set the adapter's click listener.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Each title takes the icon at the same index, so the title array must not be
                // longer than the three icons. Ids are one-based strings, so the first item gets
                // "1".
                for (int i = 0; i < titles.length; i++) {
                    GuideView guideView = new GuideView(icons[i], titles[i], false);
                    guideView.setId(String.valueOf(i + 1));
                    guideViews.add(guideView);
                }
                adapter.setGuides(guideViews);
            }
        });
    }

    private void initViews(View rootView) {
        breakButton = ((TextView) rootView.findViewById(R.id.break_btn));
        nextButton = ((Button) rootView.findViewById(R.id.next_btn));
        nextButton.setVisibility(View.VISIBLE);
        backButton = ((ImageView) rootView.findViewById(R.id.back_btn));
        backButton.setVisibility(View.INVISIBLE);

        recyclerView = ((RecyclerView) rootView.findViewById(R.id.recycler_view));
        // A span count of 1 lays the items out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created only on the first inflate. A view recreated on the same fragment
        // instance gets this same adapter attached to its new RecyclerView.
        if (adapter == null) {
            adapter = new GuideAdapter(getActivity(), true);
        }
        recyclerView.setAdapter(adapter);
    }

}
