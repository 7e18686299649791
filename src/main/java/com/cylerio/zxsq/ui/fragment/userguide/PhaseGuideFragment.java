/*
 * Shows five phase options in a two-column grid with single selection, then asks a
 * QuoteGuideActivity host to move to the next or previous page or to leave the guide. Views and
 * the adapter are bound in onCreateView, and onViewCreated then fills the grid and attaches
 * listeners. The choice is held in selectedPosition and in the adapter's checked flags. goNext
 * only asks the host to advance and writes the choice nowhere.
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

public class PhaseGuideFragment extends BaseFragment {

    private List<GuideView> guideViewList;
    private String[] titles;
    private RecyclerView recyclerView;
    private GuideAdapter adapter;
    /**
     * Read by index alongside guide_phase_title2, so that title array must not be longer than
     * these five drawables, or initData throws.
     */
    private int[] imageIds = {
            R.drawable.phase1,
            R.drawable.phase2,
            R.drawable.phase3,
            R.drawable.phase4,
            R.drawable.phase5
    };
    private Button nextButton;
    private TextView breakButton;
    private ImageView backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        bindViews(rootView);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setListeners();
    }

    /**
     * -1 means nothing has been picked yet. Otherwise it holds the grid index of the single
     * checked option, and it outlives a recreated view.
     */
    private int selectedPosition = -1;

    private void setListeners() {

        adapter.setOnGuideClickListener(new GuideAdapter.OnGuideClickListener() {
            @Override
            public void onGuideClick(GuideAdapter adapter, int position, GuideView guideView) {
                // Re-tapping the checked option is ignored, so no phaseSelect event is reported
                // for it.
                if (guideView.isChecked()) {
                    return;
                }

                if (!nextButton.isEnabled()) {
                    nextButton.setEnabled(true);
                }
                EventReporter.getInstance().reportEvent(className, "phaseSelect");

                // The first pick skips the uncheck. A later pick, for example 3 after 1, unchecks
                // 1, then checks 3 and stores 3.
                if (selectedPosition != -1 && selectedPosition != position) {
                    adapter.setChecked(selectedPosition, false);
                }

                adapter.setChecked(position, true);
                selectedPosition = position;
            }
        });

        breakButton.setOnClickListener(new BaseClickListener(className, "phaseBreak") {
            @Override
            public void handleClick(View v) {
                exitGuide();
            }
        });

        nextButton.setOnClickListener(new BaseClickListener(className, "phaseNext") {
            @Override
            public void handleClick(View v) {
                goNext();
            }
        });

        backButton.setOnClickListener(new BaseClickListener(className, "phaseBack") {
            @Override
            public void handleClick(View v) {
                goBack();
            }
        });

    }

    /**
     * Only a QuoteGuideActivity host reacts. With any other activity, or a null one, this method
     * and the two navigation methods below do nothing.
     */
    private void exitGuide() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).onQuoteButtonClick();
        }
    }

    private void goNext() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).goNextPage();
        }
    }

    private void goBack() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).goPreviousPage();
        }
    }

    private void initData() {
        titles = getResources().getStringArray(R.array.guide_phase_title2);
        guideViewList = new ArrayList<>();
        // Posted to the RecyclerView's queue, so the list reaches the adapter after onViewCreated
        // has finished wiring the listeners.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < titles.length; i++) {
                    GuideView guideView = new GuideView(imageIds[i], titles[i], false);
                    // Index i gets id i + 1 as a string, so the first option is "1".
                    guideView.setId(i + 1 + "");
                    guideViewList.add(guideView);
                }
                adapter.setGuides(guideViewList);
            }
        });
    }

    private void bindViews(final View rootView) {
        // The break link keeps whatever visibility the layout gives it; nothing here toggles it.
        breakButton = (TextView) rootView.findViewById(R.id.break_btn);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        backButton = (ImageView) rootView.findViewById(R.id.backBtn);
        backButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Created once per fragment instance, so a recreated view reuses the same adapter and the
        // guides it already holds.
        if (adapter == null) {
            adapter = new GuideAdapter(getActivity());
        }
        //设置Adapter
        recyclerView.setAdapter(adapter);

    }
}
