/*
 * Renders one collapsible group of device data points as a card inside a RecyclerView, rebuilding
 * its rows from a BasicDeviceBean.GroupDataListBean on every bind. setData fills the header, then
 * adds up to four tiled point rows and, when table data exists, a header row plus up to four table
 * rows, each list ending in a "more" row once it runs past four entries. Clicking the title folds
 * or unfolds the rows. The parameter-setting shortcut passes the group and the station and device
 * identifiers to the parameter screen. The "more" rows log an analytics event and open the full
 * data list.
 */
package com.priberel.chinahome.launcher.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.priberel.chinahome.R;
import com.priberel.libbase.bean.BasicDeviceBean;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libhomeplus.util.PointHelper;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.util.List;

public class DeviceBlockViewHolder extends BaseViewHolder<Object> {
    private TextView nameView;
    private LinearLayout contentLayout;
    private LinearLayout titleLayout;
    private LinearLayout paramSetLayout;
    private ImageView iconView;
    private Context context;
    /**
     * psId, uuid and deviceType are only read when the parameter-setting screen is opened, as
     * extras passed along unchanged.
     */
    private String psId;
    private String uuid;
    private String deviceType;

    /**
     * The context is kept so it can later be cast to Activity for a result-returning navigation,
     * so callers must pass an Activity here.
     */
    public DeviceBlockViewHolder(Context context, ViewGroup parent, String psId, String uuid, String deviceType) {
        super(parent, R.layout.china_device_block_item);
        this.context = context;
        nameView = itemView.findViewById(R.id.tv_name);
        contentLayout = itemView.findViewById(R.id.lly_content);
        titleLayout = itemView.findViewById(R.id.lly_title);
        paramSetLayout = itemView.findViewById(R.id.ll_param_set);
        iconView = itemView.findViewById(R.id.iv_icon);
        this.psId = psId;
        this.uuid = uuid;
        this.deviceType = deviceType;
    }

    /**
     * Compares the group name with two localized titles and logs a matching "More" event; a group
     * with any other name logs nothing.
     */
    private void reportClick(String data) {
        if (data.equals(ResourceUtils.getI18nString("I18N_COMMON_INVERTER_BASE_OVERVIEW"))) {
            AnalyticsTracker.getInstance().trackEvent("DeviceOverview-Overview-OverviewInformation-More");
        }else if (data.equals(ResourceUtils.getI18nString("I18N_COMMON_GROUP_BUNCH_INFO"))) {
            AnalyticsTracker.getInstance().trackEvent("DeviceOverview-Overview-StringInformation-More");
        }

    }

    @Override
    public void setData(Object o, long realTimeDataTime, long faultTimeStamp) {
        // Holders are reused across bindings, so old rows must be cleared first or the new rows
        // would be appended after them.
        contentLayout.removeAllViews();
        BasicDeviceBean.GroupDataListBean groupBean = (BasicDeviceBean.GroupDataListBean) o;
        nameView.setText(groupBean.getPoint_group_name());
        // Only a flag value of exactly 1 shows the parameter-setting entry; any other value hides
        // it.
        paramSetLayout.setVisibility(groupBean.isSupport_param_set() == 1 ? View.VISIBLE : View.GONE);
        // Each click flips the content area between shown and gone, then picks the icon from the
        // new state, so the icon always matches what is visible.
        titleLayout.setOnClickListener(view -> {
            contentLayout.setVisibility(contentLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            iconView.setImageResource(contentLayout.getVisibility() == View.VISIBLE ? R.drawable.homeplus_icon_collapse_normal : R.drawable.homeplus_icon_unfold_normal);
        });
        // Opens the parameter screen with request code 1, so the hosting Activity receives the
        // result in onActivityResult.
        paramSetLayout.setOnClickListener(view -> {
            ARouter.getInstance()
                    .build("/chinahome/IODeviceParamSetActivity")
                    .withSerializable("data", groupBean)
                    .withString("ps_id", psId)
                    .withString("uuid", uuid)
                    .withString("device_type", deviceType)
                    .navigation((Activity) context, 1);
        });


        // Tiled rows come first; an empty or absent tiled list skips straight to the table
        // section.
        if (CollectionUtils.isEmpty(groupBean.getTiled_display_data()) == false) {
            for (int i = 0; i < groupBean.getTiled_display_data().size(); i++) {
                // Caps the list at four rows: with six items, indexes 0 to 3 become rows, and at
                // index 4 a single "more" row is added and the loop stops.
                if (i >= 4) {
                    View viewx = View.inflate(getContext(), R.layout.china_device_item_point_more, null);
                    viewx.setOnClickListener(v -> {
                        //更多(条目>4)
                        reportClick(groupBean.getPoint_group_name());
                        ARouter.getInstance()
                                .build("/chinahome/ChinaDeviceDataListActivity")
                                .withSerializable("data", groupBean)
                                .navigation();
                    });
                    contentLayout.addView(viewx);
                    break;
                }
                // The list element is cast because the getter's element type is not the tiled bean
                // itself.
                BasicDeviceBean.GroupDataListBean.TiledDisplayDataBean tiledDisplayDataBean = (BasicDeviceBean.GroupDataListBean.TiledDisplayDataBean) groupBean.getTiled_display_data().get(i);
                View view = View.inflate(getContext(), R.layout.china_device_item_point_info, null);
                TextView tv_point_name = (TextView) view.findViewById(R.id.tv_point_name);
                TextView tv_assist_point_name = view.findViewById(R.id.tv_assist_point_name);
                ImageView img_point_value = (ImageView) view.findViewById(R.id.img_point_value);
                tv_point_name.setText(tiledDisplayDataBean.getPoint_name());
                TextView tv_point_unit = (TextView) view.findViewById(R.id.tv_point_unit);
                tv_point_unit.setVisibility(View.VISIBLE);

                if (StringUtils.isNotEmpty(tiledDisplayDataBean.getAssist_point_name())) {
                    tv_assist_point_name.setVisibility(View.VISIBLE);
                    tv_assist_point_name.setText(tiledDisplayDataBean.getAssist_point_name());
                } else {
                    tv_assist_point_name.setVisibility(View.GONE);
                }

                // For an image point, the unit text is hidden and Glide loads the image
                // PointHelper picks for this point id and its current value.
                if (PointHelper.isImagePoint(tiledDisplayDataBean.getPoint_id())) {
                    tv_point_unit.setVisibility(View.GONE);
                    img_point_value.setVisibility(View.VISIBLE);
                    Glide.with(img_point_value).load(PointHelper.getPointImage(tiledDisplayDataBean.getPoint_id(), tiledDisplayDataBean.getValue())).into(img_point_value);
                } else {
                    tv_point_unit.setVisibility(View.VISIBLE);
                    //控制单位显示
                    if ("23008".equals(tiledDisplayDataBean.getPoint_id())) {
                        // For point id "23008", the raw value is shown as is, with no number
                        // formatting and no unit.
                        tv_point_unit.setText(tiledDisplayDataBean.getValue());
                    } else {
                        //如果单位为空，不显示'--'
                        String strUnit = TextUtils.isEmpty(tiledDisplayDataBean.getUnit()) ? "" : tiledDisplayDataBean.getUnit();
                        // A missing unit becomes an empty string, so a value of 12 with no unit
                        // reads "12" (after formatValue) and not "12null".
                        tv_point_unit.setText(ResourceUtils.formatValue(tiledDisplayDataBean.getValue()) + strUnit);
                    }
                }
                View line = view.findViewById(R.id.line);
                // The divider under the last row is hidden only when no "more" row follows; with
                // three items the third row has no line, while with six items all four rows keep
                // theirs.
                if (groupBean.getTiled_display_data().size() <= 4 && i == groupBean.getTiled_display_data().size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                contentLayout.addView(view);
            }
        }


        // The header reads columns 0, 1 and 2, so table data must carry at least three columns.
        // Each header cell shows "name(unit)" only when the column name is non-empty and otherwise
        // keeps the layout's default text.
        if (groupBean.getTable_display_data() != null) {
            List<BasicDeviceBean.GroupDataListBean.TableDisplayDataBean.ColumnsBean> ColumnsBeanList = groupBean.getTable_display_data().getColumns();
            //添加第一行标题
            View title = View.inflate(getContext(), R.layout.china_device_item_point_info, null);
            TextView tv_point_name = (TextView) title.findViewById(R.id.tv_point_name);
            if (!TextUtils.isEmpty(ColumnsBeanList.get(0).getName())) {
                tv_point_name.setText(String.format("%s(%s)", ColumnsBeanList.get(0).getName(), ColumnsBeanList.get(0).getUnit()));
            }
            TextView tv_point_value = (TextView) title.findViewById(R.id.tv_point_value);
            if (!TextUtils.isEmpty(ColumnsBeanList.get(1).getName())) {
                tv_point_value.setText(String.format("%s(%s)", ColumnsBeanList.get(1).getName(), ColumnsBeanList.get(1).getUnit()));
            }

            TextView tv_point_unit = (TextView) title.findViewById(R.id.tv_point_unit);
            tv_point_unit.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(ColumnsBeanList.get(2).getName())) {
                tv_point_unit.setText(String.format("%s(%s)", ColumnsBeanList.get(2).getName(), ColumnsBeanList.get(2).getUnit()));
            }
            contentLayout.addView(title);
        } else {
            // Without table data the bind ends here, after the tiled rows.
            return;
        }


        // Table rows follow the same rule of at most four rows plus a "more" row as the tiled rows
        // above.
        for (int i = 0; i < groupBean.getTable_display_data().getRows().size(); i++) {
            if (i >= 4) {
                View view = View.inflate(getContext(), R.layout.china_device_item_point_more, null);
                view.setOnClickListener(v -> {
                    //更多(条目>4)
                    reportClick(groupBean.getPoint_group_name());
                    ARouter.getInstance()
                            .build("/chinahome/ChinaDeviceDataListActivity")
                            .withSerializable("data", groupBean)
                            .navigation();
                });
                contentLayout.addView(view);
                break;
            }
            BasicDeviceBean.GroupDataListBean.TableDisplayDataBean.RowsBean rowsBean = groupBean.getTable_display_data().getRows().get(i);
            View view = View.inflate(getContext(), R.layout.china_device_item_point_info, null);
            TextView tv_point_name = (TextView) view.findViewById(R.id.tv_point_name);
            // Each row needs at least three cells: cells 0, 1 and 2 fill the name, value and unit
            // columns, each passed through formatValue.
            tv_point_name.setText(ResourceUtils.formatValue(rowsBean.getCells().get(0).getValue()));

            TextView tv_assist_point_name = view.findViewById(R.id.tv_assist_point_name);
            if (StringUtils.isNotEmpty(rowsBean.getCells().get(0).getAssist_point_name())) {
                tv_assist_point_name.setVisibility(View.VISIBLE);
                tv_assist_point_name.setText(rowsBean.getCells().get(0).getAssist_point_name());
            } else {
                tv_assist_point_name.setVisibility(View.GONE);
            }
            TextView tv_point_value = (TextView) view.findViewById(R.id.tv_point_value);
            tv_point_value.setText(ResourceUtils.formatValue(rowsBean.getCells().get(1).getValue()));
            TextView tv_point_unit = (TextView) view.findViewById(R.id.tv_point_unit);
            tv_point_unit.setText(ResourceUtils.formatValue(rowsBean.getCells().get(2).getValue()));
            View line = view.findViewById(R.id.line);
            // The divider rule here matches the one for tiled rows, now counted over the table
            // rows.
            if (groupBean.getTable_display_data().getRows().size() <= 4 && i == groupBean.getTable_display_data().getRows().size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            contentLayout.addView(view);
        }

    }

}
