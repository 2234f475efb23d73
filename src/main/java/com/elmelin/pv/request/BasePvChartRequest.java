/*
 * Defines the contract for a chart-data request and the value objects it delivers. A caller passes
 * a chart type and a CallBack to getData and gets either one ChartModel or an error code back. A
 * ChartModel holds one ChartData per series and the device time as both integers and text.
 * setIntTimes fills in the text form.
 */
package com.elmelin.pv.request;

import com.elmelin.common.Request;

import java.util.List;
import java.util.Locale;

public abstract class BasePvChartRequest extends Request {
    /**
     * The type picks which chart series is read, and the outcome arrives asynchronously through
     * exactly one of the CallBack methods.
     */
    public abstract void getData(int type, CallBack callBack);

    @Override
    public abstract void cancel();

    public interface CallBack {
        void onReadSuccess(ChartModel result);

        void onReadFail(int errorCode);
    }

    public static class ChartData {
        private List<String> mXValues;
        private List<String> mYValues;
        private String mUnit;
        private String mTag;

        /**
         * Emptiness depends only on the Y values, so a series with X labels but null or empty Y
         * values still counts as empty.
         */
        public boolean isEmpty() {
            return mYValues == null || mYValues.isEmpty();
        }

        public List<String> getYValues() {
            return mYValues;
        }

        public void setYValues(List<String> yValues) {
            mYValues = yValues;
        }

        public List<String> getXValues() {
            return mXValues;
        }

        public void setXValues(List<String> XValues) {
            mXValues = XValues;
        }

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public String getTag() {
            return mTag;
        }

        public void setTag(String tag) {
            mTag = tag;
        }
    }

    /**
     * The time field is normally derived by setIntTimes, and a later direct setTime call replaces
     * the text without changing mIntTimes.
     */
    public static class ChartModel {
        private List<ChartData> list;
        private String time;
        private Integer[] mIntTimes;

        public List<ChartData> getList() {
            return list;
        }

        public void setList(List<ChartData> list) {
            this.list = list;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Integer[] getIntTimes() {
            return mIntTimes;
        }

        /**
         * Needs at least six elements in the order year, month, day, hour, minute, second, or
         * indexing fails. For example {1, 2, 3, 4, 5, 6} becomes "0001-02-03 04:05:06",
         * zero-padded with Locale.US digits.
         */
        public void setIntTimes(Integer[] intTimes) {
            mIntTimes = intTimes;
            setTime(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                    mIntTimes[0], mIntTimes[1], mIntTimes[2], mIntTimes[3], mIntTimes[4], mIntTimes[5]));
        }
    }
}
