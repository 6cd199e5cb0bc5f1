// Stand-in for the bank's server (the real one cannot be had): the HTTPS server the app posts to
// (https://<host>:<port>/api/MobileBanking/<METHOD>/, a JSON object of strings) and the dispatch
// table from method name to handler. Each area's handler class registers its methods with on().
//
// Usage: java -cp <classes> standin.BankServer <keystore.p12> <storepass> <port> <seed file> <sms log> <address>
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BankServer {

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> handlers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private static final String PREFIX = "/api/MobileBanking/";

    /** Registers the handler of one method name (as the app's NetworkActual.METHOD_* spells it). */
    static void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    public static void main(String[] args) throws Exception {
        char[] storepass = args[1].toCharArray();
        int port = Integer.parseInt(args[2]);
        Bank.load(Path.of(args[3]));

        // One line per area.
        Onboarding.register();
        Accounts.register();
        Information.register();
        Statements.register();
        Transfers.register();
        Qr.register();
        Bills.register();
        Cards.register();
        Schedules.register();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[0]))) {
            keyStore.load(in, storepass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, storepass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(args[5]), port), 50);
        Sms.open(Path.of(args[4]));   // only once the port is ours: a server still running keeps its log
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PREFIX, BankServer::exchange);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("stand-in bank listening on 127.0.0.1:" + port);
    }

    private static void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = path.substring(PREFIX.length()).replaceAll("/+$", "");
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply = answer(method, text);
            System.out.println(method + " " + reply.body.get("ReferenceNumber") + " -> "
                    + reply.code() + " " + reply.body.get("ResponseDesc"));
            byte[] out = Json.write(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(handlers.containsKey(method) ? 200 : 404, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Reply answer(String method, String text) {
        Req req;
        try {
            req = new Req(method, Json.readFlat(text));
        } catch (RuntimeException e) {
            return Reply.fail(new Req(method, Map.of()), Reply.ERROR, "Invalid request");
        }
        Handler handler = handlers.get(method);
        if (handler == null) return Reply.fail(req, Reply.ERROR, "Service " + method + " is not available");
        synchronized (BankServer.class) {
            try {
                return handler.handle(req);
            } catch (Reply.Refused r) {
                return Reply.fail(req, r.code, r.desc);
            } catch (Exception e) {
                e.printStackTrace();
                return Reply.fail(req, Reply.ERROR, "Unable to process your request. Please try again later.");
            }
        }
    }
}
