/*
 * Feeds a RecyclerView of setting rows from a list of SettingFormatBean, where each bean's numeric
 * type string picks both the row layout and the bind routine. getItemViewType parses that type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder applies the bean's enable
 * flag to the whole row, runs one bind method, then shows or hides the top divider. Selection rows
 * open a list dialog, write the chosen name and value back into the bean and its point, and report
 * the point id and previous value through OnAfterSelected. Toggle rows write one of two values
 * from the bean's value list.
 */
package com.priberel.operationlib.activity.setting.adpter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.setting.bean.SettingFormatBean;
import com.obsato.plug.ui.button.toggle.ToggleButton;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;

public class SysParamAdapter extends RecyclerView.Adapter<SysParamAdapter.MyViewHolder> {

    /**
     * Used both to inflate row layouts and as the host for the selection dialog.
     */
    private Context mContext;
    /**
     * Held as given rather than copied, so values that the bind callbacks write into its beans are
     * seen by whoever owns the list and by getParamList.
     */
    private ArrayList<SettingFormatBean> mParamList;
    /**
     * Called without a null check on every row click, so it must be set before rows can be
     * clicked; type "4" rows replace this click handler with their own.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Optional; it is only called when it is not null, and only after a selection that changes the
     * shown name.
     */
    private OnAfterSelected mOnAfterSelected;

    public void setOnAfterSelected(OnAfterSelected onAfterSelected) {
        mOnAfterSelected = onAfterSelected;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * The list starts unset, so setParamList must run before the adapter is attached.
     */
    public SysParamAdapter(Context context) {
        mContext = context;
    }

    /**
     * 得到参数列表
     */
    public ArrayList<SettingFormatBean> getParamList() {
        return mParamList;
    }

    /**
     * 设置列表内容
     */
    public void setParamList(ArrayList<SettingFormatBean> mParamList) {
        // Does not notify the RecyclerView; the caller must call a notify method after replacing
        // the list.
        this.mParamList = mParamList;
    }

    @Override
    public int getItemViewType(int position) {
        SettingFormatBean settingFormatBean = mParamList.get(position);
        // The type string must hold an integer, or parseInt throws NumberFormatException while the
        // row is being laid out.
        return Integer.parseInt(settingFormatBean.getType());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

        // Turns the int back into text to match the bean's type strings; for example a bean typed
        // "5" gives viewType 5, which becomes "5" and inflates the item2 layout.
        switch (viewType + "") {
            case "1":
                itemView = LayoutInflater.from(mContext).inflate(R
                        .layout.opera_fragment_setup_parm_item6, parent, false);
                break;
            case "2":
                itemView = LayoutInflater.from(mContext).inflate(R
                        .layout.opera_fragment_setup_parm_item, parent, false);
                break;
            case "3":
                itemView = LayoutInflater.from(mContext).inflate(R
                        .layout.opera_fragment_setup_parm_item3, parent, false);
                break;
            case "4":
                itemView = LayoutInflater.from(mContext).inflate(R
                        .layout.opera_fragment_setup_parm_item4, parent, false);
                break;
            case "5":
                itemView = LayoutInflater.from(mContext).inflate(R
                        .layout.opera_fragment_setup_parm_item2, parent, false);
                break;
            // Type "6" reuses the type "4" layout because its bind method needs the same readback,
            // sub-name and set_val_title views.
            case "6":
                itemView = LayoutInflater.from(mContext).inflate(R
                        .layout.opera_fragment_setup_parm_item4, parent, false);
                break;
            // Any other type gets the type "2" layout, and onBindViewHolder then binds only the
            // enable state and the divider, since its switch has no matching case.
            default:
                itemView = LayoutInflater.from(mContext).inflate(R
                        .layout.opera_fragment_setup_parm_item, parent, false);
                break;
        }

        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setParamList has not been called.
        return mParamList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Generic row click, reporting the bind-time position; bindViewSelect overwrites it for
        // type "4" rows, so those rows never reach mOnItemClickListener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.itemView, position);
            }
        });

        // Enable state is set on every bind because holders are recycled, so a disabled row's
        // views would otherwise stay disabled when the holder is reused for an enabled row.
        final SettingFormatBean settingFormatBean = mParamList.get(position);
        //view禁用控制
        setAllEnabled(holder.itemView, settingFormatBean.isEnable());

        // Mirrors the layout choice in onCreateViewHolder, so each bind method only touches views
        // that its layout supplies.
        switch (settingFormatBean.getType()) {
            case "1":
                //标题
                bindViewTitle(holder, settingFormatBean);
                break;
            case "2":
                bindViewTitleNext(holder, settingFormatBean);
                break;
            case "3":
                bindViewEdit(holder, settingFormatBean);
                break;
            case "4":
                bindViewSelect(holder, settingFormatBean);
                break;
            case "5":
                bindViewCan(holder, settingFormatBean);
                break;
            case "6":
                bindViewSelectNext(holder, settingFormatBean);
                break;
        }

        // Both branches are needed because a recycled holder keeps whatever visibility its
        // previous row left.
        if (settingFormatBean.isNeedBlank()) {
            holder.top_line.setVisibility(View.VISIBLE);
        } else {
            holder.top_line.setVisibility(View.GONE);
        }
    }


    /**
     * 可以选择的下一个的pdp
     */
    private void bindViewSelectNext(MyViewHolder holder, SettingFormatBean settingFormatBean) {
        holder.item_name.setText(settingFormatBean.getTitle());
        // The set-value title in the shared item4 layout is hidden for this type.
        holder.set_val_title.setVisibility(View.GONE);
        // The readback block appears only when a readback value exists.
        if (TpzUtils.isValEmpty(settingFormatBean.getReadbackval())) {
            holder.ll_readback.setVisibility(View.GONE);
        } else {
            holder.ll_readback.setVisibility(View.VISIBLE);
            holder.tv_read_back.setText(settingFormatBean.getReadbackval());
        }

        // The sub-name line is hidden entirely when the bean has no message.
        if (TpzUtils.isValEmpty(settingFormatBean.getMsg())) {
            holder.ll_sub_name.setVisibility(View.GONE);
        } else {
            holder.ll_sub_name.setVisibility(View.VISIBLE);
            holder.sub_item_name.setText(settingFormatBean.getMsg());
        }
    }

    /**
     * 标题可进入
     */
    private void bindViewTitleNext(MyViewHolder holder, SettingFormatBean settingFormatBean) {
        holder.item_name.setText(settingFormatBean.getTitle());
    }

    /**
     * 标题
     */
    private void bindViewTitle(MyViewHolder holder, SettingFormatBean settingFormatBean) {
        holder.item_name.setText(settingFormatBean.getTitle());
        // INVISIBLE rather than GONE keeps the check mark's space, so titles stay aligned whether
        // or not they are selected.
        if (settingFormatBean.isSelected()) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 编辑框类型
     */
    private void bindViewEdit(MyViewHolder holder, SettingFormatBean settingFormatBean) {

        // Points of rank above 1 show an indent view, so nested points sit under their parent.
        if (settingFormatBean.getPointBean().getRank() > 1) {
            holder.ll_padding.setVisibility(View.VISIBLE);
        } else {
            holder.ll_padding.setVisibility(View.GONE);
        }
        // True when the readback is empty, so the negated test below shows the readback block only
        // when a value is present.
        boolean isShowReadBack = TpzUtils.isValEmpty(settingFormatBean.getReadbackval());
        if (!isShowReadBack) {
            holder.ll_readback.setVisibility(View.VISIBLE);
            holder.tv_read_back.setText(settingFormatBean.getReadbackval());
        } else {
            holder.ll_readback.setVisibility(View.GONE);
        }
        holder.item_name.setText(settingFormatBean.getTitle());
        holder.sub_item_name.setText(settingFormatBean.getMsg());
    }

    /**
     * 选择类型
     */
    private void bindViewSelect(final MyViewHolder holder, final SettingFormatBean settingFormatBean) {
        holder.item_name.setText(settingFormatBean.getTitle());
        holder.sub_item_name.setText(settingFormatBean.getMsg());

        if (settingFormatBean.getPointBean().getRank() > 1) {
            holder.ll_padding.setVisibility(View.VISIBLE);
        } else {
            holder.ll_padding.setVisibility(View.GONE);
        }


        boolean isShowReadBack = TpzUtils.isValEmpty(settingFormatBean.getReadbackval());
        if (!isShowReadBack) {
            holder.ll_readback.setVisibility(View.VISIBLE);
            holder.tv_read_back.setText(settingFormatBean.getReadbackval());
        } else {
            holder.ll_readback.setVisibility(View.GONE);
        }

        // Copies the display names into an array for the dialog; dialog positions therefore match
        // indexes into both the name and value lists, which must be the same length and order.
        final String[] strings = new String[settingFormatBean.getDataNameList().size()];
        settingFormatBean.getDataNameList().toArray(strings);

        final com.obsato.plug.ui.alertview.OnItemClickListener onItemClickListener =
                new com.obsato.plug.ui.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The dialog position indexes the parallel name and value lists.
                String name = settingFormatBean.getDataNameList().get(position);
                String val = settingFormatBean.getDataValList().get(position);
                // Read before setVal below so the callback receives the value that was in force
                // before this pick.
                String oldval = settingFormatBean.getPointBean().getVal();
                //判断点击的是否是相同的item
                if (!holder.sub_item_name.getText().equals(name)) {
                    // Reached only when the picked name differs from the shown text, so re-picking
                    // the current option changes nothing and fires no callback.
                    holder.sub_item_name.setText(name);
                    holder.ll_sub_name.setVisibility(View.VISIBLE);
                    settingFormatBean.getPointBean().setVal(val);
                    settingFormatBean.getPointBean().setVal_name(name);
                    settingFormatBean.setMsg(name);
                    if (mOnAfterSelected != null) {
                        // For example, with names ["Off","On"], values ["0","1"] and "Off" shown,
                        // picking position 1 shows "On", stores point val "1" and val_name "On",
                        // and reports the point id with old value "0".
                        mOnAfterSelected.afterSelected(settingFormatBean.getPointBean().getPoint_id(), oldval);
                    }
                }
            }
        };

        // Replaces the generic click handler set in onBindViewHolder, so a tap opens the option
        // dialog instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertShowUtils.showListAlert(mContext, settingFormatBean.getTitle(), strings, onItemClickListener);
            }
        });

    }

    /**
     * 可用类型
     */
    private void bindViewCan(MyViewHolder holder, final SettingFormatBean settingFormatBean) {
        holder.item_name.setText(settingFormatBean.getTitle());
        // The toggle is set to the bean's stored state before the new listener is attached.
        if (settingFormatBean.isCanUse()) {
            holder.toggleButton.setToggleOn(false);
        } else {
            holder.toggleButton.setToggleOff(false);
        }
        // A fresh listener is attached on every bind so that it writes into the bean now shown by
        // this recycled holder.
        holder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                settingFormatBean.setCanUse(on);
                if (on) {
                    // Index 0 of the value list is the "on" value and index 1 the "off" value, so
                    // the list needs at least two entries.
                    settingFormatBean.setVal(settingFormatBean.getDataValList().get(0));
                } else {
                    settingFormatBean.setVal(settingFormatBean.getDataValList().get(1));
                }
            }
        });
    }

    /**
     * Caches every view any row layout might contain; findViewById returns null for ids that the
     * inflated layout lacks, and only the bind method for that type uses the fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        LinearLayout ll_readback;
        TextView tv_read_back;
        LinearLayout ll_padding;
        LinearLayout ll_sub_name;
        TextView item_name;
        ImageView selected;
        TextView sub_item_name;
        ToggleButton toggleButton;
        TextView set_val_title;
        View top_line;

        private MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ll_readback = (LinearLayout) itemView.findViewById(R.id.ll_readback);
            ll_padding = (LinearLayout) itemView.findViewById(R.id.padding);
            ll_sub_name = (LinearLayout) itemView.findViewById(R.id.ll_sub_name);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            selected = (ImageView) itemView.findViewById(R.id.selected);
            sub_item_name = (TextView) itemView.findViewById(R.id.sub_item_name);
            toggleButton = (ToggleButton) itemView.findViewById(R.id.toggle_button);
            tv_read_back = (TextView) itemView.findViewById(R.id.tv_read_back);
            set_val_title = (TextView) itemView.findViewById(R.id.set_val_title);
            top_line = itemView.findViewById(R.id.top_line);

        }
    }


    /**
     * 设置item的所有控件与容器是否禁用
     */
    private void setAllEnabled(View v, boolean isEnable) {
        // Sets the view itself, then recurses depth-first into each child of every ViewGroup, so
        // every nested control in the row gets the same flag.
        v.setEnabled(isEnable);
        if (v instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) v;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View child = vp.getChildAt(i);
                setAllEnabled(child, isEnable);
            }
        }
    }


    /**
     * Receives the row view and its adapter position when a row other than a type "4" row is
     * tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the id of the point whose value was just changed and that point's value before the
     * change.
     */
    public interface OnAfterSelected {
        void afterSelected(String pointId, String oldval);
    }
}
