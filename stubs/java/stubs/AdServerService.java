package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the ad server (host ssp.obrirel.cz): POST /v3/xhr answers that there is no ad for any
 * zone ({"ads":[]}). It keeps the request bodies it got.
 */
public final class AdServerService implements HttpHandler {
  private static final List<String> PAYLOADS = new CopyOnWriteArrayList<>();

  /** The bodies of the ad requests received, oldest first. */
  public static List<String> payloads() {
    return PAYLOADS;
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    if (path.equals("/v3/xhr") && exchange.getRequestMethod().equals("POST")) {
      PAYLOADS.add(StubServer.body(exchange));
      StubServer.reply(exchange, 200, "application/json", "{\"ads\":[]}");
    } else {
      StubServer.reply(exchange, 404, "text/plain", "not found: " + path);
    }
  }
}
