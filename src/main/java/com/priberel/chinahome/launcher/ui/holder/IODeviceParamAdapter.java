/*
 * Lists the settable parameters of an IO device and lets the user pick a value for each from a
 * dialog of options. setParamData supplies two lists matched by position: the display beans that
 * describe each parameter and its options, and the IOParamSetBean entries that store the chosen
 * values. The view type is the parameter's input type. Only type 3 gets a real row; any other type
 * binds to an empty placeholder view. Picking an option writes the point id, the value and the
 * option's name into the matching IOParamSetBean, then calls the item listener so the host can
 * refresh or collect the values.
 */
package com.priberel.chinahome.launcher.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.bean.chart.IOParamSetBean;
import com.priberel.libbase.bean.BasicDeviceBean;
import com.priberel.libsetupparameter.utils.DialogUtils;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IODeviceParamAdapter extends RecyclerView.Adapter<IODeviceParamAdapter.MyViewHolder> {
    private OnItemClickListener2 itemClickListener;
    /**
     * Element n of this list and element n of paramSetList describe the same parameter, so both
     * lists must be the same length.
     */
    private ArrayList<BasicDeviceBean.GroupDataListBean.TiledDisplayDataBean> displayDataList;
    private ArrayList<IOParamSetBean> paramSetList;
    protected Activity activity;

    public IODeviceParamAdapter(Activity activity) {
        this.activity = activity;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }


    @Override
    public int getItemCount() {
        // setParamData must be called before the adapter is attached, since the count is read from
        // this list without a null check.
        return displayDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The input type doubles as the view type, so the adapter only needs one rule here and one
        // in onCreateViewHolder.
        return displayDataList.get(position).getParam_set_conf().getInput_type();
    }

    @Override
    public void onBindViewHolder(@NotNull final MyViewHolder holder, final int position) {
        // Placeholder rows from non-type-3 parameters have no child views, so binding stops here.
        if (holder instanceof BlankViewHolder) {
            return;
        }
        if (holder instanceof MyViewHolder) {
            BasicDeviceBean.GroupDataListBean.TiledDisplayDataBean device = displayDataList.get(position);
            IOParamSetBean paramSetBean = paramSetList.get(position);
            List<String> optionsStrings = new ArrayList<>();
            // Option names are copied in list order, so a dialog index maps straight back to the
            // same entry in the options list.
            for (int i = 0; i < device.getParam_set_conf().getOptions().size(); i++) {
                optionsStrings.add(device.getParam_set_conf().getOptions().get(i).getName());
            }
            // Only the last listener set on itemRoot stays active, and the one set below opens the
            // picker.
            holder.itemRoot.setOnClickListener(view -> notifyItemClick(holder, view));
            if (device.getParam_set_conf().getInput_type() == 3) {
                //设置显示值
                holder.nameView.setText(device.getPoint_name());

                if (StringUtils.isNotEmpty(device.getAssist_point_name())) {
                    holder.subNameView.setVisibility(View.VISIBLE);
                    holder.subNameView.setText(device.getAssist_point_name());
                } else {
                    holder.subNameView.setVisibility(View.GONE);
                }

                // The shown value is the option name last stored in the matching IOParamSetBean.
                holder.valueView.setText(paramSetBean.getValue_name());
            }
            //选项 item 点击事件
            CommonDialog.OnOptionClickListener jBorderDialogClickListener = (dialog, which) -> onOptionSelected(position, device, holder, dialog, which);

            // item 点击事件
            holder.itemRoot.setOnClickListener(view -> {
                // The dialog is rebuilt on every click from the current options, with the title
                // taken from the point name.
                showPickerDialog(device, optionsStrings, jBorderDialogClickListener, view);
            });
        }

    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Any input type other than 3 gets a bare View with no layout, so the row takes up no
        // visible content.
        if (viewType != 3) {
            return new BlankViewHolder(activity);
        }
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_io_device_set_param, parent, false);
        return new MyViewHolder(itemView);
    }

    private void notifyItemClick(MyViewHolder holder, View view) {
        // The listener must be set before this runs, since it is called with no null check.
        itemClickListener.onItemClick(holder.itemRoot, holder.getAdapterPosition());
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The lists are kept as given, so changes the adapter makes to paramSetList entries are seen
     * by the caller holding the same list.
     */
    public void setParamData(ArrayList<BasicDeviceBean.GroupDataListBean.TiledDisplayDataBean> mData, ArrayList<IOParamSetBean> mParamSetData) {
        this.displayDataList = mData;
        this.paramSetList = mParamSetData;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemRoot;
        private TextView nameView;
        private TextView subNameView;
        private TextView valueView;
        private FontIconView nextIcon;

        protected MyViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            this.nameView = itemView.findViewById(R.id.item_name);
            this.subNameView = itemView.findViewById(R.id.sub_item_name);
            this.valueView = itemView.findViewById(R.id.item_value);
            this.nextIcon = itemView.findViewById(R.id.icon_next);
        }
    }

    /**
     * The base type is reused so both row kinds fit the adapter's single holder type; every view
     * field stays null.
     */
    public static class BlankViewHolder extends MyViewHolder {
        protected BlankViewHolder(Context context) {
            super(new View(context));
        }
    }

    private void onOptionSelected(int position, BasicDeviceBean.GroupDataListBean.TiledDisplayDataBean device, MyViewHolder holder, CommonDialog dialog, int which) {
        //选中进行设值
        //给参数实体类赋值
        IOParamSetBean paramSetBean = paramSetList.get(position);
        // The numeric point id is turned into a string by string concatenation; the value comes
        // from the option at index "which", so 0 selects the first listed option.
        paramSetBean.setPoint_id("" + device.getParam_set_conf().getPoint_id());
        paramSetBean.setSet_value(device.getParam_set_conf().getOptions().get(which).getValue());
        paramSetBean.setValue_name(device.getParam_set_conf().getOptions().get(which).getName());
        //通知更新UI
        if (itemClickListener != null) {
            // The current adapter position is reported rather than the bound one, so the host gets
            // the row's position at the moment of selection.
            itemClickListener.onItemClick(holder.itemRoot, holder.getAdapterPosition());
        }
    }

    /**
     * Cancelable, so dismissing the dialog without choosing leaves the stored values unchanged.
     */
    private void showPickerDialog(BasicDeviceBean.GroupDataListBean.TiledDisplayDataBean device, List<String> optionsStrings, CommonDialog.OnOptionClickListener jBorderDialogClickListener, View view) {
        //弹框选择
        DialogUtils.builder(activity)
                .setTitle(device.getPoint_name())
                .setItems(optionsStrings)
                .setOnItemClickListener(jBorderDialogClickListener)
                .setCancelable(true)
                .show();
    }

}
