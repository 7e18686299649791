/*
 * Draws an image tile with an upload overlay on top of the image, chosen by an integer state: 0
 * shows a rising progress fill with title and percent, 1 a full failed overlay, 2 an optional tag
 * label, 3 nothing, 4 only the delete icon. onDraw picks the painters, and every state except 3
 * also draws a delete bitmap in the top-right corner and sets iconDrawn. onTouchEvent reads that
 * flag to send an up-tap either to the listener's onItemClick (corner) or onClick (anywhere else).
 * Sizes are converted from dp once in the constructor, after attributes are read, and a Handler
 * drives a simulated progress run and later state changes.
 */
package com.cylerio.zxsq.widget.imageselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cylerio.hz.R;

import unnamed.ItemClickListener2;
import unnamed.StringUtils3;

public class ImageLoadView extends ImageView {

    private Paint textPaint;
    private float textLineHeight;//字体高度 居中显示
    private int titleTextSize = 12;//字体大小
    /**
     * A fraction from 0 to 1 read by drawProgress; setProgress stores any value as given.
     */
    private float progress = 0;// 0~1进度

    /**
     * Colours are ARGB: the overlay is about half-transparent black, the tag background a more
     * opaque black, the text opaque white.
     */
    private int overlayColor = 0x7f000000;
    private int tagColor = 0x99000000;
    private int textColor = 0xFFFFFFFF;

    private Paint fillPaint;// 进度条填充颜色
    private RectF progressRect = new RectF(0, 0, 0, 0);
    private Paint iconPaint;// 删除按钮画笔
    private boolean keepSquare = true;// 是否保持view为正方形
    private String title = "正在上传图片";// 上传状态文本
    private String tagText = "主图";// 标记主图文本
    /**
     * Starts in dp and is turned into pixels by initPaints; it is the base unit for the tag box
     * and the space left under the progress fill.
     */
    private int padding = 5;// 标记与文字间距
    private int currentState = 3;// 当前状态 0-上传中 1-上传失败 2-主图标记 3-清除
    // 4-添加
    private Bitmap deleteIcon;// 删除按钮图片
    /**
     * Kept so drawDeleteIcon can rebuild deleteIcon after onDetachedFromWindow has recycled it.
     */
    private int deleteIconRes;
    /**
     * Extra touch slack around the delete icon, converted from dp to pixels in initPaints.
     */
    private int iconMargin = 5;// 图片点击位置
    /**
     * Set through setFm; it only matters in state 2, where it decides whether the tag is drawn.
     */
    private boolean tagShown;
    /**
     * True once the delete icon has been drawn and false after a state 3 draw; onTouchEvent
     * requires it before treating a corner tap as delete.
     */
    private boolean iconDrawn;
    private ItemClickListener2 onDeleteListener;
    /**
     * Created on the thread that builds the view, so posted runnables run on that thread's looper,
     * where invalidate may be called.
     */
    private Handler handler = new Handler();
    private Runnable progressRunnable = new Runnable() {// 进度条模拟

        @Override
        public void run() {
            // Adds 0.01 per tick with ticks 500 ms apart, so a run from 0 reaches 1 after about
            // 100 ticks, roughly 50 seconds.
            progress = (float) (progress + 0.01);
            // Clamping to exactly 1 keeps the percent at 100 and the fill at full height despite
            // float rounding; only then are the later state changes scheduled.
            if (progress >= 1) {
                progress = 1f;
                handler.removeCallbacks(progressRunnable);
                scheduleStateChanges();
            } else {
                handler.postDelayed(progressRunnable, 500);
            }
            invalidate();
        }
    };

    public ImageLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initPaints();
    }

    public ImageLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
    }

    /**
     * Both delays start counting at the same moment, so the view shows state 1 after 5 seconds and
     * switches to state 2 five seconds later; a setCurrentState call in between is overwritten by
     * whichever runnable fires next.
     */
    private void scheduleStateChanges() {
        // 模拟上传失败
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                currentState = 1;
                invalidate();
            }
        }, 5000L);
        // 模拟上传成功
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                currentState = 2;
                invalidate();
            }
        }, 10000);
    }

    /**
     * Decodes the resource at once into a new bitmap through drawableToBitmap.
     */
    public void setDeleteDrawable(int deleteIconRes) {
        this.deleteIconRes = deleteIconRes;
        deleteIcon = drawableToBitmap(getResources().getDrawable(deleteIconRes));
    }

    private void readAttributes(AttributeSet attrs) {
        // Styleable indices: 0 is the tag text, 1 the delete icon resource, 2 whether to stay
        // square; the TypedArray must be recycled after the last read.
        TypedArray attributes = getResources().obtainAttributes(attrs,
                R.styleable.ImageLoadView);
        keepSquare = attributes.getBoolean(2, true);
        tagText = StringUtils3.orDefault(
                attributes.getString(0),
                "主图");
        deleteIconRes = attributes.getResourceId(1,
                R.drawable.icon_delete_tag);
        // The bitmap is built here, before initPaints runs, so it exists by the first draw and the
        // first touch.
        deleteIcon = drawableToBitmap(getResources()
                .getDrawable(deleteIconRes));
        attributes.recycle();
    }

    private void initPaints() {
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(overlayColor);
        fillPaint.setAntiAlias(true);

        // Calculate values based on density
        titleTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, titleTextSize, getResources()
                        .getDisplayMetrics());
        padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, padding, getResources()
                        .getDisplayMetrics());

        textPaint = new Paint();
        textPaint.setTextSize(titleTextSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);

        // Line height is the rounded-up span from ascent to descent at the starting size; it is
        // not recomputed when fitTitleText later shrinks the text.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textLineHeight = (float) Math.ceil(metrics.descent - metrics.ascent);
        iconMargin = (int) (iconMargin * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When square, the height spec is ignored and both sides take the width spec's size;
        // otherwise normal ImageView measuring applies.
        if (keepSquare) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width;
            super.setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs before every state, so all texts drawn afterwards use a size that fits the current
        // width.
        fitTitleText();

        switch (currentState) {
            case 0:
                drawProgress(canvas);
                drawDeleteIcon(canvas);
                break;
            case 1:
                drawUploadFailed(canvas);
                drawDeleteIcon(canvas);
                break;
            case 2:
                if (tagShown) {
                    drawTag(canvas);
                }
                drawDeleteIcon(canvas);
                break;
            // State 3 draws no overlay or icon and clears iconDrawn, so a corner tap then goes to
            // onClick instead of onItemClick.
            case 3:
                iconDrawn = false;
                break;
            case 4:
                drawDeleteIcon(canvas);
                break;
        }

    }

    /**
     * 绘制进度条 只会在进度条绘制状态下执行
     */
    private void drawProgress(Canvas canvas) {

        fillPaint.setColor(overlayColor);
        int originalHeight = getHeight();
        int width = getWidth();
        // The percent is truncated, not rounded: 0.257 shows 25%.
        String text = (int) (progress * 100) + "%";

        progressRect.set(0, originalHeight - textLineHeight * 2 - padding * 2
                        - progress * (originalHeight - textLineHeight * 2 - padding * 2),
                width, originalHeight);
        canvas.drawRect(progressRect, fillPaint);

        // 绘制百分比文字
        float textLength = textPaint.measureText(title);
        float textPercent = textPaint.measureText(text);
        // Half the fill's height, measured down from its top; the title sits just above that
        // midpoint and the percent one line below it, both centred across.
        float centerY = (originalHeight - progressRect.top) * 1 / 2;
        float centerX = width * 0.5f;
        canvas.drawText(
                title,
                centerX - textLength * 1 / 2,
                progressRect.top + centerY - textLineHeight * 0.1f, textPaint);
        canvas.drawText(
                text,
                centerX - textPercent * 1 / 2,
                progressRect.top + centerY + textLineHeight - textLineHeight * 0.1f,
                textPaint);
    }

    /**
     * 动态调整字体大小
     */
    private void fitTitleText() {

        // Only the first measurement gets 6 dp of tolerance; the loop drops 1 dp per step and
        // re-measures without it. The smaller size stays on textPaint, so text never grows back
        // when the view widens.
        float textLengthTitle = textPaint.measureText(title)
                - getResources().getDisplayMetrics().density * 6;
        float size = textPaint.getTextSize();
        int width = getWidth() + 0;

        // At density 2, a 200 px title in a 150 px view first measures 188, so the size falls 2 px
        // at a time until the full measured title is at most 150.
        while (textLengthTitle > width) {
            size = size
                    - getResources().getDisplayMetrics().density * 1;
            textPaint.setTextSize(size);
            textLengthTitle = textPaint.measureText(title);
        }
    }

    /**
     * 绘制删除按钮
     *
     * @param canvas
     */
    private void drawDeleteIcon(Canvas canvas) {
        // Flagged before drawing so onTouchEvent knows the corner is live.
        iconDrawn = true;
        int width = getWidth();
        // A recycled bitmap cannot be drawn, so after a detach the icon is rebuilt from
        // deleteIconRes.
        if (deleteIcon == null || deleteIcon.isRecycled()) {
            setDeleteDrawable(deleteIconRes);
        }

        // 最右上角
        canvas.drawBitmap(deleteIcon, width - deleteIcon.getWidth(), 0,
                iconPaint);

    }

    /**
     * 绘制上传失败
     *
     * @param canvas
     */
    private void drawUploadFailed(Canvas canvas) {
        fillPaint.setColor(overlayColor);
        int originalHeight = getHeight();
        int width = getWidth();

        // Unlike the progress state, the overlay covers the whole view.
        progressRect.set(0, 0, width, originalHeight);
        canvas.drawRect(progressRect, fillPaint);

        String text1 = "上传失败";
        String text2 = "点击上传";

        float textLength = textPaint.measureText(text1);
        float textPercent = textPaint.measureText(text2);
        float centerY = (originalHeight - progressRect.top) * 1 / 2;
        float centerX = width * 0.5f;
        canvas.drawText(
                text1,
                centerX - textLength * 1 / 2,
                progressRect.top + centerY - textLineHeight * 0.1f, textPaint);
        // The second line sits 1.5 line heights below the first, half a line lower than the
        // percent text in drawProgress.
        canvas.drawText(
                text2,
                centerX - textPercent * 1 / 2,
                progressRect.top + centerY + 1.5f * textLineHeight - textLineHeight * 0.1f,
                textPaint);
    }

    /**
     * 绘制标记
     */
    private void drawTag(Canvas canvas) {
        fillPaint.setColor(tagColor);
        int height = getHeight();
        float width = textPaint.measureText(tagText);
        progressRect.set(
                padding,// left
                height - padding * 3 - textLineHeight,// top
                width + padding * 5, // right
                height - padding
        // bottom
        );

        canvas.drawRoundRect(progressRect, 8, 8, fillPaint);
        // Text starts at 3 paddings, leaving 2 paddings inside the box on each side; the baseline
        // is lifted by the font's bottom so descenders stay inside.
        canvas.drawText(
                tagText,
                padding * 3,
                height - padding * 2
                        - textPaint.getFontMetrics().bottom, textPaint);
    }

    /**
     * Drawable转换成Bitmap
     **/
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the drawable's intrinsic size; createBitmap throws for zero or negative sizes, so a
        // drawable without one cannot be converted.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        // Non-opaque drawables get an ARGB_8888 bitmap that keeps alpha; opaque ones use the
        // smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true for down and move keeps this view as the touch target, so it receives
            // the up event.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                // 判断删除按钮
                float deleteWidth = deleteIcon.getWidth();
                float deleteHeight = deleteIcon.getHeight();
                // The hit box is the icon's corner grown by iconMargin: width 200, icon 40 and
                // margin 10 accept x above 150 and y below 50.
                if (event.getX() > getWidth() - deleteWidth - iconMargin
                        && event.getY() < deleteHeight + iconMargin
                        && iconDrawn) {

                    // 判断是否绘制了删除按钮
                    if (onDeleteListener != null) {
                        onDeleteListener.onItemClick(this);
                    }
                } else {
                    if (getOnDeleteListener() != null) {
                        getOnDeleteListener().onClick(this);
                    }
                }
                break;
            // Cancel and other actions get ImageView's own handling.
            default:
                return super.onTouchEvent(event);
        }

        // Up events reach this return false after the listener has been notified.
        return false;
    }

    /**
     * Only affects drawing while currentState is 2.
     */
    public void setFm(boolean tagShown) {
        this.tagShown = tagShown;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Accepts any int; values outside 0 to 4 match no case, so only the image is drawn and
     * iconDrawn keeps its last value.
     */
    public void setCurrentState(int currentState) {
        this.currentState = currentState;
        invalidate();
    }

    public ItemClickListener2 getOnDeleteListener() {
        return onDeleteListener;
    }

    public void setOnDeleteListener(ItemClickListener2 onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Does not invalidate, so the new title shows at the next redraw, when fitTitleText measures
     * it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onDetachedFromWindow() {

        // Frees the bitmap's pixels on detach; drawDeleteIcon rebuilds it if the view is drawn
        // again.
        if (!deleteIcon.isRecycled()) {
            deleteIcon.recycle();
        }

        super.onDetachedFromWindow();
    }

}
