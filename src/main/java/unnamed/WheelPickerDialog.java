/*
 * Wraps WheelSelectDialog as a single-column picker over KeyValue items. initWithItems copies the
 * names in order into the wheel, so a wheel position is also an index into items, and
 * getSelectedItem maps the dialog's current position back. Call initWithItems before
 * setSelectedIndex, which ignores calls while no adapter exists.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cylerio.api.bean.friend.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚轮选择：显示各项的名称，确定后由 {@link #getSelectedItem()} 取选中项。
 */
public class WheelPickerDialog {

    private final Context context;
    private final WheelSelectDialog dialog;
    private List<KeyValue> items = new ArrayList<>();
    private StringWheelAdapter adapter;

    public WheelPickerDialog(Context context) {
        this.context = context;
        this.dialog = new WheelSelectDialog(context);
    }

    public void initWithItems(List<KeyValue> items) {
        // A null list becomes empty, so later index checks against items.size() always have a
        // list.
        this.items = items == null ? new ArrayList<KeyValue>() : items;
        List<String> names = new ArrayList<>();
        for (KeyValue item : this.items) {
            names.add(item.getName());
        }
        adapter = new StringWheelAdapter(context, names);
        dialog.setAdapter(adapter);
    }

    /**
     * 不在列表中的位置（如 -1）不改变当前选择
     */
    public void setSelectedIndex(int index) {
        if (adapter != null && index >= 0 && index < items.size()) {
            dialog.setAdapterAtIndex(index, adapter);
        }
    }

    /**
     * 确定按钮的点击，需自行 {@link #dismiss()}
     */
    public void setConfirmListener(View.OnClickListener listener) {
        dialog.bindEnsureButton(listener);
    }

    public KeyValue getSelectedItem() {
        int index = dialog.getCurrentItem();
        // Out-of-range positions give null, as does any call before initWithItems, since items
        // starts empty.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
