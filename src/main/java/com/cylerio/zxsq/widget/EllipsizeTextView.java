/*
 * A TextView that, once a maximum line count is set, cuts its text to that many lines at the last
 * space where the cut text plus "..." still fits, and tells its listeners when that truncated
 * state changes. onTextChanged stores the caller's text and marks it dirty; onDraw clears the
 * platform ellipsize and recomputes the text before drawing. The settingText flag keeps the
 * shortened text from replacing the stored original, so later recomputes always start from the
 * full text.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 超过最大行数时按单词截断并追加省略号的 textview
 */

public class EllipsizeTextView extends TextView {
    /**
     * Last truncated state reported to listeners; compared in updateEllipsis so they hear only
     * changes.
     */
    private boolean ellipsized;
    /**
     * Set by text and max-line changes and cleared after updateEllipsis, so the costly layout work
     * runs only when needed.
     */
    private boolean textDirty;
    /**
     * True only while updateEllipsis sets the shortened text, so onTextChanged ignores that
     * change.
     */
    private boolean settingText;

    private CharSequence originalText;
    private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();
    /**
     * Stored here because getMaxLines is overridden; getMaxLines returns -1 until a limit is set,
     * which means no limit and skips ellipsizing.
     */
    private int maxLines;
    private boolean maxLinesSet;
    /**
     * Kept so the working layouts measure lines with the same spacing the view draws with.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMaxLines(int maxLines)
    {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.maxLinesSet = true;
        this.textDirty = true;
    }

    @Override
    public int getMaxLines()
    {
        return maxLinesSet ? maxLines : -1;
    }

    @Override
    public void setLineSpacing(float add, float mult)
    {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }



    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
    {
        super.onTextChanged(text, start, before, after);
        if (!this.settingText)
        {
            this.originalText = text;
            this.textDirty = true;
        }
    }


    @Override
    protected void onDraw(final Canvas canvas)
    {
        if (this.textDirty)
        {
            // Turns off the platform ellipsize so its truncation never adds to this one.
            super.setEllipsize(null);
            updateEllipsis();
        }
        super.onDraw(canvas);
    }
    private void updateEllipsis()
    {
        final int maxLines = getMaxLines();
        CharSequence workText = this.originalText;
        boolean ellipsized = false;
        if (maxLines != -1)
        {
            Layout layout = createWorkingLayout(workText);

            if (layout.getLineCount() > maxLines)
            {
                // getLineEnd(maxLines - 1) is the end of the last allowed line, so the cut keeps
                // exactly maxLines lines.
                workText = this.originalText.subSequence(0, layout.getLineEnd(maxLines - 1));
                // Example with maxLines 2: if the cut text plus "..." wraps to a third line, the
                // last word is dropped and the test repeats.
                while (createWorkingLayout(workText + "...").getLineCount() > maxLines)
                {
                    int lastSpace = workText.toString().lastIndexOf(' ');
                    // With no space left the loop stops and "..." is appended anyway, so the
                    // result may still exceed maxLines.
                    if (lastSpace == -1)
                    {
                        break;
                    }
                    // The cut excludes the space itself, so the next lastIndexOf finds the space
                    // before it.
                    workText = workText.subSequence(0, lastSpace);
                }
                workText = workText + "...";
                ellipsized = true;
            }
        }
        // Setting unchanged text is skipped; the finally block resets settingText even if setText
        // throws.
        if (!workText.equals(getText()))
        {
            this.settingText = true;
            try
            {
                setText(workText);
            }
            finally
            {
                this.settingText = false;
            }
        }
        this.textDirty = false;
        // Listeners are called only when the truncated state flips, not on every recompute.
        if (ellipsized != this.ellipsized)
        {
            this.ellipsized = ellipsized;
            for (EllipsizeListener listener : listeners)
            {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }
    private Layout createWorkingLayout(CharSequence workingText)
    {
        // Lines are measured at the view's width minus horizontal padding, without extra font
        // padding.
        return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);
    }
    public interface EllipsizeListener
    {
        void onEllipsizeChanged(boolean ellipsized);
    }
}
