/*
 * Selectable tab made of a name, an optional font icon and an underline, configured from the
 * quick_name and icon_value XML attributes. Selecting it gives the name and icon one color and
 * shows the line; deselecting uses the other color and removes the line.
 */
package com.priberel.chinahome.launcher.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberel.chinahome.R;
import com.priberel.isolarui.widget.FontIconView;

public class PointQuickSelectView extends RelativeLayout {

    TextView nameView;
    View lineView;
    FontIconView iconView;

    public PointQuickSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.point_quick_select_view, this, true);
        nameView = (TextView) findViewById(R.id.tv_name);
        lineView = findViewById(R.id.view_line);
        iconView = (FontIconView) findViewById(R.id.fiv_icon);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointQuickSelectView);

        String name = typedArray.getString(R.styleable.PointQuickSelectView_quick_name);
        String iconValue = typedArray.getString(R.styleable.PointQuickSelectView_icon_value);
        // The icon is made visible only when icon_value is given; otherwise the layout's own
        // visibility stays.
        if (!TextUtils.isEmpty(iconValue)) {
            iconView.setText(iconValue);
            iconView.setVisibility(VISIBLE);
        }
        nameView.setText(name);
        // All values are read before recycling, because the array must not be used afterwards.
        typedArray.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Calls super first so the view's selected state is recorded as well as restyled.
        nameView.setTextColor(getContext().getResources().getColor(selected ? R.color.color_ff7300 : R.color.color_222222));
        iconView.setTextColor(getContext().getResources().getColor(selected ? R.color.color_ff7300 : R.color.color_222222));
        lineView.setVisibility(selected ? VISIBLE : GONE);
    }
}
