/*
 * Builds a full-width dialog in one of two forms chosen at construction. The phone form is a white
 * panel anchored to the top, with a title, a scrolling message, a head image, a phone field capped
 * at 11 characters and a positive button. The image form is a full-screen transparent panel
 * showing one image loaded from a URL. Both forms wire the close view to dismiss the dialog. The
 * phone-form setters check titleView, which is only looked up in the phone form, so they do
 * nothing on an image dialog; setContentImage likewise needs contentView, which is only looked up
 * in the image form.
 */
package com.cylerio.zxsq.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;

import java.util.Map;

import unnamed.EventReporter;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.PvReporter;

public class DialogPhoneInputAutoPop extends Dialog {
    /**
     * Set once in the constructor; showWithStats reports it as the start of the page-view span.
     */
    private final long createTime;
    private EditText phoneEdit;
    private TextView messageView, positiveView, titleView;
    private DialogType type = DialogType.ONLY_PHONE_INPUT;
    private ImageView closeView, headView;
    private ImageView contentView;
    /**
     * Set on finger down and cleared once a move drifts past 50px; the content listener fires on
     * finger up only while it is still true.
     */
    private boolean pressed;

    public static DialogPhoneInputAutoPop create(Context context, DialogType type) {
        return new DialogPhoneInputAutoPop(context, type);
    }

    /**
     * The layout is chosen by type before any findViewById call, because each lookup searches the
     * layout that was just set.
     */
    public DialogPhoneInputAutoPop(Context context, DialogType type) {
        super(context, R.style.CommonDialog2);
        this.type = type;
        this.createTime = System.currentTimeMillis();
        if (type == DialogType.ONLY_PHONE_INPUT) {
            setContentView(R.layout.dialog_phone_input_auto_layout);
        } else {
            setContentView(R.layout.dialog_image_layout);
        }
        setCanceledOnTouchOutside(false);
        // Sets the window width to the full screen width; the image form also sets the height to
        // the full screen height below.
        getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;
        if (type == DialogType.ONLY_PHONE_INPUT) {
            getWindow().setBackgroundDrawableResource(R.color.white);
            getWindow().setGravity(Gravity.TOP);
            titleView = (TextView) findViewById(R.id.tv_title);
            messageView = (TextView) findViewById(R.id.tv_message);
            closeView = (ImageView) findViewById(R.id.ib_dialog_close);
            headView = (ImageView) findViewById(R.id.iv_img_head);
            phoneEdit = (EditText) findViewById(R.id.et_phone_input);
            positiveView = (TextView) findViewById(R.id.tv_dialog_positive);
            messageView.setMovementMethod(new ScrollingMovementMethod());
            // Replaces any filters from the layout, so the field accepts at most 11 characters.
            phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            phoneEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Reports an event only when the finger lifts, so one tap gives one report.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        EventReporter.getInstance().reportEvent("DialogPhoneInputAutoPop", "inputClick");
                    }
                    // Returning false leaves the touch unconsumed, so the EditText still takes
                    // focus and places the cursor.
                    return false;
                }
            });
        } else {
            getWindow().getAttributes().height = context.getResources().getDisplayMetrics().heightPixels;
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().setGravity(Gravity.CENTER);
            closeView = (ImageView) findViewById(R.id.ib_dialog_close);
            contentView = (ImageView) findViewById(R.id.iv_content);
        }
        // closeView is looked up in both branches, so this listener is attached in either form.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    /**
     * Makes the title visible only when it is set; on an image dialog titleView is null and the
     * call is ignored.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

    }

    public void setSpannableTitle(SpannableString title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

    }

    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleId);
        }

    }

    /**
     * Reports a page view spanning from construction to now before showing, so the reported span
     * measures how long the dialog waited before it was shown.
     */
    public void showWithStats(Map<String, String> bodyData) {
        PvReporter.getInstance().reportPvWithExtras(createTime, System.currentTimeMillis(), "DialogPhoneInputAutoPop", bodyData);
        super.show();
        // Tells the GrowingIO SDK that the dialog was shown, since super.show() is called
        // directly.
        VdsAgent.showDialog((Dialog) this);
    }

    public void setHeadImage(@DrawableRes int resId) {
        if (titleView != null) {
            headView.setImageResource(resId);
        }
    }

    public String getPhoneInput() {
        return phoneEdit.getText().toString();
    }

    /**
     * Passing edit as false shows the number but disables the field so it cannot be changed.
     */
    public void setPhoneInput(String phone, boolean edit) {
        if (titleView != null) {
            phoneEdit.setText(phone);
            phoneEdit.setEnabled(edit);
        }
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public void setMessage(CharSequence message) {
        if (titleView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        if (titleView != null) {
            positiveView.setText(text);
            positiveView.setOnClickListener(listener);
        }
    }

    /**
     * Touch-down coordinates kept between events so that later moves can be measured against them.
     */
    float downX, downY;

    /**
     * Attaches a tap detector and starts the image load; on a phone-form dialog contentView is
     * null and nothing happens.
     */
    public void setContentImage(String url, final View.OnClickListener listener) {
        if (contentView != null && getContext() != null) {
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            pressed = true;
                            downX = motionEvent.getX();
                            downY = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (pressed && listener != null) listener.onClick(contentView);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // a move beyond 50px cancels the click
                            if (Math.abs(downX - motionEvent.getX()) > 50
                                    || Math.abs(downY - motionEvent.getY()) > 50) {
                                pressed = false;
                            }
                            break;
                        default:
                            break;
                    }
                    // Consuming every event ensures the view keeps receiving the move and up
                    // events that the tap detection relies on.
                    return true;
                }
            });
            // Shows the placeholder drawable until the load completes, and passes the screen width
            // as the corner radius.
            GlideUtils.loadImage(contentView, getContext(), url, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.dialog_default_bg).
                    setCornerRadius(getContext().getResources().getDisplayMetrics().widthPixels).build());
        }
    }

    public enum DialogType {
        ONLY_IMAGE,
        ONLY_PHONE_INPUT
    }
}
