package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the TV pairing page on login.tvpair.example, which the app opens in a WebView with the signed-in
 * user's access token in the lsds cookie. GET /tv/&lt;code&gt; takes the code that a TV shows and, for a token
 * that the sign-in stand-in ({@link SignInService#userOf}) knows, answers a page whose form confirms it;
 * POST /oauth/tv/confirm checks the token again, pairs the code with that user and sends the browser back to
 * the link. Without a valid token the page asks to sign in, and a malformed code is not found.
 */
public final class TvPairService implements HttpHandler {
  private static final Pattern LINK = Pattern.compile("/tv/([A-Za-z0-9]{4,12})");
  private static final Map<String, Integer> PAIRED = new ConcurrentHashMap<>();

  /** The user id that paired the TV of this code; null while it is not paired. */
  public static Integer pairedUser(String code) {
    return PAIRED.get(code);
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Integer user = SignInService.userOf(value(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")), ";", "lsds"));
    if (path.equals("/oauth/tv/confirm") && "POST".equals(exchange.getRequestMethod())) {
      String code = value(StubServer.body(exchange), "&", "code");
      if (user == null || code == null || !LINK.matcher("/tv/" + code).matches()) {
        StubServer.reply(exchange, user == null ? 401 : 400, "text/html", "<html><body>Nelze potvrdit</body></html>");
        return;
      }
      PAIRED.put(code, user);
      String scheme = exchange instanceof HttpsExchange ? "https://" : "http://";
      exchange.getResponseHeaders().set("Location", scheme + exchange.getRequestHeaders().getFirst("Host") + "/tv/" + code);
      StubServer.reply(exchange, 302, "text/html", "");
      return;
    }
    Matcher link = LINK.matcher(path);
    if (!link.matches()) {
      StubServer.reply(exchange, 404, "text/html", "<html><body>Neplatný kód</body></html>");
    } else if (user == null) {
      StubServer.reply(exchange, 401, "text/html", "<html><body>Přihlaste se</body></html>");
    } else if (user.equals(PAIRED.get(link.group(1)))) {
      StubServer.reply(exchange, 200, "text/html", "<html><body>Párování potvrzeno</body></html>");
    } else {
      StubServer.reply(exchange, 200, "text/html", "<html><body><p>Kód " + link.group(1) + "</p>"
          + "<form method=\"post\" action=\"/oauth/tv/confirm\"><input type=\"hidden\" name=\"code\" value=\""
          + link.group(1) + "\"><button type=\"submit\">Potvrdit</button></form></body></html>");
    }
  }

  /** The value of the named field in "name=value" pairs split by the separator (a Cookie header, a form). */
  private static String value(String pairs, String separator, String name) {
    for (String pair : pairs.split(separator)) {
      if (pair.trim().startsWith(name + "=")) {
        return URLDecoder.decode(pair.trim().substring(name.length() + 1), StandardCharsets.UTF_8);
      }
    }
    return null;
  }
}
