// Stand-in for the bank's server (the real one cannot be had): standing instructions and scheduled
// payments (transfer purposes, setting one up, the list of payments in a date range) and the
// bank's job that carries out each payment when it falls due.
package standin;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Schedules {

    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("dd-MM-yyyy");   // ScheduledOn, StopSchedulerOn
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");  // list dates

    /** One instruction: pay amount from one account to another on each due date from start to end. */
    static final class Instruction {
        String ref, cid, type, from, to, bankCode, purpose;
        BigDecimal amount;
        boolean monthly;
        LocalDate start, end;
        final Map<LocalDate, String> done = new TreeMap<>();   // due date -> "1" paid, "2" failed

        List<LocalDate> dueDates() {
            List<LocalDate> dates = new ArrayList<>();
            for (int k = 0; ; k++) {
                LocalDate d = monthly ? start.plusMonths(k) : start.plusDays(k);
                if (d.isAfter(end)) return dates;
                dates.add(d);
            }
        }
    }

    private static final List<Instruction> instructions = new ArrayList<>();

    static void register() {
        BankServer.on("GetPurpose", Schedules::purposes);
        BankServer.on("StandingInstructions", req -> create(req, "Standing Instruction"));
        BankServer.on("SchedulePayments", req -> create(req, "Scheduled Payment"));
        BankServer.on("GetSchedulePaymentsList", Schedules::list);
        ScheduledExecutorService job = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "payments-due");
            t.setDaemon(true);
            return t;
        });
        job.scheduleWithFixedDelay(() -> {
            synchronized (BankServer.class) {
                try {
                    payDue();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /** The purposes a customer may give, "id|text,..." (seed section [purposes]). */
    static Reply purposes(Req req) {
        Bank.signedIn(req);
        StringBuilder sb = new StringBuilder();
        for (String[] f : Bank.rows("purposes")) {
            if (sb.length() > 0) sb.append(',');
            sb.append(f[0]).append('|').append(f[1]);
        }
        return Reply.ok(req, "Success").put("CardDetails", sb.toString());
    }

    private static LocalDate date(String text, String what) {
        try {
            return LocalDate.parse(text, SENT);
        } catch (DateTimeParseException e) {
            throw Reply.refuse(Reply.INVALID, "Invalid " + what + ".");
        }
    }

    /** Keeps the instruction (after the TPIN check) and pays what is due today at once. */
    static Reply create(Req req, String type) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.requireTpin(req, r);
        Instruction in = new Instruction();
        in.ref = req.ref();
        in.cid = r.cid;
        in.type = type;
        in.from = Bank.ownAccount(r, req.get("REMITTERACC")).number;
        in.amount = Bank.amount(req.get("TXNAMT"));
        in.to = req.get("BENIFICIARYACC");
        in.bankCode = req.get("AcquirerBankID");
        in.purpose = req.get("PURPOSE");
        String name;
        if (in.bankCode.equals(Transfers.OWN_BANK)) {
            Bank.Account to = Bank.account(in.to);
            if (to == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid beneficiary account number.");
            if (to.number.equals(in.from)) throw Reply.refuse(Reply.INVALID, "From and To account cannot be the same.");
            name = Bank.customer(to.cid).name;
        } else {
            if (Transfers.bank(in.bankCode) == null) throw Reply.refuse(Reply.INVALID, "Invalid beneficiary bank.");
            name = Transfers.otherBankHolder(in.bankCode, in.to);
            if (name == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid beneficiary account number.");
        }
        switch (req.get("Frequency")) {
            case "0": in.monthly = false; break;
            case "1": in.monthly = true; break;
            default: throw Reply.refuse(Reply.INVALID, "Invalid payment frequency.");
        }
        in.start = date(req.get("ScheduledOn"), "start date");
        in.end = date(req.get("StopSchedulerOn"), "end date");
        if (in.start.isBefore(LocalDate.now())) throw Reply.refuse(Reply.INVALID, "The start date cannot be in the past.");
        if (!in.end.isAfter(in.start)) throw Reply.refuse(Reply.INVALID, "The end date must be after the start date.");
        instructions.add(in);
        payDue();
        String[] bank = Transfers.bank(in.bankCode);
        return Reply.ok(req, String.join("\\n",
                "Amount:Nu. " + Bank.money(in.amount),
                "From:" + in.from,
                "To:" + in.to + ", " + name + "," + bank[1],
                "Remark: " + req.get("Remark").replace(":", " ").replace("\\n", " "),
                "Reference No:" + in.ref,
                (in.monthly ? "Monthly" : "Daily") + " from " + in.start.format(SHOWN) + " to " + in.end.format(SHOWN),
                type));
    }

    /** Carries out every payment due up to today that has not been made yet. */
    static void payDue() {
        LocalDate today = LocalDate.now();
        for (Instruction in : instructions) {
            for (LocalDate d : in.dueDates()) {
                if (d.isAfter(today) || in.done.containsKey(d)) continue;
                String ref = in.ref + "-" + d.format(DateTimeFormatter.BASIC_ISO_DATE);
                String what = in.type + " " + in.ref;
                try {
                    Bank.Account from = Bank.account(in.from);
                    if (in.bankCode.equals(Transfers.OWN_BANK)) {
                        Bank.transfer(from, Bank.account(in.to), in.amount, what, ref);
                    } else {
                        Bank.debit(from, in.amount, what + " to " + in.to, ref);
                    }
                    in.done.put(d, "1");
                    Bank.notify(in.cid, in.type + " " + in.ref + ": Nu. " + Bank.money(in.amount) + " paid to " + in.to + ".");
                } catch (Reply.Refused e) {
                    in.done.put(d, "2");
                    Bank.notify(in.cid, in.type + " " + in.ref + ": payment of Nu. " + Bank.money(in.amount) + " failed. " + e.desc);
                }
            }
        }
    }

    /** The customer's payments due between FromDate and ToDate: "date,reference,type,status|..." (status "1" = paid). */
    static Reply list(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        LocalDate from, to;
        try {
            from = LocalDate.parse(req.get("FromDate"), SHOWN);
            to = LocalDate.parse(req.get("ToDate"), SHOWN);
        } catch (DateTimeParseException e) {
            throw Reply.refuse(Reply.INVALID, "Invalid date range.");
        }
        TreeMap<String, String> rows = new TreeMap<>();
        for (Instruction in : instructions) {
            if (!in.cid.equals(r.cid)) continue;
            for (LocalDate d : in.dueDates()) {
                if (d.isBefore(from) || d.isAfter(to)) continue;
                rows.put(d + in.ref, String.join(",", d.format(SHOWN), in.ref, in.type, in.done.getOrDefault(d, "0")));
            }
        }
        if (rows.isEmpty()) throw Reply.refuse(Reply.NOT_FOUND, "No scheduled payments found for the selected dates.");
        return Reply.ok(req, "Success").put("ScheduledPaymentList", String.join("|", rows.values()));
    }
}
