/*
 * Describes one GraphQL query for Apollo that fetches a single episode by its id, together with
 * the EpisodeDetail fragment and the OriginTag, Img and Ad fragments that EpisodeDetail spreads.
 * The query object holds the query text, a fixed operation id and name, and the Variables. Apollo
 * calls composeRequestBody to build the request and parse to read the reply. Parsing runs
 * Data.Mapper, then Episode.Mapper, then Episode.Fragments.Mapper, which passes the fragment's
 * fields to EpisodeDetail.Mapper. The marshallers walk the same tree in the other direction to
 * write a response back out. Data, Episode and Fragments are immutable and compute their toString
 * and hashCode once, on first use.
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

public final class DetailEpisodeRequestQuery implements Query<DetailEpisodeRequestQuery.Data, DetailEpisodeRequestQuery.Data, DetailEpisodeRequestQuery.Variables> {
  /**
   * minify collapses the whitespace of the text below. The fragment definitions must travel in the
   * same document, because the query spreads EpisodeDetail, which in turn spreads OriginTag, Img
   * and Ad.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query DetailEpisodeRequest($id: ID) {\n"
        + "  episode(id: $id) {\n"
        + "    __typename\n"
        + "    ...EpisodeDetail\n"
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
   * A fixed id for this exact query text. A request body composed with autoPersistQueries set
   * carries this id so the server can identify the query.
   */
  public static final String OPERATION_ID = "f5da8f8c354ad53e9003c596b5e5a292c50cc38e3200876aa5902d3212664f0f";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DetailEpisodeRequest";
    }
  };

  private final DetailEpisodeRequestQuery.Variables variables;

  /**
   * Input distinguishes an absent id, which leaves the variable out of the request, from an id
   * that is defined. The Input object itself must not be null.
   */
  public DetailEpisodeRequestQuery(@NotNull Input<String> id) {
    Utils.checkNotNull(id, "id == null");
    this.variables = new DetailEpisodeRequestQuery.Variables(id);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public DetailEpisodeRequestQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<DetailEpisodeRequestQuery.Data> responseFieldMapper() {
    // A new mapper is created on each call. It holds only its child mapper and keeps no state from
    // one response to the next.
    return new DetailEpisodeRequestQuery.Data.Mapper();
  }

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
  public DetailEpisodeRequestQuery.Data wrapData(DetailEpisodeRequestQuery.Data data) {
    return data;
  }

  @Override
  public Response<DetailEpisodeRequestQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here. The ByteString overloads wrap their bytes in an okio Buffer,
    // and the overloads without an adapters argument use ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<DetailEpisodeRequestQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<DetailEpisodeRequestQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<DetailEpisodeRequestQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // false turns off automatic persisted queries, and true puts the full query text into the
    // body.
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
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // With autoPersistQueries true and withQueryDocument false, the body carries the operation id
    // and the variables but not the query text.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Holds only the variables that are defined. It is transient, so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> id;

    Variables(@NotNull Input<String> id) {
      this.id = id;
      // An absent Input leaves id out of the map entirely. A defined Input whose value is null
      // still puts id with a null value, so the server receives an explicit null.
      if (id.defined) {
        this.valueMap.put("id", id.value);
      }
    }

    public Input<String> id() {
      return id;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (id.defined) {
            // The id is written as the ID custom scalar, so the ScalarTypeAdapters passed to
            // composeRequestBody decide its wire form. Nothing is written when id is absent.
            writer.writeCustom("id", CustomType.ID, id.value != null ? id.value : null);
          }
        }
      };
    }
  }

  public static final class Builder {
    /**
     * id starts absent, so calling build() without id() sends the query with no id variable at
     * all.
     */
    private Input<String> id = Input.absent();

    Builder() {
    }

    public Builder id(@Nullable String id) {
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder idInput(@NotNull Input<String> id) {
      // idInput lets a caller pass any Input directly. Unlike id(), it rejects a null Input
      // object.
      this.id = Utils.checkNotNull(id, "id == null");
      return this;
    }

    public DetailEpisodeRequestQuery build() {
      return new DetailEpisodeRequestQuery(id);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The one response field is episode. Its id argument is a reference to the variable named id,
     * which is resolved from Variables when the request is made. The true marks the field as
     * optional, so a null episode is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("episode", "episode", new UnmodifiableMapBuilder<String, Object>(1)
          .put("id", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "id")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * null when the response has no episode for the id.
     */
    final DetailEpisodeRequestQuery.Episode episode;

    /**
     * Filled on the first call to toString. The field is volatile, so other threads see a finished
     * string; two racing threads at worst build the same string twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(DetailEpisodeRequestQuery.Episode episode) {
      this.episode = episode;
    }

    public DetailEpisodeRequestQuery.Episode episode() {
      return this.episode;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null episode is written as null instead of calling a child marshaller.
          writer.writeObject($responseFields[0], episode != null ? episode.marshaller() : null);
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
      if (o instanceof DetailEpisodeRequestQuery.Data) {
        DetailEpisodeRequestQuery.Data that = (DetailEpisodeRequestQuery.Data) o;
        // Two Data are equal when both episodes are null or the two episodes are equal.
        return ((this.episode == null) ? (that.episode == null) : this.episode.equals(that.episode));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is computed once. $hashCode is written before the volatile flag, so a thread that
      // sees the flag set also sees the value. A null episode gives 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (episode == null) ? 0 : episode.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DetailEpisodeRequestQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every episode that mapper reads.
       */
      final DetailEpisodeRequestQuery.Episode.Mapper episodeFieldMapper = new DetailEpisodeRequestQuery.Episode.Mapper();

      @Override
      public DetailEpisodeRequestQuery.Data map(ResponseReader reader) {
        // The callback maps the nested episode object. The Data keeps whatever readObject returns,
        // including null.
        final DetailEpisodeRequestQuery.Episode episode = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DetailEpisodeRequestQuery.Episode>() {
          @Override
          public DetailEpisodeRequestQuery.Episode read(ResponseReader reader) {
            return episodeFieldMapper.map(reader);
          }
        });
        return new DetailEpisodeRequestQuery.Data(episode);
      }
    }
  }

  public static class Episode {
    /**
     * __typename is marked as not optional here, and the constructor also rejects a null value.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final DetailEpisodeRequestQuery.Episode.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Episode(String __typename, DetailEpisodeRequestQuery.Episode.Fragments fragments) {
      // Both values are required: a missing __typename or missing fragment data throws here
      // instead of producing a half-filled Episode.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public DetailEpisodeRequestQuery.Episode.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The fragment's fields are written into the same object as __typename, not nested below
          // it. This matches how the query spreads EpisodeDetail directly into episode.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Episode{"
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
      if (o instanceof DetailEpisodeRequestQuery.Episode) {
        DetailEpisodeRequestQuery.Episode that = (DetailEpisodeRequestQuery.Episode) o;
        // The constructor guarantees that neither field is null, so equals needs no null checks.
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
        // The hash is h = ((1 * 1000003) ^ typenameHash) * 1000003 ^ fragmentsHash, so the two
        // fields add to the hash in a fixed order.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds the episode's spread fragments. The only one here is EpisodeDetail, whose class sits
     * in the fragment package.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail) {
        this.episodeDetail = Utils.checkNotNull(episodeDetail, "episodeDetail == null");
      }

      public cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail() {
        return this.episodeDetail;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment writes EpisodeDetail's fields at the current level, beside __typename.
            writer.writeFragment(episodeDetail.marshaller());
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
        if (o instanceof DetailEpisodeRequestQuery.Episode.Fragments) {
          DetailEpisodeRequestQuery.Episode.Fragments that = (DetailEpisodeRequestQuery.Episode.Fragments) o;
          return this.episodeDetail.equals(that.episodeDetail);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= episodeDetail.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<DetailEpisodeRequestQuery.Episode.Fragments> {
        /**
         * readFragment receives this entry and reads EpisodeDetail from the same episode object,
         * not from a nested one.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.EpisodeDetail.Mapper episodeDetailFieldMapper = new cz.dortavo.cz.app.fragment.EpisodeDetail.Mapper();

        @Override
        public DetailEpisodeRequestQuery.Episode.Fragments map(ResponseReader reader) {
          final cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.EpisodeDetail>() {
            @Override
            public cz.dortavo.cz.app.fragment.EpisodeDetail read(ResponseReader reader) {
              return episodeDetailFieldMapper.map(reader);
            }
          });
          return new DetailEpisodeRequestQuery.Episode.Fragments(episodeDetail);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<DetailEpisodeRequestQuery.Episode> {
      final DetailEpisodeRequestQuery.Episode.Fragments.Mapper fragmentsFieldMapper = new DetailEpisodeRequestQuery.Episode.Fragments.Mapper();

      @Override
      public DetailEpisodeRequestQuery.Episode map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The fragments are read from the same reader as __typename, because the fragment's fields
        // sit directly on the episode object.
        final DetailEpisodeRequestQuery.Episode.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new DetailEpisodeRequestQuery.Episode(__typename, fragments);
      }
    }
  }
}
