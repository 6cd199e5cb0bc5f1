// Stand-in for the bank's server (the real one cannot be had): a reply. Every reply carries
// ResponseCode, ResponseDesc and the request's ReferenceNumber; handlers put their own keys after.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {

    static final String OK = "00";
    static final String INVALID = "12";       // details do not match, bad input
    static final String NOT_FOUND = "25";     // no such account / customer / record
    static final String NO_FUNDS = "51";      // insufficient balance
    static final String WRONG_PIN = "55";     // wrong TPIN, password or OTP
    static final String NOT_ALLOWED = "57";   // not registered, not linked, not logged in, no verified OTP
    static final String ERROR = "96";         // unknown method, unreadable request, server fault

    final Map<String, Object> body = new LinkedHashMap<>();

    private Reply(Req req, String code, String desc) {
        body.put("ResponseCode", code);
        body.put("ResponseDesc", desc);
        body.put("ReferenceNumber", req.ref());
    }

    static Reply ok(Req req, String desc) {
        return new Reply(req, OK, desc);
    }

    static Reply fail(Req req, String code, String desc) {
        return new Reply(req, code, desc);
    }

    Reply put(String key, Object value) {
        body.put(key, value);
        return this;
    }

    String code() {
        return (String) body.get("ResponseCode");
    }

    /** Use as {@code throw Reply.refuse(code, desc)}: the server answers with that failure. */
    static Refused refuse(String code, String desc) {
        return new Refused(code, desc);
    }

    static final class Refused extends RuntimeException {
        final String code;
        final String desc;

        Refused(String code, String desc) {
            super(code + " " + desc);
            this.code = code;
            this.desc = desc;
        }
    }
}
