// Stand-in for the bank's server (the real one cannot be had): one request as the app posts it,
// a flat JSON object of strings (NetworkActual.callAPIPOST adds ReferenceNumber and DeviceID).
package standin;

import java.util.Map;

final class Req {

    final String method;
    final Map<String, String> map;

    Req(String method, Map<String, String> map) {
        this.method = method;
        this.map = map;
    }

    /** The value trimmed, or "" when the key is missing. */
    String get(String key) {
        String v = map.get(key);
        return v == null ? "" : v.trim();
    }

    String ref() {
        return get("ReferenceNumber");
    }

    String device() {
        return get("DeviceID");
    }
}
