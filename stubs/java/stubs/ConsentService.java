package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement of the consent (CMP) backend and its page, host h.consent.example. It keeps one consent per
 * user: the user is the Authorization header when the caller sends one (a signed-in user), else the sid or
 * rusId of the query.
 * - GET /html/cmp-mobile.html: the consent page shown in CmpWebView; it asks the app to show the dialog, and
 *   on "agree" posts the choice to /api/v1/euconsent and hands the stored consent to the app.
 * - POST /api/v1/euconsent (JSON {"consents":[{"name","state"}]}): makes and stores the consent (TC string,
 *   dates, items valid for a year) and answers {"value": consent}.
 * - GET /api/v1/euconsent: {"euconsent": "{\"v2\": consent}"} for the stored consent, {} when there is none.
 * - GET /api/v1/consent-list/: {"consents": items of the stored consent}, an empty list when there is none.
 * - POST /api/v1/oauth/goto (form service, return_url): {"location": return_url}.
 */
public final class ConsentService implements HttpHandler {
  private static final Map<String, JsonObject> CONSENTS = new ConcurrentHashMap<>();
  private static final long YEAR_SEC = 365L * 24 * 60 * 60;

  /** The stored consent of a user key ("sid:..", "rusId:.." or the Authorization value), or null. */
  public static JsonObject consent(String user) {
    return CONSENTS.get(user);
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String method = exchange.getRequestMethod();
    Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
    String user = user(exchange, query);
    if (path.equals("/html/cmp-mobile.html")) {
      StubServer.reply(exchange, 200, "text/html; charset=utf-8", PAGE);
    } else if (path.equals("/api/v1/euconsent") && method.equals("POST")) {
      if (user == null) {
        StubServer.reply(exchange, 400, "application/json", "{\"error\":\"no user\"}");
        return;
      }
      JsonObject consent = make(JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject());
      CONSENTS.put(user, consent);
      JsonObject answer = new JsonObject();
      answer.add("value", consent);
      StubServer.reply(exchange, 200, "application/json", answer.toString());
    } else if (path.equals("/api/v1/euconsent")) {
      JsonObject consent = user == null ? null : CONSENTS.get(user);
      JsonObject answer = new JsonObject();
      if (consent != null) {
        JsonObject v2 = new JsonObject();
        v2.add("v2", consent);
        answer.addProperty("euconsent", v2.toString());
      }
      StubServer.reply(exchange, 200, "application/json", answer.toString());
    } else if (path.startsWith("/api/v1/consent-list")) {
      JsonObject consent = user == null ? null : CONSENTS.get(user);
      JsonObject answer = new JsonObject();
      answer.add("consents", consent == null ? new JsonArray() : consent.getAsJsonArray("consents"));
      StubServer.reply(exchange, 200, "application/json", answer.toString());
    } else if (path.equals("/api/v1/oauth/goto") && method.equals("POST")) {
      Map<String, String> body = form(StubServer.body(exchange));
      JsonObject answer = new JsonObject();
      answer.addProperty("location", body.getOrDefault("return_url", ""));
      StubServer.reply(exchange, 200, "application/json", answer.toString());
    } else {
      StubServer.reply(exchange, 404, "text/plain", "not found: " + path);
    }
  }

  private static String user(HttpExchange exchange, Map<String, String> query) {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (auth != null && !auth.isEmpty()) {
      return auth;
    }
    if (query.containsKey("rusId")) {
      return "rusId:" + query.get("rusId");
    }
    return query.containsKey("sid") ? "sid:" + query.get("sid") : null;
  }

  /** A consent from the user's choice: every item gets an expiry a year ahead, the TC string encodes the states. */
  private static JsonObject make(JsonObject choice) {
    long now = System.currentTimeMillis();
    SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    iso.setTimeZone(TimeZone.getTimeZone("UTC"));
    JsonArray items = new JsonArray();
    StringBuilder states = new StringBuilder();
    JsonArray chosen = choice.has("consents") ? choice.getAsJsonArray("consents") : new JsonArray();
    for (JsonElement element : chosen) {
      JsonObject in = element.getAsJsonObject();
      JsonObject item = new JsonObject();
      item.addProperty("name", in.get("name").getAsString());
      item.addProperty("state", in.has("state") && in.get("state").getAsBoolean());
      item.addProperty("expirationTime", now / 1000 + YEAR_SEC);
      items.add(item);
      states.append(item.get("name").getAsString()).append('=').append(item.get("state").getAsBoolean() ? 1 : 0).append(';');
    }
    JsonObject consent = new JsonObject();
    consent.addProperty("tcString", Base64.getUrlEncoder().withoutPadding()
        .encodeToString((now + ";" + states).getBytes(StandardCharsets.UTF_8)));
    consent.addProperty("created", iso.format(new Date(now)));
    consent.addProperty("lastUpdated", iso.format(new Date(now)));
    consent.add("consents", items);
    return consent;
  }

  private static Map<String, String> form(String raw) {
    Map<String, String> map = new HashMap<>();
    if (raw == null || raw.isEmpty()) {
      return map;
    }
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return map;
  }

  private static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head><body>\n"
      + "<p>Souhlas se zpracováním údajů</p>\n"
      + "<button id=\"agree\">Souhlasím</button> <button id=\"close\">Zavřít</button>\n"
      + "<script>\n"
      + "Android.showDialog('');\n"
      + "document.getElementById('close').onclick = function () { Android.closeDialog(''); };\n"
      + "document.getElementById('agree').onclick = function () {\n"
      + "  var x = new XMLHttpRequest();\n"
      + "  x.open('POST', '/api/v1/euconsent' + location.search);\n"
      + "  var token = Android.getToken();\n"
      + "  if (token) { x.setRequestHeader('Authorization', 'Bearer ' + token); }\n"
      + "  x.onload = function () { Android.receiveConsent(x.responseText); };\n"
      + "  x.send(JSON.stringify({consents: [{name: 'all', state: true}]}));\n"
      + "};\n"
      + "</script></body></html>\n";
}
