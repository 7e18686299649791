/*
 * Shows a bottom-anchored dialog with two vertical wheels that pick a start and an end push time
 * from the same string-array resource. The caller constructs it and calls create(), which inflates
 * the layout, finds the buttons and sets up both wheels; setOkListener, setSelection, show and
 * dismiss all need create() to have run first. show() pushes the stored indices onto the wheels.
 * The getters read the wheels' live positions, so they return what the user scrolled to, not what
 * setSelection stored.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.wheel.WheelVerticalView;

/**
 * 推送时间选择对话框
 */
public class PushTimeDialog {

    /**
     * Stays null until create(); the cancel button, show() and dismiss() all dereference it.
     */
    private Dialog dialog;
    //选择开始时间及结束时间的wheelView
    private WheelVerticalView startWheel, endWheel;
    /**
     * Loaded once in the constructor. The getters index into it with wheel positions, so it must
     * hold the same entries the wheel adapters display.
     */
    private String[] timeOptions;
    /**
     * The defaults 0 and 23 select the first and the twenty-fourth entries. They reach the wheels
     * only in show().
     */
    private int startIndex = 0, endIndex = 23;
    private Button okBtn, cancelBtn;
    private Context context;
    /**
     * Filled with the default display's size in the constructor; create() reads widthPixels from
     * it.
     */
    private DisplayMetrics metrics = new DisplayMetrics();

    public PushTimeDialog(Context context) {
        this.context = context;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        timeOptions = context.getResources().getStringArray(R.array.push_time_array);
    }

    public PushTimeDialog create() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.select_push_time_layout, null);
        // The view is inflated without a parent, so a minimum width equal to the screen width is
        // set to make the sheet span the full screen.
        view.setMinimumWidth(metrics.widthPixels);
        okBtn = (Button) view.findViewById(R.id.ok);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        startWheel = (WheelVerticalView) view.findViewById(R.id.start);
        endWheel = (WheelVerticalView) view.findViewById(R.id.end);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchors the window bottom-left, and the zero x/y offsets below keep it flush with the
        // bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        // Must come after the findViewById calls, because initWheels uses startWheel and endWheel.
        initWheels();
        return this;
    }

    /**
     * okBtn exists only after create(). The dialog does not dismiss itself on OK, so the listener
     * has to do that.
     */
    public void setOkListener(View.OnClickListener listener) {
        okBtn.setOnClickListener(listener);
    }

    /**
     * Only stores the indices; the wheels show them on the next show(). Values are passed
     * unchecked to setCurrentItem.
     */
    public void setSelection(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public void show() {
        // Running on every show lets the caller's selection replace the 0 and 23 that initWheels
        // set.
        startWheel.setCurrentItem(startIndex);
        endWheel.setCurrentItem(endIndex);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Gives each wheel its own adapter over a separate copy of the same array. Both wheels are
     * non-cyclic and show five rows.
     */
    private void initWheels() {
        //初始化开始时间wheel
        WheelAdapter startWheelAdapter = new WheelAdapter(context, context.getResources()
                .getStringArray(R.array.push_time_array));
        startWheelAdapter.setItemLayout(R.layout.zxbd_wheel_item);
        startWheelAdapter.setTextViewId(R.id.name);
        startWheel.setViewAdapter(startWheelAdapter);
        startWheel.setCyclic(false);
        startWheel.setCurrentItem(0);
        startWheel.setVisibleItems(5);
        //初始化结束时间wheel
        WheelAdapter endWheelAdapter = new WheelAdapter(context, context.getResources()
                .getStringArray(R.array.push_time_array));
        endWheelAdapter.setItemLayout(R.layout.zxbd_wheel_item);
        endWheelAdapter.setTextViewId(R.id.name);
        endWheel.setViewAdapter(endWheelAdapter);
        endWheel.setCyclic(false);
        // Matches the endIndex default of 23, so the end wheel starts on the last default entry.
        endWheel.setCurrentItem(23);
        endWheel.setVisibleItems(5);
    }

    public String getStartTime() {
        // Maps the live wheel position to its label, e.g. a wheel resting on item 8 returns
        // timeOptions[8].
        return timeOptions[startWheel.getCurrentItem()];
    }

    public String getEndTime() {
        return timeOptions[endWheel.getCurrentItem()];
    }

    public int getEndIndex() {
        return endWheel.getCurrentItem();
    }

    public int getStartIndex() {
        return startWheel.getCurrentItem();
    }

}
