package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the hit collector of the stats library (cz.obrirel.stats WA client) on hits.example and
 * hits-test.example: POST /app/hit takes a batch ({header..., gsid_cookie, actions: [...]}), keeps each action
 * with its batch's header fields and session id, and answers how many it took. A body that is not such a
 * batch is refused with 400, so the client keeps it stored.
 */
public final class StatsHitService implements HttpHandler {
  private static final List<JsonObject> HITS = new ArrayList<>();

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    if (!"POST".equals(exchange.getRequestMethod()) || !"/app/hit".equals(exchange.getRequestURI().getPath())) {
      StubServer.reply(exchange, 404, "text/plain", "no such endpoint");
      return;
    }
    JsonObject batch;
    JsonArray actions;
    try {
      batch = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
      actions = batch.getAsJsonArray("actions");
    } catch (JsonParseException | IllegalStateException | ClassCastException e) {
      StubServer.reply(exchange, 400, "text/plain", "not a batch: " + e.getMessage());
      return;
    }
    if (actions == null) {
      StubServer.reply(exchange, 400, "text/plain", "no actions");
      return;
    }
    synchronized (HITS) {
      for (JsonElement action : actions) {
        JsonObject hit = action.getAsJsonObject().deepCopy();
        for (String key : batch.keySet()) {
          if (!"actions".equals(key)) {
            hit.add("header." + key, batch.get(key));
          }
        }
        HITS.add(hit);
      }
    }
    StubServer.reply(exchange, 200, "application/json", "{\"accepted\":" + actions.size() + "}");
  }

  /** Every action received so far, oldest first, each with its batch's fields as "header.<name>". */
  public static List<JsonObject> hits() {
    synchronized (HITS) {
      return new ArrayList<>(HITS);
    }
  }

  public static void clear() {
    synchronized (HITS) {
      HITS.clear();
    }
  }
}
