/*
 * Builds and runs a paged GraphQL query that fetches tags of category SHOW, each expanded through
 * the TagPlaylist fragment, and turns the JSON reply into immutable Java objects. Callers set an
 * optional limit and offset through Builder or the constructor, and those values are held in
 * Variables, which serializes them into the request body. Parsing goes from a parse overload to
 * SimpleOperationResponseParser, then Data.Mapper, Tag.Mapper and Tag.Fragments.Mapper, which
 * hands each tag object to the TagPlaylist mapper. Each result class can also marshal itself back
 * through a ResponseWriter, and it caches its toString and hashCode after the first call.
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

public final class GuideAllQuery implements Query<GuideAllQuery.Data, GuideAllQuery.Data, GuideAllQuery.Variables> {
  /**
   * Minified once at class load; the text declares both variables as nullable Int, so either may
   * be left out, and it pulls in the TagPlaylist, OriginTag and Img fragments that the fragment
   * mappers read.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query GuideAll($playlistLimit: Int, $playlistOffset: Int) {\n"
        + "  tags(category: SHOW, limit: $playlistLimit, offset: $playlistOffset) {\n"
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
   * Returned by operationId(); the request body composer may send it in place of or beside the
   * query text when persisted queries are used.
   */
  public static final String OPERATION_ID = "afc5bb3a640a445f929d2e56342aa1332531f060d68f2bf5a9780820f079de80";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GuideAll";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every call to variables() returns the
   * same instance.
   */
  private final GuideAllQuery.Variables variables;

  /**
   * Both arguments must be non-null Input wrappers (a null one throws from checkNotNull); pass
   * Input.absent() to leave a variable out of the request.
   */
  public GuideAllQuery(@NotNull Input<Integer> playlistLimit, @NotNull Input<Integer> playlistOffset) {
    Utils.checkNotNull(playlistLimit, "playlistLimit == null");
    Utils.checkNotNull(playlistOffset, "playlistOffset == null");
    this.variables = new GuideAllQuery.Variables(playlistLimit, playlistOffset);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GuideAllQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GuideAllQuery.Data> responseFieldMapper() {
    // A new mapper per call; each Data.Mapper builds its own Tag mapper chain.
    return new GuideAllQuery.Data.Mapper();
  }

  /**
   * The Builder starts with both variables absent, so build() with no setters gives a query with
   * an empty variable map.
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
  public GuideAllQuery.Data wrapData(GuideAllQuery.Data data) {
    // Data is both the raw and the wrapped result type here, so no conversion is needed.
    return data;
  }

  @Override
  public Response<GuideAllQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All parse overloads end here; the parser reads the "data" object through
    // responseFieldMapper() and collects any GraphQL errors into the Response.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GuideAllQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so the BufferedSource overload can do the parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GuideAllQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    // Uses the default scalar adapters, which is enough here because this query reads only
    // built-in scalar types.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GuideAllQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // false and true mean no automatic persisted query hash handshake and the full query text
    // included in the body.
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
    // Lets the caller choose, for example, to send only the operation id by passing
    // withQueryDocument as false.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  /**
   * Holds the two optional paging arguments; an argument counts as set only when its Input is
   * defined, and an unset one is omitted both from valueMap and from the marshalled JSON.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order, so a set limit always comes before a set offset;
     * transient keeps it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<Integer> playlistLimit;

    private final Input<Integer> playlistOffset;

    Variables(@NotNull Input<Integer> playlistLimit, @NotNull Input<Integer> playlistOffset) {
      this.playlistLimit = playlistLimit;
      this.playlistOffset = playlistOffset;
      // An Input made with Input.fromNullable(null) is still defined, so its key is stored with a
      // null value and later written as an explicit null, while Input.absent() leaves the key out.
      if (playlistLimit.defined) {
        this.valueMap.put("playlistLimit", playlistLimit.value);
      }
      if (playlistOffset.defined) {
        this.valueMap.put("playlistOffset", playlistOffset.value);
      }
    }

    public Input<Integer> playlistLimit() {
      return playlistLimit;
    }

    public Input<Integer> playlistOffset() {
      return playlistOffset;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view; callers cannot add or remove variables after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Same defined checks as the constructor, so the JSON body and valueMap always list the
          // same keys; with limit 20 and offset absent only "playlistLimit": 20 is written.
          if (playlistLimit.defined) {
            writer.writeInt("playlistLimit", playlistLimit.value);
          }
          if (playlistOffset.defined) {
            writer.writeInt("playlistOffset", playlistOffset.value);
          }
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Absent by default, so a setter that is never called means the argument is not sent and the
     * server applies its own default.
     */
    private Input<Integer> playlistLimit = Input.absent();

    private Input<Integer> playlistOffset = Input.absent();

    Builder() {
    }

    public Builder playlistLimit(@Nullable Integer playlistLimit) {
      // A null here yields a defined Input holding null, which sends an explicit null rather than
      // omitting the field.
      this.playlistLimit = Input.fromNullable(playlistLimit);
      return this;
    }

    public Builder playlistOffset(@Nullable Integer playlistOffset) {
      this.playlistOffset = Input.fromNullable(playlistOffset);
      return this;
    }

    public Builder playlistLimitInput(@NotNull Input<Integer> playlistLimit) {
      // Takes a prepared Input as is, for example Input.absent() to clear an earlier setter call;
      // null is rejected.
      this.playlistLimit = Utils.checkNotNull(playlistLimit, "playlistLimit == null");
      return this;
    }

    public Builder playlistOffsetInput(@NotNull Input<Integer> playlistOffset) {
      this.playlistOffset = Utils.checkNotNull(playlistOffset, "playlistOffset == null");
      return this;
    }

    /**
     * Builds a new query each call with the current values; the builder can be reused.
     */
    public GuideAllQuery build() {
      return new GuideAllQuery(playlistLimit, playlistOffset);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One list field, tags, whose limit and offset arguments point to the query variables by name;
     * the true flag marks the field as optional, so the list itself may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("tags", "tags", new UnmodifiableMapBuilder<String, Object>(3)
          .put("category", "SHOW")
          .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "playlistLimit")
          .build())
          .put("offset", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "playlistOffset")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null, and items may be null; equals, hashCode and the marshaller all handle both
     * cases.
     */
    final List<GuideAllQuery.Tag> tags;

    /**
     * Cached lazily; a second call reuses the string built from tags on the first call.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<GuideAllQuery.Tag> tags) {
      this.tags = tags;
    }

    public List<GuideAllQuery.Tag> tags() {
      return this.tags;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], tags, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (GuideAllQuery.Tag $item : (List<GuideAllQuery.Tag>) items) {
                // A null element is written as a JSON null instead of calling marshaller() on it.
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
      if (o instanceof GuideAllQuery.Data) {
        GuideAllQuery.Data that = (GuideAllQuery.Data) o;
        // Two Data objects are equal when both tag lists are null or the lists are equal element
        // by element.
        return ((this.tags == null) ? (that.tags == null) : this.tags.equals(that.tags));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Example: with tags null, h is 1 × 1000003 = 1000003, then XOR 0 leaves 1000003; the
        // value is stored and the flag set so later calls skip the computation.
        h ^= (tags == null) ? 0 : tags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GuideAllQuery.Data> {
      /**
       * One Tag mapper reused for every list item, so mapping a long list creates no extra mapper
       * objects.
       */
      final GuideAllQuery.Tag.Mapper tagsFieldMapper = new GuideAllQuery.Tag.Mapper();

      @Override
      public GuideAllQuery.Data map(ResponseReader reader) {
        // Reads the "tags" array; for each element the item reader opens the nested JSON object
        // and hands its reader to the Tag mapper.
        final List<GuideAllQuery.Tag> tags = reader.readList($responseFields[0], new ResponseReader.ListReader<GuideAllQuery.Tag>() {
          @Override
          public GuideAllQuery.Tag read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GuideAllQuery.Tag>() {
              @Override
              public GuideAllQuery.Tag read(ResponseReader reader) {
                return tagsFieldMapper.map(reader);
              }
            });
          }
        });
        return new GuideAllQuery.Data(tags);
      }
    }
  }

  public static class Tag {
    /**
     * Both entries name __typename; the marshaller and mapper in Tag use only the first.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Never null; the constructor rejects null, so equals and hashCode can call it without checks.
     */
    private final GuideAllQuery.Tag.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tag(String __typename, GuideAllQuery.Tag.Fragments fragments) {
      // A tag without __typename or fragments throws NullPointerException, so the mapper must
      // supply both.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public GuideAllQuery.Tag.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment fields are written into the same object as __typename, not nested under a
          // key of their own.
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
      if (o instanceof GuideAllQuery.Tag) {
        GuideAllQuery.Tag that = (GuideAllQuery.Tag) o;
        // Both fields are non-null by construction, so equals can be called on them directly.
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
        // Fields mixed in order; with __typename hash a and fragments hash b the result is
        // ((1000003 ^ a) × 1000003) ^ b, with int overflow wrapping.
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Carries the TagPlaylist fragment read from the same JSON object as the enclosing Tag; the
     * fragment is required.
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
            // writeFragment merges the fragment's fields into the current object rather than
            // nesting them.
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
        if (o instanceof GuideAllQuery.Tag.Fragments) {
          GuideAllQuery.Tag.Fragments that = (GuideAllQuery.Tag.Fragments) o;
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

      public static final class Mapper implements ResponseFieldMapper<GuideAllQuery.Tag.Fragments> {
        /**
         * The fragment entry is keyed on __typename so the reader can match the object type before
         * reading TagPlaylist fields.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.TagPlaylist.Mapper tagPlaylistFieldMapper = new cz.dortavo.cz.app.fragment.TagPlaylist.Mapper();

        @Override
        public GuideAllQuery.Tag.Fragments map(ResponseReader reader) {
          // readFragment reads from the same object the Tag mapper is on, so TagPlaylist reads its
          // fields without moving to a child object.
          final cz.dortavo.cz.app.fragment.TagPlaylist tagPlaylist = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.TagPlaylist>() {
            @Override
            public cz.dortavo.cz.app.fragment.TagPlaylist read(ResponseReader reader) {
              return tagPlaylistFieldMapper.map(reader);
            }
          });
          return new GuideAllQuery.Tag.Fragments(tagPlaylist);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<GuideAllQuery.Tag> {
      final GuideAllQuery.Tag.Fragments.Mapper fragmentsFieldMapper = new GuideAllQuery.Tag.Fragments.Mapper();

      @Override
      public GuideAllQuery.Tag map(ResponseReader reader) {
        // __typename is read first from the current object; the fragment mapper then reads the
        // rest of that same object.
        final String __typename = reader.readString($responseFields[0]);
        final GuideAllQuery.Tag.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GuideAllQuery.Tag(__typename, fragments);
      }
    }
  }
}
