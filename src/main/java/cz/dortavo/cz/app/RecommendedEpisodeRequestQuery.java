/*
 * Describes a GraphQL query that asks for one episode, picked by an optional ID variable, and for
 * that episode's list of recommended episodes with the EpisodeDetail fragment on each one. A
 * caller builds an instance through the Builder or the constructor. The Apollo runtime then
 * composes the request body from the query document, the operation ID and the Variables. On the
 * way back, parse hands the response to SimpleOperationResponseParser, which calls Data.Mapper,
 * then Episode.Mapper, then Recommended.Mapper, then Fragments.Mapper as it descends the JSON,
 * building value objects with final fields. Each value class also has a marshaller that writes its
 * fields back through a ResponseWriter in the same order its mapper reads them, and each caches
 * its toString and hashCode lazily.
 */
package cz.dortavo.cz.app;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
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

import cz.dortavo.cz.app.fragment.EpisodeDetail;
import cz.dortavo.cz.app.type.CustomType;

import java.io.IOException;
import java.util.Arrays;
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
 * Data serves as both the raw and the wrapped result type, so wrapData can return its argument
 * unchanged and callers receive exactly what Data.Mapper built.
 */
public final class RecommendedEpisodeRequestQuery implements Query<RecommendedEpisodeRequestQuery.Data, RecommendedEpisodeRequestQuery.Data, RecommendedEpisodeRequestQuery.Variables> {
  public static final String OPERATION_ID = "414d61247e364d07e0bccc7a01619397ad0a8c03e00d5844315b50f7d966ea7c";

  /**
   * The document defines every fragment it spreads (EpisodeDetail, OriginTag, Img, Ad), since a
   * GraphQL document must contain each fragment it references. The field names selected here must
   * stay in step with the ResponseField arrays the mappers read, for example recommended with
   * Episode.$responseFields[1], or those fields will come back missing when parsed.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query RecommendedEpisodeRequest($id: ID) {\n"
        + "  episode(id: $id) {\n"
        + "    __typename\n"
        + "    recommended {\n"
        + "      __typename\n"
        + "      ...EpisodeDetail\n"
        + "    }\n"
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
   * The returned name matches the operation name declared in QUERY_DOCUMENT, so both must change
   * together.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "RecommendedEpisodeRequest";
    }
  };

  private final RecommendedEpisodeRequestQuery.Variables variables;

  /**
   * id must be a non-null Input wrapper even when no ID is wanted; use Input.absent() to leave the
   * variable out of the request entirely.
   */
  public RecommendedEpisodeRequestQuery(@NotNull Input<String> id) {
    Utils.checkNotNull(id, "id == null");
    variables = new RecommendedEpisodeRequestQuery.Variables(id);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public RecommendedEpisodeRequestQuery.Variables variables() {
    return variables;
  }

  /**
   * A new mapper is created on each call, and it builds its own nested mappers for Episode,
   * Recommended and the fragments.
   */
  @Override
  public ResponseFieldMapper<RecommendedEpisodeRequestQuery.Data> responseFieldMapper() {
    return new RecommendedEpisodeRequestQuery.Data.Mapper();
  }

  @Override
  public RecommendedEpisodeRequestQuery.Data wrapData(RecommendedEpisodeRequestQuery.Data data) {
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * id starts as Input.absent(), so calling build() without setting it produces Variables that
   * leave out the id key completely.
   */
  public static final class Builder {
    private @NotNull Input<String> id = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the input as defined even for a null argument, so id(null) sends an
     * explicit null for the variable, unlike never calling this method.
     */
    public Builder id(@Nullable String id) {
      this.id = Input.fromNullable(id);
      return this;
    }

    /**
     * Lets a caller pass a prepared Input, including Input.absent(), to choose between omitting
     * the variable and sending null; a null wrapper is rejected at once.
     */
    public Builder idInput(@NotNull Input<String> id) {
      this.id = Utils.checkNotNull(id, "id == null");
      return this;
    }

    public RecommendedEpisodeRequestQuery build() {
      return new RecommendedEpisodeRequestQuery(id);
    }
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<RecommendedEpisodeRequestQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The parser reads the JSON envelope and runs responseFieldMapper over the data object, so
    // every parse overload ends here.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<RecommendedEpisodeRequestQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wrapping the bytes in a fresh Buffer lets the ByteString overloads reuse the BufferedSource
    // path instead of having their own parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<RecommendedEpisodeRequestQuery.Data> parse(final BufferedSource source) throws
      IOException {
    // Falls back to the default scalar adapters, so custom scalars rely only on the adapters that
    // set provides.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<RecommendedEpisodeRequestQuery.Data> parse(final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Passes false for automatic persisted queries and true for including the document, so the
    // request carries the full minified QUERY_DOCUMENT.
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

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    // Leaves both choices to the caller, so a body can be composed without the document text when
    // the server is expected to know the operation by its ID.
    return OperationRequestBodyComposer.compose(
      this,
      autoPersistQueries,
      withQueryDocument,
      scalarTypeAdapters
    );
  }

  public static class Data implements Operation.Data {
    /**
     * The episode field's id argument is a map of kind Variable and variableName id, which makes
     * it resolve to the value stored under id in Variables.valueMap rather than to a literal. The
     * false marks the field as not optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("episode", "episode", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "id")
        .build())
      .build(), false, Collections.<Condition>emptyList())
    };

    /**
     * Required: if the response yields no episode object, the constructor's checkNotNull throws a
     * NullPointerException and no Data is built.
     */
    final @NotNull RecommendedEpisodeRequestQuery.Episode episode;

    /**
     * The cached values are transient, so they are left out of serialization, and volatile, so a
     * value cached by one thread is seen by the others. Two threads racing to fill the cache just
     * compute the same result twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull RecommendedEpisodeRequestQuery.Episode episode) {
      this.episode = Utils.checkNotNull(episode, "episode == null");
    }

    public @NotNull RecommendedEpisodeRequestQuery.Episode episode() {
      return this.episode;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], episode.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "episode=" + episode
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RecommendedEpisodeRequestQuery.Data) {
        RecommendedEpisodeRequestQuery.Data that = (RecommendedEpisodeRequestQuery.Data) o;
        return this.episode.equals(that.episode);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash starts at 1, is multiplied by 1000003 and is then XORed with each field's hash.
      // With a single field the result is 1000003 XOR episode.hashCode(). $hashCode is written
      // before the volatile flag, so a thread that sees the flag set also sees the stored hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= episode.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RecommendedEpisodeRequestQuery.Data> {
      /**
       * One nested mapper instance is kept per Mapper and reused for every episode object it
       * reads.
       */
      final RecommendedEpisodeRequestQuery.Episode.Mapper episodeFieldMapper = new RecommendedEpisodeRequestQuery.Episode.Mapper();

      @Override
      public RecommendedEpisodeRequestQuery.Data map(ResponseReader reader) {
        // readObject hands the anonymous ObjectReader a reader scoped to the episode object, and
        // the result becomes the required constructor argument.
        final RecommendedEpisodeRequestQuery.Episode episode = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<RecommendedEpisodeRequestQuery.Episode>() {
          @Override
          public RecommendedEpisodeRequestQuery.Episode read(ResponseReader reader) {
            return episodeFieldMapper.map(reader);
          }
        });
        return new RecommendedEpisodeRequestQuery.Data(episode);
      }
    }
  }

  public static class Episode {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forList("recommended", "recommended", null, true, Collections.<Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Nullable because the response field is optional. equals, hashCode and the marshaller each
     * handle a null list separately rather than treating it as empty.
     */
    final @Nullable List<RecommendedEpisodeRequestQuery.Recommended> recommended;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Episode(@NotNull String __typename,
        @Nullable List<RecommendedEpisodeRequestQuery.Recommended> recommended) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.recommended = recommended;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable List<RecommendedEpisodeRequestQuery.Recommended> recommended() {
      return this.recommended;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The ListWriter receives the list items; the null check skips writing elements when
          // recommended is null. Each item is cast back to Recommended and written as a nested
          // object through its own marshaller.
          writer.writeList($responseFields[1], recommended, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              if (items != null) {
                for (Object item : items) {
                  listItemWriter.writeObject(((RecommendedEpisodeRequestQuery.Recommended) item).marshaller());
                }
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Episode{"
          + "__typename=" + __typename + ", "
          + "recommended=" + recommended
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RecommendedEpisodeRequestQuery.Episode) {
        RecommendedEpisodeRequestQuery.Episode that = (RecommendedEpisodeRequestQuery.Episode) o;
        // A null recommended list equals only another null list; an empty list is not equal to
        // null.
        return this.__typename.equals(that.__typename)
         && ((this.recommended == null) ? (that.recommended == null) : this.recommended.equals(that.recommended));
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
        // A null list contributes 0 to the XOR step, while a present list contributes its
        // element-based List.hashCode.
        h ^= (recommended == null) ? 0 : recommended.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RecommendedEpisodeRequestQuery.Episode> {
      final RecommendedEpisodeRequestQuery.Recommended.Mapper recommendedFieldMapper = new RecommendedEpisodeRequestQuery.Recommended.Mapper();

      @Override
      public RecommendedEpisodeRequestQuery.Episode map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readList calls the ListReader once per array element, and each element is read as an
        // object through the shared Recommended mapper, keeping the server's order.
        final List<RecommendedEpisodeRequestQuery.Recommended> recommended = reader.readList($responseFields[1], new ResponseReader.ListReader<RecommendedEpisodeRequestQuery.Recommended>() {
          @Override
          public RecommendedEpisodeRequestQuery.Recommended read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<RecommendedEpisodeRequestQuery.Recommended>() {
              @Override
              public RecommendedEpisodeRequestQuery.Recommended read(ResponseReader reader) {
                return recommendedFieldMapper.map(reader);
              }
            });
          }
        });
        return new RecommendedEpisodeRequestQuery.Episode(__typename, recommended);
      }
    }
  }

  public static class Recommended {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Holds data read from the same JSON object as __typename, not from a nested field, because a
     * fragment spread puts its fields beside the object's own.
     */
    private final RecommendedEpisodeRequestQuery.Recommended.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Recommended(@NotNull String __typename,
        @NotNull RecommendedEpisodeRequestQuery.Recommended.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public RecommendedEpisodeRequestQuery.Recommended.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment marshaller writes into this same writer, so the EpisodeDetail fields
          // appear flattened next to __typename instead of under a separate key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Recommended{"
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
      if (o instanceof RecommendedEpisodeRequestQuery.Recommended) {
        RecommendedEpisodeRequestQuery.Recommended that = (RecommendedEpisodeRequestQuery.Recommended) o;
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

    public static final class Mapper implements ResponseFieldMapper<RecommendedEpisodeRequestQuery.Recommended> {
      final RecommendedEpisodeRequestQuery.Recommended.Fragments.Mapper fragmentsFieldMapper = new RecommendedEpisodeRequestQuery.Recommended.Fragments.Mapper();

      @Override
      public RecommendedEpisodeRequestQuery.Recommended map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The fragments mapper reads from the same reader already positioned on this object,
        // matching the flattened layout the marshaller writes.
        final RecommendedEpisodeRequestQuery.Recommended.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new RecommendedEpisodeRequestQuery.Recommended(__typename, fragments);
      }
    }

    public static class Fragments {
      /**
       * Null when the fragment's type condition does not match the object, so callers must check
       * it before use.
       */
      final @Nullable EpisodeDetail episodeDetail;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@Nullable EpisodeDetail episodeDetail) {
        this.episodeDetail = episodeDetail;
      }

      public @Nullable EpisodeDetail episodeDetail() {
        return this.episodeDetail;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Reads the field once into a local; a null fragment writes nothing, leaving only
            // __typename for this object.
            final EpisodeDetail $episodeDetail = episodeDetail;
            if ($episodeDetail != null) {
              writer.writeFragment($episodeDetail.marshaller());
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "episodeDetail=" + episodeDetail
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof RecommendedEpisodeRequestQuery.Recommended.Fragments) {
          RecommendedEpisodeRequestQuery.Recommended.Fragments that = (RecommendedEpisodeRequestQuery.Recommended.Fragments) o;
          return ((this.episodeDetail == null) ? (that.episodeDetail == null) : this.episodeDetail.equals(that.episodeDetail));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= (episodeDetail == null) ? 0 : episodeDetail.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<RecommendedEpisodeRequestQuery.Recommended.Fragments> {
        /**
         * The type condition makes readFragment produce the fragment only when the object's
         * __typename is Episode; for any other type it yields null, so episodeDetail stays null.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"Episode"})))
            };

        /**
         * Reused for every recommended item this Fragments mapper reads.
         */
        final EpisodeDetail.Mapper episodeDetailFieldMapper = new EpisodeDetail.Mapper();

        @Override
        public RecommendedEpisodeRequestQuery.Recommended.Fragments map(ResponseReader reader) {
          final EpisodeDetail episodeDetail = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<EpisodeDetail>() {
            @Override
            public EpisodeDetail read(ResponseReader reader) {
              return episodeDetailFieldMapper.map(reader);
            }
          });
          return new RecommendedEpisodeRequestQuery.Recommended.Fragments(episodeDetail);
        }
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps the keys in insertion order, and transient excludes the map from
     * serialization; it holds at most the single id entry.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @NotNull Input<String> id;

    Variables(@NotNull Input<String> id) {
      this.id = id;
      // Only a defined input enters the map, so an absent id leaves the map empty while a defined
      // null stores id mapped to null.
      if (id.defined) {
        this.valueMap.put("id", id.value);
      }
    }

    public @NotNull Input<String> id() {
      return this.id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Mirrors the valueMap rule: an absent id writes nothing, while a defined one is written
          // as the ID custom scalar, including a null value.
          if (id.defined) {
            writer.writeCustom("id", CustomType.ID, id.value != null ? id.value : null);
          }
        }
      };
    }
  }
}
