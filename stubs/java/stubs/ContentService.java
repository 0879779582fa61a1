package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.GraphqlErrorBuilder;
import graphql.Scalars;
import graphql.execution.DataFetcherResult;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLScalarType;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Replacement of the content API (https://api.dortavo.cz/graphql and its staging twin) that the app's Apollo client
 * calls: a GraphQL server over the app's own schema (src/main/graphql/schema.graphqls), run by graphql-java, that
 * answers from stubs/content/data.json (channels, shows, seasons, playlists, episodes, the live programme, the
 * configuration, the homepage and a user) and from the state of each signed-in user (watch later, favourites, watch
 * history), which the mutations change. The user is the account of the sign-in stand-in (SignInService) whose
 * access token the request carries (cookie ds= or lsds=, or an Authorization bearer), so a user's lists outlive
 * token refreshes; a request without a token that the sign-in stand-in accepts is signed out. Failures come back as GraphQL errors whose message is a JSON object with status and
 * message, which ApiRepository reads. Also serves a plain generated placeholder PNG for every image URL of the data
 * (/image/NAME?fl=res,WIDTH,HEIGHT,...).
 */
public final class ContentService implements HttpHandler {
  private static final Gson JSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
      .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
  private static final String CURSOR = "cursor:";
  /** Each signed-in user's lists, by the user id of the sign-in stand-in's account. */
  private static final Map<Integer, UserState> USERS = new ConcurrentHashMap<>();

  private final Data data;
  private final Map<String, Tag> tags = new LinkedHashMap<>();
  private final Map<String, Episode> episodes = new LinkedHashMap<>();
  /** The per-user tags of the configuration (continue watching, favourites, history, watch later), by url name. */
  private final Map<String, Tag> dynamic = new HashMap<>();
  private final ZoneId zone;
  private final GraphQL graphql;

  public ContentService() {
    File dir = new File(System.getProperty("stubs.content", "stubs/content"));
    String schema;
    try (Reader in = Files.newBufferedReader(new File(dir, "data.json").toPath())) {
      data = JSON.fromJson(in, Data.class);
      schema = Files.readString(new File(System.getProperty("stubs.schema", "src/main/graphql/schema.graphqls"))
          .toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    data.tags.forEach(t -> tags.put(t.id, t));
    data.episodes.forEach(e -> episodes.put(e.id, e));
    for (Configuration c : data.configuration) {
      Tag t = new Tag();
      t.id = c.value;
      t.name = c.key;
      t.urlName = c.value;
      t.category = "TAG";
      t.kind = c.key;
      dynamic.put(c.value, t);
    }
    zone = ZoneId.of(data.media.timeZone);
    graphql = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(schema), wiring()))
        .build();
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    if (path.startsWith("/image/")) {
      image(exchange, path.substring("/image/".length()), exchange.getRequestURI().getQuery());
    } else if (!path.equals("/graphql")) {
      StubServer.reply(exchange, 404, "text/plain", "no such path");
    } else if (!"POST".equals(exchange.getRequestMethod())) {
      StubServer.reply(exchange, 405, "text/plain", "POST a JSON body {query, variables, operationName}");
    } else {
      Map<String, Object> body = JSON.fromJson(StubServer.body(exchange),
          new TypeToken<Map<String, Object>>() { }.getType());
      @SuppressWarnings("unchecked")
      Map<String, Object> variables = (Map<String, Object>) body.get("variables");
      String token = token(exchange);
      Integer userId = SignInService.userOf(token);
      Map<String, Object> context = new HashMap<>();
      if (token == null) {
        context.put("anonymous", true);
      }
      if (userId != null) {
        context.put("user", USERS.computeIfAbsent(userId, id -> new UserState(data.user, id)));
      }
      ExecutionInput input = ExecutionInput.newExecutionInput()
          .query((String) body.get("query"))
          .operationName((String) body.get("operationName"))
          .variables(variables == null ? Collections.emptyMap() : variables)
          .graphQLContext(context)
          .build();
      StubServer.reply(exchange, 200, "application/json", JSON.toJson(graphql.execute(input).toSpecification()));
    }
  }

  /** The sign-in token of the request: the ds or lsds cookie, or the bearer of Authorization; null when none. */
  private static String token(HttpExchange exchange) {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (auth != null && auth.startsWith("Bearer ")) {
      return auth.substring("Bearer ".length()).trim();
    }
    for (String cookies : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
      for (String cookie : cookies.split(";")) {
        String c = cookie.trim();
        if (c.startsWith("ds=") || c.startsWith("lsds=")) {
          return c.substring(c.indexOf('=') + 1);
        }
      }
    }
    return null;
  }

  private RuntimeWiring wiring() {
    return RuntimeWiring.newRuntimeWiring()
        .scalar(GraphQLScalarType.newScalar().name("AgeRestrictionIntScalar")
            .coercing(Scalars.GraphQLInt.getCoercing()).build())
        .type("Query", b -> b
            .dataFetcher("configuration", env -> data.configuration)
            .dataFetcher("playout", env -> playout(env.getArgument("timeFrom"), env.getArgument("timeTo")))
            .dataFetcher("playoutConfig", env -> Map.of("status", data.playout.status,
                "selfPromo", data.playout.selfPromo))
            .dataFetcher("episode", env -> found(env, episodes.get(env.<String>getArgument("id")), "episode"))
            .dataFetcher("tag", env -> found(env, tag(env.getArgument("id"), env.getArgument("urlName"),
                env.getArgument("category")), "tag"))
            .dataFetcher("tags", this::tags)
            .dataFetcher("inGuideTags", env -> filter(data.tags, t -> t.inGuide))
            .dataFetcher("homepage", env -> Map.of("bannerTop", data.homepage.get("bannerTop")))
            .dataFetcher("searchEpisode", env -> search(data.episodes, env.getArgument("query"),
                e -> String.join(" ", e.namePrefix, e.name, e.perex, tags.get(e.origin).name)))
            .dataFetcher("searchTag", env -> search(filter(data.tags, t -> !"TAG".equals(t.category)),
                env.getArgument("query"), t -> String.join(" ", t.name, t.perex)))
            .dataFetcher("user", env -> {
              UserState user = env.getGraphQlContext().get("user");
              return user == null ? null : user.profile;
            }))
        .type("Mutation", b -> b
            .dataFetcher("addWatchLater", signedIn((env, user) -> Map.of("added",
                user.add(user.watchLater, episode(env).id))))
            .dataFetcher("deleteWatchLater", signedIn((env, user) -> Map.of("deleted",
                user.remove(user.watchLater, episode(env).id))))
            .dataFetcher("addFavourite", signedIn((env, user) -> Map.of("added",
                user.add(user.favourites, tag(env).id))))
            .dataFetcher("deleteFavourite", signedIn((env, user) -> Map.of("deleted",
                user.remove(user.favourites, tag(env).id))))
            .dataFetcher("episodeHit", signedIn((env, user) -> {
              Episode e = episode(env);
              synchronized (e) {
                e.views++;
              }
              user.hit(e.id);
              return Map.of("writen", true);
            })))
        .type("Banner", b -> b
            .dataFetcher("images", env -> images("b" + env.<Map<String, Object>>getSource().get("tag")))
            .dataFetcher("episode", env -> episodes.get(env.<Map<String, Object>>getSource().get("episode")))
            .dataFetcher("tag", env -> tags.get(env.<Map<String, Object>>getSource().get("tag"))))
        .type("Episode", b -> b
            .dataFetcher("publishTime", env -> timestamp(env.<Episode>getSource().published))
            .dataFetcher("expirationTime", env -> timestamp(env.<Episode>getSource().expires))
            .dataFetcher("spl", env -> {
              // No playlist for an episode above the user's age (signed out: 0); the app then asks to sign in.
              UserState user = env.getGraphQlContext().get("user");
              int age = user == null ? 0 : (Integer) user.profile.get("ageRestriction");
              Episode e = env.getSource();
              return e.ageRestriction > age ? null : data.media.spl.replace("{id}", e.id);
            })
            .dataFetcher("isLive", env -> false)
            .dataFetcher("originTag", env -> tags.get(env.<Episode>getSource().origin))
            .dataFetcher("images", env -> images("e" + env.<Episode>getSource().id))
            .dataFetcher("videoAdverts", env -> data.adverts)
            .dataFetcher("contextualFields", env -> {
              UserState user = env.getGraphQlContext().get("user");
              Integer position = user == null ? null : user.history.get(env.<Episode>getSource().id);
              return position == null ? null : Collections.singletonMap("lastVideoPositionSec", position);
            })
            .dataFetcher("recommended", env -> recommended(env.getSource())))
        .type("Tag", b -> b
            .dataFetcher("favouritesCount", env -> {
              Tag t = env.getSource();
              return t.favourites + (int) USERS.values().stream().filter(u -> u.favourites.contains(t.id)).count();
            })
            .dataFetcher("episodesCount", signedInFor((env, user) -> allEpisodes(env.getSource(), user).size()))
            .dataFetcher("origin", env -> {
              Tag origin = originTag(env.getSource());
              return origin == null ? null : origin.name;
            })
            .dataFetcher("originTag", env -> originTag(env.getSource()))
            .dataFetcher("images", env -> env.<Tag>getSource().kind == null ? images("t" + env.<Tag>getSource().id)
                : null)
            .dataFetcher("episodes", signedInFor((env, user) -> page(allEpisodes(env.getSource(), user), 0, 20)))
            .dataFetcher("allEpisodesConnection", signedInFor((env, user) -> connection(
                allEpisodes(env.getSource(), user), env.getArgument("first"), env.getArgument("after"))))
            .dataFetcher("directTagsConnection", signedInFor((env, user) -> {
              List<String> ids = env.getArgument("ids");
              List<Tag> children = filter(children(env.getSource(), user), t -> ids == null || ids.contains(t.id));
              return connection(children, env.getArgument("first"), env.getArgument("after"));
            })))
        .build();
  }

  /** A fetcher that needs a signed-in user: without one the answer is a 401 error. */
  private static DataFetcher<Object> signedIn(UserFetcher fetcher) {
    return env -> {
      UserState user = env.getGraphQlContext().get("user");
      if (user == null) {
        return error(env, 401, "Unauthorized");
      }
      try {
        return fetcher.get(env, user);
      } catch (NotFound e) {
        return error(env, 404, e.getMessage());
      }
    };
  }

  /**
   * A field of a tag that needs a signed-in user only where the tag is one of the user's own (dynamic) tags; a
   * request with no sign-in token at all sees those tags empty (only a token the sign-in service refuses is a 401).
   */
  private static DataFetcher<Object> signedInFor(UserFetcher fetcher) {
    DataFetcher<Object> user = signedIn(fetcher);
    return env -> env.<Tag>getSource().kind == null ? fetcher.get(env, null)
        : env.getGraphQlContext().hasKey("anonymous") ? fetcher.get(env, NOBODY) : user.get(env);
  }

  /** The lists of a request without a sign-in token: all empty. */
  private static final UserState NOBODY = new UserState(new UserData(), 0);

  private interface UserFetcher {
    Object get(DataFetchingEnvironment env, UserState user) throws Exception;
  }

  private static final class NotFound extends RuntimeException {
    NotFound(String message) {
      super(message);
    }
  }

  private static DataFetcherResult<Object> error(DataFetchingEnvironment env, int status, String message) {
    Map<String, Object> body = new LinkedHashMap<>();
    body.put("status", status);
    body.put("message", message);
    return DataFetcherResult.newResult().error(GraphqlErrorBuilder.newError(env).message(JSON.toJson(body)).build())
        .build();
  }

  private static Object found(DataFetchingEnvironment env, Object value, String what) {
    return value != null ? value : error(env, 404, what + " not found");
  }

  private Episode episode(DataFetchingEnvironment env) {
    Episode e = episodes.get(env.<String>getArgument("episodeId"));
    if (e == null) {
      throw new NotFound("episode not found");
    }
    return e;
  }

  private Tag tag(DataFetchingEnvironment env) {
    Tag t = tags.get(env.<String>getArgument("tagId"));
    if (t == null) {
      throw new NotFound("tag not found");
    }
    return t;
  }

  /**
   * A tag by id, else by url name (of the given category, when one is given), the user's own tags included.
   * An empty id or url name counts as not given: the app's url-name lookup sends "" for the one it leaves out.
   */
  private Tag tag(String id, String urlName, String category) {
    if (id != null && !id.isEmpty()) {
      return tags.containsKey(id) ? tags.get(id) : dynamic.get(id);
    }
    if (urlName == null || urlName.isEmpty()) {
      return null;
    }
    for (Tag t : data.tags) {
      if (urlName.equals(t.urlName) && (category == null || category.equals(t.category))) {
        return t;
      }
    }
    return category == null || "TAG".equals(category) ? dynamic.get(urlName) : null;
  }

  private Object tags(DataFetchingEnvironment env) {
    String parentId = env.getArgument("parentId");
    String originId = env.getArgument("originId");
    String similarToId = env.getArgument("similarToId");
    String category = env.getArgument("category");
    Tag similarTo = similarToId == null ? null : tags.get(similarToId);
    List<Tag> found = filter(data.tags, t -> (parentId == null || t.parents.contains(parentId))
        && (originId == null || originTag(t) != null && originId.equals(originTag(t).id))
        && (similarToId == null || similarTo != null && similarTo.similar.contains(t.id))
        && (category == null || category.equals(t.category)));
    return page(found, env.getArgument("offset"), env.getArgument("limit"));
  }

  /** The show or channel a tag comes from: its first parent that isn't a guide category. */
  private Tag originTag(Tag t) {
    for (String id : t.parents) {
      Tag parent = tags.get(id);
      if (parent != null && !parent.inGuide) {
        return parent;
      }
    }
    return null;
  }

  /** A tag's direct children; a user's favourites tag holds that user's favourite tags, latest first. */
  private List<Tag> children(Tag tag, UserState user) {
    if (tag.kind != null) {
      return "tag.favourite.urlName".equals(tag.kind) ? user.list(user.favourites, tags) : List.of();
    }
    return filter(data.tags, t -> t.parents.contains(tag.id));
  }

  /**
   * The episodes of a tag and of all its descendants, newest first; the user's own tags hold the user's watch later
   * and history lists (latest first), the episodes started and not finished, or the episodes of the favourite tags.
   */
  private List<Episode> allEpisodes(Tag tag, UserState user) {
    if (tag.kind != null) {
      switch (tag.kind) {
        case "tag.watchLater.urlName":
          return user.list(user.watchLater, episodes);
        case "tag.videoHistory.urlName":
          return user.list(user.history.keySet(), episodes);
        case "tag.continueWatching.urlName":
          return filter(user.list(user.history.keySet(), episodes), e -> {
            int position = user.history.get(e.id);
            return position > 0 && position < e.duration;
          });
        default:
          Set<Episode> all = new LinkedHashSet<>();
          for (Tag favourite : user.list(user.favourites, tags)) {
            all.addAll(allEpisodes(favourite, null));
          }
          return newest(new ArrayList<>(all));
      }
    }
    return newest(filter(data.episodes, e -> within(e.origin, tag.id) || e.tags.stream().anyMatch(
        id -> within(id, tag.id))));
  }

  /** Whether the tag id is the ancestor or the tag itself. */
  private boolean within(String id, String ancestor) {
    if (id.equals(ancestor)) {
      return true;
    }
    Tag t = tags.get(id);
    return t != null && t.parents.stream().anyMatch(parent -> within(parent, ancestor));
  }

  /** Other episodes of the same show first, then the most viewed of the rest; ten of them. */
  private List<Episode> recommended(Episode episode) {
    List<Episode> others = filter(data.episodes, e -> !e.id.equals(episode.id));
    others.sort(Comparator.comparing((Episode e) -> !e.origin.equals(episode.origin)).thenComparing(e -> -e.views));
    return page(others, 0, 10);
  }

  private static List<Episode> newest(List<Episode> list) {
    list.sort(Comparator.comparingLong((Episode e) -> e.published).reversed());
    return list;
  }

  /** Every item whose text holds all the words of the query, without regard to case and accents. */
  private static <T> List<T> search(List<T> items, String query, java.util.function.Function<T, String> text) {
    List<String> words = List.of(fold(query == null ? "" : query).split("\\s+")).stream()
        .filter(w -> !w.isEmpty()).collect(Collectors.toList());
    if (words.isEmpty()) {
      return List.of();
    }
    return filter(items, item -> {
      String t = fold(text.apply(item).replace("null", ""));
      return words.stream().allMatch(t::contains);
    });
  }

  private static String fold(String s) {
    return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
  }

  private static <T> List<T> filter(List<T> items, Predicate<T> keep) {
    return items.stream().filter(keep).collect(Collectors.toCollection(ArrayList::new));
  }

  /** Offsets count from 1, as the app asks (1, 21, 41, …); 0 or none also starts at the first item. */
  private static <T> List<T> page(List<T> items, Integer offset, Integer limit) {
    int from = Math.min(items.size(), Math.max(0, offset == null ? 0 : offset - 1));
    int to = limit == null ? items.size() : Math.min(items.size(), from + Math.max(0, limit));
    return new ArrayList<>(items.subList(from, to));
  }

  /** One page of a connection: the items after the cursor, first of them (all when first is absent). */
  private static Map<String, Object> connection(List<?> items, Integer first, String after) {
    int from = 0;
    if (after != null) {
      String decoded = new String(Base64.getDecoder().decode(after), StandardCharsets.UTF_8);
      from = Integer.parseInt(decoded.substring(CURSOR.length())) + 1;
    }
    List<?> nodes = page(items, from + 1, first);
    List<Map<String, Object>> edges = new ArrayList<>();
    for (int i = 0; i < nodes.size(); i++) {
      edges.add(Map.of("cursor", cursor(from + i), "node", nodes.get(i)));
    }
    Map<String, Object> pageInfo = new HashMap<>();
    pageInfo.put("endCursor", edges.isEmpty() ? after : edges.get(edges.size() - 1).get("cursor"));
    pageInfo.put("hasNextPage", from + nodes.size() < items.size());
    return Map.of("edges", edges, "pageInfo", pageInfo, "totalCount", items.size());
  }

  private static String cursor(int index) {
    return Base64.getEncoder().encodeToString((CURSOR + index).getBytes(StandardCharsets.UTF_8));
  }

  private static Map<String, Object> timestamp(Long epochSeconds) {
    return epochSeconds == null ? null : Map.of("timestamp", epochSeconds);
  }

  /** The three images of an item, all served by this service. */
  private List<Map<String, Object>> images(String name) {
    List<Map<String, Object>> list = new ArrayList<>();
    for (String usage : new String[] {"SQUARE", "MOBILE", "DESKTOP"}) {
      list.add(Map.of("url", data.media.image.replace("{id}", name + "-" + usage.toLowerCase(Locale.ROOT)),
          "usage", usage));
    }
    return list;
  }

  /**
   * The live programme of the channel between two epoch seconds: the day plan of the data laid on each day in the
   * channel's time zone, each show running until the next one starts. The one on air now is running.
   */
  private List<Map<String, Object>> playout(Integer timeFrom, Integer timeTo) {
    long now = System.currentTimeMillis() / 1000;
    long from = timeFrom != null ? timeFrom : LocalDate.now(zone).atStartOfDay(zone).toEpochSecond();
    long to = timeTo != null ? timeTo : from + 86400;
    PlayoutData plan = data.playout;
    List<Map<String, Object>> list = new ArrayList<>();
    LocalDate last = LocalDate.ofInstant(java.time.Instant.ofEpochSecond(to), zone);
    for (LocalDate day = LocalDate.ofInstant(java.time.Instant.ofEpochSecond(from), zone).minusDays(1);
         !day.isAfter(last); day = day.plusDays(1)) {
      for (int i = 0; i < plan.programme.size(); i++) {
        Programme p = plan.programme.get(i);
        long start = day.atTime(LocalTime.parse(p.time)).atZone(zone).toEpochSecond();
        long end = i + 1 < plan.programme.size()
            ? day.atTime(LocalTime.parse(plan.programme.get(i + 1).time)).atZone(zone).toEpochSecond()
            : day.plusDays(1).atTime(LocalTime.parse(plan.programme.get(0).time)).atZone(zone).toEpochSecond();
        if (end <= from || start >= to) {
          continue;
        }
        String id = day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + i;
        Map<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("dotId", "p" + id);
        item.put("start", start);
        item.put("end", end);
        item.put("epgStart", start);
        item.put("title", p.title);
        item.put("description", p.description);
        item.put("link", data.media.spl.replace("{id}", "live-" + id));
        item.put("profile", plan.profile);
        item.put("internetExpiration", end + plan.catchUpDays * 86400L);
        item.put("ads", breaks(start, p.ads));
        item.put("selfs", breaks(start, p.selfs));
        item.put("jingles", breaks(start, p.jingles));
        item.put("isRunning", start <= now && now < end);
        item.put("vrplMode", plan.vrplMode);
        item.put("noInternetAds", p.noInternetAds);
        item.put("program", p.program);
        item.put("assetId", p.assetId);
        list.add(item);
      }
    }
    return list;
  }

  /** Breaks given as [offset, length] seconds into a programme, as epoch seconds. */
  private static List<Map<String, Object>> breaks(long start, List<List<Integer>> breaks) {
    return breaks.stream().map(b -> Map.<String, Object>of("start", start + b.get(0), "end", start + b.get(0) + b.get(1)))
        .collect(Collectors.toList());
  }

  /** A solid placeholder PNG in a colour taken from the image's name, of the size the fl=res,W,H filter asks. */
  private static void image(HttpExchange exchange, String name, String query) throws IOException {
    int width = name.endsWith("-square") ? 400 : 640;
    int height = name.endsWith("-square") ? 400 : 360;
    if (query != null && query.startsWith("fl=res,")) {
      String[] size = query.substring("fl=res,".length()).split("[,|]", -1);
      width = size[0].isEmpty() ? width : Math.min(1920, Integer.parseInt(size[0]));
      height = size.length < 2 || size[1].isEmpty() ? width * 9 / 16 : Math.min(1920, Integer.parseInt(size[1]));
    }
    int rgb = 0x404040 | (name.hashCode() & 0x7f7f7f);
    ByteArrayOutputStream pixels = new ByteArrayOutputStream();
    try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
      byte[] row = new byte[1 + width * 3];
      for (int x = 0; x < width; x++) {
        row[1 + x * 3] = (byte) (rgb >> 16);
        row[2 + x * 3] = (byte) (rgb >> 8);
        row[3 + x * 3] = (byte) rgb;
      }
      for (int y = 0; y < height; y++) {
        out.write(row);
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
    chunk(png, "IDAT", pixels.toByteArray());
    chunk(png, "IEND", new byte[0]);
    exchange.getResponseHeaders().set("Content-Type", "image/png");
    exchange.sendResponseHeaders(200, png.size());
    try (OutputStream out = exchange.getResponseBody()) {
      png.writeTo(out);
    }
  }

  private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
    byte[] head = type.getBytes(StandardCharsets.US_ASCII);
    CRC32 crc = new CRC32();
    crc.update(head);
    crc.update(body);
    png.write(ByteBuffer.allocate(4).putInt(body.length).array());
    png.write(head);
    png.write(body);
    png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
  }

  /** One signed-in user's profile and lists, latest first; a new user starts from the data's user. */
  static final class UserState {
    final Map<String, Object> profile = new HashMap<>();
    final List<String> watchLater;
    final List<String> favourites;
    /** Episodes watched, latest first, with the position reached in seconds. */
    final LinkedHashMap<String, Integer> history = new LinkedHashMap<>();

    UserState(UserData seed, int userId) {
      profile.put("username", seed.username);
      profile.put("avatarUrl", seed.avatarUrl);
      profile.put("ageRestriction", seed.ageRestriction);
      profile.put("consent", Map.of("recommending", seed.recommending));
      profile.put("rusId", userId);
      profile.put("said", seed.said);
      watchLater = new ArrayList<>(seed.watchLater);
      favourites = new ArrayList<>(seed.favourites);
      seed.history.forEach(h -> history.put(h.episode, h.position));
    }

    synchronized boolean add(List<String> list, String id) {
      list.remove(id);
      list.add(0, id);
      return true;
    }

    synchronized boolean remove(List<String> list, String id) {
      list.remove(id);
      return true;
    }

    synchronized void hit(String episodeId) {
      Integer position = history.remove(episodeId);
      LinkedHashMap<String, Integer> rest = new LinkedHashMap<>(history);
      history.clear();
      history.put(episodeId, position == null ? 0 : position);
      history.putAll(rest);
    }

    synchronized <T> List<T> list(java.util.Collection<String> ids, Map<String, T> items) {
      return ids.stream().map(items::get).filter(java.util.Objects::nonNull)
          .collect(Collectors.toCollection(ArrayList::new));
    }
  }

  // The data file's shape.

  static final class Data {
    List<Configuration> configuration;
    Media media;
    List<Map<String, Object>> adverts;
    List<Tag> tags;
    List<Episode> episodes;
    Map<String, Map<String, Object>> homepage;
    PlayoutData playout;
    UserData user;
  }

  public static final class Configuration {
    public String key;
    public String value;
  }

  static final class Media {
    String spl;
    String image;
    String timeZone;
  }

  public static final class Tag {
    public String id;
    public String dotId;
    public String name;
    public String urlName;
    public String category;
    public String perex;
    List<String> parents = List.of();
    List<String> similar = List.of();
    boolean inGuide;
    int favourites;
    /** The configuration key of a user's own tag; null for the tags of the data. */
    transient String kind;
  }

  public static final class Episode {
    public String id;
    public String dotId;
    public String name;
    public String namePrefix;
    public int duration;
    public String perex;
    public int views;
    public String urlName;
    public String originUrl;
    public boolean commentsDisabled;
    public boolean downloadable;
    public int ageRestriction;
    long published;
    Long expires;
    String origin;
    List<String> tags = List.of();
  }

  static final class PlayoutData {
    String profile;
    String vrplMode;
    int catchUpDays;
    String selfPromo;
    String status;
    List<Programme> programme;
  }

  static final class Programme {
    String time;
    String title;
    String description;
    String program;
    String assetId;
    boolean noInternetAds;
    List<List<Integer>> ads = List.of();
    List<List<Integer>> selfs = List.of();
    List<List<Integer>> jingles = List.of();
  }

  static final class UserData {
    String username;
    String avatarUrl;
    int ageRestriction;
    boolean recommending;
    String said;
    List<History> history = List.of();
    List<String> favourites = List.of();
    List<String> watchLater = List.of();
  }

  static final class History {
    String episode;
    int position;
  }
}
