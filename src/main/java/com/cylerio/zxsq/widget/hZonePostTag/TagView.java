/*
 * Draws one tag as a single line of text whose colors follow the selected state. showState runs
 * from the constructor and on each setSelected call, swapping the text color and rebuilding the
 * rounded background in one red. In delete mode an icon sits at the right end of the text.
 */
package com.cylerio.zxsq.widget.hZonePostTag;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cylerio.hz.R;

import unnamed.DisplayUtils;
import unnamed.DrawableUtil;

/**
 * One tag of a TagListView: its title in a rounded frame, with a delete mark when the list is in
 * delete mode; a selected tag is filled.
 */
public class TagView extends TextView {

    public TagView(Context context, Tag tag, boolean deleteMode) {
        super(context);
        int padH = DisplayUtils.dipToPx(context, 10f);
        int padV = DisplayUtils.dipToPx(context, 5f);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        // One line only, so a long title is cut rather than wrapped.
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setText(tag.getTitle());
        if (deleteMode) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_delete_tag, 0);
            setCompoundDrawablePadding(padV);
        }
        showState();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showState();
    }

    private void showState() {
        int radius = DisplayUtils.dipToPx(getContext(), 4f);
        int color = Color.parseColor("#f44f3c");
        // When selected, the text is white; otherwise it is red. The same selected flag is passed
        // to the background builder.
        setTextColor(isSelected() ? Color.WHITE : color);
        setBackgroundDrawable(DrawableUtil.createRoundedDrawable(0, 0, color, new int[]{radius, radius, radius, radius},
                isSelected(), true));
    }
}
