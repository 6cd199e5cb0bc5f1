// Stand-in for the bank's server (the real one cannot be had): the customer's notifications
// (listing, and the record the app posts after a transfer) and the bank's branch locations
// (ATM locator map, branch lists of the card and cheque book requests).
package standin;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Information {

    static void register() {
        BankServer.on("PUSHNOTIFICATION", Information::pushNotification);
        BankServer.on("GetBranchAtmLocation", Information::locations);
    }

    /**
     * ISALLNOTICIFATION "true": the signed-in customer's notifications, newest first, each as
     * "date time\n message" (the app turns a literal "\n" into a line break).
     * Otherwise the app reports a completed transfer (Amount, BenificiaryAccountNumber or
     * BenificiaryMobileNumber): Transfers.record notifies the sender and, when the beneficiary
     * banks here, the beneficiary.
     */
    static Reply pushNotification(Req req) {
        Bank.Registration r = Bank.signedIn(req);
        if ("true".equalsIgnoreCase(req.get("ISALLNOTICIFATION"))) {
            List<Bank.Note> notes = Bank.notifications(r.cid);
            if (notes.isEmpty()) throw Reply.refuse(Reply.NOT_FOUND, "No notifications found.");
            DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = notes.size() - 1; i >= 0; i--)
                list.add(Map.of("NotificationMsg", notes.get(i).time.format(f) + "\\n" + notes.get(i).text));
            return Reply.ok(req, "Success").put("Otherhistory", list);
        }
        Transfers.record(req);
        return Reply.ok(req, "Notification sent");
    }

    /**
     * The bank's branches (seed [branches]), name and coordinates as strings: markers on the ATM
     * locator's map, and the branch list of the debit card and cheque book requests (Cards checks
     * the branch they send against the same rows).
     */
    static Reply locations(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : Bank.rows("branches")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("BRANCHLOCATION", f[1]);
            m.put("LATTITUDE", f[2]);
            m.put("LANGITUTE", f[3]);
            list.add(m);
        }
        if (list.isEmpty()) throw Reply.refuse(Reply.NOT_FOUND, "No locations found.");
        return Reply.ok(req, "Success").put("BankDetails", list);
    }
}
