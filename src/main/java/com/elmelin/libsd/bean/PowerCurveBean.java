package com.elmelin.libsd.bean;

/**
 * A row of a day's power curve: its time (date), the power in kW (data) and that power as a
 * percentage of the rated power; storage curves fill the charge and discharge texts instead.
 */
public class PowerCurveBean extends GenerateBarBean {
  private float data;
  private int percent;

  public float getData() {
    return data;
  }

  public void setData(float data) {
    this.data = data;
  }

  public int getPercent() {
    return percent;
  }

  public void setPercent(int percent) {
    this.percent = percent;
  }
}
