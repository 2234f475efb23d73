/*
 * Date-period chooser built on LinearLayout. It offers day, month, year and total tabs, previous
 * and next arrows, and a picker dialog. Construction inflates the layout and reads styled
 * attributes. It then builds one tab button per entry in the comma-separated TimeType list and
 * wires the click handlers. The chosen tab (BTN_FLAG) sets the display format and step unit, and
 * iDate holds the shown date. Every refresh goes through handleShow, which clamps iDate between
 * startDate and currentDate, dims an arrow at either bound, optionally reports the change through
 * DateChooseCallBack, and then sets the label text.
 */
package com.obsato.plug.ui.dateChooseLayout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.obsato.plug.R;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日期选择模块
 */

public class DateChooseLayout extends LinearLayout {
    /**
     * Hidden, though it still takes space, while the total tab is selected, because that tab has
     * no date to show.
     */
    private LinearLayout llDateShow;//日期包裹
    private TextView tvDateShow;//展示月年
    private LinearLayout ll2After;
    private LinearLayout ll2Before;
    private ImageView ivDateRight,ivDateLeft;

    private LinearLayout llBtnContainer;

    private Context ctx;

    private Resources resources;

    private DateChooseCallBack dateChooseCallBack;

    /**
     * Lower bound for iDate; null means there is no lower bound, since both handleExceptionDate
     * and updateHandleUI check for null.
     */
    private Date startDate;

    private Date historyDate;

    /**
     * Selected tab type, passed to the callback; it stays 0 (no tab) until uiClickTimeBtn is first
     * called, and until then the arrows move no date.
     */
    public int BTN_FLAG;//日1月2年3总计4

    public static final int BTN_DAY = 1;
    public static final int BTN_MONTH = 2;
    public static final int BTN_YEAR = 3;
    public static final int BTN_TOTAL = 4;

    /**
     * Used as the delta for addDay, addMonth or addYear, so each arrow press moves exactly one
     * unit of the selected tab.
     */
    public static final int ACTION_BEFORE = -1;
    public static final int ACTION_AFTER = 1;

    /**
     * Holds only the buttons for types 1 to 4, keyed by type; the restyling loops and
     * uiClickTimeBtn look buttons up here.
     */
    private LinkedHashMap<Integer, TextView> btnMap = new LinkedHashMap<>();

    /**
     * Pattern used both to display iDate and to compare dates at the selected tab's granularity.
     */
    private String formatStr="yyyy-MM-dd";

    /**
     * Replaced with a new picker of matching granularity each time a dated tab is chosen.
     */
    private TimePickerView timeDialog;

    private Date iDate = new Date();//常用变量
    private AttributeSet attr;

    private TpzTimeUtil timeUtil = TpzTimeUtil.newInstance();
    /**
     * Upper bound for iDate; setCurrentDate can shift it by a number of days from now.
     */
    private Date currentDate = timeUtil.getCurrentDate();

    private int left_time_style;//左
    private int left_time_press_style;
    private int center_time_style;//中
    private int center_time_press_style;
    private int right_time_style;//右
    private int right_time_press_style;

    private int time_btn_style;
    private int time_btn_split_color;
    private int time_btn_text_color;
    private int time_btn_text_press_color;

    private int left_arrow;
    private int right_arrow;
    private int time_bg;

    private String timeType;
    /**
     * Default tab list, used when the TimeType attribute is empty; because it is static and
     * public, changing it affects every layout created afterwards.
     */
    public static String DEF_TIME_TYPE="1,2,3,4";
    private ArrayList<String> typeList;
    public static boolean is_equals=false;

    public DateChooseLayout(Context context) {
        super(context);

        // With a null attribute set, every styled value read in uiInitView takes its built-in
        // default resource.
        uiInit(context,null);
    }

    public DateChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        uiInit(context,attrs);
    }

    public DateChooseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        uiInit(context,attrs);
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Latest date the chooser allows, not necessarily today.
     */
    public Date getCurrentDate() {
        return currentDate;
    }

    /**
     * Only stores the bound; the shown date is clamped to it at the next handleShow call.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * The earliest date from the signed-in user's min date ("yyyyMMdd" or "yyyy-MM-dd"); text that
     * is no such date leaves no earliest date.
     */
    public void setStartDate(String startDate) {
        Date date = null;
        if (startDate != null) {
            // Removing hyphens turns yyyy-MM-dd input into yyyyMMdd, so both accepted forms reach
            // the same parser.
            String digits = startDate.trim().replace("-", "");
            try {
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
                // A strict parser rejects out-of-range fields such as month 13 instead of rolling
                // them into the next year.
                format.setLenient(false);
                // Any length other than eight is rejected without parsing; eight characters that
                // are not a valid date throw ParseException and also give null.
                date = digits.length() == 8 ? format.parse(digits) : null;
            } catch (java.text.ParseException e) {
                date = null;
            }
        }
        // Null input or unparsable text clears the lower bound entirely.
        setStartDate(date);
    }
    /**
     * Order matters: the layout must be inflated before uiInitView looks up its children, and ctx
     * and attr must be stored before uiInitView reads attributes from them.
     */
    private void uiInit(Context context,AttributeSet attrs){
        inflate(getContext(), R.layout.layout_date_choose,this);
        this.ctx=context;
        this.attr=attrs;
        resources= getResources();

        uiInitView();
        uiInitAction();
        uiInitData();
    }
    private void uiInitView(){
        ivDateLeft = (ImageView) findViewById(R.id.ivDateLeft);
        ivDateRight = (ImageView) findViewById(R.id.ivDateRight);
        tvDateShow = (TextView) findViewById(R.id.tvDateShow);
        llBtnContainer = (LinearLayout) findViewById(R.id.llBtnContainer);
        ll2Before = (LinearLayout) findViewById(R.id.ll2Before);
        ll2After = (LinearLayout) findViewById(R.id.ll2After);
        llDateShow= (LinearLayout) findViewById(R.id.llDateShow);

        // Every attribute below falls back to a built-in drawable or color when the XML omits it.
        TypedArray typedArray=ctx.obtainStyledAttributes(attr, R.styleable.DateChooseLayout);

        left_time_style=typedArray.getResourceId(R.styleable.DateChooseLayout_LeftTimeStyle, R.drawable.shape_date_choose_left_btn_transparent);
        left_time_press_style=typedArray.getResourceId(R.styleable.DateChooseLayout_LeftTimePressStyle, R.drawable.shape_date_choose_left_btn_press_white);
        center_time_style=typedArray.getResourceId(R.styleable.DateChooseLayout_CenterTimeStyle, R.drawable.shape_date_choose_center_btn_transparent);
        center_time_press_style=typedArray.getResourceId(R.styleable.DateChooseLayout_CenterTimePressStyle, R.drawable.shape_date_choose_center_btn_press_white);
        right_time_style=typedArray.getResourceId(R.styleable.DateChooseLayout_RightTimeStyle, R.drawable.shape_date_choose_right_btn_transparent);
        right_time_press_style=typedArray.getResourceId(R.styleable.DateChooseLayout_RightTimePressStyle, R.drawable.shape_date_choose_right_btn_press_white);
        time_btn_style=typedArray.getResourceId(R.styleable.DateChooseLayout_TimeBtnStyle, R.drawable.shape_date_choose_white);
        // These colors are read as resource ids, not color values, because later code passes them
        // to setBackgroundResource and getColor.
        time_btn_split_color=typedArray.getResourceId(R.styleable.DateChooseLayout_TimeBtnSplitColor, R.color.white);
        time_btn_text_color=typedArray.getResourceId(R.styleable.DateChooseLayout_TimeBtnTextColor, R.color.white);
        time_btn_text_press_color=typedArray.getResourceId(R.styleable.DateChooseLayout_TimeBtnTextPressColor, R.color.black);

        left_arrow=typedArray.getResourceId(R.styleable.DateChooseLayout_LeftArrow, R.drawable.left_time_arrow);
        right_arrow=typedArray.getResourceId(R.styleable.DateChooseLayout_RightArrow, R.drawable.right_time_arrow);
        time_bg=typedArray.getResourceId(R.styleable.DateChooseLayout_TimeBg, R.drawable.time_bg);

        timeType=typedArray.getString(R.styleable.DateChooseLayout_TimeType);

        if (TpzUtils.isEmpty(timeType)){
            timeType=DEF_TIME_TYPE;
        }

        ivDateLeft.setBackgroundResource(left_arrow);
        ivDateRight.setBackgroundResource(right_arrow);
        tvDateShow.setBackgroundResource(time_bg);
        // Until a tab is chosen, the date label uses the unselected tab text color.
        tvDateShow.setTextColor(resources.getColor(time_btn_text_color));

        // Runs after timeType is resolved, so an empty attribute still produces all four default
        // tabs.
        uiInitBtn();


    }
    private void uiInitAction(){
            ll2Before.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionBefore();
                }
            });
            ll2After.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionAfter();
                }
            });
            tvDateShow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleShowDate();
                }
            });
    }
    private void uiInitData(){}
    /**
     * Rebuilds the tab row from typeList and puts a divider only between neighbours; for example,
     * "2,3" gives month, divider, year.
     */
    private void uiInitBtn(){
            if (!TpzUtils.isEmpty(timeType)){
                llBtnContainer.removeAllViews();

                typeList= (ArrayList<String>) TpzUtils.string2List(timeType,",");
                for (int i=0;i<typeList.size();i++){
                    // Entries outside 1 to 4 still get a button, but uiNewBtn leaves it without
                    // text, listener or btnMap entry.
                    TextView tv=uiNewBtn(TpzUtils.parseInt(typeList.get(i),1));

                    llBtnContainer.addView(tv);

                    if (i!=typeList.size()-1){
                        llBtnContainer.addView(uiNewSplit());
                    }

                }
            }

    }
    private TextView uiNewBtn(int btnType){

        TextView tv=new TextView(getContext());
        // Weight 1 on every button makes them share the container's space equally.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layoutParams.gravity= Gravity.CENTER_VERTICAL;
        layoutParams.weight=1;
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);
        // The dimension is read in pixels, then converted with px2sp and applied in sp units.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TpzAppUtils.px2sp(getResources().getDimension(R.dimen.tv_ll_size)));

        // The case numbers match the BTN_* constants, and each case registers its button in btnMap
        // so that selection can restyle it later.
        switch (btnType){
            case 1:
                tv.setText(resources.getString(R.string.day));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiClickTimeBtn(DateChooseLayout.BTN_DAY);
                    }
                });
                btnMap.put(BTN_DAY, tv);
                break;
            case 2:
                tv.setText(resources.getString(R.string.I18N_COMMON_MONTH));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiClickTimeBtn(DateChooseLayout.BTN_MONTH);
                    }
                });
                btnMap.put(BTN_MONTH, tv);
                break;
            case 3:
                tv.setText(resources.getString(R.string.year));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiClickTimeBtn(DateChooseLayout.BTN_YEAR);
                    }
                });
                btnMap.put(BTN_YEAR, tv);
                break;
            case 4:
                tv.setText(resources.getString(R.string.total));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiClickTimeBtn(DateChooseLayout.BTN_TOTAL);
                    }
                });
                btnMap.put(BTN_TOTAL, tv);
                break;
        }

        return tv;
    }
    private View uiNewSplit(){
        View view=new View(getContext());
        // Fixed 2-pixel divider stretched to the container's full height.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(2,LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(time_btn_split_color);
        return view;
    }
    /**日期按钮是否展示
     * @param flag
     * */
    public void uiShowTab(boolean flag){
        if (flag){
            llBtnContainer.setVisibility(View.VISIBLE);
        }else{
            llBtnContainer.setVisibility(View.GONE);
        }
    }
    /**
     *@param  btnType btn类型
     * */
    public void uiClickTimeBtn(int btnType){
        uiUnCheckAllBtn();

        BTN_FLAG=btnType;

        TextView tv=btnMap.get(btnType);
        tv.setTextColor(resources.getColor(time_btn_text_press_color));
        // The drawable depends on position so that the rounded ends line up. With "1,2,3,4", day
        // (index 0) gets the left style, total (index 3) the right style, and month and year the
        // center style; a single tab gets the left style because the first check wins.
        if (TpzUtils.indexOfListStr(typeList,String.valueOf(btnType))==0){
            tv.setBackgroundResource(left_time_press_style);
        }else if (TpzUtils.indexOfListStr(typeList,String.valueOf(btnType))==typeList.size()-1){
            tv.setBackgroundResource(right_time_press_style);
        }else {
            tv.setBackgroundResource(center_time_press_style);
        }

        handleTab();
    }
    /**
     * Same position rule as uiClickTimeBtn, but with the unselected drawables and text color.
     */
    private void uiUnCheckAllBtn(){
        for (Map.Entry<Integer, TextView> entry : btnMap.entrySet()) {
            TextView tv=entry.getValue();
            tv.setTextColor(resources.getColor(time_btn_text_color));
            if (TpzUtils.indexOfListStr(typeList,String.valueOf(entry.getKey()))==0){
                tv.setBackgroundResource(left_time_style);
            }else if (TpzUtils.indexOfListStr(typeList,String.valueOf(entry.getKey()))==typeList.size()-1){
                tv.setBackgroundResource(right_time_style);
            }else {
                tv.setBackgroundResource(center_time_style);
            }
        }
    }
    public void setDateChooseCallBack(DateChooseCallBack dateChooseCallBack) {
        this.dateChooseCallBack = dateChooseCallBack;
    }
    /**
     * Public so that a host can step the date in code, with the same clamping and callback as an
     * arrow press.
     */
    public void actionBefore(){
        handleBeforeOrAfter(ACTION_BEFORE);
    }
    public void actionAfter(){
        handleBeforeOrAfter(ACTION_AFTER);
    }

    /**
     * actionTimeChange decides whether the callback fires; the date is clamped and redrawn either
     * way.
     */
    public void setDate(Date date,boolean actionTimeChange) {
        this.iDate = date;

        if (actionTimeChange){
            refresh();
        }else {
            refreshUI();
        }
    }

    public void setCurrentDate(Date date,boolean actionTimeChange,int time) {
        this.iDate = date;
        // The upper bound becomes now plus time days; for example, time = -1 makes yesterday the
        // latest selectable date.
        this.currentDate=timeUtil.addDay(timeUtil.getCurrentDate(),time);

        if (actionTimeChange){
            refresh();
        }else {
            refreshUI();
        }
    }

    /**
     * refresh notifies the callback, while refreshUI only clamps and redraws.
     */
    public void refresh(){
        handleShow(true);
    }
    public void refreshUI(){
        handleShow(false);
    }

    /**
     * Switching tabs keeps iDate and changes only its granularity; total keeps the previous format
     * and picker, and the callback still fires with the new tab type.
     */
    private void handleTab(){
        switch (BTN_FLAG){
            case BTN_DAY:
                llDateShow.setVisibility(View.VISIBLE);
                timeDialog = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
                formatStr="yyyy-MM-dd";
                break;
            case BTN_MONTH:
                llDateShow.setVisibility(View.VISIBLE);
                timeDialog = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH);
                formatStr="yyyy-MM";
                break;
            case BTN_YEAR:
                llDateShow.setVisibility(View.VISIBLE);
                timeDialog = new TimePickerView(getContext(), TimePickerView.Type.YEAR);
                formatStr="yyyy";
                break;
            case BTN_TOTAL:
                llDateShow.setVisibility(View.INVISIBLE);
                break;
        }
        handleShow(true);
    }
    /**
     * Moves iDate by one day, month or year. An overshoot is clamped afterwards, so on the day tab
     * stepping back past startDate lands on startDate. The total tab changes nothing but still
     * fires the callback.
     */
    private void handleBeforeOrAfter(int actionType){
        switch (BTN_FLAG){
            case BTN_DAY:
                iDate = timeUtil.addDay(iDate, actionType);
                break;
            case BTN_MONTH:
                iDate = timeUtil.addMonth(iDate, actionType);
                break;
            case BTN_YEAR:
                iDate = timeUtil.addYear(iDate, actionType);
                break;
            case BTN_TOTAL:;
                break;
        }
        handleShow(true);
    }
    private void handleShowDate(){
        Calendar calendar=Calendar.getInstance();
        // The years in the picker run from 20 years ago up to the current year. Before any tab is
        // selected, a day picker matching the default format is used.
        if (timeDialog == null) {
            timeDialog = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        }
        timeDialog.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        timeDialog.setTime(iDate);
        timeDialog.setCyclic(false);
        timeDialog.setCancelable(true);
        timeDialog.showFutureTime(false);
        // Limits picker selection to the same bounds that handleExceptionDate enforces.
        timeDialog.setMinDate(startDate);
        timeDialog.setMaxDate(currentDate);
        timeDialog.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date still goes through the clamping in handleShow before it is shown
                // or reported.
                iDate = date;
                handleShow(true);
            }
        });
        timeDialog.show();
    }
    private void handleOneDate(){}

    /**
     * Clamping runs first, so both the callback and the label only ever see a date within bounds.
     */
    private void handleShow(boolean action){
        handleExceptionDate();
        if (action&&dateChooseCallBack!=null){
            dateChooseCallBack.timeChange(BTN_FLAG,iDate);
        }

        tvDateShow.setText(timeUtil.String(iDate,formatStr));
    }
    /**
     * Returns true when iDate had to be replaced by a bound. The upper check compares iDate with
     * currentDate through timeUtil.isAfter, while the lower check compares at the selected tab's
     * granularity through isBefore.
     */
    protected boolean handleExceptionDate(){
          boolean ifException=false;
            if (timeUtil.isAfter(iDate, currentDate)) {
                iDate=currentDate;
                ifException=true;
            }else if (startDate!=null&&isBefore(startDate)){
                iDate=startDate;
                ifException=true;
            }else {
                  // Only a date that needed no clamping is kept here.
                  historyDate=iDate;
            }
        updateHandleUI();
          return ifException;
    }
    /**
     * Comparing formatted strings disables an arrow for the whole unit; for example, on the year
     * tab any date in the current year dims the next arrow.
     */
    private void updateHandleUI(){
            String iDateStr=timeUtil.String(iDate,formatStr);
            String currentDateStr=timeUtil.String(currentDate,formatStr);
            String startDateStr=timeUtil.String(startDate,formatStr);
            if (iDateStr.equals(currentDateStr)){
                ivDateRight.setAlpha(0.5f);
                ll2After.setClickable(false);
            }else {
                ivDateRight.setAlpha(1f);
                ll2After.setClickable(true);
            }
            if (startDate!=null&&iDateStr.equals(startDateStr)){
                ivDateLeft.setAlpha(0.5f);
                ll2Before.setClickable(false);
            }else {
                ivDateLeft.setAlpha(1f);
                ll2Before.setClickable(true);
            }
    }
    
    /**
     * Formatting and re-parsing truncates both dates to the tab's unit. On the year tab, a date
     * earlier in the same year as startDate is therefore not treated as before it.
     */
    private boolean isBefore(Date myDate){
        Date iDateFormat=timeUtil.parse(timeUtil.String(iDate, formatStr), formatStr);
        Date myDateFomat=timeUtil.parse(timeUtil.String(myDate, formatStr),formatStr);
        return  timeUtil.isBefore(iDateFormat, myDateFomat);
    }

    /**
     * Receives the tab type (a BTN_* value, or 0 before any tab is chosen) and the already clamped
     * date.
     */
    public interface DateChooseCallBack{
        void timeChange(int btnType,Date date);
    }



}
