package com.quavavia.drukpay.UI.Activities.Home.MyPayee;

/**
 * One saved payee, in the field order of a GetBeneficiary record as FragPayeeList reads it:
 * account number, name, bank code, bank name, account type ("MOB" for a mobile payee), account
 * name.
 */
public class ObjectBeneficiary {
    private String acNo;
    private String name;
    private String bankCode;
    private String bankName;
    private String accountType;
    private String accountName;

    public ObjectBeneficiary(String acNo, String name, String bankCode, String bankName, String accountType, String accountName) {
        this.acNo = acNo;
        this.name = name;
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.accountType = accountType;
        this.accountName = accountName;
    }

    public String getAcNo() {
        return acNo;
    }

    public String getName() {
        return name;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }
}
