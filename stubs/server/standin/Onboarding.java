// Stand-in for the bank's server (the real one cannot be had): start-up, onboarding and
// authentication methods (key handshake, version check, sign in, sign up, OTP, password, login,
// forgot password, TPIN reset and change, terms, about us), and the back office's publishing of a
// new app version.
package standin;

import java.util.List;
import java.util.Map;

final class Onboarding {

    static void register() {
        BankServer.on("GetKeys", Onboarding::getKeys);
        BankServer.on("CheckForUpdate", Onboarding::checkForUpdate);
        BankServer.on("SIGNin", Onboarding::signIn);
        BankServer.on("SIGNUP", Onboarding::signUp);
        BankServer.on("VERIFYOTP", Onboarding::verifyOtp);
        BankServer.on("CREATEPASSWORD", Onboarding::createPassword);
        BankServer.on("LOGIN", Onboarding::login);
        BankServer.on("GetData", Onboarding::getData);
        BankServer.on("FORGOTPASSWORD", Onboarding::forgotPassword);
        BankServer.on("VERIFYRESETMPIN", Onboarding::verifyResetMpin);
        BankServer.on("RESETPIN", Onboarding::resetPin);
        BankServer.on("REQUESTUSERID", Onboarding::requestUserId);
        BankServer.on("CHANGEPASSWORD", Onboarding::changePassword);
        BankServer.on("CHANGEMPIN", Onboarding::changeMpin);
        BankServer.on("TERMCONDITION", Onboarding::terms);
        BankServer.on("AboutUs", Onboarding::aboutUs);
        // The bank's back office (the app never posts it): publishes a new version of the app.
        BankServer.on("BackOfficePublishVersion", Onboarding::publishVersion);
    }

    /** The app version the bank last published; the seed's current-version until then. */
    private static String published;

    static Reply publishVersion(Req req) {
        if (!req.get("Version").matches("\\d+(\\.\\d+)*")) throw Reply.refuse(Reply.INVALID, "Invalid version.");
        published = req.get("Version");
        return Reply.ok(req, "Version " + published + " published");
    }

    static Reply getKeys(Req req) {
        return Reply.ok(req, "Success").put("EncryptionKey", Keys.forDevice(req.device()));
    }

    /** VersionUpdate "1" only when the app's Version is older than the bank's current one. */
    static Reply checkForUpdate(Req req) {
        boolean older = compareVersions(req.get("Version"), published != null ? published : Bank.setting("current-version")) < 0;
        return Reply.ok(req, older ? "A new version of the app is available" : "The app is up to date")
                .put("VersionUpdate", older ? "1" : "0");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Sign in on a device: an existing mobile banking customer proves account + mobile by OTP. */
    static Reply signIn(Req req) {
        Bank.Account a = Bank.account(req.get("AccountNumber"));
        if (a == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid account number.");
        Bank.Customer c = Bank.customer(a.cid);
        String mobile = c.ownMobile(req.get("MobileNumber"));
        if (mobile == null) throw Reply.refuse(Reply.INVALID, "The mobile number is not registered with this account.");
        Bank.Registration r = Bank.registration(c.cid);
        if (r == null) throw Reply.refuse(Reply.NOT_ALLOWED, "You are not registered for mobile banking. Please sign up.");
        Otp.start(req, "register", c.cid, a.number, mobile, "mobile banking sign in");
        return customerReply(req, "OTP sent to your mobile number", a, c, mobile, r.userId);
    }

    /** Sign up: a customer not yet registered proves account + ID document + date of birth by OTP. */
    static Reply signUp(Req req) {
        Bank.Account a = Bank.account(req.get("AccountNumber"));
        if (a == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid account number.");
        Bank.Customer c = Bank.customer(a.cid);
        if (!idMatches(c, req) || !c.dob.equals(req.get("DOB")))
            throw Reply.refuse(Reply.INVALID, "The details entered do not match our records.");
        if (Bank.registration(c.cid) != null)
            throw Reply.refuse(Reply.NOT_ALLOWED, "You are already registered for mobile banking. Please sign in.");
        Otp.Session s = Otp.start(req, "register", c.cid, a.number, c.mobile(), "mobile banking sign up");
        // The app's contract: SIGNUP's reply carries the OTP (SignUpActivity compares it with the typed one).
        return customerReply(req, "OTP sent to your registered mobile number", a, c, c.mobile(), "").put("OTP", s.otp);
    }

    private static Reply customerReply(Req req, String desc, Bank.Account a, Bank.Customer c, String mobile, String userId) {
        return Reply.ok(req, desc)
                .put("AccountNumber", a.number)
                .put("MobileNumber", mobile)
                .put("AccountType", a.type)
                .put("AccountStatus", a.status)
                .put("CustomerID", c.cid)
                .put("CustomerName", c.name)
                .put("UserID", userId);
    }

    /** The ID document the request names by InfoType (1..4) is the customer's. */
    private static boolean idMatches(Bank.Customer c, Req req) {
        String sent;
        switch (req.get("InfoType")) {
            case "1": sent = req.get("CitizenId"); break;
            case "2": sent = req.get("PassportNumber"); break;
            case "3": sent = req.get("WorkPermit") + req.get("WorkPermit "); break;   // FORGOTPASSWORD's key has a trailing space
            case "4": sent = req.get("LicenseNumber"); break;
            default: return false;
        }
        String own = c.idDocument(req.get("InfoType"));
        return !own.isEmpty() && own.equalsIgnoreCase(sent);
    }

    static Reply verifyOtp(Req req) {
        Otp.verify(req);
        return Reply.ok(req, "OTP verified successfully");
    }

    /**
     * After a verified sign in / sign up / forgot-password OTP (same ReferenceNumber): stores the
     * password, binds the device, and for a new customer creates the profile and sends the TPIN.
     */
    static Reply createPassword(Req req) {
        Otp.Session s = Otp.useByRef(req.ref(), "register", "password");
        String password = Keys.decrypt(req.device(), req.get("Password"));
        if (password == null || !password.matches("\\d{4}")) throw Reply.refuse(Reply.INVALID, "Password must be 4 digits.");
        Bank.Registration r = Bank.registration(s.cid);
        if (r == null) {
            r = Bank.register(Bank.customer(s.cid), s.account);
            Sms.send(s.mobile, "Welcome to mobile banking. Your user ID is " + r.userId + " and your TPIN is "
                    + r.tpin + ". Do not share your TPIN with anyone.");
        } else if (!r.accounts.contains(s.account)) {
            r.accounts.add(s.account);
        }
        r.password = password;
        Bank.bind(r, req.device());
        return Reply.ok(req, "Password set successfully").put("UserID", r.userId).put("MobileNumber", s.mobile);
    }

    /** Password login (Password encrypted with the device's key) or biometric login (device binding). */
    static Reply login(Req req) {
        Bank.Account a = Bank.account(req.get("AccountNumber"));
        Bank.Registration r = a == null ? null : Bank.registration(a.cid);
        if (r == null || !req.device().equals(r.device))
            throw Reply.refuse(Reply.NOT_ALLOWED, "This device is not registered for mobile banking. Please sign in again.");
        if (Bank.customer(a.cid).ownMobile(req.get("MobileNumber")) == null)
            throw Reply.refuse(Reply.INVALID, "Invalid mobile number.");
        if (!"true".equalsIgnoreCase(req.get("Isbiometric"))
                && !r.password.equals(Keys.decrypt(req.device(), req.get("Password"))))
            throw Reply.refuse(Reply.WRONG_PIN, "Invalid password. Please try again.");
        r.token = req.get("TokenID");
        r.loggedIn = true;
        return Reply.ok(req, "Login successful").put("RoundValue", Bank.setting("round-value"));
    }

    /** The ID document types, "InfoType|label,..." as the app splits them. */
    static Reply getData(Req req) {
        StringBuilder sb = new StringBuilder();
        for (String[] f : Bank.rows("id-types")) {
            if (sb.length() > 0) sb.append(',');
            sb.append(f[0]).append('|').append(f[1]);
        }
        return Reply.ok(req, "Success").put("CardDetails", sb.toString());
    }

    static Reply forgotPassword(Req req) {
        Bank.Account a = Bank.account(req.get("AccountNumber"));
        Bank.Registration r = a == null ? null : Bank.registration(a.cid);
        if (r == null) throw Reply.refuse(Reply.NOT_ALLOWED, "You are not registered for mobile banking.");
        return resetStart(req, a, "password", "resetting your password");
    }

    /** Forgot TPIN, from the signed-in dashboard. */
    static Reply verifyResetMpin(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        return resetStart(req, Bank.ownAccount(r, req.get("AccountNumber")), "tpin", "resetting your TPIN");
    }

    private static Reply resetStart(Req req, Bank.Account a, String purpose, String what) {
        Bank.Customer c = Bank.customer(a.cid);
        if (!idMatches(c, req)) throw Reply.refuse(Reply.INVALID, "The details entered do not match our records.");
        String mobile = c.ownMobile(req.get("MobileNumber"));
        if (mobile == null) mobile = c.mobile();
        Otp.start(req, purpose, c.cid, a.number, mobile, what);
        return Reply.ok(req, "OTP sent to your registered mobile number")
                .put("AccountNumber", a.number)
                .put("MobileNumber", mobile);
    }

    /** After a verified forgot-TPIN OTP of this device and account: a new TPIN, sent by SMS. */
    static Reply resetPin(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Otp.Session s = Otp.useByDevice("tpin", req.device(), req.get("AccountNumber"));
        if (!idMatches(Bank.customer(s.cid), req)) throw Reply.refuse(Reply.INVALID, "The details entered do not match our records.");
        r.tpin = Bank.newPin();
        Sms.send(s.mobile, "Your new mobile banking TPIN is " + r.tpin + ". Do not share it with anyone.");
        return Reply.ok(req, "Your new TPIN has been sent to your registered mobile number.");
    }

    static Reply requestUserId(Req req) {
        Bank.Account a = Bank.account(req.get("AccountNumber"));
        if (a == null) throw Reply.refuse(Reply.NOT_FOUND, "Invalid account number.");
        Bank.Customer c = Bank.customer(a.cid);
        if (!c.citizenId.equalsIgnoreCase(req.get("CitizenshipCardNo")) || !c.dob.equals(req.get("DOB")))
            throw Reply.refuse(Reply.INVALID, "The details entered do not match our records.");
        Bank.Registration r = Bank.registration(c.cid);
        if (r == null) throw Reply.refuse(Reply.NOT_ALLOWED, "You are not registered for mobile banking. Please sign up.");
        Sms.send(c.mobile(), "Your mobile banking user ID is " + r.userId + ".");
        return Reply.ok(req, "Your user ID has been sent to your registered mobile number.");
    }

    static Reply changePassword(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        String old = Keys.decrypt(req.device(), req.get("Password"));
        String neu = Keys.decrypt(req.device(), req.get("NewPassword"));
        if (!r.password.equals(old)) throw Reply.refuse(Reply.WRONG_PIN, "Old password is incorrect.");
        if (neu == null || !neu.matches("\\d{4}")) throw Reply.refuse(Reply.INVALID, "New password must be 4 digits.");
        if (neu.equals(old)) throw Reply.refuse(Reply.INVALID, "New password can't be same as old password.");
        r.password = neu;
        r.loggedIn = false;
        return Reply.ok(req, "Password changed successfully. Please log in with your new password.");
    }

    static Reply changeMpin(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        Bank.requireTpin(req, r);
        String neu = Keys.decrypt(req.device(), req.get("NewMPIN"));
        if (neu == null || !neu.matches("\\d{4}") || neu.equals("0000")) throw Reply.refuse(Reply.INVALID, "New TPIN must be 4 digits.");
        if (neu.equals(r.tpin)) throw Reply.refuse(Reply.INVALID, "New TPIN can't be same as old TPIN.");
        r.tpin = neu;
        return Reply.ok(req, "TPIN changed successfully.");
    }

    static Reply terms(Req req) {
        return Reply.ok(req, "Success").put("TermsCondition", List.of(Map.of("L1", Bank.setting("terms"))));
    }

    static Reply aboutUs(Req req) {
        return Reply.ok(req, "Success").put("AboutUs", List.of(Map.of("AboutUs", Bank.setting("about-us"))));
    }
}
