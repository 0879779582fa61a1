package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the sign-in service: the OAuth login page, token server and profile server that the
 * sign-in library (cz.obrirel.auth) calls on login.szn.cz and ucet.obrirel.cz. The login page signs in the
 * requested account (or the stand-in's one account) without a password and redirects to the app's redirect URI
 * with a one-time code; the token server turns codes and refresh tokens into tokens it remembers, narrows
 * refresh tokens (weaken), lists their scopes and revokes them; the profile server answers for a valid access
 * token. Every token is checked against the stored state, so a revoked or unknown token is refused; the content
 * service asks {@link #userOf} whose an access token is.
 */
public final class SignInService implements HttpHandler {
  private static final String OAUTH = "/api/v1/oauth/";
  private static final long EXPIRES_IN = 3600;

  /** An account of the stand-in. */
  private static final class Account {
    final int userId;
    final String name;
    final String firstname;
    final String lastname;

    Account(int userId, String name, String firstname, String lastname) {
      this.userId = userId;
      this.name = name;
      this.firstname = firstname;
      this.lastname = lastname;
    }
  }

  /** A code, refresh token or access token: whose it is and which scopes it carries. */
  private static final class Grant {
    final Account account;
    final Set<String> scopes;
    final String redirectUri;
    final long expiresAt;

    Grant(Account account, Set<String> scopes, String redirectUri, long expiresAt) {
      this.account = account;
      this.scopes = scopes;
      this.redirectUri = redirectUri;
      this.expiresAt = expiresAt;
    }
  }

  /** The accounts by name, the first being the one the login page signs in when none is asked for. */
  private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
  private static final Map<String, Grant> CODES = new ConcurrentHashMap<>();
  private static final Map<String, Grant> REFRESH_TOKENS = new ConcurrentHashMap<>();
  private static final Map<String, Grant> ACCESS_TOKENS = new ConcurrentHashMap<>();

  static {
    addAccount(new Account(1001, "jan.novak@szn.cz", "Jan", "Novák"));
    addAccount(new Account(1002, "eva.dvorakova@szn.cz", "Eva", "Dvořáková"));
  }

  private static void addAccount(Account account) {
    ACCOUNTS.put(account.name, account);
  }

  /** Revokes every token of the account, as after a password change: the server refuses them from now on. */
  public static void revokeAccount(int userId) {
    REFRESH_TOKENS.values().removeIf(grant -> grant.account.userId == userId);
    ACCESS_TOKENS.values().removeIf(grant -> grant.account.userId == userId);
  }

  /** The user id of the account whose valid access token this is; null for a revoked, expired or unknown one. */
  public static Integer userOf(String accessToken) {
    Grant grant = validAccess(accessToken);
    return grant == null ? null : grant.account.userId;
  }

  /** Number of valid refresh tokens the server holds for the account. */
  public static int refreshTokenCount(int userId) {
    return (int) REFRESH_TOKENS.values().stream().filter(grant -> grant.account.userId == userId).count();
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
    String path = exchange.getRequestURI().getPath();
    Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
    if (host.startsWith("ucet.")) {
      if (path.equals("/api/v1/user")) {
        profile(exchange);
      } else {
        StubServer.reply(exchange, 404, "text/plain", "no such page");
      }
      return;
    }
    switch (path.startsWith(OAUTH) ? path.substring(OAUTH.length()) : path) {
      case "auth":
        loginPage(exchange, query);
        break;
      case "token":
        token(exchange, form(StubServer.body(exchange)));
        break;
      case "weaken":
        weaken(exchange, form(StubServer.body(exchange)));
        break;
      case "scopes":
        scopes(exchange, query);
        break;
      case "revoke":
        revoke(exchange, form(StubServer.body(exchange)));
        break;
      case "goto":
        gotoService(exchange);
        break;
      default:
        StubServer.reply(exchange, 404, "text/plain", "no such page");
    }
  }

  /** The login page signs in the requested account and sends the browser to the redirect URI with a code. */
  private static void loginPage(HttpExchange exchange, Map<String, String> query) throws IOException {
    String redirect = query.get("redirect_uri");
    String state = query.get("state");
    if (redirect == null || state == null || !"code".equals(query.get("response_type"))) {
      StubServer.reply(exchange, 400, "text/html", "<html><body>Invalid login request</body></html>");
      return;
    }
    String name = query.get("account_name");
    Account account = name == null || name.isEmpty() ? ACCOUNTS.values().iterator().next() : ACCOUNTS.get(name);
    String target;
    if (account == null) {
      target = redirect + "?error=access_denied&state=" + enc(state);
    } else {
      String code = newToken();
      CODES.put(code, new Grant(account, scopes(query.get("scope")), redirect, 0));
      target = redirect + "?code=" + enc(code) + "&state=" + enc(state);
    }
    String html = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"></head>"
        + "<body><a id=\"continue\" href=\"" + target + "\">Continue</a></body></html>";
    StubServer.reply(exchange, 200, "text/html", html);
  }

  private static void token(HttpExchange exchange, Map<String, String> body) throws IOException {
    String type = body.get("grant_type");
    Grant master;
    String refreshToken;
    if ("authorization_code".equals(type)) {
      Grant code = CODES.remove(String.valueOf(body.get("code")));
      if (code == null || !code.redirectUri.equals(body.get("redirect_uri"))) {
        oauthError(exchange, "invalid_grant");
        return;
      }
      master = code;
      refreshToken = newToken();
      REFRESH_TOKENS.put(refreshToken, code);
    } else if ("refresh_token".equals(type)) {
      refreshToken = String.valueOf(body.get("code"));
      master = REFRESH_TOKENS.get(refreshToken);
      if (master == null) {
        oauthError(exchange, "invalid_grant");
        return;
      }
    } else {
      oauthError(exchange, "unsupported_grant_type");
      return;
    }
    String accessToken = newToken();
    ACCESS_TOKENS.put(accessToken, new Grant(master.account, master.scopes, null,
        System.currentTimeMillis() + EXPIRES_IN * 1000));
    StubServer.reply(exchange, 200, "application/json", tokenJson(accessToken, refreshToken, master.account));
  }

  /** Issues a refresh token narrowed to the given scopes (action=preserve) or without them. */
  private static void weaken(HttpExchange exchange, Map<String, String> body) throws IOException {
    Grant grant = REFRESH_TOKENS.get(bearer(exchange));
    if (grant == null) {
      oauthError(exchange, "invalid_grant");
      return;
    }
    Set<String> requested = scopes(body.get("scope"));
    Set<String> kept = new LinkedHashSet<>(grant.scopes);
    if ("preserve".equals(body.get("action"))) {
      kept.retainAll(requested);
    } else {
      kept.removeAll(requested);
    }
    String token = newToken();
    REFRESH_TOKENS.put(token, new Grant(grant.account, kept, null, 0));
    StubServer.reply(exchange, 200, "application/json", "{\"status\":200,\"refresh_token\":\"" + token + "\"}");
  }

  private static void scopes(HttpExchange exchange, Map<String, String> query) throws IOException {
    String token = bearer(exchange);
    Grant grant = "refresh_token".equals(query.get("token_type")) ? REFRESH_TOKENS.get(token) : validAccess(token);
    if (grant == null) {
      oauthError(exchange, "invalid_grant");
      return;
    }
    StringBuilder json = new StringBuilder("{\"status\":200,\"scopes\":[");
    String sep = "";
    for (String scope : grant.scopes) {
      json.append(sep).append('"').append(scope).append('"');
      sep = ",";
    }
    StubServer.reply(exchange, 200, "application/json", json.append("]}").toString());
  }

  private static void revoke(HttpExchange exchange, Map<String, String> body) throws IOException {
    String token = String.valueOf(body.get("token"));
    Grant grant = "access_token".equals(body.get("token_type_hint")) ? ACCESS_TOKENS.remove(token) : REFRESH_TOKENS.remove(token);
    if (grant == null) {
      oauthError(exchange, "invalid_grant");
      return;
    }
    StubServer.reply(exchange, 200, "application/json", tokenJson("", token, grant.account));
  }

  private static void gotoService(HttpExchange exchange) throws IOException {
    if (validAccess(bearer(exchange)) == null) {
      oauthError(exchange, "invalid_grant");
      return;
    }
    StubServer.reply(exchange, 200, "application/json", "{\"status\":200,\"location\":\"https://ucet.obrirel.cz/\"}");
  }

  /** The profile of the account whose access token comes in the ds cookie. */
  private static void profile(HttpExchange exchange) throws IOException {
    String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
    String token = null;
    for (String part : cookie.split(";")) {
      if (part.trim().startsWith("ds=")) {
        token = part.trim().substring(3);
      }
    }
    Grant grant = validAccess(token);
    if (grant == null || !grant.scopes.contains("r:ucet")) {
      StubServer.reply(exchange, 401, "application/json", "{\"status\":401,\"message\":\"unauthorized\"}");
      return;
    }
    Account account = grant.account;
    String[] nameDomain = account.name.split("@");
    StubServer.reply(exchange, 200, "application/json", "{\"status\":200,\"user_id\":" + account.userId
        + ",\"username\":\"" + nameDomain[0] + "\",\"domain\":\"" + nameDomain[1] + "\",\"firstname\":\""
        + account.firstname + "\",\"lastname\":\"" + account.lastname + "\",\"premium\":false}");
  }

  private static Grant validAccess(String token) {
    Grant grant = token == null ? null : ACCESS_TOKENS.get(token);
    return grant != null && grant.expiresAt > System.currentTimeMillis() ? grant : null;
  }

  private static String tokenJson(String accessToken, String refreshToken, Account account) {
    return "{\"status\":200,\"access_token\":\"" + accessToken + "\",\"expires_in\":" + EXPIRES_IN
        + ",\"token_type\":\"bearer\",\"refresh_token\":\"" + refreshToken + "\",\"user_id\":" + account.userId
        + ",\"account_name\":\"" + account.name + "\"}";
  }

  private static void oauthError(HttpExchange exchange, String error) throws IOException {
    StubServer.reply(exchange, 400, "application/json", "{\"error\":\"" + error + "\"}");
  }

  private static String bearer(HttpExchange exchange) {
    String header = exchange.getRequestHeaders().getFirst("Authorization");
    return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
  }

  private static Set<String> scopes(String scope) {
    Set<String> scopes = new LinkedHashSet<>();
    if (scope != null) {
      Arrays.stream(scope.split(",")).map(String::trim).filter(s -> !s.isEmpty()).forEach(scopes::add);
    }
    return scopes;
  }

  private static Map<String, String> form(String raw) {
    Map<String, String> values = new LinkedHashMap<>();
    if (raw == null || raw.isEmpty()) {
      return values;
    }
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return values;
  }

  private static String enc(String value) {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }

  private static String newToken() {
    return UUID.randomUUID().toString().replace("-", "");
  }
}
