package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the feedback endpoint (api.feedback.example, POST /send_feedback) that FeedbackTask calls. It
 * reads the multipart form of each report (text fields and files), stores it, and answers 200; a request that is
 * no multipart POST to /send_feedback gets 400/404. Tests read the stored reports through {@link #reports()}.
 */
public final class FeedbackService implements HttpHandler {
  private static final List<Received> REPORTS = Collections.synchronizedList(new ArrayList<>());

  /** One stored report: its text fields, and its files by field name (several per name, e.g. screenshot[]). */
  public static final class Received {
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, List<byte[]>> files = new LinkedHashMap<>();
  }

  /** The reports received so far, oldest first. */
  public static List<Received> reports() {
    synchronized (REPORTS) {
      return new ArrayList<>(REPORTS);
    }
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    if (!exchange.getRequestURI().getPath().equals("/send_feedback")) {
      StubServer.reply(exchange, 404, "text/plain", "not found");
      return;
    }
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    int at = type == null ? -1 : type.indexOf("boundary=");
    if (!"POST".equals(exchange.getRequestMethod()) || at < 0 || !type.startsWith("multipart/form-data")) {
      StubServer.reply(exchange, 400, "text/plain", "multipart/form-data POST expected");
      return;
    }
    String boundary = type.substring(at + "boundary=".length()).replace("\"", "");
    byte[] body;
    try (InputStream in = exchange.getRequestBody()) {
      body = in.readAllBytes();
    }
    REPORTS.add(parse(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1)));
    StubServer.reply(exchange, 200, "application/json", "{\"status\":200}");
  }

  /** Splits the body at the boundary lines; each part's headers name the field and, for a file, its file name. */
  private static Received parse(byte[] body, byte[] delimiter) {
    Received report = new Received();
    int start = indexOf(body, delimiter, 0);
    while (start >= 0) {
      int partStart = start + delimiter.length;
      if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
        break; // closing delimiter
      }
      partStart += 2; // CRLF after the delimiter
      int next = indexOf(body, delimiter, partStart);
      if (next < 0) {
        break;
      }
      int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
      String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
      int contentStart = headersEnd + 4;
      int contentEnd = next - 2; // CRLF before the next delimiter
      String name = param(headers, "name");
      if (param(headers, "filename") != null) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(body, contentStart, contentEnd - contentStart);
        report.files.computeIfAbsent(name, k -> new ArrayList<>()).add(content.toByteArray());
      } else {
        report.fields.put(name, new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
      }
      start = next;
    }
    return report;
  }

  private static String param(String headers, String key) {
    String marker = " " + key + "=\"";
    int at = headers.indexOf(marker);
    if (at < 0) {
      marker = ";" + key + "=\"";
      at = headers.indexOf(marker);
    }
    if (at < 0) {
      return null;
    }
    int from = at + marker.length();
    return headers.substring(from, headers.indexOf('"', from));
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = from; i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }
}
