/*
 * Fetches one chart series plus the device clock and rated power over Modbus, and assembles a
 * ChartModel for the caller. getData resets the state and fires three independent reads whose
 * replies may arrive in any order. The series and clock handlers both check the shared
 * mSuccessCount and mTimes, so whichever finishes last triggers onReadComplete. Any bad reply or
 * error calls onReadFail, which removes every pending task by tag before reporting.
 */
package com.elmelin.pv.request;

import com.elmelin.config.WifiNearConfig;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.pv.config.PvUtil;
import com.elmelin.pv.dbmodel.PvOperation;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Issues three independent Modbus reads (rated power, clock, chart series); success is reported
 * only when every chart series has arrived and the clock has been parsed.
 */
public class PvChartRequest extends BasePvChartRequest {
    /**
     * Receives one ChartData per arrived series, in reply order, and is handed to the ChartModel
     * as is.
     */
    private ArrayList<ChartData> mResultList;
    private CallBack mCallBack;
    /**
     * Counts series replies accepted for the current getData, and completion requires it to equal
     * mList.size().
     */
    private int mSuccessCount;
    private ArrayList<PvOperation> mList;
    /**
     * Stays null until a valid clock reply is parsed, which lets onReadComplete tell whether the
     * clock is still pending.
     */
    private Integer[] mTimes;
    /**
     * Number of registers requested per series, set by initLists from the chart type.
     */
    private int mLength = 0;
    private int mType = 0;

    @Override
    public void getData(int type, CallBack callBack) {
        mType = type;
        mCallBack = callBack;
        // Clears the clock from any earlier call, so a stale time cannot satisfy completion for
        // this request.
        mTimes = null;
        readRatedPower();
        readTime();
        readChartData();
    }

    @Override
    public void cancel() {
        PvOperation operation;
        // The tags removed here must match the tags given to the builders in readRatedPower and
        // readTime.
        ModbusTaskManager.getInstance().remove("额定输出功率");
        ModbusTaskManager.getInstance().remove("系统时钟年");
        // mList is null until the first getData, so cancel before any request has nothing more to
        // remove.
        if (ListUtils.isEmpty(mList)) return;
        for (PvOperation aMList : mList) {
            operation = aMList;
            if (operation == null) continue;
            ModbusTaskManager.getInstance().remove(operation.getName());
        }
    }

    private void readRatedPower() {
        final PvOperation operation = PvUtil.getOperationByName("额定输出功率");
        if (operation == null) {
            onReadFail(-1);
            return;
        }
        byte[] request = ModbusTcp.generateRequest(operation.getReadCmd(), operation.getAddBegin(), operation.getAddLength());
        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        ModbusTaskBuilder setTag = builder.setTag("额定输出功率")
                .setData(request)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] result) {
                        // Expects exactly one 16-bit register. The value is stored globally and
                        // does not count toward completion, but a bad length or an error still
                        // fails the whole request.
                        if (result != null && result.length == 2) {
                            operation.setVal(result);
                            String[] param = {operation.getReturnVal(), operation.getUnit()};
                            WifiNearConfig.getInstance().setRatedPower(param);
                        } else {
                            onReadFail(-1);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        onReadFail(error);
                    }
                });
        setTag.setHttpParams(WiFiHttpParam.getParam(operation.getReadCmd(), "" + operation.getAddBegin(), "" + operation.getAddLength()));
        ModbusTaskManager.getInstance().send(builder);
    }

    private void readTime() {
        final PvOperation operation = PvUtil.getOperationByName("系统时钟年");
        if (operation == null) {
            onReadFail(-1);
            return;
        }
        // Reads six consecutive registers starting at the clock-year address, one each for year
        // through second.
        byte[] request = ModbusTcp.generateRequest(operation.getReadCmd(), operation.getAddBegin(), 6);
        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        ModbusTaskBuilder setTag = builder.setTag("系统时钟年")
                .setData(request)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] result) {
                        // 12 bytes means 6 registers of 2 bytes each, and every pair is converted
                        // separately into mTimes.
                        if (result != null && result.length == 12) {
                            mTimes = new Integer[6];
                            for (int i = 0; i < 6; i++) {
                                byte[] tmp = new byte[2];
                                System.arraycopy(result, i * 2, tmp, 0, 2);
                                mTimes[i] = HexUtil.bytesToInt(tmp);
                            }
                            // Covers the case where the clock arrives after all series. If series
                            // are still pending, the series handler completes the request later.
                            if (mList != null && mSuccessCount == mList.size()) {
                                onReadComplete();
                            }
                        } else {
                            onReadFail(-1);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        onReadFail(error);
                    }
                });
        setTag.setHttpParams(WiFiHttpParam.getParam(operation.getReadCmd(), "" + operation.getAddBegin(), "" + 6));
        ModbusTaskManager.getInstance().send(builder);
    }

    private void readChartData() {
        // initLists must run first because it rebuilds mList and mLength, which the loop and
        // readList depend on.
        initLists();
        mSuccessCount = 0;
        for (final PvOperation operation : mList) {
            readList(operation);
        }
    }

    private void initLists() {
        mResultList = new ArrayList<>();
        mList = new ArrayList<>();
        // Type 1 reads 31 values, 2 reads 12, 3 reads 5, and 0 or any other value reads 96. Each
        // case puts exactly one operation in mList.
        switch (mType) {
            case 1:
                mLength = 31;
                PvOperation operationDByMonth = PvUtil.getOperationByName("月发电量");
                // A lookup can return null, and that null is added anyway so that readList reports
                // it through onReadFail.
                mList.add(operationDByMonth);
                break;
            case 2:
                mLength = 12;
                PvOperation operationDByYear = PvUtil.getOperationByName("年发电量");
                mList.add(operationDByYear);
                break;
            case 3:
                mLength = 5;
                PvOperation operationDByYears = PvUtil.getOperationByName("最近5年的发电量");
                mList.add(operationDByYears);
                break;
            case 0:
            default:
                mLength = 96;
                PvOperation operationDByDay = PvUtil.getOperationByName("日发电功率");
                mList.add(operationDByDay);
                break;
        }
    }

    private void readList(final PvOperation operation) {
        if (operation == null) {
            onReadFail(-1);
            return;
        }
        // The register count comes from mLength for the chart type, not from the operation's own
        // address length.
        byte[] request = ModbusTcp.generateRequest(operation.getReadCmd(), operation.getAddBegin(), mLength);
        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        ModbusTaskBuilder setTag = builder.setTag(operation.getName())
                .setData(request)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] result) {
                        // The reply must hold exactly mLength registers, for example type 0 needs
                        // 96 × 2 = 192 bytes.
                        if (result == null || result.length != mLength * 2) {
                            onReadFail(-1);
                        } else {
                            saveValues(result, operation);
                            mSuccessCount++;
                            // When the clock has not arrived yet, onReadComplete returns early and
                            // the clock handler finishes the request instead.
                            if (mSuccessCount == mList.size()) {
                                onReadComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(int error) {
                        onReadFail(error);
                    }
                });
        setTag.setHttpParams(WiFiHttpParam.getParam(operation.getReadCmd(), "" + operation.getAddBegin(), "" + mLength));
        ModbusTaskManager.getInstance().send(builder);
    }

    private void saveValues(byte[] result, PvOperation operation) {
        ChartData chartData = new ChartData();
        chartData.setUnit(operation.getUnit());
        chartData.setTag(operation.getName());
        List<String> list = new ArrayList<>();
        // Splits the reply into values of getAddLength() registers each. For example, 192 bytes
        // with an address length of 2 step by 4 bytes and yield 48 values.
        for (int i = 0; i < result.length; i += operation.getAddLength() * 2) {
            byte[] dst = new byte[operation.getAddLength() * 2];
            System.arraycopy(result, i, dst, 0, dst.length);
            String val = PvUtil.getAccuracyValue(operation, dst);
            list.add(val);
        }
        // Only Y values, unit and tag are filled in, and X values stay null.
        chartData.setYValues(list);
        mResultList.add(chartData);
    }

    /**
     * If the clock reply has not arrived yet, mTimes is still null and completion waits for the
     * clock reply.
     */
    @Override
    protected void onReadComplete() {
        if (mCallBack == null) {
            return;
        }
        if (mTimes == null) {
            return;
        }
        ChartModel data = new ChartModel();
        data.setIntTimes(mTimes);
        data.setList(mResultList);
        mCallBack.onReadSuccess(data);
    }

    @Override
    protected void onReadFail(int error) {
        // Pending tasks are removed before the caller is told, whether or not a callback is set.
        this.cancel();
        if (mCallBack == null) {
            return;
        }
        mCallBack.onReadFail(error);
    }
}
