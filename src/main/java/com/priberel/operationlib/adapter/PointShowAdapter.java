/*
 * Turns a flat list of points into collapsible groups and shows them as one list of header and
 * point rows. Points are grouped by their group id in initList and the groups are sorted by order
 * number. refreshList then flattens the groups into mUiList, which is what getCount, getItem and
 * getView read. The constructor and reNotify regroup from new data. refreshUi only re-flattens the
 * existing groups, so each group's expand state is read again. getView picks a title or point
 * layout by row type, and each layout keeps its own holder.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.bean.PointTitlePo;
import com.priberel.operationlib.R;
import com.priberel.operationlib.utils.WirelessSignalUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.I18nUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PointShowAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Groups built by initList. Each point is added to exactly one group.
     */
    private List<PointTitlePo> mPointTitles;
    private List<PointPo> mList;
    /**
     * Flattened rows, with group headers mixed among points. It is reused and cleared instead of
     * replaced, so the list object stays the same across refreshes.
     */
    private List<PointPo> mUiList;

    public PointShowAdapter(Context context, ArrayList<PointPo> pointPos) {
        this.mContext = context;
        init(pointPos);
    }

    public void reNotify(List<PointPo> pointPos) {
        init(pointPos);
        notifyDataSetChanged();
    }


    /**
     * The order matters: refreshList reads mPointTitles, so the grouping must be rebuilt before
     * the list is flattened.
     */
    private void init(List<PointPo> list) {
        this.mList = list;
        initList();
        refreshList();
    }

    public void refreshUi() {
        refreshList();
        notifyDataSetChanged();
    }

    private void initList() {
        mPointTitles = new ArrayList<>();
        // The points passed in are changed in place: their code name, id and order are filled from
        // the point-group fields or from the fallback.
        for (PointPo pointPo : mList) {


            //测点分组
            if (StringUtils.isEmpty(pointPo.getCode_name()) && StringUtils.isNotEmpty(pointPo.getPoint_group_name())) {
                pointPo.setCode_name(pointPo.getPoint_group_name());
            }
            if (StringUtils.isEmpty(pointPo.getCode_id()) && StringUtils.isNotEmpty(pointPo.getPoint_group_id())) {
                pointPo.setCode_id(pointPo.getPoint_group_id());
            }
            //测点分组,接口没有返回
            if (StringUtils.isEmpty(pointPo.getCode_id())) {
                pointPo.setCode_name(I18nUtil.getString("I18N_COMMON_OTHER_INFORMATION"));
                pointPo.setCode_id("I18N_COMMON_OTHER_INFORMATION");
                pointPo.setCode_id_order_id(String.valueOf(Integer.MAX_VALUE));//把其他信息放到最后
            }

            if (StringUtils.isEmpty(pointPo.getCode_id_order_id()) && StringUtils.isNotEmpty(pointPo.getPoint_group_id_order_id())) {
                pointPo.setCode_id_order_id(pointPo.getPoint_group_id_order_id());
            }


            // Linear lookup, so grouping costs time proportional to the number of points times the
            // number of groups. The first point seen with a code id sets the group's name and
            // order.
            PointTitlePo titles = contains(mPointTitles, pointPo.getCode_id());
            if (titles == null) {
                //新建一个
                String titleName = pointPo.getCode_name();
                PointTitlePo pointTitleNew = new PointTitlePo(titleName);
                pointTitleNew.setCode_id(pointPo.getCode_id());
                pointTitleNew.setCode_id_order_id(pointPo.getCode_id_order_id());

                pointTitleNew.getItems().add(pointPo);
                mPointTitles.add(pointTitleNew);
            } else {
                titles.getItems().add(pointPo);
            }
        }

        // With a single group, no header row is shown and its points are listed flat. Sorting is
        // skipped, since one group has nothing to sort against. An empty input makes no groups and
        // ends with zero rows.
        if (mPointTitles.size() == 1) {
            mPointTitles.get(0).setTitleNull(true);
        } else {
            //按排序号排列分组
            Collections.sort(mPointTitles, new Comparator<PointTitlePo>() {
                @Override
                public int compare(PointTitlePo o1, PointTitlePo o2) {
                    int order1 = StringUtils.getNum(o1.getCode_id_order_id());
                    int order2 = StringUtils.getNum(o2.getCode_id_order_id());
                    return order1 - order2;
                }
            });
        }


    }


    /**
     * Every group flagged title-null adds all its points directly. Every other group adds its
     * header, followed by its points only when isExtend is true. For example, two groups of 3 and
     * 2 points, with only the first expanded, give 1+3+1 = 5 rows.
     */
    private void refreshList() {

        if (mUiList == null) {
            mUiList = new ArrayList<>();
        } else {
            mUiList.clear();
        }
        for (PointTitlePo pointTitlePo : mPointTitles) {
            if (pointTitlePo.isTitleNull()) {
                //不需要
                mUiList.addAll(pointTitlePo.getItems());
            } else {
                mUiList.add(pointTitlePo);
                if (pointTitlePo.isExtend()) {
                    //展开
                    mUiList.addAll(pointTitlePo.getItems());
                }
            }
        }
    }


    private PointTitlePo contains(List<PointTitlePo> pointTitles, String code_id) {
        for (PointTitlePo item : pointTitles) {
            if (item.getCode_id().equals(code_id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return (mUiList != null) ? mUiList.size() : 0;
    }

    @Override
    public PointPo getItem(int position) {
        return mUiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when refreshes change the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointPo item = mUiList.get(position);
        // Header rows are PointTitlePo objects stored in the same PointPo list, so the cast is
        // only reached for items whose isTitle is true.
        if (item.isTitle()) {
            return getTitleView(convertView, parent, (PointTitlePo) item);
        } else {
            return getPointView(convertView, parent, item);
        }
    }

    private View getTitleView(View convertView, ViewGroup parent, PointTitlePo item) {
        TitleHolder holder;
        View view;
        // The tag type is checked because a recycled view may belong to the other row type. A
        // point row is never rebound as a header, and a new view is inflated instead.
        if (convertView != null && convertView.getTag() instanceof TitleHolder) {
            view = convertView;
            holder = (TitleHolder) view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.opera_item_point_title, parent, false);
            holder = new TitleHolder(view);
            view.setTag(holder);
        }

        holder.mTvName.setText(item.getTitleName());
        if (item.isExtend()) {
            holder.mIvIcon.setImageResource(R.drawable.icon_collapse_normal);
        } else {
            holder.mIvIcon.setImageResource(R.drawable.icon_unfold_normal);
        }

        return view;
    }

    private View getPointView(View convertView, ViewGroup parent, final PointPo item) {
        View view;
        ViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.opera_item_point_info, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.mTvPointName.setText(item.getPoint_name());

        // Signal points show an image picked from the point id and value, and the text view is
        // hidden. Both visibilities are set on every bind because holders are reused across row
        // types' values.
        if (WirelessSignalUtil.isSignalPoint(item.getPoint_id())) {
            //信号
            holder.mTvPointValue.setVisibility(View.GONE);
            holder.mImgPointValue.setVisibility(View.VISIBLE);

            Glide.with(holder.mImgPointValue).load(WirelessSignalUtil.getSignalDrawableInt(item.getPoint_id(), item.getValue())).into(holder.mImgPointValue);
        } else {
            //文字
            holder.mTvPointValue.setVisibility(View.VISIBLE);
            holder.mImgPointValue.setVisibility(View.GONE);
            if("23008".equals(item.getPoint_id())){
                //原样显示,不做数字格式化
                holder.mTvPointValue.setText(item.getValue());
            }else{
                holder.mTvPointValue.setText(I18nUtil.format2Local(subNumber(item.getValue())));
            }

        }
        holder.mTvPointUnit.setText(item.getUnit());
        return view;
    }

    /**
     * Parses the value and prints it with at most five decimals, dropping trailing zeros. For
     * example, "3.10000" becomes "3.1" and "12.3456789" becomes "12.34568". Non-numeric input,
     * including null, makes parsing throw, and the original value is returned unchanged.
     */
    private String subNumber(String value) {
        try {
            // US symbols give a dot decimal separator whatever the device locale is, before
            // format2Local gets the string. The pattern has no grouping separators.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            DecimalFormat df = new DecimalFormat("#.#####", symbols);
            return df.format(Double.parseDouble(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Caches the header row's views so that a recycled header view is rebound without another
     * lookup.
     */
    static class TitleHolder {
        private View view;
        private ImageView mIvIcon;
        private TextView mTvName;

        TitleHolder(View view) {
            this.view = view;
            this.mTvName = view.findViewById(R.id.tv_name);
            this.mIvIcon = view.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Caches the point row's views. The value is shown either as text or as a signal image, and
     * the other one is hidden.
     */
    static class ViewHolder {
        private View view;
        private TextView mTvPointName;
        private TextView mTvPointValue;
        private TextView mTvPointUnit;
        private ImageView mImgPointValue;

        ViewHolder(View view) {
            this.view = view;
            this.mTvPointName = view.findViewById(R.id.tv_point_name);
            this.mTvPointValue = view.findViewById(R.id.tv_point_value);
            this.mTvPointUnit = view.findViewById(R.id.tv_point_unit);
            mImgPointValue = view.findViewById(R.id.img_point_value);
        }
    }
}
