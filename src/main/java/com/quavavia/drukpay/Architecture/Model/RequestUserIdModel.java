/*
 * Holds an account number, birth date and citizenship card number for a user-id request and turns
 * them into one Constants result code. Setters can replace fields after construction, and validate
 * reads whatever values are current at the time of the call. It reports only the first check that
 * fails.
 */
package com.quavavia.drukpay.Architecture.Model;

import android.text.TextUtils;

import com.quavavia.drukpay.UI.Activities.Landing.Utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RequestUserIdModel implements IRequestForUserId {
    String dob, accountNo, citizen_card_no;

    /**
     * Argument order is account, birth date, card number, which differs from SignUpModel's
     * account, card number, birth date.
     */
    public RequestUserIdModel(String acno, String dob, String citizen_card_no) {

     this.dob = dob;
        this.accountNo = acno;
        this.citizen_card_no = citizen_card_no;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    @Override
    public String getDOB() {
        return dob;
    }

    @Override
    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    @Override
    public String getCitizenshipCardNo() {
        return citizen_card_no;
    }

    public void setCitizen_card_no(String citizen_card_no) {
        this.citizen_card_no = citizen_card_no;
    }

    @Override
    public int validate() {

        int resultCode;
        // Today's device date in dd/MM/yyyy form, so the same-day check below matches only a dob
        // string written in exactly that format.
        String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());

        // Checks run in this order: account, dob, dob equal to today, card number. A null field
        // counts as empty.
        if (TextUtils.isEmpty(accountNo))
            resultCode = Constants.RESULT_SIGN_UP_AC_NO_EMPTY;
        else if (TextUtils.isEmpty(dob))
            resultCode = Constants.RESULT_DOB_EMPTY;
        else if (currentDateandTime.equalsIgnoreCase(dob))
            resultCode = Constants.RESULT_SIGN_UP_DATE_SAME_AS_TODAY;
        else if (TextUtils.isEmpty(citizen_card_no))
            resultCode = Constants.RESULT_SIGN_UP_CITIZEN_CARD_NO_EMPTY;
        else
            resultCode = Constants.RESULT_LOGIN_SUCCESS;



        return resultCode;
    }

}
