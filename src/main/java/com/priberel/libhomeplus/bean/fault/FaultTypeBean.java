package com.priberel.libhomeplus.bean.fault;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fault types of getAllFaultTypeName split into the four filter groups (fault, alarm, prompt,
 * advice by fault_type 1..4), each entry carrying its own checked state.
 */
public class FaultTypeBean {

    private List<AdviceBean> fault = new ArrayList<>();
    private List<AdviceBean> alarm = new ArrayList<>();
    private List<AdviceBean> prompt = new ArrayList<>();
    private List<AdviceBean> advice = new ArrayList<>();

    /** Rebuilds the groups; the codes in checkedCodes (comma separated) start checked. */
    public void initData(List<FaultBean> beans, String checkedCodes) {
        fault.clear();
        alarm.clear();
        prompt.clear();
        advice.clear();
        if (beans == null) {
            return;
        }
        List<String> checked = Arrays.asList((checkedCodes == null ? "" : checkedCodes).split(","));
        for (FaultBean bean : beans) {
            AdviceBean item = new AdviceBean(bean.getFault_type_code(), bean.getFault_type_name());
            item.setCheck(checked.contains(bean.getFault_type_code()));
            if ("1".equals(bean.getFault_type())) {
                fault.add(item);
            } else if ("2".equals(bean.getFault_type())) {
                alarm.add(item);
            } else if ("3".equals(bean.getFault_type())) {
                prompt.add(item);
            } else if ("4".equals(bean.getFault_type())) {
                advice.add(item);
            }
        }
    }

    public void checkALlFault() {
        for (AdviceBean bean : fault) bean.setCheck(true);
    }

    public void checkALlAlarm() {
        for (AdviceBean bean : alarm) bean.setCheck(true);
    }

    public List<AdviceBean> getFault() { return fault; }

    public List<AdviceBean> getAlarm() { return alarm; }

    public List<AdviceBean> getPrompt() { return prompt; }

    public List<AdviceBean> getAdvice() { return advice; }

    /** Check state of a group as the three-state box shows it: 1 none, 2 all, 3 some. */
    private static int checkState(List<AdviceBean> list) {
        int size = 0;
        for (AdviceBean bean : list) if (bean.isCheck()) size++;
        return size == 0 ? 1 : size < list.size() ? 3 : 2;
    }

    /** The checked codes of a group, each followed by a comma. */
    private static String checkedCodes(List<AdviceBean> list) {
        StringBuilder builder = new StringBuilder();
        for (AdviceBean bean : list) if (bean.isCheck()) builder.append(bean.getFaultTypeCode()).append(",");
        return builder.toString();
    }

    public int getFaultCheck() { return checkState(fault); }

    public int getAlarmCheck() { return checkState(alarm); }

    public int getPromptCheck() { return checkState(prompt); }

    public int getAdviceCheck() { return checkState(advice); }

    public String getFaultTyeCode() { return checkedCodes(fault); }

    public String getAlarmTyeCode() { return checkedCodes(alarm); }

    public String getPromptTyeCode() { return checkedCodes(prompt); }

    public String getAdviceTyeCode() { return checkedCodes(advice); }

    /** One fault type as the cloud lists it. */
    public static class FaultBean {
        private String fault_type;
        private String fault_type_code;
        private String fault_type_name;

        public String getFault_type() { return fault_type; }

        public void setFault_type(String fault_type) { this.fault_type = fault_type; }

        public String getFault_type_code() { return fault_type_code; }

        public void setFault_type_code(String fault_type_code) { this.fault_type_code = fault_type_code; }

        public String getFault_type_name() { return fault_type_name; }

        public void setFault_type_name(String fault_type_name) { this.fault_type_name = fault_type_name; }
    }

    /** One selectable fault type of a filter group. */
    public static class AdviceBean {
        private String faultTypeCode;
        private String faultTypeName;
        private boolean check;

        public AdviceBean(String faultTypeCode, String faultTypeName) {
            this.faultTypeCode = faultTypeCode;
            this.faultTypeName = faultTypeName;
        }

        public String getFaultTypeCode() { return faultTypeCode; }

        public String getFaultTypeName() { return faultTypeName; }

        public boolean isCheck() { return check; }

        public void setCheck(boolean check) { this.check = check; }
    }
}
