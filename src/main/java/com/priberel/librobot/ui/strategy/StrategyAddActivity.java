/*
 * Edits one robot sweep strategy for a psId and saves or removes it on the server. start launches
 * the screen for a result with the psId, the strategy id and the date strings of other strategies.
 * onCreate then finds the views, builds the date picker and loads the strategy, and fillViews
 * copies its fields into the views. Every edit (radio type, picked date or time, interval text,
 * clear icons) writes into the shared strategy object and calls refreshViews, which enables the
 * confirm button only when isSubmittable passes. Confirm sends either the save request or, when
 * the start time is empty, the delete request; both report to requestCallback, which closes the
 * screen with RESULT_OK on code "1".
 */
package com.priberel.librobot.ui.strategy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.TimePickerView;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.PickerLabelUtils;
import com.priberel.librobot.R;
import com.priberel.librobot.filter.NumberInputFilter;
import com.priberel.librobot.bean.StrategyDetail;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.util.filter.LengthInputFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.CommonDialog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StrategyAddActivity extends BaseActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener {
    /**
     * psId and strategyId come from the launching intent and go out with the requests; strategyId
     * is 0 when the extra is absent.
     */
    private String psId;
    private int strategyId;
    /**
     * Date strings of strategies already scheduled; fillViews removes the loaded strategy's own
     * entry so that saving it on its own date is not reported as a repeat.
     */
    private List<String> triggerDateList;

    /**
     * Single model that all listeners write into and that the requests read; it is not null once
     * initData has run.
     */
    private StrategyDetail strategy;
    /**
     * toString of the strategy taken in fillViews before the views are filled; isSubmittable
     * compares against it, so confirm stays disabled until a value differs from what was loaded.
     */
    private String originalSnapshot;

    /**
     * Configured once in initTimePicker; onClick changes its column flags and builds a new picker
     * for each tap.
     */
    private TimePickerView.Builder timePickerBuilder;

    private View coordinatorLayout;
    private BaseButton iconCancel;
    private RadioGroup rgStrategyType;
    private View llStrategyStart;
    private TextView tvStrategyStart;
    private View iconClearStart;
    private View llStrategyStartup;
    private TextView tvStrategyStartup;
    private View iconClearStartUp;
    private View layoutStrategyInterval;
    private TextView tvStrategyInterval;
    private TextView tvStrategyInterval2;
    /**
     * Check marks for the two type options; onTypeChanged shows the one for the checked option and
     * hides the other.
     */
    private FontIconView iconTemp;
    private FontIconView iconFixed;

    /**
     * Built lazily by initDialog and reused for both the repeat and the limit messages.
     */
    private CommonDialog.Builder closeDialog;

    /**
     * Reached only when the start time is empty, which isSubmittable allows only when every
     * checked field is empty and the strategy has an id, so this sends the delete request for that
     * id; the reply goes through requestCallback just like a save.
     */
    private void triggerStrategy() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT),false);
        HttpRequest.deletePowerRobotSweepStrategy(strategy.getId(), psId,requestCallback).execute(this);
    }

    /**
     * Blocks a save whose date string matches another strategy's, showing the repeat message
     * instead of sending anything.
     */
    private void checkAndTrigger() {
        if (this.triggerDateList != null && this.triggerDateList.contains(this.strategy.getDateStr())) {
            initDialog();
            this.closeDialog.setMessage(ResourceUtils.getStringByKey("I18N_COMMON_CLEANING_TACTICS_REPEAT")).show();
            return;
        }
        saveStrategy();
    }

    /**
     * A reply with a null body or a strategyId of 0 or less keeps the default built in initData,
     * but fillViews runs in either case once the status is ok; a failed status goes to onError as
     * DATA_ERROR.
     */
    private void loadStrategy() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT),false);
        HttpRequest.getPowerRobotSweepStrategy(this.psId, this.strategyId,new HttpGlobalHandlerCallback<StrategyDetail>(){
            @Override
            public void onError(ErrorNetType error) {
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the progress dialog shown before the request.
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<StrategyDetail> result) {
                if (result.isStatusAndDataOk()) {
                    StrategyDetail strategy = result.getResult_data();
                    if (strategy != null
                            && strategy.getStrategyId() > 0) {
                        StrategyAddActivity.this.strategy = strategy;
                    }
                    fillViews();
                } else {
                    onError(ErrorNetType.DATA_ERROR);
                }
            }
        }).execute(this);
    }

    private void initData() {
        // Keys must match the ones written in start.
        strategyId = getIntent().getIntExtra("STRATEGY_ID", 0);
        psId = getIntent().getStringExtra("ps_id");
        triggerDateList = getIntent().getStringArrayListExtra("STRATEGY_TRIGGER_DATE_LIST");

        // strategy is still null on the first run, so a blank one is made with the requested id
        // and type 2, which fillViews maps to the libhomeplus_strategy_type_temp radio.
        if (strategy == null) {
            strategy = new StrategyDetail();
            strategy.setStrategyId(strategyId);
            strategy.setType(2);
        }
        loadStrategy();
    }

    /**
     * Years span 20 either side of the current year; the six flags select the year, month, day,
     * hour, minute and second columns, and onClick overrides them for each field.
     */
    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        String[] tipStrArr = PickerLabelUtils.getTimeLabels();
        timePickerBuilder = new TimePickerView.Builder(this, this)
                .setRange(
                        calendar.get(Calendar.YEAR) - 20,
                        calendar.get(Calendar.YEAR) + 20)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCyclic(false)
                .setOutSideCancelable(true)
                .setLabel(
                        tipStrArr[0],
                        tipStrArr[1],
                        tipStrArr[2],
                        tipStrArr[3],
                        tipStrArr[4],
                        tipStrArr[5])
                .setCancelColor(getResources().getColor(R.color.negative_color))
                .setSubmitColor(getResources().getColor(R.color.brand_color))
                .setBgColor(Color.WHITE);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        TextView iconBack = (TextView) this.findViewById(R.id.iconBack);
        this.iconCancel = (BaseButton) this.findViewById(R.id.iconCancel);
        toolbar.setNavigationIcon(null); //清楚默认icon
        this.setSupportActionBar(toolbar);
        iconBack.setOnClickListener(v -> onBackClick(v));
        iconCancel.setOnClickListener(v -> onConfirmClick(v));
        this.iconCancel.setTextColor(this.getResources().getColorStateList(R.color.title_confirm_color_selector));
        this.iconCancel.setIcon(null);

        this.rgStrategyType = (RadioGroup) this.findViewById(R.id.libhomeplus_strategy_type);
        this.llStrategyStart = this.findViewById(R.id.libhomeplus_strategy_start);
        this.tvStrategyStart = (TextView) this.findViewById(R.id.libhomeplus_strategy_start_text);
        this.iconClearStart = this.findViewById(R.id.icon_clear_start);
        this.llStrategyStartup = this.findViewById(R.id.libhomeplus_strategy_startup);
        this.tvStrategyStartup = (TextView) this.findViewById(R.id.libhomeplus_strategy_startup_text);
        this.iconClearStartUp = this.findViewById(R.id.icon_clear_startup);
        this.layoutStrategyInterval = this.findViewById(R.id.libhomeplus_strategy_interval_layout);
        this.tvStrategyInterval = (TextView) this.findViewById(R.id.libhomeplus_strategy_interval);
        this.tvStrategyInterval2 = (TextView) this.findViewById(R.id.libhomeplus_strategy_interval_tip);
        this.coordinatorLayout = findViewById(R.id.coordinator_layout);

        // The hint shows the range 1-30, matching the upper bound checked in isSubmittable.
        this.tvStrategyInterval2.setText(ResourceUtils.getFormatString(R.string.I18N_COMMON_PARAMETER_RANGE, "1-30"));

        this.iconTemp = (FontIconView) this.findViewById(R.id.libhomeplus_strategy_type_temp_icon);
        this.iconFixed = (FontIconView) this.findViewById(R.id.libhomeplus_strategy_type_fixed_icon);

        this.llStrategyStart.setOnClickListener(this);
        this.llStrategyStartup.setOnClickListener(this);
        this.iconClearStart.setOnClickListener(this);
        this.iconClearStartUp.setOnClickListener(this);

        initTimePicker();
        this.rgStrategyType.setOnCheckedChangeListener((radioGroup, i) -> onTypeChanged(radioGroup, i));
        this.tvStrategyInterval.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the view again rather than s. A value with a leading zero such as "05"
                // loses its first character, and setText re-enters this watcher with "5", which
                // then passes the pattern; "0" becomes empty and stores a null interval.
                String oldValue = tvStrategyInterval.getText().toString();

                if (!TextUtils.isEmpty(oldValue)
                        && !oldValue.matches("^[1-9]\\d*$")) {
                    String newValue = oldValue.substring(1);
                    tvStrategyInterval.setText(newValue);
                    return;
                }

                // Empty text stores null, which isInputComplete counts as missing for the fixed
                // type.
                strategy.setInterval(TextUtils.isEmpty(oldValue) ? null : Integer.parseInt(oldValue));
                refreshViews();
            }
        });
        //使文本框只能输入数字
        this.tvStrategyInterval.setFilters(new InputFilter[]{new NumberInputFilter(), new LengthInputFilter(3)});

        // Runs on every layout pass, so the form shifts when the soft keyboard opens or closes.
        this.coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            adjustForKeyboard();
        });
    }

    private void onConfirmClick(View v) {
        onSaveClick();
    }
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Type 1 shows the interval row and type 2 hides it; the interval value itself is kept here
     * and only cleared in saveStrategy.
     */
    private void onTypeChanged(RadioGroup radioGroup, int typeId) {
        hideKeyboard();
        if (typeId == R.id.libhomeplus_strategy_type_temp) {
            this.strategy.setType(2);
            this.iconTemp.setVisibility(View.VISIBLE);
            this.iconFixed.setVisibility(View.INVISIBLE);
            this.layoutStrategyInterval.setVisibility(View.GONE);
        } else if (typeId == R.id.libhomeplus_strategy_type_fixed) {
            this.strategy.setType(1);
            this.iconTemp.setVisibility(View.INVISIBLE);
            this.iconFixed.setVisibility(View.VISIBLE);
            this.layoutStrategyInterval.setVisibility(View.VISIBLE);
        }
        refreshViews();
    }

    /**
     * Treats the keyboard as open when the strip below the visible frame is taller than a third of
     * the screen; for example a 1920 px screen with visible bottom 1100 gives 820 > 640.
     */
    private void adjustForKeyboard() {
        Rect r = new Rect();
        StrategyAddActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        boolean hasKeyboard = DensityUtil.getScreenHeight() - r.bottom > DensityUtil.getScreenHeight() / 3;
        if (!hasKeyboard) {
            // Keyboard closed: undo any earlier shift.
            this.coordinatorLayout.animate()
                    .translationY(0)
                    .start();
            return;
        }

        int[] offsetArr = new int[2];
        this.tvStrategyInterval2.getLocationInWindow(offsetArr);
        // deltaY is how far the tip view's bottom lies below the visible frame: top 1150 plus
        // height 40 minus bottom 1100 gives 90, so the form moves up 90 px at once; a negative
        // value means the tip is already visible and nothing moves.
        int deltaY = offsetArr[1] - r.bottom + this.tvStrategyInterval2.getMeasuredHeight();

        if (deltaY < 0) {
            return;
        }

        this.coordinatorLayout.animate()
                .translationY(-deltaY)
                .setDuration(0)
                .start();
    }

    /**
     * The list is cast to Serializable, so a list type that does not implement it throws
     * ClassCastException here. The caller gets the result under request code 4097.
     */
    public static void start(Activity activity, String psId, int strategyId, List<String> triggerDateList) {
        Intent intent = new Intent(activity, StrategyAddActivity.class);
        intent.putExtra("ps_id", psId);
        intent.putExtra("STRATEGY_ID", strategyId);
        intent.putExtra("STRATEGY_TRIGGER_DATE_LIST", (Serializable) triggerDateList);
        activity.startActivityForResult(intent, 4097);
    }

    /**
     * Shared by saveStrategy and triggerStrategy. Code "1" finishes with RESULT_OK, "0" or "2"
     * shows the limit message in the close dialog, and any other code shows a failure toast; a
     * failed status goes to onError as DATA_ERROR.
     */
    private HttpGlobalHandlerCallback requestCallback =
            new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                @Override
                public void onError(ErrorNetType error) {
                    super.onError(error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    cancelProgressDialog();
                }

                @Override
                public void onSuccess(JsonResults<HashMap<String, String>> requestResult) {
                    if (requestResult.isStatusAndDataOk()) {
                        HashMap<String, String> result = requestResult.getResult_data();
                        String code = result.get("code");

                        if (TextUtils.equals(code, "1")) {
                            finishWithResult();
                        } else if (TextUtils.equals(code, "0")
                                || TextUtils.equals(code, "2")

                                ) {
                            initDialog();
                            closeDialog.setMessage(ResourceUtils.getStringByKey("I18N_COMMON_CLEANING_TACTICS_LIMIT")).show();
                        } else {
                            ToastUtil.showToast(R.string.I18N_COMMON_OPERATE_FAILURE);
                        }
                    } else {
                        onError(ErrorNetType.DATA_ERROR);
                    }
                }
            };

    private void saveStrategy() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT),false);

        // Type 2 sends no interval, so a value left from an earlier fixed selection is dropped
        // before the request is built.
        if(this.strategy.getType() == 2){
            this.strategy.setInterval(null);
        }

        HttpRequest.operationPowerRobotSweepStrategy(
                strategy.getId(), this.psId, this.strategy.getType()
                , this.strategy.getStrategyId(), this.strategy.getStartTime(), this.strategy.getStartUpTime()
                , this.strategy.getInterval(), requestCallback).execute(this);
    }

    /**
     * Returns the launching intent as the result data, then closes through the normal back path.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, getIntent());
        onBackPressed();
    }

    private void updateClearIcons() {
        this.iconClearStart.setVisibility(TextUtils.isEmpty(this.strategy.getStartTime()) ? View.GONE : View.VISIBLE);
        this.iconClearStartUp.setVisibility(TextUtils.isEmpty(this.strategy.getStartUpTime()) ? View.GONE : View.VISIBLE);
    }

    private void refreshViews() {
        // Confirm enablement is recomputed after every edit, together with the clear icons.
        this.iconCancel.setEnabled(isSubmittable());
        updateClearIcons();
    }

    private void hideKeyboard() {
        tvStrategyInterval.clearFocus();
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * An empty start time takes the delete path; otherwise the duplicate-date check runs first.
     */
    private void onSaveClick() {
        if (TextUtils.isEmpty(strategy.getStartTime())) {
            triggerStrategy();
        } else {
            checkAndTrigger();
        }
    }

    private void initDialog() {
        if (this.closeDialog == null) {
            this.closeDialog = new CommonDialog.Builder(this)
                    .setSingleButton()
                    .setButtonText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE"));
        }
    }

    /**
     * Counts each value as empty (null or empty text) or filled. True when all are filled, or when
     * all are empty and the strategy already has an id. For example start "03-15", startup null
     * and interval null give 1 filled and 2 empty, so false; a mix never passes.
     */
    private boolean isInputComplete(Object... fields) {
        int stringCount = 0;
        int nullCount = 0;
        for (Object item : fields) {
            if (item == null || (item instanceof CharSequence && TextUtils.isEmpty((CharSequence) item))) {
                nullCount += 1;
            } else {
                stringCount += 1;
            }
        }

        return stringCount == fields.length
                || (nullCount == fields.length && this.strategy.getId() != null);
    }

    private boolean isSubmittable() {
        if (this.strategy == null || this.strategy.getType() == null) {
            return false;
        }

        // For a non-fixed type the startup time is passed twice, so only the start and startup
        // times are checked.
        boolean isFixedType = this.strategy.getType() == 1;
        // Also requires a change from originalSnapshot and, when an interval is set, a value of at
        // most 30.
        return
                isInputComplete(this.strategy.getStartTime(), this.strategy.getStartUpTime(),
                        isFixedType ? this.strategy.getInterval() : this.strategy.getStartUpTime())
                        && !TextUtils.equals(this.originalSnapshot, this.strategy.toString())
                        && (this.strategy.getInterval() == null || this.strategy.getInterval() <= 30);
    }

    private void fillViews() {
        // Snapshot first: the setters below fire the radio and text listeners, which write the
        // same values back into strategy, so the snapshot still matches and confirm starts
        // disabled.
        this.originalSnapshot = this.strategy.toString();
        if (this.triggerDateList != null) {
            // Removes this strategy's own date so checkAndTrigger does not flag it against itself.
            this.triggerDateList.remove(this.strategy.getDateStr());
        }
        if (this.strategy.getType() != null) {
            int checkedId = this.strategy.getType() == 2 ? R.id.libhomeplus_strategy_type_temp : R.id.libhomeplus_strategy_type_fixed;
            this.rgStrategyType.check(checkedId);
        }
        if (this.strategy.getStartTime() != null) {
            this.tvStrategyStart.setText(this.strategy.getStartTime());
        }
        if (this.strategy.getStartUpTime() != null) {
            this.tvStrategyStartup.setText(this.strategy.getStartUpTime());
        }
        if (this.strategy.getInterval() != null) {
            this.tvStrategyInterval.setText(String.format("%s", this.strategy.getInterval()));
        }
        refreshViews();
    }

    @Override
    public void onClick(View view) {
        hideKeyboard();
        // Only the two clear icons and the two rows use this listener, so the else branch handles
        // the rows.
        if (this.iconClearStart.equals(view)) {
            this.tvStrategyStart.setText(null);
            this.strategy.setStartTime(null);
        } else if (this.iconClearStartUp.equals(view)) {
            this.tvStrategyStartup.setText("");
            this.strategy.setStartUpTime(null);
        } else {

            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(new Date());
            // The wheels start at the current date and time with the year set to 2000; the year
            // column is hidden in both modes.
            selectedDate.set(Calendar.YEAR, 2000);
            TimePickerView timePicker = null;
            // The start row picks month and day, the startup row hour and minute, matching the
            // MM-dd and HH:mm formats in onTimeSelect.
            if (this.llStrategyStart.equals(view)) {
                timePicker = this.timePickerBuilder
                        .setType(new boolean[]{false, true, true, false, false, false})
                        .build();
            } else {
                timePicker = this.timePickerBuilder
                        .setType(new boolean[]{false, false, false, true, true, false})
                        .build();
            }
            timePicker.setDate(selectedDate);
            // The view passed here is matched in onTimeSelect to decide which field receives the
            // picked value.
            timePicker.show(view);
        }
        refreshViews();
    }


    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robot_activity_strategy_add);

        //设置状态栏颜色
        DensityUtil.setStatusBarColor(this, Color.WHITE);
        // initView must run first, because the callback started by initData fills the views it
        // looks up.
        initView();
        initData();
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // The text and the model get the same formatted value; for example 15 March becomes
        // "03-15" and 8:05 becomes "08:05".
        if (this.llStrategyStart.equals(v)) {
            this.tvStrategyStart.setText(DateUtil.format(date, "MM-dd"));
            this.strategy.setStartTime(DateUtil.format(date, "MM-dd"));
        } else if (this.llStrategyStartup.equals(v)) {
            this.tvStrategyStartup.setText(DateUtil.format(date, "HH:mm"));
            this.strategy.setStartUpTime(DateUtil.format(date, "HH:mm"));
        }

        refreshViews();
    }

}
