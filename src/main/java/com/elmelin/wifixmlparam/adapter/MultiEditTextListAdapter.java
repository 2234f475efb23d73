/*
 * Binds a list of Group objects to rows with a label and an edit box, and writes each edit back
 * into the bound group. setGroupItems keeps the caller's list, so typed values land in the
 * caller's Group objects. Each holder has one TextWatcher for its whole life and follows whichever
 * group is bound to it at the moment.
 */
package com.elmelin.wifixmlparam.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.wifixmlparam.R;
import com.elmelin.wifixmlparam.bean.config.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the multi-register edit dialog: one input per group, what is typed kept as the
 * group's input value.
 */
public class MultiEditTextListAdapter extends RecyclerView.Adapter<MultiEditTextListAdapter.Holder> {

    private final Context mContext;
    /**
     * Starts empty, not null; getItemCount still treats null as zero in case null is passed in.
     */
    private List<Group> mGroups = new ArrayList<>();

    public MultiEditTextListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the reference without copying, so the caller reads the typed values from the same
     * Group objects.
     */
    public void setGroupItems(ArrayList<Group> groups) {
        mGroups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.wifi_xml_item_multi_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The group must be set before setText: the watcher fires on setText and writes into
        // holder.group. A null input value comes back as "" after binding.
        holder.group = mGroups.get(position);
        holder.tvName.setText(holder.group.getDescription());
        holder.etValue.setText(holder.group.getInputValue());
    }

    @Override
    public int getItemCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final EditText etValue;
        /**
         * The Group bound now; it changes on each bind as rows are recycled, and is null before
         * the first bind.
         */
        Group group;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            etValue = itemView.findViewById(R.id.et_value);
            // Added once per holder so rebinding does not stack watchers.
            etValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (group != null) {
                        // Trimmed: " 12 " is stored as "12".
                        group.setInputValue(s.toString().trim());
                    }
                }
            });
        }
    }
}
