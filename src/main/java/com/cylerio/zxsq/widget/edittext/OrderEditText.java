/*
 * Builds a layout row with a title label and an EditText inflated from one layout, and passes
 * setters and getters through to those two views. The text, title and hint setters skip values
 * that StringUtils3.isEmpty rejects, leaving the previous content in place. addFilter and
 * setTextLength each replace the whole filter array, so the later call discards the filters set by
 * the earlier one.
 */
package com.cylerio.zxsq.widget.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.hz.R;

import unnamed.BaseClickListener;
import unnamed.StringUtils3;

public class OrderEditText extends RelativeLayout {

    private TextView titleView;
    private EditText editView;
    private BaseClickListener listener;

    public BaseClickListener getListener() {
        return listener;
    }

    public void setListener(BaseClickListener listener) {
        this.listener = listener;
        // Stores the listener and also attaches it directly to the edit field, so taps on the
        // field invoke it.
        editView.setOnClickListener(listener);
    }

    public OrderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View mView = View.inflate(context, R.layout.include_quotation_cinfirmation_edit, this);
        if (mView != null) {
            titleView = (TextView) mView
                    .findViewById(R.id.quotaion_confirmation_title);
            editView = (EditText) mView
                    .findViewById(R.id.quotaion_confirmation_edit);
        }
    }

    /**
     * The given filter runs first, then the length cap is applied to its output.
     */
    public void addFilter(InputFilter filter, int length) {
        editView
                .setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(
                        length)});
    }

    /**
     * Restricts typed characters to acceptedChars and reports inputType to the keyboard; this
     * replaces any key listener set before.
     */
    public void setNumberKeys(final int inputType, final char[] acceptedChars) {
        editView.setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {
                return inputType;
            }

            @Override
            protected char[] getAcceptedChars() {
                return acceptedChars;
            }
        });
    }

    public EditText getEdit() {
        return editView;
    }

    public void setTextLength(int length) {
        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                length)});
    }

    public void setEditType(int inputType) {
        editView.setInputType(inputType);
    }

    public void setEditTitle(String title) {
        if (!StringUtils3.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setEditHint(String hint) {
        if (!StringUtils3.isEmpty(hint)) {
            editView.setHint(hint);
        }
    }

    /**
     * Empty input is ignored, so this cannot clear the field; use getEdit() for that.
     */
    public void setEditText(String text) {
        if (!StringUtils3.isEmpty(text)) {
            editView.setText(text);
        }
    }

    public String getText() {
        return editView.getText().toString();
    }
}
