/*
 * Keeps at most one compound button checked across a horizontal row whose children may nest their
 * buttons inside other layouts, and reports the checked id through CheckedChangeCallback. For each
 * child added directly to the group, only the first CompoundButton in that child's subtree takes
 * part. addView records that button if it arrives checked and attaches a click listener that
 * forwards its id. super.addView then triggers HierarchyChangeRelay, which shrinks the button's
 * top drawable, gives it an id if it lacks one and attaches the shared CheckedChangeRelay. When a
 * button becomes checked, the relay unchecks the previously recorded id and records the new one,
 * and the isChecking flag keeps that uncheck from re-entering the relay.
 */
package com.cylerio.zxsq.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class NestRadioGroup extends LinearLayout {
    /**
     * Installed once as the real hierarchy listener; outside listeners are chained through it
     * rather than replacing it.
     */
    private HierarchyChangeRelay hierarchyChangeRelay;
    /**
     * -1 means no button is recorded as checked; otherwise this holds the id of the last button
     * recorded as checked.
     */
    private int checkedId = -1;
    private CheckedChangeCallback checkedChangeCallback;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * True while this class itself changes a button's checked state, so CheckedChangeRelay ignores
     * the callbacks that result.
     */
    private boolean isChecking = false;
    private ItemClickListener itemClickListener;

    public NestRadioGroup(Context context) {
        super(context);
        initGroup();
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGroup();
    }

    private void initGroup() {
        checkedId = -1;
        setOrientation(HORIZONTAL);
        checkedChangeListener = new CheckedChangeRelay();
        hierarchyChangeRelay = new HierarchyChangeRelay();
        // Calls the superclass directly because this class's own override only stores the listener
        // inside the relay.
        super.setOnHierarchyChangeListener(hierarchyChangeRelay);
    }

    /**
     * Stores the caller's listener in the relay, which forwards each add and remove event after
     * handling it, so grouping keeps working.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        hierarchyChangeRelay.wrappedListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // checkedId differs from -1 here only if a child was inflated already checked; the check
        // is reapplied with the guard set, and the callback is notified again now that inflation
        // is done.
        if (checkedId != -1) {
            isChecking = true;
            setChildChecked(checkedId, true);
            isChecking = false;
            setCheckedId(checkedId);
        }
    }

    // Finds the first CompoundButton in the view or its descendants.
    private static CompoundButton findCompoundButton(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order, so if one child holds two buttons, only
            // the first takes part in the group.
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                CompoundButton child = findCompoundButton(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // This runs before super.addView, so the checked state and click listener are handled
        // before the relay's onChildViewAdded sees the child.
        final CompoundButton button = findCompoundButton(child);

        if (button != null) {
            // A child that arrives checked takes over: the previously recorded button is unchecked
            // under the guard, then the new id is recorded and reported.
            if (button.isChecked()) {
                isChecking = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                isChecking = false;
                setCheckedId(button.getId());
            }

            button.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Each click is forwarded with the button's id, whether or not its checked
                    // state changed.
                    if (itemClickListener != null) {
                        itemClickListener.onClick(button.getId());
                    }
                }
            });
        }


        super.addView(child, index, params);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedChangeCallback != null) {
            checkedChangeCallback.onCheckedIdChanged(this, checkedId);
        }
    }

    /**
     * findViewById searches this group and its descendants, so nested buttons are reached; an id
     * matching nothing, or matching a view that is not a button, is ignored.
     */
    private void setChildChecked(int id, boolean checked) {
        View view = findViewById(id);
        if (view != null && view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(CheckedChangeCallback listener) {
        checkedChangeCallback = listener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get WRAP_CONTENT in both directions.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends android.widget.LinearLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

            // A missing layout_width or layout_height falls back to WRAP_CONTENT, so a child that
            // omits them can still be inflated.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    private class CheckedChangeRelay implements CompoundButton.OnCheckedChangeListener {
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
            // Returns early for changes caused by setChildChecked, so unchecking the old button
            // does not record the old id again.
            if (isChecking) {
                return;
            }
            isChecking = true;
            // Example: with button 5 recorded and button 7 then checked, button 5 is unchecked
            // under the guard, checkedId becomes 7 and the callback receives 7.
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            isChecking = false;
            setCheckedId(buttonView.getId());

        }
    }

    class HierarchyChangeRelay implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener wrappedListener;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only children added to this group itself are wired up; events from any other parent
            // pass straight to the wrapped listener.
            if (parent == NestRadioGroup.this) {
                CompoundButton button = findCompoundButton(child);
                if (button != null) {
                    // Shrink the top compound drawable to 80% of its intrinsic size
                    Drawable drawable = button.getCompoundDrawables()[1];
                    if (drawable != null) {
                        // For a 50 by 40 drawable the bounds become 40 by 32; setCompoundDrawables
                        // keeps these bounds instead of resetting them to the intrinsic size.
                        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * 0.8f), (int)(drawable.getIntrinsicHeight() * 0.8f));
                        button.setCompoundDrawables(button.getCompoundDrawables()[0], drawable, button.getCompoundDrawables()[2], button.getCompoundDrawables()[3]);
                    }
                    // findViewById and checkedId both need an id; below API 17 generateViewId is
                    // unavailable, so such a button keeps NO_ID.
                    if (button.getId() == View.NO_ID && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        button.setId(View.generateViewId());
                    }
                    // Every grouped button shares this one relay instance.
                    button.setOnCheckedChangeListener(checkedChangeListener);
                }
            }
            if (wrappedListener != null) {
                wrappedListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == NestRadioGroup.this) {
                CompoundButton button = findCompoundButton(child);
                if (button != null) {
                    // Detaching the listener stops a removed button from changing the checked id,
                    // but checkedId itself is not cleared.
                    button.setOnCheckedChangeListener(null);
                }
            }

            if (wrappedListener != null) {
                wrappedListener.onChildViewRemoved(parent, child);
            }
        }
    }

    public interface CheckedChangeCallback {
        void onCheckedIdChanged(NestRadioGroup group, int checkedId);
    }

    public ItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onClick(int id);
    }
}
