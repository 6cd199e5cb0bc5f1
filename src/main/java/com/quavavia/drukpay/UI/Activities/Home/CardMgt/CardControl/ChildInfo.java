/*
 * Serializable holder of one card's channel settings as strings: ATM and POS current and maximum
 * limits, available amounts, an on/off flag for each channel, and the card vendor. The adapter
 * compares the flags with "true" ignoring case and the vendor with "rupay", "mastercard" and
 * "visa"; every other field is only stored and returned here.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl;

import java.io.Serializable;

public class ChildInfo implements Serializable
{
    private String ATMCurrentLimit;
    private String POSCurrentLimit;
    /**
     * The flags are strings; the adapter treats "true" in any case as set and writes back "true"
     * or "false" through String.valueOf.
     */
    private String isATMEnabled;
    private String isPOSEnabled;
    private String ATMMaxLimit;
    private String POSTMaxLimit;
    private String ATMAvailable;
    private String POSAvailable;
    /**
     * Matched without regard to case against the three vendor names; any other non-null value gets
     * the default Rupay colour with the chip shown.
     */
    private String cardVendor;

    public String getCardVendor() {
        return cardVendor;
    }

    public void setCardVendor(String cardVendor) {
        this.cardVendor = cardVendor;
    }

    /**
     * All arguments are positional Strings, so swapping two still compiles; the vendor comes last.
     */
    public ChildInfo(String ATMCurrentLimit, String POSCurrentLimit, String isATMEnabled, String isPOSEnabled, String ATMMaxLimit, String POSTMaxLimit, String ATMAvailable, String POSAvailable, String cardVendor)
    {
        this.ATMCurrentLimit = ATMCurrentLimit;
        this.POSCurrentLimit = POSCurrentLimit;
        this.isATMEnabled = isATMEnabled;
        this.isPOSEnabled = isPOSEnabled;
        this.ATMMaxLimit = ATMMaxLimit;
        this.POSTMaxLimit = POSTMaxLimit;
        this.ATMAvailable = ATMAvailable;
        this.POSAvailable = POSAvailable;
        this.cardVendor = cardVendor;
    }

    public String getATMCurrentLimit()
    {
        return ATMCurrentLimit;
    }

    public void setATMCurrentLimit(String ATMCurrentLimit)
    {
        this.ATMCurrentLimit = ATMCurrentLimit;
    }

    public String getPOSCurrentLimit()
    {
        return POSCurrentLimit;
    }

    public void setPOSCurrentLimit(String POSCurrentLimit)
    {
        this.POSCurrentLimit = POSCurrentLimit;
    }

    public String getIsATMEnabled()
    {
        return isATMEnabled;
    }

    public void setIsATMEnabled(String isATMEnabled)
    {
        this.isATMEnabled = isATMEnabled;
    }

    public String getIsPOSEnabled()
    {
        return isPOSEnabled;
    }

    public void setIsPOSEnabled(String isPOSEnabled)
    {
        this.isPOSEnabled = isPOSEnabled;
    }

    public String getATMMaxLimit()
    {
        return ATMMaxLimit;
    }

    public void setATMMaxLimit(String ATMMaxLimit)
    {
        this.ATMMaxLimit = ATMMaxLimit;
    }

    public String getPOSTMaxLimit()
    {
        return POSTMaxLimit;
    }

    public void setPOSTMaxLimit(String POSTMaxLimit)
    {
        this.POSTMaxLimit = POSTMaxLimit;
    }

    public String getATMAvailable()
    {
        return ATMAvailable;
    }

    public void setATMAvailable(String ATMAvailable)
    {
        this.ATMAvailable = ATMAvailable;
    }

    public String getPOSAvailable()
    {
        return POSAvailable;
    }

    public void setPOSAvailable(String POSAvailable)
    {
        this.POSAvailable = POSAvailable;
    }
}
