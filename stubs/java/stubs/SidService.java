package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the session id (SID) server of the stats library (cz.obrirel.stats.gsid.SIDProvider) on
 * sid.example: POST /app/sid with the form field gsid_cookie answers {"sid":"sid=<id>"}. An id that this server
 * handed out before is kept; an empty or unknown one gets a new id.
 */
public final class SidService implements HttpHandler {
  private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();
  private static final List<String> REQUESTS = new ArrayList<>();

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    if (!"POST".equals(exchange.getRequestMethod()) || !"/app/sid".equals(exchange.getRequestURI().getPath())) {
      StubServer.reply(exchange, 404, "text/plain", "no such endpoint");
      return;
    }
    String old = "";
    for (String pair : StubServer.body(exchange).split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0 && "gsid_cookie".equals(pair.substring(0, eq))) {
        old = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      }
    }
    synchronized (REQUESTS) {
      REQUESTS.add(old);
    }
    String id = ISSUED.contains(old) ? old : UUID.randomUUID().toString().replace("-", "");
    ISSUED.add(id);
    StubServer.reply(exchange, 200, "application/json", "{\"sid\":\"sid=" + id + "\"}");
  }

  /** The gsid_cookie of each request so far, oldest first ("" when the app had none). */
  public static List<String> requests() {
    synchronized (REQUESTS) {
      return new ArrayList<>(REQUESTS);
    }
  }

  public static void clear() {
    synchronized (REQUESTS) {
      REQUESTS.clear();
    }
  }
}
