/*
 * Shows a full-width drop-down popup with a grid of selectable tags, a reset button and a confirm
 * button over a dimmed backdrop. The selection is kept on the TagBean objects. A grid tap toggles
 * one bean and rebinds its visible cell, reset clears every bean through the adapter, and confirm
 * only dismisses. The owner reads the result through hasSelectedTags and getSelectedAreaIds. It
 * can also get a callback from setDismissCallback, which onDismiss calls after clearing the dim.
 * Clicks are reported as events under the page id from setTrackPage.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.foreman.TagBean;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签筛选
 */
public class TagFilterWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {

    private TextView confirmButton;
    private GridView tagGrid;
    /**
     * The owner's dismiss callback. The window registers itself as the platform dismiss listener
     * and forwards to this one.
     */
    private PopupWindow.OnDismissListener listener;
    /**
     * The page id for event reports; it stays null until setTrackPage is called.
     */
    private String trackPage;
    private TagFilterAdapter tagAdapter;
    private List<TagBean> tagList;
    private List<Integer> selectedPositions;
    /**
     * An id string held for the owner through setSelectedIds and getStoredSelectedIds. It is kept
     * apart from the adapter's live selection, and resetFilter empties it.
     */
    private String selectedIds = "";

    public TagFilterWindow(Context context, List<TagBean> tagList) {
        super(context);

        // A null list becomes an empty one, so the adapter is given a list here.
        this.tagList = tagList == null ? new ArrayList<TagBean>() : tagList;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View windowView = inflater.inflate(R.layout.popup_window_tag, null);

        confirmButton = (TextView) windowView.findViewById(R.id.tv_confirm);
        tagGrid = (GridView) windowView.findViewById(R.id.gv_tags);
        tagAdapter = new TagFilterAdapter(context);
        tagGrid.setAdapter(tagAdapter);
        // The adapter gets this same list instance, so selection flags set on the beans are seen
        // by both.
        tagAdapter.setItems(tagList);

        tagGrid.setOnItemClickListener(this);
        confirmButton.setOnClickListener(this);
        windowView.findViewById(R.id.tv_reset).setOnClickListener(this);

        setContentView(windowView);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        this.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0x0000000));
        this.setAnimationStyle(R.style.PopupAnimationAt);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // The window listens to its own dismissal so it can undo the dim before notifying the
        // owner.
        this.setOnDismissListener(this);
        // Taps on the root area outside the grid and buttons close the window.
        this.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                TagFilterWindow.this.dismiss();
            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_reset:
                // Reset clears the tag selection but keeps the window open.
                EventReporter.getInstance().reportEvent(trackPage,"filterClearClick");
                if (tagAdapter != null) {
                    tagAdapter.clearSelection();
                }
                break;
            case R.id.tv_confirm:
                EventReporter.getInstance().reportEvent(trackPage, "filterConfirmClick");
                dismiss();
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {

        // From 7.0 onward, the height becomes the screen height minus the anchor's visible bottom.
        // For example, 1920 − 300 = 1620 px.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            this.setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }

        super.showAsDropDown(anchor, xoff, yoff);
        VdsAgent.showAsDropDown((PopupWindow) this, anchor, xoff, yoff);
        this.selectedPositions = new ArrayList<>();
        // Turns on the dimmed backdrop once the window is shown.
        setDimBackground(false);
    }

    private void setDimBackground(boolean isResume) {
        if (isResume) {
            this.getContentView().setBackgroundResource(R.color.transparent);
        } else {
            // The dim colour is applied 300 ms after the call rather than at once. onDismiss sets
            // the backdrop back to transparent.
            this.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TagFilterWindow.this.getContentView().setBackgroundResource(R.color.color_7f000000);
                }
            }, 300);
        }
    }

    /**
     * 外部消失监听
     */
    public void setDismissCallback(PopupWindow.OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        // Clears the dim first, then calls the owner's callback if one was set.
        setDimBackground(true);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Taps are ignored when the grid has no adapter or no items.
        if (parent.getAdapter() != null && parent.getAdapter().getCount() > 0) {
            EventReporter.getInstance().reportEvent(trackPage, "filterAreaClick");
            TagBean tag = (TagBean) parent.getAdapter().getItem(position);
            // Toggles in place: a selected tag becomes unselected and the reverse.
            tag.setSelect(!tag.isSelect());

            // Only the tapped cell is rebound. Its child index is the position minus the first
            // visible position, e.g. position 12 with 8 first visible is child 4. getView reuses
            // that child as convertView, so the state updates without notifyDataSetChanged.
            View optionView = parent.getChildAt(position - parent.getFirstVisiblePosition());
            parent.getAdapter().getView(position, optionView, parent);
        }
    }

    public boolean hasSelectedTags() {
        return tagAdapter != null && tagAdapter.hasSelection();
    }


    /**
     * Returns the comma-joined area ids of the selected tags. The stored id string is returned
     * only when there is no adapter.
     */
    public String getSelectedAreaIds() {
        if(tagAdapter != null){
            return tagAdapter.getSelectedAreaIds();
        }
        return selectedIds;
    }

    /**
     * 获取筛选列表
     */
    public List<TagBean> getTagList() {
        return tagList;
    }

    /**
     * 设置筛选列表
     */
    public void setTagList(List<TagBean> tags) {
        // A null list is ignored and the previous list stays in place.
        if(tags == null){
            return;
        }
        this.tagList = tags;
        if(tagAdapter != null){
            tagAdapter.setItems(this.tagList);
        }
    }

    public String getStoredSelectedIds() {
        return selectedIds;
    }

    public void setSelectedIds(String ids) {
        this.selectedIds = ids;
    }

    /**
     * Empties the grid and the stored ids. The previous list object itself is not cleared.
     */
    public void resetFilter(){
        tagList = new ArrayList<>();
        tagAdapter.setItems(tagList);
        selectedIds = "";
    }

    /**
     * 设置监听页面埋点标识符
     */
    public void setTrackPage(String trackPage) {
        this.trackPage = trackPage;
    }

}
