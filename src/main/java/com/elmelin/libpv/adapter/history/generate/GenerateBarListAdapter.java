/*
 * Binds a list of GenerateBarBean values to rows of two text fields: the bean's date and its data
 * value. setItems supplies the list, onCreateViewHolder inflates the row layout and caches the
 * text views, and onBindViewHolder writes one bean into them.
 */
package com.elmelin.libpv.adapter.history.generate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libpv.R;
import com.elmelin.libsd.bean.GenerateBarBean;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

/**
 * 描述：
 *   发电情况列表
 */
public class GenerateBarListAdapter extends RecyclerView.Adapter<GenerateBarListAdapter.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements must all be GenerateBarBean; null is treated as empty by
     * getItemCount.
     */
    private List items;

    public GenerateBarListAdapter(Context context) {
        this.context = context;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
          GenerateBarBean generateBarBean =(GenerateBarBean)items.get(position);

          holder.positionView.setText(generateBarBean.getDate() + "");
          // The data value becomes a String through concatenation with an empty string, because
          // this formatValue call takes a String.
          holder.valueView.setText(ResourceUtils.formatValue(generateBarBean.getData() + ""));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.libpv_adapter_generate_bar_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void setItems(List items){
        // No change notification is sent here; the caller must notify the adapter after setting a
        // new list.
        this.items = items;

    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView positionView;
        private TextView valueView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            positionView = itemView.findViewById(R.id.tv_position);
            valueView = itemView.findViewById(R.id.tv_generate_value);

        }
    }
}
