package com.elmelin.libsd.bean;

/**
 * Dates and charge and discharge values are held as strings, with no parsing or checking here.
 */
public class GenerateBarBean {
  private String date;
  private String chargeData;
  private String dischargeData;

  public String getChargeData() {
    return chargeData;
  }

  public String getDate() {
    return date;
  }

  public String getDischargeData() {
    return dischargeData;
  }

  public void setChargeData(String chargeData) {
    this.chargeData = chargeData;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setDischargeData(String dischargeData) {
    this.dischargeData = dischargeData;
  }
}
