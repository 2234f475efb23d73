/*
 * Fetches an inverter's energy log for one of four chart spans and turns it into a ChartModel for
 * the caller's CallBack. getData resets shared state and drives a numbered step machine through
 * nextStep. Step 0 sends Modbus reads for rated power and the six-register clock. Step 1 reads
 * register 31999 to choose between binary and comma-text log parsing, step 2 writes a type code to
 * register 32000, and step 3 pulls the file over YModem. When the stored communication device is
 * the WiNet series, the clock read instead hands off to a main-thread Handler that drives an HTTP
 * sequence of scan, export, download and cleanup; both paths finish in onReadComplete, and every
 * failure goes through onReadFail, which cancels pending work first.
 */
package com.elmelin.pv.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elmelin.YModem.ModbusYModemClient;
import com.elmelin.config.WifiNearConfig;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack;
import com.elmelin.log.download.bean.LogUpload;
import com.elmelin.log.download.bean.RecordBean;
import com.elmelin.logutils.LogTag;
import com.elmelin.pv.config.PvUtil;
import com.elmelin.pv.dbmodel.PvOperation;
import com.elmelin.storage.R;
import com.elmelin.util.BaseUtil;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.MathUtils;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.WinetHttpEngine;
import com.elmelin.util.http.downLoad.DownloadCallback;
import com.elmelin.util.http.downLoad.HttpDownload;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.wifixmlparam.utils.DateUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class StringPvChartRequest extends BasePvChartRequest {
    private BasePvChartRequest.CallBack mCallBack;
    /**
     * Chart span chosen by getData: 0 day, 1 month, 2 year, 3 all years. It picks the command code
     * in sendCmd, the parse layout in getLogBean, the builder in makeChartData and the WiNet scan
     * entry mType + 5.
     */
    private int mType = 0;
    /**
     * Tags of the Modbus tasks queued by this request, kept so that cancel can remove each one
     * from the shared ModbusTaskManager.
     */
    private ArrayList<String> mRequestTags;
    /**
     * Six values from the clock read, one per 2-byte register. makeAllList uses element 0 as the
     * last year of its range, and onReadComplete fails when this is null.
     */
    private Integer[] mTimes;
    /**
     * Rated power parsed from the device reply, or 0 if unparsable; makeDayList multiplies each
     * raw day sample by it.
     */
    private float mPowerRating;
    /**
     * Index of the step nextStep runs next; success callbacks increment it before calling nextStep
     * again.
     */
    private int mStep;

    /**
     * Handler message codes for the WiNet sequence, all handled by mHandler below.
     */
    public static final int WINET_LOG_START_SCAN = -10;
    public static final int WINET_LOG_DEVICE_LIST = -11;
    public static final int WINET_LOG_EXPORT_PROGRESS = -12;
    public static final int WINET_LOG_DOWNLOAD_HANDLE = -13;
    public static final int WINET_LOG_DOWNLOAD_START = -14;
    public static final int WINET_LOG_FAILURE = -15;
    /**
     * Raw log file contents, set by the YModem client or by loadFileData and parsed in
     * onReadComplete.
     */
    private byte[] mLogBytes;
    /**
     * Set by cancel so that handler messages already being dispatched return without acting.
     */
    private boolean mCancelled = false;

    @Override
    public void getData(int type, CallBack callBack) {
        // Callbacks, tags and the step counter are shared across all steps, so calling getData
        // again restarts the sequence at step 0 with a fresh tag list.
        this.mType = type;
        this.mCallBack = callBack;
        mCancelled = false;
        mRequestTags = new ArrayList<>();
        mStep = 0;
        nextStep();
    }

    @Override
    public void cancel() {
        // Removes queued Modbus tasks by the tags recorded when they were sent.
        for (String tag : mRequestTags) {
            ModbusTaskManager.getInstance().remove(tag);
        }

        if (mModbusYModemClient != null) {
            mModbusYModemClient.cancel();
        }

        // The flag and the cleared handler queue together stop pending WiNet polls and the delayed
        // step that sendCmd posts after 500 ms.
        mCancelled = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void nextStep() {

        // Steps advance only from success callbacks, so each step begins after the previous reply
        // has been handled; errors end the sequence through onReadFail, except in getHexTrans.
        switch (mStep) {
            case 0:
                // Both reads are queued together, but only readTime's success advances the step,
                // so later steps do not wait for the rated power reply.
                readRatedPower();
                readTime();
                break;
            case 1:
                getHexTrans();
                break;
            case 2:
                sendCmd();
                break;
            case 3:
                downLoad();
        }
    }

    /**
     * read rated power
     */
    private void readRatedPower() {

        mRequestTags.add("额定输出功率");
        PvOperation operation = PvUtil.getOperationByName("额定输出功率");
        // Without the operation definition no request frame can be built, so the request fails
        // with -1.
        if (operation == null) {
            onReadFail(-1);
            return;
        }
        byte[] bytes = ModbusTcp.generateRequest(operation.getReadCmd(), operation.getAddBegin(),
                operation.getAddLength());
        ModbusTaskBuilder taskBuilder = new ModbusTaskBuilder()
                .setTag("额定输出功率")
                .setData(bytes)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] data) {
                        // The rated power fits one 16-bit register, so any reply other than 2
                        // bytes is treated as a failure.
                        if (data != null && data.length == 2) {
                            operation.setVal(data);
                            String[] arrays = {operation.getReturnVal(),
                                    operation.getUnit()
                            };
                            // Value and unit are also published to the shared WifiNearConfig
                            // singleton.
                            WifiNearConfig.getInstance().setRatedPower(arrays);
                            // Kept for makeDayList; a value that does not parse as a number
                            // becomes 0.
                            mPowerRating = StringUtils.parseFloat(operation.getReturnVal(), 0);
                        } else {
                            onReadFail(-1);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        onReadFail(errorCode);
                    }
                });
        // The same read expressed as HTTP parameters, attached to the task alongside the raw
        // Modbus frame.
        taskBuilder.setHttpParams(WiFiHttpParam.getParam(operation.getReadCmd(),
                operation.getAddBegin() + "", operation.getAddLength() + ""));

        ModbusTaskManager.getInstance().send(taskBuilder);
    }

    /**
     * read time
     */
    private void readTime() {
        mRequestTags.add("系统时钟年");
        PvOperation operation = PvUtil.getOperationByName("系统时钟年");
        if (operation == null) {
            onReadFail(-1);
            return;
        }
        // Six consecutive registers starting at the clock address are read in one request.
        byte[] bytes = ModbusTcp.generateRequest(operation.getReadCmd(), operation.getAddBegin(),
                6);
        ModbusTaskBuilder taskBuilder = new ModbusTaskBuilder()
                .setTag("系统时钟年")
                .setData(bytes)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] data) {
                        // Six registers of 2 bytes each make the expected 12-byte reply; any other
                        // length fails.
                        if (data != null && data.length == 12) {
                            mTimes = new Integer[6];
                            byte[] time = new byte[2];
                            // Register i occupies bytes 2i and 2i+1 of the reply; for i = 3 that
                            // is bytes 6 and 7.
                            for (int i = 0; i < mTimes.length; i++) {
                                System.arraycopy(data, i * 2, time, 0, time.length);
                                mTimes[i] = HexUtil.bytesToInt(time);
                            }
                            // WiNet devices skip steps 1 to 3: their log arrives in the binary
                            // layout through the HTTP sequence started on mHandler.
                            if(isWiNet)
                            {
                                isHexFormat = true;
                                mHandler.sendEmptyMessage(WINET_LOG_START_SCAN);
                            }
                            else {
                                mStep ++;
                                nextStep();
                            }
                        } else {
                            onReadFail(-1);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        onReadFail(errorCode);
                    }
                });
            taskBuilder.setHttpParams(WiFiHttpParam.getParam(operation.getReadCmd(), operation.getAddBegin()+"", "" + 6));
        ModbusTaskManager.getInstance().send(taskBuilder);
    }

    /**
     * True when the log uses the length-prefixed binary layout read by splitHexDataByComma; false
     * selects the comma-separated text parser.
     */
    private boolean isHexFormat = false;
    /**
     * Evaluated once when the object is built from the stored communication device type, so a
     * later change to that setting does not affect this instance.
     */
    private boolean isWiNet = WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal() ==
            SPUtils.getInstance().getInt("communication_device_type");

    private void getHexTrans(){
        // A single read of register 31999; its value decides the log layout used by getLogBean.
        byte[] bytes = ModbusTcp.generateRequest(3,
                31999, 1);
        ModbusTaskBuilder taskBuilder = new ModbusTaskBuilder()
                .setTag("数据格式")
                .setData(bytes)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] data) {
                        if (data != null && data.length == 2) {
                            // Only a value of 1 selects the binary layout; any other value selects
                            // the text parser.
                            isHexFormat = HexUtil.bytesToInt(data) == 1;
                            mStep ++;
                            nextStep();
                        } else {
                            // A reply of the wrong size fails the whole request, unlike a
                            // transport error, which continues below.
                            onReadFail(-1);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // a failed format read still moves on with the current format
                        mStep ++;
                        nextStep();
                    }
                });
        taskBuilder.setHttpParams(WiFiHttpParam.getParam(4,
                "31999", "1"));
        ModbusTaskManager.getInstance().send(taskBuilder);
    }

    /**
     * 对日志文件发送读取命令
     */
    private void sendCmd()
    {
        // Slave address from the shared connection manager goes into the write frame.
        int slave_address = WifiConnectManager.getInstance().getSlaveAddress();
        byte[] type = new byte[]{0,0};
        // Each chart span maps to its own 2-byte code; an mType outside 0 to 3 leaves both bytes
        // 0.
        switch (mType)
        {
            case 0:
                type = HexUtil.intToBytes(0x60, 2);
                break;
            case 1:
                type = HexUtil.intToBytes(0x70, 2);
                break;
            case 2:
                type = HexUtil.intToBytes(0x80, 2);
                break;
            case 3:
                type = HexUtil.intToBytes(0x90, 2);
                break;
        }
        // Writes the 2-byte code into the single register at 32000 before the file transfer in
        // step 3.
        byte[] logCmd = ModbusTcp.generateWriteRequest(
                slave_address, 32000, 1, type);
        mRequestTags.add("log_cmd");
        ModbusTaskBuilder taskBuilder = new ModbusTaskBuilder()
                .setTag(mRequestTags.get(mRequestTags.size() - 1))
                .setData(logCmd)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] data) {
                        if (data == null) {
                            onReadFail(-1);
                        } else {

                            // Any non-null reply counts as success. The next step is posted 500 ms
                            // later on mHandler, so cancel's removeCallbacksAndMessages also drops
                            // it.
                            mHandler.postDelayed(() -> {mStep ++;nextStep();},500);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        onReadFail(errorCode);
                    }
                })
                .setHttpParams(WiFiHttpParam.setMultiParam("32000", type.length/2 + "", HexUtil.bytesToHexString(type)));
        ModbusTaskManager.getInstance().send(taskBuilder);
    }

    /**
     * Held in a field so that cancel can stop a transfer in progress.
     */
    private ModbusYModemClient mModbusYModemClient;
    private void downLoad()
    {
        // On success the received bytes go straight to parsing; progress reports are ignored.
        mModbusYModemClient = new ModbusYModemClient(new ModbusYModemClient.Callback() {
            @Override
            public void onSuccess(byte[] fileData) {
                mLogBytes = fileData;
                onReadComplete();
            }

            @Override
            public void onFailure() {
                onReadFail(-1);
            }

            @Override
            public void onLoading(long total, long current) {

            }
        });
        mModbusYModemClient.start();
    }

    @Override
    protected void onReadComplete() {

        // With no callback there is nobody to report to, so parsing is skipped.
        if (mCallBack == null) {
            return;
        }

        // Parsing needs both the clock values and a non-empty file; missing either reports -1 to
        // the caller.
        if(mTimes == null || mLogBytes == null || mLogBytes.length == 0)
        {
            mCallBack.onReadFail(-1);
            return ;
        }

        // The model carries the clock values and a single data series.
        ChartModel model = new ChartModel();
        model.setIntTimes(mTimes);
        List<ChartData> list = new ArrayList<>();
        list.add(makeChartData());
        model.setList(list);
        mCallBack.onReadSuccess(model);
    }

    @Override
    protected void onReadFail(int errorCode) {
        // Cancel runs first so that remaining tasks and queued handler messages stop before the
        // caller hears of the failure.
        cancel();
        if (mCallBack != null) {
            mCallBack.onReadFail(errorCode);
        }
    }

    /**
     * 解析日志bean
     */
    private ChartData makeChartData()
    {
        ChartData data = new ChartData();

        // getLogBean returns null or an empty list for an unusable file; either case yields a
        // chart with empty axes rather than a failure.
        List<RecordBean> beanList = getLogBean(mLogBytes);

        if(ListUtils.isEmpty(beanList))
        {
            data.setXValues(new ArrayList<>());
            data.setYValues(new ArrayList<>());
            return data;
        }

        // Only the first record is charted; any later records in the file are ignored.
        RecordBean bean = beanList.get(0);

        switch (mType)
        {
            case 0:
                makeDayList(data, bean);
                break;
            case 1:
                makeMonthList(data, bean);
                break;
            case 2:
                makeYearsList(data, bean);
                break;
            case 3:
                makeAllList(data, bean);
                break;
        }

        return data;
    }

    /**
     * tag: log day pv
     */
    private void makeDayList(ChartData data, RecordBean bean)
    {
        // Up to 90 points are built, so with a full record the last label is 23:00 (05:12 plus 89
        // × 12 minutes).
        List<String> numList = new ArrayList<>();
        List<String> unitList = new ArrayList<>();

        // first point at 05:12, then every 12 minutes
        Calendar tempCalendar = Calendar.getInstance();
        // Only the record's date is kept; hour and minute are overwritten next.
        tempCalendar.setTime(bean.getTime().getTime());
        tempCalendar.set(Calendar.HOUR_OF_DAY, 5);
        tempCalendar.set(Calendar.MINUTE, 12);
        int num = Math.min(90, bean.getDatas().size());
        for (int i = 0; i < num; i ++)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            String p = "--";
            try {
            // Value is raw × rating × 1000 / 100 formatted with "#": a raw sample of 50 at a
            // rating of 10 gives 500000 / 100 = 5000 W. A non-numeric sample or a failing division
            // leaves "--".
            p = MathUtils.div(String.valueOf((Integer.parseInt(bean.getDatas().get(i)) * mPowerRating * 1000)),
                    "100","#");
            } catch (Exception ignored)
            {

            }

            unitList.add(sdf.format(tempCalendar.getTime()));
            numList.add(I18nUtil.getStandardNum(p));
            tempCalendar.add(Calendar.MINUTE, 12);
        }
        data.setXValues(unitList);
        data.setYValues(numList);
        data.setTag("log day pv");
        data.setUnit(I18nUtil.getString(R.string.I18N_COMMON_ENERGY_UNIT_W));
    }

    /**
     * @apiNote tag: log mon kwh
     */
    private void makeMonthList(ChartData data, RecordBean bean)
    {
        List<String> numList = new ArrayList<>();
        List<String> unitList = new ArrayList<>();

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(bean.getTime().getTime());
        // Points are capped at the days in the record's month, so February 2024 gives at most 29
        // even if the record holds 31 values.
        int days = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int num = Math.min(days, bean.getDatas().size());

        for (int i = 0; i < num; i ++)
        {
            String p = "--";
            try {
                // Raw values are tenths of a kWh, so 123 becomes 12.3; a non-numeric value leaves
                // "--".
                p = MathUtils.mul(bean.getDatas().get(i), 0.1F);
            } catch (NumberFormatException ignored) {
            }
            // Labels are two-digit day numbers starting at 01.
            unitList.add(String.format(Locale.US, "%02d", i + 1));
            numList.add(I18nUtil.getStandardNum(p));
        }

        data.setXValues(unitList);
        data.setYValues(numList);
        data.setTag("log mon kwh");
        data.setUnit(I18nUtil.getString(R.string.I18N_COMMON_KWH));
    }

    /**
     * tag: log year kwh
     */
    private void makeYearsList(ChartData data, RecordBean bean)
    {
        List<String> numList = new ArrayList<>();
        List<String> unitList = new ArrayList<>();
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(bean.getTime().getTime());
        // At most 12 monthly values, labelled 01 to 12.
        int num = Math.min(12, bean.getDatas().size());

        for (int i = 0; i < num; i ++)
        {
            String p = "--";
            try {
                p = MathUtils.mul(bean.getDatas().get(i), 0.1F);
            } catch (NumberFormatException ignored) {
            }

            unitList.add(String.format(Locale.US, "%02d", i + 1));
            numList.add(I18nUtil.getStandardNum(p));
        }

        data.setXValues(unitList);
        data.setYValues(numList);
        data.setTag("log year kwh");
        data.setUnit(I18nUtil.getString(R.string.I18N_COMMON_KWH));
    }

    /**
     * tag: log all kwh
     */
    private void makeAllList(ChartData data, RecordBean bean)
    {
        List<String> numList = new ArrayList<>();
        List<String> unitList = new ArrayList<>();

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(bean.getTime().getTime());
        // Range runs from the record's year through mTimes[0]: a record from 2020 with a clock
        // value of 2024 gives 2024 + 1 − 2020 = 5 bars. If mTimes[0] is before the record year the
        // count is zero or negative and no bars are built.
        int years = mTimes[0] + 1 - tempCalendar.get(Calendar.YEAR);
        int num = Math.min(years, bean.getDatas().size());

        for (int i = 0; i < num; i ++)
        {
            String p = "--";
            try {
                p = MathUtils.mul(bean.getDatas().get(i), 0.1F);
            } catch (NumberFormatException ignored) {
            }

            // Labels are consecutive years starting at the record's year, e.g. 2020 to 2024.
            unitList.add(String.valueOf(tempCalendar.get(Calendar.YEAR) + i));
            numList.add(I18nUtil.getStandardNum(p));
        }
        data.setXValues(unitList);
        data.setYValues(numList);
        data.setTag("log all kwh");
        data.setUnit(I18nUtil.getString(R.string.I18N_COMMON_KWH));
    }

    /**
     * Parses the raw log bytes into records.
     */
    private List<RecordBean> getLogBean(byte[] bytes) {
        // WiNet logs are parsed as binary whatever step 1 would have set.
        if (isWiNet) {
            isHexFormat = true;
        }

        List<RecordBean> list;

        // Day logs use a "yyyy-MM-dd" date in 3 bytes with 1-byte samples. Month logs use
        // "yyyy-MM" in 2 bytes, and year and all-years logs use "yyyy" in 1 byte; both of these
        // have 4-byte values.
        if(mType == 0)
        {
            if(isHexFormat)
            {
                list = splitHexDataByComma(bytes, "yyyy-MM-dd", 3, 1);
            } else {
                list = splitByComma(bytes, "yyyy-MM-dd");
            }
        } else {
            String format = "yyyy-MM";
            int gap = 2;
            if(mType == 2 || mType == 3)
            {
                format= "yyyy";
                gap = 1;
            }

            if(isHexFormat)
            {
                list = splitHexDataByComma(bytes, format, gap, 4);
            } else {
                list = splitByComma(bytes, format);
            }
        }

        return list;
    }

    /**
     * Binary layout: a 4-byte record count, a 2-byte record length, then that many records. Each
     * record starts with gap date bytes followed by values hexGap bytes wide. A 93-byte day record
     * with gap 3 and hexGap 1 gives (93 − 3) / 1 = 90 samples, and a 126-byte month record with
     * gap 2 and hexGap 4 gives 31 values.
     */
    private List<RecordBean> splitHexDataByComma(byte[] bytes, String format, int gap, int hexGap) {
        // Missing input returns null, which makeChartData treats like an empty list.
        if (bytes == null || bytes.length == 0 || format == null) {
            return null;
        }

        try {
            List<RecordBean> beanList = new ArrayList<>();
            // Fewer bytes than the 6-byte header yields an empty list.
            if (bytes.length < 6) {
                return beanList;
            }
            byte[] totalNum = new byte[4];
            byte[] singleLength = new byte[2];

            System.arraycopy(bytes, 0, totalNum, 0, totalNum.length);
            System.arraycopy(bytes, 4, singleLength, 0, singleLength.length);
            //get total num
            int total = HexUtil.bytesToInt(totalNum);
            //single length
            int singleInt = HexUtil.bytesToInt(singleLength);
            LogUtil.e("splitHexDataByComma", "totalNum = " + total + "; singleLength = " +
                    singleInt + "; bytes.length = " + bytes.length);

            // If the header claims more data than arrived, nothing is parsed: one 93-byte record
            // needs at least 6 + 93 = 99 bytes.
            if(6 + total * singleInt > bytes.length)
            {
                return beanList;
            }

            for (int i = 0; i < total; i++) {
                byte[] temp = new byte[singleInt];
                System.arraycopy(bytes, 6 + i * singleInt, temp, 0, temp.length);
                RecordBean bean = new RecordBean();
                bean.setFormat(format);
                //get time from the leading gap bytes
                byte[] time = new byte[gap];
                System.arraycopy(temp, 0, time, 0, time.length);
                bean.setTime(DateUtil.getTimeByBytesAndFormat(time, format));

                List<String> dataList = new ArrayList<>();
                // Trailing bytes that do not fill a whole value are dropped by the integer
                // division.
                for (int j = 0; j < (singleInt - gap) / hexGap; j ++)
                {
                    byte[] d = new byte[hexGap];
                    System.arraycopy(temp, gap + j * hexGap, d, 0, d.length);
                    // Values are kept as decimal strings so that the chart builders handle both
                    // layouts alike.
                    dataList.add(HexUtil.bytesToLong(d) + "");
                }

                bean.setDatas(dataList);
                beanList.add(bean);
            }
            return beanList;
        } catch (Exception ignored) {
        }

        // Any exception while parsing discards every record and returns null.
        return null;
    }

    /**
     * Text layout: one record per line, comma separated, with a date first and values after it.
     */
    private List<RecordBean> splitByComma(byte[] bytes, String format) {
        if (bytes == null || bytes.length == 0 || format == null) {
            return null;
        }
        try {
            List<RecordBean> beanList = new ArrayList<>();

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line;

            // a line whose date can't be parsed is skipped
            lines:
            while ((line = bufferedReader.readLine()) != null) {
                String[] words = line.split(",");

                if (words.length > 0) {
                    RecordBean bean = new RecordBean();
                    List<String> dataList = new ArrayList<>();
                    for (int i = 0; i < words.length; i++) {
                        if (i == 0) {
                            SimpleDateFormat sdf =
                                    new SimpleDateFormat(format, Locale.US);
                            Calendar calendar = Calendar.getInstance();
                            try {
                                // The field is parsed after prefixing "20", so "24-05-01" becomes
                                // "2024-05-01" for the day pattern.
                                calendar.setTime(sdf.parse("20" + words[i].trim()));
                                bean.setFormat(format);
                                bean.setTime(calendar);
                            } catch (Exception ignored) {
                                continue lines;
                            }
                        } else {
                            // Values are trimmed but not checked; the chart builders turn
                            // non-numeric ones into "--".
                            dataList.add(words[i].trim());
                        }
                    }
                    bean.setDatas(dataList);
                    beanList.add(bean);
                }
            }
            bufferedReader.close();
            inputStreamReader.close();
            byteArrayInputStream.close();

            return beanList;
        } catch (Exception ignored) {
        }

        // Any read error discards every record and returns null.
        return null;
    }

    /**
     * Runs on the main looper, so the WiNet steps and sendCmd's delayed step execute on the UI
     * thread one message at a time.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Counts finished downloads, starting at -1 so that the first message makes it 0.
        private int index = -1;
        @Override
        public void handleMessage(Message msg) {
            if (mCancelled) {
                return;
            }
            switch (msg.what) {
                case WINET_LOG_START_SCAN:
                    scanStatus();
                    break;
                case WINET_LOG_DEVICE_LIST:
                    ArrayList<String> sysSnList = new ArrayList<>();
                    // The single entry sent to the device scan is mType + 5, e.g. 6 for a month
                    // chart.
                    int type = mType + 5;
                    sysSnList.add(type + "");
                    if (ListUtils.isEmpty(sysSnList)) {
                        mHandler.sendEmptyMessage(3);
                        ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, ""));
                    } else {
                        scanDeviceLog(sysSnList);
                    }
                    break;
                case WINET_LOG_EXPORT_PROGRESS:
                    logProgress();
                    break;
                case WINET_LOG_DOWNLOAD_HANDLE:
                    // Successful and failed downloads both send this message, so after n messages
                    // index is n − 1. The branch runs once n reaches the number of paths, e.g. on
                    // the third message when there are 3 paths.
                    index ++;
                    LogUtil.i("fault record", "download size " + (index) +
                            " total: " + mPathNameArray.size());
                    if(index >= mPathNameArray.size() -1)
                    {
                        deviceLogDel();
                        // The file read is the one named by the last path passed to logExport,
                        // since each call overwrites mFault's file name.
                        loadFileData(mFault.getFilename());
                    }
                    break;
                case WINET_LOG_FAILURE:
                    // With no file name, loadFileData goes straight to onReadComplete with
                    // whatever bytes are currently held.
                    deviceLogDel();
                    loadFileData(null);
                    ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
                    onReadFail(-1);
                    break;
                default:
                        break;
            }
        }
    };

    /**
     * Paths returned by exportLog; its size tells the download counter when every file has
     * reported.
     */
    private List<String> mPathNameArray = new ArrayList<>();

    /**
     * First WiNet step. A status of "0" moves on to the device list; any other status aborts the
     * running export and retries after 300 ms.
     */
    public void scanStatus() {
        HashMap<String, String> params = WiFiHttpParam.scanStatus();
        WinetHttpEngine.getInstance().post(params.get("url"), params,
                new WifiHttpCallBack<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> result) {
                        if (result.isStatusAndDataOk()) {
                            String status = result.getResult_data().get("status");
                            if ("0".equals(status)) {
                                mHandler.sendEmptyMessage(WINET_LOG_DEVICE_LIST);
                            } else {
                                terminateLog();
                                mHandler.sendEmptyMessageDelayed(WINET_LOG_START_SCAN, 300);
                            }
                        } else {
                            // A reply without status and data is routed to onError, which fails
                            // the request.
                            onError(ErrorNetType.DATA_ERROR);
                        }
                    }

                    @Override
                    public void onError(ErrorNetType type) {
                        onReadFail(-1);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Starts a log scan for the given entries; on success, progress polling begins 500 ms later.
     */
    public void scanDeviceLog(ArrayList<String> sysSNs) {
        HashMap<String, Object> params = WiFiHttpParam.scanDeviceLog(sysSNs);
        WinetHttpEngine.getInstance().post(String.valueOf(params.get("url")), params,
                new WifiHttpCallBack<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> result) {
                        if (result.isStatusOk()) {
                            mHandler.sendEmptyMessageDelayed(WINET_LOG_EXPORT_PROGRESS, 500);
                        } else {
                            onError(ErrorNetType.DATA_ERROR);
                        }
                    }

                    @Override
                    public void onError(ErrorNetType type) {
                        // Fails the request, then aborts the device-side export; terminateLog also
                        // deletes device logs once it finishes.
                        onReadFail(-1);
                        terminateLog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Each poll is re-queued on mHandler, so cancel stops the loop by clearing the queue and
     * setting mCancelled.
     */
    public void logProgress() {
        HashMap<String, String> params = WiFiHttpParam.logProgress();
        WinetHttpEngine.getInstance().post(params.get("url"), params,
                new WifiHttpCallBack<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> result) {
                        if (result.isStatusAndDataOk()) {
                            String totalStatus = result.getResult_data().get("total_status");
                            // Total status "1" means the export finished. Any other value keeps
                            // polling as long as "list" is valid JSON. A reply without status and
                            // data stops the poll and reports a failure.
                            if ("1".equals(totalStatus)) {
                                exportLog();
                            } else {
                                String list = result.getResult_data().get("list");
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = new JSONArray(list);
                                } catch (JSONException ignored) {

                                }
                                if(jsonArray == null)
                                {
                                    onError(ErrorNetType.DATA_ERROR);
                                    return;
                                }

                                mHandler.sendEmptyMessageDelayed(WINET_LOG_EXPORT_PROGRESS, 500);
                            }
                        } else {
                            onError(ErrorNetType.DATA_ERROR);
                        }
                    }

                    @Override
                    public void onError(ErrorNetType type) {
                        onReadFail(-1);
                        terminateLog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void exportLog() {
        // Drops any progress poll still queued so that polling does not continue during the
        // export.
        mHandler.removeCallbacksAndMessages(null);
        HashMap<String, String> params = WiFiHttpParam.exportLog();
        WinetHttpEngine.getInstance().get(params.get("url"), params,
                new WifiHttpCallBack<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> result) {
                        if (result.isStatusAndDataOk()) {
                            String pathNameArray = result.getResult_data().get("pathnameArray");
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(pathNameArray);
                            } catch (JSONException ignored) {

                            }
                            if(jsonArray == null)
                            {
                                onError(ErrorNetType.DATA_ERROR);
                                return;
                            }

                            // Each path is recorded and its download started as it is read,
                            // without waiting for earlier downloads to finish.
                            mPathNameArray.clear();
                            for (int i = 0; i < jsonArray.length(); i ++)
                            {
                                String pathName = jsonArray.optString(i);
                                mPathNameArray.add(pathName);
                                logExport(pathName);
                            }

                            // An empty path list fails the request, since no download would ever
                            // send the message that ends the sequence.
                            if(ListUtils.isEmpty(mPathNameArray))
                            {
                                onError(ErrorNetType.DATA_ERROR);
                            }
                        } else {
                            onError(ErrorNetType.DATA_ERROR);
                        }
                    }

                    @Override
                    public void onError(ErrorNetType type) {
                        // Transport errors go through the handler so that cleanup and failure
                        // reporting run on the main thread.
                        mHandler.sendEmptyMessage(WINET_LOG_FAILURE);

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Holds the file name from the most recent path handed to logExport; the download handler
     * reads it once every file has reported.
     */
    private LogUpload mFault;

    /**
     * Downloads one exported file and keeps the last path segment as its name, e.g.
     * "log/pv/day.csv" gives "day.csv".
     */
    public void logExport(String path) {
        String[] split = path.split("/");
        String pathEnd = split[split.length - 1];
        if (mFault == null) {
            mFault = new LogUpload();
        }
        mFault.setFilename(pathEnd);
        File file = new File(BaseUtil.getApp().getFilesDir().getPath());
        try {
            if (file.exists()) {
                if (!file.delete()){
                    //file delete is failed
                    LogUtil.e("TAG", "file delete is failed");
                }
                if (!file.createNewFile()){
                    //file create is failed
                    LogUtil.e("TAG", "file create is failed");
                }
            }
        } catch (IOException e) {
            //file create is failed
        }

        HttpDownload.downloadFile(WiFiHttpParam.logExport(path).get("url"), file.getPath(), new DownloadCallback() {
            @Override
            public void onStart(File file) {
                LogUtil.i("fault record", "start download " + file.getName());
            }

            @Override
            public void progress(long progress, long total, boolean done) {
                LogUtil.i("fault record", pathEnd + "  --- read: " + progress + "  contentLength: " + total);
            }

            @Override
            public void onSuccess(File file) {
                LogUtil.i("fault record", "download success " + file.getName());
                // Each finished file advances the counter in the WINET_LOG_DOWNLOAD_HANDLE case.
                mHandler.sendEmptyMessage(WINET_LOG_DOWNLOAD_HANDLE);
                mHandler.post(() -> ToastUtil.showShort(I18nUtil.getString(
                        R.string.I18N_COMMON_RECORD_READ_SUCCESS, pathEnd)));
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtil.i("fault record", "download fail " + pathEnd + " message: " + t.getMessage());
                mHandler.post(() -> ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, pathEnd)));
                // A failed file still advances the counter, 200 ms later, so the sequence can end
                // with some files missing.
                mHandler.sendEmptyMessageDelayed(WINET_LOG_DOWNLOAD_HANDLE, 200);
            }
        });
    }

    /**
     * Asks the device to delete its exported logs; every outcome is only logged.
     */
    public void deviceLogDel() {
        HashMap<String, String> params = WiFiHttpParam.deviceLogDel();
        WinetHttpEngine.getInstance().get(params.get("url"), params,
                new WifiHttpCallBack<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> result) {
                        LogUtil.i(LogTag.CreateStation, "deviceLogDel: onSuccess");
                    }

                    @Override
                    public void onError(ErrorNetType type) {
                        LogUtil.i(LogTag.CreateStation, "deviceLogDel: onError");
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.i(LogTag.CreateStation, "deviceLogDel: onFinish");
                    }
                });
    }

    /**
     * Stops a running export on the device; whether the call succeeds or fails, onFinish then
     * deletes the device logs.
     */
    public void terminateLog() {
        HashMap<String, String> params = WiFiHttpParam.terminateLog();
        WinetHttpEngine.getInstance().get(params.get("url"), params,
                new WifiHttpCallBack<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> result) {
                    }

                    @Override
                    public void onError(ErrorNetType type) {
                    }

                    @Override
                    public void onFinish() {
                        deviceLogDel();
                    }
                });
    }

    /**
     * Reads the named file from the app's files directory into mLogBytes, then parses it; an empty
     * name skips the read and parses the bytes already held.
     */
    private void loadFileData(String fileName)
    {
        if(TextUtils.isEmpty(fileName))
        {
            onReadComplete();
            return;
        }
        File file = new File(BaseUtil.getApp().getFilesDir(), fileName);
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             FileInputStream fileInputStream = new FileInputStream(file)) {

            // Reads 1024 bytes at a time until the end of the file.
            byte[] buffer = new byte[1024];
            int bytesRead;

            // 读取文件内容到字节流
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }

            // 获取字节数组
            mLogBytes = byteArrayOutputStream.toByteArray();
        } catch (Exception ignored)
        {
            // A missing or unreadable file clears mLogBytes, so onReadComplete reports failure.
            mLogBytes = null;
        } finally {
            // Runs after both success and failure, so every call with a file name ends in
            // onReadComplete.
            onReadComplete();
        }
    }
}
