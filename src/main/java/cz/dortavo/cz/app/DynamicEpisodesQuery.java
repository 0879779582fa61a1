/*
 * Defines a GraphQL query that fetches one page of a tag's episodes, and the types that turn the
 * JSON reply into Java value objects with final fields, and back into JSON. A caller builds the
 * query through Builder or the constructor, which wrap tag, cursor and first into Variables; the
 * Apollo client composes a request body from the query and hands the reply to parse. Parsing runs
 * Data.Mapper, which reads the optional tag object through Tag.Mapper, which reads
 * allEpisodesConnection through AllEpisodesConnection.Mapper and its Fragments.Mapper into an
 * EpisodeConnector fragment. Each result type writes itself back out through marshaller() and
 * caches its toString and hashCode after first use.
 */
package cz.dortavo.cz.app;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DynamicEpisodesQuery implements Query<DynamicEpisodesQuery.Data, DynamicEpisodesQuery.Data, DynamicEpisodesQuery.Variables> {
  /**
   * Minified once at class load. The text declares three optional variables and pulls in five
   * fragments, so changing a field here also means changing the mappers that read it. The cursor
   * variable feeds the connection's after argument, so passing a previous page's endCursor asks
   * for the page that follows it.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query DynamicEpisodes($tag: String, $cursor: String, $first: Int) {\n"
        + "  tag(urlName: $tag) {\n"
        + "    __typename\n"
        + "    allEpisodesConnection(first: $first, after: $cursor) {\n"
        + "      __typename\n"
        + "      ...EpisodeConnector\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment EpisodeConnector on EpisodeConnection {\n"
        + "  __typename\n"
        + "  edges {\n"
        + "    __typename\n"
        + "    cursor\n"
        + "    node {\n"
        + "      __typename\n"
        + "      ...EpisodeDetail\n"
        + "    }\n"
        + "  }\n"
        + "  pageInfo {\n"
        + "    __typename\n"
        + "    endCursor\n"
        + "    hasNextPage\n"
        + "  }\n"
        + "}\n"
        + "fragment EpisodeDetail on Episode {\n"
        + "  __typename\n"
        + "  id\n"
        + "  dotId\n"
        + "  name\n"
        + "  namePrefix\n"
        + "  duration\n"
        + "  perex\n"
        + "  publishTime {\n"
        + "    __typename\n"
        + "    timestamp\n"
        + "  }\n"
        + "  spl\n"
        + "  isLive\n"
        + "  originTag {\n"
        + "    __typename\n"
        + "    ...OriginTag\n"
        + "  }\n"
        + "  images {\n"
        + "    __typename\n"
        + "    ...Img\n"
        + "  }\n"
        + "  views\n"
        + "  urlName\n"
        + "  originUrl\n"
        + "  commentsDisabled\n"
        + "  downloadable\n"
        + "  contextualFields {\n"
        + "    __typename\n"
        + "    lastVideoPositionSec\n"
        + "  }\n"
        + "  expirationTime {\n"
        + "    __typename\n"
        + "    timestamp\n"
        + "  }\n"
        + "  videoAdverts {\n"
        + "    __typename\n"
        + "    ...Ad\n"
        + "  }\n"
        + "  ageRestriction\n"
        + "}\n"
        + "fragment OriginTag on Tag {\n"
        + "  __typename\n"
        + "  id\n"
        + "  dotId\n"
        + "  category\n"
        + "  name\n"
        + "  favouritesCount\n"
        + "  urlName\n"
        + "  originTag {\n"
        + "    __typename\n"
        + "    name\n"
        + "  }\n"
        + "  images {\n"
        + "    __typename\n"
        + "    ...Img\n"
        + "  }\n"
        + "}\n"
        + "fragment Img on Image {\n"
        + "  __typename\n"
        + "  url\n"
        + "  usage\n"
        + "}\n"
        + "fragment Ad on Advert {\n"
        + "  __typename\n"
        + "  zoneName\n"
        + "  zoneId\n"
        + "  section\n"
        + "  collocation\n"
        + "  position\n"
        + "  rollType\n"
        + "}"
  );

  /**
   * Identifier returned by operationId() and handed to the request composer along with the rest of
   * the operation.
   */
  public static final String OPERATION_ID = "6f16871e71003c922d819040038ec9e670876bc855e257a2ff4d9054bc2ec185";

  /**
   * One shared instance, so every query object reports the same operation name.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DynamicEpisodes";
    }
  };

  /**
   * Built once in the constructor and never replaced, so a query object's variables are fixed for
   * its lifetime.
   */
  private final DynamicEpisodesQuery.Variables variables;

  /**
   * Each argument must be a non-null Input even when the variable is meant to be left out; pass
   * Input.absent() for that, because a null reference is rejected before Variables is built.
   */
  public DynamicEpisodesQuery(@NotNull Input<String> tag, @NotNull Input<String> cursor, @NotNull Input<Integer> first) {
    Utils.checkNotNull(tag, "tag == null");
    Utils.checkNotNull(cursor, "cursor == null");
    Utils.checkNotNull(first, "first == null");
    this.variables = new DynamicEpisodesQuery.Variables(tag, cursor, first);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public DynamicEpisodesQuery.Variables variables() {
    return variables;
  }

  /**
   * A fresh mapper on each call; parsing uses it to turn the reply's data object into Data.
   */
  @Override
  public ResponseFieldMapper<DynamicEpisodesQuery.Data> responseFieldMapper() {
    return new DynamicEpisodesQuery.Data.Mapper();
  }

  /**
   * Convenient when some variables should be left out, since any variable not set on the builder
   * stays absent.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Data is already the type callers receive, so the value passes through unchanged.
   */
  @Override
  public DynamicEpisodesQuery.Data wrapData(DynamicEpisodesQuery.Data data) {
    return data;
  }

  /**
   * Every parse overload ends here: the ByteString forms copy the bytes into an okio Buffer, and
   * the forms without adapters use ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<DynamicEpisodesQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<DynamicEpisodesQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<DynamicEpisodesQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<DynamicEpisodesQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Both short overloads send the full query text (withQueryDocument true) and do not request
   * automatic persisted queries; only the three-argument form lets the caller choose.
   */
  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
    );
  }

  /**
   * The two flags are passed unchanged to the composer, which decides from them what goes into the
   * body.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  /**
   * Holds the three optional variables. valueMap and marshaller both skip any Input that is not
   * defined, so an absent variable is left out of the request instead of being sent as null.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered, so entries appear as tag, cursor, first; transient keeps it out of Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> tag;

    private final Input<String> cursor;

    private final Input<Integer> first;

    Variables(@NotNull Input<String> tag, @NotNull Input<String> cursor, @NotNull Input<Integer> first) {
      this.tag = tag;
      this.cursor = cursor;
      this.first = first;
      // A defined Input whose value is null is still put in the map, so its key is present with a
      // null value; only undefined inputs are skipped. For example, Builder.first(null) produces a
      // defined null, while never calling first leaves the variable absent.
      if (tag.defined) {
        this.valueMap.put("tag", tag.value);
      }
      if (cursor.defined) {
        this.valueMap.put("cursor", cursor.value);
      }
      if (first.defined) {
        this.valueMap.put("first", first.value);
      }
    }

    public Input<String> tag() {
      return tag;
    }

    public Input<String> cursor() {
      return cursor;
    }

    public Input<Integer> first() {
      return first;
    }

    /**
     * Read-only view over the live map, so callers cannot add or remove variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same defined inputs as valueMap, using writeInt for first so it goes out as a
     * number and not as text.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (tag.defined) {
            writer.writeString("tag", tag.value);
          }
          if (cursor.defined) {
            writer.writeString("cursor", cursor.value);
          }
          if (first.defined) {
            writer.writeInt("first", first.value);
          }
        }
      };
    }
  }

  /**
   * Every variable starts absent, so build() with no setter calls yields a query that sends no
   * variables at all.
   */
  public static final class Builder {
    private Input<String> tag = Input.absent();

    private Input<String> cursor = Input.absent();

    private Input<Integer> first = Input.absent();

    Builder() {
    }

    /**
     * Wraps the value with Input.fromNullable, so a null argument still marks tag as defined with
     * a null value; to leave tag out, call tagInput with Input.absent().
     */
    public Builder tag(@Nullable String tag) {
      this.tag = Input.fromNullable(tag);
      return this;
    }

    public Builder cursor(@Nullable String cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    public Builder first(@Nullable Integer first) {
      this.first = Input.fromNullable(first);
      return this;
    }

    /**
     * Stores the given Input as it is. This is the way to set a variable back to absent after a
     * plain setter has been called; a null reference is rejected.
     */
    public Builder tagInput(@NotNull Input<String> tag) {
      this.tag = Utils.checkNotNull(tag, "tag == null");
      return this;
    }

    public Builder cursorInput(@NotNull Input<String> cursor) {
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    public Builder firstInput(@NotNull Input<Integer> first) {
      this.first = Utils.checkNotNull(first, "first == null");
      return this;
    }

    /**
     * Can be called more than once; each call builds a new query from the current values, and
     * later setter calls do not change queries already built.
     */
    public DynamicEpisodesQuery build() {
      return new DynamicEpisodesQuery(tag, cursor, first);
    }
  }

  /**
   * Root of the parsed reply. Its single field is optional, so a reply without a matching tag
   * gives a Data whose tag() returns null instead of failing.
   */
  public static class Data implements Operation.Data {
    /**
     * Describes the root field: alias and name are both tag, the urlName argument is bound to the
     * tag variable, and the field is optional. Mapper and marshaller index into this array, so its
     * order must match their reads and writes.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("tag", "tag", new UnmodifiableMapBuilder<String, Object>(1)
          .put("urlName", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "tag")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the reply held no tag object.
     */
    final DynamicEpisodesQuery.Tag tag;

    /**
     * Lazily filled caches for toString and hashCode; caching is possible because the only data
     * field is final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(DynamicEpisodesQuery.Tag tag) {
      this.tag = tag;
    }

    public DynamicEpisodesQuery.Tag tag() {
      return this.tag;
    }

    /**
     * Writes tag through its own marshaller, or a null object when tag is absent, mirroring what
     * Mapper reads.
     */
    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], tag != null ? tag.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Two threads may both build the string on first use; they build equal strings, so whichever
      // write lands last changes nothing callers see.
      if ($toString == null) {
        $toString = "Data{"
          + "tag=" + tag
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DynamicEpisodesQuery.Data) {
        DynamicEpisodesQuery.Data that = (DynamicEpisodesQuery.Data) o;
        // Null-safe comparison: two Data objects without a tag are equal.
        return ((this.tag == null) ? (that.tag == null) : this.tag.equals(that.tag));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set; since both fields are volatile, a thread that
      // sees the flag set also sees the stored hash. With a null tag the result is (1 * 1000003) ^
      // 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tag == null) ? 0 : tag.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One Tag.Mapper per Data.Mapper, reused for the nested read instead of creating a new one for
     * each object.
     */
    public static final class Mapper implements ResponseFieldMapper<DynamicEpisodesQuery.Data> {
      final DynamicEpisodesQuery.Tag.Mapper tagFieldMapper = new DynamicEpisodesQuery.Tag.Mapper();

      @Override
      public DynamicEpisodesQuery.Data map(ResponseReader reader) {
        // readObject calls the inner reader only when the field holds an object, so a null tag in
        // the reply becomes null here.
        final DynamicEpisodesQuery.Tag tag = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DynamicEpisodesQuery.Tag>() {
          @Override
          public DynamicEpisodesQuery.Tag read(ResponseReader reader) {
            return tagFieldMapper.map(reader);
          }
        });
        return new DynamicEpisodesQuery.Data(tag);
      }
    }
  }

  /**
   * The tag object from the reply: its type name plus the page of episodes selected by the first
   * and cursor variables.
   */
  public static class Tag {
    /**
     * Index 0 is the required __typename; index 1 is the optional connection, whose first and
     * after arguments come from variables. Note that after is bound to the variable named cursor,
     * not to a variable called after.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("allEpisodesConnection", "allEpisodesConnection", new UnmodifiableMapBuilder<String, Object>(2)
          .put("first", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "first")
          .build())
          .put("after", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "cursor")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final DynamicEpisodesQuery.AllEpisodesConnection allEpisodesConnection;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tag(String __typename, DynamicEpisodesQuery.AllEpisodesConnection allEpisodesConnection) {
      // __typename is required, so a reply that omits it fails here with a null-reference error
      // instead of producing a partial Tag.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.allEpisodesConnection = allEpisodesConnection;
    }

    public String __typename() {
      return this.__typename;
    }

    public DynamicEpisodesQuery.AllEpisodesConnection allEpisodesConnection() {
      return this.allEpisodesConnection;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes in the order of $responseFields, so indexes 0 and 1 line up with what Mapper
          // reads.
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], allEpisodesConnection != null ? allEpisodesConnection.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tag{"
          + "__typename=" + __typename + ", "
          + "allEpisodesConnection=" + allEpisodesConnection
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DynamicEpisodesQuery.Tag) {
        DynamicEpisodesQuery.Tag that = (DynamicEpisodesQuery.Tag) o;
        // __typename is compared directly because the constructor guarantees it is non-null; the
        // connection is compared null-safely.
        return this.__typename.equals(that.__typename)
         && ((this.allEpisodesConnection == null) ? (that.allEpisodesConnection == null) : this.allEpisodesConnection.equals(that.allEpisodesConnection));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as Data.hashCode with one more field folded in: h = ((1 * 1000003) ^
      // typenameHash) * 1000003 ^ connectionHash, and int overflow wraps silently.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (allEpisodesConnection == null) ? 0 : allEpisodesConnection.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DynamicEpisodesQuery.Tag> {
      final DynamicEpisodesQuery.AllEpisodesConnection.Mapper allEpisodesConnectionFieldMapper = new DynamicEpisodesQuery.AllEpisodesConnection.Mapper();

      @Override
      public DynamicEpisodesQuery.Tag map(ResponseReader reader) {
        // The type name is read first, then the connection, which is null when the reply holds no
        // object for it.
        final String __typename = reader.readString($responseFields[0]);
        final DynamicEpisodesQuery.AllEpisodesConnection allEpisodesConnection = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<DynamicEpisodesQuery.AllEpisodesConnection>() {
          @Override
          public DynamicEpisodesQuery.AllEpisodesConnection read(ResponseReader reader) {
            return allEpisodesConnectionFieldMapper.map(reader);
          }
        });
        return new DynamicEpisodesQuery.Tag(__typename, allEpisodesConnection);
      }
    }
  }

  /**
   * The connection object itself carries only a type name; its edges and page info are reached
   * through fragments().
   */
  public static class AllEpisodesConnection {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Required, unlike the optional object fields above it; the constructor rejects null.
     */
    private final DynamicEpisodesQuery.AllEpisodesConnection.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AllEpisodesConnection(String __typename, DynamicEpisodesQuery.AllEpisodesConnection.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public DynamicEpisodesQuery.AllEpisodesConnection.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes the type name, then lets the fragment write its own fields into the same object, so
     * the fragment's fields sit beside __typename and are not nested under a key.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AllEpisodesConnection{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DynamicEpisodesQuery.AllEpisodesConnection) {
        DynamicEpisodesQuery.AllEpisodesConnection that = (DynamicEpisodesQuery.AllEpisodesConnection) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With a hash of t for __typename and f for fragments, the result is ((1 * 1000003) ^ t) *
      // 1000003 ^ f, computed once and then reused.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Groups the fragments spread on the connection; here there is only EpisodeConnector, which
     * carries the edges and page info.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.EpisodeConnector episodeConnector;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.EpisodeConnector episodeConnector) {
        // A Fragments object without its EpisodeConnector is rejected here, which lets equals and
        // hashCode use the field without null checks.
        this.episodeConnector = Utils.checkNotNull(episodeConnector, "episodeConnector == null");
      }

      public cz.dortavo.cz.app.fragment.EpisodeConnector episodeConnector() {
        return this.episodeConnector;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the fragment's fields into the object currently being written,
            // matching how Fragments.Mapper reads them.
            writer.writeFragment(episodeConnector.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "episodeConnector=" + episodeConnector
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof DynamicEpisodesQuery.AllEpisodesConnection.Fragments) {
          DynamicEpisodesQuery.AllEpisodesConnection.Fragments that = (DynamicEpisodesQuery.AllEpisodesConnection.Fragments) o;
          return this.episodeConnector.equals(that.episodeConnector);
        }
        return false;
      }

      @Override
      public int hashCode() {
        // With one field the hash is (1 * 1000003) ^ episodeConnector.hashCode(), computed on
        // first use and then reused.
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= episodeConnector.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<DynamicEpisodesQuery.AllEpisodesConnection.Fragments> {
        /**
         * A fragment entry keyed on __typename: it reads from the object already open instead of
         * stepping into a child field.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.EpisodeConnector.Mapper episodeConnectorFieldMapper = new cz.dortavo.cz.app.fragment.EpisodeConnector.Mapper();

        @Override
        public DynamicEpisodesQuery.AllEpisodesConnection.Fragments map(ResponseReader reader) {
          // Hands the same reader to EpisodeConnector.Mapper, so the fragment sees the
          // connection's own fields directly.
          final cz.dortavo.cz.app.fragment.EpisodeConnector episodeConnector = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.EpisodeConnector>() {
            @Override
            public cz.dortavo.cz.app.fragment.EpisodeConnector read(ResponseReader reader) {
              return episodeConnectorFieldMapper.map(reader);
            }
          });
          return new DynamicEpisodesQuery.AllEpisodesConnection.Fragments(episodeConnector);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<DynamicEpisodesQuery.AllEpisodesConnection> {
      final DynamicEpisodesQuery.AllEpisodesConnection.Fragments.Mapper fragmentsFieldMapper = new DynamicEpisodesQuery.AllEpisodesConnection.Fragments.Mapper();

      @Override
      public DynamicEpisodesQuery.AllEpisodesConnection map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Called with the same reader instead of going through readObject, because the fragment's
        // fields live in the connection object itself; reading __typename first and then the
        // fragment matches the order marshaller writes them.
        final DynamicEpisodesQuery.AllEpisodesConnection.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new DynamicEpisodesQuery.AllEpisodesConnection(__typename, fragments);
      }
    }
  }
}
