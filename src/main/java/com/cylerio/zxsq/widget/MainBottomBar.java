package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

/**
 * MainBottomBar is a widget for the main bottom navigation bar.
 *
 * This class provides the logic to select the bottom navigation buttons and to
 * switch between the friends button and a publish view for the different publishing types.
 * It also includes methods to set custom listeners and update UI elements dynamically.
 *
 */
public class MainBottomBar extends RelativeLayout {
    /**
     * The radio group's children are indexed by BottomBarFragmentType.ordinal(), so the layout
     * order must match the enum order.
     */
    private RadioGroup radioGroup;
    private RadioButton friendsButton, nearbyButton;
    private FriendsClickListener friendsListener;
    /**
     * Overwritten in init with the real display density; 2.0 only holds until then.
     */
    private float density = 2.0f;
    private Animation scaleAnimation;
    /**
     * Enum to define the type of publishing: CARD or DIARY.
     */
    public enum publish {
        CARD, DIARY
    }

    /**
     * Enum to represent the different fragments displayed in the bottom bar.
     */
    public enum BottomBarFragmentType {
        HOME, NEARBY, FRIENDS, PICTURE, ACCOUNT
    }

    public MainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_main_bottom_bar, this);
        // Density is read from the application's resources, not from the passed context.
        density = ZxsqApplication.getInstance().getApplication().getResources().getDisplayMetrics().density;
        radioGroup = (RadioGroup) rootView.findViewById(R.id.bottom_radio_group);
        friendsButton = (RadioButton) rootView.findViewById(R.id.rb_friends);
        scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale);
        nearbyButton = (RadioButton)rootView.findViewById(R.id.rb_nearby);
    }

    public void setSecondBtnText(String text){
        nearbyButton.setText(text);
    }

    public void setSecondBtnDrawTop(int resId){
        nearbyButton.setCompoundDrawablesWithIntrinsicBounds(0,resId,0,0);
    }

    public int getItemCount(){
        return radioGroup.getChildCount();
    }

    /**
    * Simulates a click on the provided fragment’s representative item in the bottom bar.
    *
    * @param type the type of fragment to be clicked.
    */
    public void setItemPerformClick(BottomBarFragmentType type){
        radioGroup.getChildAt(type.ordinal()).performClick();
    }

    /*
     * Simulates a click on the bottom bar item matching the given view id; unknown ids select HOME.
     */
    public void setItemPerformClick(int itemId){
        switch (itemId){
            case R.id.rb_picture: setItemPerformClick(BottomBarFragmentType.PICTURE); break;
            case R.id.rb_nearby: setItemPerformClick(BottomBarFragmentType.NEARBY); break;
            case R.id.rb_friends: setItemPerformClick(BottomBarFragmentType.FRIENDS); break;
            case R.id.rb_account: setItemPerformClick(BottomBarFragmentType.ACCOUNT); break;
            default: setItemPerformClick(BottomBarFragmentType.HOME); break;
        }
    }

    public int getCheckedRadioButtonId(){
        return radioGroup.getCheckedRadioButtonId();
    }

    public void setBottomItemCheckedListener(RadioGroup.OnCheckedChangeListener listener){
        // Guards only against a call before init has found the group.
        if(radioGroup != null){
            radioGroup.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * Updates the visibility and text of the publish view and the friends button
     * based on the provided status.
     *
     * @param isVerified whether the publish view is shown in place of the friends button.
     * @param type refers to previous defined enum for different publish type.
     * @param publishView is the button view for start the write pattern.
     */
    public void updatePublishView(boolean isVerified, publish type, TextView publishView){
        // The friends button becomes INVISIBLE rather than GONE so it keeps its slot in the bar,
        // while the publish view is GONE when hidden.
        if(isVerified){
            publishView.setVisibility(VISIBLE);
            friendsButton.setVisibility(INVISIBLE);
            // Any type other than CARD, including null, shows the diary label.
            if (type == publish.CARD){
                publishView.setText("秀家");
            }else {
                publishView.setText("写日记");
            }
        }else{
            friendsButton.setVisibility(VISIBLE);
            publishView.setVisibility(GONE);
        }
    }

    /**
     * Attaches or removes the touch listener that forwards ACTION_UP on the friends button
     * to the friends listener.
     *
     * @param disableAnim whether the touch listener is attached.
     */
    private void setFriendsClick(boolean disableAnim){
        if (disableAnim){
            friendsButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        if(friendsListener != null){
                            friendsListener.onClick(v);
                        }
                    }
                    // Returning false leaves the event unconsumed, so the radio button still
                    // handles the touch and gets checked.
                    return false;
                }
            });
        }else{
            friendsButton.setOnTouchListener(null);
        }
    }

    public interface FriendsClickListener{
        @Instrumented
        void onClick(View view);
    }

    public void setFriendsListener(FriendsClickListener friendsClickListener) {
        this.friendsListener = friendsClickListener;
    }
}
