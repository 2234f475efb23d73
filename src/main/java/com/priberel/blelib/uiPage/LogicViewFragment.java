/*
 * Fragment that shows components in a LogicView with daily and total energy values and a last
 * update time above it. onViewCreated locates the views, so the bind methods depend on it having
 * run first. bindModel hands a ComponentLocalModel to the view and stores it in componentModel,
 * which bindPoints reads for points 21 and 24. Cell taps open the base class component popup and
 * blank taps hide it, and a dismissed popup clears the view's selection. bindPoints routes each
 * point by id into the header texts or a LogicView.TextData that goes to the view in one call.
 */
package com.priberel.blelib.uiPage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.view.BaseComponentView;
import com.priberel.blelib.view.LogicView;
import com.priberel.libbase.bean.PointPo;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;

public class LogicViewFragment extends BasePreviewFragment {
    private LogicView logicView;
    private TextView eDayValue, eTotalValue, timeText2;

    private void initView() {
        // The top right block stays hidden until bindPoints makes it visible.
        contentView.findViewById(R.id.ll_top_right).setVisibility(View.GONE);
        eDayValue = (TextView) contentView.findViewById(R.id.tv_e_day_val);
        eTotalValue = (TextView) contentView.findViewById(R.id.tv_e_total_val);
        timeText2 = (TextView) contentView.findViewById(R.id.tv_time);
        logicView = (LogicView) contentView.findViewById(R.id.logic_view);
        logicView.setOnTapListener(new LogicView.TapListener() {
            @Override
            public void onBlankTap() {
                hidePopup();
            }

            @Override
            public void onCellTap(final int row, final int col) {
                showComponentPopup(row, col);
            }
        });
    }

    public static LogicViewFragment newInstance() {
        LogicViewFragment fragment = new LogicViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is a base class field, and initView depends on this assignment when it runs
        // in onViewCreated.
        contentView = inflater.inflate(R.layout.fragment_logic_view, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView();
    }

    /**
     * Empty data is formatted as "0", and a unit is appended after a single space; for example,
     * empty data with unit "V" gives the formatted zero followed by " V".
     */
    protected String formatValue(String data, String curUnit, String pattern) {
        String value = NumberFormatUtils.format(StringUtils.isEmpty(data) ? "0" : data, pattern);

        if (StringUtils.isEmpty(curUnit)) {
            return value;
        }

        return MessageFormat.format("{0} {1}", value, curUnit);
    }

    @Override
    public BaseComponentView getComponentView() {
        return logicView;
    }

    protected void updateDataType(BaseComponentView.DataType type) {
        logicView.setDataType(type);
    }

    protected String formatPoint(PointPo point, String pattern) {
        String valueForamat = pattern;
        return formatValue(point.getValue(), point.getUnit(), valueForamat);
    }

    public void bindModel(ComponentLocalModel model, BaseComponentView.DataType type) {
        // componentModel is stored here so bindPoints can check isFastShutDown.
        this.componentModel = model;
        logicView.setData(model, type);
    }

    @Override
    protected void onPopupDismissed() {
        logicView.clearSelection();
    }

    /**
     * Points with ids other than those below are ignored, and a later point with the same id
     * overwrites the earlier text.
     */
    public void bindPoints(ArrayList<PointPo> points, boolean isCleared) {
        LogicView.TextData data = new LogicView.TextData();
        contentView.findViewById(R.id.ll_top_right).setVisibility(View.VISIBLE);
        String timeStr = "";
        for (PointPo point : points) {
            if (point.getPoint_id().equals("1")) {
                eDayValue.setText(formatPoint(point, "#.##"));

                // The time comes from the first point with id 1 or 2 that has a non-empty update
                // time.
                if (StringUtils.isEmpty(timeStr)) {
                    timeStr = point.getDev_point_last_update_time();
                }
            } else if (point.getPoint_id().equals("2")) {
                eTotalValue.setText(formatPoint(point, "#.##"));
                if (StringUtils.isEmpty(timeStr)) {
                    timeStr = point.getDev_point_last_update_time();
                }
            } else if (point.getPoint_id().equals("18")) {
                // setValue changes the caller's PointPo, so a cleared value stays "0" in the list
                // that was passed in.
                if (isCleared) {
                    point.setValue("0");
                }
                data.setVoltage(formatPoint(point, "0.0"));
            } else if (point.getPoint_id().equals("21")) {
                // Current and power are also zeroed during fast shutdown, which requires
                // componentModel to be set before these ids arrive.
                if (componentModel.isFastShutDown() || isCleared) {
                    point.setValue("0");
                }

                data.setCurrent(formatPoint(point, "0.0"));
            } else if (point.getPoint_id().equals("24")) {
                if (componentModel.isFastShutDown() || isCleared) {
                    point.setValue("0");
                }
                data.setPower(formatPoint(point, "#.##"));
            }
        }

        // Without a time string the label is blanked; otherwise the yyyyMMddHHmmss stamp is
        // rewritten with dashes, spaces and colons.
        if (StringUtils.isEmpty(timeStr)) {
            timeText2.setText("");
        } else {
            String formatTime = DateUtil.convertFormat(timeStr, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
            timeText2.setText(formatTime);
        }

        // TextData fields for ids missing from the list are never set before it reaches the view.
        logicView.setTextData(data);
    }
}
