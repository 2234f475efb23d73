/*
 * Shows fault entries in a list and passes the bean of a tapped row to a FaultItemClickListener.
 * Each row is bound in one of two ways. When the app_protocol_number config flag is on and big
 * faults were not enabled in the constructor, items are read as BigFault and only the name and an
 * icon are shown. Otherwise they are read as Fault and also show the occurrence time and an alarm
 * level. In both cases the bound bean is stored as the row view's tag, which onClick hands to the
 * listener.
 */
package com.elmelin.libpv.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.BigFault;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libpv.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

public class FaultListRecyclerViewAdapter extends RecyclerView.Adapter<FaultListRecyclerViewAdapter.ViewHolder> implements View.OnClickListener{

    private Context context;
    private LayoutInflater inflater;
    private List items;

    /**
     * Fixed at construction; together with the config flag it decides which bean type
     * onBindViewHolder expects.
     */
    private boolean bigFaultEnabled = false;

    private FaultItemClickListener itemClickListener = null;




    public FaultListRecyclerViewAdapter(Context context,boolean bigFaultEnabled) {
        this.bigFaultEnabled = bigFaultEnabled;
        this.context = context;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is whatever bean onBindViewHolder last stored, a BigFault or a Fault, so the
        // listener receives an Object and must check its type.
        if(itemClickListener != null)
            itemClickListener.onItemClick(v,v.getTag());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The config flag is read on every bind. The list given to setItems must therefore hold
        // BigFault objects while this condition is true and Fault objects otherwise, or the cast
        // throws ClassCastException.
        if(AppConfigHelper.getInstance(context).getBoolean("app_protocol_number") && !bigFaultEnabled){
            // BigFault items show neither time nor level
            BigFault fault = (BigFault) items.get(position);
            holder.itemView.setTag(fault);
            holder.nameView.setText(fault.getName());

            holder.timeView.setVisibility(View.GONE);
            holder.levelView.setVisibility(View.GONE);
            // A type above zero gets the fault icon; zero or below gets the alarm icon.
            if(fault.getType() > 0)
                holder.iconView.setImageResource(R.mipmap.libpv_icon_fault);
            else
                holder.iconView.setImageResource(R.mipmap.libpv_icon_alarm);

        }else{
            Fault fault = (Fault) items.get(position);
            holder.itemView.setTag(fault);
            holder.nameView.setText(fault.getName());

            // Set visible again because a recycled holder may have been hidden by the BigFault
            // branch.
            holder.timeView.setVisibility(View.VISIBLE);
            String timeText = ResourceUtils.getString(R.string.I18N_COMMON_OCCERRENCE__TIME) + ": " + DateUtil.formatDate(fault.getTime().getTime(),"yyyy-MM-dd HH:mm:ss");
            holder.timeView.setText(timeText);


            // Same icon split as the BigFault branch, plus a level text: a type above zero, such
            // as 2, is labelled general, and zero or below, such as 0, is labelled critical.
            if(fault.getType() > 0){
                holder.iconView.setImageResource(R.mipmap.libpv_icon_fault);
                String levelText = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL) + ": " + ResourceUtils.getString(R.string.I18N_COMMON_GENERAL);
                holder.levelView.setText(levelText);
            }else{
                holder.iconView.setImageResource(R.mipmap.libpv_icon_alarm);
                String levelText = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL) + ": " + ResourceUtils.getString(R.string.I18N_COMMON_CRITICAL);
                holder.levelView.setText(levelText);
            }
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.libpv_adapter_fault_list_item, parent, false);
        // The adapter listens on every row; onClick tells rows apart by the bean tag set at bind
        // time.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public void setItems(List items){
        // Replaces the list without notifying RecyclerView; the caller must trigger the refresh.
        this.items = items;

    }

    public void setOnItemClickListener(FaultItemClickListener listener){
        this.itemClickListener = listener;

    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView timeView;
        private TextView levelView;
        private ImageView iconView;
        private ImageView arrowView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_fault_name);
            timeView = itemView.findViewById(R.id.tv_fault_time);
            levelView = itemView.findViewById(R.id.tv_fault_level);
            iconView = itemView.findViewById(R.id.iv_icon);
            arrowView = itemView.findViewById(R.id.iv_arrow);

        }

    }

    public interface FaultItemClickListener{
        void onItemClick(View view, Object object);
    }
}
