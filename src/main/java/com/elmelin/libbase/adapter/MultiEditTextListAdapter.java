/*
 * Builds each row in code as a bare EditText for signed decimal numbers and binds it to one Group.
 * A TextWatcher fixed on the holder copies each change back into the group bound at that moment,
 * so the group's input value follows its field. setGroupItems swaps the list and redraws every
 * row.
 */
package com.elmelin.libbase.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.config.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * One number field per register group of a multi-value parameter; what is typed is kept as the
 * group's input value, which the dialog checks and writes.
 */
public class MultiEditTextListAdapter extends RecyclerView.Adapter<MultiEditTextListAdapter.Holder> {
    private final Context mContext;
    private List<Group> mGroups = new ArrayList<>();

    public MultiEditTextListAdapter(Context context) {
        mContext = context;
    }

    public void setGroupItems(List<Group> groups) {
        // A null list becomes an empty one so getItemCount cannot fail. A given list is kept, not
        // copied.
        mGroups = groups == null ? new ArrayList<>() : groups;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EditText edit = new EditText(mContext);
        // The signed and decimal flags allow a minus sign and a point, so the text may be only "-"
        // or ".". Checking it is left to the dialog.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        edit.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(edit);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The group must be set before setText, because setText fires afterTextChanged. In the
        // other order, a recycled row would write the new group's text into the group it showed
        // before.
        holder.group = mGroups.get(position);
        holder.edit.setText(holder.group.getInputValue());
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    /**
     * Static, so it holds no reference to the adapter. Its group changes as rows are recycled.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final EditText edit;
        Group group;

        Holder(EditText edit) {
            super(edit);
            this.edit = edit;
            // Added once per holder, not on each bind, so a recycled row never carries two
            // watchers.
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Null before the first bind, when there is no group to update.
                    if (group != null) {
                        group.setInputValue(s.toString());
                    }
                }
            });
        }
    }
}
