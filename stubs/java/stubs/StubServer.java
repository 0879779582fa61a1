package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the outside servers that the app calls: one HTTPS (443) and one HTTP (80) server on 127.0.0.1
 * that hand each request to the service registered for its Host name. stubs/hosts maps those names here, and
 * target/stubs.jks (made by scripts/stubs-keystore.sh) holds the certificate. Tests call {@link #start()};
 * by hand: see README.
 */
public final class StubServer {
  private static final Map<String, HttpHandler> SERVICES = new ConcurrentHashMap<>();
  private static boolean started;

  private StubServer() {
  }

  /**
   * Registers the services and starts both servers once per JVM. Each Robolectric sandbox loads its own copy of
   * these classes: the servers are kept in the system properties, and the copy that calls start() last serves,
   * so that a test reads the state of the services it talks to. A server bound by another process runs on.
   */
  public static synchronized void start() throws Exception {
    if (!started) {
      register();
      started = true;
    }
    HttpServer[] servers = (HttpServer[]) System.getProperties().get(StubServer.class.getName());
    if (servers == null) {
      InetAddress loopback = InetAddress.getByName("127.0.0.1");
      try {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        servers = new HttpServer[] {https, http};
      } catch (BindException alreadyRunning) {
        return; // the start command's server, or another test run, serves already
      }
      for (HttpServer server : servers) {
        server.createContext("/", StubServer::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
      }
      System.getProperties().put(StubServer.class.getName(), servers);
      return;
    }
    for (HttpServer server : servers) {
      server.removeContext("/");
      server.createContext("/", StubServer::dispatch);
    }
  }

  /** Each service on the host names that the code calls; the names are listed in stubs/hosts too. */
  private static void register() {
    // feedback, kill switch
    SERVICES.put("api.feedback.example", new FeedbackService());
    SERVICES.put("api.killswitch.obrirel.cz", new KillswitchService());
    // consent, in-app purchase, ads
    SERVICES.put("h.consent.example", new ConsentService());
    SERVICES.put("account.example", new PremiumService());
    SERVICES.put("premium-api.example", SERVICES.get("account.example"));
    SERVICES.put("ssp.obrirel.cz", new AdServerService());
    // sign-in
    SERVICES.put("login.szn.cz", new SignInService());
    SERVICES.put("ucet.obrirel.cz", SERVICES.get("login.szn.cz"));
    // stats
    StatsHitService hits = new StatsHitService();
    SERVICES.put("hits.example", hits);
    SERVICES.put("hits-test.example", hits);
    SERVICES.put("sid.example", new SidService());
    // player
    SERVICES.put(SplService.HOST, new SplService());
    // content API (GraphQL)
    ContentService content = new ContentService();
    SERVICES.put("api.dortavo.cz", content);
    SERVICES.put("api.staging.dortavo.cz", content);
    // the TV pairing page
    SERVICES.put("login.tvpair.example", new TvPairService());
  }

  private static void dispatch(HttpExchange exchange) throws IOException {
    String host = exchange.getRequestHeaders().getFirst("Host");
    if (host != null && host.contains(":")) {
      host = host.substring(0, host.indexOf(':'));
    }
    HttpHandler service = host == null ? null : SERVICES.get(host);
    try {
      if (service == null) {
        reply(exchange, 404, "text/plain", "no service for host " + host);
      } else {
        service.handle(exchange);
      }
    } catch (RuntimeException e) {
      reply(exchange, 500, "text/plain", String.valueOf(e));
    } finally {
      exchange.close();
    }
  }

  /** Sends a whole answer. */
  public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** Reads the request body as text. */
  public static String body(HttpExchange exchange) throws IOException {
    try (InputStream in = exchange.getRequestBody()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static SSLContext sslContext() throws Exception {
    char[] password = "changeit".toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs.jks"))) {
      keys.load(in, password);
    }
    KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    factory.init(keys, password);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(factory.getKeyManagers(), null, null);
    // Sets up the JDK's TLS classes now, while the JDK's providers answer: on a server thread, later, the
    // sandbox's Conscrypt may come first, and it can't describe all of the JDK's curves.
    context.createSSLEngine();
    return context;
  }

  public static void main(String[] args) throws Exception {
    start();
    System.out.println("stub servers running on 127.0.0.1:443 and :80");
    Thread.currentThread().join();
  }
}
