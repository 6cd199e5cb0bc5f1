/*
 * Holds one outstanding landline bill as five strings: bill date, bill number, due date, bill
 * amount and outstanding amount. Getters and setters read and write them with no conversion, so
 * dates and amounts stay as raw text. The fields are package-private. toString prints every field
 * with its name, which makes it useful for logging.
 */
package com.quavavia.drukpay.model;

public class Bt_landlineOustandingBillModel {
  String BILLDATE;
  String BILLNO;
  String DUEDATE;
  String BILLAMOUNT;
  String BILLOUTSTANDING;


  /**
   * A field that was never set prints as null inside its quotes, because string concatenation is
   * used.
   */
  @Override
  public String toString() {
    return "Bt_landlineOustandingBillModel{" +
        "BILLDATE='" + BILLDATE + '\'' +
        ", BILLNO='" + BILLNO + '\'' +
        ", DUEDATE='" + DUEDATE + '\'' +
        ", BILLAMOUNT='" + BILLAMOUNT + '\'' +
        ", BILLOUTSTANDING='" + BILLOUTSTANDING + '\'' +
        '}';
  }

  public String getBILLDATE() {
    return BILLDATE;
  }

  public void setBILLDATE(String BILLDATE) {
    this.BILLDATE = BILLDATE;
  }

  public String getBILLNO() {
    return BILLNO;
  }

  public void setBILLNO(String BILLNO) {
    this.BILLNO = BILLNO;
  }

  public String getDUEDATE() {
    return DUEDATE;
  }

  public void setDUEDATE(String DUEDATE) {
    this.DUEDATE = DUEDATE;
  }

  public String getBILLAMOUNT() {
    return BILLAMOUNT;
  }

  public void setBILLAMOUNT(String BILLAMOUNT) {
    this.BILLAMOUNT = BILLAMOUNT;
  }

  public String getBILLOUTSTANDING() {
    return BILLOUTSTANDING;
  }

  public void setBILLOUTSTANDING(String BILLOUTSTANDING) {
    this.BILLOUTSTANDING = BILLOUTSTANDING;
  }
}
