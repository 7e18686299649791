/*
 * Extends SuperSwipeRefreshLayout with a header inflated from xlistview_header and installed by
 * setHeaderView in the constructor. setStartRefreshTime switches the header between its pull and
 * release states, setting the hint text and arrow rotation. In the pull state it also shows a
 * last-refresh time read from SharedPreferences under a key built from the context's class name.
 * onInterceptTouchEvent returns false in both branches, so this layout itself never intercepts
 * touches. scrollParent is only stored and read back.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylerio.hz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.PrefsKeys;
import unnamed.TimeUtil;

public class MySuperSwipeRefreshLayout extends SuperSwipeRefreshLayout {

    private ViewGroup scrollParent;
    private LinearLayout headerLayout;
    private ImageView arrowImage;
    private TextView hintText;
    private TextView timeText;
    private ProgressBar progressBar;

    /**
     * Kept for SharedPreferences access and for the preference key in setStartRefreshTime.
     */
    private Context context;

    public MySuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The header views are created before setHeaderView, so the fields used by
        // setStartRefreshTime are set from construction on.
        View head = createHeaderView(context);
        setHeaderView(head);
    }

    public ViewGroup getViewGroup() {
        return scrollParent;
    }

    public void setViewGroup(ViewGroup group) {
        this.scrollParent = group;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.scrollParent != null && this.scrollParent.getScrollY() > 1){
            return false;
        }
        return false;
    }

    private View createHeaderView(Context context) {
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        arrowImage = (ImageView) headerLayout.findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) headerLayout.findViewById(R.id.xlistview_header_hint_textview);
        timeText = (TextView) headerLayout.findViewById(R.id.xlistview_header_time);
        progressBar = (ProgressBar) headerLayout.findViewById(R.id.xlistview_header_progressbar);
        return headerLayout;
    }

    public void setStartRefreshTime(boolean canRefresh) {
        // true shows the release hint with the arrow turned 270 degrees; false shows the pull
        // hint, the arrow at 0 and the stored time.
        hintText.setText(canRefresh ? "释放立即刷新" : "下拉刷新");
        if (!canRefresh) {
            SharedPreferences sp = context.getSharedPreferences(PrefsKeys.PREFS_NAME, Context.MODE_PRIVATE);
            if (sp != null) {
                // The key is the context's class name plus ".lasttime", so each context class
                // keeps its own time.
                String key = context.getClass().getName() + ".lasttime";
                String time = sp.getString(key, "");
                timeText.setText(TimeUtil.formatLastTime(time));
            }
        }
        arrowImage.setRotation(canRefresh ? 270 : 0);
        arrowImage.setVisibility(View.VISIBLE);

        // The progress bar is hidden in both states.
        progressBar.setVisibility(View.GONE);
    }

    private String getStringDateLong() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date);
    }
}
