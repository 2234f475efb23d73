/*
 * Shows each String item of the list in a text view of its row, passing any view types given to
 * the constructor straight to the base adapter.
 */
package com.elmelin.libsweep.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elmelin.libsweep.R;
import com.elmelin.libsweep.base.BaseAdapter;
import com.elmelin.libsweep.base.BaseViewHolder;

public class AlarmAdapter extends BaseAdapter<String> {


    public AlarmAdapter(Context context, int... viewTypes) {
        super(context, viewTypes);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, int position, String bean) {
        // findView caches the lookup in the holder, so binding a recycled row again skips the
        // view-tree search.
        TextView textView = viewHolder.findView(R.id.tv_sweep_alarm_item);
        textView.setText(bean);
    }
}
