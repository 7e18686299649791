/*
 * Reformats card-number input into groups of four characters separated by spaces as the user
 * types, then puts the cursor back near the edit point. The watcher strips all spaces, rebuilds
 * the grouped string and calls setText, which fires the watcher again; a selfChange flag makes
 * that nested call return at once. Only the two-argument constructor adds the watcher; the
 * three-argument one leaves plain EditText behaviour.
 */
package com.cylerio.zxsq.widget.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 自定义银行卡样式输入框
 */

public class CardEditText extends EditText {

    public CardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFormatWatcher();
    }

    /**
     * Set to true just before this watcher calls setText, then reset by the nested onTextChanged
     * it triggers, so each user edit is formatted once.
     */
    private boolean selfChange = false;

    private String formattedText = "";

    public void addFormatWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (selfChange) {
                    // 如果是自身触发的改变，则不再继续处理
                    selfChange = false;
                    return;
                }

                // Must be set before setText below, because setText calls this method again
                // synchronously.
                selfChange = true;

                formattedText = "";

                // 移除空格分隔符
                String clearText = s.toString().replace(" ", "");

                // 银行卡号以4为一组划分，整理成该格式
                int i = 0;
                // The strict less-than avoids a trailing space. For "12345678" (length 8): at i=0,
                // 4<8 appends "1234 "; at i=4, 8<8 fails; the tail appends "5678", giving "1234
                // 5678".
                while (i + 4 < clearText.length()) {
                    formattedText += clearText.substring(i, i + 4) + " ";
                    i += 4;
                }
                formattedText += clearText.substring(i, clearText.length());

                // 获取编辑后的光标位置
                int cursorLocation = start + count;

                //设置文本
                CardEditText.this.setText(formattedText);

                // 根据编辑位置恢复光标位置
                try {
                    // A cursor position that is a multiple of 5 after an insert means a space now sits
                    // where the cursor was; one more step moves past it. Example: typing the fifth
                    // digit gives "12345" of length 5, which becomes "1234 5" with the cursor at
                    // 6.
                    if ((cursorLocation) % 5 == 0 && before == 0) {
                        // Clamps the cursor to the text length so that setSelection is never given
                        // a position past the end.
                        if (cursorLocation + 1 <= formattedText.length()) {
                            CardEditText.this.setSelection(cursorLocation + 1);
                        } else {
                            CardEditText.this.setSelection(formattedText.length());
                        }
                    } else if (before == 1 && (cursorLocation) < formattedText.length()) {
                        //删除文本的情况
                        CardEditText.this.setSelection(cursorLocation);
                    } else if (before == 0 && (cursorLocation) < formattedText.length()) {
                        //添加文本
                        CardEditText.this.setSelection(cursorLocation);
                    } else {
                        // Covers multi-character edits and positions at or past the end by placing
                        // the cursor at the end of the text.
                        CardEditText.this.setSelection(formattedText.length());
                    }
                } catch (Exception e) {
                    // 忽略光标设置失败
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
