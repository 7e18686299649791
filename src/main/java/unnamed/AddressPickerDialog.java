/*
 * A dialog pinned to the bottom of the screen with four number wheels, each with its own
 * NumberWheelAdapter, which reports the chosen values when the user confirms. The constructor
 * sizes the window, loads the layout, wires both buttons to onClick and then binds the adapters to
 * the wheels. Callers then use setValues and setIndices to set up the adapters, and
 * setOnInfoSelectedListener to receive the result. On confirm, each wheel's position plus its
 * adapter's minimum becomes the reported value, so the listener gets numbers, not row positions.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.wheel.WheelVerticalView;

public class AddressPickerDialog extends Dialog implements View.OnClickListener {

    private WheelVerticalView firstWheel;

    private WheelVerticalView secondWheel;

    private WheelVerticalView thirdWheel;

    private WheelVerticalView fourthWheel;

    private Button ensureButton;

    private Button cancelButton;

    private NumberWheelAdapter firstAdapter;

    private NumberWheelAdapter secondAdapter;

    private NumberWheelAdapter thirdAdapter;

    private NumberWheelAdapter fourthAdapter;

    private OnInfoSelectedListener listener;

    public AddressPickerDialog(Context context) {
        super(context, R.style.DialogBottomPop);
        // The window attributes are changed before setContentView: the width comes from
        // DisplayUtils.getScreenWidth, the height wraps its content and the window sits at the
        // bottom.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(getContext());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);
        setContentView(R.layout.house_info_wheel_view_layout);
        firstWheel = (WheelVerticalView) findViewById(R.id.one);
        secondWheel = (WheelVerticalView) findViewById(R.id.two);
        thirdWheel = (WheelVerticalView) findViewById(R.id.three);
        fourthWheel = (WheelVerticalView) findViewById(R.id.four);
        ensureButton = (Button) findViewById(R.id.btn_ensure);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        // This must come after the findViewById calls because initAdapters reads the wheel fields;
        // called earlier, they would still be null.
        initAdapters(context);
    }

    /**
     * Each wheel gets its own adapter, so each can carry its own label. Every wheel starts at row
     * 0, is not cyclic and shows five rows.
     */
    private void initAdapters(Context context) {
        firstAdapter = new NumberWheelAdapter(context);
        firstAdapter.setTextTypeface(Typeface.DEFAULT);

        secondAdapter = new NumberWheelAdapter(context);
        secondAdapter.setTextTypeface(Typeface.DEFAULT);

        thirdAdapter = new NumberWheelAdapter(context);
        thirdAdapter.setTextTypeface(Typeface.DEFAULT);

        fourthAdapter = new NumberWheelAdapter(context);
        fourthAdapter.setTextTypeface(Typeface.DEFAULT);

        firstWheel.setViewAdapter(firstAdapter);
        secondWheel.setViewAdapter(secondAdapter);
        thirdWheel.setViewAdapter(thirdAdapter);
        fourthWheel.setViewAdapter(fourthAdapter);
        firstWheel.setCyclic(false);
        firstWheel.setCurrentItem(0);
        firstWheel.setVisibleItems(5);
        secondWheel.setCyclic(false);
        secondWheel.setCurrentItem(0);
        secondWheel.setVisibleItems(5);
        thirdWheel.setCyclic(false);
        thirdWheel.setCurrentItem(0);
        thirdWheel.setVisibleItems(5);
        fourthWheel.setCyclic(false);
        fourthWheel.setCurrentItem(0);
        fourthWheel.setVisibleItems(5);
    }

    public void setValues(String firstLabel, String secondLabel, String thirdLabel,
                          String fourthLabel) {
        firstAdapter.setLabel(firstLabel);
        secondAdapter.setLabel(secondLabel);
        thirdAdapter.setLabel(thirdLabel);
        fourthAdapter.setLabel(fourthLabel);
    }

    /**
     * The same range goes to all four adapters. minValue is also the offset that onClick adds to
     * each wheel position, so changing it shifts the reported numbers as well.
     */
    public void setIndices(int minValue, int maxValue) {
        firstAdapter.setMinValue(minValue);
        firstAdapter.setMaxValue(maxValue);

        secondAdapter.setMinValue(minValue);
        secondAdapter.setMaxValue(maxValue);

        thirdAdapter.setMinValue(minValue);
        thirdAdapter.setMaxValue(maxValue);

        fourthAdapter.setMinValue(minValue);
        fourthAdapter.setMaxValue(maxValue);
    }

    public void setOnInfoSelectedListener(OnInfoSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_ensure:
                // Confirm dismisses the dialog first and only then calls the listener, if one is
                // set. Cancel dismisses without any callback.
                this.dismiss();
                if (listener != null) {
                    // For example, with minValue 1 and the wheel at position 2, the value reported
                    // is "3".
                    String one = String.valueOf(firstWheel.getCurrentItem()
                            + firstAdapter.getMinValue());
                    String two = String.valueOf(secondWheel.getCurrentItem()
                            + secondAdapter.getMinValue());
                    String three = String.valueOf(thirdWheel.getCurrentItem()
                            + thirdAdapter.getMinValue());
                    String four = String.valueOf(fourthWheel.getCurrentItem()
                            + fourthAdapter.getMinValue());
                    listener.onSelected(one, two, three, four);
                }
                break;
        }
    }

    /**
     * Receives the four values as decimal strings, in wheel order. HouseTypePickerDialog reuses
     * this interface.
     */
    public interface OnInfoSelectedListener {

        public abstract void onSelected(String one, String two, String three,
                                        String four);
    }
}
