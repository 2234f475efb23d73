/*
 * Keeps one shared price configuration: a currency list, saved charge data whose
 * interval_time_charge string lists priced time ranges, and default power station values.
 * getChargeUnit turns the saved currency code into a name/unit label, isContainAllIntervalTime
 * checks whether the ranges cover a full day, and matchIntervalTime2 rejects a new range that
 * overlaps a saved one. All three read the charge data without null checks, and getChargeUnit
 * reads the currency list the same way, so the setters must run first.
 */
package com.priberel.libhomeplus.bean.price;

import android.content.Context;
import android.text.TextUtils;

import com.priberel.libhomeplus.R;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.widget.CommonDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @类描述： 电费配置
 */

public class PriceConfigBean {

    /**
     * Shared by getInstance and newInstance; whatever object is stored here is the one every later
     * getInstance call returns.
     */
    private static PriceConfigBean instance;

    // 23:59，时间段总和超过该值即视为覆盖全天
    private static final long ALL_INTERVAL_TIME = 23 * 60 * 60 * 1000 + 59 * 60 * 1000;

    // 保存的价格配置数据
    private PowerChargeDataMap powerChargeDataMap;

    // 货币类型列表
    private List<CurrencyTypeListModel> currencyTypeList;

    // 电站默认数据
    private DefaultPowerStationData defaultPSData;

    private PriceConfigBean() {
    }

    /**
     * Creates the instance lazily while holding a lock on the class, so concurrent first calls get
     * the same object.
     */
    public static PriceConfigBean getInstance() {
        synchronized (PriceConfigBean.class) {
            if (instance == null) {
                instance = new PriceConfigBean();
            }
            return instance;
        }
    }

    /**
     * Replaces the shared instance with an empty one, dropping any currency list, charge data and
     * default data held before; this assignment does not take the lock that getInstance uses.
     */
    public static PriceConfigBean newInstance(){
        instance = new PriceConfigBean();
        return instance;
    }

    public DefaultPowerStationData getDefaultPSData() {
        return defaultPSData;
    }

    public void setDefaultPSData(DefaultPowerStationData defaultPSData) {
        this.defaultPSData = defaultPSData;
    }


    /**
     * Builds the label from the currency name, a slash, then the I18N_COMMON_KW_H string.
     */
    public String getChargeUnit(Context context) {
        String s_type = getPowerChargeDataMap().getCode_type();
        // With no currency code saved, the first currency in the list is used and its code_value
        // is written back into the charge data, so later calls take the other branch; an empty
        // list throws IndexOutOfBoundsException here.
        if (TextUtils.isEmpty(s_type)) {
            CurrencyTypeListModel model = getCurrencyTypeList().get(0);
            getPowerChargeDataMap().setCode_type(model.getCode_value());
            return model.getCode_name() + "/" + ResourceUtils.getString(R.string.I18N_COMMON_KW_H);
        } else {
            // The saved code and each model's trimmed code_value are compared as integers, and
            // non-numeric text throws NumberFormatException. Example: code_type "2" and a model
            // with code_value " 2 " and code_name "EUR " give "EUR/" followed by the unit string.
            int flag = Integer.parseInt(s_type);
            for (CurrencyTypeListModel model : getCurrencyTypeList()) {
                if (model == null) {
                    continue;
                }
                if (flag == Integer.parseInt(model.getCode_value().trim())) {
                    return model.getCode_name().trim() + "/" + ResourceUtils.getString(R.string.I18N_COMMON_KW_H);
                }
            }
            // When no currency matches, the label has an empty name, so it is just "/" and the
            // unit string.
            return "" + "/" + ResourceUtils.getString(R.string.I18N_COMMON_KW_H);
        }
    }

    public List<CurrencyTypeListModel> getCurrencyTypeList() {
        return currencyTypeList;
    }

    public PowerChargeDataMap getPowerChargeDataMap() {
        return powerChargeDataMap;
    }

    /**
     * Reports whether the saved ranges add up to more than 23 hours 59 minutes; a null or empty
     * interval string gives false.
     */
    public boolean isContainAllIntervalTime() {
        String intervalTime = getPowerChargeDataMap().getInterval_time_charge();
        if (intervalTime == null || intervalTime.equals("")) {
            return false;
        } else {
            // Entries are separated by commas. In each entry, the part before the first "|" must
            // be "HH:mm-HH:mm", and an entry without "-" throws ArrayIndexOutOfBoundsException.
            String[] arr = intervalTime.split(",");
            long allIntervalTime = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            for (String item : arr) {
                String startTime = item.split("\\|")[0].split("-")[0];
                String endTime = item.split("\\|")[0].split("-")[1];
                // Durations are summed without checking for overlap, so overlapping ranges can
                // push the total past a day. A time that fails to parse makes its entry be
                // skipped, and an end before its start subtracts from the total.
                try {
                    Date start = sdf.parse(startTime);
                    Date end = sdf.parse(endTime);
                    long different = end.getTime() - start.getTime();
                    allIntervalTime += different;
                } catch (ParseException e) {
                }
            }

            // The threshold is 23*3,600,000 + 59*60,000 = 86,340,000 ms. Example:
            // "00:00-12:00|a,12:00-24:00|b" sums 43,200,000 + 43,200,000 = 86,400,000 and gives
            // true, because the default lenient parser reads "24:00" as midnight of the next day;
            // a single "00:00-23:59" range sums to exactly 86,340,000 and gives false.
            if (allIntervalTime > ALL_INTERVAL_TIME) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 已废弃：不再校验时间段，始终返回 true
     */
    @Deprecated
    public boolean matchIntervalTime(Context cxt, String begin, String end, int excludeIndex) {
        String[] intervals;
        String timeChargeStr = getPowerChargeDataMap().getInterval_time_charge();
        if (timeChargeStr == null || timeChargeStr.equals("")) {
            return true;
        } else {
            String[] arr = timeChargeStr.split(",");
            for (int i = 0; i < arr.length; i++) {
                if (i != excludeIndex) {
                    String item = arr[i].split("\\|")[0];
                    intervals = item.split("-");
                }
            }
            return true;
        }
    }

    /**
     * 校验已设置时间段不与新增时间段重叠
     * 格式 HH:mm
     */
    public boolean matchIntervalTime2(Context cxt, String begin, String end, int excludeIndex) {
        // Checks the new range begin-end against every saved range except the one at excludeIndex,
        // which lets the entry being edited be skipped; an index outside the array checks them
        // all. On the first overlap it shows a dialog naming the clashing range and returns false
        // without checking the rest.
        String timeChargeStr = getPowerChargeDataMap().getInterval_time_charge();
        if (timeChargeStr == null || timeChargeStr.equals("")) {
            return true;
        } else {
            String[] arr = timeChargeStr.split(",");
            // Times are compared as strings, which orders them correctly only when both sides are
            // zero-padded "HH:mm"; "24:00" sorts after "23:59", so a saved end of 24:00 still acts
            // as the end of the day.
            for (int i = 0; i < arr.length; i++) {
                if (i != excludeIndex) {
                    String[] chargeList = arr[i].split("\\|");
                    String[] timeList = chargeList[0].split("-");

                    // The tests are strict, so ranges that only touch, such as saved 08:00-12:00
                    // and new 12:00-18:00, are accepted. Example: saved "08:00-12:00|x" and new
                    // 11:00-13:00 give "11:00" < "12:00" and "13:00" > "08:00", so they clash.
                    if (begin.compareTo(timeList[1]) < 0 && end.compareTo(timeList[0]) > 0 ) {
                        // 新时间段起点早于已有终点且终点晚于已有起点时,判断为时间重复
                        if ("24:00".equals(timeList[1])) {
                            // Only the dialog text shows 24:00 as 00:00; chargeList comes from
                            // split, so the stored interval string is unchanged.
                            chargeList[0] = timeList[0] + "-00:00";
                        }
                        // The dialog is built on cxt, and its message inserts the clashing range;
                        // its only button, labelled I18N_COMMON_CLOSE, cancels it.
                        new CommonDialog.Builder(cxt).setDefaults().setMessage(ResourceUtils.getString(R.string.I18N_COMMON_TIME_REPEAT_CHECK, chargeList[0])).setNegativeButton(ResourceUtils.getStringByName("I18N_COMMON_CLOSE")).setOnButtonClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, Boolean isOK) {
                                dialog.cancel();
                            }
                        }).show();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void setCurrencyTypeList(List<CurrencyTypeListModel> currencyTypeList) {
        this.currencyTypeList = currencyTypeList;
    }

    public void setPowerChargeDataMap(PowerChargeDataMap powerChargeDataMap) {
        this.powerChargeDataMap = powerChargeDataMap;
    }

    /**
     * Pairs a currency's display name with its code; getChargeUnit needs code_value to hold an
     * integer, which may have surrounding spaces.
     */
    public static class CurrencyTypeListModel {

        private String code_name;
        private String code_value;

        public String getCode_name() {
            return code_name;
        }

        public String getCode_value() {
            return code_value;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }

        public void setCode_value(String code_value) {
            this.code_value = code_value;
        }
    }

    /**
     * Holds the saved price settings: code_type holds a currency code_value, and
     * interval_time_charge holds the range list that the time checks parse. electric_charge_id is
     * an int and reads 0 until set.
     */
    public static class PowerChargeDataMap {

        private String code_type;
        private int electric_charge_id;
        private String start_time;
        private String end_time;
        private String default_charge;
        private String interval_time_charge;

        public String getCode_type() {
            return code_type;
        }

        public String getDefault_charge() {
            return default_charge;
        }

        public int getElectric_charge_id() {
            return electric_charge_id;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getInterval_time_charge() {
            return interval_time_charge;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setCode_type(String code_type) {
            this.code_type = code_type;
        }

        public void setDefault_charge(String default_charge) {
            this.default_charge = default_charge;
        }

        public void setElectric_charge_id(int electric_charge_id) {
            this.electric_charge_id = electric_charge_id;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setInterval_time_charge(String interval_time_charge) {
            this.interval_time_charge = interval_time_charge;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }

    /**
     * Holds a power station's default values; every field is a String except the expected install
     * date, which is a Date, and the setters store values unchanged.
     */
    public static class DefaultPowerStationData {
        private String mDefaultBatteryInfo;
        private String mDefaultConnectType;
        private String mDefaultConnectTypeDesc;
        private String mDefaultDescription;
        private String mDefaultDesignCapacity;
        private Date mDefaultExpectInstallDate;
        private String mDefaultIntervalTimeCharge;
        private String mDefaultOrOtherTimeCharge;
        private String mDefaultPsLocation;
        private String mDefaultPsName;
        private String mDefaultUnitCode;

        public String getDefaultBatteryInfo() {
            return mDefaultBatteryInfo;
        }

        public void setDefaultBatteryInfo(String default_battery_info) {
            mDefaultBatteryInfo = default_battery_info;
        }

        public String getDefaultConnectType() {
            return mDefaultConnectType;
        }

        public void setDefaultConnectType(String default_connect_type) {
            mDefaultConnectType = default_connect_type;
        }

        public String getDefaultConnectTypeDesc() {
            return mDefaultConnectTypeDesc;
        }

        public void setDefaultConnectTypeDesc(String default_connect_type_desc) {
            mDefaultConnectTypeDesc = default_connect_type_desc;
        }

        public String getDefaultDescription() {
            return mDefaultDescription;
        }

        public void setDefaultDescription(String default_description) {
            mDefaultDescription = default_description;
        }

        public String getDefaultDesignCapacity() {
            return mDefaultDesignCapacity;
        }

        public void setDefaultDesignCapacity(String default_design_capacity) {
            mDefaultDesignCapacity = default_design_capacity;
        }

        public Date getDefaultExpectInstallDate() {
            return mDefaultExpectInstallDate;
        }

        public void setDefaultExpectInstallDate(Date default_expect_install_date) {
            mDefaultExpectInstallDate = default_expect_install_date;
        }

        public String getDefaultIntervalTimeCharge() {
            return mDefaultIntervalTimeCharge;
        }

        public void setDefaultIntervalTimeCharge(String default_interval_time_charge) {
            mDefaultIntervalTimeCharge = default_interval_time_charge;
        }

        public String getDefaultOrOtherTimeCharge() {
            return mDefaultOrOtherTimeCharge;
        }

        public void setDefaultOrOtherTimeCharge(String default_or_other_time_charge) {
            mDefaultOrOtherTimeCharge = default_or_other_time_charge;
        }

        public String getDefaultPsLocation() {
            return mDefaultPsLocation;
        }

        public void setDefaultPsLocation(String default_ps_location) {
            mDefaultPsLocation = default_ps_location;
        }

        public String getDefaultPsName() {
            return mDefaultPsName;
        }

        public void setDefaultPsName(String default_ps_name) {
            mDefaultPsName = default_ps_name;
        }

        public String getDefaultUnitCode() {
            return mDefaultUnitCode;
        }

        public void setDefaultUnitCode(String default_unit_code) {
            mDefaultUnitCode = default_unit_code;
        }
    }

}
