/*
 * Expanding publish menu, built in code as a dimming mask, two labelled menu items and a trigger
 * button, all at the bottom centre of this layout. toggle and toggleWithSelection read the
 * expanded flag and animate the trigger icon, the mask and every item in or out. They then set
 * animating and flip expanded. The end callback of the delayed item clears animating and, on
 * collapse, hides the whole layout. Clicking an item runs toggleWithSelection with its tag id, and
 * the OnAnimationPlayEndListener gets that id when the collapse ends. While expanded, clicks on
 * the background or the trigger collapse the menu.
 */
package com.cylerio.zxsq.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class AnimButtons extends RelativeLayout {
    private final int maxAngle = 180;

    /**
     * Set in initViews to 120 divided by the item count, which is 60 with the two items added
     * there.
     */
    private int itemAngle;
    private List<View> menuItems;
    private View menuButton;
    private LinearLayout mask;
    /**
     * Pi over twice (item count - 1), which is pi/2 with two items.
     */
    private float radianStep;

    /**
     * Subtracted from longDuration to give the 100 ms start delay of every item after the first.
     */
    private final int shortDuration = 200;

    private OnButtonClickListener buttonClickListener;
    private OnAnimationPlayEndListener animationPlayEndListener;
    private final int collapseOffset = 80;

    /**
     * Duration in ms of the item, trigger icon and mask animations.
     */
    private int longDuration = 300;
    /**
     * True while open. It flips only after the animations have started, so the animation methods
     * still see the state from before the toggle.
     */
    private boolean expanded = false;
    /**
     * Distances in dp that items travel sideways and upward; initViews multiplies them by density
     * once, so 60 becomes 180 px at density 3.
     */
    private int offsetX = 60;
    private int offsetY = 80;

    /**
     * Blocks toggles while items animate. The delayed item's end callback clears it.
     */
    private boolean animating = false;

    public AnimButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children are built only after inflation, so the mask, items and trigger are appended after
     * any children declared in XML and drawn above them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        //get offsets with the right density
        offsetX = (int) (offsetX * getResources().getDisplayMetrics().density);
        offsetY = (int) (offsetY * getResources().getDisplayMetrics().density);

        menuItems = new ArrayList<>();

        // Full-size translucent mask added first, so the items and trigger added later draw over
        // it.
        mask = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mask.setLayoutParams(layoutParams);
        mask.setBackgroundColor(getResources().getColor(R.color.color_7f000000));
        addView(mask);
        // Items are added in this order, so id 1002 becomes index 0, which moves up-left, and id
        // 1001 becomes index 1, which moves up-right.
        addMenuItem(1002, "写日记", R.drawable.publish_diary_icon);
        addMenuItem(1001, "随便聊", R.drawable.publish_chat);

        // Added last, so it draws above the mask and above the items that start stacked behind it.
        addMenuButton();

        //a 120 degree arc is divided into equal spaces for each of the menu items
        itemAngle = 120 / menuItems.size();
        radianStep = (float) Math.PI / ((menuItems.size() - 1) * 2);

        //collapse the menu when the expanded background is clicked
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (expanded) {
                    toggle();
                }
            }
        });
    }

    //the click listener for the menu items
    OnClickListener itemClickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            //close the menu after a menu item has been clicked
            int index = Integer.parseInt((String) v.getTag());
            toggleWithSelection(index);
        }
    };

    private View addMenuItem(int id, String name, int resId) {
        //inflate the layout
        View button = View.inflate(getContext(), R.layout.publish_item, null);
        TextView tv_name = (TextView) button.findViewById(R.id.name);
        ImageView icon = (ImageView) button.findViewById(R.id.icon);
        icon.setImageResource(resId);

        //the layout gravity is bottom center, so that all buttons animate from the bottom
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        button.setLayoutParams(params);
        //the tag carries the id reported on selection
        button.setTag(String.valueOf(id));
        tv_name.setText(name);
        button.setOnClickListener(itemClickListener);
        //add the button
        addView(button);
        // collapse the button at the end of layout
        button.setVisibility(GONE);
        tv_name.setVisibility(GONE);
        // Running the collapse as a non-first item fires its end callback after 400 ms (a 100 ms
        // delay plus 300 ms). That hides the item, clears animating and sets the whole layout
        // GONE, so the menu starts hidden.
        animateItem(false, true, button, longDuration);
        //the new icon already collapsed
        icon.setRotation(60);
        //add the button to the menu button list
        menuItems.add(button);
        return button;
    }

    private void addMenuButton() {

        View button = View.inflate(getContext(), R.layout.publish_menu_item, null);
        button.setOnClickListener(menuClickListener);

        // The trigger is a fixed 35 x 34.3 dp box sitting 7 dp above the bottom, converted to
        // pixels with the density.
        LayoutParams params = new LayoutParams((int) (35 * getResources().getDisplayMetrics().density), (int) (34.3 * getResources().getDisplayMetrics().density));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (7 * getResources().getDisplayMetrics().density);
        button.setLayoutParams(params);

        menuButton = button;
        addView(button);
    }

    OnClickListener menuClickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The trigger only closes an open menu; opening is left to callers of toggle.
            if (expanded) {
                toggle();
            }
        }
    };

    private void animateMenuIcon() {
        ImageView iconView = (ImageView) menuButton.findViewById(R.id.icon_add);
        ObjectAnimator rotator;
        // Reads expanded before toggle flips it, so an opening menu turns the icon from 0 to 45
        // degrees and a closing one turns it back to 0.
        if (!expanded) {
            rotator = ObjectAnimator.ofFloat(iconView, "rotation", 0, 45);
        } else {
            rotator = ObjectAnimator.ofFloat(iconView, "rotation", 45, 0);
        }
        rotator.setDuration(longDuration);
        rotator.start();
    }

    public void toggle() {
        // Ignored while the previous animation runs, so rapid taps cannot start overlapping
        // animations or put expanded out of step.
        if (animating) {
            return;
        }

        //make the button menu visible
        setVisibility(VISIBLE);
        animateMenuIcon();
        animateMask();
        // Item 0 is animated as the first item and the rest with a delay; passing expanded as
        // collapsing closes an open menu and opens a closed one.
        for (int i = 0; i < menuItems.size(); i++) {
            double currentXOffset = Math.sin(radianStep * i);
            double currentYOffset = Math.cos(radianStep * i);

            if (i == 0) {
                animateItem(true, expanded, menuItems.get(i), longDuration);
            } else {
                animateItem(false, expanded, menuItems.get(i), longDuration);
            }
        }
        //mark the animation as running and flip the expanded state
        if (!animating) {
            animating = true;
            // Flipped after the animators have started, so their directions and interpolators were
            // fixed from the old value while their end callbacks run later.
            expanded = !expanded;
        }
    }

    /**
     * Works like toggle, except that each item's end callback carries selection, and the delayed
     * item reports it to the OnAnimationPlayEndListener when collapsing.
     */
    public void toggleWithSelection(int selection) {
        if (animating) {
            return;
        }

        //make the button menu visible
        setVisibility(VISIBLE);
        animateMenuIcon();
        animateMask();
        for (int i = 0; i < menuItems.size(); i++) {
            double currentXOffset = Math.sin(radianStep * i);
            double currentYOffset = Math.cos(radianStep * i);

            if (i == 0) {
                animateItemAndNotify(true, expanded, menuItems.get(i), longDuration, selection);
            } else {
                animateItemAndNotify(false, expanded, menuItems.get(i), longDuration, selection);
            }
        }
        //mark the animation as running and flip the expanded state
        if (!animating) {
            animating = true;
            expanded = !expanded;
        }
    }


    /**
     * Does nothing when the menu is closed, so callers can collapse it without checking its state.
     */
    public void collapseIfExpanded() {
        if (expanded) {
            toggle();
        }
    }

    /**
     * Builds and starts one item's move, scale and icon-turn animation. The direction comes from
     * collapsing and firstListItem, and the interpolator comes from expanded as it stood before
     * the toggle.
     */
    private void animateItem(final boolean firstListItem, boolean collapsing,
            final View item, long duration) {

        final float itemMargin = 10;

        ImageView icon = (ImageView) item.findViewById(R.id.icon);
        // Before the first layout the item measures 0 x 0, so the pivot falls back to an estimate
        // from the offsets: half of offsetX + 10 across and offsetY + 20 down, that is, bottom
        // centre.
        item.setPivotX((item.getWidth() == 0 ? offsetX + itemMargin : item.getWidth()) * 0.5f);
        item.setPivotY((item.getHeight() == 0 ? offsetY + itemMargin*2 : item.getHeight()));
        item.invalidate();
        // A short 0-30-0 degree wiggle of the icon, played only after the item has finished
        // opening.
        final ObjectAnimator orgScaleX = ObjectAnimator.ofFloat(icon, "rotation", 0, 30, 0).setDuration(300);

        item.setVisibility(View.VISIBLE);
        // The label stays invisible while the item moves and reappears in the end callback.
        hideLabel(item);
        ObjectAnimator facadeTranslateX;
        ObjectAnimator facadeTranslateY;
        ObjectAnimator facadeScaleX;
        ObjectAnimator facadeScaleY;
        ObjectAnimator iconRotate;
        // The first item travels to (-offsetX, -offsetY) and every other item to (+offsetX,
        // -offsetY), growing from 0.3 to full scale while the icon turns from 60 to 0 degrees.
        // Collapsing runs the same values backwards.
        if (firstListItem) {

            if (!collapsing) {
                facadeTranslateX = ObjectAnimator.ofFloat(item, "TranslationX", 0F, -offsetX);
                facadeTranslateY = ObjectAnimator.ofFloat(item, "TranslationY", 0F, -offsetY);
                facadeScaleX = ObjectAnimator.ofFloat(item, "scaleX", 0.3f, 1f);
                facadeScaleY = ObjectAnimator.ofFloat(item, "scaleY", 0.3f, 1f);
                iconRotate = ObjectAnimator.ofFloat(icon, "rotation", 60, 0);

            } else {//collapsing
                facadeTranslateX = ObjectAnimator.ofFloat(item, "TranslationX", -offsetX, 0F);
                facadeTranslateY = ObjectAnimator.ofFloat(item, "TranslationY", -offsetY, 0F);
                facadeScaleX = ObjectAnimator.ofFloat(item, "scaleX", 1f, 0.3f);
                facadeScaleY = ObjectAnimator.ofFloat(item, "scaleY", 1f, 0.3f);
                iconRotate = ObjectAnimator.ofFloat(icon, "rotation", 0, 60);

            }

        } else {

            if (!collapsing) {
                facadeTranslateX = ObjectAnimator.ofFloat(item, "TranslationX", 0F, +offsetX);
                facadeTranslateY = ObjectAnimator.ofFloat(item, "TranslationY", 0F, -offsetY);
                facadeScaleX = ObjectAnimator.ofFloat(item, "scaleX", 0.3f, 1f);
                facadeScaleY = ObjectAnimator.ofFloat(item, "scaleY", 0.3f, 1f);
                iconRotate = ObjectAnimator.ofFloat(icon, "rotation", 60, 0);

            } else {//collapsing
                facadeTranslateX = ObjectAnimator.ofFloat(item, "TranslationX", +offsetX, 0F);
                facadeTranslateY = ObjectAnimator.ofFloat(item, "TranslationY", -offsetY, 0F);
                facadeScaleX = ObjectAnimator.ofFloat(item, "scaleX", 1f, 0.3f);
                facadeScaleY = ObjectAnimator.ofFloat(item, "scaleY", 1f, 0.3f);
                iconRotate = ObjectAnimator.ofFloat(icon, "rotation", 0, 60);

            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);

        if (!firstListItem) {
            // With 300 ms and 200 ms this delays later items by 100 ms, so they finish last and
            // their callback marks the end of the whole toggle.
            animatorSet.setStartDelay(duration - shortDuration);
        }

        animatorSet.playTogether(facadeTranslateX, facadeTranslateY, facadeScaleX, facadeScaleY, iconRotate);

        // Opening overshoots past the target and springs back; closing accelerates into the
        // button.
        if (!expanded) {
            animatorSet.setInterpolator(new OvershootInterpolator(3f));
        } else {
            animatorSet.setInterpolator(new AccelerateInterpolator());
        }
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the delayed items clear the flag, because they end 100 ms after item 0.
                if (!firstListItem) {
                    animating = false;
                }
                // hide buttons when collapsing animation completes
                if (collapsing) {
                    item.setVisibility(GONE);
                }

                // Hides the whole layout once the last item has closed; the next toggle sets it
                // VISIBLE again.
                if (!firstListItem && collapsing) {
                    setVisibility(GONE);
                }

                //show menu item labels when menu item animation completes
                showLabel(item);
                if (!collapsing) {
                    orgScaleX.start();
                }
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Same animation as animateItem, except that its end callback also reports which.
     */
    private void animateItemAndNotify(final boolean firstListItem, boolean collapsing,
            final View item, long duration, final int which) {

        final float itemMargin = 10;

        ImageView icon = (ImageView) item.findViewById(R.id.icon);
        item.setPivotX((item.getWidth() == 0 ? offsetX + itemMargin : item.getWidth()) * 0.5f);
        item.setPivotY((item.getHeight() == 0 ? offsetY + itemMargin*2 : item.getHeight()));
        item.invalidate();
        final ObjectAnimator orgScaleX = ObjectAnimator.ofFloat(icon, "rotation", 0, 30, 0).setDuration(300);

        item.setVisibility(View.VISIBLE);
        hideLabel(item);
        ObjectAnimator facadeTranslateX;
        ObjectAnimator facadeTranslateY;
        ObjectAnimator facadeScaleX;
        ObjectAnimator facadeScaleY;
        ObjectAnimator iconRotate;
        if (firstListItem) {

            if (!collapsing) {
                facadeTranslateX = ObjectAnimator.ofFloat(item, "TranslationX", 0F, -offsetX);
                facadeTranslateY = ObjectAnimator.ofFloat(item, "TranslationY", 0F, -offsetY);
                facadeScaleX = ObjectAnimator.ofFloat(item, "scaleX", 0.3f, 1f);
                facadeScaleY = ObjectAnimator.ofFloat(item, "scaleY", 0.3f, 1f);
                iconRotate = ObjectAnimator.ofFloat(icon, "rotation", 60, 0);

            } else {//collapsing
                facadeTranslateX = ObjectAnimator.ofFloat(item, "TranslationX", -offsetX, 0F);
                facadeTranslateY = ObjectAnimator.ofFloat(item, "TranslationY", -offsetY, 0F);
                facadeScaleX = ObjectAnimator.ofFloat(item, "scaleX", 1f, 0.3f);
                facadeScaleY = ObjectAnimator.ofFloat(item, "scaleY", 1f, 0.3f);
                iconRotate = ObjectAnimator.ofFloat(icon, "rotation", 0, 60);

            }

        } else {

            if (!collapsing) {
                facadeTranslateX = ObjectAnimator.ofFloat(item, "TranslationX", 0F, +offsetX);
                facadeTranslateY = ObjectAnimator.ofFloat(item, "TranslationY", 0F, -offsetY);
                facadeScaleX = ObjectAnimator.ofFloat(item, "scaleX", 0.3f, 1f);
                facadeScaleY = ObjectAnimator.ofFloat(item, "scaleY", 0.3f, 1f);
                iconRotate = ObjectAnimator.ofFloat(icon, "rotation", 60, 0);

            } else {//collapsing
                facadeTranslateX = ObjectAnimator.ofFloat(item, "TranslationX", +offsetX, 0F);
                facadeTranslateY = ObjectAnimator.ofFloat(item, "TranslationY", -offsetY, 0F);
                facadeScaleX = ObjectAnimator.ofFloat(item, "scaleX", 1f, 0.3f);
                facadeScaleY = ObjectAnimator.ofFloat(item, "scaleY", 1f, 0.3f);
                iconRotate = ObjectAnimator.ofFloat(icon, "rotation", 0, 60);

            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);

        if (!firstListItem) {
            animatorSet.setStartDelay(duration - shortDuration);
        }

        animatorSet.playTogether(facadeTranslateX, facadeTranslateY, facadeScaleX, facadeScaleY, iconRotate);

        if (!expanded) {
            animatorSet.setInterpolator(new OvershootInterpolator(3f));
        } else {
            animatorSet.setInterpolator(new AccelerateInterpolator());
        }
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!firstListItem) {
                    animating = false;
                }
                // hide buttons when collapsing animation completes
                if (collapsing) {
                    item.setVisibility(GONE);
                }

                if (!firstListItem && collapsing) {
                    setVisibility(GONE);
                }

                //show menu item labels when menu item animation completes
                showLabel(item);
                if (!collapsing) {
                    orgScaleX.start();
                }
                if (animationPlayEndListener != null) {
                    // Fires from each delayed item (one with the two items added here), after that
                    // item and the layout are hidden, so the caller acts on the selected id once
                    // the menu has gone.
                    if (collapsing && !firstListItem) {
                        animationPlayEndListener.onAnimationPlayEnd(which);
                    }
                }
                super.onAnimationEnd(animation);
            }
        });
    }

    private void showLabel(View view) {
        TextView tv_name = (TextView) view.findViewById(R.id.name);
        tv_name.setVisibility(VISIBLE);
    }

    private void hideLabel(View view) {
        TextView tv_name = (TextView) view.findViewById(R.id.name);
        tv_name.setVisibility(INVISIBLE);
    }

    /**
     * Fades the mask in when opening and out when closing, over the same 300 ms as the items.
     */
    private void animateMask() {
        ObjectAnimator animator;

        if (!expanded) {
            animator = ObjectAnimator.ofFloat(mask, "alpha", 0f, 1F).setDuration(longDuration);
        } else {
            animator = ObjectAnimator.ofFloat(mask, "alpha", 1f, 0F).setDuration(longDuration);
        }
        animator.start();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }

    public interface OnButtonClickListener {
    }

    public OnAnimationPlayEndListener getOnAnimationPlayEnd() {
        return animationPlayEndListener;
    }

    public void setOnAnimationPlayEnd(
            OnAnimationPlayEndListener onAnimationPlayEnd) {
        this.animationPlayEndListener = onAnimationPlayEnd;
    }

    /**
     * Receives the tag id of the item whose click collapsed the menu.
     */
    public interface OnAnimationPlayEndListener {
        public void onAnimationPlayEnd(final int which);
    }
}
