/*
 * Holds the values for one bar: a date label, charge and discharge values kept as strings, and a
 * single float value, with plain getters and setters that perform no checks.
 */
package com.elmelin.libsd.bean;

public class GenerateBarBean {
  private String date;
  private String chargeData;
  private String dischargeData;
  /**
   * Defaults to 0.0f until setData is called, while the three string fields start as null.
   */
  private float data;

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

  /** A one-value bar (the inverter's energy). */
  public float getData() {
    return data;
  }

  public void setData(float data) {
    this.data = data;
  }
}
