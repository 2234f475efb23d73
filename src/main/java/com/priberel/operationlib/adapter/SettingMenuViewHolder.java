/*
 * Looks up once the title text view and the marker view of a settings menu row, for
 * SettingMenuAdapter to rebind.
 */
package com.priberel.operationlib.adapter;

import android.view.View;
import android.widget.TextView;

import com.priberel.operationlib.R;

public class SettingMenuViewHolder {
    public TextView tvTitle;
    public View ivHasVersion;

    public SettingMenuViewHolder(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivHasVersion = view.findViewById(R.id.iv_hasVersion);
    }
}
