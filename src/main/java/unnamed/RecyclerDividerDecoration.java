/*
 * An item decoration that reserves a gap after each item, below it in vertical lists and to its
 * right in horizontal ones, and paints a filled rectangle into that gap. The gap size is given in
 * dp and converted once to pixels, and onDraw picks the drawing method from the orientation fixed
 * at construction. Two index fields pick out one attached child for a highlight colour or a fixed
 * 5px band.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

/**
 * 功能：RecyclerView分割线
 */

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    //Divider的方向
    private int orientation = LinearLayoutManager.VERTICAL;
    //Divider的宽度
    private int dividerSize = 1;
    //Divider颜色
    private int dividerColor = 0;
    //画笔
    private Paint paint;

    //高亮位置
    private int highlightIndex = - 1;
    //分割线宽度固定为5的位置
    private int noDividerIndex = - 1;

    /**
     * 构造函数
     *
     * @param orientation LinearLayoutManager.VERTICAL
     *                    LinearLayoutManager.HORIZONTAL
     * @param dividerSize 分割线宽度(dp)
     * @param dividColor  分割线颜色资源
     */
    public RecyclerDividerDecoration(Context context, int orientation, int dividerSize, @ColorRes int dividColor) {
        // Stored before the check, so an invalid value throws before the colour, size or paint are
        // set up.
        this.orientation = orientation;
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        } else {
            // The colour resource is resolved through the application's resources rather than the
            // passed context.
            dividerColor = ZxsqApplication.getInstance().getApplication().getResources().getColor(dividColor);

            // dp to px, truncated: 1dp at density 3 gives 3px, and 1dp at density 1.5 gives 1px.
            this.dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize, context.getResources().getDisplayMetrics());

            // One shared paint whose colour each draw loop sets per child, so a highlight colour
            // does not carry over to the next child.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(dividerColor);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Any non-vertical value reaches drawHorizontal, and the constructor allows only the two
        // orientations.
        if(orientation == LinearLayoutManager.VERTICAL){
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    /**
     * VERTICAL绘制
     */
    private void drawVertical(Canvas canvas, RecyclerView parent){
        //分割线绘制的起点，左侧
        int left = parent.getPaddingLeft();
        //分割线绘制的终点，右侧
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        // i counts attached children, not adapter positions, so the highlight and 5px indexes
        // refer to whatever child sits at that slot on screen.
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i ++){
            //遍历每个item view
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams parameter = (RecyclerView.LayoutParams) child.getLayoutParams();
            //计算item底部的y值
            int top = child.getBottom() + parameter.bottomMargin;
            // The band starts at the child's bottom edge plus its margin, and at noDividerIndex it
            // is 5px high instead of dividerSize, so a top of 200 gives a bottom of 205.
            int bottom = noDividerIndex == i ? top + 5 : top + dividerSize;
            // The highlight uses color_f5f5f5, and every other child resets to dividerColor.
            if(i==highlightIndex) {
                paint.setColor(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_f5f5f5));
            }else{
                paint.setColor(dividerColor);
            }
            //绘制divider
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * HORIZONTAL绘制
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent){
        //分割线绘制的起点，顶部
        int top = parent.getPaddingTop();
        //分割线绘制的终点，底部
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        // Mirrors drawVertical: the band spans the padded height and starts at each child's right
        // edge plus its margin.
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i ++){
            //遍历每个item view
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams parameter = (RecyclerView.LayoutParams) child.getLayoutParams();
            //计算item右侧的x值
            int left = child.getRight() + parameter.rightMargin;
            int right = noDividerIndex == i ? 5 : left + dividerSize;
            if (i == highlightIndex) {
                paint.setColor(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_f5f5f5));
            } else {
                paint.setColor(dividerColor);
            }
            //绘制divider
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Every item gets the same offset, including the last one and the one at noDividerIndex, so
     * the reserved space stays dividerSize even where a 5px band is drawn.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(orientation == LinearLayoutManager.VERTICAL){
            outRect.set(0,0,0, dividerSize);
        }else{
            outRect.set(0,0,dividerSize, 0);
        }
    }
}
