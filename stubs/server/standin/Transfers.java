// Stand-in for the bank's server (the real one cannot be had): fund transfers and payees (transfer
// within the bank and to other banks, the bank list, name look-ups at this bank and at other
// banks, a customer's payees), and the recording side of the transfer notification.
package standin;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Transfers {

    static final String OWN_BANK = "1030";

    /** A saved payee; acNo is the mobile number for a mobile payee (type "MOB"). */
    static final class Payee {
        String acNo, nickName, bankCode, type, holder;
    }

    /** A transfer sent to another bank through the interbank switch. */
    static final class Outward {
        LocalDateTime time;
        String ref, from, bankCode, account, name;
        BigDecimal amount;
    }

    private static final Map<String, List<Payee>> payees = new HashMap<>();   // by CID
    static final List<Outward> outward = new ArrayList<>();

    static void register() {
        for (String[] f : Bank.rows("payees")) {
            Payee p = new Payee();
            p.acNo = f[1];
            p.nickName = f[2];
            p.bankCode = f[3];
            p.type = f[4];
            p.holder = f[5];
            payees.computeIfAbsent(f[0], k -> new ArrayList<>()).add(p);
        }
        BankServer.on("IntraFundTransfer", Transfers::intra);
        BankServer.on("OutwardFundTransfer", Transfers::outward);
        BankServer.on("CheckCustomerdetails", Transfers::checkCustomer);
        BankServer.on("GetBankDetails", Transfers::bankDetails);
        BankServer.on("AccountVerification", Transfers::verifyOtherBank);
        BankServer.on("GetBenificiaryDetails", Transfers::byMobile);
        BankServer.on("AddBenificiary", Transfers::addPayee);
        BankServer.on("GetBenificiary", Transfers::listPayees);
        BankServer.on("DeleteBenificiary", Transfers::deletePayee);
    }

    /** A bank of the [banks] section by its code (BANKCODE | BANKNAME | AcquireCode | AccountNoDigitLen), or null. */
    static String[] bank(String code) {
        for (String[] f : Bank.rows("banks")) if (f[0].equals(code) && !f[0].equals("0")) return f;
        return null;
    }

    /** The holder's name of an account at another bank ([other-bank-accounts]), or null. */
    static String otherBankHolder(String bankCode, String account) {
        for (String[] f : Bank.rows("other-bank-accounts")) if (f[0].equals(bankCode) && f[1].equals(account)) return f[2];
        return null;
    }

    /** The customer of this bank whose mobile number this is, or null. */
    static Bank.Customer byMobileNumber(String mobile) {
        for (Bank.Customer c : Bank.customers.values()) if (c.ownMobile(mobile) != null) return c;
        return null;
    }

    /** The account a mobile number pays into: the primary linked account, else the customer's first active one. */
    static Bank.Account mobileAccount(Bank.Customer c) {
        Bank.Registration r = Bank.registration(c.cid);
        if (r != null && !r.accounts.isEmpty()) return Bank.account(r.accounts.get(0));
        for (Bank.Account a : Bank.accounts.values())
            if (a.cid.equals(c.cid) && "ACTIVE".equalsIgnoreCase(a.status)) return a;
        return null;
    }

    /** A beneficiary account of this bank: by account number, or by mobile number when IsMobileFT is "true". */
    private static Bank.Account beneficiary(Req req) {
        String to = req.get("BENIFICIARYACC");
        if ("true".equalsIgnoreCase(req.get("IsMobileFT"))) {
            Bank.Customer c = byMobileNumber(to);
            Bank.Account a = c == null ? null : mobileAccount(c);
            if (a == null) throw Reply.refuse(Reply.NOT_FOUND, "No account is linked to mobile number " + to + ".");
            return a;
        }
        Bank.Account a = Bank.account(to);
        if (a == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid beneficiary account number.");
        return a;
    }

    static Reply intra(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.requireTpin(req, r);
        Bank.Account from = Bank.ownAccount(r, req.get("REMITTERACC"));
        BigDecimal amount = Bank.amount(req.get("TXNAMT"));
        Bank.Account to = beneficiary(req);
        Bank.transfer(from, to, amount, "FT " + from.number + " to " + to.number, req.ref());
        return Reply.ok(req, receipt(req, amount, from, to.number, Bank.customer(to.cid).name, bank(OWN_BANK)[1], "Intra Fund Transfer"))
                .put("TXNAMT", req.get("TXNAMT"))
                .put("BENIFICIARYACC", req.get("BENIFICIARYACC"));
    }

    /** Debits the customer and sends the money to the account at the other bank (AcquirerBankID). */
    static Reply outward(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.requireTpin(req, r);
        Bank.Account from = Bank.ownAccount(r, req.get("REMITTERACC"));
        BigDecimal amount = Bank.amount(req.get("TXNAMT"));
        String[] bank = bank(req.get("AcquirerBankID"));
        if (bank == null || bank[0].equals(OWN_BANK)) throw Reply.refuse(Reply.INVALID, "Invalid beneficiary bank.");
        String account = req.get("BENIFICIARYACC");
        String name = otherBankHolder(bank[0], account);
        if (name == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid beneficiary account number.");
        Bank.debit(from, amount, "Outward FT to " + bank[1] + " " + account, req.ref());
        Outward o = new Outward();
        o.time = LocalDateTime.now();
        o.ref = req.ref();
        o.from = from.number;
        o.bankCode = bank[0];
        o.account = account;
        o.name = name;
        o.amount = amount;
        outward.add(o);
        return Reply.ok(req, receipt(req, amount, from, account, name, bank[1], "Outward Fund Transfer"));
    }

    /**
     * The receipt the acknowledgement screen parses: segments joined by the two characters
     * backslash and n; "label:value" (segment 2 "label:account, name,bank"), 5 the date and
     * time whole, 6 the kind of transfer.
     */
    private static String receipt(Req req, BigDecimal amount, Bank.Account from, String to, String name, String bankName, String kind) {
        String remark = req.get("Remark").replace(":", " ").replace("\\n", " ");
        return String.join("\\n",
                "Amount:Nu. " + Bank.money(amount),
                "From:" + from.number,
                "To:" + to + ", " + name + "," + bankName,
                "Remark: " + remark,
                "Reference No:" + req.ref(),
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")),
                kind);
    }

    /** The holder's name of an account of this bank. */
    static Reply checkCustomer(Req req) {
        Bank.signedIn(req);
        Bank.Account a = Bank.account(req.get("AccountNumber"));
        if (a == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid account number.");
        return Reply.ok(req, "Success").put("CustomerName", Bank.customer(a.cid).name);
    }

    /** The participating banks in the order of the seed (the app's spinner positions depend on it). */
    static Reply bankDetails(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : Bank.rows("banks")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("BANKCODE", f[0]);
            m.put("BANKNAME", f[1]);
            m.put("AcquireCode", f[2]);
            m.put("AccountNoDigitLen", f[3]);
            list.add(m);
        }
        return Reply.ok(req, "Success").put("BankDetails", list);
    }

    /** Name enquiry at another bank for BENIFICIARYACC. */
    static Reply verifyOtherBank(Req req) {
        Bank.signedIn(req);
        String[] bank = bank(req.get("BeneficiaryBankCode"));
        if (bank == null || bank[0].equals(OWN_BANK)) throw Reply.refuse(Reply.INVALID, "Invalid beneficiary bank.");
        String name = otherBankHolder(bank[0], req.get("BENIFICIARYACC"));
        if (name == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid account number.");
        return Reply.ok(req, "Success").put("BENFNAME", name);
    }

    /** The account and name of the customer of this bank with this mobile number. */
    static Reply byMobile(Req req) {
        Bank.signedIn(req);
        Bank.Customer c = byMobileNumber(req.get("BenificiaryMobileNumber"));
        Bank.Account a = c == null ? null : mobileAccount(c);
        if (a == null) throw Reply.refuse(Reply.NOT_FOUND, "No account is linked to this mobile number.");
        return Reply.ok(req, "Success")
                .put("BenificiaryAccountNumber", a.number)
                .put("CustomerDetails", List.of(Map.of("FIRST_NAME", c.name)));
    }

    private static List<Payee> payeesOf(Bank.Registration r) {
        return payees.computeIfAbsent(r.cid, k -> new ArrayList<>());
    }

    /** Saves a payee after checking the account (or mobile number) at its bank. */
    static Reply addPayee(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Payee p = new Payee();
        p.nickName = req.get("BenificiaryNickName");
        if (p.nickName.isEmpty() || p.nickName.matches(".*[,|].*"))
            throw Reply.refuse(Reply.INVALID, "Invalid payee name.");
        if ("true".equalsIgnoreCase(req.get("IsMobileReg"))) {
            Bank.Customer c = byMobileNumber(req.get("BenificiaryMobileNumber"));
            if (c == null || mobileAccount(c) == null) throw Reply.refuse(Reply.NOT_FOUND, "No account is linked to this mobile number.");
            p.acNo = Bank.last8(req.get("BenificiaryMobileNumber"));
            p.bankCode = OWN_BANK;
            p.type = "MOB";
            p.holder = c.name;
        } else {
            p.acNo = req.get("BenificiaryAccountNumber");
            p.bankCode = req.get("BenificiaryBankCode");
            p.type = "ACC";
            if (p.bankCode.equals(OWN_BANK)) {
                Bank.Account a = Bank.account(p.acNo);
                if (a == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid account number.");
                p.holder = Bank.customer(a.cid).name;
            } else {
                if (bank(p.bankCode) == null) throw Reply.refuse(Reply.INVALID, "Invalid beneficiary bank.");
                p.holder = otherBankHolder(p.bankCode, p.acNo);
                if (p.holder == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid account number.");
            }
            if (r.accounts.contains(p.acNo)) throw Reply.refuse(Reply.INVALID, "You cannot add your own account as a payee.");
        }
        for (Payee o : payeesOf(r))
            if (o.acNo.equals(p.acNo)) throw Reply.refuse(Reply.INVALID, "Payee " + p.acNo + " already exists.");
        payeesOf(r).add(p);
        return Reply.ok(req, "Payee " + p.nickName + " has been added successfully.");
    }

    /** "acNo,name,bankCode,bankName,accountType,accountName|..." oldest first; "11" when there is none. */
    static Reply listPayees(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        StringBuilder sb = new StringBuilder();
        for (Payee p : payeesOf(r)) {
            if (sb.length() > 0) sb.append('|');
            sb.append(String.join(",", p.acNo, p.nickName, p.bankCode, bank(p.bankCode)[1], p.type, p.holder));
        }
        if (sb.length() == 0) return Reply.fail(req, "11", "No payees found.").put("AccountDetails", "");
        return Reply.ok(req, "Success").put("AccountDetails", sb.toString());
    }

    static Reply deletePayee(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        boolean mobile = "true".equalsIgnoreCase(req.get("IsMobileReg"));
        String key = mobile ? req.get("BenificiaryMobileNumber") : req.get("BenificiaryAccountNumber");
        for (Payee p : payeesOf(r)) {
            if (p.acNo.equals(key) && p.type.equals("MOB") == mobile) {
                payeesOf(r).remove(p);
                return Reply.ok(req, "Payee " + p.nickName + " has been deleted successfully.");
            }
        }
        throw Reply.refuse(Reply.NOT_FOUND, "Payee not found.");
    }

    /**
     * PUSHNOTIFICATION sent by the app after a transfer (ISALLNOTICIFATION "false"): the sender
     * (by AccountNumber) and, when it banks here, the beneficiary (BenificiaryAccountNumber, or
     * BenificiaryMobileNumber) get a notification of it.
     */
    static void record(Req req) {
        String amount = req.get("Amount");
        Bank.Account from = Bank.account(req.get("AccountNumber"));
        Bank.Account to = Bank.account(req.get("BenificiaryAccountNumber"));
        String benef = req.get("BenificiaryAccountNumber");
        if (to == null && !req.get("BenificiaryMobileNumber").isEmpty()) {
            benef = req.get("BenificiaryMobileNumber");
            Bank.Customer c = byMobileNumber(benef);
            to = c == null ? null : mobileAccount(c);
        }
        if (from != null)
            Bank.notify(from.cid, "Nu. " + amount + " has been transferred from your account to " + benef + ".");
        if (to != null)
            Bank.notify(to.cid, "Nu. " + amount + " has been credited to your account " + to.number
                    + (from == null ? "." : " by " + Bank.customer(from.cid).name + "."));
    }
}
