/*
 * Arranges one to nine images in a grid of square CustomImageView children. setImagesData picks
 * rows and columns, adds or removes children to match the image count, then calls layoutImages,
 * which resizes this view through its LayoutParams and positions every child itself. A lone image
 * gets a square three fifths of the screen width, while several split totalWidth minus the gaps.
 * Sizes are measured against the top activity from ActivityStack, not the constructor's context.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.zxsq.http.bean.base.BaseImg;

import java.util.List;

import unnamed.ActivityStack;
import unnamed.DisplayUtils;

/**
 * NineGridlayout
 * <ul>
 * <strong>Create custom view NineGridlayout</strong>
 * </ul>
 */
public class NineGridlayout extends ViewGroup {

    /** 宫格之间默认间距 */
    private int             gap         = DisplayUtils.dipToPx(
            ActivityStack.getInstance().getTopActivity(), 4.0f);

    /** NineGridlayout 默认宽度 */
    private int             totalWidth;

    /** 行数列数 */
    private int             columnCount, rowCount;

    /** 图片资源 */
    private List<BaseImg> images;

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // By default totalWidth is the screen width less 30dp; for example 1080px at density 3
        // gives 1080 - 90 = 990.
        int margin = DisplayUtils.dipToPx(
                ActivityStack.getInstance().getTopActivity(), 30.0f);
        totalWidth = DisplayUtils.getScreenWidth(
                ActivityStack.getInstance().getTopActivity()) - margin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    // 设置总宽度
    public void setTotalWidth(int totalWidth) {
        // Only the multi-image branch of layoutImages reads this value, so a change shows after
        // the next setImagesData call.
        this.totalWidth = totalWidth;
    }

    /***
     * 格式化图片显示
     */
    private void layoutImages() {
        // 图片的大小
        int childSize = 0;
        // 子view的位置
        int l, t, r, b;
        int imagesSize = images.size();
        if (imagesSize == 1) {
            // For example, a 1080px screen gives a 648px square, and the view is resized to
            // exactly that cell.
            childSize = (int) (DisplayUtils.getScreenWidth(
                    ActivityStack.getInstance().getTopActivity()) * 3 / 5.0);
            LayoutParams lp = this.getLayoutParams();
            lp.width = childSize;
            lp.height = childSize;
            this.setLayoutParams(lp);
            CustomImageView childView = (CustomImageView) this.getChildAt(0);
            childView
                    .setType("?imageView2/1/w/400/format/yjpg/q/70");
            childView.setImageUrl(images.get(0).getImg_url());
            childView.layout(0, 0, childSize, childSize);
        } else if (imagesSize > 1) {
            // Cells share the width left after the gaps. With totalWidth 990, gap 12 and 3
            // columns: (990 - 24) / 3 = 322, and the view becomes 3*322 + 24 = 990 wide.
            childSize = (totalWidth - gap * (columnCount - 1)) / columnCount;
            LayoutParams lp = this.getLayoutParams();
            lp.width = columnCount * childSize + gap * (columnCount - 1);
            lp.height = rowCount * childSize + gap * (rowCount - 1);
            this.setLayoutParams(lp);

            for (int i = 0; i < imagesSize; i++) {
                CustomImageView childView = (CustomImageView) this.getChildAt(i);
                childView
                        .setType("?imageView2/1/w/200/format/yjpg/q/70");
                childView.setImageUrl(images.get(i).getImg_url());
                int[] index = getGridPosition(i);
                // The column sets x and the row sets y. Index 4 in 3 columns is row 1, column 1,
                // which with the numbers above starts at (334, 334).
                l = index[1] * (childSize + gap);
                t = index[0] * (childSize + gap);
                r = l + childSize;
                b = t + childSize;
                childView.layout(l, t, r, b);
            }
        }
    }

    /**
     * The scan follows row-major order, index = row*columnCount + column. An index beyond the
     * grid, such as a tenth image in 3x3, falls through and returns {0, 0}.
     */
    private int[] getGridPosition(int index) {
        int[] gridPostion = new int[2];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                if ((columnCount * i + j) == index) {
                    gridPostion[0] = i;
                    gridPostion[1] = j;
                    return gridPostion;
                }
            }
        }
        return gridPostion;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * 设置图片数据
     *
     * @param lists
     */
    public void setImagesData(List<BaseImg> lists) {
        // Null or empty input leaves the current children and images as they are.
        if (lists == null || lists.isEmpty()) {
            return;
        }

        // 初始化布局
        updateGridSize(lists.size());

        // The first call creates one child per image. Later calls keep the existing children and
        // change only the difference in count.
        if (this.images == null) {
            // 一次性添加imageView
            for (int i = 0, len = lists.size(); i < len; i++) {
                addView(createImageView(), generateDefaultLayoutParams());
            }
        } else {
            final int oldViewCount = this.images.size();
            final int newViewCount = lists.size();
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount - 1, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = 0; i < newViewCount - oldViewCount; i++) {
                    addView(createImageView(), generateDefaultLayoutParams());
                }
            }
        }
        this.images = lists;
        layoutImages();
    }

    /***
     * 格式化显示的样式，格子数量
     */
    private void updateGridSize(int size) {
        // For example, 1 to 3 images give a single row, 4 gives 2x2, 5 or 6 give 2x3 and 7 or more
        // give 3x3.
        if (size <= 3) {
            rowCount = 1;
            columnCount = size;
        } else if (size <= 6) {
            rowCount = 2;
            columnCount = 3;
            if (size == 4) {
                columnCount = 2;
            }
        } else {
            rowCount = 3;
            columnCount = 3;
        }
    }

    /**
     * 创建ImageView
     */
    private CustomImageView createImageView() {
        CustomImageView imageView = new CustomImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundDrawable(null);
        return imageView;
    }
}
