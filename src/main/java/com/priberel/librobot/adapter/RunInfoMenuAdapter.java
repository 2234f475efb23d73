/*
 * A RecyclerView adapter that shows each InfoGroupBean as a title and value row. Numeric values
 * are shortened to at most five decimals and followed by the unit. The title colour comes from
 * status, and lineType picks which separator view is shown. setData replaces the list and rebinds
 * every row.
 */
package com.priberel.librobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.librobot.R;
import com.priberel.librobot.bean.InfoGroupBean;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class RunInfoMenuAdapter extends RecyclerView.Adapter<RunInfoMenuAdapter.ViewHolder> {


    private List<InfoGroupBean> dataList;
    private Context context;

    public RunInfoMenuAdapter(Context context, List<InfoGroupBean> list) {
        this.dataList = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // dataList must not be null; the constructor and setData store it as given.
        return dataList.size();
    }

    /**
     * 动态显示线条
     */
    private void updateLineVisibility(ViewHolder holder, int lineType) {
        // Shows at most one of the three separator views; a lineType other than 1, 2 or 3 hides
        // all of them.
        holder.marginView.setVisibility(lineType == 1 ? View.VISIBLE : View.GONE);
        holder.matchView.setVisibility(lineType == 2 ? View.VISIBLE : View.GONE);
        holder.tallWidthView.setVisibility(lineType == 3 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InfoGroupBean bean = dataList.get(position);
        // For this point a formatted value of "0" or "1" is swapped for a localized direction
        // text; "1.0" formats to "1" and becomes the reverse text. The text is written back into
        // the bean, so later binds fail to parse it and show it unchanged.
        if ("39006".equals(bean.point_id)) {
            if ("0".equals(formatNumber(bean.value))) {
                bean.value = ResourceUtils.getStringByKey("I18N_COMMON_DIRECTION_POSITIVE");
            } else if ("1".equals(formatNumber(bean.value))) {
                bean.value = ResourceUtils.getStringByKey("I18N_COMMON_DIRECTION_REVERSE");
            }
        }
        holder.titleText.setText(bean.point_name);
        // A value of "12.500000" with unit "V" shows "12.5 V"; an empty unit leaves a trailing
        // space.
        holder.contentText.setText(String.format("%s %s", formatNumber(bean.value),
                StringUtils.isEmpty(bean.unit) ? "" : bean.unit));
        // Status 1 uses key_color_d; any other status uses text_regular.
        holder.titleText.setTextColor(context.getResources().getColor(
                bean.status == 1 ? R.color.key_color_d : R.color.text_regular));
        updateLineVisibility(holder, bean.lineType);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context).
                inflate(R.layout.item_run_info_layout, parent, false);
        return new ViewHolder(layoutView);
    }

    public void setData(List<InfoGroupBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    private String formatNumber(String value) {
        try {
            // US symbols keep '.' as the decimal separator in any default locale. The pattern
            // drops trailing zeros and keeps at most five fraction digits, so 3.1415926 gives
            // "3.14159". Input that is null or not a number makes parseDouble throw, and the value
            // is returned unchanged.
            DecimalFormatSymbols symbols= new DecimalFormatSymbols(Locale.US);
            DecimalFormat format = new DecimalFormat("#.#####", symbols);
            value = format.format(Double.parseDouble(value));
        } catch (Exception e) {
        }
        return value;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView contentText;
        private View marginView;
        private View matchView;
        private View tallWidthView;

        ViewHolder(@NonNull View v) {
            super(v);
            titleText = v.findViewById(R.id.tv_title);
            contentText = v.findViewById(R.id.tv_content);
            marginView = v.findViewById(R.id.v_margin);
            matchView = v.findViewById(R.id.v_match);
            tallWidthView = v.findViewById(R.id.v_tall_width);

        }
    }
}
