// Stand-in for the bank's server (the real one cannot be had): statements and calculators
// (mini statement, account statement for a date range, loan EMI schedule, fixed and recurring
// deposit interest from the rate tables of the seed, sections [fd-rates] and [rd-rates]).
package standin;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Statements {

    static final int MINI_ROWS = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    static void register() {
        BankServer.on("Ministatement", Statements::miniStatement);
        BankServer.on("AccountStatement", Statements::accountStatement);
        BankServer.on("LoanCalculator", Statements::loanCalculator);
        BankServer.on("FixDepositCalculator", Statements::fixDepositCalculator);
        BankServer.on("RecuringCalculator", Statements::recurringCalculator);
    }

    /**
     * The latest transactions of the account, newest first, records joined by "|":
     * date yyyyMMdd and a space, description in 40, a space, D/C, the amount.
     */
    static Reply miniStatement(Req req) {
        String number = req.get("REMITTERACC").isEmpty() ? req.get("CUST_AC_NO") : req.get("REMITTERACC");
        Bank.Account a = Bank.ownAccount(Bank.signedIn(req), number);
        List<Bank.Txn> list = byTime(a.number);
        Collections.reverse(list);
        List<String> records = new ArrayList<>();
        for (Bank.Txn t : list.subList(0, Math.min(MINI_ROWS, list.size()))) {
            records.add(t.time.format(DAY) + " " + fit(t.description, 40) + " " + t.drcr.charAt(0) + Bank.money(t.amount));
        }
        return Reply.ok(req, "Success").put("MinistatementData", String.join("|", records));
    }

    /**
     * Transactions of REMITTERACC between the two dates of DateRange (from yyyyMMdd, to yyyyMMdd,
     * padded to 82, "20", order A/D, type A/C/D), with the balance after each. Record, 147 chars:
     * date [0,9), reference [9,24), D/C [24,25), currency [25,35), amount [35,50),
     * description [50,100), blank [100,136), balance [136,147). The app reads MinistatementData
     * also on failure, so every reply carries it.
     */
    static Reply accountStatement(Req req) {
        try {
            Bank.Registration r = Bank.signedIn(req);
            if (!req.get("CustomerID").isEmpty() && !req.get("CustomerID").equals(r.cid))
                throw Reply.refuse(Reply.INVALID, "Invalid customer ID.");
            Bank.Account a = Bank.ownAccount(r, req.get("REMITTERACC"));
            String range = req.map.getOrDefault("DateRange", "");
            if (range.length() < 86) throw Reply.refuse(Reply.INVALID, "Invalid date range.");
            LocalDate from, to;
            try {
                from = LocalDate.parse(range.substring(0, 8), DAY);
                to = LocalDate.parse(range.substring(8, 16), DAY);
            } catch (DateTimeParseException e) {
                throw Reply.refuse(Reply.INVALID, "Invalid date range.");
            }
            if (from.isAfter(to)) throw Reply.refuse(Reply.INVALID, "From date must not be after To date.");
            if (to.isAfter(LocalDate.now())) throw Reply.refuse(Reply.INVALID, "To date must not be in the future.");
            char order = range.charAt(84), type = range.charAt(85);
            if ("AD".indexOf(order) < 0 || "ACD".indexOf(type) < 0)
                throw Reply.refuse(Reply.INVALID, "Invalid sorting order or transaction type.");
            List<String> records = new ArrayList<>();
            for (Bank.Txn t : byTime(a.number)) {
                LocalDate day = t.time.toLocalDate();
                if (day.isBefore(from) || day.isAfter(to)) continue;
                if (type != 'A' && t.drcr.charAt(0) != type) continue;
                records.add(String.format("%-9s%-15s%c%-10s%15s%-50s%36s%11s", t.time.format(DAY), fit(t.ref, 15),
                        t.drcr.charAt(0), a.currency, Bank.money(t.amount), fit(t.description, 50), "", Bank.money(t.balance)));
            }
            if (order == 'D') Collections.reverse(records);
            return Reply.ok(req, records.isEmpty() ? "No transactions in this period." : "Success")
                    .put("MinistatementData", String.join("|", records));
        } catch (Reply.Refused e) {
            return Reply.fail(req, e.code, e.desc).put("MinistatementData", "");
        }
    }

    /** Monthly payment (EMI) and the month-by-month schedule of a loan. */
    static Reply loanCalculator(Req req) {
        BigDecimal amount = Bank.amount(req.get("LoanAmount"));
        BigDecimal rate = number(req.get("InterestRate"));
        int months = whole(req.get("Months"), 1, 600);
        if (rate.signum() <= 0 || rate.compareTo(BigDecimal.valueOf(100)) > 0)
            throw Reply.refuse(Reply.INVALID, "Interest rate must be more than 0 and at most 100%.");
        MathContext mc = MathContext.DECIMAL64;
        BigDecimal r = rate.divide(BigDecimal.valueOf(1200), mc);            // monthly rate
        BigDecimal f = BigDecimal.ONE.add(r).pow(months, mc);               // (1 + r)^n
        BigDecimal emi = amount.multiply(r, mc).multiply(f, mc).divide(f.subtract(BigDecimal.ONE), mc)
                .setScale(2, RoundingMode.HALF_UP);
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal balance = amount;
        for (int m = 1; m <= months; m++) {
            BigDecimal interest = balance.multiply(r, mc).setScale(2, RoundingMode.HALF_UP);
            BigDecimal payment = m == months ? balance.add(interest) : emi;   // the last one clears the loan
            BigDecimal principal = payment.subtract(interest);
            balance = balance.subtract(principal);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Month", String.valueOf(m));
            row.put("Balance", Bank.money(balance));
            row.put("Payment", Bank.money(payment));
            row.put("InterestPaid", Bank.money(interest));
            row.put("PrincipalPaid", Bank.money(principal));
            rows.add(row);
        }
        return Reply.ok(req, "Success").put("MonthlyPayment", Bank.money(emi)).put("DtBrekegofloan", rows);
    }

    /** Fixed deposit: simple interest for the days at the rate of the table, and the maturity amount. */
    static Reply fixDepositCalculator(Req req) {
        BigDecimal amount = Bank.amount(req.get("DepositAmt"));
        int days = whole(req.get("Days"), 1, 100000);
        BigDecimal rate = rate("fd-rates", days, "days");
        BigDecimal interest = amount.multiply(rate).multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
        return deposit(req, rate, interest, amount);
    }

    /** Recurring deposit: each monthly deposit earns simple interest for the months it stays. */
    static Reply recurringCalculator(Req req) {
        BigDecimal amount = Bank.amount(req.get("DepositAmt"));
        int months = whole(req.get("Months"), 1, 1200);
        BigDecimal rate = rate("rd-rates", months, "months");
        BigDecimal total = amount.multiply(BigDecimal.valueOf(months));
        // sum over k = 1..n of amount * rate/1200 * k
        BigDecimal interest = amount.multiply(rate).multiply(BigDecimal.valueOf((long) months * (months + 1) / 2))
                .divide(BigDecimal.valueOf(1200), 2, RoundingMode.HALF_UP);
        return deposit(req, rate, interest, total);
    }

    private static Reply deposit(Req req, BigDecimal rate, BigDecimal interest, BigDecimal total) {
        return Reply.ok(req, "Success")
                .put("InterestRate", rate.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("InterestAmount", Bank.money(interest))
                .put("MaturityAmount", Bank.money(total.add(interest)))
                .put("TotalDepositAmount", Bank.money(total));
    }

    /** The rate of the seed table whose range (first two fields) holds the term; else refused. */
    private static BigDecimal rate(String table, int term, String unit) {
        for (String[] f : Bank.rows(table)) {
            if (term >= Integer.parseInt(f[0]) && term <= Integer.parseInt(f[1])) return new BigDecimal(f[2]);
        }
        throw Reply.refuse(Reply.INVALID, "No deposit scheme for " + term + " " + unit + ".");
    }

    private static int whole(String text, int min, int max) {
        try {
            int n = Integer.parseInt(text);
            if (n >= min && n <= max) return n;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw Reply.refuse(Reply.INVALID, "Invalid term: " + text);
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw Reply.refuse(Reply.INVALID, "Invalid interest rate.");
        }
    }

    /** The account's transactions, oldest first. */
    private static List<Bank.Txn> byTime(String account) {
        List<Bank.Txn> list = new ArrayList<>(Bank.transactions(account));
        list.sort(Comparator.comparing((Bank.Txn t) -> t.time));
        return list;
    }

    /** The text cut or padded with spaces to width characters. */
    private static String fit(String s, int width) {
        String t = s == null ? "" : s.replace("|", " ");
        return String.format("%-" + width + "s", t.length() > width ? t.substring(0, width) : t);
    }
}
