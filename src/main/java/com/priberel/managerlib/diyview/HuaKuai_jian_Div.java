package com.priberel.managerlib.diyview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.managerlib.R;

/**
 * Column header cell for a sortable table. It shows a title, an underline marker and up/down
 * arrows.
 */
public class HuaKuai_jian_Div extends LinearLayout {
    private ImageView jiantou;
    private ImageView jiantou_fan;
    private LinearLayout ll;
    private TextView mingcheng;
    private ImageView xia;

    public HuaKuai_jian_Div(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // Inflated with a null parent, then added with MATCH_PARENT params so the layout
        // fills this view.
        View view = LayoutInflater.from(context).inflate(R.layout.shipei_huakuai_jian, null);
        this.mingcheng = (TextView) view.findViewById(R.id.fragmetnt_huakuai_mingcheng);
        this.xia = (ImageView) view.findViewById(R.id.fragmetnt_huakuai_xiabiao);
        this.jiantou = (ImageView) view.findViewById(R.id.fragmetnt_huakuai_jiantou);
        this.jiantou_fan = (ImageView) view.findViewById(R.id.fragmetnt_huakuai_jiantou_fan);
        this.ll = (LinearLayout) view.findViewById(R.id.ll);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setData(String title) {
        this.mingcheng.setText(title);
    }

    /**
     * Only 1 (highlighted) and 0 (normal) are handled. Any other value leaves the current colour
     * unchanged.
     */
    public void setdatacolor(int state) {
        if (state == 1) {
            this.mingcheng.setTextColor(Color.parseColor("#2EB3FF"));
        } else if (state == 0) {
            this.mingcheng.setTextColor(Color.parseColor("#aaffffff"));
        }
    }

    /**
     * 1 shows the underline marker (VISIBLE) and 0 hides it (GONE). Other values change nothing.
     */
    public void sethuakuai(int state) {
        if (state == 1) {
            this.xia.setVisibility(View.VISIBLE);
        } else if (state == 0) {
            this.xia.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the row also resets the arrow to its default state. Hiding it leaves both arrows as
     * they were.
     */
    public void setll(boolean visible) {
        if (visible) {
            this.ll.setVisibility(View.VISIBLE);
            this.jiantou.setVisibility(View.VISIBLE);
            return;
        }
        this.ll.setVisibility(View.GONE);
    }

    // Shows the up or down arrow: on the selected column the direction alternates with the click count.
    public int updateArrowState(int selectedColumn, int column, int clickCount) {
        // On other columns the default arrow is shown.
        if (selectedColumn == column) {
            if (clickCount % 2 == 1) {
                this.jiantou.setVisibility(View.VISIBLE);
                this.jiantou_fan.setVisibility(View.GONE);
            } else {
                this.jiantou.setVisibility(View.GONE);
                this.jiantou_fan.setVisibility(View.VISIBLE);
            }
        } else {
            this.jiantou.setVisibility(View.VISIBLE);
            this.jiantou_fan.setVisibility(View.GONE);
        }
        // Returns VISIBLE when the default arrow is shown, so callers can tell the current
        // direction.
        return this.jiantou.getVisibility();
    }
}
