/*
 * Data holder for one bank entry, keeping its acquire code, bank code, bank name and the digit
 * count of its account numbers.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer;

public class BankDetailObject {
    private String AcquireCode;
    private String bANKCODE;
    private String bANKNAME;
    /**
     * Read by FragFundTransADHOC when a bank is chosen, to cap the length of both account number
     * fields.
     */
    private int accountNoDigitLen;

    /**
     * getbANKCODE/setbANKCODE and getBANKCODE/setBANKCODE read and write the same bANKCODE field,
     * and the two name pairs share bANKNAME the same way, so a value set through either pair is
     * seen by both.
     */
    public String getbANKCODE() {
        return bANKCODE;
    }

    public void setbANKCODE(String bANKCODE) {
        this.bANKCODE = bANKCODE;
    }

    public String getbANKNAME() {
        return bANKNAME;
    }

    public void setbANKNAME(String bANKNAME) {
        this.bANKNAME = bANKNAME;
    }

    public String getAcquireCode() {
        return AcquireCode;
    }

    public void setAcquireCode(String acquireCode) {
        AcquireCode = acquireCode;
    }

    public String getBANKCODE() {
        return bANKCODE;
    }

    public void setBANKCODE(String bANKCODE) {
        this.bANKCODE = bANKCODE;
    }

    public String getBANKNAME() {
        return bANKNAME;
    }

    public void setBANKNAME(String bANKNAME) {
        this.bANKNAME = bANKNAME;
    }

    public int getAccountNoDigitLen() {
        return accountNoDigitLen;
    }

    public void setAccountNoDigitLen(int accountNoDigitLen) {
        this.accountNoDigitLen = accountNoDigitLen;
    }

}
