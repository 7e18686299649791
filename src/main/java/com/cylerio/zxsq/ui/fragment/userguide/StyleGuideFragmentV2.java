/*
 * Shows a three-column grid of style choices where any number can be toggled on or off. Earlier
 * picks are restored from the "guideStyleV2" preference when the view is built. The checked ids
 * are written back to that preference on next or close. initViews creates the adapter, adds item
 * spacing and hides the back arrow. loadStates fills the adapter from resources plus the saved
 * ids. bindListeners wires the toggling, navigation through the hosting guide activity, and
 * closing.
 */
package com.cylerio.zxsq.ui.fragment.userguide;

import android.graphics.Rect;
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

import com.cylerio.api.bean.guide.GuideView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.QuoteGuideActivity;
import com.cylerio.zxsq.ui.activity.QuoteGuideTrackActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.BaseClickListener;
import unnamed.DisplayUtils;
import unnamed.EventReporter;
import unnamed.GuideAdapter;

public class StyleGuideFragmentV2 extends BaseFragment {

    private String[] titles;
    private String[] ids;
    private List<GuideView> guideViews;

    private RecyclerView recyclerView;
    private Button nextButton;
    private ImageView closeButton;
    private ImageView backButton;

    private GuideAdapter adapter;

    private int[] icons = {
            R.drawable.guide_style_modern,
            R.drawable.guide_style_simple,
            R.drawable.guide_style_country,
            R.drawable.guide_style_china,
            R.drawable.guide_style_american,
            R.drawable.guide_style_european
    };

    public static StyleGuideFragmentV2 newInstance() {
        return new StyleGuideFragmentV2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_style, container, false);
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
                // Every click is reported, then the item flips between checked and unchecked, with
                // no limit on how many stay checked.
                EventReporter.getInstance().reportEvent(className, "styleSelect");
                if (guideView.isChecked()) {
                    adapter.setChecked(position, false);
                } else {
                    adapter.setChecked(position, true);
                }
            }
        });
        nextButton.setOnClickListener(new BaseClickListener(className, "styleNext") {
            @Override
            public void handleClick(View view) {
                // Next goes ahead only when at least one item is checked. Otherwise it stays on
                // this page and shows a toast.
                if (StyleGuideFragmentV2.this.adapter.hasChecked()) {
                    AppPrefs.getInstance().putString(
                            "guideStyleV2", adapter.getCheckedIds());
                    onNextClicked();
                } else {
                    showToast("请选择您喜欢的装修风格");
                }
            }
        });
        backButton.setOnClickListener(new BaseClickListener(className, "styleBack") {
            @Override
            public void handleClick(View view) {
                onBackClicked();
            }
        });
        closeButton.setOnClickListener(new BaseClickListener(className, "styleBreak") {
            @Override
            public void handleClick(View view) {
                // Close saves the current picks, which may be none, and then finishes the host
                // activity without calling either guide activity.
                AppPrefs.getInstance().putString(
                        "guideStyleV2", adapter.getCheckedIds());
                getActivity().finish();
            }
        });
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
        // Saved ids are read as comma-separated text, so "1,3" becomes ["1","3"]. The matching
        // below preselects those picks, including ones saved by the close button.
        final String[] savedIds = AppPrefs.getInstance().getString("guideStyleV2").split(",");
        titles = getResources().getStringArray(R.array.guide_style_title);
        ids = getResources().getStringArray(R.array.guide_style_id);
        guideViews = new ArrayList<>();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < titles.length; i++) {
                    GuideView guideView = new GuideView(icons[i], titles[i], false);
                    guideView.setId(ids[i]);
                    if (savedIds.length > 0) {
                        // Each item is checked if its id equals any saved id, and the search stops
                        // at the first match. Saved ids that match no item have no effect.
                        for (String id : savedIds) {
                            if (guideView.getId().equals(id)) {
                                guideView.setChecked(true);
                                break;
                            }
                        }
                    }
                    guideViews.add(guideView);
                }
                adapter.setGuides(guideViews);
            }
        });
    }

    private void initViews(View rootView) {
        nextButton = ((Button) rootView.findViewById(R.id.next_btn));
        backButton = ((ImageView) rootView.findViewById(R.id.back_btn));
        closeButton = ((ImageView) rootView.findViewById(R.id.top_close_btn));

        recyclerView = ((RecyclerView) rootView.findViewById(R.id.recycler_view));
        // Three spans give a three-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 15 dp on its left and right and none above or below, so
                // neighbouring items sit 30 dp apart.
                outRect.set(DisplayUtils.dipToPx(getContext(), 15.0f), 0,
                        DisplayUtils.dipToPx(getContext(), 15.0f), 0);
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Created only on the first inflate; a recreated view reuses this adapter, and loadStates
        // then gives it a new list with saved picks applied.
        if (adapter == null) {
            adapter = new GuideAdapter(getActivity());
        }
        recyclerView.setAdapter(adapter);

        // The back arrow is removed from the layout, so close and next are the only ways off this
        // page even though a back listener is set.
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

}
