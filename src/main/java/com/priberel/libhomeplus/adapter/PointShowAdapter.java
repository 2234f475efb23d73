/*
 * Shows a device's measuring points as a RecyclerView list of collapsible group title rows and the
 * point rows under them, with an optional header and footer view. The constructor and setTitles
 * store the group list and call refreshItems, which flattens it into the points list that
 * getItemCount, getItemViewType and onBindViewHolder all index. Tapping a title flips its expanded
 * flag and rebuilds that list. Adapter positions are shifted by one whenever a header is set. A
 * title's parameter-settings button opens a routed settings screen for the matching entry of
 * groupDataList.
 */
package com.priberel.libhomeplus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.priberel.libbase.bean.BasicDeviceBean;
import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.bean.PointTitlePo;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.util.PointHelper;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PointShowAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Source groups. Each group with a title is itself added to points as a title row, so
     * PointTitlePo has to be a PointPo subtype for that add to compile.
     */
    private List<PointTitlePo> titles;
    /**
     * Flattened rows built by refreshItems from titles. It is created once, then cleared and
     * refilled in place on each later refresh.
     */
    private List<PointPo> points;
    private View headerView;
    private View footerView;
    private String psId;
    private String uuid;
    private String deviceType;
    /**
     * Searched by group name when a title's parameter-settings button is tapped.
     */
    private List<BasicDeviceBean.GroupDataListBean> groupDataList;

    public PointShowAdapter(Context context, List<PointTitlePo> titles, String psId, String uuid, String deviceType, List<BasicDeviceBean.GroupDataListBean> groupDataList) {
        this.context = context;
        this.titles = titles;
        this.psId = psId;
        this.uuid = uuid;
        this.deviceType = deviceType;
        this.groupDataList = groupDataList;
        refreshItems();
    }

    @Override
    public int getItemCount() {
        // Count is the points plus one slot each for a header and a footer that are set; for
        // example, 5 points with both set gives 7 rows.
        if (headerView == null && footerView == null) {
            return points.size();
        } else if (headerView == null && footerView != null) {
            return points.size() + 1;
        } else if (headerView != null && footerView == null) {
            return points.size() + 1;
        }
        return points.size() + 2;
    }

    /**
     * Only rows whose isTitle() is true toggle. The whole flattened list is then rebuilt, and the
     * expanded state is kept on the PointTitlePo objects themselves, so it carries over into later
     * refreshes.
     */
    private void onTitleClick(PointTitlePo pointTitlePo, View view) {
        if (pointTitlePo.isTitle()) {
            pointTitlePo.setExtend(!pointTitlePo.isExtend());
            refreshItems();
        }
    }

    // Formats a numeric value with up to five decimals; non-numeric input is returned unchanged
    private String formatValue(String value) {
        try {
            // Locale.US fixes the decimal separator to a period, so the output does not change
            // with the device locale.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            DecimalFormat decimalFormat = new DecimalFormat("#.#####", symbols);
            // The pattern keeps at most five fraction digits and drops trailing zeros: "12.3400"
            // becomes "12.34", "1.0" becomes "1" and "3.1415926" becomes "3.14159".
            value = decimalFormat.format(Double.parseDouble(value));
        } catch (Exception ignored) {

        }
        return value;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            //头部View
            return 0;
        }
        // The footer always takes the last slot, and getItemCount already includes the header in
        // that count.
        if (footerView != null && position == getItemCount() - 1) {
            //底部View
            return 1;
        }
        // Content rows sit one slot after their point index when a header is present.
        if (points.get(position - (headerView != null ? 1 : 0)).isTitle()) {
            return 3;//标题
        }
        return 2;//内容
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (3 == getItemViewType(position)) {
            if (holder instanceof TitleHolder) {
                // Type 3 comes from isTitle() on this same element, and the cast relies on such
                // rows being the PointTitlePo objects that refreshItems adds.
                PointTitlePo pointTitlePo = (PointTitlePo) points.get(position - (headerView != null ? 1 : 0));
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.titleText.setText(pointTitlePo.getTitleName());
                if (pointTitlePo.isExtend()) {
                    titleHolder.iconView.setImageResource(R.drawable.homeplus_icon_collapse_normal);
                } else {
                    titleHolder.iconView.setImageResource(R.drawable.homeplus_icon_unfold_normal);
                }
                if (pointTitlePo.isSupportParamSet()) {
                    titleHolder.paramSetLayout.setVisibility(View.VISIBLE);
                } else {
                    titleHolder.paramSetLayout.setVisibility(View.GONE);
                }
                // Listeners are attached again on every bind, so a recycled holder acts on the
                // title it now shows rather than on an earlier one.
                titleHolder.itemView.setOnClickListener(view -> {
                    onTitleClick(pointTitlePo, view);
                });
                titleHolder.paramSetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first group whose name equals the title text is opened. If no group
                        // matches, the tap does nothing.
                        for (BasicDeviceBean.GroupDataListBean groupDataListBean : groupDataList) {
                            if (groupDataListBean.getPoint_group_name().equals(pointTitlePo.getTitleName())) {
                                // The routed screen is started for a result with request code 1,
                                // so context must be an Activity, and that Activity receives the
                                // result.
                                ARouter.getInstance()
                                        .build("/chinahome/IODeviceParamSetActivity")
                                        .withSerializable("data", groupDataListBean)
                                        .withString("ps_id", psId)
                                        .withString("uuid", uuid)
                                        .withString("device_type", deviceType)
                                        .navigation((Activity) context, 1);
                                break;
                            }
                        }
                    }
                });
            }
        }
        if (2 == getItemViewType(position)) {
            if (holder instanceof PointHolder) {
                PointPo pointPo = points.get(position - (headerView != null ? 1 : 0));
                PointHolder pointHolder = (PointHolder) holder;
                pointHolder.pointName.setText(pointPo.getPoint_name());
                if (StringUtils.isNotEmpty(pointPo.getAssist_point_name())) {
                    pointHolder.assistPointName.setVisibility(View.VISIBLE);
                    pointHolder.assistPointName.setText(pointPo.getAssist_point_name());
                } else {
                    pointHolder.assistPointName.setVisibility(View.GONE);
                }
                if (PointHelper.isImagePoint(pointPo.getPoint_id())) {
                    pointHolder.pointValue.setVisibility(View.GONE);
                    pointHolder.pointValueImage.setVisibility(View.VISIBLE);
                    Glide.with(pointHolder.pointValueImage).load(PointHelper.getImageUrl(pointPo.getPoint_id(), pointPo.getValue())).into(pointHolder.pointValueImage);
                } else {
                    pointHolder.pointValue.setVisibility(View.VISIBLE);
                    pointHolder.pointValueImage.setVisibility(View.GONE);
                    // Point 23008 shows its raw value and skips both number formatting and the
                    // resource lookup.
                    if ("23008".equals(pointPo.getPoint_id())) {
                        pointHolder.pointValue.setText(pointPo.getValue());
                    } else {
                        // Every other value is formatted first and then passed through
                        // ResourceUtils.getResourceString before it is shown.
                        pointHolder.pointValue.setText(ResourceUtils.getResourceString(formatValue(pointPo.getValue())));
                    }
                }
                // Units that StringUtils.isResourceKey accepts are looked up as resources. Any
                // other unit shows the point's getRealShowUnit text, not the raw unit.
                if (StringUtils.isResourceKey(pointPo.getUnit())) {
                    pointHolder.pointUnit.setText(ResourceUtils.getResourceString(pointPo.getUnit()));
                } else {
                    pointHolder.pointUnit.setText(pointPo.getRealShowUnit());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //进行判断显示类型
        if (headerView != null && viewType == 0) {
            return new HeaderFooterView(headerView);
        }
        if (footerView != null && 1 == viewType) {
            return new HeaderFooterView(footerView);
        }
        // Placeholder view for any type not handled above. getItemViewType returns 0 or 1 only
        // when the matching header or footer is set, so this path is only a fallback.
        View view = new View(parent.getContext());
        if (3 == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.homeplus_item_point_title, parent, false);
            return new TitleHolder(view);
        }
        if (2 == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.homeplus_item_point_info, parent, false);
            return new PointHolder(view);
        }
        return new HeaderFooterView(view);
    }

    public void setTitles(List<PointTitlePo> titles) {
        this.titles = titles;
        refreshItems();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Runs after the field is set, so getItemCount already includes the footer and the
        // inserted index is the new last slot.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Inserting at 0 moves every point row down by one, which matches the offset used in
        // getItemViewType and onBindViewHolder.
        notifyItemInserted(0);
    }

    /**
     * Wraps the header, the footer or the fallback view, and binds nothing.
     */
    static class HeaderFooterView extends RecyclerView.ViewHolder {

        public HeaderFooterView(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleText;
        LinearLayout paramSetLayout;
        ImageView iconView;

        public TitleHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = rootView.findViewById(R.id.tv_name);
            paramSetLayout = rootView.findViewById(R.id.ll_param_set);
            iconView = rootView.findViewById(R.id.iv_icon);
        }
    }

    static class PointHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView pointName;
        TextView assistPointName;
        TextView pointValue;
        ImageView pointValueImage;
        TextView pointUnit;

        public PointHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            pointName = itemView.findViewById(R.id.tv_point_name);
            assistPointName = itemView.findViewById(R.id.tv_assist_point_name);
            pointValue = itemView.findViewById(R.id.tv_point_value);
            pointValueImage = itemView.findViewById(R.id.img_point_value);
            pointUnit = itemView.findViewById(R.id.tv_point_unit);
        }
    }


    // Flattens the titles and the items of expanded titles into the displayed list
    private void refreshItems() {
        // On the first call, which comes from the constructor, the list is created; on later calls
        // it is cleared.
        if (points == null) {
            points = new ArrayList<>();
        } else {
            points.clear();
        }
        for (PointTitlePo pointTitlePo : titles) {
            // Groups without a title add only their items, which are always visible because no
            // title row exists to collapse them. For example, titles A (expanded, 2 items) and B
            // (collapsed, 3 items) give the rows A, a1, a2, B.
            if (pointTitlePo.isTitleNull()) {
                points.addAll(pointTitlePo.getItems());
            } else {
                points.add(pointTitlePo);
                if (pointTitlePo.isExtend()) {
                    points.addAll(pointTitlePo.getItems());
                }
            }
        }
        // A full refresh is used because expanding or collapsing a group changes how many rows
        // follow it.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so a row's id changes whenever rows are inserted or removed above
        // it.
        return i;
    }
}
