/*
 * Builds a dialog pinned to the bottom with four wheels. Each wheel lists the ten numerals in
 * CHINESE_NUMBERS, each joined to a suffix the caller supplies. The intended order is: construct,
 * which inflates the view; addItems, which fills the lists and binds adapters;
 * setOnSelectedListener; then show. show creates the dialog and default buttons only the first
 * time and reuses them afterwards. On confirm, the listener receives the bare numeral at each
 * wheel's position, not the full row text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.wheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.List;

public class HouseTypePickerDialog {

    /**
     * Holds ten entries. The confirm handler uses each wheel's position directly as an index into
     * this array, so positions 0 to 9 map to these entries.
     */
    private static String[] CHINESE_NUMBERS = {"一", "二", "三", "四", "五", "六",
            "七", "八", "九", "十"};

    private View view;

    private TextView titleView;

    private WheelVerticalView roomNumWheel;

    private WheelVerticalView livingRoomWheel;

    private WheelVerticalView cookRoomWheel;

    private WheelVerticalView bathRoomWheel;

    private Button cancelButton;

    private Button ensureButton;

    private Dialog dialog;

    private Context context;

    /**
     * These lists are kept for the life of the object, so each addItems call appends another ten
     * entries to each list rather than replacing them.
     */
    private List<String> roomItems = new ArrayList<>();

    private List<String> livingItems = new ArrayList<>();

    private List<String> cookItems = new ArrayList<>();

    private List<String> bathItems = new ArrayList<>();

    /**
     * This is AddressPickerDialog's callback type. It receives room, living, cook and bath values
     * in that order.
     */
    private AddressPickerDialog.OnInfoSelectedListener listener;

    public HouseTypePickerDialog(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The view is inflated with no parent. It is attached only when show first creates the
        // dialog.
        view = LayoutInflater.from(this.context).inflate(
                R.layout.widget_wheel_house_info_layout, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        roomNumWheel = (WheelVerticalView) view.findViewById(R.id.room_num);
        livingRoomWheel = (WheelVerticalView) view
                .findViewById(R.id.living_room_num);
        bathRoomWheel = (WheelVerticalView) view
                .findViewById(R.id.bath_room_num);
        cookRoomWheel = (WheelVerticalView) view
                .findViewById(R.id.cook_room_num);
    }

    /**
     * The buttons are looked up from the inflated view only at binding time, and are made visible
     * then.
     */
    private void bindCancelButton(View.OnClickListener cancelListener) {
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(cancelListener);
    }

    private void bindEnsureButton(View.OnClickListener ensureListener) {
        ensureButton = (Button) view.findViewById(R.id.btn_ensure);
        ensureButton.setVisibility(View.VISIBLE);
        ensureButton.setOnClickListener(ensureListener);
    }

    public void addItems(String roomStr, String livingStr, String cookStr,
                         String bathStr) {
        // Each row is a numeral followed by the suffix. For example, the suffix s gives
        // CHINESE_NUMBERS[0]+s up to CHINESE_NUMBERS[9]+s.
        for (String str : CHINESE_NUMBERS) {
            roomItems.add(str + roomStr);
            livingItems.add(str + livingStr);
            cookItems.add(str + cookStr);
            bathItems.add(str + bathStr);
        }
        // Each call binds newly created adapters over the full, growing lists.
        setupWheels();
    }

    public void show() {
        // The dialog is created once, sized like AddressPickerDialog but at full width, and reused
        // on later calls.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DialogBottomPop);
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(params);
            dialog.setContentView(view);
        }

        // Both buttons are bound only on the first show, because the field stays non-null after
        // that.
        if (this.cancelButton == null) {
            bindCancelButton(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                }
            });
        }

        if (this.ensureButton == null) {
            bindEnsureButton(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        // The listener runs before the dialog is dismissed. If no listener is set,
                        // confirm only dismisses.
                        listener.onSelected(
                                CHINESE_NUMBERS[roomNumWheel.getCurrentItem()],
                                CHINESE_NUMBERS[livingRoomWheel
                                        .getCurrentItem()],
                                CHINESE_NUMBERS[cookRoomWheel.getCurrentItem()],
                                CHINESE_NUMBERS[bathRoomWheel.getCurrentItem()]);
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Every wheel gets the same item layout, text id and default typeface.
     */
    private StringWheelAdapter createAdapter(
            List<String> items) {
        StringWheelAdapter adapter = new StringWheelAdapter(context, items);
        adapter.setItemResource(R.layout.zxbd_wheel_item);
        adapter.setItemTextResource(R.id.name);
        adapter.setTextTypeface(Typeface.DEFAULT);
        return adapter;
    }

    /**
     * Unlike the other dialogs, no current item is set here.
     */
    private void setupWheels() {
        roomNumWheel.setViewAdapter(createAdapter(roomItems));
        roomNumWheel.setCyclic(false);
        roomNumWheel.setVisibleItems(5);

        livingRoomWheel.setViewAdapter(createAdapter(livingItems));
        livingRoomWheel.setCyclic(false);
        livingRoomWheel.setVisibleItems(5);

        bathRoomWheel.setViewAdapter(createAdapter(bathItems));
        bathRoomWheel.setCyclic(false);
        bathRoomWheel.setVisibleItems(5);

        cookRoomWheel.setViewAdapter(createAdapter(cookItems));
        cookRoomWheel.setCyclic(false);
        cookRoomWheel.setVisibleItems(5);
    }

    public void setOnSelectedListener(AddressPickerDialog.OnInfoSelectedListener listener) {
        this.listener = listener;
    }
}
