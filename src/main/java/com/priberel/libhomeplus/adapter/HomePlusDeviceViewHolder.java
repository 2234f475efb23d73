/*
 * Binds one DeviceListPo into a recycled device-list row: type, name, an optional serial number, a
 * colored status dot, an uninitialized-parameter tip and up to two point readings. The constructor
 * finds all child views once, builds the offline explanation dialog and stores each TextView's
 * layout colors in its tag. setData then either paints the row's text with offline_color through
 * setTextColorRecursive or puts the stored colors back through restoreTextColors, so a recycled
 * row never keeps the previous device's colors. Taps on the tip area go to the
 * OnItemClickListener2 with the adapter position, and taps on the info icon open the offline
 * dialog.
 */
package com.priberel.libhomeplus.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.bean.DeviceListPo;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.util.PointHelper;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CircleImageView;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.text.MessageFormat;
import java.util.List;

public class HomePlusDeviceViewHolder extends BaseViewHolder<DeviceListPo> {
    private CircleImageView statusImage;
    private View lineView;
    private View secondLevelView;
    private TextView snText;
    private TextView typeText;
    private TextView name1Text;
    private TextView value1Text;
    private TextView snValueText;
    private LinearLayout layout1;
    private TextView name2Text;
    private TextView value2Text;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private TextView initTipsText;
    private View areaTipsView;
    private ImageView image1;
    private ImageView image2;
    private final View infoIconView;
    /**
     * Built once per holder and reused for every bind and every tap.
     */
    private final CommonDialog offlineDialog;
    /**
     * Read on every bind to decide whether the uninitialized tip may appear for device types "1"
     * and "14".
     */
    List<AuthorityPo> authorityList;

    /**
     * May be null; onTipsClick checks before calling it.
     */
    private HomePlusDeviceViewHolder.OnItemClickListener2 listener;

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    /**
     * saveTextColors runs last and before any setData call, so the tags hold the layout's original
     * colors, not offline_color.
     */
    public HomePlusDeviceViewHolder(List<AuthorityPo> List, ViewGroup parent, OnItemClickListener2 onItemClickListener) {
        super(parent, R.layout.homeplus_item_station_device);
        this.authorityList = List;
        this.listener = onItemClickListener;
        statusImage = itemView.findViewById(R.id.img_status);
        lineView = itemView.findViewById(R.id.line);
        secondLevelView = itemView.findViewById(R.id.show10s);
        snText = itemView.findViewById(R.id.tv_sn);
        typeText = itemView.findViewById(R.id.tv_type);
        name1Text = itemView.findViewById(R.id.tv_name_1);
        snValueText = itemView.findViewById(R.id.tv_val_sn);
        value1Text = itemView.findViewById(R.id.tv_val_1);
        layout1 = itemView.findViewById(R.id.ll_1);
        name2Text = itemView.findViewById(R.id.tv_name_2);
        value2Text = itemView.findViewById(R.id.tv_val_2);
        layout2 = itemView.findViewById(R.id.ll_2);
        layout3 = itemView.findViewById(R.id.ll_3);
        initTipsText = itemView.findViewById(R.id.tv_init_tips);
        areaTipsView = itemView.findViewById(R.id.area_tips);
        image1 = itemView.findViewById(R.id.img_1);
        image2 = itemView.findViewById(R.id.img_2);
        infoIconView = itemView.findViewById(R.id.icon_info);
        offlineDialog = new CommonDialog.Builder(getContext())
                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE_DESCRIPTION))
                .setSingleButton()
                .setNegativeButton(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .create();
        saveTextColors(itemView);
    }

    /**
     * Reads the position at tap time rather than capturing it while binding, so the index stays
     * current after items move; RecyclerView reports NO_POSITION (-1) for a row being removed.
     */
    private void onTipsClick(View v) {
        if (listener != null) {
            listener.onItemClick(getAdapterPosition());
        }
    }

    private void showOfflineDialog(View v) {
        if (offlineDialog != null) {
            offlineDialog.show();
        }
    }

    /**
     * Walks the subtree depth-first and skips show10s and everything under it, so the second-level
     * marker keeps its own color. A leaf that is neither a TextView nor a ViewGroup throws
     * ClassCastException on the cast, and the empty catch ends that branch.
     */
    private void setTextColorRecursive(View view, int color) {
        if (R.id.show10s == view.getId()) {
            return;
        }

        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
            return;
        }

        try {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                setTextColorRecursive(childView, color);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A TextView with no tag keeps its current color. Unlike setTextColorRecursive this also
     * enters show10s, which only reapplies that view's own stored colors. The cast sits outside
     * the try, so a TextView tag must always be a ColorStateList.
     */
    private void restoreTextColors(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getTag() != null) {
                textView.setTextColor((ColorStateList) textView.getTag());
            }
            return;
        }

        try {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                restoreTextColors(childView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Child views added after the constructor get no tag and are left alone by restoreTextColors.
     */
    private void saveTextColors(View view) {
        if (view instanceof TextView) {
            view.setTag(((TextView) view).getTextColors());
            return;
        }

        try {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                saveTextColors(childView);
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void setData(DeviceListPo data) {
        if (data != null) {
            // Hidden first so that rows of other types do not inherit the serial row from a
            // recycled "1", "14" or "51" row.
            layout3.setVisibility(View.GONE);
            typeText.setText(data.getType_name());
            snText.setText(data.getDevice_name());
            String status = data.getDevice_status();
            if ("1".equals(data.getDevice_type()) || "14".equals(data.getDevice_type()) || "51".equals(data.getDevice_type())) {
                layout3.setVisibility(View.VISIBLE);
                snValueText.setText(StringUtils.formatSn(data.getSn()));
            }
            // Reattached on every bind; it reads the position only when tapped.
            areaTipsView.setOnClickListener(v -> onTipsClick(v));
            if (data.hasSecondLevelFlag()) {
                secondLevelView.setVisibility(View.VISIBLE);
            } else {
                secondLevelView.setVisibility(View.GONE);
            }
            // An empty or "0" status counts as offline. The same test decides the offline flag
            // passed to PointHelper for image points below.
            if ("0".equals(status) || StringUtils.isEmptyString(status)) {
                statusImage.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.offline_color)));
                setTextColorRecursive(itemView, getContext().getResources().getColor(R.color.offline_color));
                infoIconView.setVisibility(View.VISIBLE);
                // The listener is set only here; the online branch hides the icon without removing
                // it.
                infoIconView.setOnClickListener(v -> showOfflineDialog(v));
            } else {
                infoIconView.setVisibility(View.GONE);
                // In both branches the row-wide color change runs before the tip text is given
                // brand_color below, so the tip keeps brand_color whether the device is online or
                // offline.
                restoreTextColors(itemView);
                // fault
                String fault = data.getFault_status();
                // Only online devices reach this: "1" gives color_f44336, "2" gives color_f7931e,
                // and any other value, including null, gives color_1cc40a.
                if ("1".equals(fault)) {
                    statusImage.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.color_f44336)));
                } else if ("2".equals(fault)) {
                    statusImage.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.color_f7931e)));
                } else {
                    statusImage.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.color_1cc40a)));
                }
            }
            // 权限判断，权限无则不提示
            boolean permission = false;
            // String.valueOf turns a null type into "null", which matches neither literal, so
            // permission stays false. Type "51" shows the serial row but never gets the tip.
            if (TextUtils.equals(String.valueOf(data.getDevice_type()), "1") || TextUtils.equals(String.valueOf(data.getDevice_type()), "14")) {
                permission = FeatureSwitch.hasAuthority(authorityList, "801101104102105");
            }

            // Example: type "14", isNotInit true and authority present shows the tip; the same
            // device without the authority hides both the area and the text.
            if (data.isNotInit() && permission) {
                areaTipsView.setVisibility(View.VISIBLE);
                initTipsText.setVisibility(View.VISIBLE);
                initTipsText.setTextColor(getContext().getResources().getColor(R.color.brand_color));
                // Wraps the localized text with a leading space and a trailing " > ".
                initTipsText.setText(MessageFormat.format(" {0} > ", ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED)));
            } else {
                areaTipsView.setVisibility(View.GONE);
                initTipsText.setVisibility(View.GONE);
            }

            // Only the first two point_data entries are shown; any later ones are ignored.
            if (CollectionUtils.isEmpty(data.getPoint_data())) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
            } else {
                // A null first entry hides the first row only; the second can still appear.
                if (data.getPoint_data().get(0) != null) {
                    layout1.setVisibility(View.VISIBLE);
                    name1Text.setText(data.getPoint_data().get(0).getPoint_name());
                    // For image points the value text is hidden and Glide loads the image
                    // PointHelper picks from point id, value and the offline flag.
                    if (PointHelper.isImagePoint(data.getPoint_data().get(0).getPoint_id())) {
                        value1Text.setVisibility(View.GONE);
                        image1.setVisibility(View.VISIBLE);
                        Glide.with(image1)
                                .load(PointHelper.getPointImage(data.getPoint_data().get(0)
                                        .getPoint_id(), data.getPoint_data().get(0).getValue(), "0".equals(status) || StringUtils.isEmptyString(status)
                                )).into(image1);
                    } else {
                        value1Text.setVisibility(View.VISIBLE);
                        image1.setVisibility(View.GONE);

                        // Point id "23008" shows the bare value without a unit; every other text
                        // point uses getValueAndUnit.
                        if (TextUtils.equals("23008", data.getPoint_data().get(0).getPoint_id())) {
                            value1Text.setText(data.getPoint_data().get(0).getValue());
                        } else {
                            value1Text.setText(data.getPoint_data().get(0).getValueAndUnit());
                        }

                    }

                } else {
                    layout1.setVisibility(View.GONE);
                }

                // The size check guards get(1): a list with one entry hides the second row.
                if (data.getPoint_data().size() >= 2 && data.getPoint_data().get(1) != null) {
                    layout2.setVisibility(View.VISIBLE);
                    name2Text.setText(data.getPoint_data().get(1).getPoint_name());
                    if (PointHelper.isImagePoint(data.getPoint_data().get(1).getPoint_id())) {
                        value2Text.setVisibility(View.GONE);
                        image2.setVisibility(View.VISIBLE);
                        Glide.with(image2)
                                .load(PointHelper.getPointImage(data.getPoint_data().get(1)
                                        .getPoint_id(), data.getPoint_data().get(1).getValue(), "0".equals(status) || StringUtils.isEmptyString(status))).into(image2);
                    } else {
                        value2Text.setVisibility(View.VISIBLE);
                        image2.setVisibility(View.GONE);

                        // Same rule as the first slot.
                        if ("23008".equals(data.getPoint_data().get(1).getPoint_id())) {
                            value2Text.setText(data.getPoint_data().get(1).getValue());
                        } else {
                            value2Text.setText(data.getPoint_data().get(1).getValueAndUnit());
                        }
                    }

                } else {
                    layout2.setVisibility(View.GONE);
                }
            }
        }
    }


}
