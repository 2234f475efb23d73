package com.priberel.libhomeplus.bean.fault;

import java.util.List;

/**
 * One recording of a fault recorder's task (getFaultRecordDetail): for its date, each recorded
 * wave (a voltage or current channel by wave_code) as parallel lists of times and values.
 */
public class WaveDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String date;
        private List<WaveDataBean> wave_data;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<WaveDataBean> getWave_data() {
            return wave_data;
        }

        public void setWave_data(List<WaveDataBean> wave_data) {
            this.wave_data = wave_data;
        }

        public static class WaveDataBean {
            private String wave_name;
            private String wave_code;
            private List<String> time;
            private List<String> data;

            public String getWaveName() {
                return wave_name;
            }

            public void setWave_name(String wave_name) {
                this.wave_name = wave_name;
            }

            public String getWaveCode() {
                return wave_code;
            }

            public void setWave_code(String wave_code) {
                this.wave_code = wave_code;
            }

            public List<String> getTime() {
                return time;
            }

            public void setTime(List<String> time) {
                this.time = time;
            }

            public List<String> getData() {
                return data;
            }

            public void setData(List<String> data) {
                this.data = data;
            }
        }
    }
}
