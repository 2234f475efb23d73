/*
 * Pairs a charge-side and a discharge-side log, each with a LogUpload object and a separate
 * file-name string. The setters only store references, so the file names are neither derived from
 * nor checked against the LogUpload objects, and all four fields start as null.
 */
package com.elmelin.libsd.bean;

import com.elmelin.libbase.bean.LogUpload;

public class LogRecordBean {
  private LogUpload chargeLogUpload;
  private LogUpload dischargeLogUpload;
  private String chargeLogFileName;
  private String dischargeLogFileName;

  public String getChargeLogFileName() {
    return chargeLogFileName;
  }

  public LogUpload getChargeLogUpload() {
    return chargeLogUpload;
  }

  public String getDischargeLogFileName() {
    return dischargeLogFileName;
  }

  public LogUpload getDischargeLogUpload() {
    return dischargeLogUpload;
  }

  public void setChargeLogFileName(String chargeLogFileName) {
    this.chargeLogFileName = chargeLogFileName;
  }

  public void setChargeLogUpload(LogUpload chargeLogUpload) {
    this.chargeLogUpload = chargeLogUpload;
  }

  public void setDischargeLogFileName(String dischargeLogFileName) {
    this.dischargeLogFileName = dischargeLogFileName;
  }

  public void setDischargeLogUpload(LogUpload dischargeLogUpload) {
    this.dischargeLogUpload = dischargeLogUpload;
  }
}
