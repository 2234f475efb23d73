/*
 * Builds a date selector: a tab strip of granularities (now, day, month, year, total) from a comma
 * list of type codes, and below it a date label with previous and next arrows that opens a picker
 * when tapped. Choosing a tab sets the step, the display pattern and the picker columns. Each
 * refresh then clamps the date between minDate and maxDate, shows or hides the arrows, can report
 * the change to a DateChooseCallBack, and writes the label. The arrows and the label share one
 * click lock.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.android.material.tabs.TabLayout;
import com.priberel.libhomeplus.R;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Name：DateChooseView
 * <p>Describe：选择时间的view</p>
 */
public class DateChooseView extends LinearLayout {
    /**
     * 前一个动作
     */
    public static final int ACTION_BEFORE = -1;

    /**
     * 后一个动作
     */
    public static final int ACTION_AFTER = 1;

    /**
     * 默认时间类型
     */
    private static final String DEF_TIME_TYPE = "1,2,3,4";

    /**
     * Column flags passed to the picker's setType; changeUiByDateType enables the first three for
     * day, two for month and one for year.
     */
    private boolean[] mTypes = new boolean[]{true, true, true, false, false, false};

    /**
     * 时间格式：年月日，年月，年
     */
    private String formatStr = "yyyy-MM-dd";

    /**
     * Shared helper from DateUtil.getInstance(), used here for "now", for date steps and for
     * before/after checks.
     */
    private DateUtil timeUtil;

    /**
     * 当前时间显示的YYYYMMDD
     */
    private Date currentDate;

    /**
     * 最大时间
     */
    private Date maxDate;

    /**
     * 最小时间
     */
    private Date minDate;

    /**
     * 当前选中的日期类型
     */
    private int currentDateType = DateType.BTN_DAY.getIntValue();

    /**
     * 控制手动是否能改变时间 true:能，false:不能
     */
    private boolean isChangeDate = true;

    /**
     * 防止前、后按钮快速重复点击
     */
    private boolean mBeforeAfterClickable = true;

    /**
     * 延时恢复点击状态的Handler
     */
    private DelayHandler mHandler = null;

    /**
     * The ordinal doubles as the integer code used in the date_type list, in currentDateType and
     * in the callback, so reordering the constants changes what existing code strings mean.
     */
    public enum DateType {
        BTN_NOW,
        BTN_DAY,
        BTN_MONTH,
        BTN_YEAR,
        BTN_TOTAL;

        /**
         * Any code outside 0..4 maps to BTN_DAY, e.g. getValue(7) gives BTN_DAY.
         */
        public static DateType getValue(int type) {
            switch (type) {
                case 0:
                    return BTN_NOW;
                case 1:
                    return BTN_DAY;
                case 2:
                    return BTN_MONTH;
                case 3:
                    return BTN_YEAR;
                case 4:
                    return BTN_TOTAL;
                default:
                    return BTN_DAY;
            }
        }

        public int getIntValue() {
            return ordinal();
        }
    }

    private TabLayout mTlDateType;
    private LinearLayout mLl2Before;
    private LinearLayout mLl2After;
    private View mLlDateShow;
    private TextView mTvDateShow;

    /**
     * 选择时间后的回调
     */
    private DateChooseCallBack dateChooseCallBack;

    /**
     * 确定按钮字体颜色
     */
    @ColorInt
    private int mColorSubmit = 0;

    /**
     * Raw comma list of type codes from the layout attribute or setDateType, e.g. the default
     * "1,2,3,4".
     */
    private String mDateType;

    /**
     * Split form of mDateType; item i corresponds to tab i, so getTabIndex and getTimeType convert
     * between tab positions and codes through this list.
     */
    private ArrayList<String> typeList;

    private enum ClickBtnType {
        BTN_BEFORE,
        BTN_AFTER,
        BTN_DATE_SHOW,
    }

    public DateChooseView (Context context) {
        this(context, null);
    }

    public DateChooseView (Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateChooseView (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the date_type attribute; a missing or empty value falls back to DEF_TIME_TYPE
        // below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DateChooseView);

        mDateType = typedArray.getString(R.styleable.DateChooseView_date_type);

        typedArray.recycle();

        if (StringUtils.isEmpty(mDateType)) {
            mDateType = DEF_TIME_TYPE;
        }

        timeUtil = DateUtil.getInstance();
        // The upper bound starts as the moment of construction; setCurrentDate can move it.
        maxDate = new Date();

        // Runs only after timeUtil and maxDate are set, because it already clamps and formats the
        // date.
        initLayout(context);
    }

    /**
     * Name：initLayout
     * <p>Describe：初始化</p>
     *
     */
    private void initLayout (Context context) {
        // Inflates the layout and attaches it to this view, so the findViewById calls below search
        // it.
        LinearLayout.inflate(context, R.layout.view_date_choose, this);

        mTlDateType = findViewById(R.id.date_type_tab);
        mLl2Before = findViewById(R.id.ll2Before);
        mLl2After = findViewById(R.id.ll2After);
        mLlDateShow = findViewById(R.id.llDateShow);
        mTvDateShow = findViewById(R.id.tvDateShow);

        initDateType();

        resetTabLayout();

        handleShow(false);

        initAction();
    }

    /**
     * Rebuilds all tabs from mDateType and applies the first tab's type without reporting to the
     * callback.
     */
    private void initDateType () {

        if (StringUtils.isEmpty(mDateType)) {
            return;
        }

        typeList = (ArrayList<String>) CollectionUtils.split(mDateType, ",");

        // Clears earlier tabs so a later setDateType replaces the strip instead of appending to
        // it.
        mTlDateType.removeAllTabs();

        for (int i = 0; i < typeList.size(); i++) {

            // getValue returns a type for every number, so each list item adds exactly one tab and
            // tab positions stay aligned with typeList.
            switch (DateType.getValue(StringUtils.parseInt(typeList.get(i),1))) {
                case BTN_NOW:
                    mTlDateType.addTab(mTlDateType.newTab().setText(ResourceUtils.getStringByName("I18N_COMMON_SECOND_DATA_TABLE_TAB")).setTag(DateType.BTN_NOW));
                    break;
                case BTN_DAY:
                    mTlDateType.addTab(mTlDateType.newTab().setText(ResourceUtils.getString(R.string.I18N_COMMON_DAY1)).setTag(DateType.BTN_DAY));
                    break;
                case BTN_MONTH:
                    mTlDateType.addTab(mTlDateType.newTab().setText(ResourceUtils.getString(R.string.I18N_COMMON_MONTH)).setTag(DateType.BTN_MONTH));
                    break;
                case BTN_YEAR:
                    mTlDateType.addTab(mTlDateType.newTab().setText(ResourceUtils.getString(R.string.I18N_COMMON_YEAR)).setTag(DateType.BTN_YEAR));
                    break;
                case BTN_TOTAL:
                    mTlDateType.addTab(mTlDateType.newTab().setText(ResourceUtils.getString(R.string.I18N_COMMON_TOTAL2)).setTag(DateType.BTN_TOTAL));
                    break;
            }
        }

        // With no tabs getTabAt(0) returns null; the empty catch then leaves the current type
        // unchanged.
        try {

            DateType type = (DateType) mTlDateType.getTabAt(0).getTag();

            changeUiByDateType(type);
        } catch (Exception e) {
        }

        // Drops the listener from an earlier rebuild so a selection is not handled twice.
        mTlDateType.clearOnTabSelectedListeners();
        mTlDateType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected (TabLayout.Tab tab) {
                // Tabs carry a DateType tag only when added above; an untagged tab is ignored.
                if (tab.getTag() == null) {
                    return;
                }
                DateType type = (DateType) tab.getTag();

                changeUiByDateType(type);

                // A user tab change is reported to the callback after the new format and step are
                // applied.
                handleShow(true);
            }

            @Override
            public void onTabUnselected (TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected (TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Name：initAction
     * <p>Describe：初始化动作</p>
     *
     */
    private void initAction () {
        // All three clicks go through handleClick so they share the 500 ms lock.
        mLl2Before.setOnClickListener(v -> handleClick(ClickBtnType.BTN_BEFORE));
        mLl2After.setOnClickListener(v -> handleClick(ClickBtnType.BTN_AFTER));
        mTvDateShow.setOnClickListener(v -> handleClick(ClickBtnType.BTN_DATE_SHOW));
    }

    /**
     * Name：changeUiByDateType
     * <p>Describe：修改界面</p>
     *
     * @param dateItem:
     */
    private void changeUiByDateType (DateType dateItem) {
        // 选择指定按钮
        switch (dateItem) {
            // NOW and TOTAL keep mTypes and formatStr from the previous type, so clamping and the
            // hidden label still use the last day, month or year pattern.
            case BTN_NOW:
                mLlDateShow.setVisibility(View.GONE);
                currentDateType = DateType.BTN_NOW.ordinal();
                break;

            case BTN_DAY:
                mLlDateShow.setVisibility(View.VISIBLE);
                mTypes = new boolean[]{true, true, true, false, false, false};
                formatStr = "yyyy-MM-dd";
                currentDateType = DateType.BTN_DAY.ordinal();
                break;
            case BTN_MONTH:
                mLlDateShow.setVisibility(View.VISIBLE);
                mTypes = new boolean[]{true, true, false, false, false, false};
                formatStr = "yyyy-MM";
                currentDateType = DateType.BTN_MONTH.ordinal();
                break;
            case BTN_YEAR:
                mLlDateShow.setVisibility(View.VISIBLE);
                mTypes = new boolean[]{true, false, false, false, false, false};
                formatStr = "yyyy";
                currentDateType = DateType.BTN_YEAR.ordinal();
                break;
            case BTN_TOTAL:
                mLlDateShow.setVisibility(View.GONE);
                currentDateType = DateType.BTN_TOTAL.ordinal();
                break;
            default:
                break;
        }
    }

    /**
     * Name：handleClick
     * <p>Describe：处理点击事件</p>
     *
     * @param type:
     */
    private void handleClick (ClickBtnType type) {
        // The first click acts and clears the flag; every click within the next 500 ms is dropped.
        // A label tap while changes are disabled still starts the lock.
        if (mBeforeAfterClickable) {

            mBeforeAfterClickable = false;

            if (type == ClickBtnType.BTN_BEFORE) {
                actionBefore();
            } else if (type == ClickBtnType.BTN_AFTER) {
                actionAfter();
            } else if (type == ClickBtnType.BTN_DATE_SHOW) {
                if (isChangeDate) {
                    handleShowDate();
                }
            }


            if (mHandler == null) {
                // Created on first click; a Handler built without a looper runs its posts on the
                // calling thread, here the UI thread.
                mHandler = new DelayHandler();
            }

            mHandler.postDelayed(() -> mBeforeAfterClickable = true, 500L);
        }
    }

    private static class DelayHandler extends Handler {
    }

    /**
     * Clamps the date: after maxDate sets it to maxDate and returns false; before minDate,
     * compared at the current granularity, sets it to minDate and returns true. In month mode, a
     * day earlier in the same month as minDate is not moved.
     */
    protected boolean handleExceptionDate () {

        boolean flag = false;
        if (timeUtil.isDateAfter(getCurrentDate(), maxDate)) {
            currentDate = maxDate;
        } else if (minDate != null && isBefore(minDate)) {
            currentDate = minDate;
            flag = true;
        }

        updateHandleUI();

        return flag;
    }

    private void updateHandleUI () {

        // getMinDate fills an unset minimum with "now", and any date earlier than it, compared
        // exactly, is raised to it.
        if (getMinDate().compareTo(getCurrentDate()) > 0) {
            currentDate = getMinDate();
        }

        // Comparing formatted text means an arrow hides when the date shares the same day, month
        // or year text as the bound, e.g. in year mode any date in maxDate's year hides "next".
        String currentDate = DateUtil.formatDate(getCurrentDate(), formatStr);
        String maxDate = DateUtil.formatDate(this.maxDate, formatStr);
        String minDate = DateUtil.formatDate(getMinDate(), formatStr);

        // With changes disabled both arrows are hidden regardless of the bounds.
        if (!isChangeDate) {
            mLl2Before.setVisibility(View.GONE);
            mLl2After.setVisibility(View.GONE);
        } else {
            if (currentDate.equals(maxDate)) {
                mLl2After.setVisibility(View.GONE);
            } else {
                mLl2After.setVisibility(View.VISIBLE);
            }
            if (this.minDate != null) {
                if (currentDate.equals(minDate)) {
                    mLl2Before.setVisibility(View.GONE);
                } else {
                    mLl2Before.setVisibility(View.VISIBLE);
                }
            } else {
                mLl2Before.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 处理显示
     *
     * @param flag 是否调用接口  true 调用  false 不调用
     */
    private void handleShow (boolean flag) {

        // Clamping must run before the callback and the label, so both see the adjusted date.
        handleExceptionDate();

        if (flag && dateChooseCallBack != null) {
            // Sends the tab position of the current type (-1 if its code is not in typeList), the
            // type code and the date.
            dateChooseCallBack.timeChange(getTabIndex(currentDateType), currentDateType, currentDate);
        }

        // The label is written even for NOW and TOTAL, where its row is hidden.
        mTvDateShow.setText(DateUtil.formatDate(currentDate, formatStr));
    }

    /**
     * Refreshes and reports to the callback; refreshUI below refreshes without reporting.
     */
    public void refresh () {
        handleShow(true);
    }

    public void refreshUI () {
        handleShow(false);
    }


    /**
     * Opens a picker limited to minDate..maxDate and preset to the current date; a pick replaces
     * the date and is clamped and reported by handleShow(true).
     */
    private void handleShowDate () {

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(getMinDate());

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(maxDate);

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(getCurrentDate());

        OnTimeSelectListener listener = (date, v) -> {
            this.currentDate = date;
            handleShow(true);
        };

        // If the minimum is after the maximum, maxDate itself is raised to the minimum so the
        // picker range is never reversed.
        int compare = startDate.compareTo(endDate);
        if (compare > 0) {
            maxDate = startDate.getTime();
            endDate = startDate;
        }

        TimePickerView pvTime = new TimePickerBuilder(getContext(), listener)
                .setCancelText(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE)) //取消按钮文字
                .setSubmitText(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE)) //确认按钮文字
                .setRangDate(startDate, endDate)
                .setCancelColor(getResources().getColor(R.color.negative_color))
                .setSubmitColor(mColorSubmit == 0 ? getResources().getColor(R.color.brand_color) : mColorSubmit)           //确定按钮文字颜色
                .setContentTextSize(16)
                .setType(mTypes)
                .isCyclic(false)
                .setOutSideCancelable(true)
                .build();

        pvTime.setDate(currentDate);
        pvTime.show();   //弹出选择器
    }

    /**
     * 获取当前选中的DATE
     */
    public Date getCurrentDate () {
        // An unset date becomes "now" on first read.
        if (currentDate == null) {
            currentDate = timeUtil.getNow();
        }
        return currentDate;
    }

    public void actionBefore () {
        handleBeforeOrAfter(ACTION_BEFORE);
    }

    public void actionAfter () {
        handleBeforeOrAfter(ACTION_AFTER);
    }

    /**
     * Steps by i units (-1 or +1) of the current granularity; NOW and TOTAL leave the date
     * unchanged but still refresh and report.
     */
    private void handleBeforeOrAfter (int i) {
        switch (DateType.getValue(currentDateType)) {
            case BTN_DAY:
                this.currentDate = timeUtil.addDays(currentDate, i);
                break;
            case BTN_MONTH:
                this.currentDate = timeUtil.addMonths(currentDate, i);
                break;
            case BTN_YEAR:
                this.currentDate = timeUtil.addYears(currentDate, i);
                break;
        }
        // Clamping in handleShow pulls a step past either bound back to it.
        handleShow(true);
    }

    public int getCurrentDateType () {
        return currentDateType;
    }

    /**
     * 处理时间是否开启修改功能
     *
     * @param changeDate 是否允许修改时间
     */
    public void setChangeDateEnable (boolean changeDate) {
        this.isChangeDate = changeDate;
    }

    /**
     * Out-of-range positions are ignored; selecting a different tab goes through the tab listener
     * and reports, while reselecting the current one does nothing.
     */
    public void selectIndex (int position) {
        TabLayout.Tab tab = mTlDateType.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Receives the tab index, the type code (a DateType ordinal) and the shown date.
     */
    public interface DateChooseCallBack {

        void timeChange (int index, int dateType, Date date);
    }

    public void setDateChooseCallBack (DateChooseCallBack dateChooseCallBack) {
        this.dateChooseCallBack = dateChooseCallBack;
    }

    public void setTabVisible (int visible) {
        mTlDateType.setVisibility(visible);
    }

    /**
     * Matches the code as text, so the index is found only when the list item is the plain decimal
     * number.
     */
    private int getTabIndex (int currentDateType) {
        return typeList.indexOf(String.valueOf(currentDateType));
    }

    /**
     * Returns the raw code text at a tab position; the index must be within typeList.
     */
    public String getTimeType (int index) {
        return typeList.get(index);
    }

    public void setSubmitTextColor (@ColorInt int color) {
        mColorSubmit = color;
    }

    /**
     * The third argument is a day offset from now for the upper bound: 0 gives now, 1 gives
     * tomorrow. flag chooses whether the callback is told.
     */
    public void setCurrentDate (Date date, boolean flag, int maxDate) {
        currentDate = date;
        this.maxDate = timeUtil.addDays(timeUtil.getNow(), maxDate);
        if (flag) {
            refresh();
        } else {
            refreshUI();
        }
    }

    /**
     * Sets only the code; the selected tab, pattern and picker columns stay as they were, and the
     * change is reported.
     */
    public void setCurrentDateType (int currentDateType) {
        this.currentDateType = currentDateType;
        handleShow(true);
    }

    /**
     * Rebuilds the tabs from the new list and schedules their width adjustment again.
     */
    public void setDateType (String dateType) {
        this.mDateType = dateType;
        initDateType();
        resetTabLayout();
    }

    /**
     * An unset minimum becomes "now" on first read and stays fixed afterwards.
     */
    public Date getMinDate () {
        if (minDate == null) {
            minDate = timeUtil.getNow();
        }
        return minDate;
    }

    /**
     * Stores the bound without refreshing; it takes effect on the next handleShow.
     */
    public void setMinDate (Date minDate) {
        this.minDate = minDate;
    }

    /**
     * The account's first day as the login gives it ("yyyyMMdd"); one that does not parse leaves
     * the minimum as it was.
     */
    public void setMinDate (String minDate) {
        if (StringUtils.isEmpty(minDate)) {
            return;
        }
        try {
            // Locale.US fixes how digits are parsed regardless of the device locale;
            // SimpleDateFormat is lenient by default, so an out-of-range month rolls into the next
            // year instead of failing.
            this.minDate = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).parse(minDate);
        } catch (java.text.ParseException ignore) {
        }
    }

    public String getDateType () {
        return mDateType;
    }

    /**
     * Name：resetTabLayout
     * <p>Describe：调整TabLayout的宽度</p>
     *
     */
    private void resetTabLayout () {
        // The one-shot listener removes itself on the first layout pass, so adjustTabLayout runs
        // once per call, after the tabs have been measured.
        ViewTreeObserver vto = mTlDateType.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout () {
                mTlDateType.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                KeyboardUtils.adjustTabLayout(mTlDateType);
            }
        });
    }

    /**
     * Name：isBefore
     * <p>Describe：按当前时间格式比较当前时间与被检测的时间</p>
     *
     * @param date 被检测的时间
     * @return 检测结果
     */
    private boolean isBefore (Date date) {

        // Formatting and reparsing both dates with formatStr truncates them to the current
        // granularity, so year mode compares only years.
        Date currentDate = DateUtil.parseDate(DateUtil.formatDate(this.currentDate, formatStr), formatStr);
        Date toCheckDate = DateUtil.parseDate(DateUtil.formatDate(date, formatStr), formatStr);

        return timeUtil.isDateBefore(currentDate, toCheckDate);
    }
}
