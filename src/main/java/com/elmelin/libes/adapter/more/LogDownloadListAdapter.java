/*
 * Shows LogUpload entries as checkbox rows, with the entry name on the checkbox and its file name
 * underneath, and records each checkbox change back into the entry. Every checkbox reports to this
 * adapter. A user change updates the entry's checked flag, redraws all rows and forwards the new
 * state to the LogDownloadCheckedListener. The list arrives through setLogs and is read by
 * getItemCount, onBindViewHolder and onCheckedChanged.
 */
package com.elmelin.libes.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libes.R;

import java.util.List;

public class LogDownloadListAdapter extends RecyclerView.Adapter<LogDownloadListAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private LayoutInflater inflater;
    private List logs;
    private LogDownloadCheckedListener checkListener;
    /**
     * Raised around the setChecked call in onBindViewHolder, so that restoring a row's state is
     * not handled as a user change.
     */
    private boolean binding;

    public LogDownloadListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return logs == null ? 0 : logs.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Reads the position that onBindViewHolder stored before it set the checked state.
        // Unboxing would throw if no tag had been set yet.
        int position = (int) compoundButton.getTag();
        if (logs != null && position < logs.size() && !binding) {
            ((LogUpload) logs.get(position)).setChecked(checked);
            // Rebinding all rows shows the updated flags, and the binding flag stops those rebinds
            // from landing back in this branch.
            this.notifyDataSetChanged();

            if (checkListener != null) {
                checkListener.onChecked(checked);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUpload logUpload = (LogUpload) logs.get(position);
        // The tag must be in place before setChecked, because that call may trigger
        // onCheckedChanged right away.
        holder.checkBox.setTag(position);
        // A recycled checkbox may change state here. Without the flag, that change would overwrite
        // the entry and notify the listener.
        binding = true;
        holder.checkBox.setChecked(logUpload.isChecked());
        binding = false;
        holder.checkBox.setText(logUpload.getName());
        holder.descView.setText(logUpload.getFilename());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.libes_adapter_log_download_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.checkBox.setOnCheckedChangeListener(this);
        return viewHolder;
    }

    public void setCheckListener(LogDownloadCheckedListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Only replaces the reference, so the caller must notify the adapter for the rows to update.
     */
    public void setLogs(List logs) {
        this.logs = logs;
    }

    public interface LogDownloadCheckedListener {
        void onChecked(boolean checked);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_is_download);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
