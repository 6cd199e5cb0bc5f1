// Stand-in for the bank's server (the real one cannot be had): mobile recharge and bill payments
// for Bhutan Telecom and TashiCell, which the bank collects on the billers' behalf. The billers'
// lines, bills and broadband plans come from the seed sections [telecom-lines], [telecom-bills] and
// [broadband-plans]. A payment checks the TPIN, debits the paying account and lowers what the bill
// still owes (a bill owing nothing is no longer outstanding); a recharge adds credit to the prepaid
// line and gives a token, which the operator also sends to that number by SMS. Look-ups answer
// from the number they name only: the fixed values the app puts beside it are not read.
package standin;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Bills {

    static final class Line {
        String service, number, holder, billerId;
        BigDecimal credit;
        String plan = "";
        final List<Bill> bills = new ArrayList<>();   // oldest first
    }

    static final class Bill {
        String no, date, due;
        BigDecimal amount, outstanding;
    }

    /** Service → what a refusal calls such a number, and the payee the receipt shows. */
    private static final Map<String, String[]> SERVICES = new LinkedHashMap<>();

    static {
        SERVICES.put("BT-PREPAID", new String[]{"Bhutan Telecom prepaid mobile", "BT Recharge"});
        SERVICES.put("TCELL-PREPAID", new String[]{"TashiCell prepaid mobile", "TashiCell Recharge"});
        SERVICES.put("BT-POSTPAID", new String[]{"Bhutan Telecom postpaid mobile", "BT Postpaid"});
        SERVICES.put("BT-BROADBAND-PREPAID", new String[]{"Bhutan Telecom prepaid broadband", "BT Broadband"});
        SERVICES.put("BT-BROADBAND-POSTPAID", new String[]{"Bhutan Telecom postpaid broadband", "BT Broadband"});
        SERVICES.put("BT-LANDLINE", new String[]{"Bhutan Telecom landline", "BT Landline"});
        SERVICES.put("BT-LEASELINE", new String[]{"Bhutan Telecom leased line", "BT Leased Line"});
        SERVICES.put("TCELL-POSTPAID", new String[]{"TashiCell postpaid mobile", "TashiCell Postpaid"});
        SERVICES.put("TCELL-LEASELINE", new String[]{"TashiCell leased line", "TashiCell Leased Line"});
    }

    private static final Map<String, Line> lines = new LinkedHashMap<>();   // by service|NUMBER
    private static final SecureRandom random = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    static void register() {
        for (String[] f : Bank.rows("telecom-lines")) {
            Line l = new Line();
            l.service = f[0];
            l.number = f[1];
            l.holder = f[2];
            l.billerId = f[3];
            l.credit = f[4].isEmpty() ? BigDecimal.ZERO : new BigDecimal(f[4]);
            lines.put(key(l.service, l.number), l);
        }
        for (String[] f : Bank.rows("telecom-bills")) {
            Bill b = new Bill();
            b.no = f[2];
            b.date = day(f[3]);
            b.due = day(f[4]);
            b.amount = new BigDecimal(f[5]);
            b.outstanding = new BigDecimal(f[6]);
            lines.get(key(f[0], f[1])).bills.add(b);
        }
        BankServer.on("BTRECHARGE", req -> recharge(req, "BT-PREPAID"));
        BankServer.on("TCELLPREPAIDRECHARGE", req -> recharge(req, "TCELL-PREPAID"));
        BankServer.on("GET_BTPOSTPAIDOUTSTANDINGAMOUNT", req -> outstandingBills(req, "BT-POSTPAID", req.get("RechargeMobileNumber")));
        BankServer.on("BTPOSTPAIDPAYMENT", req -> payBill(req, "BT-POSTPAID", req.get("RechargeMobileNumber")));
        BankServer.on("GET_BTBROADBANDPREPAIDPLAN", Bills::broadbandPlans);
        BankServer.on("BTBROADBANDPREPAID", Bills::broadbandPrepaid);
        BankServer.on("GET_BTBROADBANDOUTSTANDINGAMOUNT", req -> outstandingBills(req, "BT-BROADBAND-POSTPAID", req.get("RechargeMobileNumber")));
        BankServer.on("BTBROADBANDPOSTPAIDPAYMENT", req -> payBill(req, "BT-BROADBAND-POSTPAID", req.get("RechargeMobileNumber")));
        BankServer.on("GET_BTLANDLINEOUTSTANDINGAMOUNT", req -> outstandingBills(req, "BT-LANDLINE", req.get("RechargeMobileNumber")));
        BankServer.on("BTLANDLINEPAYMENT", req -> payBill(req, "BT-LANDLINE", req.get("RechargeMobileNumber")));
        BankServer.on("GET_BTLEASELINEOUTSTANDINGAMOUNT", req -> outstandingBills(req, "BT-LEASELINE", req.get("LeaseLineNumber")));
        BankServer.on("BTLEASELINEPAYMENT", req -> payBill(req, "BT-LEASELINE", req.get("LeaseLineNumber")));
        BankServer.on("TCELLPOSTPAIDOUTSTANDINGAMT", req -> outstandingAmount(req, "TCELL-POSTPAID", req.get("RechargeMobileNumber")));
        BankServer.on("TCELLPOSTPAIDPAYMENT", req -> payAmount(req, "TCELL-POSTPAID", req.get("RechargeMobileNumber")));
        BankServer.on("TCELLLEASELINEOUTSTANDINGAMT", req -> outstandingAmount(req, "TCELL-LEASELINE", req.get("LeaseLineNumber")));
        BankServer.on("TCELLLEASELINEPAYMENT", req -> payAmount(req, "TCELL-LEASELINE", req.get("LeaseLineNumber")));
    }

    /** Prepaid mobile top-up: debit, credit on the line, and a token (the last 8 characters of MinistatementData). */
    static Reply recharge(Req req, String service) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.requireTpin(req, r);
        Bank.Account a = Bank.ownAccount(r, req.get("REMITTERACC"));
        Line line = line(service, req.get("RechargeMobileNumber"));
        BigDecimal amount = Bank.amount(req.get("TXNAMT"));
        Bank.debit(a, amount, payee(line) + " " + line.number, req.ref());
        line.credit = line.credit.add(amount);
        String token = String.format("%08d", random.nextInt(100_000_000));
        Sms.send(line.number, "Your number " + line.number + " has been recharged with Nu. " + Bank.money(amount)
                + ". Token " + token + ".");
        return paid(req, "Recharge successful", a, amount, line, token);
    }

    /** The unpaid bills of a BT line, oldest first, in the nesting the app's bill screens parse. */
    static Reply outstandingBills(Req req, String service, String number) {
        Bank.signedIn(req);
        Line line = line(service, number);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Bill b : line.bills) {
            if (b.outstanding.signum() == 0) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("BILLDATE", b.date);
            m.put("BILLNO", b.no);
            m.put("DUEDATE", b.due);
            m.put("BILLAMOUNT", Bank.money(b.amount));
            m.put("BILLOUTSTANDING", Bank.money(b.outstanding));
            list.add(m);
        }
        if (list.isEmpty()) throw Reply.refuse(Reply.NOT_FOUND, "There is no outstanding bill for " + line.number + ".");
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("SESSIONSERVICEID", "SS" + String.format("%010d", random.nextInt(1_000_000_000)));
        summary.put("BILLDETAILS", list);
        return Reply.ok(req, "Success").put("BTOUTSTANDINGDETAILS", mfs(req, "BILLSUMMARY", summary));
    }

    /** Pays (part of) one bill of a BT line, named by BILLNO. */
    static Reply payBill(Req req, String service, String number) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.requireTpin(req, r);
        Bank.Account a = Bank.ownAccount(r, req.get("REMITTERACC"));
        Line line = line(service, number);
        Bill bill = null;
        for (Bill b : line.bills) if (b.no.equalsIgnoreCase(req.get("BILLNO"))) bill = b;
        if (bill == null) throw Reply.refuse(Reply.NOT_FOUND, "Bill " + req.get("BILLNO") + " was not found for " + line.number + ".");
        if (bill.outstanding.signum() == 0) throw Reply.refuse(Reply.INVALID, "Bill " + bill.no + " has already been paid.");
        BigDecimal amount = Bank.amount(req.get("TXNAMT"));
        if (amount.compareTo(bill.outstanding) > 0)
            throw Reply.refuse(Reply.INVALID, "The amount is more than the outstanding amount of Nu. " + Bank.money(bill.outstanding) + ".");
        Bank.debit(a, amount, payee(line) + " " + line.number + " bill " + bill.no, req.ref());
        bill.outstanding = bill.outstanding.subtract(amount);
        return paid(req, "Bill paid successfully", a, amount, line, bill.no);
    }

    /** What a TashiCell line owes in all, and its biller account ID (leased lines). */
    static Reply outstandingAmount(Req req, String service, String number) {
        Bank.signedIn(req);
        Line line = line(service, number);
        BigDecimal total = owed(line);
        if (total.signum() == 0) throw Reply.refuse(Reply.NOT_FOUND, "There is no outstanding amount for " + line.number + ".");
        Reply reply = Reply.ok(req, "Success").put("OutstandingAmount", Bank.money(total));
        return line.billerId.isEmpty() ? reply : reply.put("AccountId", line.billerId);
    }

    /** Pays any amount up to what a TashiCell line owes; it settles the oldest bills first. */
    static Reply payAmount(Req req, String service, String number) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.requireTpin(req, r);
        Bank.Account a = Bank.ownAccount(r, req.get("REMITTERACC"));
        Line line = line(service, number);
        if (!line.billerId.isEmpty() && !line.billerId.equals(req.get("Account_Id")))
            throw Reply.refuse(Reply.INVALID, "Invalid biller account ID for " + line.number + ".");
        BigDecimal amount = Bank.amount(req.get("TXNAMT"));
        if (amount.compareTo(owed(line)) > 0)
            throw Reply.refuse(Reply.INVALID, "The amount is more than the outstanding amount of Nu. " + Bank.money(owed(line)) + ".");
        Bank.debit(a, amount, payee(line) + " " + line.number, req.ref());
        BigDecimal left = amount;
        for (Bill b : line.bills) {
            BigDecimal part = left.min(b.outstanding);
            b.outstanding = b.outstanding.subtract(part);
            left = left.subtract(part);
        }
        return paid(req, "Bill paid successfully", a, amount, line, line.billerId.isEmpty() ? line.number : line.billerId);
    }

    /** The plans a prepaid broadband line can buy. */
    static Reply broadbandPlans(Req req) {
        Bank.signedIn(req);
        line("BT-BROADBAND-PREPAID", req.get("RechargeMobileNumber"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : Bank.rows("broadband-plans")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("PACKAGEID", f[0]);
            m.put("PACKAGENAME", f[1]);
            m.put("PACKAGEAMOUNT", f[2]);
            m.put("PACKAGECOMMENT", f[3]);
            list.add(m);
        }
        return Reply.ok(req, "Success").put("BTPREPAIDRESPHEADER", mfs(req, "PACKAGEDETAILS", list));
    }

    /** Prepaid broadband: buys the plan BILLNO names (the amount must be its price), or tops up the amount. */
    static Reply broadbandPrepaid(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.requireTpin(req, r);
        Bank.Account a = Bank.ownAccount(r, req.get("REMITTERACC"));
        Line line = line("BT-BROADBAND-PREPAID", req.get("RechargeMobileNumber"));
        BigDecimal amount = Bank.amount(req.get("TXNAMT"));
        String[] plan = null;
        for (String[] f : Bank.rows("broadband-plans")) if (f[1].equalsIgnoreCase(req.get("BILLNO"))) plan = f;
        if (!req.get("BILLNO").isEmpty()) {
            if (plan == null) throw Reply.refuse(Reply.NOT_FOUND, "Plan " + req.get("BILLNO") + " is not offered.");
            if (amount.compareTo(new BigDecimal(plan[2])) != 0)
                throw Reply.refuse(Reply.INVALID, "The amount does not match the price of " + plan[1] + " (Nu. " + plan[2] + ").");
        }
        Bank.debit(a, amount, payee(line) + " " + line.number + (plan == null ? " top-up" : " " + plan[1]), req.ref());
        line.credit = line.credit.add(amount);
        if (plan != null) line.plan = plan[1];
        return paid(req, "Payment successful", a, amount, line, plan == null ? "TOPUP" : plan[0]);
    }

    /** The payment receipt the app's acknowledgement screens read. */
    private static Reply paid(Req req, String desc, Bank.Account a, BigDecimal amount, Line line, String detail) {
        return Reply.ok(req, desc)
                .put("REMITTERACC", a.number)
                .put("TXNAMT", Bank.money(amount))
                // ref / from account / payee (shown as "to") / bill, plan or token
                .put("MinistatementData", req.ref() + "/" + a.number + "/" + payee(line) + " " + line.number + "/" + detail)
                .put("LastTime", LocalDateTime.now().format(TIME))
                .put("MSGSTAT", "SUCCESS");
    }

    /** {"MFS": {"REFID": ref, "BILLDETAILS": {key: value}}}. */
    private static Map<String, Object> mfs(Req req, String key, Object value) {
        Map<String, Object> mfs = new LinkedHashMap<>();
        mfs.put("REFID", req.ref());
        mfs.put("BILLDETAILS", Map.of(key, value));
        return Map.of("MFS", mfs);
    }

    private static Line line(String service, String number) {
        Line l = lines.get(key(service, number));
        if (l == null)
            throw Reply.refuse(Reply.NOT_FOUND, (number.isEmpty() ? "The number" : number) + " is not a " + SERVICES.get(service)[0] + " number.");
        return l;
    }

    private static BigDecimal owed(Line line) {
        BigDecimal total = BigDecimal.ZERO;
        for (Bill b : line.bills) total = total.add(b.outstanding);
        return total;
    }

    private static String payee(Line line) {
        return SERVICES.get(line.service)[1];
    }

    private static String key(String service, String number) {
        return service + "|" + number.trim().toUpperCase(Locale.ROOT);
    }

    /** dd/MM/yyyy as written, or today-N / today+N. */
    private static String day(String text) {
        if (!text.startsWith("today")) return text;
        return LocalDate.now().plusDays(Long.parseLong(text.substring(5).replace("+", ""))).format(DAY);
    }
}
