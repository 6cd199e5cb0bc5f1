// Stand-in for the bank's server (the real one cannot be had): the signed-in customer's accounts
// (dashboard images and account check, linked accounts, balance, link and unlink an account).
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {

    static void register() {
        BankServer.on("GETIMAGES", Accounts::getImages);
        BankServer.on("UPDATEACCCOUNTDETAILS", Accounts::updateAccountDetails);
        BankServer.on("GetCustomerAccounts", Accounts::getCustomerAccounts);
        BankServer.on("BalanceInquiry", Accounts::balanceInquiry);
        BankServer.on("GET_ADDACCDETAILS", Accounts::getAddAccDetails);
        BankServer.on("ADDNEWACCOUNT", Accounts::addNewAccount);
        BankServer.on("GetMpayAccountsBlock", Accounts::removeAccount);
    }

    /** The dashboard slider's image names (seed section [images]). */
    static Reply getImages(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : Bank.rows("images")) list.add(Map.of("images", f[0]));
        return Reply.ok(req, "Success").put("ImagesList", list);
    }

    /** The dashboard's check that its primary account and mobile still belong to this profile. */
    static Reply updateAccountDetails(Req req) {
        Bank.Account a = Bank.ownAccount(Bank.signedIn(req), req.get("AccountNumber"));
        if (Bank.customer(a.cid).ownMobile(req.get("MobileNumber")) == null)
            throw Reply.refuse(Reply.INVALID, "The mobile number is not registered with this account.");
        return Reply.ok(req, "Account details are up to date.");
    }

    /** The accounts linked to the profile (first = the one linked first). */
    static Reply getCustomerAccounts(Req req) {
        Bank.Registration r = Bank.registered(req);
        if (!req.get("CustomerID").isEmpty() && !req.get("CustomerID").equals(r.cid))
            throw Reply.refuse(Reply.INVALID, "Invalid customer ID.");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String number : r.accounts) {
            Bank.Account a = Bank.account(number);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ACCOUNTNUMBER", a.number);
            m.put("MOBILENUMBER", Bank.customer(a.cid).mobile());
            m.put("ACCOUNTTYPE", a.type);
            m.put("CCY", a.currency);
            m.put("STATUS", a.status);
            m.put("CUSTOMERID", a.cid);
            list.add(m);
        }
        return Reply.ok(req, "Success").put("CustomerDetails", list);
    }

    static Reply balanceInquiry(Req req) {
        String number = req.get("REMITTERACC").isEmpty() ? req.get("CUST_AC_NO") : req.get("REMITTERACC");
        Bank.Account a = Bank.ownAccount(Bank.signedIn(req), number);
        return Reply.ok(req, "Success")
                .put("AvailableBalance", Bank.money(a.balance))
                .put("REMITTERACC", a.number)
                .put("TRNDT", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")));
    }

    /** Step 1 of linking another own account: its details, and an OTP to the customer's mobile. */
    static Reply getAddAccDetails(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.Account a = Bank.account(req.get("NewAccountNumber"));
        if (a == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid account number.");
        if (!a.cid.equals(r.cid)) throw Reply.refuse(Reply.NOT_ALLOWED, "The account does not belong to you.");
        if (r.accounts.contains(a.number)) throw Reply.refuse(Reply.INVALID, "The account is already linked to your mobile banking.");
        Bank.Customer c = Bank.customer(a.cid);
        Otp.start(req, "addAccount", c.cid, a.number, c.mobile(), "linking account " + a.number);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CUST_AC_NO", a.number);
        m.put("MOBILE_NUMBER", c.mobile());
        m.put("FIRST_NAME", c.name);
        m.put("CUST_NO", c.cid);
        m.put("CCY", a.currency);
        m.put("ACCOUNT_TYPE", a.type);
        m.put("ACCOUNT_STATUS", a.status);
        m.put("BRANCHCODE", a.branch);
        return Reply.ok(req, "OTP sent to your registered mobile number").put("CustomerDetails", List.of(m));
    }

    /** Step 2: links the account once its OTP was verified on this device. */
    static Reply addNewAccount(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        String number = req.get("NewAccountNumber");
        Otp.useByDevice("addAccount", req.device(), number);
        if (!r.accounts.contains(number)) r.accounts.add(number);
        return Reply.ok(req, "Account " + number + " has been added successfully.");
    }

    /** Unlinks an account (not the primary CUST_AC_NO, not the last one). */
    static Reply removeAccount(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.Account a = Bank.ownAccount(r, req.get("AccountNumber"));
        if (a.number.equals(req.get("CUST_AC_NO")))
            throw Reply.refuse(Reply.NOT_ALLOWED, "This is the primary account, kindly set another account as primary before removing this account.");
        if (r.accounts.size() < 2) throw Reply.refuse(Reply.NOT_ALLOWED, "At least one account is needed.");
        r.accounts.remove(a.number);
        return Reply.ok(req, "Account " + a.number + " has been removed successfully.");
    }
}
