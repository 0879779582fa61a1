/*
 * Defines a fixed GraphQL query that asks for the episode connection of the tag whose urlName is
 * "zpravy", and maps the JSON answer into immutable value objects. ZpravyLastQuery gives the
 * Apollo runtime its document, empty variables and name, composes the request body, and parses the
 * response. Parsing runs Data.Mapper, which descends through Tag.Mapper and
 * AllEpisodesConnection.Mapper into the EpisodeConnector fragment mapper. Each value type can also
 * write itself back through its marshaller, in the same field order its mapper reads. Every value
 * type caches its toString and hashCode after the first call.
 */
package cz.dortavo.cz.app;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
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
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ZpravyLastQuery implements Query<ZpravyLastQuery.Data, ZpravyLastQuery.Data, Operation.Variables> {
  /**
   * The query text is minified once, when the class loads. The tag argument "zpravy" is written
   * into this text, so it must stay equal to the argument map in Data.$responseFields, which
   * describes the same field. The fragment bodies after the operation are the selections the
   * fragment mappers read. Editing a selection here therefore means editing the matching mapper
   * and $responseFields array too.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query ZpravyLast {\n"
        + "  tag(urlName: \"zpravy\") {\n"
        + "    __typename\n"
        + "    allEpisodesConnection {\n"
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
   * Constant identifier returned from operationId(). Nothing in this class derives it from
   * QUERY_DOCUMENT, so the two are kept in step by hand.
   */
  public static final String OPERATION_ID = "67cfd52cfb606b959b7d1521a14d2bacb2374524614726288d9ce38d6dc44637";

  /**
   * Shared name object. Its name() always returns "ZpravyLast", the same name the query text
   * declares.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ZpravyLast";
    }
  };

  /**
   * The query takes no arguments, so variables() always returns the shared empty set and the
   * builder has nothing to configure.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ZpravyLastQuery.Data> responseFieldMapper() {
    // A new Data.Mapper is built on each call, and each mapper creates its own child mappers in
    // field initialisers, so no mapper objects are shared between parses.
    return new ZpravyLastQuery.Data.Mapper();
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

  /**
   * Data is both the raw and the wrapped type in the Query declaration, so the data passes through
   * unchanged.
   */
  @Override
  public ZpravyLastQuery.Data wrapData(ZpravyLastQuery.Data data) {
    return data;
  }

  @Override
  public Response<ZpravyLastQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends here. The generic parser reads the response from the source
    // and builds Data through responseFieldMapper(), using the given adapters for custom scalars.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<ZpravyLastQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into a fresh okio Buffer, so the ByteString form reuses the BufferedSource
    // path above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<ZpravyLastQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    // Without explicit adapters the default set is used; the ByteString overload below routes the
    // same way.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<ZpravyLastQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Passes autoPersistQueries false and withQueryDocument true, as the three-argument overload
    // names them. This default therefore includes the query text and leaves the persisted-query
    // option off.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  public ByteString composeRequestBody() {
    // Uses the same flags as the overload above, but with the default scalar adapters.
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
    // Lets the caller choose both flags; the other two overloads are fixed cases of this call.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  /**
   * Holds no settable state. Its package-private constructor means code outside this package
   * obtains it through builder().
   */
  public static final class Builder {
    Builder() {
    }

    public ZpravyLastQuery build() {
      return new ZpravyLastQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the single top-level field: it is object-typed, marked optional, and carries the
     * urlName argument fixed to "zpravy". Mapper and marshaller both index this array by position.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("tag", "tag", new UnmodifiableMapBuilder<String, Object>(1)
          .put("urlName", "zpravy")
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null, because the field is declared optional above and the constructor does not check
     * it.
     */
    final ZpravyLastQuery.Tag tag;

    /**
     * The three transient caches are filled lazily. They are volatile so a value written by one
     * thread is visible to others; a race only makes two threads compute the same result.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(ZpravyLastQuery.Tag tag) {
      this.tag = tag;
    }

    public ZpravyLastQuery.Tag tag() {
      return this.tag;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When tag is null, null is passed in place of a marshaller, so the null reaches the
          // writer for this field instead of being dereferenced.
          writer.writeObject($responseFields[0], tag != null ? tag.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Built once on the first call and reused afterwards; it embeds Tag's own cached toString.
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
      if (o instanceof ZpravyLastQuery.Data) {
        ZpravyLastQuery.Data that = (ZpravyLastQuery.Data) o;
        // Null-safe comparison: two Data objects whose tags are both null are equal.
        return ((this.tag == null) ? (that.tag == null) : this.tag.equals(that.tag));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash starts at 1, is multiplied by 1000003, and the tag's hash is xored in. With a
      // null tag the result is 1000003. The hash is stored before the flag is set, so a thread
      // that sees the flag also sees the hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tag == null) ? 0 : tag.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ZpravyLastQuery.Data> {
      final ZpravyLastQuery.Tag.Mapper tagFieldMapper = new ZpravyLastQuery.Tag.Mapper();

      @Override
      public ZpravyLastQuery.Data map(ResponseReader reader) {
        // readObject hands the tag's nested reader to the shared tagFieldMapper. Because the field
        // is optional, a JSON null yields a null tag without calling the mapper.
        final ZpravyLastQuery.Tag tag = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ZpravyLastQuery.Tag>() {
          @Override
          public ZpravyLastQuery.Tag read(ResponseReader reader) {
            return tagFieldMapper.map(reader);
          }
        });
        return new ZpravyLastQuery.Data(tag);
      }
    }
  }

  public static class Tag {
    /**
     * Index 0 is the required __typename and index 1 is the optional connection; the mapper and
     * marshaller use them in that order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("allEpisodesConnection", "allEpisodesConnection", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final ZpravyLastQuery.AllEpisodesConnection allEpisodesConnection;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tag(String __typename, ZpravyLastQuery.AllEpisodesConnection allEpisodesConnection) {
      // __typename is required, so a missing value fails here with a NullPointerException carrying
      // this message. allEpisodesConnection may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.allEpisodesConnection = allEpisodesConnection;
    }

    public String __typename() {
      return this.__typename;
    }

    public ZpravyLastQuery.AllEpisodesConnection allEpisodesConnection() {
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
      if (o instanceof ZpravyLastQuery.Tag) {
        ZpravyLastQuery.Tag that = (ZpravyLastQuery.Tag) o;
        // __typename is compared directly because the constructor guarantees it is non-null; only
        // the connection needs a null check.
        return this.__typename.equals(that.__typename)
         && ((this.allEpisodesConnection == null) ? (that.allEpisodesConnection == null) : this.allEpisodesConnection.equals(that.allEpisodesConnection));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Two fields are folded in turn. First h = (1 * 1000003) ^ typenameHash, then h = (h *
        // 1000003) ^ connectionHash, using 0 for a null connection.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (allEpisodesConnection == null) ? 0 : allEpisodesConnection.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ZpravyLastQuery.Tag> {
      final ZpravyLastQuery.AllEpisodesConnection.Mapper allEpisodesConnectionFieldMapper = new ZpravyLastQuery.AllEpisodesConnection.Mapper();

      @Override
      public ZpravyLastQuery.Tag map(ResponseReader reader) {
        // __typename is read first, then the connection object, following the order in
        // $responseFields.
        final String __typename = reader.readString($responseFields[0]);
        final ZpravyLastQuery.AllEpisodesConnection allEpisodesConnection = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<ZpravyLastQuery.AllEpisodesConnection>() {
          @Override
          public ZpravyLastQuery.AllEpisodesConnection read(ResponseReader reader) {
            return allEpisodesConnectionFieldMapper.map(reader);
          }
        });
        return new ZpravyLastQuery.Tag(__typename, allEpisodesConnection);
      }
    }
  }

  public static class AllEpisodesConnection {
    /**
     * Index 0 supplies this object's __typename for reading and writing. The EpisodeConnector
     * fragment's fields come from Fragments.Mapper, which has its own field array.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Required holder of the spread fragment. The constructor rejects null, so marshal, equals and
     * hashCode dereference it without checks.
     */
    private final ZpravyLastQuery.AllEpisodesConnection.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AllEpisodesConnection(String __typename, ZpravyLastQuery.AllEpisodesConnection.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public ZpravyLastQuery.AllEpisodesConnection.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its fields into the same writer as this object's __typename,
          // because a spread fragment's fields sit at the same JSON level rather than under a
          // nested key.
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
      if (o instanceof ZpravyLastQuery.AllEpisodesConnection) {
        ZpravyLastQuery.AllEpisodesConnection that = (ZpravyLastQuery.AllEpisodesConnection) o;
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
     * Groups the fragment spreads of this selection. EpisodeConnector is the only one spread here,
     * and it is required.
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
        if (o instanceof ZpravyLastQuery.AllEpisodesConnection.Fragments) {
          ZpravyLastQuery.AllEpisodesConnection.Fragments that = (ZpravyLastQuery.AllEpisodesConnection.Fragments) o;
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

      public static final class Mapper implements ResponseFieldMapper<ZpravyLastQuery.AllEpisodesConnection.Fragments> {
        /**
         * Fragment field keyed by __typename with an empty condition list. The reader callback
         * passes its reader straight to EpisodeConnector's mapper, which reads edges and pageInfo
         * from this connection object.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.EpisodeConnector.Mapper episodeConnectorFieldMapper = new cz.dortavo.cz.app.fragment.EpisodeConnector.Mapper();

        @Override
        public ZpravyLastQuery.AllEpisodesConnection.Fragments map(ResponseReader reader) {
          final cz.dortavo.cz.app.fragment.EpisodeConnector episodeConnector = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.EpisodeConnector>() {
            @Override
            public cz.dortavo.cz.app.fragment.EpisodeConnector read(ResponseReader reader) {
              return episodeConnectorFieldMapper.map(reader);
            }
          });
          return new ZpravyLastQuery.AllEpisodesConnection.Fragments(episodeConnector);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<ZpravyLastQuery.AllEpisodesConnection> {
      final ZpravyLastQuery.AllEpisodesConnection.Fragments.Mapper fragmentsFieldMapper = new ZpravyLastQuery.AllEpisodesConnection.Fragments.Mapper();

      @Override
      public ZpravyLastQuery.AllEpisodesConnection map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Fragments.Mapper is called with this same reader rather than through readObject, because
        // the fragment's fields are siblings of __typename in one JSON object.
        final ZpravyLastQuery.AllEpisodesConnection.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new ZpravyLastQuery.AllEpisodesConnection(__typename, fragments);
      }
    }
  }
}
