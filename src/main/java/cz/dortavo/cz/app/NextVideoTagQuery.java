/*
 * Describes a GraphQL query with no variables that asks for a single tag and selects only its
 * __typename and id. It is built through Builder or directly, composes a request body from
 * QUERY_DOCUMENT and the empty variables, and parses responses through
 * SimpleOperationResponseParser with Data.Mapper. Data.Mapper reads the tags list and maps each
 * entry with Tag.Mapper, which reads __typename as a string and id through the custom ID scalar
 * adapter. Data and Tag are immutable values whose marshallers write the same shape back and whose
 * toString and hashCode are cached.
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

import cz.dortavo.cz.app.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NextVideoTagQuery implements Query<NextVideoTagQuery.Data, NextVideoTagQuery.Data, Operation.Variables> {
  /**
   * The limit of 1 is written into the text itself, so the request sends no variables;
   * Data.$responseFields repeats the same literal argument.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query NextVideoTag {\n"
        + "  tags(limit: 1) {\n"
        + "    __typename\n"
        + "    id\n"
        + "  }\n"
        + "}"
  );

  /**
   * Returned unchanged by operationId() and not computed from the query text.
   */
  public static final String OPERATION_ID = "a9bbfb0d3a4969c0606bbb571e95743fee0113b55a623505e54d16622d5e1db6";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "NextVideoTag";
    }
  };

  /**
   * The shared empty variables instance, so valueMap is empty and nothing is written for
   * variables.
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
  public ResponseFieldMapper<NextVideoTagQuery.Data> responseFieldMapper() {
    // Returns a fresh mapper on each call; the Tag.Mapper it holds has no fields of its own, so
    // one instance serves every list item.
    return new NextVideoTagQuery.Data.Mapper();
  }

  public static Builder builder() {
    // The builder has no settings, so build() gives the same result as new NextVideoTagQuery().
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
  public NextVideoTagQuery.Data wrapData(NextVideoTagQuery.Data data) {
    return data;
  }

  @Override
  public Response<NextVideoTagQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The shared end point of the parse overloads; the given adapters are applied when the custom
    // ID scalar is read.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<NextVideoTagQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<NextVideoTagQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<NextVideoTagQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // The default body has no automatic persisted-query data and includes the full query text.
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
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  public static final class Builder {
    Builder() {
    }

    public NextVideoTagQuery build() {
      return new NextVideoTagQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map holds the literal 1 rather than a variable reference, matching "tags(limit:
     * 1)" in QUERY_DOCUMENT; changing one without the other leaves this field description out of
     * step with the request.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("tags", "tags", new UnmodifiableMapBuilder<String, Object>(1)
          .put("limit", 1)
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<NextVideoTagQuery.Tag> tags;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * tags may be null because the field is optional; nothing here checks the list size, so the
     * list keeps whatever length the response holds.
     */
    public Data(List<NextVideoTagQuery.Tag> tags) {
      this.tags = tags;
    }

    public List<NextVideoTagQuery.Tag> tags() {
      return this.tags;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], tags, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (NextVideoTagQuery.Tag $item : (List<NextVideoTagQuery.Tag>) items) {
                // Null elements are written as null objects, and every other element uses its own
                // marshaller.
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
      if (o instanceof NextVideoTagQuery.Data) {
        NextVideoTagQuery.Data that = (NextVideoTagQuery.Data) o;
        return ((this.tags == null) ? (that.tags == null) : this.tags.equals(that.tags));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Null tags give 1000003, and a list gives 1000003 XOR that list's hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tags == null) ? 0 : tags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<NextVideoTagQuery.Data> {
      final NextVideoTagQuery.Tag.Mapper tagsFieldMapper = new NextVideoTagQuery.Tag.Mapper();

      @Override
      public NextVideoTagQuery.Data map(ResponseReader reader) {
        // Each array element is read as an object and passed to the single Tag mapper created with
        // this Data.Mapper.
        final List<NextVideoTagQuery.Tag> tags = reader.readList($responseFields[0], new ResponseReader.ListReader<NextVideoTagQuery.Tag>() {
          @Override
          public NextVideoTagQuery.Tag read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<NextVideoTagQuery.Tag>() {
              @Override
              public NextVideoTagQuery.Tag read(ResponseReader reader) {
                return tagsFieldMapper.map(reader);
              }
            });
          }
        });
        return new NextVideoTagQuery.Data(tags);
      }
    }
  }

  public static class Tag {
    /**
     * The id entry is a custom-type field, so reading and writing it go through the
     * ScalarTypeAdapters registered for CustomType.ID rather than plain string handling.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both fields are declared non-optional, and a null value for either throws from checkNotNull
     * with the given message.
     */
    public Tag(String __typename, String id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast is needed because writeCustom takes a CustomTypeField, and index 1 was
          // created with forCustomType, so the cast holds.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tag{"
          + "__typename=" + __typename + ", "
          + "id=" + id
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof NextVideoTagQuery.Tag) {
        NextVideoTagQuery.Tag that = (NextVideoTagQuery.Tag) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The first product, 1000003 * 1000003, already exceeds the int range and wraps, but the
      // result is stable because both inputs are final strings.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<NextVideoTagQuery.Tag> {
      @Override
      public NextVideoTagQuery.Tag map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The cast assumes the adapter for CustomType.ID yields a String; any other result type
        // fails here with a ClassCastException.
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new NextVideoTagQuery.Tag(__typename, id);
      }
    }
  }
}
