/*
 * Draws one month as a grid of seven Sunday-first columns under a year-month title, gives each day
 * inside a ColorAndTextInfo range a filled circle and that range's label, and tints today orange.
 * currentDate picks the month: onMeasure rebuilds dayNumbers and the row count from it and sizes
 * the view to screen width and a row-based height, onLayout builds the paints when the size
 * changes, and onDraw reads both, which is why setCalendarData requests a layout before redrawing.
 * A down touch maps its point to a cell and stores the clicked date. The up touch commits that
 * date as a single date, or in selectMore mode as a start then an end ordered by date, and tells
 * the listener. The one shared calendar is re-aimed with setTime before each use.
 */
package com.cylerio.zxsq.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cylerio.zxsq.http.bean.engin.arrange.ColorAndTextInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.Logger;
import unnamed.DisplayUtils;
import unnamed.StringUtils3;
import unnamed.ToastUtils;

public class CalendarView extends View implements View.OnTouchListener {
    private Context context;
    private SimpleDateFormat dateFormat;

    private int year;// 年
    private int month;// 月
    /**
     * Index i is the cell at row i / 7 and column i % 7, Sunday first, and 0 marks a blank cell
     * outside the month. Six rows of seven cover the largest case of 37 cells, offset 6 plus 31
     * days.
     */
    private int[] dayNumbers = new int[6 * 7];// 日期数组

    private Calendar calendar;// 日历方法

    private Date currentDate;// 当前显示月份的日期
    private Date today;// 当前日期
    /**
     * Also the index of day 1 in dayNumbers, taken from DAY_OF_WEEK minus one, so Sunday is 0.
     */
    private int firstDayOffset;// 每月第一天是星期几（0～6）
    /**
     * The blank leading cells plus the days of the month; it bounds the draw loop and sets
     * rowCount.
     */
    private int cellCount;// 格子的数量
    private CalendarStyle style;// 风格设置
    private boolean showGrid;
    private OnDateClickListener onItemClickListener;
    private List<ColorAndTextInfo> infos;
    /**
     * True after the first tap of a range in selectMore mode, until the second tap sets the end.
     */
    private boolean waitingEnd = false;//等待结束日期的点击
    private boolean selectMore = false;

    public CalendarView(Context context, boolean grid) {
        super(context);
        this.context = context;
        showGrid = grid;
        initView();
    }

    @SuppressLint("SimpleDateFormat")
    private void initView() {
        try {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // This is the fallback range. Its start decides the first month shown and the initial
            // selection. SimpleDateFormat parsing accepts one-digit month and day fields, so
            // strings in this form parse.
            ColorAndTextInfo info = new ColorAndTextInfo("2016-3-3",
                    "2016-3-14", "#ffa300", "#000000", "开工");
            if (infos != null && infos.size() > 0) {
                info = infos.get(0);
            }
            // 显示的起始日期
            Date startDate = dateFormat.parse(info.getStart());
            this.selectedEndDate = this.selectedStartDate = this.currentDate = startDate;
            // 当前日期
            this.today = new Date();
            calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;// 月份从0~11
            style = new CalendarStyle();
            // Kept for initPaints, which derives the border width from it.
            style.density = this.getResources().getDisplayMetrics().density;
            this.setBackgroundColor(style.backgroundColor);

            // The view takes its own touches through onTouch below.
            this.setOnTouchListener(this);

        } catch (Exception e) {
            // Any exception, such as a ParseException from the start string, is printed and
            // construction carries on.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.logDebug("*******************执行onMeasure()方法");
        // fillDays must run first: it sets cellCount, which calculateWeekCount turns into rowCount
        // for the height below.
        fillDays();
        calculateWeekCount();
        //获取绘图区域大小
        style.viewWidth = this.getResources().getDisplayMetrics().widthPixels;
        // The height gives each week row 70 dp, plus one extra row and the header. For example,
        // cellCount 37 gives rowCount 6 and seven rows of 70 dp. headerHeight and topOffset stay
        // zero until initPaints runs in onLayout.
        style.viewHeight = (int) ((style.rowCount + 1)
                * DisplayUtils.dipToPx(context, 70.0f) + style.headerHeight + style.topOffset);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(style.viewWidth,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(style.viewHeight,
                MeasureSpec.EXACTLY);
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        Logger.logDebug("widthMeasureSpec:" + widthMeasureSpec
                + "heightMeasureSpec:" + heightMeasureSpec);
        // With EXACTLY specs, super.onMeasure settles the measured size at viewWidth by
        // viewHeight, whatever the parent asked for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        Logger.logDebug("*******************执行onLayout()方法: " + "changed:"
                + (changed ? "new size" : "not change") + " left:" + left
                + " top:" + top + " right:" + right + " bottom:" + bottom);
        if (changed) {
            // Paints and cell sizes depend on viewWidth from onMeasure, so they are rebuilt only
            // when the laid-out size changes.
            style.initPaints();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.logDebug("*******************执行onDraw()方法");
        // 绘制头部
        String date = getYearAndmonth();
        float headerTextWidth = style.titlePaint.measureText(date);
        // The title is centred horizontally, with its baseline at 40% of the header height.
        canvas.drawText(date, (style.viewWidth - headerTextWidth) / 2,
                style.headerHeight * 0.4f, style.titlePaint);

        // 绘制日期
        calendar.setTime(currentDate);
        // The shown month and today's month are compared as year plus zero-based month strings.
        // calendar is left on today, so the day of month read below is today's.
        String monthSt = calendar.get(Calendar.YEAR) + ""
                + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        String todayMonth = calendar.get(Calendar.YEAR) + ""
                + calendar.get(Calendar.MONTH);
        int todayPos = -1;
        if (monthSt.equals(todayMonth)) {
            // Example: with firstDayOffset 3, the 10th is at index 12.
            todayPos = calendar.get(Calendar.DAY_OF_MONTH) + firstDayOffset
                    - 1;
        }

        // 绘制文字
        try {
            for (int i = 0; i < cellCount; i++) {
                if (dayNumbers[i] > 0) {
                    String circleColor = "#3cbcff";
                    String infoText = "";
                    String infoColor = "#3cbcff";
                    String dayText = dayNumbers[i] + "";
                    String dayColor = "#333333";
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    // dayTime keeps the current time of day, while start and end parse to
                    // midnight. compareDate matches by calendar date at the edges, so the boundary
                    // days still count.
                    Calendar dayTime = Calendar.getInstance();
                    dayTime.set(Calendar.YEAR, getYear());
                    dayTime.set(Calendar.MONTH, getmonth() - 1);
                    dayTime.set(Calendar.DATE, dayNumbers[i]);
                    if (infos != null && infos.size() > 0) {
                        // Ranges are tried in list order, and the first one containing the day
                        // wins through the break below.
                        for (int j = 0; j < infos.size(); j++) {
                            ColorAndTextInfo ci = infos.get(j);

                            start.setTime(dateFormat.parse(ci.getStart()));
                            end.setTime(dateFormat.parse(ci.getEnd()));

                            if (compareDate(dayTime, start, end) == 0) {
                                infoText = ci.getName();
                                if (!StringUtils3.isEmpty(ci.getTextColor())) {
                                    infoColor = ci.getTextColor();
                                }
                                dayText = dayNumbers[i] + "";
                                if (!StringUtils3.isEmpty(ci.getTimeColor())) {
                                    dayColor = ci.getTimeColor();
                                }
                                if (!StringUtils3.isEmpty(ci.getCircleColor())) {
                                    circleColor = ci.getCircleColor();
                                }
                                break;
                            }
                        }
                    }

                    // Today's colours replace the text colours, but the circle and label from a
                    // matching range stay.
                    if (todayPos != -1 && i == todayPos) {
                        dayColor = "#ff6c38";
                        infoColor = "#ff6c38";
                    }
                    drawDay(canvas, i, dayText, dayColor, infoText, infoColor,
                            circleColor);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 绘制表格
        if (showGrid) {
            drawGrid(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Returns -1 if day is before start, 1 if after end, and 0 otherwise. A day on the same
     * calendar date as start or end also gives 0 even when its time of day falls outside.
     * Calendar.compareTo yields exactly -1, 0 or 1, which the equality tests rely on.
     */
    public int compareDate(Calendar day, Calendar start, Calendar end) {
        if (day.compareTo(start) == -1) {// day在start前
            if ((day.get(Calendar.YEAR) == start.get(Calendar.YEAR)
                    && day.get(Calendar.MONTH) == start.get(Calendar.MONTH) && day
                    .get(Calendar.DATE) == start.get(Calendar.DATE))
                    || (day.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                    && day.get(Calendar.MONTH) == end
                    .get(Calendar.MONTH) && day
                    .get(Calendar.DATE) == end.get(Calendar.DATE))) {
                return 0;
            } else {
                return -1;
            }

        } else if (day.compareTo(end) == 1) {// day在end后
            if ((day.get(Calendar.YEAR) == start.get(Calendar.YEAR)
                    && day.get(Calendar.MONTH) == start.get(Calendar.MONTH) && day
                    .get(Calendar.DATE) == start.get(Calendar.DATE))
                    || (day.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                    && day.get(Calendar.MONTH) == end
                    .get(Calendar.MONTH) && day
                    .get(Calendar.DATE) == end.get(Calendar.DATE))) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    private void calculateWeekCount() {
        // This is the ceiling of cellCount / 7: 35 cells give 5 rows and 36 give 6.
        if (cellCount % 7 == 0) {
            style.rowCount = cellCount / 7;
        } else {
            style.rowCount = (cellCount / 7 + 1);
        }
        Logger.logDebug("周数：" + style.rowCount);
    }

    /**
     * 绘制表格
     */
    private void drawGrid(Canvas canvas) {
        //绘制横向线
        for (int i = 0; i <= style.rowCount; i++) {
            // Draws rowCount + 1 lines, from the top of the first row to the bottom of the last.
            // Each line ends one pixel lower than it starts.
            float y = style.cellHeight * i + style.headerHeight
                    + style.topOffset;
            canvas.drawLine(0, y, style.viewWidth, y + 1, style.linePaint);
        }

    }

    /**
     * After a single tap both hold the same date. In selectMore mode they hold the ordered range
     * once the second tap is made.
     */
    private Date selectedStartDate;
    private Date selectedEndDate;

    /**
     * 填充日期
     */
    private void fillDays() {
        // A fresh array resets every cell to 0, so days left over from a longer previous month do
        // not show.
        dayNumbers = new int[6 * 7];// 清空上一次的日期
        calendar.setTime(currentDate);
        calendar.set(Calendar.DATE, 1);// 本月1号
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which matches the Sunday-first
        // column order.
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d("Calendar", "day in week:" + dayInWeek);
        firstDayOffset = dayInWeek - 1;
        dayNumbers[firstDayOffset] = 1;

        calendar.setTime(currentDate);
        // Adding a month and then setting DATE to 0 rolls back to the last day of the shown month.
        // A 31st that the month add clamps to the next month's end still lands there.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DATE, 0); // last day of the displayed month
        int lastDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Fills days 2 to lastDay after day 1. For example, offset 2 and 30 days put days 1 to 30
        // at indices 2 to 31 and make cellCount 32.
        for (int i = 1; i < lastDay; i++) {
            dayNumbers[firstDayOffset + i] = i + 1;
        }

        cellCount = firstDayOffset + lastDay;

    }

    /**
     * @param canvas
     * @param index
     *            日期在数组中的位置
     * @param text
     *            日期显示
     */
    private void drawDay(Canvas canvas, int index, String text, String textColor, String subText,
                         String subTextColor, String circlePaintColor) {
        // Column and row are 1-based, hence the minus one in each position below; for example,
        // index 12 is column 6, row 2.
        int col = getColumn(index);
        int row = getRow(index);
        style.dayPaint.setColor(Color.parseColor(textColor));

        // onDraw only replaces its default circle colour with non-empty values. Color.parseColor
        // throws IllegalArgumentException for an empty or malformed string.
        if (StringUtils3.isEmpty(circlePaintColor)) {
            Logger.logDebug("圆圈颜色值为空");
        }
        style.circlePaint.setColor(Color.parseColor(circlePaintColor));
        style.infoPaint.setColor(Color.parseColor(subTextColor));
        // 标记日期
        if (!StringUtils3.isEmpty(subText)) {
            // The circle is drawn only for days with a label. Its top sits smallMargin below the
            // row top and its centre on the middle of the column.
            float yPosition = style.headerHeight + style.topOffset
                    + (row - 1) * style.cellHeight + style.smallMargin + style.circleRadius;
            canvas.drawCircle(style.cellWidth * (col - 1) + style.cellWidth / 2, yPosition,
                    style.circleRadius, style.circlePaint);
        }

        // 日期
        float yPosition = style.headerHeight
                + style.topOffset + (row - 1) * style.cellHeight + style.smallMargin + DisplayUtils.dipToPx(context, 20.0f);
        // The day text is centred in its cell, with its baseline 20 dp plus smallMargin below the
        // row top.
        float xPosition = style.cellWidth * (col - 1)
                + (style.cellWidth - style.dayPaint.measureText(text)) / 2;
        canvas.drawText(text, xPosition, yPosition, style.dayPaint);

        // 标记文字
        if (!StringUtils3.isEmpty(subText)) {
            // The label baseline sits below the circle's diameter plus two textMargins. Its width
            // is measured with dayPaint, which has the same 14 dp text size as infoPaint.
            yPosition = style.headerHeight + style.topOffset
                    + (row - 1) * style.cellHeight + style.smallMargin + style.circleRadius * 2 + 2 * style.textMargin;
            xPosition = style.cellWidth * (col - 1)
                    + (style.cellWidth - style.dayPaint.measureText(subText)) / 2;
            canvas.drawText(subText, xPosition, yPosition, style.infoPaint);
        }

    }

    /**
     * 选择的起始日期
     * @return
     */
    public Date getSelectedStartDate() {
        return selectedStartDate;
    }

    public Date getSelectedEndDate() {
        return selectedEndDate;
    }

    private int getColumn(int index) {
        return (index % 7) + 1;
    }

    private int getRow(int index) {
        return index / 7 + 1;
    }

    /**
     * Also refreshes the year and month fields. The month is 1-based and not zero-padded.
     */
    public String getYearAndmonth() {
        calendar.setTime(currentDate);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        return year + "-" + month;
    }

    public int getYear() {
        calendar.setTime(currentDate);
        year = calendar.get(Calendar.YEAR);
        return year;
    }

    public int getmonth() {
        calendar.setTime(currentDate);
        month = calendar.get(Calendar.MONTH) + 1;
        return month;
    }

    public List<ColorAndTextInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<ColorAndTextInfo> infos) {
        this.infos = infos;
    }

    /**
     * 设置当前月份刷新view
     * @param currentDate
     */
    public void setCalendarData(Date currentDate) {
        // Only the year and month of this date shape the grid, but selectDay keeps its time of day
        // in clicked dates.
        this.currentDate = currentDate;
        calendar.setTime(currentDate);
        // The day layout and row count are rebuilt in onMeasure, so a new month needs a layout pass.
        this.requestLayout();
        this.invalidate();
    }

    public void getCalendatData() {
        calendar.getTime();
    }

    public boolean isSelectMore() {
        return selectMore;
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    private int downIndex;
    private Date clickedDate;

    /**
     * 选择日期
     */
    private void selectDay(float x, float y) {
        // Taps in the header are ignored and leave clickedDate as it was.
        if (y > style.headerHeight + style.topOffset) {
            // Example: with cellWidth 100, header 100 and cellHeight 200, a tap at (250, 450)
            // gives column 3, row 2 and downIndex 9.
            int col = (int) (Math.floor(x / style.cellWidth) + 1);
            int row = (int) (Math.floor((y - (style.headerHeight + style.topOffset)) / style.cellHeight) + 1);
            downIndex = (row - 1) * 7 + col - 1;
            Logger.logErrorWithTag("Calendar", "downIndex:" + downIndex);
            calendar.setTime(currentDate);
            // Blank cells hold 0 and are skipped. The clicked date keeps currentDate's time of
            // day.
            if (downIndex >= 0 && downIndex < dayNumbers.length
                    && dayNumbers[downIndex] > 0) {
                calendar.set(Calendar.DATE, dayNumbers[downIndex]);
                clickedDate = calendar.getTime();
            }

        }
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always true, so the up event that completes a tap is also delivered here.
        boolean handled = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            selectDay(x, y);

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickedDate != null) {
                if (selectMore) {
                    if (waitingEnd) {
                        // If the second tap is earlier than the first, the first date becomes the
                        // end, so start never follows end.
                        if (clickedDate.before(selectedStartDate)) {
                            selectedEndDate = selectedStartDate;
                            selectedStartDate = clickedDate;
                        } else {
                            selectedEndDate = clickedDate;
                        }
                        waitingEnd = false;
                        if (downIndex >= 0 && downIndex < dayNumbers.length
                                && dayNumbers[downIndex] > 0) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onDateSelected(selectedStartDate, selectedEndDate, clickedDate);
                            }
                        }
                    } else {
                        // On the first tap of a range, both ends take this date and the view waits
                        // for the end tap without notifying.
                        selectedStartDate = selectedEndDate = clickedDate;
                        ToastUtils.show(context, "请选择结束日期");
                        waitingEnd = true;
                    }
                } else {
                    // In single mode, every up over a day cell sets both ends and notifies.
                    selectedStartDate = selectedEndDate = clickedDate;
                    if (downIndex >= 0 && downIndex < dayNumbers.length
                            && dayNumbers[downIndex] > 0
                            ) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDateSelected(selectedStartDate, selectedEndDate, clickedDate);
                        }
                    }
                }
                invalidate();
            }
        }

        return handled;
    }

    public void setOnItemClickListener(OnDateClickListener clickListener) {
        onItemClickListener = clickListener;
    }

    class CalendarStyle {
        /**
         * Set from display density in initView; initPaints scales the border width with it.
         */
        public float density;
        // 绘图尺寸
        public int viewWidth, viewHeight;
        public float headerHeight;
        public float topOffset;
        public float cellWidth, cellHeight;
        public int rowCount;
        // 间距
        public float smallMargin = DisplayUtils.dipToPx(context, 5.0f);
        public float textMargin = DisplayUtils.dipToPx(context, 10.0f);
        public float largeMargin = DisplayUtils.dipToPx(context, 10.0f);

        // 颜色
        public int backgroundColor = Color.WHITE;

        public int holidayColor = Color.RED;

        public int selectedBgColor = Color.parseColor("#CCFFFF");
        public int rangeBgColor = Color.parseColor("#99CCFF");
        // 边界
        public int borderColor = Color.parseColor("#e6e6e6");
        public float borderWidth;

        public int circleRadius = DisplayUtils.dipToPx(context, 16.0f);

        // 格网Path
        public Path gridPath;
        // 头部星期几
        public String[] weekNames = {"日", "一", "二", "三", "四", "五", "六"};

        public Paint borderPaint;
        public Paint titlePaint;
        public Paint smallPaint;
        public Paint dayPaint;
        public Paint fillPaint;
        public Paint selectPaint;
        public Paint circlePaint;
        public Paint infoPaint;
        public Paint linePaint;

        private CalendarStyle() {
        }

        private int selectedCircleColor = 0xff00ff00;
        private int dayTextColor = Color.BLACK;
        private int titleColor = Color.parseColor("#333333");
        private int infoTextColor = 0xff0000ff;
        private int weekTextColor = Color.parseColor("#666666");
        private int gridColor = Color.parseColor("#CCCCCC");
        private int headerLineColor = Color.parseColor("#CCCCCC");

        /**
         * Needs viewWidth from onMeasure to compute cellWidth, which is why onLayout calls it
         * after measuring.
         */
        public void initPaints() {
            headerHeight = DisplayUtils.dipToPx(context, 35.0f);
            topOffset = 0;
            cellHeight = DisplayUtils.dipToPx(context, 70.0f);
            cellWidth = viewWidth / 7f;

            borderPaint = new Paint();
            borderPaint.setColor(gridColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderWidth = (float) (0.5 * density);
            Logger.logErrorWithTag("Calendar", "borderwidth:" + borderWidth);
            // The border is at least one pixel: density 1.5 gives 0.75, which is raised to 1,
            // while density 3 gives 1.5.
            if (borderWidth < 1f) {
                borderWidth = 1f;
            }
            borderPaint.setStrokeWidth(borderWidth);
            titlePaint = new Paint();
            titlePaint.setColor(titleColor);
            titlePaint.setAntiAlias(true);
            Log.d("Calendar", "text size:" + cellHeight * 0.4f);
            titlePaint.setTextSize(DisplayUtils.dipToPx(context, 14.0f));
            titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
            smallPaint = new Paint();
            smallPaint.setColor(dayTextColor);
            smallPaint.setAntiAlias(true);
            smallPaint.setTextSize(topOffset * 0.6f);
            smallPaint.setTypeface(Typeface.DEFAULT_BOLD);
            dayPaint = new Paint();
            dayPaint.setColor(dayTextColor);
            dayPaint.setAntiAlias(true);
            dayPaint.setTextSize(DisplayUtils.dipToPx(context, 14.0f));
            gridPath = new Path();
            gridPath.rLineTo(viewWidth, 0);
            gridPath.moveTo(0, headerHeight + topOffset);
            gridPath.rLineTo(viewWidth, 0);
            for (int i = 1; i < 6; i++) {
                gridPath.moveTo(0, headerHeight + topOffset + i * cellHeight);
                gridPath.rLineTo(viewWidth, 0);
                gridPath.moveTo(i * cellWidth, headerHeight);
                gridPath.rLineTo(0, viewHeight - headerHeight);

            }
            gridPath.moveTo(6 * cellWidth, headerHeight);
            gridPath.rLineTo(0, viewHeight - headerHeight);

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setColor(weekTextColor);
            // 选择日期
            selectPaint = new Paint();
            selectPaint.setAntiAlias(true);
            selectPaint.setStyle(Paint.Style.FILL);
            selectPaint.setColor(rangeBgColor);
            circlePaint = new Paint();
            circlePaint.setColor(selectedCircleColor);
            // 标记文字
            infoPaint = new Paint();
            infoPaint.setColor(infoTextColor);
            infoPaint.setTextSize(DisplayUtils.dipToPx(context, 14.0f));
            linePaint = new Paint();
            linePaint.setColor(borderColor);
        }
    }

    /**
     * In range mode, start and end are ordered and clicked is the date of the second tap. In
     * single mode all three are the same date.
     */
    public interface OnDateClickListener {
        void onDateSelected(Date start, Date end, Date clicked);
    }

}
