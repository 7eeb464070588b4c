/*
 * A month calendar widget built as a vertical LinearLayout: a one-pixel divider, an inflated
 * header with previous and next month arrows, a month title and an expand or collapse toggle, then
 * an inner custom View that paints the day grid. CalendarManager turns the shared mCalendar into a
 * flat list of CalendarDate cells: weekday labels, grey days of the previous month, the month's
 * own days, then grey days of the next month. CalendarView lays that list out seven per row in
 * onDraw and maps taps back to cells. The shared isOpen flag switches between the full grid and a
 * collapsed strip holding only the selected day's week, and also changes the widget's height. The
 * tapped date is kept in selectedData and reported to an OnSelectChangeListener, and days keyed in
 * specifiedDates get a red dot.
 */
package com.pelvolix.mlds.common.myview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 日历组件
 *
 */

public class FinancialCalenderView extends LinearLayout {

    private static final String BACKGROUND_COLOR = "#FFFFFF";
    /**
     * Height in dp taken off for the sub header when sizing grid rows; it is converted with dpToPx
     * wherever it is used.
     */
    private static final int SUB_HEADER_HEIGHT = 55;
    /**
     * Full widget height in dp when expanded; openView applies it and calculationHeight derives
     * the grid area from it.
     */
    private static final int VIEW_HEIGHT = 310;
    /**
     * Collapsed widget height in dp; the single week row gets this height minus SUB_HEADER_HEIGHT.
     */
    private static final int VIEW_HEIGHT_CLOSE = 100;
    private SimpleDateFormat mSimpleDateFormat;
    private CalendarView mCalendarView;
    private TextView mCurrDateTextView;
    /**
     * The month on display; the arrows shift it, createDayByCalendar moves its day field, and
     * show() replaces it with the current time.
     */
    private Calendar mCalendar;
    /**
     * Red dot diameter: drawRedPoint uses it directly in pixels (radius 5), while drawText and
     * calculationHeight pass it through dpToPx.
     */
    public static final int SMALL_RED_POINT_SIZE = 10;

    /**
     * True shows the full month grid, false shows one week; it starts false, and the inner classes
     * read it both when sizing cells and when drawing them.
     */
    private boolean isOpen = false;

    private LinearLayout open_layout;
    private ImageView open_img;
    private TextView open_tv;
    private CalendarManager mCalendarManager;
    private Context mContext;
    /**
     * Last tapped date in getFormatData form, with no zero padding; while empty, CalendarManager
     * falls back to today's day or to the 1st.
     */
    private String selectedData = "";

    /**
     * Every constructor keeps the context for dpToPx and builds all children through initView.
     */
    public FinancialCalenderView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public FinancialCalenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public FinancialCalenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * 选中改变监听
     */
    private OnSelectChangeListener mOnSelectChangeListener;

    /**
     * The listener is called from CalendarView.onTouchEvent, and only when a tap selects a
     * different clickable date.
     */
    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.mOnSelectChangeListener = onSelectChangeListener;
    }

    /**
     * ************************************************************
     * 绘制相关的代码
     * *************************************************************
     */
    /**
     * 初始化
     */
    private void initView() {
        // Starts hidden; show() loads the current month and applies the open or closed height.
        hide();

        mCalendar = new GregorianCalendar();
        mCalendar = Calendar.getInstance();
        // The manager must exist before addCalenderView, because CalendarView's constructor writes
        // today's day and month key into it.
        mCalendarManager = new CalendarManager();
        mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));

        // Children are added as divider, sub header, grid; initSubView then relies on
        // mCurrDateTextView, which addSubHeader sets.
        addHeader();
        addSubHeader();
        addCalenderView();
        initSubView();
    }

    /**
     * 添加日历内容组件
     */
    private void addCalenderView() {
        // MATCH_PARENT lets the grid fill what is left below the header, and openView and
        // closeView control that space through the widget's own height.
        mCalendarView = new CalendarView(mContext);
        ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mCalendarView, params);
    }

    /**
     * 添加子标题栏
     */
    private void addSubHeader() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View subHeaderLayout = inflater.inflate(R.layout.calender_header_layout, null);
        ImageView leftImage = (ImageView) subHeaderLayout.findViewById(R.id.left_image);
        leftImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rebuilt list highlights selectedData when it falls in the new month,
                // otherwise the 1st, or today's day when nothing was tapped and this is the
                // starting month.
                mCalendar.add(Calendar.MONTH, -1);
                initSubView();
                // upDateDraw only rebuilds the cells once the first onDraw has created the list;
                // before that it just invalidates.
                mCalendarView.upDateDraw();

            }
        });
        mCurrDateTextView = (TextView) subHeaderLayout.findViewById(R.id.curr_date_text_view);

        ImageView rightImage = (ImageView) subHeaderLayout.findViewById(R.id.right_image);
        rightImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCalendar.add(Calendar.MONTH, 1);
                initSubView();
                mCalendarView.upDateDraw();
            }
        });

        open_layout = (LinearLayout) subHeaderLayout.findViewById(R.id.open_layout);
        open_tv = (TextView) subHeaderLayout.findViewById(R.id.open_tv);
        open_img = (ImageView) subHeaderLayout.findViewById(R.id.open_img);
        open_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOpen flips first so that both the height change and the rebuilt cell sizes use
                // the new mode; upDateDraw then returns either the full list or only the selected
                // week.
                isOpen = !isOpen;
                if (isOpen) {
                    openView();
                } else {
                    closeView();
                }
                mCalendarView.upDateDraw();
            }
        });
        addView(subHeaderLayout);
    }

    private void closeView() {
        // Collapsing sets the widget's own height, which needs layout params given by a parent.
        open_tv.setText("展开");
        open_img.setImageResource(R.drawable.arrow_down);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // At density 2.0 this is 200 px.
        layoutParams.height = dpToPx(VIEW_HEIGHT_CLOSE);
        setLayoutParams(layoutParams);
    }

    private void openView() {
        open_tv.setText("收起");
        open_img.setImageResource(R.drawable.arrow_top);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // At density 2.0 this is 620 px.
        layoutParams.height = dpToPx(VIEW_HEIGHT);
        setLayoutParams(layoutParams);
    }

    /**
     * 初始化日期显示内容
     */
    private void initSubView() {
        // The title is read from mCalendar, so this must run after every change of the displayed
        // month.
        Date date = mCalendar.getTime();
        String text = mSimpleDateFormat.format(date);// 当前月
        mCurrDateTextView.setText(text);
    }

    /**
     * 添加标题栏的头部
     */
    private void addHeader() {
        // A full-width strip one pixel high, used as a top divider.
        ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        View headerContentView = new View(mContext);
        headerContentView.setBackgroundColor(Color.parseColor("#FF141920"));
        addView(headerContentView, params);
    }

    /**
     * 根据selectIndex计算出一行的数据。
     *
     * @param dateList         完整的日期数据。
     * @param selectIndex      选中的角标。
     * @param calculationList: 计算出来的数据。
     */
    private void calculationDataList(List<CalendarDate> dateList, int selectIndex, List<CalendarDate> calculationList) {
        // An empty list yields no row; otherwise the cells firstIndex to firstIndex + 6 are all
        // read from dateList.
        if (dateList == null || dateList.size() == 0) {
            return;
        }
        //获取开始的角标。
        int firstIndex = selectIndex - selectIndex % 7;
        for (int i = 0; i < 7; i++) {
            calculationList.add(dateList.get(i + firstIndex));
        }
    }

    /**
     * 制定日历，包括标题，显示周几；
     */
    private class CalendarManager {
        /**
         * Day of month (1-based) to pre-select while nothing is tapped; -1 disables that match, so
         * the 1st is chosen instead.
         */
        private int current = -1;
        /**
         * Today's day of month saved at construction; upDateDraw copies it back into current
         * whenever the starting month is shown again.
         */
        private int tempCurrent = -1;
        /**
         * Weekday labels begin with Monday, matching column 0 in the Monday-first layout.
         */
        private String[] weeks = {"一", "二", "三", "四", "五", "六", "日"};
        /**
         * Texts for the month's days; index i holds day i + 1.
         */
        private String[] dayArray = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
                "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

        /**
         * 当前的时间。
         */
        private String currentTime;

        private void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        private String getCurrentTime() {
            return this.currentTime;
        }

        /**
         * 设置默认选中的数据。
         */
        private void setTempCurrent(int current) {
            this.tempCurrent = current;
        }

        private int getTempCurrent() {
            return this.tempCurrent;
        }

        /**
         * 设置选中的日期。
         *
         * @param current 选中的position。
         */
        private void setCurrent(int current) {
            this.current = current;
        }

        /**
         * Selects at most one clickable cell per build. While firstSelectIndex is still -1, a
         * clickable cell gets background 1 if it matches selectedData, or, when selectedData is
         * empty, if its loop index equals current - 1. The returned value is dateList.size() at
         * that moment, which is the index the cell will take when the caller appends it.
         * Non-clickable cells, and every cell after the first match, leave the value unchanged.
         */
        private int selectIndex(int firstSelectIndex, CalendarDate date, List<CalendarDate> dateList, int index) {
            if (firstSelectIndex == -1 && date.isClick()) {
                if (date.getFormatData().equals(selectedData)) {
                    date.backgroundStyle = 1;
                    firstSelectIndex = dateList.size();
                } else if (TextUtils.isEmpty(selectedData)) {
                    // Loop index i stands for day i + 1, so current 15 matches index 14, the 15th
                    // of the month.
                    if (index == current - 1) {
                        date.backgroundStyle = 1;
                        firstSelectIndex = dateList.size();
                    } else {
                        date.backgroundStyle = 0;
                    }
                } else {
                    date.backgroundStyle = 0;
                }
            }
            return firstSelectIndex;
        }

        /**
         * 设定特殊日，需要显示红点。
         *
         * @param date 要显示的日期
         */
        private void setSchedule(CalendarDate date) {
            // With no specified dates no dots are set; otherwise the lookup uses the zero-padded
            // key, so map keys must be in getFormatDataTow form.
            if (specifiedDates == null || specifiedDates.size() == 0) {
                return;
            }
            String key = date.getFormatDataTow();
            if (specifiedDates.containsKey(key)) {
                date.isShowRedPoint = true;
            }
        }

        /**
         * 根据日历的规则，为这个月的日历创建相应的值。
         *
         * @param calendar 日历
         * @return 日历上这个月所显示的日期范围
         */
        private List<CalendarDate> createDayByCalendar(Calendar calendar) {
            // Builds the cells in display order. Expanded mode returns the whole list. Collapsed
            // mode returns only the seven cells of the selected day's row. The passed calendar is
            // moved: its month returns to where it started, but its day field is changed.
            List<CalendarDate> dateList = new ArrayList<CalendarDate>();
            int firstSelectIndex = -1;
            //设定宽度
            int squareWidth = getMeasuredWidth() / 7;
            int squareHeight;
            if (isOpen) {
                // Expanded rows split calculationHeight() into COUNT_OF_ROW bands; at density 2.0
                // that is 490 / 7 = 70 px.
                squareHeight = calculationHeight() / (COUNT_OF_ROW);
            } else {
                // Collapsed rows fill the collapsed height minus the sub header: 200 - 110 = 90 px
                // at density 2.0.
                squareHeight = dpToPx(VIEW_HEIGHT_CLOSE) - dpToPx(SUB_HEADER_HEIGHT);
            }

            //设定周的显示；
            for (int i = 0; i < 7; i++) {
                CalendarDate calendarDate = new CalendarDate(squareWidth, squareHeight);
                calendarDate.location_x = i;
                calendarDate.location_y = 0;
                calendarDate.text = weeks[i];
                calendarDate.textColor = 0XFF7C7979;
                dateList.add(calendarDate);
            }
            //设定1号是周几。
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            // Turns DAY_OF_WEEK (Sunday 1 to Saturday 7) into a Monday-first column. DATE is now
            // 1, so the equality holds only for Sunday, which gives column 6; otherwise Monday (2)
            // gives 0. A month starting on Wednesday (4) gets 2 leading cells.
            int firstDayWeek = weekDay == calendar.get(Calendar.DATE) ? 6 : weekDay - 2;

            //画上个月的灰度的数据。
            calendar.add(Calendar.MONTH, -1);
            // Length of the previous month, used to number the leading grey cells.
            int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            if (firstDayWeek != 0) {
                //有上个月的数据才进行绘制。
                for (int i = 0; i < firstDayWeek; i++) {
                    CalendarDate date = new CalendarDate(squareWidth, squareHeight);
                    // Leading cells count up to the previous month's last day: with 31 days and
                    // firstDayWeek 2 they read 30 and 31.
                    date.text = (maxDayOfMonth - firstDayWeek + i + 1) + "";
                    date.location_y = 1;
                    date.location_x = i;
                    date.year = calendar.get(Calendar.YEAR);
                    date.month = calendar.get(Calendar.MONTH) + 1;
                    date.day = maxDayOfMonth - firstDayWeek + i + 1;
                    // Days outside the month are not clickable, so findDate ignores taps on them
                    // and selectIndex never picks them.
                    date.setClick(false);
                    date.textColor = 0XFF7C7979;

                    firstSelectIndex = selectIndex(firstSelectIndex, date, dateList, i);
                    dateList.add(date);
                }
            }
            //恢复时间为本月的数据。
            calendar.add(Calendar.MONTH, 1);

            //画出本月的数据。
            maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            //设定周一为一周的第一天。
            calendar.setFirstDayOfWeek(Calendar.MONDAY);

            for (int i = 0; i < maxDayOfMonth; i++) {
                // The location values set in this loop are overwritten in onDraw from each cell's
                // list position, so only the order in which cells are appended decides where they
                // are drawn.
                CalendarDate date = new CalendarDate(squareWidth, squareHeight);
                date.text = dayArray[i];
                date.year = calendar.get(Calendar.YEAR);
                date.month = calendar.get(Calendar.MONTH) + 1;
                date.day = Integer.parseInt(dayArray[i]);
                date.setShowRedPoint(false);
                //本月的数据都是可以点击的。
                date.setClick(true);

                //设定这一天是一周的那一天。
                calendar.set(Calendar.DAY_OF_MONTH, i + 1);
                //这一天是第几行。
                date.location_y = calendar.get(Calendar.WEEK_OF_MONTH);
                //这一天是周几。
                date.location_x = calendar.get(Calendar.DAY_OF_WEEK) - 2;

                date.textColor = Color.BLACK;
                firstSelectIndex = selectIndex(firstSelectIndex, date, dateList, i);
                // Runs after selection, so a day can be both selected and dotted.
                setSchedule(date);
                dateList.add(date);
            }

            //设定最后的日期有几行。
            calendar.set(Calendar.DAY_OF_MONTH, maxDayOfMonth);
            // The row and column of the last day decide how many next-month cells complete its
            // week.
            int maxDayWeekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
            int maxDayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 2;

            //下个月要显示的日期，补齐最后一行后继续使用。
            int nextMonthDay = 1;
            // Column 6 is Sunday, where the week is already full. If the last day is a Thursday
            // (DAY_OF_WEEK 5), maxDayWeek is 3 and days 1 to 3 of the next month fill columns 4 to
            // 6.
            if (maxDayWeek != 6) {
                //设定下个月的数据。
                calendar.add(Calendar.MONTH, 1);
                for (; nextMonthDay <= 6 - maxDayWeek; nextMonthDay++) {
                    CalendarDate date = new CalendarDate(squareWidth, squareHeight);
                    date.text = nextMonthDay + "";
                    date.year = calendar.get(Calendar.YEAR);
                    date.month = calendar.get(Calendar.MONTH) + 1;
                    date.day = nextMonthDay;
                    date.location_y = maxDayWeekOfMonth;
                    date.location_x = nextMonthDay + maxDayWeek;
                    date.textColor = 0XFF7C7979;
                    date.setClick(false);

                    firstSelectIndex = selectIndex(firstSelectIndex, date, dateList, nextMonthDay);
                    dateList.add(date);
                }
                calendar.add(Calendar.MONTH, -1);
            }

            // When the last day's WEEK_OF_MONTH is not 6, one more row of seven next-month days is
            // appended, numbered on from nextMonthDay; with 3 days already used it shows 4 to 10.
            if (maxDayWeekOfMonth != 6) {
                calendar.add(Calendar.MONTH, 1);
                //补齐第六行，继续使用下个月的日期。
                for (int i = 0; i <= 6; i++) {
                    CalendarDate date = new CalendarDate(squareWidth, squareHeight);
                    if (nextMonthDay < 10) {
                        date.text = nextMonthDay + "";
                    } else {
                        date.text = nextMonthDay + "";
                    }
                    date.year = calendar.get(Calendar.YEAR);
                    date.month = calendar.get(Calendar.MONTH) + 1;
                    date.day = nextMonthDay;
                    date.location_y = 6;
                    date.location_x = i;
                    date.textColor = 0XFF7C7979;
                    date.setClick(false);

                    firstSelectIndex = selectIndex(firstSelectIndex, date, dateList, nextMonthDay);
                    nextMonthDay++;
                    dateList.add(date);
                }
                calendar.add(Calendar.MONTH, -1);
            }
            //没有选中的日期时，默认选中本月1号。
            if (firstSelectIndex == -1) {
                //跳过周的标题行。
                firstSelectIndex = firstDayWeek + 7;
                // No clickable cell matched, so the 1st of the month is highlighted. It sits after
                // the 7 weekday labels and firstDayWeek leading cells, for example at index 7 + 2
                // = 9.
                dateList.get(firstSelectIndex).backgroundStyle = 1;
            }

            List<CalendarDate> sevenDaysList = new ArrayList<>();
            // The selected day's row is always computed; collapsed mode returns only that row, so
            // in that mode there are seven cells and no weekday labels.
            calculationDataList(dateList, firstSelectIndex, sevenDaysList);
            if (isOpen) {
                return dateList;
            } else {
                return sevenDaysList;
            }
        }
    }

    /**
     * ************************************************************
     * 绘制相关的代码
     * *************************************************************
     */

    /**
     * 单个日期的属性
     *
     */
    private class CalendarDate {
        /**
         * Calendar date of the cell; month is 1-based (Calendar.MONTH + 1) and is passed to the
         * listener as it is.
         */
        int year;
        int month;
        int day;

        /**
         * Grid column and row; onDraw reassigns them from the list position before each draw, and
         * findDate matches taps against them.
         */
        private int location_x;
        private int location_y;
        private int textColor;
        private float textSize;
        private String text;
        /**
         * Cell size in pixels, fixed when the cell is built.
         */
        private int width;
        private int height;
        private int backgroundStyle;//0:没有背景,1:圆型背景
        private boolean isShowRedPoint = false;
        /**
         * Only days of the displayed month are clickable.
         */
        private boolean isClick;


        private CalendarDate(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * 绘制单个的日期
         *
         * @param canvas 绘图页
         * @param paint  画笔
         */
        private void drawDays(Canvas canvas, Paint paint) {
            // The background circle is drawn first so the text sits on top of it, and the dot is
            // drawn last.
            drawBackground(canvas, paint);
            drawText(canvas, paint);
            drawRedPoint(canvas, paint);
        }

        /**
         * 绘制显示的文字
         *
         * @param canvas
         * @param paint
         */
        private void drawText(Canvas canvas, Paint paint) {
            // Text size is recomputed as 14 dp on every draw; a selected cell uses white text over
            // its filled circle.
            textSize = dpToPx(14);
            if (backgroundStyle == 1) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(textColor);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            Rect bounds = new Rect();
            String text = this.text;
            paint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.width();
            //计算x轴左边。
            float x = (location_x * width) + ((width - textWidth) / 2);
            float y;
            // Expanded baseline is the row top plus (height + textSize / 2) / 2: with height 70
            // and textSize 28 that is row * 70 + 42.
            if (isOpen) {
                //计算y轴。
                y = (location_y * height) + (height + textSize / 2) / 2;
            } else {
                // Collapsed mode has a single fixed baseline, from the collapsed height minus the
                // sub header and dot size, raised by half the text height.
                y = dpToPx(VIEW_HEIGHT_CLOSE) - dpToPx(SUB_HEADER_HEIGHT) - dpToPx(SMALL_RED_POINT_SIZE) - (bounds.height() / 2);
            }
            canvas.drawText(this.text, x, y, paint);
        }

        private void drawRedPoint(Canvas canvas, Paint paint) {
            // Only cells marked by setSchedule get a dot.
            if (!isShowRedPoint) {
                return;
            }
            //填充颜色
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            paint.setStyle(Paint.Style.FILL);
            if (isOpen) {
                // The dot is centered in its column; expanded it sits 5 px above the row's top
                // edge, collapsed 10 px below it, with a radius of 5 px.
                canvas.drawCircle((location_x * width) + (width / 2), location_y * height - 5, SMALL_RED_POINT_SIZE / 2, paint);
            } else {
                canvas.drawCircle((location_x * width) + (width / 2), location_y * height + 10, SMALL_RED_POINT_SIZE / 2, paint);
            }
        }

        /**
         * 绘制背景
         *
         * @param canvas
         * @param paint
         */
        private void drawBackground(Canvas canvas, Paint paint) {
            // Style 0 means not selected, so no circle is drawn.
            if (backgroundStyle == 0) {
                return;
            }
            //填充颜色
            paint.setColor(Color.rgb(255, 96, 0));
            paint.setStyle(Paint.Style.FILL);
            //画圆
            if (isOpen) {
                // Circle centered in the cell; expanded it is raised 2 dp with radius height / 2 -
                // 10 (25 for 70 px rows), collapsed it is lowered 1 dp with radius height / 2 - 20
                // (25 for 90 px rows).
                canvas.drawCircle((location_x * width) + (width / 2), (location_y * height) + (height / 2) - dpToPx(2), (height / 2) - 10, paint);
            } else {
                canvas.drawCircle((location_x * width) + (width / 2), (location_y * height) + (height / 2) + dpToPx(1), (height / 2) - 20, paint);
            }
        }

        public void setBackgroundStyle(int backgroundStyle) {
            this.backgroundStyle = backgroundStyle;
        }

        public void setShowRedPoint(boolean isShowRedPoint) {
            this.isShowRedPoint = isShowRedPoint;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        /**
         * Unpadded year-month-day string, compared with selectedData.
         */
        public String getFormatData() {
            return year + "-" + month + "-" + day;
        }

        /**
         * Zero-padded year-MM-dd key, used only to look up specifiedDates; month 3 and day 5
         * become "-03-05" after the year.
         */
        public String getFormatDataTow() {
            String d = "" + day;
            String m = "" + month;
            if (day < 10) {
                d = "0" + day;
            }
            if (month < 10) {
                m = "0" + month;
            }
            return year + "-" + m + "-" + d;
        }
    }

    /**
     * 显示选择日期的内容
     *
     */
    private class CalendarView extends View {
        /**
         * Cells currently drawn; created on the first onDraw, then refilled in place by
         * upDateDraw.
         */
        List<CalendarDate> mCalendarDateList;
        private Paint paint;

        public void upDateDraw() {
            // Today's pre-selection comes back only when the shown month equals the month key
            // saved at construction; for any other month current becomes -1, so without a tap the
            // 1st is selected.
            if ((mCalendar.get(Calendar.MONTH) + "" + mCalendar.get(Calendar.YEAR)).equals(mCalendarManager.getCurrentTime())) {
                mCalendarManager.setCurrent(mCalendarManager.getTempCurrent());
            } else {
                mCalendarManager.setCurrent(-1);
            }
            // Before the first onDraw the list is null; building it is left to onDraw, and
            // invalidate still schedules the draw.
            if (mCalendarDateList != null) {
                mCalendarDateList.clear();
                mCalendarDateList.addAll(mCalendarManager.createDayByCalendar(mCalendar));
            }
            invalidate();
        }

        public CalendarView(Context context) {
            super(context);
            initView();
        }

        public CalendarView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        /**
         * Saves today's day and month key into the manager, and also replaces the outer mCalendar
         * with a fresh instance.
         */
        private void initView() {
            paint = new Paint();
            paint.setAntiAlias(true);
            mCalendar = Calendar.getInstance();
            mCalendarManager.setCurrent(mCalendar.get(Calendar.DAY_OF_MONTH));
            mCalendarManager.setTempCurrent(mCalendar.get(Calendar.DAY_OF_MONTH));
            mCalendarManager.setCurrentTime(mCalendar.get(Calendar.MONTH) + "" + mCalendar.get(Calendar.YEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mCalendarDateList == null) {
                // Built on the first draw, when the view has a measured width for the cell sizes.
                mCalendarDateList = mCalendarManager.createDayByCalendar(mCalendar);
            }
            //将日历的数据画上。
            int index = 0;
            // Positions come only from list order: index 9 gives column 2, row 1; in collapsed
            // mode the seven cells all land in row 0.
            for (CalendarDate calendarDate : mCalendarDateList) {
                int i = index % 7;
                int j = index / 7;
                calendarDate.location_x = i;
                calendarDate.location_y = j;
                index++;
                calendarDate.drawDays(canvas, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float x = event.getX();
                float y = event.getY();
                //计算出选择的是第几列或者是哪天。
                int clickIndex_x = (int) (x * 7 / getMeasuredWidth());
                int clickIndex_y;
                if (isOpen) {
                    // Rows use the same seven bands of calculationHeight() as squareHeight; row 0
                    // holds the weekday labels and is ignored.
                    clickIndex_y = (int) (y * 7 / calculationHeight());
                } else {
                    // Collapsed mode has only one row.
                    clickIndex_y = 0;
                }
                if (clickIndex_y == 0 && isOpen) {
                    return super.onTouchEvent(event);
                }
                CalendarDate calendarDate = findDate(clickIndex_x, clickIndex_y);
                if (calendarDate != null) {
                    // Every highlight is cleared before the new one is set, so one cell ends up
                    // with background 1.
                    resetState();
                    calendarDate.setBackgroundStyle(1);
                    if (!TextUtils.isEmpty(selectedData)) {
                        String formatData = calendarDate.getFormatData();
                        // Tapping the date that is already selected stops here with true, skipping
                        // the redraw and the listener.
                        if (formatData.equals(selectedData)) {
                            return true;
                        }
                    }
                    // A new date is stored, redrawn and then reported with its 1-based month.
                    selectedData = calendarDate.getFormatData();
                    invalidate();
                    if (mOnSelectChangeListener != null) {
                        mOnSelectChangeListener.getDate(calendarDate.year, calendarDate.month, calendarDate.day);
                    }
                }
            }
            // Other actions, and taps on grey cells or the weekday row, go to the default
            // handling.
            return super.onTouchEvent(event);
        }

        /**
         * Returns the first cell at this column and row, but null if that cell is not clickable.
         */
        private CalendarDate findDate(int clickIndex_x, int clickIndex_y) {
            for (CalendarDate calendarDate : mCalendarDateList) {
                if (calendarDate.location_x == clickIndex_x && calendarDate.location_y == clickIndex_y) {
                    if (!calendarDate.isClick()) {
                        return null;
                    }
                    return calendarDate;
                }
            }
            return null;
        }

        private void resetState() {
            for (CalendarDate calendarDate : mCalendarDateList) {
                calendarDate.setBackgroundStyle(0);
            }
        }

    }

    /**
     * 显示日历，并回到当前月份。
     */
    public void show() {
        // Goes back to the current month but keeps selectedData and isOpen.
        mCalendar = Calendar.getInstance();
        initSubView();
        mCalendarView.upDateDraw();
        setVisibility(VISIBLE);
        // The height is applied in a task posted to the view's message queue, after the visibility
        // change; openView and closeView read the layout params given by a parent.
        post(new Runnable() {
            @Override
            public void run() {
                if (isOpen) {
                    openView();
                } else {
                    closeView();
                }
            }
        });

    }

    public void hide() {
        // GONE removes the widget from layout; show() sets the height again when it becomes
        // visible.
        setVisibility(GONE);
    }

    private int dpToPx(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.0, 55 dp gives 110.5, which becomes 110; at
        // 1.5, 10 dp gives 15.5, which becomes 15.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Divisor for the expanded row height; onTouchEvent splits calculationHeight() into the same
     * seven bands.
     */
    private static final int COUNT_OF_ROW = 7;

    /**
     * 计算展开后的日历控件的高度
     *
     * @return 日历控件的高度
     */
    private int calculationHeight() {
        // Expanded grid area is (310 - 55 - 10) dp, for example 620 - 110 - 20 = 490 px at density
        // 2.0.
        return dpToPx((VIEW_HEIGHT)) - dpToPx(SUB_HEADER_HEIGHT) - dpToPx(SMALL_RED_POINT_SIZE);
    }

    /**
     * 选择改变的处理
     */
    public interface OnSelectChangeListener {
        /**
         * Receives the year, 1-based month and day of the newly tapped date.
         */
        void getDate(int year, int month, int day);
    }

    /**
     * 存储特殊的日期
     */
    private Map<String, String> specifiedDates;

    public void setSpecifiedDates(Map<String, String> specifiedDates) {
        this.specifiedDates = specifiedDates;
        // Redraws only for a non-empty map; a null or empty map is stored, but the cells keep
        // their dots until the next rebuild.
        if (specifiedDates != null && specifiedDates.size() > 0) {
            if (mCalendarView != null) {
                mCalendarView.upDateDraw();
            }
        }
    }
}
