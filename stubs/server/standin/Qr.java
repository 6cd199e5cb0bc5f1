// Stand-in for the bank's server (the real one cannot be had): QR payments (a merchant's Bhutan QR
// code checked, then paid) and the customer's own QR codes (one Bhutan QR code per account, which
// pays into that account when scanned, and the BHIM QR code of the primary account).
// A Bhutan QR code is an EMV text of fields: two-digit tag, two-digit length, value. The merchant
// ID (tag 26) carries the bank in its characters 7-8 (the AcquireCode of [banks]; "02" = this
// bank); seed sections [merchants] and [qr].
package standin;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Qr {

    static final String OWN_BANK = "02";
    static final String INVALID_QR = "14";   // the app's code for a QR code that is not valid

    /** Who a QR code pays: a seeded merchant, or a customer's account (their own QR code). */
    static final class Payee {
        String id, name, city, category, mobile, account, bank;
    }

    private static final Map<String, Payee> merchants = new LinkedHashMap<>();
    private static final Map<String, String> settings = new LinkedHashMap<>();

    static void register() {
        for (String[] f : Bank.rows("qr")) settings.put(f[0], f[1]);
        for (String[] f : Bank.rows("merchants")) {
            Payee p = new Payee();
            p.id = f[0];
            p.name = f[1];
            p.city = f[2];
            p.category = f[3];
            p.mobile = f[4];
            p.account = f[5];
            p.bank = p.id.substring(6, 8);
            merchants.put(p.id, p);
        }
        BankServer.on("QRCodeVerification", Qr::verify);
        BankServer.on("NQRCFundTransfer", Qr::pay);
        BankServer.on("SelfNQRCGeneration", Qr::ownQrCodes);
        BankServer.on("SelfBHIMQRCGeneration", Qr::bhimQrCode);
    }

    /** The merchant ID of a customer's own QR code for one of their accounts. */
    static String ownId(String account) {
        return settings.get("own-prefix") + OWN_BANK + account;
    }

    /** The payee of a merchant ID of the given bank (its code in the QR code, or its BANKCODE), or null. */
    static Payee payee(String id, String bank) {
        Payee p = merchants.get(id);
        if (p == null && id.startsWith(settings.get("own-prefix") + OWN_BANK)) {
            Bank.Account a = Bank.account(id.substring(8));
            if (a != null) {
                Bank.Customer c = Bank.customer(a.cid);
                p = new Payee();
                p.id = id;
                p.name = c.name;
                p.city = settings.get("city");
                p.category = settings.get("own-category");
                p.mobile = Bank.last8(c.mobile());
                p.account = a.number;
                p.bank = OWN_BANK;
            }
        }
        String[] b = p == null ? null : bank(p.bank);
        return b != null && (b[2].equals(bank) || b[0].equals(bank)) ? p : null;
    }

    /**
     * QR check before a payment: the merchant ID must be known at the bank the request names
     * (Scan & Pay sends the code's two digits, the other-bank payee screen the chosen BANKCODE).
     */
    static Reply verify(Req req) {
        Bank.registered(req);
        Payee p = payee(req.get("Merchantidentifier"), req.get("AcquirerBankID"));
        if (p == null) throw Reply.refuse(INVALID_QR, "Invalid QR code. The merchant is not registered.");
        return Reply.ok(req, "QR code verified").put("MerchantName", p.name);
    }

    /**
     * Pays the merchant of the QR code (key BENEFICIARYACC, as this request spells it) from one of
     * the customer's accounts: this bank's merchants are credited, another bank's are paid through
     * the switch. An amount in the code (tag 54) must be the amount paid.
     */
    static Reply pay(Req req) {
        Bank.Registration r = Bank.registered(req);
        Bank.Account from = Bank.ownAccount(r, req.get("REMITTERACC"));
        Bank.requireTpin(req, r);
        String id = req.get("BENEFICIARYACC");
        Map<String, String> qr = fields(req.get("QRValue"));
        Payee p = id.length() < 8 ? null : payee(id, id.substring(6, 8));
        String[] bank = p == null ? null : bank(p.bank);
        if (p == null || !id.equals(qr.get("26"))) throw Reply.refuse(INVALID_QR, "Invalid QR code. The merchant is not registered.");
        BigDecimal amount = Bank.amount(req.get("TXNAMT"));
        if (qr.containsKey("54") && Bank.amount(qr.get("54")).compareTo(amount) != 0)
            throw Reply.refuse(Reply.INVALID, "The amount must be Nu. " + qr.get("54") + " as in the QR code.");
        String ref = req.ref();
        String text = "QR payment";   // the statement's narration (the receipt and SMS name the merchant)
        if (p.bank.equals(OWN_BANK)) {
            Bank.Account to = Bank.account(p.account);
            Bank.transfer(from, to, amount, text, ref);
            Sms.send(p.mobile, "Nu. " + Bank.money(amount) + " received in a/c " + mask(to.number) + " by QR payment from "
                    + Bank.customer(from.cid).name + ", Ref " + ref + ". Avl bal Nu. " + Bank.money(to.balance));
        } else {
            Bank.debit(from, amount, text, ref);
            Transfers.Outward o = new Transfers.Outward();
            o.time = LocalDateTime.now();
            o.ref = ref;
            o.from = from.number;
            o.bankCode = bank[0];
            o.account = p.account;
            o.name = p.name;
            o.amount = amount;
            Transfers.outward.add(o);
        }
        String remark = req.get("Remark").isEmpty() ? "-" : req.get("Remark").replace(":", " ").replace("\\n", " ");
        String receipt = String.join("\\n",
                "Amount:Nu. " + Bank.money(amount),
                "From:" + from.number,
                "To:" + p.id + ", " + p.name + "," + bank[1],
                "Remark:" + remark,
                "Reference No:" + ref,
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")),
                "QR Payment");
        return Reply.ok(req, receipt).put("TXNAMT", Bank.money(amount)).put("BENEFICIARYACC", p.id);
    }

    /** One Bhutan QR code per account of AllAccounts (each linked to the profile), in that order. */
    static Reply ownQrCodes(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String number : req.get("AllAccounts").split(",")) {
            if (number.trim().isEmpty()) continue;
            Bank.Account a = Bank.ownAccount(r, number.trim());
            Bank.requireActive(a);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("AccountNumber", a.number);
            m.put("QRValue", text(payee(ownId(a.number), OWN_BANK)));
            list.add(m);
        }
        if (list.isEmpty()) throw Reply.refuse(Reply.INVALID, "No account to generate a QR code for.");
        return Reply.ok(req, "QR codes generated").put("QRDetails", list);
    }

    /** The BHIM (UPI) QR code of the primary account: a UPI payment address at this bank. */
    static Reply bhimQrCode(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.Account a = Bank.ownAccount(r, req.get("AccountNumber"));
        Bank.requireActive(a);
        String name = Bank.customer(a.cid).name;
        return Reply.ok(req, "QR code generated")
                .put("QRValue", "upi://pay?pa=" + a.number + "@" + settings.get("bhim-handle") + "&pn=" + name.replace(" ", "%20") + "&cu=INR");
    }

    /** The static Bhutan QR code of a payee (no amount), as a merchant's printed code reads. */
    static String text(Payee p) {
        String s = "000201" + "010211" + field("26", p.id) + field("52", p.category) + field("53", "064") + field("58", "BT")
                + field("59", p.name) + field("60", p.city) + field("62", field("02", p.mobile)) + "6304";
        return s + String.format("%04X", crc(s));
    }

    static String field(String tag, String value) {
        return tag + String.format("%02d", value.length()) + value;
    }

    /** The bank of [banks] (BANKCODE | BANKNAME | AcquireCode | ...) whose AcquireCode a QR merchant ID names. */
    static String[] bank(String code) {
        for (String[] f : Bank.rows("banks")) if (f[2].equals(code)) return f;
        return null;
    }

    /** The top-level fields of a QR text by tag (an unreadable rest is ignored). */
    static Map<String, String> fields(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        int i = 0;
        try {
            while (i + 4 <= text.length()) {
                int len = Integer.parseInt(text.substring(i + 2, i + 4));
                m.put(text.substring(i, i + 2), text.substring(i + 4, i + 4 + len));
                i += 4 + len;
            }
        } catch (RuntimeException e) {
            // the fields read so far
        }
        return m;
    }

    /** CRC-16/CCITT-FALSE, as EMV QR codes end (tag 63). */
    static int crc(String s) {
        int crc = 0xFFFF;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int k = 0; k < 8; k++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            crc &= 0xFFFF;
        }
        return crc;
    }

    static String mask(String account) {
        return "XXXXXXXX" + account.substring(account.length() - 4);
    }
}
