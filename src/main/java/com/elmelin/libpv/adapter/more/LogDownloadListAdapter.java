/*
 * Binds a list of LogUpload items to rows holding a checkbox, labelled with the item's name, and a
 * text view with its file name, and records each user check in the item. A single LayoutInflater
 * is created from the context once in the constructor and reused for every row. All row checkboxes
 * report to this adapter. It finds the item through the position saved in the checkbox tag,
 * updates it, rebinds the list and then informs the optional listener.
 */
package com.elmelin.libpv.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libpv.R;

import java.util.List;

public class LogDownloadListAdapter extends RecyclerView.Adapter<LogDownloadListAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private List logs;
    private LayoutInflater inflater;
    /**
     * Raised around the model-driven setChecked in onBindViewHolder; onCheckedChanged ignores
     * events while it is true.
     */
    private boolean suppressCallback;
    private CheckedChangeListener listener;

    public interface CheckedChangeListener {
        void onItemChecked(boolean isChecked);
    }

    public LogDownloadListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return logs == null ? 0 : logs.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the Integer position saved at bind time, unboxed here.
        int pos = (int) buttonView.getTag();
        // A stale position past the list end, a missing list or a bind-time change all leave the
        // model untouched.
        if (logs != null && pos < logs.size() && !suppressCallback) {
            ((LogUpload)logs.get(pos)).setChecked(isChecked);
            notifyDataSetChanged();
            if (listener != null) {
                // The listener gets only the new state, not which row changed.
                listener.onItemChecked(isChecked);
            }
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUpload uploadFile = (LogUpload) logs.get(position);
        holder.checkBox.setTag(position);
        suppressCallback = true;
        holder.checkBox.setChecked(uploadFile.isChecked());
        suppressCallback = false;
        holder.checkBox.setText(uploadFile.getName());
        holder.descView.setText(uploadFile.getFilename());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.libpv_adapter_log_download_list_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.checkBox.setOnCheckedChangeListener(this);
        return holder;
    }

    public void setListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setLogs(List logs) {
        this.logs = logs;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_is_download);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
