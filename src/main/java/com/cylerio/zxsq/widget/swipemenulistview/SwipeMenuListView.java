/*
 * Adds a button menu to list rows: a long press on a data row builds a menu from the
 * SwipeMenuCreator and shows it as a popup over that row, and a tap on one of its buttons goes to
 * the OnMenuItemClickListener. Only one popup exists at a time, held in menuPopup. Opening a menu
 * closes the previous one, and a tap closes the popup unless the listener asks to keep it.
 */
package com.cylerio.zxsq.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylerio.zxsq.widget.XListView;

import java.util.List;

import unnamed.SwipeMenu;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItem;

/**
 * An XListView whose rows have a menu (e.g. "删除"): a long press on a row opens the row's menu
 * beside it; a tap on a button reports the row (adapter position), the menu and the button index.
 */
public class SwipeMenuListView extends XListView {

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Read on every long press; while it is null, long presses are left unhandled.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private PopupWindow menuPopup;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts header rows, so they are subtracted: with one header,
                // list position 5 is adapter row 4.
                int adapterPosition = position - getHeaderViewsCount();
                // getAdapter() here counts headers and footers too, so a position at or past count
                // minus footers is a footer row. With 1 header, 10 rows and 1 footer the count is
                // 12, and position 11 is refused. Returning false leaves the press unconsumed.
                if (menuCreator == null || adapterPosition < 0 || getAdapter() == null
                        || position >= getAdapter().getCount() - getFooterViewsCount()) {
                    return false;
                }
                openMenu(view, adapterPosition);
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void closeMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        // Cleared even when the popup was already dismissed, so a second call does nothing.
        menuPopup = null;
    }

    private void openMenu(View row, final int position) {
        // A fresh SwipeMenu is built for every press, so the creator always starts from an empty
        // menu.
        closeMenu();
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        // With no items nothing is shown, although the long press was already consumed.
        if (items.isEmpty()) {
            return;
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int totalWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            // A positive width is used as given in pixels, and anything else wraps the text. Only
            // positive widths add to totalWidth, so widths 200 and 150 give 350.
            int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            totalWidth += Math.max(item.getWidth(), 0);
            layout.addView(button, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, or when it returns false, the tap closes the menu.
                    // position is the adapter position from the long press.
                    boolean keepOpen = menuItemClickListener != null
                            && menuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        closeMenu();
                    }
                }
            });
        }
        int height = row.getHeight() > 0 ? row.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        menuPopup = new PopupWindow(layout, totalWidth > 0 ? totalWidth : ViewGroup.LayoutParams.WRAP_CONTENT, height, true);
        menuPopup.setOutsideTouchable(true);
        // The y offset of minus one row height moves the popup from below the row onto it. The x
        // offset lines up its right edge with the row's, so a 1080 px row with 350 px of buttons
        // gives 730.
        menuPopup.showAsDropDown(row, row.getWidth() - Math.max(totalWidth, 0), -row.getHeight());
    }
}
