/*
 * Binds one row of the station list in a RecyclerView. The constructor looks up the row's views
 * and sends clicks on the whole row and on the more icon to one ItemClickListener set from
 * outside. setData fills the KPI rows from the columns configured in ColumnManager, loads the logo
 * with Glide, sets the name and address, and shows or hides the share, follow and more icons. It
 * ends with bindStatusLabels, which sets the fault, offline and state labels. The fault labels
 * open the fault detail screen or the station's fault list and log an analytics event.
 */
package com.priberel.chinahome.launcher.ui.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.priberel.chinahome.R;
import com.priberel.chinahome.common.manager.ColumnManager;
import com.priberel.chinahome.klauncher.adapter.KpiListAdapter;
import com.priberel.chinahome.klauncher.bean.ChinaPsDto;
import com.priberel.chinahome.klauncher.bean.Column;
import com.priberel.chinahome.klauncher.ui.view.StateLabel;
import com.priberel.chinahome.launcher.ui.activity.ChinaFaultActivity;
import com.priberel.isolarui.widget.FontIconView;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libhomeplus.bean.FaultBean;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;

import data.common.app.check.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Description: 电站列表Item
 */
public class ChinaPSItemHolder extends BaseViewHolder<ChinaPsDto.PsItemDTO> implements View.OnClickListener {

    private RelativeLayout itemLayout;

    private ImageView logoView;

    private TextView nameView;

    private TextView addressView;

    private FontIconView shareIcon;

    private FontIconView followIcon;

    private RecyclerView kpiList;

    /**
     * One adapter is created per holder and reused on later binds through setKpis, so a recycled
     * row does not build a new adapter.
     */
    private KpiListAdapter kpiAdapter;

    private LinearLayout labelLayout;

    private StateLabel faultLabel;

    private StateLabel normalLabel;

    private StateLabel numLabel;

    private FlowLayout offlineFlow;

    private LinearLayout offlineLayout;
    private LinearLayout offline3dLayout;

    private TextView offlineText;
    private TextView offline3dText;

    private FontIconView moreIcon;

    /**
     * Stays null until setClickListener is called; clicks that come before that are ignored.
     */
    private ItemClickListener clickListener;

    public ChinaPSItemHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        itemLayout = itemView.findViewById(R.id.layout_ps_item);
        logoView = itemView.findViewById(R.id.iv_pslogo);
        nameView = itemView.findViewById(R.id.tv_psname);
        addressView = itemView.findViewById(R.id.tv_address);
        shareIcon = itemView.findViewById(R.id.icon_shared);
        followIcon = itemView.findViewById(R.id.icon_follow);
        kpiList = itemView.findViewById(R.id.kpi_list);

        labelLayout = itemView.findViewById(R.id.layout_label);
        faultLabel = itemView.findViewById(R.id.state_label_fault);
        normalLabel = itemView.findViewById(R.id.state_label_normal);
        numLabel = itemView.findViewById(R.id.state_label_num);

        offlineFlow = itemView.findViewById(R.id.layout_offline_flow);
        offlineLayout = itemView.findViewById(R.id.layout_offline);
        offline3dLayout = itemView.findViewById(R.id.layout_offline_3d);
        offlineText = itemView.findViewById(R.id.tv_offline);
        offline3dText = itemView.findViewById(R.id.tv_offline_3d);

        moreIcon = itemView.findViewById(R.id.icon_more);

        // The more icon and the whole row share one onClick, so the listener has to tell them
        // apart by the View it receives.
        moreIcon.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    /**
     * Passes touches on the nested KPI list to the row layout and returns whether that layout used
     * them, so taps on the list still reach the row.
     */
    private boolean handleTouch(View v, MotionEvent ev) {
        boolean ret = itemLayout.onTouchEvent(ev);
        return ret;
    }

    /**
     * Turns the numeric fault code and the record-support flag into strings for FaultBean. A
     * faultType of 2 logs the Fault event and any other value logs the Warning event.
     */
    private void openFaultPage(ChinaPsDto.PsItemDTO.FaultMapDTO faultMap, ChinaPsDto.PsItemDTO item, int state, int faultType) {
        FaultBean faultBean = new FaultBean();
        faultBean.setFault_code(String.valueOf(faultMap.getFault_code()));
        faultBean.setDevice_sn(faultMap.getDevice_sn());
        faultBean.setIs_support_fault_record(String.valueOf(faultMap.getIs_support_fault_record()));
        faultBean.setShare_type(item.getShare_type());
        ChinaFaultActivity.start(getContext(), faultBean, true, true);
        if (faultType == 2) {
            AnalyticsTracker.getInstance().onEvent("PlantList-Plant-Fault");
        } else {
            AnalyticsTracker.getInstance().onEvent("PlantList-Plant-Warning");
        }
    }

    /**
     * 电站状态标签
     */
    private void bindStatusLabels(ChinaPsDto.PsItemDTO item) {
        ChinaPsDto.PsItemDTO.FaultMapDTO faultMap = item.getFault_map();
        // Every label starts hidden, because holders are reused and labels from the previous
        // station would otherwise stay on screen.
        labelLayout.setVisibility(View.GONE);
        faultLabel.setVisibility(View.GONE);
        numLabel.setVisibility(View.GONE);
        offlineFlow.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        offline3dLayout.setVisibility(View.GONE);
        normalLabel.setVisibility(View.GONE);
        if (faultMap != null) {
            labelLayout.setVisibility(View.VISIBLE);
            faultLabel.setVisibility(View.VISIBLE);
            // The label state is 16 unless fault_type is 1, in which case it is 2; the count label
            // below uses the same value, so both labels look alike.
            int state = 16;
            if (faultMap.getFault_type() == 1) {
                state = 2;
            }
            faultLabel.setState(state, faultMap.getFault_name());
            // The callback captures this item's faultMap and is set again on each bind, so a
            // recycled row never opens the previous station's fault.
            faultLabel.setClickCallback((state1, faultType) -> {
                openFaultPage(faultMap, item, state1, faultType);
            });
            // With a more_count of, say, 3, the count label shows that number and opens the fault
            // list for this station's ps_id.
            if (faultMap.getMore_count() > 0) {
                numLabel.setVisibility(View.VISIBLE);
                numLabel.setStateWithCount(state, faultMap.getMore_count());
                numLabel.setClickCallback((state1, faultType) -> {
                    ARouter.getInstance().build("/chinahome/ChinaSingleStationFaultsActivity")
                            .withString("ps_id", item.getPs_id())
                            .navigation();
                    if (faultType == 2) {
                        AnalyticsTracker.getInstance().onEvent("PlantList-Plant-Fault");
                    } else {
                        AnalyticsTracker.getInstance().onEvent("PlantList-Plant-Warning");
                    }
                });
            } else {
                numLabel.setVisibility(View.GONE);
            }
        }

        try {
            // The offline count must be non-empty, numeric and above zero. For example, "2" shows
            // the offline text followed by 2, while "0" or an empty value falls through to the
            // ps_status labels. A numeric string beyond int range makes parseInt throw, and the
            // catch then skips the remaining label setup.
            if (!TextUtils.isEmpty(item.getDev_offline_count()) && NumberUtils.Companion.isNumeric(item.getDev_offline_count()) && Integer.parseInt(item.getDev_offline_count()) > 0) {
                offlineFlow.setVisibility(View.VISIBLE);
                offlineLayout.setVisibility(View.VISIBLE);
                offlineText.setText(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE_DEVICE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + item.getDev_offline_count());
            } else {
                // The commissioning label shows for ps_status "3" and the normal label for "1";
                // any other status shows neither, and neither appears while devices are offline.
                if (TextUtils.equals("3", item.getPs_status())) {
                    normalLabel.setVisibility(View.VISIBLE);
                    normalLabel.setState(4, ResourceUtils.getString(R.string.I18N_COMMON_COMMISIONING));
                } else if (TextUtils.equals("1", item.getPs_status())) {
                    normalLabel.setVisibility(View.VISIBLE);
                    normalLabel.setState(1, ResourceUtils.getString(R.string.I18N_COMMON_STATE_NORMAL));
                }
            }
            // This check does not depend on the offline count, so the three-day offline label can
            // appear next to the offline-device label.
            if (item.ps_offline_over_3days == 1) {
                offlineFlow.setVisibility(View.VISIBLE);
                offline3dLayout.setVisibility(View.VISIBLE);
                offline3dText.setText(ResourceUtils.getFormattedString(R.string.I18N_COMMON_OFFLINE_DAY, 3));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    // 构建动态数据项
    public List<String> buildKpiItems(ChinaPsDto.PsItemDTO item) {
        // KPI rows follow ColumnManager's column order. Columns that are null or missing from the
        // item's dynamic_column map are skipped, and an empty or null map returns an empty list.
        List<String> kpiItems = new ArrayList<>();
        ArrayList<Column> columnList = ColumnManager.getInstance().getColumns();
        HashMap<String, ChinaPsDto.PsItemDTO.DynamicDto> dyc = item.getDynamic_column();
        if (dyc == null || dyc.isEmpty()) {
            return kpiItems;
        }

        for (Column column:columnList) {
            if (column == null) {
                continue;
            }
            String kpiName = column.getColumn_name();
            ChinaPsDto.PsItemDTO.DynamicDto kpi = dyc.get(column.getColumn());
            if (kpi != null) {
                // Each row is built as column name, colon, formatted value and unit, for example
                // name:12.5kW.
                kpiItems.add(kpiName + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.formatValue(kpi.getValue()) + kpi.getUnit());
            }
        }
        return kpiItems;
    }

    @Override
    public void setData(ChinaPsDto.PsItemDTO item) {
        super.setData(item);
        if (kpiAdapter == null) {
            kpiAdapter = new KpiListAdapter(getContext(), buildKpiItems(item));
        } else {
            kpiAdapter.setKpis(buildKpiItems(item));
        }
        kpiList.setAdapter(kpiAdapter);
        kpiList.setLayoutManager(new LinearLayoutManager(getContext()));
        kpiList.setOnTouchListener((v, e) -> {
            return handleTouch(v, e);
        });

        // With no images, a default picture is picked from ps_type: "1", "3" or "7", and "4" or
        // "5" each have their own drawable, and every other value gets the generic picture.
        if (CollectionUtils.isEmpty(item.getImages())) {
            List transformations = new ArrayList<>();
            transformations.add(new jp.wasabeef.glide.transformations.CropSquareTransformation());
            transformations.add(new RoundedCornersTransformation(8, 1));
            Drawable defaultDrawable;
            if (TextUtils.equals(item.ps_type, "1")) {
                defaultDrawable = getContext().getResources().getDrawable( R.drawable.icon_station_land);
            }else if (TextUtils.equals(item.ps_type, "3") || TextUtils.equals(item.ps_type, "7")) {
                defaultDrawable = getContext().getResources().getDrawable(R.drawable.icon_station_distribution);
            }else if (TextUtils.equals(item.ps_type, "4") || TextUtils.equals(item.ps_type, "5")) {
                defaultDrawable = getContext().getResources().getDrawable(R.drawable.icon_station_home);
            } else {
                defaultDrawable = getContext().getResources().getDrawable(R.drawable.default_ps_pic);
            }
            // Status "0" crops the picture square before rounding the corners (radius 8, margin
            // 1); every other status only rounds the corners.
            if ("0".equals(item.getPs_status())){
                Glide.with(getContext()).load(defaultDrawable)
                        .apply( RequestOptions.bitmapTransform(new MultiTransformation<>(transformations))).into(logoView);

            }else{
                Glide.with(getContext()).load(defaultDrawable)
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 1))).into(logoView);

            }
        } else {
            // Only the first image URL is loaded, with a color placeholder shown until it arrives.
            if ("0".equals(item.getPs_status())) {
                List transformations = new ArrayList<>();
                transformations.add(new jp.wasabeef.glide.transformations.CropSquareTransformation());
                transformations.add(new RoundedCornersTransformation(8, 1));
                MultiTransformation multi = new MultiTransformation<>(transformations);

                Glide.with(getContext())
                        .load(item.getImages().get(0).getPictureUrl())
                        .apply( RequestOptions.bitmapTransform(multi).placeholder(R.color.color999)).into(logoView);
            } else {
                Glide.with(getContext())
                        .load(item.getImages().get(0).getPictureUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 1)).placeholder(R.color.color999)).into(logoView);

            }
        }

        nameView.setText(item.getPs_name());
        addressView.setText(item.getPs_location());

        // The share icon is shown only for share_type "1" or "2".
        if ("1".equals(item.getShare_type()) || "2".equals(item.getShare_type())) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
        }

        if (TextUtils.equals(item.is_follow_ps, "1")) {
            followIcon.setVisibility(View.VISIBLE);
        } else {
            followIcon.setVisibility(View.GONE);
        }

        boolean isVistor = BaseApplication.getInstance().isVisitor();
        boolean isShare = !"0".equals(item.getShare_type());

        FeatureSwitch.isEnabled("801101104102105", false);
        if (isShare) {
            "2".equals(item.getShare_type());
        }

        // Visitors never see the more icon; every other user does.
        if (!isVistor) {
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            moreIcon.setVisibility(View.GONE);
        }

        // The status labels are bound last, after the rest of the row is filled.
        bindStatusLabels(item);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Implemented by the list owner to handle clicks on the row and on the more icon.
     */
    public interface ItemClickListener {
        void onClick(View v);
    }
}
