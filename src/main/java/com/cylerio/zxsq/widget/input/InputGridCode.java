/*
 * A row of single-character boxes for typing a verification code, four by default. Each box is a
 * MyEditText inflated from a layout. This view is the text filter, text watcher, key listener and
 * focus listener for every box. `currentIndex` marks the active box. It moves forward when a box
 * gains text and back when it empties or when delete is pressed on an empty box.
 * `refreshActiveItem` then leaves only the first empty box touchable, so the code is filled left
 * to right. The listener hears about changes once every box holds a character, and `canInput` can
 * block typing.
 */
package com.cylerio.zxsq.widget.input;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils3;

public class InputGridCode extends LinearLayout implements InputFilter,
        TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Optional. When null, input is never blocked and no code changes are reported.
     */
    private OnCodeInputListener onInputGridCodeListener;

    public interface OnCodeInputListener {
        /**
         * Called only when all boxes are filled; `full` is true when the active box is the last
         * one.
         */
        void onCodeChanged(int index, boolean full);

        /**
         * Consulted by `filter` on each edit that does not replace an occupied box; false rejects
         * the typed text.
         */
        boolean canInput();
    }

    /**
     * 验证码长度
     */
    private int maxLength = 4;
    /**
     * Kept in on-screen order, so a box's list index is its position in the code.
     */
    private List<MyEditText> editTexts;
    /**
     * Index of the active box, always kept within 0 to maxLength - 1 by the focus moves.
     */
    private int currentIndex = 0;
    private float density;

    public InputGridCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputGridCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OnCodeInputListener getOnInputGridCodeListener() {
        return onInputGridCodeListener;
    }

    public void setOnInputGridCodeListener(OnCodeInputListener onCodeInputListener) {
        this.onInputGridCodeListener = onCodeInputListener;
    }

    public int getMaxLenght() {
        return maxLength;
    }

    /**
     * Builds the boxes again, one per code character, and starts over at the first.
     */
    public void setMaxLenght(int maxLength) {
        this.maxLength = maxLength;
        // Old boxes are detached and the list emptied first, so the new boxes are indexed from 0
        // again.
        removeAllViews();
        editTexts.clear();
        currentIndex = 0;
        initEditTexts();
    }

    private void init() {
        editTexts = new ArrayList<>();
        density = getResources().getDisplayMetrics().density;
        // The divider drawable is drawn only between boxes, spacing them without padding the outer
        // edges.
        setDividerDrawable(getResources().getDrawable(R.drawable.alpha_imgage_20dp));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        initEditTexts();
    }

    private void initEditTexts() {
        for (int i = 0; i < maxLength; i++) {
            MyEditText editText = (MyEditText) LayoutInflater.from(getContext()).inflate(R.layout.include_input_code, this, false);
            // Each box takes an equal share of the width; the 50dp height becomes 100 px at
            // density 2, though MyEditText measures itself square from its width.
            editText.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (50f * density), 1.0f));
            editText.addTextChangedListener(this);
            editText.setOnKeyListener(this);
            editText.setOnFocusChangeListener(this);
            // The length filter caps each box at one character, while this view's own filter first
            // handles typing into an already filled box.
            editText.setFilters(new InputFilter[]{this, new InputFilter.LengthFilter(1)});
            editTexts.add(editText);
            addView(editText);
        }
        // Called once all boxes exist, so the first empty box, here box 0, is the only touchable
        // one.
        refreshActiveItem();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text moves on and an emptied box moves back; this also fires for programmatic
        // setText calls such as those in `clear` and `filter`.
        if (s.length() > 0) {
            focusNext();
        } else {
            focusPrevious();
        }
    }

    private void focusNext() {
        if (editTexts == null || editTexts.size() <= 0) {
            return;
        }

        EditText ed = editTexts.get(currentIndex);
        ed.clearFocus();
        // The box being left is marked selected only if it holds a non-blank character, so its
        // filled style shows.
        if (!StringUtils3.isNullOrBlank(ed.getText().toString().trim())) {
            ed.setSelected(true);
        }
        // Clamped at the last box: with maxLength 4, typing in box 3 keeps currentIndex at 3
        // instead of 4.
        currentIndex = currentIndex + 1 >= maxLength ? maxLength - 1 : currentIndex + 1;
        ed = editTexts.get(currentIndex);
        ed.requestFocus();

        MyEditText edtext = (MyEditText) ed;
        edtext.setClick(true);
        if (!StringUtils3.isNullOrBlank(edtext.getText().toString().trim())) {
            edtext.setSelected(true);
        }
        refreshActiveItem();

        // Each box holds at most one character, so a concatenated length equal to maxLength means
        // every box is filled.
        if (onInputGridCodeListener != null && !StringUtils3.isNullOrBlank(edtext.getText().toString().trim())) {
            if (getText().length() == maxLength) {
                // Typing the fourth of four characters leaves currentIndex at 3, which reports (3,
                // true).
                onInputGridCodeListener.onCodeChanged(currentIndex, currentIndex == maxLength - 1);
            }
        }

    }

    private void refreshActiveItem() {
        int i = 0;
        for (MyEditText editText : editTexts) {
            // Walks the boxes in order. Only the first empty one becomes touchable; filled boxes
            // and later empty ones ignore touches. For "1","","","" only box 1 responds.
            if (editText.getText().toString().trim().length() <= 0) {
                if (i == 0) {
                    editText.setClick(true);
                    i++;
                } else {
                    editText.setClick(false);
                }
            } else {
                editText.setClick(false);
            }
        }
    }

    private void focusPrevious() {
        if (editTexts == null || editTexts.size() <= 0) {
            return;
        }

        EditText ed = editTexts.get(currentIndex);
        ed.clearFocus();
        ed.setSelected(false);
        ((MyEditText) ed).setClick(false);
        // Clamped at the first box, so deleting in box 0 keeps currentIndex at 0.
        currentIndex = currentIndex - 1 < 0 ? 0 : currentIndex - 1;
        ed = editTexts.get(currentIndex);
        ed.requestFocus();
        ((MyEditText) ed).setClick(true);
        if (StringUtils3.isNullOrBlank(ed.getText().toString().trim())) {
            ed.setSelected(false);
        }
        if (onInputGridCodeListener != null && !StringUtils3.isNullOrBlank(ed.getText().toString().trim())) {
            if (getText().length() == maxLength) {
                onInputGridCodeListener.onCodeChanged(currentIndex, false);
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete in an empty box has nothing to remove, so focus is stepped back by hand and
            // the key consumed. In a filled box the default deletion empties it, and
            // `afterTextChanged` steps back instead.
            if (StringUtils3.isNullOrBlank(((EditText) view).getText().toString().trim()) && currentIndex != 0) {
                focusPrevious();
                return true;
            }
        }

        return false;
    }

    @Override
    @Instrumented
    public void onFocusChange(View view, boolean b) {
        VdsAgent.onFocusChange(this, view, b);
        if (editTexts == null) {
            return;
        }
        if (b) {
            EditText ed = (EditText) view;
            // Puts the cursor after the existing character so the next keystroke lands at the end.
            ed.setSelection(ed.length());
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Typing into a box that already has a character puts the new character into the active
        // box through setText and returns "" to drop the original insertion.
        if (!StringUtils3.isNullOrEmpty(dest) && !StringUtils3.isNullOrEmpty(source)) {
            EditText editText = getEditText();
            editText.setText(source);
            return "";
        }
        if (onInputGridCodeListener != null) {
            // Per the InputFilter contract, null accepts the text unchanged and "" replaces it
            // with nothing.
            return onInputGridCodeListener.canInput() ? null : "";
        }
        return null;
    }

    public String getText() {
        StringBuffer sb = new StringBuffer("");
        for (EditText editText : editTexts) {
            sb.append(editText.getText().toString().trim());
        }
        return sb.toString();
    }

    /**
     * 取消每个格子的选中与焦点，回到未输入的样子
     */
    public void reset() {
        for (EditText editText : editTexts) {
            editText.setSelected(false);
            editText.clearFocus();
        }
    }

    public void clear() {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
        // Each setText("") above runs `afterTextChanged` and moves focus back, so the index is
        // reset only after the loop.
        currentIndex = 0;
        refreshActiveItem();
    }

    public EditText getEditText() {
        return editTexts.get(currentIndex);
    }

    public void showKeyboard() {
        if (editTexts == null) return;
        editTexts.get(currentIndex).setFocusable(true);
        editTexts.get(currentIndex).setFocusableInTouchMode(true);
        editTexts.get(currentIndex).requestFocus();
        // The soft keyboard is requested 300 ms after focus. The active box is looked up again
        // when the task runs, in case the index changed meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(getEditText(), InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

}
