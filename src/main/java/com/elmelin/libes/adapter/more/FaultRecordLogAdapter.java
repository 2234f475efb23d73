/*
 * Shows LogUpload entries as checkbox rows, with each entry's name on the checkbox and its file
 * name below, and keeps each entry's checked flag matched to its checkbox. The adapter is the
 * change listener of every checkbox. A user toggle writes the new state into the LogUpload,
 * rebinds all rows and tells the LogCheckedListener. The binding flag keeps the setChecked call in
 * onBindViewHolder from being taken as a user toggle.
 */
package com.elmelin.libes.adapter.more;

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
import com.elmelin.libes.R;

import java.util.List;

public class FaultRecordLogAdapter extends RecyclerView.Adapter<FaultRecordLogAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private List logs;
    private LogCheckedListener checkListener;
    /**
     * True only while onBindViewHolder sets a checkbox's state, so that onCheckedChanged ignores
     * that change.
     */
    private boolean binding;

    public FaultRecordLogAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return logs == null ? 0 : logs.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The tag holds the row position stored in onBindViewHolder. It must already be set when
        // any change fires, because unboxing a missing tag would throw.
        int position = (int) compoundButton.getTag();
        if (logs != null && position < logs.size() && !binding) {
            ((LogUpload) logs.get(position)).setChecked(checked);
            // Rebinding every row shows the new flag. Those rebinds raise the binding flag, so
            // they do not re-enter this branch.
            this.notifyDataSetChanged();

            if (checkListener != null) {
                checkListener.onChecked(checked);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogUpload logUpload = (LogUpload) logs.get(position);
        // Set before setChecked, because setChecked can call onCheckedChanged at once and that
        // method reads this tag.
        holder.checkBox.setTag(position);
        // Without this flag, restoring a recycled checkbox's state would write it into the entry
        // and notify the listener as if the user had clicked.
        binding = true;
        holder.checkBox.setChecked(logUpload.isChecked());
        binding = false;
        holder.checkBox.setText(logUpload.getName());
        holder.descView.setText(logUpload.getFilename());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.libes_adapter_log_download_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.checkBox.setOnCheckedChangeListener(this);
        return viewHolder;
    }

    public void setLogs(List logs) {
        this.logs = logs;
    }

    public void setCheckListener(LogCheckedListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface LogCheckedListener {
        void onChecked(boolean checked);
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
