/*
 * Builds a GraphQL query that fetches one page of a tag's episodes, together with its request
 * variables and the typed response tree. A caller sets an optional id, limit and cursor through
 * Builder or the constructor. Variables records which of them were set and writes only those into
 * the request, where the document binds limit to first and cursor to after. On the way back, parse
 * runs the server's JSON through Data.Mapper, which descends through Tag.Mapper and
 * AllEpisodesConnection.Mapper into the EpisodeConnector fragment mapper to build value objects.
 * The marshallers walk the same tree in reverse and look up the same ResponseField tables by
 * index, so the tables, mappers and marshallers must change together.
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

import cz.dortavo.cz.app.type.CustomType;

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

/**
 * The raw and the wrapped result types are both Data, which is why wrapData returns its argument
 * unchanged.
 */
public final class TagEpisodesQuery implements Query<TagEpisodesQuery.Data, TagEpisodesQuery.Data, TagEpisodesQuery.Variables> {
  /**
   * Minified once, when the class loads. The document must also define every fragment reached from
   * EpisodeConnector (EpisodeDetail, OriginTag, Img, Ad), because a GraphQL document has to
   * contain each fragment it spreads. The field names and arguments here must match the
   * ResponseField tables below, since the mappers read the response by those names.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query TagEpisodes($id: ID, $limit: Int, $cursor: String) {\n"
        + "  tag(id: $id) {\n"
        + "    __typename\n"
        + "    allEpisodesConnection(first: $limit, after: $cursor) {\n"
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
   * Constant identifier for this operation, handed out by operationId().
   */
  public static final String OPERATION_ID = "f73305a98a073da28dec043aa0929ffb811fcce127ae778b99e3a07898ece63f";

  /**
   * Shared instance naming the operation; the name is the one declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "TagEpisodes";
    }
  };

  private final TagEpisodesQuery.Variables variables;

  /**
   * Each argument is an Input wrapper rather than a raw value, so an unset variable (absent) can
   * be told apart from one explicitly set to null. The wrappers themselves must not be null. The
   * variables are fixed here and cannot be changed afterwards.
   */
  public TagEpisodesQuery(@NotNull Input<String> id, @NotNull Input<Integer> limit, @NotNull Input<String> cursor) {
    Utils.checkNotNull(id, "id == null");
    Utils.checkNotNull(limit, "limit == null");
    Utils.checkNotNull(cursor, "cursor == null");
    this.variables = new TagEpisodesQuery.Variables(id, limit, cursor);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public TagEpisodesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<TagEpisodesQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call. Its only state is its final nested mappers, so no
    // per-parse state carries over between parses.
    return new TagEpisodesQuery.Data.Mapper();
  }

  /**
   * The Builder starts with all three variables absent, so build() with no setters gives a query
   * that sends no variables at all.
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

  @Override
  public TagEpisodesQuery.Data wrapData(TagEpisodesQuery.Data data) {
    return data;
  }

  @Override
  public Response<TagEpisodesQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends up here, so the scalar adapters passed in decide how custom
    // scalars such as ID are decoded.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<TagEpisodesQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so they can be read as a BufferedSource.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<TagEpisodesQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<TagEpisodesQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults to autoPersistQueries false and withQueryDocument true (the order of the
    // three-argument overload), so the full document text goes into the body.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  public ByteString composeRequestBody() {
    // Same defaults as the one-argument form, with the default scalar adapters.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
    );
  }

  /**
   * Lets the caller choose whether to use automatic persisted queries and whether the document
   * text is included, instead of taking the defaults above.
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
   * Holds the three Input variables. Both valueMap and the marshaller skip any input that is not
   * defined, so absent variables never reach the request.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered, so defined entries appear in the order id, limit, cursor. It is filled
     * only in the constructor and handed out only as a read-only view.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> id;

    private final Input<Integer> limit;

    private final Input<String> cursor;

    Variables(@NotNull Input<String> id, @NotNull Input<Integer> limit, @NotNull Input<String> cursor) {
      this.id = id;
      this.limit = limit;
      this.cursor = cursor;
      // Only defined inputs get a key, and a defined input whose value is null still gets one.
      // Example: id defined as "x", limit absent and cursor defined as null give {id=x,
      // cursor=null}.
      if (id.defined) {
        this.valueMap.put("id", id.value);
      }
      if (limit.defined) {
        this.valueMap.put("limit", limit.value);
      }
      if (cursor.defined) {
        this.valueMap.put("cursor", cursor.value);
      }
    }

    public Input<String> id() {
      return id;
    }

    public Input<Integer> limit() {
      return limit;
    }

    public Input<String> cursor() {
      return cursor;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view of the internal map, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Follows the same rule as valueMap: an absent input writes nothing, and a defined one
          // writes its value even when that value is null. The id is written as the ID custom
          // scalar so the configured scalar adapter serializes it; limit goes out as an int and
          // cursor as a string.
          if (id.defined) {
            writer.writeCustom("id", CustomType.ID, id.value != null ? id.value : null);
          }
          if (limit.defined) {
            writer.writeInt("limit", limit.value);
          }
          if (cursor.defined) {
            writer.writeString("cursor", cursor.value);
          }
        }
      };
    }
  }

  /**
   * A mutable accumulator whose setters return this for chaining. Each build() call creates a new
   * query from the values set at that moment, so the builder can be reused.
   */
  public static final class Builder {
    private Input<String> id = Input.absent();

    private Input<Integer> limit = Input.absent();

    private Input<String> cursor = Input.absent();

    Builder() {
    }

    public Builder id(@Nullable String id) {
      // fromNullable marks the input as defined even when id is null, so id(null) sends an
      // explicit null. Never calling id leaves it absent, and it is then left out of the request.
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder limit(@Nullable Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }

    public Builder cursor(@Nullable String cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    public Builder idInput(@NotNull Input<String> id) {
      // Takes a ready-made Input, which lets the caller pass Input.absent() to clear a value set
      // earlier. A null Input is rejected at once.
      this.id = Utils.checkNotNull(id, "id == null");
      return this;
    }

    public Builder limitInput(@NotNull Input<Integer> limit) {
      this.limit = Utils.checkNotNull(limit, "limit == null");
      return this;
    }

    public Builder cursorInput(@NotNull Input<String> cursor) {
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    public TagEpisodesQuery build() {
      return new TagEpisodesQuery(id, limit, cursor);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Schema of the root: a single nullable object field, tag, whose id argument is bound to the
     * id variable. Both the mapper and the marshaller address it as index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("tag", "tag", new UnmodifiableMapBuilder<String, Object>(1)
          .put("id", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "id")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final TagEpisodesQuery.Tag tag;

    /**
     * Caches for toString and hashCode. They are computed on first use and never refreshed, which
     * relies on the fields being final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(TagEpisodesQuery.Tag tag) {
      this.tag = tag;
    }

    public TagEpisodesQuery.Tag tag() {
      return this.tag;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When tag is null, a null marshaller is passed to the writer instead of dereferencing
          // tag.
          writer.writeObject($responseFields[0], tag != null ? tag.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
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
      // Two Data objects are equal when both tags are null or the tags are equal; an object that
      // is not a Data is never equal.
      if (o instanceof TagEpisodesQuery.Data) {
        TagEpisodesQuery.Data that = (TagEpisodesQuery.Data) o;
        return ((this.tag == null) ? (that.tag == null) : this.tag.equals(that.tag));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed on first call: start from 1, multiply by 1000003, then XOR in the tag's hash, or
      // 0 when tag is null. A Data with no tag therefore hashes to 1000003. The hash is stored
      // before the flag is set, so a thread that sees the flag also sees the value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tag == null) ? 0 : tag.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TagEpisodesQuery.Data> {
      final TagEpisodesQuery.Tag.Mapper tagFieldMapper = new TagEpisodesQuery.Tag.Mapper();

      @Override
      public TagEpisodesQuery.Data map(ResponseReader reader) {
        // The callback hands the reader for the tag object to Tag.Mapper. Whatever readObject
        // returns, including null, becomes the Data's tag.
        final TagEpisodesQuery.Tag tag = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<TagEpisodesQuery.Tag>() {
          @Override
          public TagEpisodesQuery.Tag read(ResponseReader reader) {
            return tagFieldMapper.map(reader);
          }
        });
        return new TagEpisodesQuery.Data(tag);
      }
    }
  }

  public static class Tag {
    /**
     * Index 0 is the required __typename. Index 1 is the nullable connection, whose first and
     * after arguments are bound to the limit and cursor variables. The mapper and the marshaller
     * both depend on these positions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("allEpisodesConnection", "allEpisodesConnection", new UnmodifiableMapBuilder<String, Object>(2)
          .put("first", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "limit")
          .build())
          .put("after", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "cursor")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final TagEpisodesQuery.AllEpisodesConnection allEpisodesConnection;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tag(String __typename, TagEpisodesQuery.AllEpisodesConnection allEpisodesConnection) {
      // __typename is required: a missing value throws here and stops mapping of the whole
      // response. The connection may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.allEpisodesConnection = allEpisodesConnection;
    }

    public String __typename() {
      return this.__typename;
    }

    public TagEpisodesQuery.AllEpisodesConnection allEpisodesConnection() {
      return this.allEpisodesConnection;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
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
      if (o instanceof TagEpisodesQuery.Tag) {
        TagEpisodesQuery.Tag that = (TagEpisodesQuery.Tag) o;
        return this.__typename.equals(that.__typename)
         && ((this.allEpisodesConnection == null) ? (that.allEpisodesConnection == null) : this.allEpisodesConnection.equals(that.allEpisodesConnection));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same scheme as Data, chained over two fields: ((1 * 1000003) ^ typenameHash) *
      // 1000003 ^ connectionHash, with 0 in place of a null connection.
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

    public static final class Mapper implements ResponseFieldMapper<TagEpisodesQuery.Tag> {
      final TagEpisodesQuery.AllEpisodesConnection.Mapper allEpisodesConnectionFieldMapper = new TagEpisodesQuery.AllEpisodesConnection.Mapper();

      @Override
      public TagEpisodesQuery.Tag map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final TagEpisodesQuery.AllEpisodesConnection allEpisodesConnection = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<TagEpisodesQuery.AllEpisodesConnection>() {
          @Override
          public TagEpisodesQuery.AllEpisodesConnection read(ResponseReader reader) {
            return allEpisodesConnectionFieldMapper.map(reader);
          }
        });
        return new TagEpisodesQuery.Tag(__typename, allEpisodesConnection);
      }
    }
  }

  /**
   * Holds one page of episodes. It keeps only __typename itself and leaves the edges and page info
   * to the EpisodeConnector fragment held in Fragments.
   */
  public static class AllEpisodesConnection {
    /**
     * This class reads and writes only index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final TagEpisodesQuery.AllEpisodesConnection.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AllEpisodesConnection(String __typename, TagEpisodesQuery.AllEpisodesConnection.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Unlike the connection on Tag, fragments may never be null here.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public TagEpisodesQuery.AllEpisodesConnection.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its own fields into the same writer, so __typename and the
          // fragment's fields end up in one object.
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
      if (o instanceof TagEpisodesQuery.AllEpisodesConnection) {
        TagEpisodesQuery.AllEpisodesConnection that = (TagEpisodesQuery.AllEpisodesConnection) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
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
     * Holds the EpisodeConnector view of the same connection object; the constructor rejects a
     * null fragment.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.EpisodeConnector episodeConnector;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.EpisodeConnector episodeConnector) {
        this.episodeConnector = Utils.checkNotNull(episodeConnector, "episodeConnector == null");
      }

      public cz.dortavo.cz.app.fragment.EpisodeConnector episodeConnector() {
        return this.episodeConnector;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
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
        if (o instanceof TagEpisodesQuery.AllEpisodesConnection.Fragments) {
          TagEpisodesQuery.AllEpisodesConnection.Fragments that = (TagEpisodesQuery.AllEpisodesConnection.Fragments) o;
          return this.episodeConnector.equals(that.episodeConnector);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= episodeConnector.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<TagEpisodesQuery.AllEpisodesConnection.Fragments> {
        /**
         * A fragment pseudo-field keyed on __typename, with no conditions attached, used only by
         * readFragment.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.EpisodeConnector.Mapper episodeConnectorFieldMapper = new cz.dortavo.cz.app.fragment.EpisodeConnector.Mapper();

        @Override
        public TagEpisodesQuery.AllEpisodesConnection.Fragments map(ResponseReader reader) {
          // If readFragment returns null, the Fragments constructor throws, so a connection
          // without the fragment's data fails to map.
          final cz.dortavo.cz.app.fragment.EpisodeConnector episodeConnector = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.EpisodeConnector>() {
            @Override
            public cz.dortavo.cz.app.fragment.EpisodeConnector read(ResponseReader reader) {
              return episodeConnectorFieldMapper.map(reader);
            }
          });
          return new TagEpisodesQuery.AllEpisodesConnection.Fragments(episodeConnector);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<TagEpisodesQuery.AllEpisodesConnection> {
      final TagEpisodesQuery.AllEpisodesConnection.Fragments.Mapper fragmentsFieldMapper = new TagEpisodesQuery.AllEpisodesConnection.Fragments.Mapper();

      @Override
      public TagEpisodesQuery.AllEpisodesConnection map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on, not a child reader, because the fragment's fields sit on
        // the connection object itself rather than in a nested object.
        final TagEpisodesQuery.AllEpisodesConnection.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new TagEpisodesQuery.AllEpisodesConnection(__typename, fragments);
      }
    }
  }
}
