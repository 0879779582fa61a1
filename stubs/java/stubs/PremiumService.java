package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the premium and account APIs (hosts account.example and premium-api.example). Nothing
 * here is paid for: the profile (GET account.example/api/v1/user) says premium false, a purchase
 * registration (POST premium-api.example/api/v1/payment) is refused as an expired or cancelled token (415),
 * and the offer config (GET premium-api.example/api/v1/config) lists no offer.
 */
public final class PremiumService implements HttpHandler {
  private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

  /** "METHOD host path" of each request received, oldest first. */
  public static List<String> requests() {
    return REQUESTS;
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String host = exchange.getRequestHeaders().getFirst("Host");
    host = host == null ? "" : host.replaceFirst(":.*", "");
    String path = exchange.getRequestURI().getPath();
    String method = exchange.getRequestMethod();
    StubServer.body(exchange);
    REQUESTS.add(method + " " + host + " " + path);
    if (host.equals("account.example") && path.equals("/api/v1/user")) {
      StubServer.reply(exchange, 200, "application/json", "{\"premium\":false}");
    } else if (host.equals("premium-api.example") && path.equals("/api/v1/payment") && method.equals("POST")) {
      StubServer.reply(exchange, 415, "application/json", "{\"status\":415}");
    } else if (host.equals("premium-api.example") && path.equals("/api/v1/config")) {
      StubServer.reply(exchange, 200, "application/json", "[]");
    } else {
      StubServer.reply(exchange, 404, "text/plain", "not found: " + path);
    }
  }
}
