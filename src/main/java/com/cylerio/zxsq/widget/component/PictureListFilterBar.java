/*
 * Shows a row of dropdown tabs that filter a picture list. Tapping a tab opens a popup that lists
 * an "all" item first, then the options fetched from getXgtSearch. The filter values are kept as
 * strings in values. Once options exist, they are matched into KeyValue objects in selected, and
 * both arrays are indexed by TopType ordinal. setFilter stores the values, and if options are
 * missing it starts a load that calls onFiltersChanged when the load ends, whether it worked or
 * not. A pick in the popup calls onItemClick instead. setFilterMode rebuilds the tabs, so the mode
 * decides which tabs exist.
 */
package com.cylerio.zxsq.widget.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.friend.DecorateType;
import com.cylerio.api.bean.friend.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiManager;
import unnamed.ResponseCallback;
import unnamed.EventReporter;

/**
 * 效果图列表顶部的筛选条：风格、空间、局部、户型，点开下拉选择。
 * 选项来自 getXgtSearch；模式 1 只有风格和户型，模式 2 为局部、空间和风格，其余为全部四项。
 */
public class PictureListFilterBar extends LinearLayout {

    public enum TopType {
        FILTER_STYLE, FILTER_SPACE, FILTER_PARTS, FILTER_TYPE
    }

    public interface OnDropdownBarItemClickListener {
        /** 在下拉中选了一项 */
        void onItemClick(TopType topType, KeyValue keyValue);

        /** 以 setFilter 一次换了全部筛选值 */
        void onFiltersChanged(KeyValue style, KeyValue space, KeyValue parts, KeyValue type);
    }

    private static final String[] TITLES = {"风格", "空间", "局部", "户型"};

    private OnDropdownBarItemClickListener listener;
    private String mPageId = "";
    private int filterMode;
    /**
     * Stays WRAP_CONTENT until setPopHeight gives a positive height.
     */
    private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private PopupWindow popupWindow;
    private DecorateType options;
    /**
     * Set while a request runs, so a second call to loadOptions starts no second request.
     */
    private boolean loading;
    /**
     * Remembers that some caller wanted onFiltersChanged during the current load, so a load
     * started by a popup can still notify for a setFilter made meanwhile.
     */
    private boolean notifyPending;

    /** 各项当前的值(value)，顺序同 TopType */
    private final String[] values = {"", "", "", ""};
    /**
     * Holds the matched option for each type, or null when the value is empty or not among the
     * options.
     */
    private final KeyValue[] selected = new KeyValue[4];
    /**
     * Slots of types hidden by the current mode stay null, and updateTabTexts skips them.
     */
    private final TextView[] tabs = new TextView[4];

    public PictureListFilterBar(Context context) {
        this(context, null);
    }

    public PictureListFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildTabs();
    }

    public void setOnDropdownBarItemClickListener(OnDropdownBarItemClickListener listener) {
        this.listener = listener;
    }

    public void setmPageId(String pageId) {
        mPageId = pageId == null ? "" : pageId;
    }

    public void setFilterMode(int mode) {
        filterMode = mode;
        // Tab texts are taken again from selected, so a choice made before the mode changed still
        // shows.
        buildTabs();
    }

    public void setPopHeight(int height) {
        // A height of 0 or less is ignored and the previous height stays.
        if (height > 0) {
            popHeight = height;
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** 设定初始筛选值；选项取回后回调 onFiltersChanged，页面据此首次加载列表 */
    public void initFilter(String part, String space, String style, String type) {
        setFilter(part, space, style, type);
    }

    /** 换掉全部筛选值，并回调 onFiltersChanged */
    public void setFilter(String part, String space, String style, String type) {
        storeValues(part, space, style, type);
        // Values can only be matched once options exist, so the notification waits for the load.
        if (options == null) {
            loadOptions(true);
        } else {
            resolveSelection();
            notifyFiltersChanged();
        }
    }

    private void storeValues(String part, String space, String style, String type) {
        values[TopType.FILTER_PARTS.ordinal()] = part == null ? "" : part;
        values[TopType.FILTER_SPACE.ordinal()] = space == null ? "" : space;
        values[TopType.FILTER_STYLE.ordinal()] = style == null ? "" : style;
        values[TopType.FILTER_TYPE.ordinal()] = type == null ? "" : type;
    }

    /**
     * Any mode other than 1 or 2 shows all four tabs in enum order. resolveSelection and
     * onFiltersChanged still cover hidden types too.
     */
    private TopType[] activeTypes() {
        if (filterMode == 1) {
            return new TopType[]{TopType.FILTER_STYLE, TopType.FILTER_TYPE};
        } else if (filterMode == 2) {
            return new TopType[]{TopType.FILTER_PARTS, TopType.FILTER_SPACE, TopType.FILTER_STYLE};
        }
        return TopType.values();
    }

    private void buildTabs() {
        // Every slot is cleared first, so types left out of the new mode end up without a tab.
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = null;
        }
        for (final TopType type : activeTypes()) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setTextSize(14);
            // 10 dp converted to pixels; for example, at density 2.5 this gives 25 px.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup(type, v);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabs[type.ordinal()] = tab;
        }
        updateTabTexts();
    }

    private void updateTabTexts() {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                KeyValue kv = selected[i];
                // A tab shows the option's name only when the name is present and the value is
                // non-empty. The "全部" item has an empty value, so picking it brings back the
                // title.
                tabs[i].setText(kv != null && kv.getName() != null && kv.value != null && kv.value.length() > 0
                        ? kv.getName() : TITLES[i]);
            }
        }
    }

    private List<KeyValue> optionsOf(TopType type) {
        List<KeyValue> list = null;
        if (options != null) {
            switch (type) {
                case FILTER_STYLE:
                    list = options.getIntention_style();
                    break;
                case FILTER_SPACE:
                    list = options.getXgt_space();
                    break;
                case FILTER_PARTS:
                    list = options.getXgt_part();
                    break;
                case FILTER_TYPE:
                    list = options.getRoom();
                    break;
            }
        }
        // Returns an empty list while options are not loaded or a category is absent, so callers
        // can loop without a null check.
        return list == null ? new ArrayList<KeyValue>() : list;
    }

    /**
     * For each type, the first option whose value equals the stored string wins. For example,
     * style "3" against options "1" and "3" selects the second. A value with no match leaves null,
     * and the tab shows its title.
     */
    private void resolveSelection() {
        for (TopType type : TopType.values()) {
            KeyValue match = null;
            String value = values[type.ordinal()];
            if (value.length() > 0) {
                for (KeyValue kv : optionsOf(type)) {
                    if (value.equals(kv.getValue())) {
                        match = kv;
                        break;
                    }
                }
            }
            selected[type.ordinal()] = match;
        }
        updateTabTexts();
    }

    private void notifyFiltersChanged() {
        if (listener != null) {
            listener.onFiltersChanged(selected[TopType.FILTER_STYLE.ordinal()], selected[TopType.FILTER_SPACE.ordinal()],
                    selected[TopType.FILTER_PARTS.ordinal()], selected[TopType.FILTER_TYPE.ordinal()]);
        }
    }

    private void loadOptions(final boolean notifyWhenLoaded) {
        // The OR keeps an earlier request for notification when a later call passes false.
        notifyPending |= notifyWhenLoaded;
        if (loading) {
            // The running load checks notifyPending when it ends, so this request is still served.
            return;
        }
        loading = true;
        ApiManager.getInstance().getContentApi().getXgtSearch(new HashMap<String, String>())
                .enqueue(new ResponseCallback<BaseResponse<DecorateType>>() {
                    @Override
                    public void onSuccess(BaseResponse<DecorateType> response) {
                        loading = false;
                        options = response.data;
                        resolveSelection();
                        if (notifyPending) {
                            notifyPending = false;
                            notifyFiltersChanged();
                        }
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<DecorateType> response) {
                        loading = false;
                        if (notifyPending) {
                            notifyPending = false;
                            notifyFiltersChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (notifyPending) {
                            notifyPending = false;
                            notifyFiltersChanged();
                        }
                    }
                });
    }

    private void showPopup(final TopType type, View anchor) {
        dismissPopup();
        // The event name is the lowercased enum name, for example "filter_style".
        EventReporter.getInstance().reportEvent(mPageId, "filter_" + type.name().toLowerCase());
        final List<KeyValue> items = new ArrayList<>();
        // An empty value here means no filter for this type once it is chosen.
        KeyValue all = new KeyValue();
        all.setName("全部");
        all.value = "";
        items.add(all);
        items.addAll(optionsOf(type));
        List<String> names = new ArrayList<>();
        for (KeyValue kv : items) {
            names.add(kv.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyValue kv = items.get(position);
                // Only this type changes, and the listener gets onItemClick, not onFiltersChanged.
                values[type.ordinal()] = kv.value == null ? "" : kv.value;
                selected[type.ordinal()] = kv;
                updateTabTexts();
                dismissPopup();
                if (listener != null) {
                    listener.onItemClick(type, kv);
                }
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, popHeight, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The list drops below the whole bar, full width.
        popupWindow.showAsDropDown(this);
        // An open popup keeps only the "全部" item; options loaded now appear the next time a tab is
        // opened.
        if (options == null) {
            loadOptions(false);
        }
    }
}
