package com.cylerio.zxsq.widget.hZonePostTag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cylerio.zxsq.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;

/**
 * Tags laid out in wrapping lines; a tap on one goes to the OnTagClickListener. In single-choice
 * mode (setup) the tapped tag is shown selected and the others not.
 */
public class TagListView extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    private final List<Tag> tags = new ArrayList<Tag>();
    private boolean deleteMode;
    private boolean singleChoice;
    private int maxTagWidth;
    private OnTagClickListener onTagClickListener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        horizontalSpacing = DisplayUtils.dipToPx(context, 10f);
        verticalSpacing = DisplayUtils.dipToPx(context, 10f);
    }

    /**
     * singleChoice: a tap selects only the tapped tag; width: the width the tags are laid out in,
     * so no tag is wider than a line.
     */
    public void setup(boolean singleChoice, int width) {
        this.singleChoice = singleChoice;
        this.maxTagWidth = width - getPaddingLeft() - getPaddingRight();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Shows these tags in place of the ones shown before (a copy is kept, so the caller may go on
     * changing its list).
     */
    public void setTags(List<? extends Tag> list) {
        tags.clear();
        removeAllViews();
        if (list == null) {
            return;
        }
        tags.addAll(list);
        for (final Tag tag : tags) {
            final TagView tagView = new TagView(getContext(), tag, deleteMode);
            if (maxTagWidth > 0) {
                tagView.setMaxWidth(maxTagWidth);
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleChoice) {
                        for (int i = 0; i < getChildCount(); i++) {
                            getChildAt(i).setSelected(getChildAt(i) == tagView);
                        }
                    }
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, tag);
                    }
                }
            });
            addView(tagView);
        }
    }
}
