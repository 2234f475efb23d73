/*
 * Binds one power-station record to a list row. The constructor looks up every child view once and
 * wires three of them to a replaceable click callback. setData then repaints the row for each
 * bean: it hides all KPI and robot views, loads the station picture through Glide, and fills in
 * the name, PR, configuration or joining text and device badges. It then sets the shared, follow
 * and menu icons, and finally shows either the robot capacity pair or an equivalent-hour line plus
 * KPIs chosen by station type. Later steps read or override visibility set by earlier ones, so the
 * order of steps inside setData matters.
 */
package com.priberel.libhomeplus.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.priberel.isolarui.widget.FontIconView;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.PSConst;
import com.priberel.libhomeplus.bean.PowerStationBean;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * @desc 电站列表item
 **/
public class PSListItemViewHolder extends BaseViewHolder<PowerStationBean> implements View.OnClickListener {
    private ImageView psLogoView;
    private TextView psNameView;
    private TextView psConnectStatusView;
    private TextView faultNumView;
    private TextView alarmNumView;
    private TextView offlineNumView;
    private FontIconView moreIconView;
    private FontIconView infoIconView;
    private FontIconView followIconView;
    private TextView psConfigStatusView;
    /**
     * Container of the offline, fault and alarm badges; setData hides it when all three device
     * counts parse to zero.
     */
    private View psStatusLayout;
    /**
     * Slots 0 to 5 form the KPI area: slot 0 shows equivalent hours for non-robot stations, slots
     * 1 to 4 depend on station type, and slot 5 shows PR when the bean has one.
     */
    private TextView kpi1NameView;
    private TextView kpi1ValueView;
    private TextView kpi0NameView;
    private TextView kpi0ValueView;
    private TextView kpi2NameView;
    private TextView kpi2ValueView;
    private TextView kpi3NameView;
    private TextView kpi3ValueView;
    private TextView kpi4NameView;
    private TextView kpi4ValueView;

    private TextView kpi5NameView;
    private TextView kpi5ValueView;
    /**
     * Its visibility is set in setData before the robot branch, which reads it to decide whether
     * the divider shows.
     */
    private FontIconView sharedIconView;
    private FontIconView robotIconView;
    /**
     * The robot name and value pairs take the place of the KPI area when the bean carries robot
     * station info.
     */
    private TextView robot1NameView;
    private TextView robot1ValueView;
    private View dividerView;
    private TextView robot2NameView;
    private TextView robot2ValueView;

    /**
     * Receives clicks from the more icon, info icon and config status view; while it is null,
     * onClick drops the click.
     */
    private ItemClickListener itemClickListener;

    /**
     * Resolves every child view once so setData can reuse the references on each bind. Only the
     * more icon, info icon and config status text get this holder as click listener, so clicks on
     * other views never reach itemClickListener.
     */
    public PSListItemViewHolder(ViewGroup container, int type) {
        super(container, type);
        psLogoView = (ImageView) itemView.findViewById(R.id.iv_pslogo);
        psNameView = (TextView) itemView.findViewById(R.id.tv_psname);
        psConnectStatusView = (TextView) itemView.findViewById(R.id.tv_ps_connect_status);
        offlineNumView = (TextView) itemView.findViewById(R.id.tv_offline_num);
        faultNumView = (TextView) itemView.findViewById(R.id.tv_fault_num);
        alarmNumView = (TextView) itemView.findViewById(R.id.tv_alarm_num);
        robot1NameView = (TextView) itemView.findViewById(R.id.tv_robot_1_name);
        robot1ValueView = (TextView) itemView.findViewById(R.id.tv_robot_1_value);
        robot2NameView = (TextView) itemView.findViewById(R.id.tv_robot_2_name);
        robot2ValueView = (TextView) itemView.findViewById(R.id.tv_robot_2_value);
        kpi0NameView = (TextView) itemView.findViewById(R.id.tv_kpi_0_name);
        kpi0ValueView = (TextView) itemView.findViewById(R.id.tv_kpi_0_value);
        kpi1NameView = (TextView) itemView.findViewById(R.id.tv_kpi_1_name);
        kpi1ValueView = (TextView) itemView.findViewById(R.id.tv_kpi_1_value);
        kpi2NameView = (TextView) itemView.findViewById(R.id.tv_kpi_2_name);
        kpi2ValueView = (TextView) itemView.findViewById(R.id.tv_kpi_2_value);
        kpi3NameView = (TextView) itemView.findViewById(R.id.tv_kpi_3_name);
        kpi3ValueView = (TextView) itemView.findViewById(R.id.tv_kpi_3_value);
        kpi4NameView = (TextView) itemView.findViewById(R.id.tv_kpi_4_name);
        kpi4ValueView = (TextView) itemView.findViewById(R.id.tv_kpi_4_value);
        kpi5NameView = (TextView) itemView.findViewById(R.id.tv_kpi_5_name);
        kpi5ValueView = (TextView) itemView.findViewById(R.id.tv_kpi_5_value);
        moreIconView = (FontIconView) itemView.findViewById(R.id.icon_more);
        sharedIconView = (FontIconView) itemView.findViewById(R.id.icon_shared);
        robotIconView = (FontIconView) itemView.findViewById(R.id.icon_robot);
        infoIconView = (FontIconView) itemView.findViewById(R.id.icon_info);
        dividerView = itemView.findViewById(R.id.icon_divider);
        psStatusLayout = itemView.findViewById(R.id.ll_ps_status);
        psConfigStatusView = itemView.findViewById(R.id.tv_ps_config_status);
        followIconView = (FontIconView) itemView.findViewById(R.id.icon_follow);
        moreIconView.setOnClickListener(this);
        infoIconView.setOnClickListener(this);
        psConfigStatusView.setOnClickListener(this);
    }

    /**
     * Forwards the clicked view unchanged, so the listener must tell the three sources apart by
     * the view itself, for example by its id.
     */
    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onClick(view);
        }
    }

    /**
     * Callback set from outside the holder; onClick always reads whichever instance
     * setItemClickListener stored last.
     */
    public interface ItemClickListener{
        void onClick(View view);
    }

    /**
     * Repaints the row from bean, calling its getters directly, so a null bean fails with a
     * NullPointerException at the image check.
     */
    @Override
    public void setData(PowerStationBean bean) {
        super.setData(bean);

        // Hide every robot and KPI view, plus the robot icon and divider, first. Later branches
        // switch on only the ones that apply to this bean, so views shown for an earlier bean
        // disappear.
        robot1NameView.setVisibility(View.GONE);
        robot1ValueView.setVisibility(View.GONE);
        robot2NameView.setVisibility(View.GONE);
        robot2ValueView.setVisibility(View.GONE);
        kpi0NameView.setVisibility(View.GONE);
        kpi0ValueView.setVisibility(View.GONE);
        kpi1NameView.setVisibility(View.GONE);
        kpi1ValueView.setVisibility(View.GONE);
        kpi2NameView.setVisibility(View.GONE);
        kpi2ValueView.setVisibility(View.GONE);
        kpi3NameView.setVisibility(View.GONE);
        kpi3ValueView.setVisibility(View.GONE);
        kpi4NameView.setVisibility(View.GONE);
        kpi4ValueView.setVisibility(View.GONE);
        kpi5NameView.setVisibility(View.GONE);
        kpi5ValueView.setVisibility(View.GONE);
        robotIconView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        RequestOptions loadOption = new RequestOptions().placeholder(R.drawable.default_ps_pic).error(R.drawable.default_ps_pic);

        int defaultPsPic = R.drawable.default_ps_pic;
        // With no pictures, the bundled default drawable is loaded. The grayscale plus
        // rounded-corner chain (radius 8, margin 1) is used only when the on/off-line status is
        // "0" and the station is not joining; otherwise the corners are only rounded.
        if (CollectionUtils.isEmpty(bean.getImages())) {

            List transList = new ArrayList<>();
            transList.add(new GrayscaleTransformation());
            transList.add(new RoundedCornersTransformation(8, 1));

            Drawable drawable = getContext().getResources().getDrawable(defaultPsPic);

            // Example: status "0" with join status JOINING keeps colour, while status "0" with any
            // other join status turns the logo gray.
            if ("0".equals(bean.getOnOffLineStatus()) && !PSConst.JOIN_STATUS.JOINING.getValue().equals(bean.getJoinStatus())) {
                MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(transList);
                Glide.with(getContext()).load(drawable).apply(RequestOptions.bitmapTransform(multiTransformation)).into(psLogoView);
            } else {
                Glide.with(getContext()).load(drawable).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 1))).into(psLogoView);
            }
        } else {
            // Same grayscale rule as above, applied to the first picture's URL; if that load
            // fails, Glide shows color999 instead of the picture.
            if ("0".equals(bean.getOnOffLineStatus()) && !PSConst.JOIN_STATUS.JOINING.getValue().equals(bean.getJoinStatus())) {

                List imgTransList = new ArrayList<>();
                imgTransList.add(new GrayscaleTransformation());
                imgTransList.add(new RoundedCornersTransformation(8, 1));

                MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(imgTransList);
                Glide.with(getContext()).load(bean.getImages().get(0).getPictureUrl()).apply(
                        RequestOptions.bitmapTransform(multiTransformation).error(R.color.color999)).into(psLogoView);
            } else {
                Glide.with(getContext()).load(bean.getImages().get(0).getPictureUrl()).apply(
                        RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 1)).error(R.color.color999)).into(psLogoView);
            }
        }
        psNameView.setText(bean.getName());

        // Reset the status area: the layout is visible, while the connect text, badges, config
        // text and info icon are hidden, so the branches below only need to switch things on.
        psStatusLayout.setVisibility(View.VISIBLE);
        psConnectStatusView.setVisibility(View.GONE);
        faultNumView.setVisibility(View.GONE);
        alarmNumView.setVisibility(View.GONE);
        offlineNumView.setVisibility(View.GONE);
        psConfigStatusView.setVisibility(View.GONE);
        infoIconView.setVisibility(View.GONE);

        // PR in slot 5 shows only when getPrScale is non-empty. A value that isNumber accepts gets
        // a percent sign, so 85 becomes 85%, while other text is shown as it is.
        if (TextUtils.isEmpty(bean.getPrScale())) {
            kpi5NameView.setVisibility(View.GONE);
            kpi5ValueView.setVisibility(View.GONE);
        } else {
            kpi5NameView.setVisibility(View.VISIBLE);
            kpi5ValueView.setVisibility(View.VISIBLE);

            String prScale = bean.getPrScale();
            if (StringUtils.isNumber(prScale)) {
                prScale += "%";
            }
            kpi5ValueView.setText(prScale);
            kpi5NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_PLANT_PR") + ResourceUtils.getI18nString("I18N_COMMON_COLON"));
        }

        // The not-configured text is set first. A joining station overwrites it with the joining
        // text below, so joining wins when both apply.
        if (PSConst.CONFIG_STATUS.NOT_CONFIGURED.getValue().equals
                (bean.getHasNotConfigured())) {
            psConfigStatusView.setVisibility(View.VISIBLE);
            psConfigStatusView.setText(ResourceUtils.getI18nString("I18N_COMMON_PARAM_UNINITIALIZED"));
        }

        // A joining station shows only the config text: the connect status and badges stay hidden,
        // and the status layout keeps the VISIBLE state set above.
        if (PSConst.JOIN_STATUS.JOINING.getValue().equals(bean.getJoinStatus())) {
            psConfigStatusView.setVisibility(View.VISIBLE);
            psConfigStatusView.setText(ResourceUtils.getI18nString("I18N_COMMON_CREATE_PLANT_DEVICE_DEBUGGER_ENTER"));
        } else {
            psConnectStatusView.setVisibility(View.VISIBLE);
            psConnectStatusView.setTextColor(getContext().getResources().getColor(R.color.text_regular));
            psConnectStatusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_TROUBLE_DEVICE) + ResourceUtils.getI18nString("I18N_COMMON_COLON") + " ");
            // Each count that parses above zero gets its own badge showing the raw string. For
            // example, offline 2, fault 0 and alarm 0 shows only the offline badge.
            if (StringUtils.toInt(bean.getOfflineDevCount()) > 0) {
                offlineNumView.setVisibility(View.VISIBLE);
                offlineNumView.setText(bean.getOfflineDevCount());
            }
            if (StringUtils.toInt(bean.getFaultDevCount()) > 0) {
                faultNumView.setVisibility(View.VISIBLE);
                faultNumView.setText(bean.getFaultDevCount());
            }
            if (StringUtils.toInt(bean.getAlarmDevCount()) > 0) {
                alarmNumView.setVisibility(View.VISIBLE);
                alarmNumView.setText(bean.getAlarmDevCount());
            }
            // The status row and info icon are hidden only when all three counts parse to zero;
            // otherwise both show, as in the offline 2 example.
            if (StringUtils.toInt(bean.getOfflineDevCount()) == 0
                    && StringUtils.toInt(bean.getFaultDevCount()) == 0
                    && StringUtils.toInt(bean.getAlarmDevCount()) == 0
                    ) {
                infoIconView.setVisibility(View.GONE);
                psStatusLayout.setVisibility(View.GONE);
            } else {
                psStatusLayout.setVisibility(View.VISIBLE);
                infoIconView.setVisibility(View.VISIBLE);
            }
        }

        // The shared icon appears only for share types 1 and 2; any other value, null included,
        // hides it.
        if ("1".equals(bean.getShare_type()) || "2".equals(bean.getShare_type())) {
            sharedIconView.setVisibility(View.VISIBLE);
        } else {
            sharedIconView.setVisibility(View.GONE);
        }

        // Visitor state is read from the application singleton on each bind and is used below to
        // hide the right-hand icons.
        boolean isVisitor = BaseApplication.getInstance().isVisitor();
        //分享类型不为0即为分享电站
        boolean isShared = !"0".equals(bean.getShare_type());

        boolean addDevicePermission = false;
        boolean delOrTransferPermission = false;
        boolean editPermission = false;
        if (FeatureSwitch.isEnabled("801101101", false)) {
            if (!isShared && !"5".equals(bean.getPsType()) && !"4".equals(bean.getPsType()) && !"3".equals(bean.getPsType()) && !"7".equals(bean.getPsType())) {
                addDevicePermission = true;
            }
        }
        if (BaseApplication.getInstance().isOwnerRole() && !PSConst.JOIN_STATUS.JOINING.getValue().equals(bean.getJoinStatus())) {
            delOrTransferPermission = FeatureSwitch.isGranted("801101102");
        }
        boolean followPowerStationPermission = false;
        // TextUtils.equals accepts null, so a missing follow flag counts as not followed and hides
        // the follow icon.
        if (TextUtils.equals(bean.getIs_follow_ps(), "1")) {
            followPowerStationPermission = true;
        }
        boolean modifyStationInfoPermission = FeatureSwitch.isEnabled("801101104102105", false);
        if (isShared) {
            editPermission = "2".equals(bean.getShare_type());
            if (editPermission) {
                addDevicePermission = true;
            }
        } else {
            editPermission = modifyStationInfoPermission;
        }

        //已关注的电站显示关注图标
        if (followPowerStationPermission) {
            followIconView.setVisibility(View.VISIBLE);
        } else {
            followIconView.setVisibility(View.GONE);
        }
        //是访客就隐藏右侧按钮
        if (!isVisitor) {
            moreIconView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the more icon's space in the layout. The info icon is hidden here
            // even when the device counts turned it on, which is why this check comes after the
            // count logic.
            moreIconView.setVisibility(View.INVISIBLE);
            infoIconView.setVisibility(View.GONE);
        }

        // Robot stations show cleaning capacity and installed power and then return early, so the
        // type-based KPIs below never run for them.
        if (bean.getRobotStationInfo() != null) {
            robot1NameView.setVisibility(View.VISIBLE);
            robot1ValueView.setVisibility(View.VISIBLE);
            robot2NameView.setVisibility(View.VISIBLE);
            robot2ValueView.setVisibility(View.VISIBLE);

            robot1NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_CLEANING_CAPACITY"));
            robot2NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_INSTALLED_POWER"));

            // Each value is formatted as the colon text, a space, then the capacity's toString,
            // through the pattern "{0} {1}".
            if (bean.getRobotStationInfo().getSweep_capacity() != null) {
                robot1ValueView.setText(MessageFormat.format("{0} {1}", ResourceUtils.getI18nString("I18N_COMMON_COLON"), bean.getRobotStationInfo().getSweep_capacity().toString()));
            }
            if (bean.getRobotStationInfo().getDesign_capacity() != null) {
                robot2ValueView.setText(MessageFormat.format("{0} {1}", ResourceUtils.getI18nString("I18N_COMMON_COLON"), bean.getRobotStationInfo().getDesign_capacity().toString()));
            }
            robotIconView.setVisibility(View.VISIBLE);

            // The divider shows only when the shared icon, set earlier in this method, is also
            // visible next to the robot icon.
            if (sharedIconView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            // Non-robot stations always get slot 0 with equivalent hours; a null value leaves only
            // the colon and a space.
            kpi0NameView.setVisibility(View.VISIBLE);
            kpi0ValueView.setVisibility(View.VISIBLE);
            kpi0NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_EQUIVALENT_HOUR"));
            kpi0ValueView.setText(ResourceUtils.getI18nString("I18N_COMMON_COLON") + " " + (bean.getEquivalentHour() != null ? bean.getEquivalentHour().toString() : ""));
        }

        // Type "5" fills slots 1 to 4 with day energy, use, charge and discharge. Type "7" fills
        // slots 1 and 2 only. Every other type shows day energy from getTodayEnergy in slot 2 and
        // leaves slot 1 hidden.
        if ("5".equals(bean.getPsType())) {
            kpi1NameView.setVisibility(View.VISIBLE);
            kpi1ValueView.setVisibility(View.VISIBLE);

            kpi2NameView.setVisibility(View.VISIBLE);
            kpi2ValueView.setVisibility(View.VISIBLE);

            kpi3NameView.setVisibility(View.VISIBLE);
            kpi3ValueView.setVisibility(View.VISIBLE);

            kpi4NameView.setVisibility(View.VISIBLE);
            kpi4ValueView.setVisibility(View.VISIBLE);

            kpi1NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_DAY_ENERGY"));
            kpi2NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_TODAY_USE"));
            kpi3NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_CHARGE_TODAY"));
            kpi4NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_TODAY_DISCHARGE"));

            kpi1ValueView.setText(ResourceUtils.getI18nString("I18N_COMMON_COLON") + " " + (bean.getPvEnergy() != null ? bean.getPvEnergy().toString() : ""));
            kpi2ValueView.setText(ResourceUtils.getI18nString("I18N_COMMON_COLON") + " " + (bean.getUseEnergy() != null ? bean.getUseEnergy().toString() : ""));
            kpi3ValueView.setText(ResourceUtils.getI18nString("I18N_COMMON_COLON") + " " + (bean.getEsEnergy() != null ? bean.getEsEnergy().toString() : ""));
            kpi4ValueView.setText(ResourceUtils.getI18nString("I18N_COMMON_COLON") + " " + (bean.getEsDisenergy() != null ? bean.getEsDisenergy().toString() : ""));

        } else if ("7".equals(bean.getPsType())) {
            kpi1NameView.setVisibility(View.VISIBLE);
            kpi1ValueView.setVisibility(View.VISIBLE);

            kpi2NameView.setVisibility(View.VISIBLE);
            kpi2ValueView.setVisibility(View.VISIBLE);

            kpi1NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_DAY_ENERGY"));
            kpi2NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_TODAY_USE"));

            kpi1ValueView.setText(ResourceUtils.getI18nString("I18N_COMMON_COLON") + " " + (bean.getPvEnergy() != null ? bean.getPvEnergy().toString() : ""));
            kpi2ValueView.setText(ResourceUtils.getI18nString("I18N_COMMON_COLON") + " " + (bean.getUseEnergy() != null ? bean.getUseEnergy().toString() : ""));
        } else {
            kpi2NameView.setVisibility(View.VISIBLE);
            kpi2ValueView.setVisibility(View.VISIBLE);
            kpi2NameView.setText(ResourceUtils.getI18nString("I18N_COMMON_DAY_ENERGY"));
            kpi2ValueView.setText(ResourceUtils.getI18nString("I18N_COMMON_COLON") + " " +
                    (bean.getTodayEnergy() != null ? bean.getTodayEnergy().toString() : ""));

        }
    }

    /**
     * Replaces any earlier listener; passing null makes onClick ignore clicks.
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
