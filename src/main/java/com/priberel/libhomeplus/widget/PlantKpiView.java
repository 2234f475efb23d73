/*
 * A two-row KPI card that inflates a fixed layout into itself and shows a primary row and a
 * secondary row, each with name, value and unit text plus an info icon. Text is set either as
 * three strings or from a KpiBean. Attaching a per-row listener reveals that row's icon and routes
 * its clicks through onClick to the matching callback. All child views are looked up once during
 * construction, so every setter relies on initLayout having already run.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.ui.station.details.micronet.KpiBean;
import com.priberel.isolarui.widget.FontIconView;

public class PlantKpiView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Callbacks for clicks on the primary and secondary icons; each stays null until its
     * set...DescListener method is called.
     */
    private OnKpiAlertClickListener mPrimaryListener;
    private OnKpiAlertClickListener mSubListener;
    private TextView mTvPrimaryKpiName;
    private TextView mTvPrimaryKpiValue;
    private TextView mTvPrimaryKpiUnit;
    private TextView mTvSubKpiName;
    private TextView mTvSubKpiValue;
    private TextView mTvSubKpiUnit;
    private FontIconView mPrimaryIcon;
    private FontIconView mSubIcon;


    public PlantKpiView(Context context) {
        this(context, null);
    }

    public PlantKpiView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and the child references
     * bound whether the view is created in code or from XML.
     */
    public PlantKpiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context){
        // Inflating with this as the root attaches the layout's children directly to this
        // ConstraintLayout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_plant_kpi, this);
        mTvPrimaryKpiName = contentView.findViewById(R.id.tv_primary_kpi_name);
        mTvPrimaryKpiValue = contentView.findViewById(R.id.tv_primary_kpi_value);
        mTvPrimaryKpiUnit = contentView.findViewById(R.id.tv_primary_kpi_unit);
        mTvSubKpiName = contentView.findViewById(R.id.tv_sub_kpi_name);
        mTvSubKpiValue = contentView.findViewById(R.id.tv_sub_kpi_value);
        mTvSubKpiUnit = contentView.findViewById(R.id.tv_sub_kpi_unit);
        mPrimaryIcon = contentView.findViewById(R.id.icon_primary_kpi);
        mSubIcon = contentView.findViewById(R.id.icon_sub_kpi);
    }

    @Override
    public void onClick(View v) {
        // A click on an icon whose listener is still null is dropped here, so the dispatch below
        // never calls a null callback.
        if (v.getId() == mPrimaryIcon.getId() && mPrimaryListener == null) {
            return;
        }
        if (v.getId() == mSubIcon.getId() && mSubListener == null) {
            return;
        }

        if (v.getId() == mPrimaryIcon.getId()) {
            mPrimaryListener.onAlert();
        } else if (v.getId() == mSubIcon.getId()) {
            mSubListener.onAlert();
        }
    }

    public void setPrimaryKpi(String kpiName, String value, String unit){
        mTvPrimaryKpiName.setText(kpiName);
        mTvPrimaryKpiValue.setText(value);
        mTvPrimaryKpiUnit.setText(unit);
    }

    /**
     * Works like the string overload but reads name, value and unit from the bean, which must not
     * be null.
     */
    public void setPrimaryKpi(KpiBean kpiBean){
        mTvPrimaryKpiName.setText(kpiBean.getKpiName());
        mTvPrimaryKpiValue.setText(kpiBean.getValue());
        mTvPrimaryKpiUnit.setText(kpiBean.getUnit());
    }

    public void setPrimaryKpiDescListener(OnKpiAlertClickListener descListener){
        mPrimaryIcon.setVisibility(View.VISIBLE);
        mPrimaryIcon.setOnClickListener(this::onClick);
        this.mPrimaryListener = descListener;
    }

    public void setSubKpi(String name, String value, String unit){
        mTvSubKpiName.setText(name);
        mTvSubKpiValue.setText(value);
        mTvSubKpiUnit.setText(unit);
    }

    public void setSubKpi(KpiBean kpiBean){
        mTvSubKpiName.setText(kpiBean.getKpiName());
        mTvSubKpiValue.setText(kpiBean.getValue());
        mTvSubKpiUnit.setText(kpiBean.getUnit());
    }

    public void setSubKpiDescListener(OnKpiAlertClickListener descListener){
        mSubIcon.setVisibility(View.VISIBLE);
        mSubIcon.setOnClickListener(this::onClick);
        this.mSubListener = descListener;
    }

    public interface OnKpiAlertClickListener{
        void onAlert();
    }
}
