/*
 * Builds a bottom sheet dialog in code. addSheetItem collects items in order, build makes a Dialog
 * with one row per item plus a cancel row, and showSheet shows it, calling build first if no
 * dialog exists. An item's row calls that item's listener with its 1-based position, then
 * dismisses the dialog. Items added after build appear only when build runs again, which makes a
 * new Dialog.
 */
package com.cylerio.zxsq.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen, with a cancel row under them. Items are added
 * with addSheetItem, then build() lays them out and showSheet() shows the sheet.
 */
public class ActionSheetDialog {

    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    public enum SheetItemColor {
        /**
         * These hex strings are passed to Color.parseColor by newRow.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context context;
    /**
     * The order of adding is the order of the rows and the source of each which number.
     */
    private final List<SheetItem> items = new ArrayList<>();
    private Dialog dialog;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnItemClickListener listener) {
        items.add(new SheetItem(name, color, listener));
        return this;
    }

    public ActionSheetDialog build() {
        // Each call replaces any earlier dialog with a new one.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            // Positions are 1-based: the first item added reports 1.
            final int which = i + 1;
            final SheetItem item = items.get(i);
            // An item with no color gets Blue.
            TextView row = newRow(item.name, item.color == null ? SheetItemColor.Blue.getName() : item.color.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onItemClick(which);
                    }
                    // The dialog is dismissed after the listener, and also when there is no
                    // listener.
                    dialog.dismiss();
                }
            });
            root.addView(row);
        }
        // The cancel row only dismisses the dialog and has no which number.
        TextView cancel = newRow("取消", "#333333");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom-left gravity, zero offsets and a width equal to the screen width in pixels
            // make the sheet span the bottom edge.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(lp);
        }
        return this;
    }

    public void showSheet() {
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    private TextView newRow(String text, String color) {
        TextView row = new TextView(context);
        // 48 dp in pixels; for example, 144 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.parseColor(color));
        row.setText(text);
        return row;
    }
}
