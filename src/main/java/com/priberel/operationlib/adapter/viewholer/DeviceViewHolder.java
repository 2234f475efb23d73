/*
 * Binds one device card from a DeviceListPo: type name, device name, picture, a status dot, up to
 * two data-point rows and an optional serial row. device_status decides whether the device is
 * online; when it is, fault_status sets the dot. Offline devices show an info icon that opens a
 * close-only dialog built once in the constructor. Each point row shows either text with its unit
 * or an icon loaded through Glide, and PointIconHelper decides which for each point. Every bind
 * sets each view's visibility explicitly because holders are recycled.
 */
package com.priberel.operationlib.adapter.viewholer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priberel.libbase.bean.DeviceListPo;
import com.priberel.operationlib.R;
import com.priberel.operationlib.utils.PointIconHelper;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class DeviceViewHolder extends BaseViewHolder<DeviceListPo> {
    ImageView itemImage;
    TextView secondLevelView;
    LinearLayout firstRow;
    TextView firstSignView;
    TextView firstValueView;
    LinearLayout secondRow;
    LinearLayout threeRow;
    TextView secondSignView;
    TextView secondValueView;
    TextView threeValueView;
    TextView deviceTypeView;
    TextView typeNameView;
    SimpleDraweeView pictureView;
    View infoIcon;
    ImageView firstImage;
    ImageView secondImage;
    /**
     * Built once per holder in the constructor and reused for every offline tap, rather than built
     * on each click.
     */
    private final CommonDialog offlineDialog;

    public DeviceViewHolder(ViewGroup parent) {
        super(parent, R.layout.opera_item_device_list);
        itemImage = (ImageView) itemView.findViewById(R.id.riv_item);
        secondLevelView = (TextView) itemView.findViewById(R.id.show10s);
        firstRow = (LinearLayout) itemView.findViewById(R.id.ll_first);
        firstSignView = (TextView) itemView.findViewById(R.id.tv_first_sign);
        firstValueView = (TextView) itemView.findViewById(R.id.tv_first);

        secondRow = (LinearLayout) itemView.findViewById(R.id.ll_second);
        threeRow = (LinearLayout) itemView.findViewById(R.id.ll_three);
        secondSignView = (TextView) itemView.findViewById(R.id.tv_second_sign);
        secondValueView = (TextView) itemView.findViewById(R.id.tv_second);
        threeValueView = (TextView) itemView.findViewById(R.id.tv_three);

        deviceTypeView = (TextView) itemView.findViewById(R.id.tv_device_type);
        typeNameView = (TextView) itemView.findViewById(R.id.tv_type_name);
        pictureView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_device_picture);
        firstImage = (ImageView) itemView.findViewById(R.id.img_1);
        secondImage = (ImageView) itemView.findViewById(R.id.img_2);
        infoIcon = itemView.findViewById(R.id.icon_info);

        offlineDialog = new CommonDialog.Builder(getContext())
                .setMessage(ResourceUtils.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_OFFLINE_DESCRIPTION))
                .useDefaultStyle()
                .setNegativeButton(ResourceUtils.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_CLOSE))
                .create();
    }

    @Override
    public void setData(DeviceListPo data) {
        if (data != null) {
            // Hidden first so a recycled card does not keep a previous device's serial row. Device
            // types "1" and "14" show it again.
            threeRow.setVisibility(View.GONE);
            typeNameView.setText(data.getType_name());
            deviceTypeView.setText(data.getDevice_name());
            pictureView.setImageURI(data.getTypeUrl());
            if (data.hasSecondLevelFlag()) {
                secondLevelView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the flag's space in the layout.
                secondLevelView.setVisibility(View.INVISIBLE);
            }
            if ("1".equals(data.getDevice_type()) || "14".equals(data.getDevice_type())) {
                threeRow.setVisibility(View.VISIBLE);
                threeValueView.setText(StringUtils.formatSn(data.getSn()));
            }

            String deviceStatus = data.getDevice_status();//设备状态
            // A status of "0", "--", null or the literal text "null" counts as offline. The card
            // then shows the offline dot, and the info icon gets a click listener that opens the
            // dialog.
            if ("0".equals(deviceStatus) || "--".equals(deviceStatus) || deviceStatus == null || "null".equals(deviceStatus)) {//离线
                itemImage.setImageResource(R.drawable.opera_offline_dot);
                infoIcon.setVisibility(View.VISIBLE);
                infoIcon.setOnClickListener(v -> {
                    showOfflineDialog(v);
                });
            } else {//其他
                // Online devices hide the info icon. Fault status "1" selects the fault dot, "2"
                // the gj dot, and anything else the running dot.
                infoIcon.setVisibility(View.GONE);
                String faultStatus = data.getFault_status();//设备故障状态
                if ("1".equals(faultStatus)) {
                    itemImage.setImageResource(R.drawable.opera_fault_dot);
                } else if ("2".equals(faultStatus)) {
                    itemImage.setImageResource(R.drawable.opera_gj_dot);
                } else {
                    itemImage.setImageResource(R.drawable.opera_run_dot);
                }
            }


            // A null or empty list hides both point rows; case 0 below does the same.
            if (CollectionUtils.isNotEmpty(data.getPoint_data())) {
                switch (data.getPoint_data().size()) {
                    // The default branch handles two or more points, because sizes 0 and 1 have
                    // their own cases, so indices 0 and 1 always exist. Points after the second
                    // are not shown.
                    default:
                        firstRow.setVisibility(View.VISIBLE);
                        firstSignView.setVisibility(View.VISIBLE);
                        firstSignView.setText(data.getPoint_data().get(0).getPoint_name());

                        secondRow.setVisibility(View.VISIBLE);
                        secondSignView.setVisibility(View.VISIBLE);
                        secondSignView.setText(data.getPoint_data().get(1).getPoint_name());

                        // An icon point replaces the value text with an image chosen from its
                        // point id and value. The third argument marks the device offline only for
                        // "0" or a blank status, which is narrower than the dot test above, so
                        // "--" and "null" pass false here.
                        if (PointIconHelper.isIconPoint(data.getPoint_data().get(0).getPoint_id())) {
                            firstValueView.setVisibility(View.GONE);
                            firstImage.setVisibility(View.VISIBLE);
                            Glide.with(firstImage)
                                    .load(PointIconHelper.getPointIcon(data.getPoint_data().get(0).getPoint_id()
                                            , data.getPoint_data().get(0).getValue()
                                            , "0".equals(deviceStatus) || StringUtils.isBlank(deviceStatus))
                                    )
                                    .into(firstImage);
                        } else {
                            firstImage.setVisibility(View.GONE);
                            firstValueView.setVisibility(View.VISIBLE);
                            firstValueView.setText(data.getPoint_data().get(0).getValueAndUnit());
                        }

                        if (PointIconHelper.isIconPoint(data.getPoint_data().get(1).getPoint_id())) {
                            secondImage.setVisibility(View.VISIBLE);
                            secondValueView.setVisibility(View.GONE);
                            Glide.with(secondImage)
                                    .load(PointIconHelper.getPointIcon(data.getPoint_data().get(1).getPoint_id()
                                            , data.getPoint_data().get(1).getValue(),
                                                    "0".equals(deviceStatus) || StringUtils.isBlank(deviceStatus)
                                    ))
                                    .into(secondImage);
                        } else {
                            secondImage.setVisibility(View.GONE);
                            secondValueView.setVisibility(View.VISIBLE);
                            // Point 23008 shows its raw value without a unit.
                            if ("23008".equals(data.getPoint_data().get(1).getPoint_id())) {
                                secondValueView.setText(data.getPoint_data().get(1).getValue());
                            } else {
                                secondValueView.setText(data.getPoint_data().get(1).getValueAndUnit());
                            }
                        }
                        break;

                    // A single point fills only the first row, and the second row is hidden.
                    case 1:
                        firstRow.setVisibility(View.VISIBLE);
                        firstSignView.setVisibility(View.VISIBLE);
                        firstSignView.setText(data.getPoint_data().get(0).getPoint_name());

                        firstValueView.setVisibility(View.VISIBLE);
                        firstValueView.setText(data.getPoint_data().get(0).getValueAndUnit());
                        // The text is set first and then replaced by the icon when the point id
                        // calls for one.
                        if (PointIconHelper.isIconPoint(data.getPoint_data().get(0).getPoint_id())) {
                            firstValueView.setVisibility(View.GONE);
                            firstImage.setVisibility(View.VISIBLE);
                            Glide.with(firstImage)
                                    .load(PointIconHelper.getPointIcon(data.getPoint_data().get(0).getPoint_id()
                                            , data.getPoint_data().get(0).getValue()
                                            , "0".equals(deviceStatus) || StringUtils.isBlank(deviceStatus))
                                    )
                                    .into(firstImage);
                        } else {
                            firstImage.setVisibility(View.GONE);
                            firstValueView.setVisibility(View.VISIBLE);
                            firstValueView.setText(data.getPoint_data().get(0).getValueAndUnit());
                        }

                        secondRow.setVisibility(View.GONE);
                        break;
                    case 0:
                        firstRow.setVisibility(View.GONE);
                        secondRow.setVisibility(View.GONE);
                        break;
                }
            } else {
                firstRow.setVisibility(View.GONE);
                secondRow.setVisibility(View.GONE);
            }
        }
    }

    private void showOfflineDialog(View view) {
        if (offlineDialog != null) {
            offlineDialog.show();
        }
    }
}
