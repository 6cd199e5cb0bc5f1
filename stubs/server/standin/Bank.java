// Stand-in for the bank's server (the real one cannot be had): the bank's state, loaded from the
// seed file (stubs/bank-data.txt), and the helpers every handler uses: look-ups, the signed-in
// device check, the TPIN check, debit/credit with a transaction record, and notifications.
// A handler refuses a request by throwing Reply.refuse(code, desc); the state changes stay in
// memory for the life of the process.
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Bank {

    static final class Customer {
        String cid, name, dob, citizenId, passport, workPermit, licence;
        final List<String> mobiles = new ArrayList<>();

        /** The first mobile number: the one the bank sends its SMS to. */
        String mobile() {
            return mobiles.isEmpty() ? "" : mobiles.get(0);
        }

        /** The customer's own number matching m (compared by the last 8 digits), or null. */
        String ownMobile(String m) {
            for (String x : mobiles) if (!m.isEmpty() && last8(x).equals(last8(m))) return x;
            return null;
        }

        /** The ID document of the app's InfoType: 1 citizen ID, 2 passport, 3 work permit, 4 licence. */
        String idDocument(String infoType) {
            switch (infoType) {
                case "1": return citizenId;
                case "2": return passport;
                case "3": return workPermit;
                case "4": return licence;
                default: return "";
            }
        }
    }

    static final class Account {
        String number, cid, type, currency, status, branch;
        BigDecimal balance;
    }

    /** A customer's mobile banking profile: user ID, bound device, password, TPIN, linked accounts (first = primary). */
    static final class Registration {
        String userId, cid, device, password, tpin, token = "";
        final List<String> accounts = new ArrayList<>();
        boolean loggedIn;
    }

    static final class Txn {
        LocalDateTime time;
        String account, description, drcr, ref;
        BigDecimal amount, balance;   // balance after the transaction
    }

    static final class Note {
        LocalDateTime time;
        String text;
    }

    private static final Map<String, String> settings = new LinkedHashMap<>();
    private static final Map<String, List<String[]>> sections = new LinkedHashMap<>();
    static final Map<String, Customer> customers = new LinkedHashMap<>();
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, Registration> registrations = new LinkedHashMap<>();   // by CID
    private static final Map<String, List<Txn>> txns = new HashMap<>();
    private static final Map<String, List<Note>> notes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /**
     * Reads the seed: "[section]" lines, then rows of fields separated by "|" ("-" = empty);
     * "#" starts a comment line. Sections this class does not know stay available through rows().
     */
    static void load(Path file) throws IOException {
        String section = "";
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#")) continue;
            if (t.startsWith("[") && t.endsWith("]")) {
                section = t.substring(1, t.length() - 1).trim();
                sections.computeIfAbsent(section, k -> new ArrayList<>());
                continue;
            }
            String[] f = t.split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
                if (f[i].equals("-")) f[i] = "";
            }
            sections.computeIfAbsent(section, k -> new ArrayList<>()).add(f);
        }
        for (String[] f : rows("bank")) settings.put(f[0], f[1]);
        for (String[] f : rows("customers")) {
            Customer c = new Customer();
            c.cid = f[0];
            c.name = f[1];
            c.dob = f[2];
            c.citizenId = f[3];
            c.passport = f[4];
            c.workPermit = f[5];
            c.licence = f[6];
            for (String m : f[7].split(",")) if (!m.trim().isEmpty()) c.mobiles.add(m.trim());
            customers.put(c.cid, c);
        }
        for (String[] f : rows("accounts")) {
            Account a = new Account();
            a.number = f[0];
            a.cid = f[1];
            a.type = f[2];
            a.currency = f[3];
            a.status = f[4];
            a.balance = new BigDecimal(f[5]).setScale(2, RoundingMode.HALF_UP);
            a.branch = f[6];
            accounts.put(a.number, a);
        }
        for (String[] f : rows("registrations")) {
            Registration r = new Registration();
            r.userId = f[0];
            r.cid = f[1];
            r.device = f[2].isEmpty() ? null : f[2];
            r.password = f[3];
            r.tpin = f[4];
            for (String a : f[5].split(",")) if (!a.trim().isEmpty()) r.accounts.add(a.trim());
            registrations.put(r.cid, r);
        }
        for (String[] f : rows("transactions")) {
            Txn t = new Txn();
            t.account = f[0];
            // yyyy-MM-dd, or today-N: N days before the day the server starts
            LocalDate day = f[1].startsWith("today-") ? LocalDate.now().minusDays(Long.parseLong(f[1].substring(6)))
                    : LocalDate.parse(f[1]);
            t.time = day.atTime(10, 0);
            t.description = f[2];
            t.drcr = f[3];
            t.amount = new BigDecimal(f[4]).setScale(2, RoundingMode.HALF_UP);
            t.balance = new BigDecimal(f[5]).setScale(2, RoundingMode.HALF_UP);
            t.ref = "";
            txns.computeIfAbsent(t.account, k -> new ArrayList<>()).add(t);
        }
    }

    /** A value of the [bank] section, or "". */
    static String setting(String key) {
        return settings.getOrDefault(key, "");
    }

    /** The rows of a seed section, each an array of trimmed fields. */
    static List<String[]> rows(String section) {
        return sections.getOrDefault(section, new ArrayList<>());
    }

    static Customer customer(String cid) {
        return customers.get(cid);
    }

    static Account account(String number) {
        return accounts.get(number);
    }

    static Registration registration(String cid) {
        return registrations.get(cid);
    }

    static Registration registrationByUserId(String userId) {
        for (Registration r : registrations.values()) if (r.userId.equalsIgnoreCase(userId)) return r;
        return null;
    }

    /** The registration bound to the request's device that has logged in; else refused. */
    static Registration signedIn(Req req) {
        Registration r = registered(req);
        if (!r.loggedIn) throw Reply.refuse(Reply.NOT_ALLOWED, "Your session has expired. Please log in again.");
        return r;
    }

    /** The registration bound to the request's device, logged in or not (Scan & Pay from the login screen); else refused. */
    static Registration registered(Req req) {
        for (Registration r : registrations.values()) if (req.device().equals(r.device)) return r;
        throw Reply.refuse(Reply.NOT_ALLOWED, "This device is not registered for mobile banking.");
    }

    /** One of the accounts linked to the registration; else refused. */
    static Account ownAccount(Registration r, String number) {
        if (!r.accounts.contains(number))
            throw Reply.refuse(Reply.NOT_ALLOWED, "Account " + number + " is not linked to your mobile banking.");
        return accounts.get(number);
    }

    /** A new mobile banking profile for the customer with one linked account and a new TPIN. */
    static Registration register(Customer c, String account) {
        Registration r = new Registration();
        r.cid = c.cid;
        String base = c.name.split(" ")[0].toLowerCase(Locale.ROOT) + c.cid.substring(c.cid.length() - 2);
        r.userId = base;
        for (int i = 2; registrationByUserId(r.userId) != null; i++) r.userId = base + i;
        r.tpin = newPin();
        r.accounts.add(account);
        registrations.put(c.cid, r);
        return r;
    }

    /** Binds the device to this registration only (one user per device); it must log in again. */
    static void bind(Registration r, String device) {
        for (Registration o : registrations.values()) {
            if (o != r && device.equals(o.device)) {
                o.device = null;
                o.loggedIn = false;
            }
        }
        r.device = device;
        r.loggedIn = false;
    }

    /** The request's mPIN, decrypted with the device's session key, must be the TPIN; else refused. */
    static void requireTpin(Req req, Registration r) {
        String pin = Keys.decrypt(req.device(), req.get("mPIN"));
        if (pin == null || !pin.equals(r.tpin)) throw Reply.refuse(Reply.WRONG_PIN, "Incorrect TPIN. Please try again.");
    }

    /** A random 4-digit PIN other than 0000 (which the app refuses). */
    static String newPin() {
        String p;
        do p = String.format("%04d", random.nextInt(10000)); while (p.equals("0000"));
        return p;
    }

    /** A positive amount with at most 2 decimals; else refused. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.replace(",", ""));
            if (a.signum() > 0 && a.scale() <= 2) return a.setScale(2, RoundingMode.UNNECESSARY);
        } catch (NumberFormatException e) {
            // refused below
        }
        throw Reply.refuse(Reply.INVALID, "Invalid amount");
    }

    /** An amount as the bank writes it: plain, 2 decimals ("1234.50"). */
    static String money(BigDecimal a) {
        return a.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static void requireActive(Account a) {
        if (!"ACTIVE".equalsIgnoreCase(a.status))
            throw Reply.refuse(Reply.NOT_ALLOWED, "Account " + a.number + " is not active.");
    }

    static Txn debit(Account a, BigDecimal amount, String description, String ref) {
        requireActive(a);
        if (a.balance.compareTo(amount) < 0) throw Reply.refuse(Reply.NO_FUNDS, "Insufficient balance in account " + a.number + ".");
        a.balance = a.balance.subtract(amount);
        return record(a, "DR", amount, description, ref);
    }

    static Txn credit(Account a, BigDecimal amount, String description, String ref) {
        requireActive(a);
        a.balance = a.balance.add(amount);
        return record(a, "CR", amount, description, ref);
    }

    /** Moves money between two accounts of this bank, recording both sides. */
    static void transfer(Account from, Account to, BigDecimal amount, String description, String ref) {
        if (from.number.equals(to.number)) throw Reply.refuse(Reply.INVALID, "From and To account cannot be the same.");
        requireActive(to);
        debit(from, amount, description, ref);
        credit(to, amount, description, ref);
    }

    private static Txn record(Account a, String drcr, BigDecimal amount, String description, String ref) {
        Txn t = new Txn();
        t.time = LocalDateTime.now();
        t.account = a.number;
        t.description = description;
        t.drcr = drcr;
        t.amount = amount;
        t.balance = a.balance;
        t.ref = ref;
        txns.computeIfAbsent(a.number, k -> new ArrayList<>()).add(t);
        return t;
    }

    /** The account's transactions, oldest first (the seed's, then those made since start). */
    static List<Txn> transactions(String account) {
        return txns.getOrDefault(account, new ArrayList<>());
    }

    static void notify(String cid, String text) {
        Note n = new Note();
        n.time = LocalDateTime.now();
        n.text = text;
        notes.computeIfAbsent(cid, k -> new ArrayList<>()).add(n);
    }

    /** The customer's notifications, oldest first. */
    static List<Note> notifications(String cid) {
        return notes.getOrDefault(cid, new ArrayList<>());
    }

    static String last8(String m) {
        return m.length() > 8 ? m.substring(m.length() - 8) : m;
    }
}
