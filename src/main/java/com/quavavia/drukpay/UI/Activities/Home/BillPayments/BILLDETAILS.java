/*
 * Holds one bill's date, number, due date, amount and outstanding amount as strings, plus an
 * optional USID and a mutable selection flag. Implementing Serializable lets Java serialization
 * carry the whole object.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments;

import java.io.Serializable;

public class BILLDETAILS implements Serializable {
    String BILLDATE, BILLNO, DUEDATE, BILLAMOUNT, BILLOUTSTANDING, USID;
    /**
     * Starts false and changes only through setClicked.
     */
    boolean isClicked = false;
    /**
     * Leaves USID null, so getUSID returns null for bills built this way.
     */
    public BILLDETAILS(String BILLDATE, String BILLNO,String DUEDATE,String BILLAMOUNT,String BILLOUTSTANDING){
        this.BILLDATE =BILLDATE;
        this.BILLNO =BILLNO;
        this.DUEDATE =DUEDATE;
        this.BILLAMOUNT =BILLAMOUNT;
        this.BILLOUTSTANDING =BILLOUTSTANDING;
    }
    public BILLDETAILS(String BILLDATE, String BILLNO,String DUEDATE,String BILLAMOUNT,String BILLOUTSTANDING,String USID){
        this.BILLDATE =BILLDATE;
        this.BILLNO =BILLNO;
        this.DUEDATE =DUEDATE;
        this.BILLAMOUNT =BILLAMOUNT;
        this.BILLOUTSTANDING =BILLOUTSTANDING;
        this.USID = USID;
    }
    public String getBILLDATE() {
        return BILLDATE;
    }
    public String getBILLNO(){
        return BILLNO;
    }
    public String getDUEDATE(){
        return DUEDATE;
    }
    public String getBILLAMOUNT(){
        return BILLAMOUNT;
    }
    public String getBILLOUTSTANDING(){
        return BILLOUTSTANDING;
    }
    public String getUSID(){
        return USID;
    }
    /**
     * Reports the flag last set through setClicked, or false if it was never set.
     */
    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}
