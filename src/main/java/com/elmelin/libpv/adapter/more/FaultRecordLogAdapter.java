/*
 * Shows LogUpload items as rows with a checkbox labelled by the item's name and a line with its
 * file name, and stores each user tick back in the item. The adapter is the one checked-change
 * listener for all rows. Binding puts the row position in the checkbox tag so the callback can
 * find the item, and an optional listener then hears the new state.
 */
package com.elmelin.libpv.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libpv.R;

import java.util.List;

public class FaultRecordLogAdapter extends RecyclerView.Adapter<FaultRecordLogAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    /**
     * Raw list whose elements are cast to LogUpload when bound and when ticked, so any other
     * element type fails with a ClassCastException.
     */
    private List logs;
    /**
     * True only while onBindViewHolder sets the checkbox from the model, so that set is not taken
     * as a user change.
     */
    private boolean suppressCallback;
    private CheckedChangeListener listener;

    public interface CheckedChangeListener {
        void onItemChecked(boolean isChecked);
    }

    public FaultRecordLogAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return logs == null ? 0 : logs.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int pos = (int) buttonView.getTag();
        if (logs != null &&pos < logs.size() && !suppressCallback) {
            ((LogUpload)logs.get(pos)).setChecked(isChecked);
            // Rebinds every row after the model changes; those rebinds run with suppressCallback
            // set, so they do not loop back into this method.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemChecked(isChecked);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogUpload uploadFile = (LogUpload) logs.get(position);
        holder.checkBox.setTag(position);
        suppressCallback = true;
        holder.checkBox.setChecked(uploadFile.isChecked());
        suppressCallback = false;
        holder.checkBox.setText(uploadFile.getName());
        holder.descView.setText(uploadFile.getFilename());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.libpv_adapter_log_download_list_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.checkBox.setOnCheckedChangeListener(this);
        return holder;
    }

    /**
     * Only swaps the list reference; the caller must call a notify method to refresh rows already
     * shown.
     */
    public void setLogs(List logs) {
        this.logs = logs;
    }

    public void setListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_is_download);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
