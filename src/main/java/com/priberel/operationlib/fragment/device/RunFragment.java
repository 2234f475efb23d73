/*
 * Shows a device's run records for one chosen day. A date label with left and right arrows and a
 * date picker sits above a child RunFragmentListFragment, which loads the records. Every date
 * change, whether from the picker or an arrow, goes through onTimeSelect. That method rewrites the
 * public startTime and endTime fields and asks the child list to refresh. The child reads psId,
 * psKey, startTime and endTime back from this fragment through the host DeviceDetailsActivity, so
 * loadData must set the ids, and the range fields must be updated before the refresh is triggered.
 */
package com.priberel.operationlib.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.priberel.libsungrow.BaseViewPagerFragment;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.device.DeviceDetailsActivity;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzTimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 运行信息Fragment
 */
public class RunFragment extends BaseViewPagerFragment implements View.OnClickListener, TimePickerView.OnTimeSelectListener {

    public static final String TAG = RunFragment.class.getSimpleName();


    /**
     * Station id and key from the host activity's intent extras; filled in loadData and read by
     * the child list on every request.
     */
    public String psId;
    public String psKey;


    private DeviceDetailsActivity activity;

    private String fragmentTag;
    private ImageView mIvTimeLeft;
    private TextView tvRunTime;
    private ImageView getmIvTimeRight;
    private Date nowDate;
    private TimePickerView timePickerView;

    /**
     * Request range for the shown day: the day's yyyyMMdd digits followed by 0000 and 2359,
     * spanning its first to last minute. It starts at today and is rewritten by onTimeSelect.
     */
    public String startTime = TpzDateUtils.getDate("yyyyMMdd") + "0000";
    public String endTime = TpzDateUtils.getDate("yyyyMMdd") + "2359";

    private TpzTimeUtil timeUtil = TpzTimeUtil.newInstance();
    /**
     * Today as an eight-digit yyyyMMdd number. Year, month and day run from most to least
     * significant, so comparing these numbers compares the days. showTime holds the shown day in
     * the same form.
     */
    private long systemTime = Long.parseLong(TpzDateUtils.getDate("yyyyMMdd"));
    private long showTime = systemTime;

    private RunFragmentListFragment newListFragment;
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.opera_fragment_device_run, container, false);
            return rootView;
        } catch (Exception e) {
            // If inflation fails, rootView stays null and initView then binds nothing.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void loadData() {

        // The ids are read before the list is built, so the list's first request already has them.
        activity = (DeviceDetailsActivity) getActivity();
        Bundle extras = activity.getIntent().getExtras();
        psId = extras.getString("ps_id");
        psKey = extras.getString("ps_key");


        initView();
        initListFragment();
    }

    private void initListFragment() {

        // Appending the current millisecond time keeps the tag distinct each time the list is
        // created.
        fragmentTag = TAG + TpzDateUtils.getSysTimeInMillis();
        newListFragment = new RunFragmentListFragment();
        fragmentTransaction.replace(R.id.ll_runfragment_list, newListFragment, fragmentTag).commit();
    }

    private void initView() {
        if (rootView != null) {
            mIvTimeLeft = (ImageView) rootView.findViewById(R.id.ivTimeLeft);
            tvRunTime = (TextView) rootView.findViewById(R.id.tvRunTime);
            getmIvTimeRight = (ImageView) rootView.findViewById(R.id.ivTimeRight);
            tvRunTime.setText(TpzDateUtils.getDate());
            tvRunTime.setOnClickListener(this);
            mIvTimeLeft.setOnClickListener(this);
            getmIvTimeRight.setOnClickListener(this);
            // Day-level picker limited to the last twenty years up to today, with future days
            // hidden and the max date set to today.
            timePickerView = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
            timePickerView.showFutureTime(false);
            final Calendar calendar = Calendar.getInstance();
            timePickerView.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
            timePickerView.setCyclic(false);
            timePickerView.setCancelable(true);
            timePickerView.setTime(TpzDateUtils.getDateByStr(TpzDateUtils.getDate()));
            timePickerView.setOnTimeSelectListener(this);
            timePickerView.setMaxDate(TpzDateUtils.getDateByStr(TpzDateUtils.getDate()));
            nowDate = TpzDateUtils.getDateByStr(TpzDateUtils.getDate());
            // nowDate was just set to today, so this test holds and the right arrow starts dimmed,
            // since no later day is available.
            if (Long.parseLong(TpzDateUtils.formatDate(nowDate, "yyyyMMdd")) >= Long.parseLong(TpzDateUtils.getDate("yyyyMMdd"))) {
                getmIvTimeRight.setAlpha(0.5f);
            }
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == tvRunTime.getId()) {
            timePickerView.show();
        }else if (v.getId() == mIvTimeLeft.getId()) {
            setTimePickRefresh(nowDate, -1);
        } else if (v.getId() == getmIvTimeRight.getId()) {
            // Steps forward only while the shown day is before today; at today it shows a toast
            // instead.
            if (showTime < systemTime) {
                setTimePickRefresh(nowDate, 1);
            } else {
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_CANNOT_LARGER_NOWDATE);
            }
        }
    }

    /**
     * Moves both the picker and the shown day to timeUtil.addDay(date, day_count), with -1 from
     * the left arrow and 1 from the right. It then runs the same path as a picker selection.
     */
    private void setTimePickRefresh(Date date, int day_count) {
        if (timeUtil != null) {
            timePickerView.setTime(timeUtil.addDay(date, day_count));
            onTimeSelect(timeUtil.addDay(date, day_count));
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        nowDate = date;
        tvRunTime.setText(TpzDateUtils.formatDate(nowDate, "yyyy-MM-dd"));
        showTime = Long.parseLong(TpzDateUtils.formatDate(nowDate, "yyyyMMdd"));
        // Full opacity while a later day exists; dimmed once the shown day reaches today.
        if (showTime < systemTime) {
            getmIvTimeRight.setAlpha(1.0f);
        } else {
            getmIvTimeRight.setAlpha(0.5f);
        }
        startTime = TpzDateUtils.formatDate(nowDate, "yyyyMMdd") + "0000";
        endTime = TpzDateUtils.formatDate(nowDate, "yyyyMMdd") + "2359";

        // The range fields are set above first, because the list's refresh reads them back through
        // the activity.
        if (newListFragment!=null) {
            newListFragment.onRefresh();
        }
    }



}
