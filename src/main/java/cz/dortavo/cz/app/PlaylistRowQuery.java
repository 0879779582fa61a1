/*
 * Builds a paged GraphQL request called PlaylistRow that asks for a list of tags, each expanded
 * through the TagPlaylist fragment, and turns the JSON reply back into typed objects. Callers set
 * optional limit and offset through the Builder, and those Inputs become the Variables, which are
 * both written into the request and exposed as a map. On the way back, parse hands the reply to
 * Apollo's parser. The parser walks Data.Mapper, then Tag.Mapper, then Tag.Fragments.Mapper, and
 * each level reads its own fields and passes the reader down. Marshallers run the same path in
 * reverse, and Data, Tag and Fragments each cache their toString and hashCode after first use.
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

public final class PlaylistRowQuery implements Query<PlaylistRowQuery.Data, PlaylistRowQuery.Data, PlaylistRowQuery.Variables> {
  /**
   * The selections in this text decide which fields the server returns, so a field that a fragment
   * mapper reads but that is dropped here comes back absent. minify collapses the multi-line
   * layout into a compact form before it is sent.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query PlaylistRow($limit: Int, $offset: Int) {\n"
        + "  tags(limit: $limit, offset: $offset) {\n"
        + "    __typename\n"
        + "    ...TagPlaylist\n"
        + "  }\n"
        + "}\n"
        + "fragment TagPlaylist on Tag {\n"
        + "  __typename\n"
        + "  id\n"
        + "  dotId\n"
        + "  name\n"
        + "  category\n"
        + "  urlName\n"
        + "  episodesCount\n"
        + "  favouritesCount\n"
        + "  originTag {\n"
        + "    __typename\n"
        + "    ...OriginTag\n"
        + "  }\n"
        + "  episodes {\n"
        + "    __typename\n"
        + "    id\n"
        + "    name\n"
        + "    duration\n"
        + "    originUrl\n"
        + "    commentsDisabled\n"
        + "    images {\n"
        + "      __typename\n"
        + "      ...Img\n"
        + "    }\n"
        + "  }\n"
        + "  images {\n"
        + "    __typename\n"
        + "    ...Img\n"
        + "  }\n"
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
        + "}"
  );

  /**
   * Returned by operationId(); the request composer uses it to name this exact document, for
   * example when autoPersistQueries is set.
   */
  public static final String OPERATION_ID = "1cb323a6b899f1d89f499161d182b8ffb10bf858e156e1ccbf155ec075e565f2";

  /**
   * Reported by name(); it matches the operation name declared at the top of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "PlaylistRow";
    }
  };

  /**
   * Set once in the constructor and never replaced, so variables() returns the same instance on
   * every call.
   */
  private final PlaylistRowQuery.Variables variables;

  /**
   * Both Inputs must be objects even when a value is left out; pass Input.absent() to omit a
   * variable, because a null Input throws in the checks below.
   */
  public PlaylistRowQuery(@NotNull Input<Integer> limit, @NotNull Input<Integer> offset) {
    Utils.checkNotNull(limit, "limit == null");
    Utils.checkNotNull(offset, "offset == null");
    this.variables = new PlaylistRowQuery.Variables(limit, offset);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public PlaylistRowQuery.Variables variables() {
    return variables;
  }

  /**
   * Each call makes a fresh Data.Mapper, which builds its own nested mappers, so parses share no
   * mapper instances.
   */
  @Override
  public ResponseFieldMapper<PlaylistRowQuery.Data> responseFieldMapper() {
    return new PlaylistRowQuery.Data.Mapper();
  }

  /**
   * The builder starts with limit and offset both absent, so build() with no setters gives a query
   * that sends neither variable.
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
   * Data is both the raw and the wrapped type here, so the result is the same object that was
   * passed in.
   */
  @Override
  public PlaylistRowQuery.Data wrapData(PlaylistRowQuery.Data data) {
    return data;
  }

  /**
   * Every other parse overload ends here; the parser reads JSON from source, maps its data through
   * responseFieldMapper() and uses scalarTypeAdapters for custom scalar conversion.
   */
  @Override
  public Response<PlaylistRowQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into a new okio Buffer so the BufferedSource overload above can read them.
   */
  @Override
  public Response<PlaylistRowQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<PlaylistRowQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<PlaylistRowQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The values are passed in the same positions as in the three-argument overload, so false means
   * no auto-persist and true means the full document text is always included.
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
   * Lets the caller choose the persisted-query form, such as autoPersistQueries true with
   * withQueryDocument false, where the document text is left out of the body.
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
   * Holds limit and offset in two views: as Inputs for the marshaller and in valueMap for
   * map-based readers. Both views skip any Input that is not defined.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * A LinkedHashMap, so insertion order puts limit before offset, the same order the marshaller
     * writes them.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<Integer> limit;

    private final Input<Integer> offset;

    Variables(@NotNull Input<Integer> limit, @NotNull Input<Integer> offset) {
      this.limit = limit;
      this.offset = offset;
      // An absent Input adds no key at all. Input.fromNullable(null) counts as defined, so it
      // stores limit mapped to null, and the server then sees an explicit null instead of a
      // missing variable.
      if (limit.defined) {
        this.valueMap.put("limit", limit.value);
      }
      if (offset.defined) {
        this.valueMap.put("offset", offset.value);
      }
    }

    public Input<Integer> limit() {
      return limit;
    }

    public Input<Integer> offset() {
      return offset;
    }

    /**
     * A read-only view over the live map; callers cannot add or remove variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes only defined Inputs, in the same limit-then-offset order as valueMap; a defined
      // Input whose value is null is written as null.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (limit.defined) {
            writer.writeInt("limit", limit.value);
          }
          if (offset.defined) {
            writer.writeInt("offset", offset.value);
          }
        }
      };
    }
  }

  /**
   * Each setter replaces one Input and returns this for chaining; build() passes the current pair
   * to a new query, so later setter calls do not affect queries already built.
   */
  public static final class Builder {
    private Input<Integer> limit = Input.absent();

    private Input<Integer> offset = Input.absent();

    Builder() {
    }

    /**
     * A null argument still marks limit as defined through Input.fromNullable, so the variable is
     * sent as null; call limitInput(Input.absent()) to omit it again.
     */
    public Builder limit(@Nullable Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }

    public Builder offset(@Nullable Integer offset) {
      this.offset = Input.fromNullable(offset);
      return this;
    }

    /**
     * Takes a prepared Input as it is, for example Input.absent() to undo an earlier limit(...)
     * call; a null Input throws here rather than at build().
     */
    public Builder limitInput(@NotNull Input<Integer> limit) {
      this.limit = Utils.checkNotNull(limit, "limit == null");
      return this;
    }

    public Builder offsetInput(@NotNull Input<Integer> offset) {
      this.offset = Utils.checkNotNull(offset, "offset == null");
      return this;
    }

    public PlaylistRowQuery build() {
      return new PlaylistRowQuery(limit, offset);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One list field, tags, whose limit and offset arguments are bound by variable name to the
     * query's variables. The true flag marks the list optional, so a reply may carry null tags,
     * and the Data constructor accepts that.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("tags", "tags", new UnmodifiableMapBuilder<String, Object>(2)
          .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "limit")
          .build())
          .put("offset", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "offset")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<PlaylistRowQuery.Tag> tags;

    /**
     * Cached toString text. It is volatile so a value built on one thread is seen by others; a
     * race only builds the same string twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag because 0 is a possible hash; without it, a hash that happened to be 0 would
     * be recomputed on every call.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(List<PlaylistRowQuery.Tag> tags) {
      this.tags = tags;
    }

    public List<PlaylistRowQuery.Tag> tags() {
      return this.tags;
    }

    /**
     * Writes tags back through the same descriptor used for reading; each Tag supplies its own
     * marshaller, and a null item is written as null.
     */
    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], tags, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (PlaylistRowQuery.Tag $item : (List<PlaylistRowQuery.Tag>) items) {
                listItemWriter.writeObject($item != null ? $item.marshaller() : null);
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "tags=" + tags
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PlaylistRowQuery.Data) {
        PlaylistRowQuery.Data that = (PlaylistRowQuery.Data) o;
        return ((this.tags == null) ? (that.tags == null) : this.tags.equals(that.tags));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starts from 1 * 1000003 and XORs in the list's hash. With tags null the result is 1000003;
      // with a list it is 1000003 ^ tags.hashCode() in int arithmetic.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tags == null) ? 0 : tags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<PlaylistRowQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every tag in the list.
       */
      final PlaylistRowQuery.Tag.Mapper tagsFieldMapper = new PlaylistRowQuery.Tag.Mapper();

      @Override
      public PlaylistRowQuery.Data map(ResponseReader reader) {
        // readList yields null when the reply's tags is null. Otherwise each entry is read as an
        // object and mapped by tagsFieldMapper, in the order the server sent them.
        final List<PlaylistRowQuery.Tag> tags = reader.readList($responseFields[0], new ResponseReader.ListReader<PlaylistRowQuery.Tag>() {
          @Override
          public PlaylistRowQuery.Tag read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<PlaylistRowQuery.Tag>() {
              @Override
              public PlaylistRowQuery.Tag read(ResponseReader reader) {
                return tagsFieldMapper.map(reader);
              }
            });
          }
        });
        return new PlaylistRowQuery.Data(tags);
      }
    }
  }

  /**
   * One tag entry: its __typename plus a Fragments holder, because all its data fields reach the
   * query through the TagPlaylist fragment spread.
   */
  public static class Tag {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final PlaylistRowQuery.Tag.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tag(String __typename, PlaylistRowQuery.Tag.Fragments fragments) {
      // Both values are required, so a reply missing __typename, or a fragment mapping that yields
      // null, throws here rather than building a half-filled Tag.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public PlaylistRowQuery.Tag.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename, then lets the fragment write its fields into the same writer, so the
     * fragment data lands flat beside __typename rather than in a nested object.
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
        $toString = "Tag{"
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
      if (o instanceof PlaylistRowQuery.Tag) {
        PlaylistRowQuery.Tag that = (PlaylistRowQuery.Tag) o;
        // No null checks are needed because the constructor forbids null in both fields.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds two fields in order, h = ((1 * 1000003) ^ typenameHash) * 1000003 ^ fragmentsHash,
      // with int overflow wrapping; swapping the two steps changes the result.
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
     * Holds the TagPlaylist view of the same JSON object that Tag reads __typename from.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.TagPlaylist tagPlaylist;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.TagPlaylist tagPlaylist) {
        this.tagPlaylist = Utils.checkNotNull(tagPlaylist, "tagPlaylist == null");
      }

      public cz.dortavo.cz.app.fragment.TagPlaylist tagPlaylist() {
        return this.tagPlaylist;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(tagPlaylist.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "tagPlaylist=" + tagPlaylist
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof PlaylistRowQuery.Tag.Fragments) {
          PlaylistRowQuery.Tag.Fragments that = (PlaylistRowQuery.Tag.Fragments) o;
          return this.tagPlaylist.equals(that.tagPlaylist);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= tagPlaylist.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<PlaylistRowQuery.Tag.Fragments> {
        /**
         * A fragment descriptor; readFragment uses it to read the fragment's fields from the
         * current object instead of from a nested field.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.TagPlaylist.Mapper tagPlaylistFieldMapper = new cz.dortavo.cz.app.fragment.TagPlaylist.Mapper();

        @Override
        public PlaylistRowQuery.Tag.Fragments map(ResponseReader reader) {
          final cz.dortavo.cz.app.fragment.TagPlaylist tagPlaylist = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.TagPlaylist>() {
            @Override
            public cz.dortavo.cz.app.fragment.TagPlaylist read(ResponseReader reader) {
              return tagPlaylistFieldMapper.map(reader);
            }
          });
          // The constructor rejects null, so a reply for which readFragment yields no TagPlaylist
          // fails here.
          return new PlaylistRowQuery.Tag.Fragments(tagPlaylist);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<PlaylistRowQuery.Tag> {
      final PlaylistRowQuery.Tag.Fragments.Mapper fragmentsFieldMapper = new PlaylistRowQuery.Tag.Fragments.Mapper();

      @Override
      public PlaylistRowQuery.Tag map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Passes the same reader used on the line above, because the fragment fields sit in the
        // same JSON object as __typename.
        final PlaylistRowQuery.Tag.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new PlaylistRowQuery.Tag(__typename, fragments);
      }
    }
  }
}
