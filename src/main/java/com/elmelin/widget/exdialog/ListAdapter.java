/*
 * Turns an ExDialog.Builder's string list into list rows, copying the items, per-row colors and
 * selected index from the builder once, at construction. Each row shows its text plus an icon
 * slot. A non-negative selected index switches on check mode, in which only that row shows the
 * builder's icon. Text colors come from the per-row list if it has entries, otherwise from the
 * builder's single item color.
 */
package com.elmelin.widget.exdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelin.widget.ExDialog;

import java.util.List;

public class ListAdapter extends BaseAdapter {
    private ExDialog.Builder mBuilder;
    private List<String> mList;
    /**
     * Negative means no selection mode; the value is copied once, so later changes on the builder
     * are not seen.
     */
    private int selectPosition;
    private List<Integer> colors;

    public ListAdapter(ExDialog.Builder builder) {
        mList = builder.getList();
        colors = builder.itemColors();
        selectPosition = builder.selectPosition();
        mBuilder = builder;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Recycled rows arrive with their old state, so every branch below sets the icon
        // visibility again.
        if (convertView == null) {
            view = LayoutInflater.from(mBuilder.getContext()).inflate(R.layout.exd_dialog_item, parent, false);
        } else {
            view = convertView;
        }
        TextView tvItem = view.findViewById(R.id.exd_id_item);
        tvItem.setText(mList.get(position));
        ImageView courseImg = view.findViewById(R.id.exd_icon_item);
        if (selectPosition >= 0) {
            tvItem.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            tvItem.setPadding(dp2Px(tvItem.getContext(), 30), 0, dp2Px(tvItem.getContext(), 16), 0);
            if (selectPosition == position) {
                if (mBuilder.selectIcon() != null) {
                    courseImg.setImageDrawable(mBuilder.selectIcon());
                }
                courseImg.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so unselected text lines up with the selected
                // row.
                courseImg.setVisibility(View.INVISIBLE);
            }
        } else {
            courseImg.setVisibility(View.GONE);
        }
        // A non-empty color list is indexed by position, so it needs at least one color per item.
        if (colors == null || colors.isEmpty()) {
            // -1 marks no item color and leaves the layout's own color; types other than LIST and
            // SHEET also keep that color.
            if (mBuilder.getTypeEnum() == TypeEnum.LIST && mBuilder.getListItemTextColor() != -1) {
                tvItem.setTextColor(mBuilder.getListItemTextColor());
            }
            if (mBuilder.getTypeEnum() == TypeEnum.SHEET && mBuilder.getListItemTextColor() != -1) {
                tvItem.setTextColor(mBuilder.getListItemTextColor());
            }
        } else {
            tvItem.setTextColor(colors.get(position));
        }
        return view;
    }

    private int dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.75, 30 dp gives 82.5 + 0.5, which the cast
        // turns into 83 px.
        return (int) (dp * scale + 0.5f);
    }
}
