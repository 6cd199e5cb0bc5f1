/*
 * Holds one broadband prepaid plan as eight text fields plus a selection flag. The constructor
 * fills all eight text fields at once, and the getters and setters read or replace them one at a
 * time. The isClicked flag lets a list mark which plan is picked without changing the plan data.
 * Implementing Serializable lets an instance be written with Java serialization, for example as an
 * Intent extra.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband;

import java.io.Serializable;

public class BroadBandPrepaidBillModel implements Serializable {

    /**
     * Starts false and is not a constructor argument. Only setClicked changes it, and toString
     * leaves it out.
     */
    boolean isClicked = false;
    String ID;
    String PLANNAME;
    String TALKTIME;
    String DESCRIPTION;
    String VALIDITY;
    String AMOUNT;
    String CREATEDON;
    String ISREMOVED;

    /**
     * Arguments are stored in the order given with no checks, so null or empty strings are kept as
     * they are.
     */
    public BroadBandPrepaidBillModel(String ID, String PLANNAME, String TALKTIME, String DESCRIPTION, String VALIDITY, String AMOUNT, String CREATEDON, String ISREMOVED) {
        this.ID = ID;
        this.PLANNAME = PLANNAME;
        this.TALKTIME = TALKTIME;
        this.DESCRIPTION = DESCRIPTION;
        this.VALIDITY = VALIDITY;
        this.AMOUNT = AMOUNT;
        this.CREATEDON = CREATEDON;
        this.ISREMOVED = ISREMOVED;
    }

    @Override
    public String toString() {
        // Prints the eight text fields in declaration order. A null field prints as null, and the
        // selection flag is not included.
        return "BroadBandPrepaidBillModel{" +
                "ID='" + ID + '\'' +
                ", PLANNAME='" + PLANNAME + '\'' +
                ", TALKTIME='" + TALKTIME + '\'' +
                ", DESCRIPTION='" + DESCRIPTION + '\'' +
                ", VALIDITY='" + VALIDITY + '\'' +
                ", AMOUNT='" + AMOUNT + '\'' +
                ", CREATEDON='" + CREATEDON + '\'' +
                ", ISREMOVED='" + ISREMOVED + '\'' +
                '}';
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPLANNAME() {
        return PLANNAME;
    }

    public void setPLANNAME(String PLANNAME) {
        this.PLANNAME = PLANNAME;
    }

    public String getTALKTIME() {
        return TALKTIME;
    }

    public void setTALKTIME(String TALKTIME) {
        this.TALKTIME = TALKTIME;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getVALIDITY() {
        return VALIDITY;
    }

    public void setVALIDITY(String VALIDITY) {
        this.VALIDITY = VALIDITY;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getCREATEDON() {
        return CREATEDON;
    }

    public void setCREATEDON(String CREATEDON) {
        this.CREATEDON = CREATEDON;
    }

    public String getISREMOVED() {
        return ISREMOVED;
    }

    public void setISREMOVED(String ISREMOVED) {
        this.ISREMOVED = ISREMOVED;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}
