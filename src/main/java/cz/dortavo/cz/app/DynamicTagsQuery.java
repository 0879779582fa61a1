/*
 * Defines one GraphQL read operation for the Apollo client: it looks up a tag by its URL name and
 * pages through that tag's direct child tags, each with identifiers, name, category, images and an
 * episode count. A caller builds an instance through Builder or the public constructor, which
 * wraps the four optional inputs in Variables. The client then takes the document text, the
 * variables and composeRequestBody to send the request. The reply is turned into objects by parse
 * or responseFieldMapper, which run a chain of nested Mapper classes from Data through Tag,
 * DirectTagsConnection, Edge, Node, Image, AllEpisodesConnection and PageInfo. Every result class
 * keeps final fields, can write itself back out through its marshaller, and caches its toString
 * and hashCode after the first call.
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

import cz.dortavo.cz.app.type.Category;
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

public final class DynamicTagsQuery implements Query<DynamicTagsQuery.Data, DynamicTagsQuery.Data, DynamicTagsQuery.Variables> {
  /**
   * The text is minified once, when the class loads, and queryDocument returns that same string.
   * The $cursor variable feeds the connection's after argument, so the endCursor from one page's
   * PageInfo can be passed as cursor to fetch the next page. The Img fragment is appended after
   * the operation because the images selection spreads it. Any field added or removed here must
   * also be added to or removed from the matching $responseFields array and Mapper below, or
   * parsing and marshalling fall out of step with the request.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query DynamicTags($tag: String, $ids: [ID!], $cursor: String, $first: Int) {\n"
        + "  tag(urlName: $tag) {\n"
        + "    __typename\n"
        + "    directTagsConnection(ids: $ids, first: $first, after: $cursor) {\n"
        + "      __typename\n"
        + "      edges {\n"
        + "        __typename\n"
        + "        node {\n"
        + "          __typename\n"
        + "          id\n"
        + "          dotId\n"
        + "          name\n"
        + "          urlName\n"
        + "          category\n"
        + "          images {\n"
        + "            __typename\n"
        + "            ...Img\n"
        + "          }\n"
        + "          allEpisodesConnection {\n"
        + "            __typename\n"
        + "            totalCount\n"
        + "          }\n"
        + "        }\n"
        + "      }\n"
        + "      pageInfo {\n"
        + "        __typename\n"
        + "        endCursor\n"
        + "        hasNextPage\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment Img on Image {\n"
        + "  __typename\n"
        + "  url\n"
        + "  usage\n"
        + "}"
  );

  /**
   * Fixed identifier that operationId returns for this operation. It is kept as an opaque constant
   * and must change together with QUERY_DOCUMENT if the server matches on it.
   */
  public static final String OPERATION_ID = "f7279028def13f98665227a14505230725c01b12495829ccf9426c988dd305c4";

  /**
   * A single shared instance. name() always answers with the operation name written in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DynamicTags";
    }
  };

  /**
   * Built once in the constructor and returned as-is by variables(), so the inputs of a query
   * object never change after construction.
   */
  private final DynamicTagsQuery.Variables variables;

  /**
   * Each argument must be a non-null Input wrapper; a missing value is expressed as an absent
   * Input, not as null. Utils.checkNotNull throws on a null wrapper before any Variables are
   * built.
   */
  public DynamicTagsQuery(@NotNull Input<String> tag, @NotNull Input<List<String>> ids, @NotNull Input<String> cursor, @NotNull Input<Integer> first) {
    Utils.checkNotNull(tag, "tag == null");
    Utils.checkNotNull(ids, "ids == null");
    Utils.checkNotNull(cursor, "cursor == null");
    Utils.checkNotNull(first, "first == null");
    this.variables = new DynamicTagsQuery.Variables(tag, ids, cursor, first);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public DynamicTagsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<DynamicTagsQuery.Data> responseFieldMapper() {
    // A fresh Data.Mapper is returned on each call. It owns child mappers down to the leaves, so
    // the whole mapper tree is rebuilt per call rather than shared between parses.
    return new DynamicTagsQuery.Data.Mapper();
  }

  /**
   * Every input in the Builder starts out absent, so build() with no setters produces a query with
   * an empty variables map.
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
  public DynamicTagsQuery.Data wrapData(DynamicTagsQuery.Data data) {
    // Data is already the type that callers receive, so no wrapping is needed and the same object
    // is returned.
    return data;
  }

  @Override
  public Response<DynamicTagsQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The other parse overloads all end here. The library parser reads the JSON reply and uses
    // responseFieldMapper to build Data, with the given adapters converting custom scalars such as
    // ID.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<DynamicTagsQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The bytes are copied into an okio Buffer so that they can go through the BufferedSource
    // overload above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<DynamicTagsQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    // Uses the library's default scalar adapters. Because Node reads id by casting to String, any
    // adapter registered for the ID type must yield a String.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<DynamicTagsQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // The fixed flags turn automatic persisted queries off and include the full document text, so
    // the server receives the whole query on every call. Only the three-argument overload lets a
    // caller change these choices.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  public ByteString composeRequestBody() {
    // Same as the overload above, but with the default scalar adapters.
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
    // The caller picks both flags. For example, passing false for withQueryDocument leaves the
    // query text out of the body.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  /**
   * Holds the four inputs and exposes them in two forms: valueMap for code that reads variables as
   * a map, and marshaller for writing them into the request JSON. Only inputs whose Input is
   * defined appear in either form.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * A LinkedHashMap keeps insertion order, so the defined keys always come out in the order tag,
     * ids, cursor, first. The field is transient and is filled only by the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> tag;

    private final Input<List<String>> ids;

    private final Input<String> cursor;

    private final Input<Integer> first;

    Variables(@NotNull Input<String> tag, @NotNull Input<List<String>> ids, @NotNull Input<String> cursor, @NotNull Input<Integer> first) {
      this.tag = tag;
      this.ids = ids;
      this.cursor = cursor;
      this.first = first;
      // An absent Input leaves the key out of the map entirely. A defined Input whose value is
      // null still adds the key, mapped to null.
      if (tag.defined) {
        this.valueMap.put("tag", tag.value);
      }
      if (ids.defined) {
        this.valueMap.put("ids", ids.value);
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

    public Input<List<String>> ids() {
      return ids;
    }

    public Input<String> cursor() {
      return cursor;
    }

    public Input<Integer> first() {
      return first;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers receive a read-only view. Attempts to modify it throw, and it still reflects this
      // instance's map.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same defined inputs as valueMap, in the same order. Each marshal call creates
      // nothing new except the list writer for ids.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (tag.defined) {
            writer.writeString("tag", tag.value);
          }
          if (ids.defined) {
            // A defined but null list is written as an explicit null. Otherwise each element is
            // written through a ListWriter, so an empty list is sent as an empty JSON array rather
            // than being omitted.
            writer.writeList("ids", ids.value != null ? new InputFieldWriter.ListWriter() {
              @Override
              public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                for (String $item : ids.value) {
                  // Each element is written as the custom ID scalar, not as a plain string, so the
                  // scalar adapters used during request composition decide its JSON form.
                  listItemWriter.writeCustom(CustomType.ID, $item);
                }
              }
            } : null);
          }
          if (cursor.defined) {
            writer.writeString("cursor", cursor.value);
          }
          if (first.defined) {
            // first is an Integer; a defined null is passed straight to writeInt.
            writer.writeInt("first", first.value);
          }
        }
      };
    }
  }

  /**
   * Mutable, single-use helper. Each setter replaces the previous value for its input and returns
   * this, so calls can be chained in any order; the last call for an input wins.
   */
  public static final class Builder {
    /**
     * Absent means the variable is left out of the request, which differs from sending it as null.
     */
    private Input<String> tag = Input.absent();

    private Input<List<String>> ids = Input.absent();

    private Input<String> cursor = Input.absent();

    private Input<Integer> first = Input.absent();

    Builder() {
    }

    public Builder tag(@Nullable String tag) {
      // With the library's Input.fromNullable, the input becomes defined even when tag is null. So
      // tag(null) sends an explicit null, while never calling tag leaves the variable absent.
      this.tag = Input.fromNullable(tag);
      return this;
    }

    public Builder ids(@Nullable List<String> ids) {
      this.ids = Input.fromNullable(ids);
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

    public Builder tagInput(@NotNull Input<String> tag) {
      // The Input variants let a caller choose absent or defined directly. A null wrapper is
      // rejected here, before build().
      this.tag = Utils.checkNotNull(tag, "tag == null");
      return this;
    }

    public Builder idsInput(@NotNull Input<List<String>> ids) {
      this.ids = Utils.checkNotNull(ids, "ids == null");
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

    public DynamicTagsQuery build() {
      // The constructor checks again that the wrappers are non-null. Builder fields can only be
      // set through the checked setters or start as absent, so that check never fails from this
      // path.
      return new DynamicTagsQuery(tag, ids, cursor, first);
    }
  }

  /**
   * Root of the parsed reply. It holds only the top-level tag object, which is null when the
   * server returns no tag for the given URL name.
   */
  public static class Data implements Operation.Data {
    /**
     * The urlName argument is bound to the $tag variable instead of a literal value. The boolean
     * true marks the field as optional, matching the nullable tag field in Data.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("tag", "tag", new UnmodifiableMapBuilder<String, Object>(1)
          .put("urlName", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "tag")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final DynamicTagsQuery.Tag tag;

    /**
     * These lazily filled caches are transient and volatile, so a value written by one thread is
     * seen by others. Two threads racing may each compute the value once, but because every input
     * is a final field, both compute the same result.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(DynamicTagsQuery.Tag tag) {
      this.tag = tag;
    }

    public DynamicTagsQuery.Tag tag() {
      return this.tag;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null tag is written as a JSON null. Otherwise the Tag's own marshaller writes its
          // nested fields.
          writer.writeObject($responseFields[0], tag != null ? tag.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // The string is built on the first call and then reused. It includes the nested objects'
      // toString output, so the first call walks the whole result tree.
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
      if (o instanceof DynamicTagsQuery.Data) {
        DynamicTagsQuery.Data that = (DynamicTagsQuery.Data) o;
        // Two Data objects are equal when both tags are null or when the tags are equal, which
        // recursively compares the entire nested tree.
        return ((this.tag == null) ? (that.tag == null) : this.tag.equals(that.tag));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash starts at 1 and, for each field, multiplies by 1000003 and then XORs in the
      // field's hash. With a null tag: 1 × 1000003 = 1000003, then XOR 0 leaves 1000003. Int
      // overflow wraps around silently and only mixes the bits.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tag == null) ? 0 : tag.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DynamicTagsQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every tag read by this mapper instance.
       */
      final DynamicTagsQuery.Tag.Mapper tagFieldMapper = new DynamicTagsQuery.Tag.Mapper();

      @Override
      public DynamicTagsQuery.Data map(ResponseReader reader) {
        // The reader calls the ObjectReader only when the tag value is present. For a null tag,
        // the result is null and Data is built with it.
        final DynamicTagsQuery.Tag tag = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DynamicTagsQuery.Tag>() {
          @Override
          public DynamicTagsQuery.Tag read(ResponseReader reader) {
            return tagFieldMapper.map(reader);
          }
        });
        return new DynamicTagsQuery.Data(tag);
      }
    }
  }

  /**
   * The tag found by URL name, carrying only its type name and the page of direct child tags. The
   * connection may be null, while __typename must be present.
   */
  public static class Tag {
    /**
     * The connection's three arguments map to the variables ids, first and cursor. The argument
     * after takes the value of the variable named cursor, so renaming either one here breaks
     * paging.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("directTagsConnection", "directTagsConnection", new UnmodifiableMapBuilder<String, Object>(3)
          .put("ids", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "ids")
          .build())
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

    final DynamicTagsQuery.DirectTagsConnection directTagsConnection;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tag(String __typename, DynamicTagsQuery.DirectTagsConnection directTagsConnection) {
      // __typename is required. A reply without it makes checkNotNull throw during mapping instead
      // of producing a partial Tag.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.directTagsConnection = directTagsConnection;
    }

    public String __typename() {
      return this.__typename;
    }

    public DynamicTagsQuery.DirectTagsConnection directTagsConnection() {
      return this.directTagsConnection;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null connection is written as a JSON null, mirroring the optional flag in
          // $responseFields.
          writer.writeObject($responseFields[1], directTagsConnection != null ? directTagsConnection.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tag{"
          + "__typename=" + __typename + ", "
          + "directTagsConnection=" + directTagsConnection
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DynamicTagsQuery.Tag) {
        DynamicTagsQuery.Tag that = (DynamicTagsQuery.Tag) o;
        // __typename is compared directly because the constructor guarantees it is non-null. The
        // connection goes through a null-aware check.
        return this.__typename.equals(that.__typename)
         && ((this.directTagsConnection == null) ? (that.directTagsConnection == null) : this.directTagsConnection.equals(that.directTagsConnection));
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
        h ^= (directTagsConnection == null) ? 0 : directTagsConnection.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DynamicTagsQuery.Tag> {
      final DynamicTagsQuery.DirectTagsConnection.Mapper directTagsConnectionFieldMapper = new DynamicTagsQuery.DirectTagsConnection.Mapper();

      @Override
      public DynamicTagsQuery.Tag map(ResponseReader reader) {
        // Fields are read in the same order as in $responseFields, and the indexes here must match
        // that array.
        final String __typename = reader.readString($responseFields[0]);
        final DynamicTagsQuery.DirectTagsConnection directTagsConnection = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<DynamicTagsQuery.DirectTagsConnection>() {
          @Override
          public DynamicTagsQuery.DirectTagsConnection read(ResponseReader reader) {
            return directTagsConnectionFieldMapper.map(reader);
          }
        });
        return new DynamicTagsQuery.Tag(__typename, directTagsConnection);
      }
    }
  }

  /**
   * One page of child tags: the edges in server order plus the paging state. The constructor
   * rejects null for all three fields, so once built, equals, hashCode and the marshaller never
   * meet a null field.
   */
  public static class DirectTagsConnection {
    /**
     * edges and pageInfo are marked non-optional, and the constructor enforces the same rule with
     * checkNotNull.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("edges", "edges", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("pageInfo", "pageInfo", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<DynamicTagsQuery.Edge> edges;

    final DynamicTagsQuery.PageInfo pageInfo;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public DirectTagsConnection(String __typename, List<DynamicTagsQuery.Edge> edges, DynamicTagsQuery.PageInfo pageInfo) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // An empty edges list is accepted; only null is rejected.
      this.edges = Utils.checkNotNull(edges, "edges == null");
      this.pageInfo = Utils.checkNotNull(pageInfo, "pageInfo == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public List<DynamicTagsQuery.Edge> edges() {
      return this.edges;
    }

    public DynamicTagsQuery.PageInfo pageInfo() {
      return this.pageInfo;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The list writer receives the edges list and writes each element as an object. A null
          // element inside the list becomes a JSON null, not a skipped entry.
          writer.writeList($responseFields[1], edges, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // The unchecked cast is needed because the ListWriter interface hands back a raw
              // List. Only Edge objects are ever stored in edges.
              for (DynamicTagsQuery.Edge $item : (List<DynamicTagsQuery.Edge>) items) {
                listItemWriter.writeObject($item != null ? $item.marshaller() : null);
              }
            }
          });
          writer.writeObject($responseFields[2], pageInfo != null ? pageInfo.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "DirectTagsConnection{"
          + "__typename=" + __typename + ", "
          + "edges=" + edges + ", "
          + "pageInfo=" + pageInfo
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DynamicTagsQuery.DirectTagsConnection) {
        DynamicTagsQuery.DirectTagsConnection that = (DynamicTagsQuery.DirectTagsConnection) o;
        // List.equals compares edges by position, so the same edges in a different order make two
        // connections unequal.
        return this.__typename.equals(that.__typename)
         && this.edges.equals(that.edges)
         && this.pageInfo.equals(that.pageInfo);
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
        h ^= edges.hashCode();
        h *= 1000003;
        h ^= pageInfo.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Both child mappers are created once per instance and reused for every edge and for the
     * single pageInfo.
     */
    public static final class Mapper implements ResponseFieldMapper<DynamicTagsQuery.DirectTagsConnection> {
      final DynamicTagsQuery.Edge.Mapper edgesFieldMapper = new DynamicTagsQuery.Edge.Mapper();

      final DynamicTagsQuery.PageInfo.Mapper pageInfoFieldMapper = new DynamicTagsQuery.PageInfo.Mapper();

      @Override
      public DynamicTagsQuery.DirectTagsConnection map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list element is read as an object through the shared Edge mapper, and the list
        // keeps the server's element order.
        final List<DynamicTagsQuery.Edge> edges = reader.readList($responseFields[1], new ResponseReader.ListReader<DynamicTagsQuery.Edge>() {
          @Override
          public DynamicTagsQuery.Edge read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<DynamicTagsQuery.Edge>() {
              @Override
              public DynamicTagsQuery.Edge read(ResponseReader reader) {
                return edgesFieldMapper.map(reader);
              }
            });
          }
        });
        final DynamicTagsQuery.PageInfo pageInfo = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<DynamicTagsQuery.PageInfo>() {
          @Override
          public DynamicTagsQuery.PageInfo read(ResponseReader reader) {
            return pageInfoFieldMapper.map(reader);
          }
        });
        // If the reply lacks edges or pageInfo, the constructor throws here, so a partial
        // connection is never returned.
        return new DynamicTagsQuery.DirectTagsConnection(__typename, edges, pageInfo);
      }
    }
  }

  /**
   * Wraps one child tag. The node may be null, while __typename is required.
   */
  public static class Edge {
    /**
     * node is marked optional (true), so a null node in the reply yields an Edge with a null node
     * instead of failing the parse.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("node", "node", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final DynamicTagsQuery.Node node;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Edge(String __typename, DynamicTagsQuery.Node node) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // No check is done here, because node is allowed to be null.
      this.node = node;
    }

    public String __typename() {
      return this.__typename;
    }

    public DynamicTagsQuery.Node node() {
      return this.node;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], node != null ? node.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Edge{"
          + "__typename=" + __typename + ", "
          + "node=" + node
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DynamicTagsQuery.Edge) {
        DynamicTagsQuery.Edge that = (DynamicTagsQuery.Edge) o;
        return this.__typename.equals(that.__typename)
         && ((this.node == null) ? (that.node == null) : this.node.equals(that.node));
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
        h ^= (node == null) ? 0 : node.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DynamicTagsQuery.Edge> {
      final DynamicTagsQuery.Node.Mapper nodeFieldMapper = new DynamicTagsQuery.Node.Mapper();

      @Override
      public DynamicTagsQuery.Edge map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The Node mapper runs only when the node object is present.
        final DynamicTagsQuery.Node node = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<DynamicTagsQuery.Node>() {
          @Override
          public DynamicTagsQuery.Node read(ResponseReader reader) {
            return nodeFieldMapper.map(reader);
          }
        });
        return new DynamicTagsQuery.Edge(__typename, node);
      }
    }
  }

  /**
   * One child tag. Only __typename and id are required; every other field may be null, and equals
   * and hashCode handle each nullable field separately.
   */
  public static class Node {
    /**
     * id uses the custom ID scalar rather than a plain string, so it goes through readCustomType
     * and writeCustom. category travels as a string and becomes a Category only after mapping.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("dotId", "dotId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("urlName", "urlName", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("category", "category", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("allEpisodesConnection", "allEpisodesConnection", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String dotId;

    final String name;

    final String urlName;

    final Category category;

    final List<DynamicTagsQuery.Image> images;

    final DynamicTagsQuery.AllEpisodesConnection allEpisodesConnection;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Node(String __typename, String id, String dotId, String name, String urlName, Category category, List<DynamicTagsQuery.Image> images, DynamicTagsQuery.AllEpisodesConnection allEpisodesConnection) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A node without an id is rejected here, matching the non-optional flag on the id field.
      this.id = Utils.checkNotNull(id, "id == null");
      this.dotId = dotId;
      this.name = name;
      this.urlName = urlName;
      this.category = category;
      this.images = images;
      this.allEpisodesConnection = allEpisodesConnection;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public String dotId() {
      return this.dotId;
    }

    public String name() {
      return this.name;
    }

    public String urlName() {
      return this.urlName;
    }

    public Category category() {
      return this.category;
    }

    public List<DynamicTagsQuery.Image> images() {
      return this.images;
    }

    public DynamicTagsQuery.AllEpisodesConnection allEpisodesConnection() {
      return this.allEpisodesConnection;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast is required because writeCustom takes the CustomTypeField subtype, which is
          // what forCustomType produced at index 1.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], dotId);
          writer.writeString($responseFields[3], name);
          writer.writeString($responseFields[4], urlName);
          // The enum is written back using its rawValue, the same string form that safeValueOf
          // accepts while mapping, so a marshal followed by a parse keeps the category.
          writer.writeString($responseFields[5], category != null ? category.rawValue() : null);
          writer.writeList($responseFields[6], images, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (DynamicTagsQuery.Image $item : (List<DynamicTagsQuery.Image>) items) {
                listItemWriter.writeObject($item != null ? $item.marshaller() : null);
              }
            }
          });
          writer.writeObject($responseFields[7], allEpisodesConnection != null ? allEpisodesConnection.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Node{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "dotId=" + dotId + ", "
          + "name=" + name + ", "
          + "urlName=" + urlName + ", "
          + "category=" + category + ", "
          + "images=" + images + ", "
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
      if (o instanceof DynamicTagsQuery.Node) {
        DynamicTagsQuery.Node that = (DynamicTagsQuery.Node) o;
        // The two required fields are compared directly. Each of the six nullable fields counts as
        // equal when both sides are null or when their values are equal.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.dotId == null) ? (that.dotId == null) : this.dotId.equals(that.dotId))
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.urlName == null) ? (that.urlName == null) : this.urlName.equals(that.urlName))
         && ((this.category == null) ? (that.category == null) : this.category.equals(that.category))
         && ((this.images == null) ? (that.images == null) : this.images.equals(that.images))
         && ((this.allEpisodesConnection == null) ? (that.allEpisodesConnection == null) : this.allEpisodesConnection.equals(that.allEpisodesConnection));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-then-XOR scheme as Data, applied over all eight fields in
      // declaration order. A null field adds 0, so nodes that differ only in which nullable field
      // is null may still collide.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (dotId == null) ? 0 : dotId.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (urlName == null) ? 0 : urlName.hashCode();
        h *= 1000003;
        h ^= (category == null) ? 0 : category.hashCode();
        h *= 1000003;
        h ^= (images == null) ? 0 : images.hashCode();
        h *= 1000003;
        h ^= (allEpisodesConnection == null) ? 0 : allEpisodesConnection.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DynamicTagsQuery.Node> {
      final DynamicTagsQuery.Image.Mapper imagesFieldMapper = new DynamicTagsQuery.Image.Mapper();

      final DynamicTagsQuery.AllEpisodesConnection.Mapper allEpisodesConnectionFieldMapper = new DynamicTagsQuery.AllEpisodesConnection.Mapper();

      @Override
      public DynamicTagsQuery.Node map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The custom-type read returns Object, and the cast to String assumes the ID adapter
        // produces a String. A different adapter would fail here with a ClassCastException.
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String dotId = reader.readString($responseFields[2]);
        final String name = reader.readString($responseFields[3]);
        final String urlName = reader.readString($responseFields[4]);
        final String categoryStr = reader.readString($responseFields[5]);
        // The string is turned into a Category only when present, and a null string leaves
        // category null.
        final Category category = categoryStr != null ? Category.safeValueOf(categoryStr) : null;
        // images is optional, so a missing list stays null, while an empty list stays empty. Each
        // element goes through the shared Image mapper.
        final List<DynamicTagsQuery.Image> images = reader.readList($responseFields[6], new ResponseReader.ListReader<DynamicTagsQuery.Image>() {
          @Override
          public DynamicTagsQuery.Image read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<DynamicTagsQuery.Image>() {
              @Override
              public DynamicTagsQuery.Image read(ResponseReader reader) {
                return imagesFieldMapper.map(reader);
              }
            });
          }
        });
        final DynamicTagsQuery.AllEpisodesConnection allEpisodesConnection = reader.readObject($responseFields[7], new ResponseReader.ObjectReader<DynamicTagsQuery.AllEpisodesConnection>() {
          @Override
          public DynamicTagsQuery.AllEpisodesConnection read(ResponseReader reader) {
            return allEpisodesConnectionFieldMapper.map(reader);
          }
        });
        // Arguments are passed in constructor order, which differs from nothing in $responseFields
        // but must stay aligned with it if fields are reordered.
        return new DynamicTagsQuery.Node(__typename, id, dotId, name, urlName, category, images, allEpisodesConnection);
      }
    }
  }

  /**
   * One image of a child tag. Its url and usage are not held directly; they live in the Img
   * fragment inside Fragments, which reads them from the same JSON object.
   */
  public static class Image {
    /**
     * Only index 0 is read by Image.Mapper and written by the marshaller; the fragment's own
     * fields come from Fragments.Mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final DynamicTagsQuery.Image.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Image(String __typename, DynamicTagsQuery.Image.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // An Image always carries its fragment holder, so the marshaller can call into it without a
      // null check.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public DynamicTagsQuery.Image.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its fields into the same writer, so they end up flat inside this
          // image object instead of under a nested key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Image{"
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
      if (o instanceof DynamicTagsQuery.Image) {
        DynamicTagsQuery.Image that = (DynamicTagsQuery.Image) o;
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
     * Holder for the fragments spread into Image. Here that is only Img, which is required.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.Img img;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.Img img) {
        this.img = Utils.checkNotNull(img, "img == null");
      }

      public cz.dortavo.cz.app.fragment.Img img() {
        return this.img;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment lets the Img marshaller add its fields to the enclosing object.
            writer.writeFragment(img.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "img=" + img
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof DynamicTagsQuery.Image.Fragments) {
          DynamicTagsQuery.Image.Fragments that = (DynamicTagsQuery.Image.Fragments) o;
          return this.img.equals(that.img);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= img.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<DynamicTagsQuery.Image.Fragments> {
        /**
         * The fragment entry is keyed on __typename, the field the reader uses to decide whether
         * the spread applies to this object.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.Img.Mapper imgFieldMapper = new cz.dortavo.cz.app.fragment.Img.Mapper();

        @Override
        public DynamicTagsQuery.Image.Fragments map(ResponseReader reader) {
          // Img is read from the current object, not from a child. Its mapper sees the same fields
          // as Image.Mapper, including url and usage.
          final cz.dortavo.cz.app.fragment.Img img = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.Img>() {
            @Override
            public cz.dortavo.cz.app.fragment.Img read(ResponseReader reader) {
              return imgFieldMapper.map(reader);
            }
          });
          return new DynamicTagsQuery.Image.Fragments(img);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<DynamicTagsQuery.Image> {
      final DynamicTagsQuery.Image.Fragments.Mapper fragmentsFieldMapper = new DynamicTagsQuery.Image.Fragments.Mapper();

      @Override
      public DynamicTagsQuery.Image map(ResponseReader reader) {
        // __typename is read first from the shared reader. The fragment mapper then reads the same
        // object, so no nested object is entered for fragments.
        final String __typename = reader.readString($responseFields[0]);
        // The fragments mapper is called directly rather than through readObject, because the
        // fragment data sits in the image object itself.
        final DynamicTagsQuery.Image.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new DynamicTagsQuery.Image(__typename, fragments);
      }
    }
  }

  /**
   * Carries only the episode count of a child tag. The whole object is optional on Node.
   */
  public static class AllEpisodesConnection {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("totalCount", "totalCount", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * A boxed Integer, so a missing count stays null instead of becoming 0.
     */
    final Integer totalCount;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AllEpisodesConnection(String __typename, Integer totalCount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.totalCount = totalCount;
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer totalCount() {
      return this.totalCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null totalCount is passed to writeInt as it is.
          writer.writeInt($responseFields[1], totalCount);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AllEpisodesConnection{"
          + "__typename=" + __typename + ", "
          + "totalCount=" + totalCount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DynamicTagsQuery.AllEpisodesConnection) {
        DynamicTagsQuery.AllEpisodesConnection that = (DynamicTagsQuery.AllEpisodesConnection) o;
        return this.__typename.equals(that.__typename)
         && ((this.totalCount == null) ? (that.totalCount == null) : this.totalCount.equals(that.totalCount));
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
        h ^= (totalCount == null) ? 0 : totalCount.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DynamicTagsQuery.AllEpisodesConnection> {
      @Override
      public DynamicTagsQuery.AllEpisodesConnection map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readInt returns an Integer, which keeps null when the field is absent from the reply.
        final Integer totalCount = reader.readInt($responseFields[1]);
        return new DynamicTagsQuery.AllEpisodesConnection(__typename, totalCount);
      }
    }
  }

  /**
   * Paging state of the connection. endCursor is the value that can be passed as cursor to request
   * the following page, and hasNextPage tells whether such a page exists.
   */
  public static class PageInfo {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("endCursor", "endCursor", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * May be null, for example on an empty page. Passing a null cursor through Builder.cursor
     * sends an explicit null for after.
     */
    final String endCursor;

    /**
     * A primitive, because the field is non-optional. A missing value cannot be represented here.
     */
    final boolean hasNextPage;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public PageInfo(String __typename, String endCursor, boolean hasNextPage) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.endCursor = endCursor;
      this.hasNextPage = hasNextPage;
    }

    public String __typename() {
      return this.__typename;
    }

    public String endCursor() {
      return this.endCursor;
    }

    public boolean hasNextPage() {
      return this.hasNextPage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], endCursor);
          // The boolean is boxed automatically for the writer.
          writer.writeBoolean($responseFields[2], hasNextPage);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PageInfo{"
          + "__typename=" + __typename + ", "
          + "endCursor=" + endCursor + ", "
          + "hasNextPage=" + hasNextPage
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DynamicTagsQuery.PageInfo) {
        DynamicTagsQuery.PageInfo that = (DynamicTagsQuery.PageInfo) o;
        return this.__typename.equals(that.__typename)
         && ((this.endCursor == null) ? (that.endCursor == null) : this.endCursor.equals(that.endCursor))
         && this.hasNextPage == that.hasNextPage;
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
        h ^= (endCursor == null) ? 0 : endCursor.hashCode();
        h *= 1000003;
        // Boxed to use Boolean.hashCode, which gives 1231 for true and 1237 for false, so the flag
        // changes the hash either way.
        h ^= Boolean.valueOf(hasNextPage).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DynamicTagsQuery.PageInfo> {
      @Override
      public DynamicTagsQuery.PageInfo map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String endCursor = reader.readString($responseFields[1]);
        // The field is non-optional, so the reader is expected to return a value. Unboxing into
        // the primitive would throw if it did not.
        final boolean hasNextPage = reader.readBoolean($responseFields[2]);
        return new DynamicTagsQuery.PageInfo(__typename, endCursor, hasNextPage);
      }
    }
  }
}
