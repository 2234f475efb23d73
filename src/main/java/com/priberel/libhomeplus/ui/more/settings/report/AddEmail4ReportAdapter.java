/*
 * Shows one flat RecyclerView list that mixes email rows, group titles, collapsible report groups
 * and selectable report rows, choosing each row's layout from the bean's view type 1 to 4.
 * Expanding and collapsing a group inserts or removes that group's sub items in the shared uiDatas
 * list itself, so the list given to the constructor is changed in place. The isEditModel flag is
 * fixed at construction. It picks the email row layout in both onCreateViewHolder and
 * onBindViewHolder, and it sets an index offset in the click handlers. Delete and selection clicks
 * are reported through the optional OnItemClickListener.
 */
package com.priberel.libhomeplus.ui.more.settings.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.R;
import com.priberel.isolarui.widget.FontIconView;

import java.util.List;

public class AddEmail4ReportAdapter<T extends BaseTextBean> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows, held by reference: group clicks add to and remove from this same list, so the
     * caller and the adapter share it. A null list is counted as empty by getItemCount.
     */
    private List<T> uiDatas;

    /**
     * Optional; each callback checks it for null before calling it.
     */
    private OnItemClickListener mListener;

    /**
     * Picks the email layout for type 1 rows. When false, the click handlers subtract one from the
     * adapter position before indexing uiDatas.
     */
    private boolean isEditModel;


    public AddEmail4ReportAdapter(List<T> uiData, boolean isEditModel) {
        this.uiDatas = uiData;
        this.isEditModel = isEditModel;
    }

    @Override
    public int getItemCount() {
        return uiDatas != null ? uiDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean's own type, 1 to 4, drives both the holder built in onCreateViewHolder and the
        // cast made in onBindViewHolder, so the two must agree.
        return uiDatas.get(position).getViewType();
    }

    /**
     * 绑定基本数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BaseTextBean bean = uiDatas.get(position);
        switch (bean.getViewType()) {
            // 邮箱条目
            case 1:
                // Takes the same branch as onCreateViewHolder, because both read the same flag, so
                // the cast matches the holder built there.
                if (!isEditModel) {
                    ReportEmailVH emailVH = (ReportEmailVH) holder;
                    emailVH.mTextView.setText(uiDatas.get(position).getTextPrimary());
                    // 点击删除icon的回调
                    emailVH.mIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                // Passes the position captured at bind time, not the holder's
                                // current position.
                                mListener.onDeleteClick(position);
                            }
                        }
                    });
                } else {
                    ReportSingleEmailVH emailVH = (ReportSingleEmailVH) holder;
                    emailVH.textView.setText(uiDatas.get(position).getTextPrimary());
                }
                break;
            // 分组标题
            case 2:
                ((GroupTitleVH) holder).textView.setText(uiDatas.get(position).getTextPrimary());

                break;
            // 可展开的报表分组
            case 3:
                ReportTitleVH reportTitleVH = (ReportTitleVH) holder;
                reportTitleVH.title.setText(uiDatas.get(position).getTextPrimary());
                // An expanded group shows the arrow at 0 degrees and a collapsed one at 180; the
                // click handler below keeps the same mapping.
                if(((ExpandableItemBean) bean).isExpanded())
                    reportTitleVH.rightIcon.animate().rotation(0);
                else
                    reportTitleVH.rightIcon.animate().rotation(180);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time rather than using the bound position, since rows
                        // above may have been inserted or removed since binding.
                        int adapterPosition = holder.getAdapterPosition();
                        if (!isEditModel) {
                            adapterPosition = adapterPosition - 1;
                        }
                        if(((ExpandableItemBean) bean).isExpanded()) {
                            ((ReportTitleVH) holder).rightIcon.animate().rotation(180);
                            ((ExpandableItemBean) bean).setExpanded(false);

                            // Removes the children from the shared list by equality. Example: in
                            // edit mode with rows [title, group, a, b], clicking the group at
                            // position 1 removes a and b and notifies a removal of 2 rows starting
                            // at 2.
                            uiDatas.removeAll(((ExpandableItemBean) bean).getSubItems());

                            notifyItemRangeRemoved(adapterPosition + 1, ((ExpandableItemBean) bean).getSubItems().size());
                        } else {
                            ((ReportTitleVH) holder).rightIcon.animate().rotation(0);
                            ((ExpandableItemBean) bean).setExpanded(true);

                            ((List) uiDatas).addAll(adapterPosition + 1, ((ExpandableItemBean) bean).getSubItems());

                            // Children go back directly after the group row, which is the same
                            // range that collapsing removes, so the data and the notified range
                            // stay aligned.
                            notifyItemRangeInserted(adapterPosition + 1, ((ExpandableItemBean) bean).getSubItems().size());
                        }


                    }
                });
                break;
            // 可选择的报表子项
            case 4:
                ReportSelectorVH reportSelectorVH = (ReportSelectorVH) holder;
                reportSelectorVH.title.setText(uiDatas.get(position).getTextPrimary());
                reportSelectorVH.subTitle.setText(((ReportSelectorBean) uiDatas.get(position)).getSubTitle());
                reportSelectorVH.rightIcon.setEnabled(((ReportSelectorBean) uiDatas.get(position)).isSelector());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As with group rows, the live position is used and shifted down by one
                        // outside edit mode before it indexes uiDatas.
                        int adapterPosition = holder.getAdapterPosition();
                        if (!isEditModel) {
                            adapterPosition = adapterPosition - 1;
                        }
                        ((ReportSelectorVH)holder).rightIcon.setEnabled(!((ReportSelectorVH)holder).rightIcon.isEnabled());
                        ((ReportSelectorBean) uiDatas.get(adapterPosition)).setSelector(((ReportSelectorVH)holder).rightIcon.isEnabled());
                        // The icon's enabled state is the selection mark. It is flipped first and
                        // then copied into the bean, so the listener receives the new state.
                        if (mListener != null) {
                            mListener.onReportSelectedChange(adapterPosition, ((ReportSelectorBean) uiDatas.get(adapterPosition)).isSelector());
                        }
                    }
                });
                break;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder type must match the branch onBindViewHolder takes for the same view type and
        // flag, since binding casts without checking.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1: {
                if (!isEditModel) {
                    View view = inflater.inflate(R.layout.item_homeplus_sn_list, parent, false);
                    holder = new ReportEmailVH(view);
                    return holder;
                } else {
                    View view = inflater.inflate(R.layout.item_homeplus_email_list, parent, false);
                    holder = new ReportSingleEmailVH(view);
                    return holder;
                }
            }
            case 2: {
                View view = inflater.inflate(R.layout.header_group_title, parent, false);
                holder = new GroupTitleVH(view);
                return holder;
            }
            case 3: {
                View view = inflater.inflate(R.layout.item_hp_expand_report_group_title, parent, false);
                holder = new ReportTitleVH(view);
                return holder;
            }
            case 4: {
                View view = inflater.inflate(R.layout.item_hp_expand_report_child, parent, false);
                holder = new ReportSelectorVH(view);
                return holder;
            }

        }
        return holder;
    }


    /**
     * Email row with a delete icon, used for type 1 when not in edit mode.
     */
    public static class ReportEmailVH extends RecyclerView.ViewHolder {

        TextView mTextView;
        FontIconView mIconView;

        public ReportEmailVH(View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.icon_delete);
            mTextView = itemView.findViewById(R.id.tv_sn);
        }
    }

    /**
     * Text-only email row, used for type 1 in edit mode.
     */
    public static class ReportSingleEmailVH extends RecyclerView.ViewHolder {

        TextView textView;

        public ReportSingleEmailVH(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.tv_email);
        }
    }

    public static class GroupTitleVH extends RecyclerView.ViewHolder {

        TextView textView;

        public GroupTitleVH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Collapsible group header whose right icon is rotated to show the expanded state.
     */
    public static class ReportTitleVH extends RecyclerView.ViewHolder {

        TextView title;
        FontIconView rightIcon;

        public ReportTitleVH(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_desc);
            rightIcon = itemView.findViewById(R.id.icon_right);
        }
    }

    /**
     * Report row whose right icon's enabled flag mirrors the bean's selection.
     */
    public static class ReportSelectorVH extends RecyclerView.ViewHolder {

        TextView title;
        TextView subTitle;
        FontIconView rightIcon;


        public ReportSelectorVH(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_child_title);
            subTitle = itemView.findViewById(R.id.tv_desc);
            rightIcon = itemView.findViewById(R.id.icon_selected);
        }
    }


    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Positions passed here are the indexes the click handlers above compute.
     */
    public interface OnItemClickListener {
        void onDeleteClick(int position);

        void onReportSelectedChange(int position, boolean isSelected);
    }

    /**
     * Takes no data: callers change the shared list themselves and then call this to redraw every
     * row.
     */
    public void setUiDatas() {
        notifyDataSetChanged();
    }
}
