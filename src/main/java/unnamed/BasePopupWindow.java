/*
 * Base for popup windows anchored to a view and backed by an optional item list. The constructor
 * stores the anchor and its context, passes any extra values to configure, and makes a touch
 * outside the popup dismiss it. It then calls initViews, initData and initListeners in that order.
 * These hooks run inside the base constructor, before any field initializers of the subclass, so
 * they can rely only on what this class has already set.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 通用PopupWindow类
 * <p>
 */
public abstract class BasePopupWindow<T> extends PopupWindow {

    protected Context context;
    protected View anchorView;
    protected List<T> items;

    public BasePopupWindow(View anchorView, int width, int height,
            boolean focusable, List<T> items) {
        // An empty array skips configure, which runs only when at least one value is given.
        this(anchorView, width, height, focusable, items, new Object[] {});
    }

    public BasePopupWindow(View anchorView, int width, int height,
            boolean focusable, List<T> items, Object... configValues) {
        super(anchorView, width, height, focusable);
        this.anchorView = anchorView;
        this.context = anchorView.getContext();
        // 设置数据列表
        if (items != null) {
            this.items = items;
        }
        // 如果外部传入了配置值
        if (configValues != null && configValues.length > 0) {
            configure(configValues);
        }

        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);

        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE closes the popup and consumes the event; any other event returns
                // false so the popup handles it normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        initViews();
        initData();
        initListeners();
    }

    protected abstract void configure(Object... configValues);

    public View findView(int id) {
        // Searches the anchor view's own hierarchy, not the popup's content.
        return anchorView.findViewById(id);
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

}
