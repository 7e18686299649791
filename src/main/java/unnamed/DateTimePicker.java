/*
 * A bottom-sheet picker for one of the three days after today and one of seven fixed time slots,
 * or a checkbox that leaves the time open. The date and time lists are built once in the
 * constructor and hold each entry's check flag. Click handlers rewrite those flags, hand the list
 * back to its adapter and track the chosen entries in selectedDate and selectedTime. Ticking the
 * checkbox and picking a grid cell undo each other. On confirm the result goes to the
 * OnSelectListener, and the dialog itself is built lazily on the first show.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.norder.selecttime.OrderSelectDate;
import com.cylerio.zxsq.http.bean.norder.selecttime.OrderSelectTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateTimePicker {
    private Activity activity;

    private Dialog dialog;
    private View contentView;
    private CheckBox foremanCheckBox;

    private GridView dateGrid;
    private OrderSelectDateAdapter dateAdapter;
    private List<OrderSelectDate> dateList;
    private OrderSelectDate selectedDate;
    /**
     * Seven fixed slot labels, two hours apart from 09:00 to 21:00; createTimes turns them into
     * timeList, and they form the HH:mm part of the confirmed value.
     */
    private String[] originalTimes = {"09:00", "11:00", "13:00", "15:00", "17:00", "19:00", "21:00"};
    private OrderSelectTime selectedTime;
    private List<OrderSelectTime> timeList;
    private OrderSelectTimeAdapter timeAdapter;
    private Button sureButton;
    private GridView timeGrid;

    /**
     * Created on first use by showToast and reused for every later validation message.
     */
    private Toast toast;

    private View cancelView;

    public void setOnSelectListener(OnSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Never null-checked, since confirmSelection calls it directly, so it must be set before the
     * user can press confirm.
     */
    private OnSelectListener callback;

    /**
     * bool is whether the checkbox was ticked; str is either "yyyy-MM-dd HH:mm" from the grids or
     * the value of DateUtil.getDateAfterDaysAt11(1) for the checkbox case.
     */
    public interface OnSelectListener {
        void onSelect(boolean bool, String str);
    }

    /**
     * Views and lists are built right away, so setSelection may be called before show.
     */
    public DateTimePicker(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_date_time, null);
        dateGrid = (GridView) contentView.findViewById(R.id.gdv_date);
        timeGrid = (GridView) contentView.findViewById(R.id.gdv_time);
        sureButton = (Button)contentView.findViewById(R.id.btn_ensure);
        cancelView = contentView.findViewById(R.id.bt_cancel);

        dateAdapter = new OrderSelectDateAdapter(activity);
        timeAdapter = new OrderSelectTimeAdapter(activity);
        dateGrid.setAdapter(dateAdapter);
        timeGrid.setAdapter(timeAdapter);
        // createDates and createTimes also store their lists in dateList and timeList, which every
        // listener and setSelection read, so these calls must come before any of them can run.
        dateAdapter.setItems(createDates());
        timeAdapter.setItems(createTimes());
        timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this,parent, view, position, id);
                // Unchecking fires the checkbox listener, which nulls both selectedDate and
                // selectedTime, so a time picked right after the checkbox was on leaves no date
                // chosen until a date is clicked.
                if (foremanCheckBox.isChecked()) {
                    foremanCheckBox.setChecked(false);
                }
                clearTimeChecks();
                // Single choice: all flags are cleared, only the clicked slot is flagged, and the
                // adapter gets the whole list again so it redraws.
                timeList.get(position).setCheck(true);
                timeAdapter.setItems(timeList);
                selectedTime = timeList.get(position);
            }
        });

        dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this,parent, view, position, id);
                if (foremanCheckBox.isChecked()) {
                    foremanCheckBox.setChecked(false);
                }
                clearDateChecks();
                dateList.get(position).setCheck(true);
                dateAdapter.setItems(dateList);
                selectedDate = dateList.get(position);
            }
        });
        // Looked up after the grid listeners are attached, which works because they only touch it
        // on a click, after initViews has returned.
        foremanCheckBox = (CheckBox) contentView.findViewById(R.id.tv_by_foreman);
        foremanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this,buttonView, isChecked);
                // Reported on every state change, including the programmatic setChecked calls from
                // the grid listeners and setSelectionWithText.
                EventReporter.getInstance().reportEvent(activity.getClass().getSimpleName(), "measureOtherTime");
                if(isChecked) {
                    buttonView.setTextColor(Color.parseColor("#333333"));
                    clearDateChecks();
                    dateAdapter.setItems(dateList);
                    clearTimeChecks();
                    timeAdapter.setItems(timeList);
                }else {
                    buttonView.setTextColor(Color.parseColor("#999999"));
                }
                // Both selections are dropped in either branch, so unchecking does not bring back
                // the earlier grid choice.
                selectedDate = null;
                selectedTime = null;

            }
        });
        // Validation and delivery happen in confirmSelection, and the dialog stays open when a
        // date or time is missing.
        sureButton.setOnClickListener(new BaseClickListener(activity.getClass().getSimpleName(), "measureTimeSelectSure") {
            @Override
            public void handleClick(View v) {
                confirmSelection();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // On cancel, the check flags are cleared, the adapters refreshed and the
                // selected fields reset.
                dismiss();

                clearTimeChecks();
                clearDateChecks();
                dateAdapter.setItems(dateList);
                timeAdapter.setItems(timeList);
                selectedDate = null;
                selectedTime = null;
            }
        });
    }

    /**
     * Same as setSelectionWithText but keeps the checkbox's current label.
     */
    public void setSelection(boolean isDgAppont, String scheduleTime) {
        setSelectionWithText(isDgAppont, scheduleTime, null);
    }

    /**
     * Restores a previous choice: isDgAppont ticks the checkbox, and otherwise scheduleTime is
     * matched against the grid entries. An empty scheduleTime selects tomorrow's date and no time
     * slot.
     */
    public void setSelectionWithText(boolean isDgAppont, String scheduleTime, String appontText) {
        if(!StringUtils3.isEmpty(appontText)) {
            foremanCheckBox.setText(appontText);
        }
        if (isDgAppont) {
            // Checking fires the checkbox listener, which clears all grid flags and both
            // selections.
            foremanCheckBox.setChecked(true);
        } else {
            // If the box was checked, this fires the listener and nulls both selections before the
            // loops below set them again; if it was already unchecked, nothing fires.
            foremanCheckBox.setChecked(false);
            String myDate = "";
            String myTime = "";
            if(StringUtils3.isEmpty(scheduleTime)) {
                //默认取一天后的日期
                myDate = DateUtil.addDaysFormatted(DateUtil.getToday(), "MM/dd", 1);
            } else {
                // The date part is always taken, but the time only when scheduleTime also parses
                // with minutes, so a date-only value leaves myTime empty and checks no slot.
                myDate = DateUtil.formatDate(DateUtil.parseDate(scheduleTime), "MM/dd");
                Date scheduleDate= DateUtil.parseDateTimeMinutes(scheduleTime);
                if (scheduleDate != null) {
                    myTime = DateUtil.formatDate(scheduleDate, "HH:mm");
                }
            }

            for (int i = 0; i < dateList.size(); i++) {
                OrderSelectDate date = dateList.get(i);
                // myDate is in the same "MM/dd" form that setDate stored, so a date outside the
                // three offered days checks no entry.
                if(!StringUtils3.isEmpty(myDate) && (date.getDate().contains(myDate) || date.getDate().equalsIgnoreCase(myDate))) {
                    dateList.get(i).setCheck(true);
                    // selectedDate is only assigned on a match and is never cleared in this loop,
                    // so with no match it keeps whatever value it had.
                    selectedDate = dateList.get(i);
                } else {
                    dateList.get(i).setCheck(false);
                }
            }
            dateAdapter.setItems(dateList);
            for (int i = 0; i < timeList.size(); i++) {
                OrderSelectTime time = timeList.get(i);
                // Matches the "HH:mm" label, so a schedule at 15:00 checks the fourth slot, and a
                // minute value not in originalTimes checks none.
                if (!StringUtils3.isEmpty(myTime) && (time.getTime().contains(myTime) || time.getTime().equalsIgnoreCase(myTime))) {
                    timeList.get(i).setCheck(true);
                    selectedTime = timeList.get(i);
                } else {
                    timeList.get(i).setCheck(false);
                }
            }
            timeAdapter.setItems(timeList);
        }
    }

    /**
     * Builds the entries for today plus one, two and three days. Each stores "MM/dd" as its date,
     * used for display and matching, and "yyyy-MM-dd" as its time, used in the confirmed value.
     */
    private List<OrderSelectDate> createDates() {
        List<OrderSelectDate> dates = new ArrayList<>();
        int j = 0;
        boolean hasDown = false;
        while (j < 3) {
            OrderSelectDate date = new OrderSelectDate();
            date.setCheck(false);
            if (hasDown) {
                date.setHasDown(true);
            } else {
                date.setHasDown(false);
            }
            // The first entry gets a fixed label instead of a weekday name, and the Sunday check
            // below never runs for it.
            if (j == 0) {
                date.setContent("明天");
            } else {
                // Once an entry from the second onward falls on "周日", hasDown turns true and every
                // later entry is flagged; that entry itself keeps false, because its flag was set
                // above this check.
                if (DateUtil.getChineseWeekday(DateUtil.addDaysFormatted(DateUtil.getToday(), "yyyy-MM-dd", j + 1)).equals("周日")) {
                    hasDown = true;
                }
                date.setContent(DateUtil.getChineseWeekday(DateUtil.addDaysFormatted(DateUtil.getToday(), "yyyy-MM-dd", j + 1)));
            }
            date.setDate(DateUtil.addDaysFormatted(DateUtil.getToday(), "MM/dd", j + 1));
            date.setTime(DateUtil.addDaysFormatted(DateUtil.getToday(), "yyyy-MM-dd", j + 1));
            dates.add(date);
            j += 1;
        }
        dateList = dates;
        return dates;
    }

    /**
     * One unchecked entry per originalTimes label, in the same order.
     */
    private List<OrderSelectTime> createTimes() {
        List<OrderSelectTime> times = new ArrayList<>();
        for (String str : originalTimes) {
            OrderSelectTime time = new OrderSelectTime();
            time.setTime(str);
            times.add(time);
        }
        Logger.logError("list:" + times.size());
        timeList = times;
        return times;
    }

    private void clearTimeChecks() {
        for (OrderSelectTime time : timeList) {
            time.setCheck(false);
        }
    }

    private void clearDateChecks() {
        for (OrderSelectDate date : dateList) {
            date.setCheck(false);
        }
    }

    /**
     * The checkbox takes priority, so grid state is ignored and a fixed next-day value is sent.
     * Otherwise both a date and a time are required, and a missing one shows a toast and returns
     * without dismissing.
     */
    private void confirmSelection() {
        if (foremanCheckBox.isChecked()) {
            callback.onSelect(foremanCheckBox.isChecked(), DateUtil.getDateAfterDaysAt11(1));
        } else if (selectedDate == null) {
            showToast("请选择日期");
            return;
        } else if (selectedTime == null) {
            showToast("请选择时间");
            return;
        } else {
            // Joins the entry's "yyyy-MM-dd" with the "HH:mm" slot, giving "yyyy-MM-dd HH:mm".
            String dt = selectedDate.getTime() + " " + selectedTime.getTime();
            callback.onSelect(foremanCheckBox.isChecked(), dt);
        }
        // Reached only after the callback has received a value.
        dismiss();
    }

    private void showToast(String text) {
        if (toast == null) {
            toast = ToastUtils.createCenterToast();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            toast.cancel();
        }
        // Null or empty text becomes an empty string before setText.
        if (StringUtils3.isEmpty(text)) {
            text = "";
        }
        toast.setText(text);
        toast.show();
        VdsAgent.showToast(toast);


    }

    public void show() {
        // The dialog is created once, full width and anchored to the bottom with no decor padding,
        // around the contentView from initViews; later calls just show it again.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            dialog.setContentView(contentView);
        }
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Does nothing before the first show, because the dialog only exists after that; the cancel
     * button also goes through here.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
