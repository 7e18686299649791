/*
 * Turns every fling into one simulated directional key press, so the Gallery advances a single
 * item per fling and does not scroll by velocity.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/*
 * 每次抛动只移动一项：将抛动转换为左右方向键事件。
 */
public class MyGallery extends Gallery {
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int kEvent;
        // A rightward swipe (end x greater than start x) sends DPAD_LEFT toward the previous item.
        // Equal x counts as leftward and sends DPAD_RIGHT.
        if(isFlingRight(e1,e2)){
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        }else{
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(kEvent,null);
        return true;
    }
    private boolean isFlingRight(MotionEvent e1,MotionEvent e2){
        return (e2.getX() > e1.getX());
    }
    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
