/*
 * Defines a fixed GraphQL query with no variables that asks for tags with the literal argument
 * limit: 1 and reads back each tag's type name, id and name. A caller gets an instance from
 * Builder, and the client takes the document and a request body from it. parse runs Data.Mapper,
 * which hands every list item to Tag.Mapper. Result objects can be written back through their
 * marshallers and cache their toString and hashCode values.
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

/**
 * Uses the library's general variables type because the query declares no variables.
 */
public final class SimpleQuery implements Query<SimpleQuery.Data, SimpleQuery.Data, Operation.Variables> {
  /**
   * limit: 1 is part of the text, so every instance sends the same request. The same argument is
   * repeated in Data's field table, and the two must stay in step.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query Simple {\n"
        + "  tags(limit: 1) {\n"
        + "    __typename\n"
        + "    id\n"
        + "    name\n"
        + "  }\n"
        + "}"
  );

  /**
   * Fixed identifier returned by operationId(). It is a literal, so it does not change by itself
   * when QUERY_DOCUMENT is edited.
   */
  public static final String OPERATION_ID = "8d79e412e19878a00da815caf61389508e5dbc908ef29b0b6ab20ded64567821";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "Simple";
    }
  };

  /**
   * Shared library constant for an operation without variables, used by every instance.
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
  public ResponseFieldMapper<SimpleQuery.Data> responseFieldMapper() {
    // Returns a fresh mapper on each call; it keeps no data from earlier replies.
    return new SimpleQuery.Data.Mapper();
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
  public SimpleQuery.Data wrapData(SimpleQuery.Data data) {
    // Nothing needs wrapping, because the wrapped type is Data itself.
    return data;
  }

  @Override
  public Response<SimpleQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Central parse overload, which the other three all reach; the parser builds Data through
    // responseFieldMapper().
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<SimpleQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<SimpleQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<SimpleQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // autoPersistQueries = false and withQueryDocument = true, so the full document text is sent.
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
    // Lets the caller set both flags; the other two overloads fix them at false and true.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  /**
   * Takes no settings, since the query has no variables; each build() returns a new instance with
   * the same document.
   */
  public static final class Builder {
    Builder() {
    }

    public SimpleQuery build() {
      return new SimpleQuery();
    }
  }

  /**
   * Root result. tags may be null because its field entry is flagged optional, and single items
   * may be null too.
   */
  public static class Data implements Operation.Data {
    /**
     * Records limit = 1 as a literal argument, matching the document. The field is read and
     * written through index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("tags", "tags", new UnmodifiableMapBuilder<String, Object>(1)
          .put("limit", 1)
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<SimpleQuery.Tag> tags;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<SimpleQuery.Tag> tags) {
      this.tags = tags;
    }

    public List<SimpleQuery.Tag> tags() {
      return this.tags;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], tags, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (SimpleQuery.Tag $item : (List<SimpleQuery.Tag>) items) {
                // Null items are written as null objects, which keeps list positions intact.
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
      if (o instanceof SimpleQuery.Data) {
        SimpleQuery.Data that = (SimpleQuery.Data) o;
        // Null-aware list comparison, item by item in order.
        return ((this.tags == null) ? (that.tags == null) : this.tags.equals(that.tags));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example with tags null: h = 1 * 1000003 = 1000003, XOR 0 leaves 1000003, which is
      // cached and returned.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tags == null) ? 0 : tags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SimpleQuery.Data> {
      /**
       * Created once for each Data.Mapper and reused for every tag in the list.
       */
      final SimpleQuery.Tag.Mapper tagsFieldMapper = new SimpleQuery.Tag.Mapper();

      @Override
      public SimpleQuery.Data map(ResponseReader reader) {
        final List<SimpleQuery.Tag> tags = reader.readList($responseFields[0], new ResponseReader.ListReader<SimpleQuery.Tag>() {
          @Override
          public SimpleQuery.Tag read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<SimpleQuery.Tag>() {
              @Override
              public SimpleQuery.Tag read(ResponseReader reader) {
                return tagsFieldMapper.map(reader);
              }
            });
          }
        });
        return new SimpleQuery.Data(tags);
      }
    }
  }

  /**
   * One tag entry. __typename and id are required, and name may be null, matching the optional
   * flags in the field table.
   */
  public static class Tag {
    /**
     * Index order 0 __typename, 1 id, 2 name is what marshaller() and Mapper.map() depend on. The
     * id entry is a custom-type field, so reading and writing it go through the scalar adapter for
     * CustomType.ID.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String name;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tag(String __typename, String id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A missing id throws NullPointerException; name is stored as given, null allowed.
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = name;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast holds because forCustomType builds a CustomTypeField. writeCustom passes the
          // value through the adapter for CustomType.ID.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tag{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SimpleQuery.Tag) {
        SimpleQuery.Tag that = (SimpleQuery.Tag) o;
        // __typename and id are compared directly since they are never null; name needs the
        // null-aware branch.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Three mixing rounds; a null name adds 0 to the last XOR, so a tag with a null name hashes
      // like one whose name hash is 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SimpleQuery.Tag> {
      @Override
      public SimpleQuery.Tag map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType returns Object, so the result is cast to String. The cast only succeeds
        // if the adapter for CustomType.ID yields a String.
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        // A null id from the reply makes the constructor throw; a null name passes through.
        return new SimpleQuery.Tag(__typename, id, name);
      }
    }
  }
}
