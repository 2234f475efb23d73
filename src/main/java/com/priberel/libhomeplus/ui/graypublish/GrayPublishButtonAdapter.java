package com.priberel.libhomeplus.ui.graypublish;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elmelin.util.resource.ResourceUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.GrayPublishBean;

import java.util.List;

/**
 * The buttons under a staged-rollout notice: each shows the text its dev_key_value names, the main
 * button ("master_button" "1") in bold on the highlighted background; a tap goes to the listener.
 */
public class GrayPublishButtonAdapter extends ArrayAdapter<GrayPublishBean.CanaryReleaseButtonInfoQueryDtosBean> {

    private final int layoutRes;
    private final OnButtonClickListener listener;

    public GrayPublishButtonAdapter(Context context, int layoutRes, List<GrayPublishBean.CanaryReleaseButtonInfoQueryDtosBean> buttons,
                                    OnButtonClickListener listener) {
        super(context, layoutRes, buttons);
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        GrayPublishBean.CanaryReleaseButtonInfoQueryDtosBean button = getItem(position);
        TextView text = view.findViewById(R.id.tv_gray_publish_btn);
        text.setText(ResourceUtils.getStringByKeyOrDefault(button.getDev_key_value(), button.getDev_key_value()));
        boolean master = "1".equals(button.getMaster_button());
        text.setTypeface(null, master ? Typeface.BOLD : Typeface.NORMAL);
        text.setTextColor(master ? Color.WHITE : Color.BLACK);
        text.setBackgroundResource(master ? R.drawable.gray_publish_btn_master : R.drawable.gray_publish_btn_normal);
        text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onButtonClick(button);
            }
        });
        return view;
    }

    public interface OnButtonClickListener {
        void onButtonClick(GrayPublishBean.CanaryReleaseButtonInfoQueryDtosBean button);
    }
}
