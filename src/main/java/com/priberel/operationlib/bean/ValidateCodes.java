/*
 * Carries a single validation state string with a getter and setter, and does no parsing or
 * checking.
 */
package com.priberel.operationlib.bean;

public class ValidateCodes {
  private String validate_state;

  public String getValidate_state() {
    return validate_state;
  }

  public void setValidate_state(String validate_state) {
    this.validate_state = validate_state;
  }
}
