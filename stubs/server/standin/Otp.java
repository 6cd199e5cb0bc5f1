// Stand-in for the bank's server (the real one cannot be had): OTP sessions. A flow that needs an
// OTP starts a session under the request's ReferenceNumber, which the app pins (APICall.setRRN)
// and sends again with VERIFYOTP. The OTP goes out by SMS (the log). A verified session is used
// once by the step it unlocks: by ReferenceNumber when the app keeps it (CREATEPASSWORD), or by
// purpose, device and account when the app starts a fresh reference (RESETPIN, ADDNEWACCOUNT).
package standin;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

final class Otp {

    static final class Session {
        String ref, purpose, cid, account, mobile, device, otp;
        boolean verified;
    }

    private static final Map<String, Session> sessions = new LinkedHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** Sends "<otp> is your OTP for <what>..." to the mobile and keeps the session under req's reference. */
    static Session start(Req req, String purpose, String cid, String account, String mobile, String what) {
        Session s = new Session();
        s.ref = req.ref();
        s.purpose = purpose;
        s.cid = cid;
        s.account = account;
        s.mobile = mobile;
        s.device = req.device();
        s.otp = String.format("%06d", random.nextInt(1000000));
        sessions.put(s.ref, s);
        Sms.send(mobile, s.otp + " is your OTP for " + what + ". Do not share it with anyone.");
        return s;
    }

    /** VERIFYOTP: the session of the request's reference, for its account, with the same OTP. */
    static Session verify(Req req) {
        Session s = sessions.get(req.ref());
        if (s == null || !s.account.equals(req.get("AccountNumber")))
            throw Reply.refuse(Reply.NOT_ALLOWED, "OTP session not found. Please start again.");
        if (!s.otp.equals(req.get("OTP")))
            throw Reply.refuse(Reply.WRONG_PIN, "Invalid OTP. Please enter the OTP sent to your mobile number.");
        s.verified = true;
        return s;
    }

    /** The verified session under this reference for one of the purposes, removed; else refused. */
    static Session useByRef(String ref, String... purposes) {
        Session s = sessions.get(ref);
        if (s != null && s.verified) {
            for (String p : purposes) {
                if (p.equals(s.purpose)) {
                    sessions.remove(ref);
                    return s;
                }
            }
        }
        throw Reply.refuse(Reply.NOT_ALLOWED, "OTP verification required. Please start again.");
    }

    /** The latest verified session for purpose, device and account, removed; else refused. */
    static Session useByDevice(String purpose, String device, String account) {
        Session found = null;
        for (Session s : sessions.values()) {
            if (s.verified && s.purpose.equals(purpose) && s.device.equals(device) && s.account.equals(account)) found = s;
        }
        if (found == null) throw Reply.refuse(Reply.NOT_ALLOWED, "OTP verification required. Please start again.");
        sessions.remove(found.ref);
        return found;
    }
}
