/*
 * Draws two translucent white waves filling the lower part of a strip whose height comes from the
 * amplitude. On the first layout, two infinite linear animators slide each wave's phase from 0 to
 * the view width, taking 2000 ms and 3000 ms per pass. Each update invalidates the view, and
 * onDraw rebuilds both paths from the current phases. Detaching nulls the animator field, which
 * makes any animator still running stop itself on its next update.
 */
package com.cylerio.zxsq.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WaveView extends View {
    private Paint wavePaint = new Paint();

    private float spUnit = 0.0F;
    private float density = 0.0F;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int baseY = 0;
    private int waveWidth;
    private int amplitude = 15;

    private ValueAnimator waveAnimator;

    private float phaseOne = 0.0F;
    private float phaseTwo = 0.0F;

    private boolean animationStarted = false;

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        density = getResources().getDisplayMetrics().density;
        spUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1.0F,
                getResources().getDisplayMetrics());

        //设置波动背景的画笔
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        // Mostly transparent white, shared by both waves, so the area where they overlap looks
        // denser.
        wavePaint.setColor(Color.parseColor("#14ffffff"));
        wavePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //只要Path路径在不断变化,就可以实现波动动画效果
        canvas.drawPath(createWavePath(true), wavePaint);
        canvas.drawPath(createWavePath(false), wavePaint);
    }

    private void startWave(final boolean isFirst) {
        waveAnimator = ValueAnimator.ofFloat(0.0F, waveWidth);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once detach has nulled the field, any animator still running, including the
                // unreferenced first one, drops its listener and stops on its next frame.
                if (waveAnimator == null) {
                    animation.removeAllUpdateListeners();
                    animation.end();
                    animation.cancel();
                } else {
                    float value = (float) animation.getAnimatedValue();
                    if (isFirst) {
                        phaseOne = value;
                    } else {
                        phaseTwo = value;
                    }
                    invalidate();
                }
            }
        });
        // The different periods make the two waves drift at different speeds.
        waveAnimator.setDuration(isFirst ? 2000 : 3000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewHeight = 0;
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores the spec and is 2 * amplitude dp, for example 15 * 2 * 3.0 = 90 px at
        // density 3. Width takes the spec size as given.
        viewHeight += amplitude * 2 * density;
        super.setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        waveWidth = viewWidth;
        // The baseline sits amplitude dp above the bottom, which is the vertical middle: 90 - 45 =
        // 45 px in the example.
        baseY = (int) (viewHeight - amplitude * density);
        // Both animators start only on the first layout after each attach, so relayouts do not
        // stack extra animators; waveAnimator then refers only to the second one.
        if (!animationStarted) {
            animationStarted = true;
            startWave(true);
            startWave(false);
        }
    }

    private Path createWavePath(boolean isFirst) {
        // Builds five quadratic segments, each half a wave wide, from -1.5 widths to one width
        // plus the phase. It then closes the shape along the bottom of the view so the area under
        // the curve is filled. Because the phase stays within 0..waveWidth, the curve always
        // reaches at least the view's right edge.
        int halfWave = waveWidth / 2;
        Path wavePath = new Path();
        wavePath.moveTo(-halfWave * 3, baseY);
        float phase = isFirst ? phaseOne : phaseTwo;
        // Control points alternate below and above the baseline, so one full wave spans two
        // segments, which is waveWidth. Shifting the phase by exactly waveWidth gives the same
        // shape, so the wrap from waveWidth back to 0 does not jump.
        for (int i = -3; i < 2; i++) {
            int itemX = i * halfWave;
            wavePath.quadTo(halfWave / 2 + itemX + phase, getControlY(i, true),
                    itemX + halfWave + phase, baseY);
        }
        wavePath.lineTo(viewWidth, viewHeight);
        wavePath.lineTo(0, viewHeight);
        wavePath.close();
        return wavePath;
    }

    private int getControlY(int k, boolean reverse) {
        // Even k puts the control point 2 * amplitude px below the baseline and odd k puts it
        // above. A quadratic curve reaches only half its control offset, so each crest or trough
        // lies amplitude px from baseY.
        return k % 2 == 0 ? baseY + amplitude * 2 : baseY - amplitude * 2;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing animationStarted lets the first layout after a reattach start new animators.
        if (waveAnimator != null && waveAnimator.isRunning()) {
            waveAnimator.removeAllUpdateListeners();
            waveAnimator.end();
            waveAnimator.cancel();
            waveAnimator = null;
            animationStarted = false;
        }
        super.onDetachedFromWindow();
    }
}
