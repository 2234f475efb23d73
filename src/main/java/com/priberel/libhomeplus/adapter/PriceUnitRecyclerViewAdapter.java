/*
 * Lists price units by name, with a check icon on each unit whose bean reports isSelected. The
 * adapter itself is the click listener for every row: binding stores the row position in the item
 * view's tag, and a tap passes the view and that position to the registered
 * OnPriceUnitClickListener. The adapter never changes the selection itself; the icon only follows
 * each bean's isSelected at bind time.
 */
package com.priberel.libhomeplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.R;
import com.priberel.libcreateplant.priceconfig.bean.PriceUnitBean;

import java.util.List;

public class PriceUnitRecyclerViewAdapter extends RecyclerView.Adapter<PriceUnitRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Raw list; every element is cast to PriceUnitBean when it is bound. A null list counts as
     * zero rows.
     */
    private List items;
    private PriceUnitRecyclerViewAdapter.OnPriceUnitClickListener listener = null;

    public PriceUnitRecyclerViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // value is the Integer position written by onBindViewHolder. With no listener
            // registered, the tap is ignored.
            listener.onPriceUnitClick(v, v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PriceUnitBean priceConfigRuleBean = (PriceUnitBean) items.get(position);
        holder.itemView.setTag(position);
        holder.titleText.setText(priceConfigRuleBean.getName());
        if (priceConfigRuleBean.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.libhomeplus_adapter_price_unit_item, parent, false);
        // Attached once per inflated view. The tag set at bind time keeps the reported position
        // current after the view is recycled.
        view.setOnClickListener(this);
        return new PriceUnitRecyclerViewAdapter.ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView selectedIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            selectedIcon = itemView.findViewById(R.id.img);
        }
    }

    public interface OnPriceUnitClickListener {
        void onPriceUnitClick(View view, Object value);
    }

    public void setOnPriceUnitClickListener(PriceUnitRecyclerViewAdapter.OnPriceUnitClickListener listener) {
        this.listener = listener;
    }
}
