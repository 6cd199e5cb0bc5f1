// Stand-in for the bank's SMS gateway (the real one cannot be had): every message goes to the log
// file as one line "<mobile> <text>", where a tester or a test reads it.
package standin;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class Sms {

    private static PrintWriter log;

    /** Starts an empty log: messages of an earlier run mean nothing to this one. */
    static void open(Path file) throws IOException {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        log = new PrintWriter(Files.newBufferedWriter(file, StandardCharsets.UTF_8), true);
    }

    static synchronized void send(String mobile, String text) {
        log.println(mobile + " " + text);
        System.out.println("SMS " + mobile + " " + text);
    }
}
