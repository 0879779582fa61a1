package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the video playlist (spl) server and the media CDN behind it (host v12-a.cdn.example). For each
 * episode of its data file (stubs/spl/episodes.json: duration, qualities, HLS segment count, chapters) and for
 * every spl URL on this host that the content data (stubs/content/data.json) names (each episode, the live channel's
 * self promo and each programme of its day plan, "live-DATE-N" as the content service names them; their length
 * taken from that data, in 720p and 360p with one segment per ten seconds) it answers the spl JSON that the
 * player's SuperPlaylist reads, and serves the media that it names, made here by code:
 * a small MP4 file per quality, an HLS master playlist, one media playlist per quality and its MPEG-TS segments.
 * The media hold one silent track of the episode's length: AAC-LC, mono, 8 kHz, every frame the same silent
 * raw data block (raw in the MP4's one chunk; in ADTS, in one PES per segment). It counts every request it
 * served, by path.
 * <pre>
 * /v_12/{id}/spl                  spl JSON (urls relative to it)
 * /v_12/{id}/{q}p.mp4             MP4 of quality q
 * /v_12/{id}/hls/master.m3u8      HLS master playlist
 * /v_12/{id}/hls/{q}p.m3u8        HLS media playlist of quality q
 * /v_12/{id}/hls/{q}p/seg{n}.ts   segment n
 * </pre>
 */
public final class SplService implements HttpHandler {
  public static final String HOST = "v12-a.cdn.example";

  private static final Pattern PATH = Pattern.compile(
      "/v_12/([^/]+)/(spl|(\\d+)p\\.mp4|hls/master\\.m3u8|hls/(\\d+)p\\.m3u8|hls/(\\d+)p/seg(\\d+)\\.ts)");
  private static final Map<String, AtomicInteger> SERVED = new ConcurrentHashMap<>();

  private static final int SEGMENT_SECONDS = 10;
  /** The silent track: AAC-LC, mono, 8 kHz, 1024 samples a frame. */
  private static final int SAMPLE_RATE = 8000;
  private static final int FRAME_SAMPLES = 1024;
  /** A raw data block of one channel element (global gain 100, long window, no bands) and the end element. */
  private static final byte[] SILENT_FRAME = {0x00, (byte) 0xC8, 0x00, 0x07};

  private final JSONObject episodes;
  /** The live channel's day plan of the content data, and the name its programmes' playlists start with. */
  private final JSONArray programme;
  private final String livePrefix;

  public SplService() {
    String dir = System.getProperty("stubs.dir", "stubs");
    try {
      episodes = new JSONObject(new String(Files.readAllBytes(Paths.get(dir, "spl", "episodes.json")),
          StandardCharsets.UTF_8));
      JSONObject content = new JSONObject(new String(Files.readAllBytes(
          Paths.get(System.getProperty("stubs.content", dir + "/content"), "data.json")), StandardCharsets.UTF_8));
      String spl = content.getJSONObject("media").getString("spl");
      JSONArray list = content.getJSONArray("episodes");
      for (int i = 0; i < list.length(); i++) {
        JSONObject e = list.getJSONObject(i);
        add(spl.replace("{id}", e.getString("id")), e.getString("name"), e.getLong("duration"));
      }
      JSONObject playout = content.getJSONObject("playout");
      add(playout.getString("selfPromo"), "Self promo", playout.getLong("selfPromoDuration"));
      programme = playout.getJSONArray("programme");
      livePrefix = key(spl.replace("{id}", "live-"));
    } catch (IOException | JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The media name of an spl URL on this host; null for another URL. */
  private static String key(String splUrl) {
    URI uri = URI.create(splUrl);
    Matcher m = PATH.matcher(uri.getPath());
    return HOST.equals(uri.getHost()) && m.matches() && m.group(2).equals("spl") ? m.group(1) : null;
  }

  /** Adds the media of an spl URL of the content data (of this host), unless its own data names it already. */
  private void add(String splUrl, String title, long seconds) throws JSONException {
    String key = key(splUrl);
    if (key != null && !episodes.has(key)) {
      episodes.put(key, media(title, seconds));
    }
  }

  private static JSONObject media(String title, long seconds) throws JSONException {
    return new JSONObject().put("title", title).put("duration", seconds * 1000)
        .put("qualities", new JSONArray().put(720).put(360))
        .put("segments", Math.max(1, (seconds + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS))
        .put("chapters", new JSONArray());
  }

  /** The media of a programme of the day plan, named live-yyyyMMdd-N: it lasts until the next one starts. */
  private JSONObject live(String key) throws JSONException {
    Matcher m = livePrefix == null ? null : Pattern.compile(Pattern.quote(livePrefix) + "\\d{8}-(\\d+)").matcher(key);
    int n = m != null && m.matches() ? Integer.parseInt(m.group(1)) : -1;
    if (n < 0 || n >= programme.length()) {
      return null;
    }
    LocalTime start = LocalTime.parse(programme.getJSONObject(n).getString("time"));
    LocalTime end = LocalTime.parse(programme.getJSONObject((n + 1) % programme.length()).getString("time"));
    long seconds = Math.floorMod(Duration.between(start, end).getSeconds() - 1, 86400L) + 1;
    return media(programme.getJSONObject(n).getString("title"), seconds);
  }

  /** How many times the path was served. */
  public static int served(String path) {
    AtomicInteger count = SERVED.get(path);
    return count == null ? 0 : count.get();
  }

  /** The spl url of an episode. */
  public static String splUrl(String episodeId) {
    return "https://" + HOST + "/v_12/" + episodeId + "/spl";
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    try {
      serve(exchange);
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  private void serve(HttpExchange exchange) throws IOException, JSONException {
    String path = exchange.getRequestURI().getPath();
    Matcher m = PATH.matcher(path);
    JSONObject episode = !m.matches() ? null
        : episodes.has(m.group(1)) ? episodes.getJSONObject(m.group(1)) : live(m.group(1));
    if (episode == null) {
      StubServer.reply(exchange, 404, "text/plain", "no such media: " + path);
      return;
    }
    String what = m.group(2);
    if (what.equals("spl")) {
      reply(exchange, path, "application/json", spl(episode).toString().getBytes(StandardCharsets.UTF_8));
    } else if (m.group(3) != null) {
      int quality = Integer.parseInt(m.group(3));
      if (!hasQuality(episode, quality)) {
        StubServer.reply(exchange, 404, "text/plain", "no such quality: " + path);
        return;
      }
      reply(exchange, path, "video/mp4", mp4(frames(episode.getLong("duration"))));
    } else if (what.equals("hls/master.m3u8")) {
      reply(exchange, path, "application/x-mpegURL", master(episode).getBytes(StandardCharsets.UTF_8));
    } else if (m.group(4) != null) {
      int quality = Integer.parseInt(m.group(4));
      if (!hasQuality(episode, quality)) {
        StubServer.reply(exchange, 404, "text/plain", "no such quality: " + path);
        return;
      }
      reply(exchange, path, "application/x-mpegURL", media(episode, quality).getBytes(StandardCharsets.UTF_8));
    } else {
      int quality = Integer.parseInt(m.group(5));
      int segment = Integer.parseInt(m.group(6));
      if (!hasQuality(episode, quality) || segment >= episode.getInt("segments")) {
        StubServer.reply(exchange, 404, "text/plain", "no such segment: " + path);
        return;
      }
      double segmentMs = (double) episode.getLong("duration") / episode.getInt("segments");
      long first = frames((long) Math.ceil(segment * segmentMs));
      long end = segment == episode.getInt("segments") - 1 ? frames(episode.getLong("duration"))
          : frames((long) Math.ceil((segment + 1) * segmentMs));
      reply(exchange, path, "video/mp2t", transportStream(first, end));
    }
  }

  private static void reply(HttpExchange exchange, String path, String contentType, byte[] body) throws IOException {
    SERVED.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
    exchange.getResponseHeaders().set("Content-Type", contentType);
    boolean head = exchange.getRequestMethod().equals("HEAD");
    exchange.sendResponseHeaders(200, head ? -1 : body.length);
    if (!head) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
  }

  private static boolean hasQuality(JSONObject episode, int quality) throws JSONException {
    JSONArray qualities = episode.getJSONArray("qualities");
    for (int i = 0; i < qualities.length(); i++) {
      if (qualities.getInt(i) == quality) return true;
    }
    return false;
  }

  private static int width(int height) {
    return height * 16 / 9;
  }

  private static int bandwidth(int height) {
    return height * 2000;
  }

  private static JSONObject spl(JSONObject episode) throws JSONException {
    long duration = episode.getLong("duration");
    JSONObject mp4 = new JSONObject();
    JSONArray qualities = episode.getJSONArray("qualities");
    for (int i = 0; i < qualities.length(); i++) {
      int q = qualities.getInt(i);
      mp4.put(q + "p", new JSONObject()
          .put("url", q + "p.mp4")
          .put("resolution", new JSONArray().put(width(q)).put(q))
          .put("bandwidth", bandwidth(q))
          .put("duration", duration)
          .put("codec", "avc1.42c01e"));
    }
    JSONArray chapters = new JSONArray();
    JSONArray given = episode.getJSONArray("chapters");
    for (int i = 0; i < given.length(); i++) {
      JSONObject c = given.getJSONObject(i);
      chapters.put(new JSONObject().put("start", c.getLong("start")).put("title", c.getString("title")));
    }
    JSONObject data = new JSONObject()
        .put("duration", duration)
        .put("mp4", mp4)
        .put("pls", new JSONObject().put("hls", new JSONObject().put("url", "hls/master.m3u8")))
        .put("chapters", chapters);
    return new JSONObject().put("data", data);
  }

  private static String master(JSONObject episode) throws JSONException {
    StringBuilder out = new StringBuilder("#EXTM3U\n");
    JSONArray qualities = episode.getJSONArray("qualities");
    for (int i = 0; i < qualities.length(); i++) {
      int q = qualities.getInt(i);
      out.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(bandwidth(q))
          .append(",RESOLUTION=").append(width(q)).append('x').append(q).append('\n')
          .append(q).append("p.m3u8\n");
    }
    return out.toString();
  }

  private static String media(JSONObject episode, int quality) throws JSONException {
    int segments = episode.getInt("segments");
    double segmentSeconds = episode.getLong("duration") / 1000.0 / segments;
    StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n")
        .append("#EXT-X-TARGETDURATION:").append((int) Math.ceil(segmentSeconds)).append('\n')
        .append("#EXT-X-MEDIA-SEQUENCE:0\n");
    for (int i = 0; i < segments; i++) {
      out.append(String.format(java.util.Locale.ROOT, "#EXTINF:%.3f,%n", segmentSeconds))
          .append(quality).append("p/seg").append(i).append(".ts\n");
    }
    return out.append("#EXT-X-ENDLIST\n").toString();
  }

  /** How many frames of the silent track cover the first [ms] milliseconds. */
  private static long frames(long ms) {
    return (ms * SAMPLE_RATE / 1000 + FRAME_SAMPLES - 1) / FRAME_SAMPLES;
  }

  /** An ISO base media file: ftyp, the movie with the silent audio track of [frames] frames, and its data. */
  private static byte[] mp4(long frames) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    box(out, "ftyp", concat(ascii("isom"), int32(0x200), ascii("isomiso2mp41")));
    int moovSize = moov(frames, 0).length;
    out.writeBytes(moov(frames, out.size() + moovSize + 8));
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    for (long i = 0; i < frames; i++) data.writeBytes(SILENT_FRAME);
    box(out, "mdat", data.toByteArray());
    return out.toByteArray();
  }

  /** The moov box: one AAC track whose frames all lie in one chunk at [dataOffset]. */
  private static byte[] moov(long frames, int dataOffset) {
    int durationMs = (int) (frames * FRAME_SAMPLES * 1000 / SAMPLE_RATE);
    int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
    ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
    mvhd.writeBytes(int32(0)); // version and flags
    mvhd.writeBytes(int32(0)); // creation time
    mvhd.writeBytes(int32(0)); // modification time
    mvhd.writeBytes(int32(1000)); // time scale
    mvhd.writeBytes(int32(durationMs));
    mvhd.writeBytes(int32(0x00010000)); // rate 1.0
    mvhd.writeBytes(new byte[]{1, 0}); // volume 1.0
    mvhd.writeBytes(new byte[10]); // reserved
    for (int v : matrix) mvhd.writeBytes(int32(v));
    mvhd.writeBytes(new byte[24]); // pre-defined
    mvhd.writeBytes(int32(2)); // next track id
    ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
    tkhd.writeBytes(int32(7)); // version 0, enabled, in movie, in preview
    tkhd.writeBytes(concat(int32(0), int32(0), int32(1), int32(0), int32(durationMs), new byte[8]));
    tkhd.writeBytes(new byte[]{0, 0, 0, 0, 1, 0, 0, 0}); // layer, alternate group, volume 1.0, reserved
    for (int v : matrix) tkhd.writeBytes(int32(v));
    tkhd.writeBytes(concat(int32(0), int32(0))); // width, height
    byte[] mdhd = concat(int32(0), int32(0), int32(0), int32(SAMPLE_RATE), int32((int) (frames * FRAME_SAMPLES)),
        new byte[]{0x55, (byte) 0xC4, 0, 0}); // language und
    byte[] hdlr = concat(int32(0), int32(0), ascii("soun"), new byte[12], ascii("SoundHandler"), new byte[1]);
    // esds: ES descriptor > decoder config (MPEG-4 audio, audio stream) > AudioSpecificConfig (LC, 8 kHz, mono)
    byte[] esds = concat(int32(0), new byte[]{0x03, 25, 0, 1, 0, 0x04, 17, 0x40, 0x15, 0, 0, 0}, int32(0), int32(0),
        new byte[]{0x05, 2, 0x15, (byte) 0x88, 0x06, 1, 2});
    ByteArrayOutputStream mp4a = new ByteArrayOutputStream();
    mp4a.writeBytes(new byte[]{0, 0, 0, 0, 0, 0, 0, 1}); // reserved, data reference index 1
    mp4a.writeBytes(new byte[8]); // reserved
    mp4a.writeBytes(new byte[]{0, 1, 0, 16, 0, 0, 0, 0}); // mono, 16 bits, pre-defined, reserved
    mp4a.writeBytes(int32(SAMPLE_RATE << 16));
    box(mp4a, "esds", esds);
    ByteArrayOutputStream stsd = new ByteArrayOutputStream();
    stsd.writeBytes(concat(int32(0), int32(1)));
    box(stsd, "mp4a", mp4a.toByteArray());
    ByteArrayOutputStream stbl = new ByteArrayOutputStream();
    box(stbl, "stsd", stsd.toByteArray());
    box(stbl, "stts", concat(int32(0), int32(1), int32((int) frames), int32(FRAME_SAMPLES)));
    box(stbl, "stsc", concat(int32(0), int32(1), int32(1), int32((int) frames), int32(1)));
    box(stbl, "stsz", concat(int32(0), int32(SILENT_FRAME.length), int32((int) frames)));
    box(stbl, "stco", concat(int32(0), int32(1), int32(dataOffset)));
    ByteArrayOutputStream dinf = new ByteArrayOutputStream();
    box(dinf, "dref", concat(int32(0), int32(1), int32(12), ascii("url "), int32(1)));
    ByteArrayOutputStream minf = new ByteArrayOutputStream();
    box(minf, "smhd", new byte[8]);
    box(minf, "dinf", dinf.toByteArray());
    box(minf, "stbl", stbl.toByteArray());
    ByteArrayOutputStream mdia = new ByteArrayOutputStream();
    box(mdia, "mdhd", mdhd);
    box(mdia, "hdlr", hdlr);
    box(mdia, "minf", minf.toByteArray());
    ByteArrayOutputStream trak = new ByteArrayOutputStream();
    box(trak, "tkhd", tkhd.toByteArray());
    box(trak, "mdia", mdia.toByteArray());
    ByteArrayOutputStream moov = new ByteArrayOutputStream();
    box(moov, "mvhd", mvhd.toByteArray());
    box(moov, "trak", trak.toByteArray());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    box(out, "moov", moov.toByteArray());
    return out.toByteArray();
  }

  /**
   * An MPEG transport stream: a PAT, a PMT naming one ADTS AAC stream, and one PES of frames [first] to [end]
   * of the silent track, stamped with the time of the first.
   */
  private static byte[] transportStream(long first, long end) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // PAT: program 1 -> PMT on PID 0x1000
    out.writeBytes(tsPacket(0x0000, section(0x00, 0x0001, new byte[]{0x00, 0x01, (byte) 0xF0, 0x00}), 0));
    // PMT: PCR PID 0x100, stream type 0x0F (ADTS AAC) on PID 0x100
    out.writeBytes(tsPacket(0x1000, section(0x02, 0x0001,
        new byte[]{(byte) 0xE1, 0x00, (byte) 0xF0, 0x00, 0x0F, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00}), 0));
    ByteArrayOutputStream frames = new ByteArrayOutputStream();
    int length = 7 + SILENT_FRAME.length;
    for (long i = first; i < end; i++) {
      // ADTS header: MPEG-4, no CRC, LC, 8 kHz (index 11), mono, frame length, buffer fullness 0x7FF
      frames.writeBytes(new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) (0x40 | 11 << 2), (byte) (0x40 | length >> 11),
          (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC});
      frames.writeBytes(SILENT_FRAME);
    }
    long pts = first * FRAME_SAMPLES * 90000 / SAMPLE_RATE;
    byte[] body = frames.toByteArray();
    ByteArrayOutputStream pes = new ByteArrayOutputStream();
    pes.writeBytes(new byte[]{0, 0, 1, (byte) 0xC0, (byte) ((body.length + 8) >> 8), (byte) (body.length + 8),
        (byte) 0x80, (byte) 0x80, 5, (byte) (0x21 | (pts >> 29) & 0x0E), (byte) (pts >> 22),
        (byte) (1 | (pts >> 14) & 0xFE), (byte) (pts >> 7), (byte) (1 | (pts << 1) & 0xFE)});
    pes.writeBytes(body);
    byte[] stream = pes.toByteArray();
    for (int at = 0, counter = 0; at < stream.length; at += 184, counter++) {
      byte[] payload = java.util.Arrays.copyOfRange(stream, at, Math.min(stream.length, at + 184));
      byte[] packet = tsPacket(0x100, payload, counter);
      if (at > 0) packet[1] &= ~0x40; // the PES starts in the first packet only
      out.writeBytes(packet);
    }
    return out.toByteArray();
  }

  private static byte[] section(int tableId, int extension, byte[] body) {
    int length = 5 + body.length + 4;
    byte[] s = new byte[3 + length];
    s[0] = (byte) tableId;
    s[1] = (byte) (0xB0 | (length >> 8));
    s[2] = (byte) length;
    s[3] = (byte) (extension >> 8);
    s[4] = (byte) extension;
    s[5] = (byte) 0xC1; // version 0, current
    s[6] = 0;
    s[7] = 0;
    System.arraycopy(body, 0, s, 8, body.length);
    int crc = crc32Mpeg(s, 0, s.length - 4);
    s[s.length - 4] = (byte) (crc >> 24);
    s[s.length - 3] = (byte) (crc >> 16);
    s[s.length - 2] = (byte) (crc >> 8);
    s[s.length - 1] = (byte) crc;
    byte[] payload = new byte[1 + s.length];
    System.arraycopy(s, 0, payload, 1, s.length); // pointer field 0
    return payload;
  }

  /** A transport packet of [pid] starting a payload; a short payload is preceded by adaptation field stuffing. */
  private static byte[] tsPacket(int pid, byte[] payload, int counter) {
    byte[] p = new byte[188];
    java.util.Arrays.fill(p, (byte) 0xFF);
    p[0] = 0x47;
    p[1] = (byte) (0x40 | (pid >> 8));
    p[2] = (byte) pid;
    int stuffing = 184 - payload.length;
    p[3] = (byte) ((stuffing > 0 ? 0x30 : 0x10) | (counter & 0xF));
    if (stuffing > 0) {
      p[4] = (byte) (stuffing - 1); // adaptation field length
      if (stuffing > 1) p[5] = 0; // no flags
    }
    System.arraycopy(payload, 0, p, 4 + stuffing, payload.length);
    return p;
  }

  private static int crc32Mpeg(byte[] data, int from, int to) {
    int crc = 0xFFFFFFFF;
    for (int i = from; i < to; i++) {
      crc ^= (data[i] & 0xFF) << 24;
      for (int b = 0; b < 8; b++) {
        crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
      }
    }
    return crc;
  }

  private static void box(ByteArrayOutputStream out, String type, byte[] body) {
    out.writeBytes(int32(8 + body.length));
    out.writeBytes(ascii(type));
    out.writeBytes(body);
  }

  private static byte[] int32(int v) {
    return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
  }

  private static byte[] ascii(String s) {
    return s.getBytes(StandardCharsets.US_ASCII);
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] p : parts) out.writeBytes(p);
    return out.toByteArray();
  }
}
