// Stand-in for the bank's server (the real one cannot be had): cards (details, block and unblock,
// ATM and POS channels), cardless ATM withdrawal and the other services (debit card and cheque
// book requests, stop cheque payment, cheque deposit). Seed sections [cards] and [cheque-books].
package standin;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Cards {

    static final class Card {
        String number, cid, account, vendor, type, atmLimit, posLimit, onlineLimit, expiry;
        boolean blocked, atm, pos;
    }

    static final class ChequeBook {
        String account;
        int first, leaves;
        LocalDate issued;
        final Map<Integer, String> stopped = new TreeMap<>();   // cheque number -> reason
    }

    /** A debit card, cheque book or cardless withdrawal request, a cheque deposit: what the bank keeps of it. */
    static final class Request {
        String ref, kind, cid, account, detail;
        LocalDateTime time;
    }

    static final Map<String, Card> cards = new LinkedHashMap<>();
    static final List<ChequeBook> books = new ArrayList<>();
    static final List<Request> requests = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final List<String> CARD_TYPES = List.of("New Debit Card", "Renew / Replace Debit Card");

    static void register() {
        for (String[] f : Bank.rows("cards")) {
            Card c = new Card();
            c.number = f[0];
            c.cid = f[1];
            c.account = f[2];
            c.vendor = f[3];
            c.type = f[4];
            c.blocked = Boolean.parseBoolean(f[5]);
            c.atm = Boolean.parseBoolean(f[6]);
            c.pos = Boolean.parseBoolean(f[7]);
            c.atmLimit = f[8];
            c.posLimit = f[9];
            c.onlineLimit = f[10];
            c.expiry = f[11];
            cards.put(c.number, c);
        }
        for (String[] f : Bank.rows("cheque-books")) {
            ChequeBook b = new ChequeBook();
            b.account = f[0];
            b.first = Integer.parseInt(f[1]);
            b.leaves = Integer.parseInt(f[2]);
            b.issued = f[3].startsWith("today-") ? LocalDate.now().minusDays(Long.parseLong(f[3].substring(6)))
                    : LocalDate.parse(f[3]);
            books.add(b);
        }
        BankServer.on("GET_CARDDETAILS", Cards::cardDetails);
        BankServer.on("BLOCKCARD", req -> block(req, true));
        BankServer.on("UNBLOCKCARD", req -> block(req, false));
        BankServer.on("SET_ATMSTATUS", Cards::setChannels);
        BankServer.on("CardLessRequest", Cards::cardless);
        BankServer.on("DebitCardRequest", Cards::debitCardRequest);
        BankServer.on("ChequeBookRequest", Cards::chequeBookRequest);
        BankServer.on("STOPCHEQUEPAYMENT", Cards::stopChequePayment);
        BankServer.on("CHEQUEBOOKBLOCKLIST", Cards::chequeBookList);
        BankServer.on("CHEQUEBOOKBLOCK", Cards::stopCheques);
        BankServer.on("ChequeDeposit", Cards::chequeDeposit);
    }

    /**
     * The customer's cards as the app splits them: cards joined by '^', fields by '-': 0 card type
     * encrypted with the device's session key, 1 card number, 2 account, 3 blocked, 4 ATM channel
     * on, 5 POS channel on (the app reads 4 and 5 as its ChildInfo's isATMEnabled/isPOSEnabled),
     * 6..11 "label*value" (currency, POS limit, masked number, ATM limit, online limit, expiry),
     * 12 the vendor (rupay, visa, mastercard), which picks the card's colour.
     */
    static Reply cardDetails(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        if (!req.get("CustomerID").isEmpty() && !req.get("CustomerID").equals(r.cid))
            throw Reply.refuse(Reply.INVALID, "Invalid customer ID.");
        StringBuilder sb = new StringBuilder();
        for (Card c : cards.values()) {
            if (!c.cid.equals(r.cid)) continue;
            sb.append(encrypt(req.device(), c.type)).append('-').append(c.number).append('-').append(c.account)
                    .append('-').append(c.blocked).append('-').append(c.atm).append('-').append(c.pos)
                    .append("-CCY*").append(Bank.account(c.account).currency).append("-POSLIMIT*").append(c.posLimit)
                    .append("-MASKED*").append(masked(c)).append("-ATMLIMIT*").append(c.atmLimit)
                    .append("-ONLINELIMIT*").append(c.onlineLimit).append("-EXPIRY*").append(c.expiry)
                    .append('-').append(c.vendor).append('^');
        }
        if (sb.length() == 0) throw Reply.refuse(Reply.NOT_FOUND, "No cards are issued to you.");
        return Reply.ok(req, "Success").put("CardDetails", sb.toString());
    }

    static Reply block(Req req, boolean block) {
        Card c = ownCard(req);
        if (c.blocked == block)
            throw Reply.refuse(Reply.INVALID, "Card " + masked(c) + " is already " + (block ? "blocked." : "active."));
        c.blocked = block;
        String text = "Your card " + masked(c) + " has been " + (block ? "blocked" : "unblocked") + ". Ref " + req.ref() + ".";
        Sms.send(Bank.customer(c.cid).mobile(), text);
        Bank.notify(c.cid, text);
        return Reply.ok(req, "Card " + masked(c) + (block ? " blocked." : " unblocked."));
    }

    /** STRSTATUSATM and STRSTATUSPOS: "true" turns the card's ATM or POS channel on, "false" off. */
    static Reply setChannels(Req req) {
        Card c = ownCard(req);
        if (c.blocked) throw Reply.refuse(Reply.NOT_ALLOWED, "Card " + masked(c) + " is blocked. Unblock it first.");
        c.atm = flag(req.get("STRSTATUSATM"));
        c.pos = flag(req.get("STRSTATUSPOS"));
        return Reply.ok(req, "ATM transactions " + (c.atm ? "enabled" : "disabled") + ", POS transactions "
                + (c.pos ? "enabled" : "disabled") + " on card " + masked(c) + ".");
    }

    /** Reserves the amount on the account and sends the withdrawal code to the withdrawal mobile. */
    static Reply cardless(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.requireTpin(req, r);
        Bank.Account a = Bank.ownAccount(r, req.get("REMITTERACC"));
        String mobile = req.get("MobileNumber");
        if (!mobile.matches("[17]\\d{7}")) throw Reply.refuse(Reply.INVALID, "Invalid mobile number.");
        BigDecimal amount = Bank.amount(req.get("WDLAMOUNT"));
        Bank.debit(a, amount, "Cardless withdrawal to " + mobile, req.ref());
        String code = String.format("%06d", random.nextInt(1000000));
        record(req, "cardless", r.cid, a.number, mobile + " Nu. " + Bank.money(amount) + " code " + code);
        Sms.send(mobile, code + " is your cardless withdrawal code for Nu. " + Bank.money(amount)
                + " at the bank's ATMs. Ref " + req.ref() + ". Do not share it with anyone.");
        Bank.notify(r.cid, "Nu. " + Bank.money(amount) + " reserved from " + a.number + " for a cardless withdrawal by " + mobile + ".");
        return Reply.ok(req, receipt("Nu. " + Bank.money(amount), a.number, mobile, " (withdrawal mobile)", "ATMs of the bank",
                "Withdrawal code sent by SMS", req.ref(), "Cardless ATM Withdrawal"));
    }

    /** Registers a debit card issue or renewal; the TPIN is not sent by the app and not asked. */
    static Reply debitCardRequest(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.Account a = Bank.ownAccount(r, req.get("REMITTERACC"));
        Bank.requireActive(a);
        String type = req.get("CARDTYPE");
        if (!CARD_TYPES.contains(type)) throw Reply.refuse(Reply.INVALID, "Invalid card type.");
        String branch = branch(req.get("State"));
        record(req, "debit card", r.cid, a.number, type + " at " + branch);
        Sms.send(Bank.customer(r.cid).mobile(), "Your request for a " + type.toLowerCase() + " on account " + a.number
                + " is registered (Ref " + req.ref() + "). Collect the card at " + branch + ".");
        return Reply.ok(req, receipt("N/A", a.number, branch, " (collect at)", "Card issue", type, req.ref(), "Debit Card Request"));
    }

    static Reply chequeBookRequest(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.Account a = Bank.ownAccount(r, req.get("REMITTERACC"));
        Bank.requireActive(a);
        String branch = branch(req.get("State"));
        record(req, "cheque book", r.cid, a.number, branch);
        Sms.send(Bank.customer(r.cid).mobile(), "Your request for a new cheque book on account " + a.number
                + " is registered (Ref " + req.ref() + "). Collect it at " + branch + ".");
        return Reply.ok(req, receipt("N/A", a.number, branch, " (collect at)", "Cheque book issue", "New cheque book", req.ref(),
                "Cheque Book Request"));
    }

    /** Step 1 of a stop payment: the account must be the customer's and hold a cheque book. */
    static Reply stopChequePayment(Req req) {
        booksOf(req);
        return Reply.ok(req, "Select the cheques to stop.");
    }

    static Reply chequeBookList(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ChequeBook b : booksOf(req)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("FIRST_CHECK_NO", String.format("%06d", b.first));
            m.put("CHECK_LEAVES", String.valueOf(b.leaves));
            m.put("ISSUE_DATE", b.issued.format(DAY));
            list.add(m);
        }
        return Reply.ok(req, "Success").put("ChequeBookblockList", list);
    }

    /** Stops ChequeStartNumber..ChequeEndNumber, all from one cheque book of the account and none stopped yet. */
    static Reply stopCheques(Req req) {
        List<ChequeBook> own = booksOf(req);
        int start = chequeNumber(req.get("ChequeStartNumber"));
        int end = chequeNumber(req.get("ChequeEndNumber"));
        if (end < start) throw Reply.refuse(Reply.INVALID, "The end cheque number must not be less than the start cheque number.");
        if (req.get("Remark").isEmpty()) throw Reply.refuse(Reply.INVALID, "Enter the reason for stopping payment.");
        ChequeBook book = null;
        for (ChequeBook b : own) if (start >= b.first && end < b.first + b.leaves) book = b;
        String range = start == end ? "cheque " + String.format("%06d", start)
                : "cheques " + String.format("%06d", start) + " to " + String.format("%06d", end);
        if (book == null) throw Reply.refuse(Reply.NOT_FOUND, "The " + range + (start == end ? " is" : " are")
                + " not from a cheque book of account " + own.get(0).account + ".");
        for (int n = start; n <= end; n++) {
            if (book.stopped.containsKey(n)) throw Reply.refuse(Reply.INVALID, String.format("Cheque %06d is already stopped.", n));
        }
        for (int n = start; n <= end; n++) book.stopped.put(n, req.get("Remark"));
        Sms.send(Bank.customer(Bank.account(book.account).cid).mobile(),
                "Payment of " + range + " on account " + book.account + " has been stopped. Ref " + req.ref() + ".");
        return Reply.ok(req, "Payment of " + range + " on account " + book.account + " has been stopped.");
    }

    /** Registers a cheque (drawn on ChequeAccountNumber) for clearing into DepositAccountNumber. */
    static Reply chequeDeposit(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.requireTpin(req, r);
        Bank.Account a = Bank.ownAccount(r, req.get("DepositAccountNumber"));
        Bank.requireActive(a);
        BigDecimal amount = Bank.amount(req.get("DepositAmount"));
        int number = chequeNumber(req.get("ChequeNumber"));
        String drawer = req.get("ChequeAccountNumber");
        if (!drawer.matches("\\d{6,}")) throw Reply.refuse(Reply.INVALID, "Enter the account number printed on the cheque.");
        LocalDate date;
        try {
            date = LocalDate.parse(req.get("ChequeDate"), DAY);
        } catch (DateTimeParseException e) {
            throw Reply.refuse(Reply.INVALID, "Invalid cheque date. Enter it as dd/mm/yyyy.");
        }
        if (date.isAfter(LocalDate.now())) throw Reply.refuse(Reply.INVALID, "The cheque is post-dated.");
        if (date.isBefore(LocalDate.now().minusMonths(3))) throw Reply.refuse(Reply.INVALID, "The cheque is stale (older than 3 months).");
        String cheque = String.format("%06d", number);
        for (Request q : requests) {
            if (q.kind.equals("cheque deposit") && q.detail.startsWith(drawer + " " + cheque + " "))
                throw Reply.refuse(Reply.INVALID, "Cheque " + cheque + " of account " + drawer + " has already been deposited.");
        }
        record(req, "cheque deposit", r.cid, a.number, drawer + " " + cheque + " Nu. " + Bank.money(amount));
        Sms.send(Bank.customer(r.cid).mobile(), "Cheque " + cheque + " for Nu. " + Bank.money(amount) + " received for clearing into account "
                + a.number + ". Ref " + req.ref() + ".");
        return Reply.ok(req, receipt("Nu. " + Bank.money(amount), drawer, a.number, " (cheque " + cheque + ")", "Cheque clearing",
                "Credited once the cheque clears", req.ref(), "Cheque Deposit"));
    }

    private static String branch(String name) {
        for (String[] f : Bank.rows("branches")) if (f[1].equalsIgnoreCase(name)) return f[1];
        throw Reply.refuse(Reply.NOT_FOUND, "Select a branch of the bank.");
    }

    /** The signed-in customer's card of CARDNUMBER; else refused. */
    private static Card ownCard(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Card c = cards.get(req.get("CARDNUMBER"));
        if (c == null || !c.cid.equals(r.cid)) throw Reply.refuse(Reply.NOT_FOUND, "Invalid card number.");
        return c;
    }

    /** The cheque books of AccountNumber, one of the signed-in customer's accounts; refused if none. */
    private static List<ChequeBook> booksOf(Req req) {
        Bank.Account a = Bank.ownAccount(Bank.signedIn(req), req.get("AccountNumber"));
        List<ChequeBook> own = new ArrayList<>();
        for (ChequeBook b : books) if (b.account.equals(a.number)) own.add(b);
        if (own.isEmpty()) throw Reply.refuse(Reply.NOT_FOUND, "No cheque book has been issued on account " + a.number + ".");
        return own;
    }

    private static int chequeNumber(String text) {
        if (!text.matches("\\d{6}")) throw Reply.refuse(Reply.INVALID, "Invalid cheque number " + text + ".");
        return Integer.parseInt(text);
    }

    private static boolean flag(String text) {
        if (!text.equals("true") && !text.equals("false")) throw Reply.refuse(Reply.INVALID, "Invalid channel status.");
        return text.equals("true");
    }

    private static String masked(Card c) {
        return c.number.substring(0, 4) + "XXXXXXXX" + c.number.substring(c.number.length() - 4);
    }

    private static void record(Req req, String kind, String cid, String account, String detail) {
        Request q = new Request();
        q.ref = req.ref();
        q.kind = kind;
        q.cid = cid;
        q.account = account;
        q.detail = detail;
        q.time = LocalDateTime.now();
        requests.add(q);
    }

    /**
     * ResponseDesc as the acknowledgement screen splits it: segments joined by a literal "\n",
     * each "label:value" (the third "label:a,b,c", shown as a+b and c), the sixth the date and
     * time as is, the seventh the transaction type.
     */
    private static String receipt(String amount, String from, String to, String toDetail, String place, String remark,
                                  String ref, String type) {
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        return String.join("\\n", "Amount:" + amount, "From:" + from, "To:" + to + "," + toDetail + "," + place,
                "Remark:" + remark, "Reference No:" + ref, time, type);
    }

    /** As the app's Utility.encrypt: AES/CBC/PKCS5Padding with the session key, IV "0"x16, upper-case hex. */
    private static String encrypt(String device, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Keys.forDevice(device).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.US_ASCII)));
            StringBuilder sb = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
