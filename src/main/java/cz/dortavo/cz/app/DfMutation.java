/*
 * Builds and decodes the Apollo GraphQL mutation that passes an optional id as the tagId argument
 * of deleteFavourite and reads back that object's __typename and nullable deleted flag. Callers
 * create it through Builder or the constructor, which wrap the id in Variables. Apollo then calls
 * composeRequestBody to serialize the query text and variables, and parse to turn the JSON reply
 * into Data through Data.Mapper, which hands the nested object to DeleteFavourite.Mapper. Data and
 * DeleteFavourite are immutable holders whose marshallers write fields in the same order their
 * mappers read them, and whose toString and hashCode are cached after first use.
 */
package cz.dortavo.cz.app;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * The operation data and the wrapped result are the same type, so wrapData hands back its argument
 * unchanged.
 */
public final class DfMutation implements Mutation<DfMutation.Data, DfMutation.Data, DfMutation.Variables> {
  /**
   * Returned by operationId() and given to OperationRequestBodyComposer alongside the query text.
   */
  public static final String OPERATION_ID = "1742b4f8a71861f534f30b70ada244584d6a0916e4233b7d7792573e5c7536dc";

  /**
   * Minified once at class load. The variable name $id must match the "id" key that Variables
   * writes and the variableName used in Data's response field arguments.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation df($id: ID) {\n"
        + "  deleteFavourite(tagId: $id) {\n"
        + "    __typename\n"
        + "    deleted\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "df";
    }
  };

  private final DfMutation.Variables variables;

  /**
   * The Input itself must be non-null. An absent Input leaves the variable out of the request,
   * while a defined Input holding null sends it as an explicit null.
   */
  public DfMutation(Input<String> id) {
    Utils.checkNotNull(id, "id == null");
    variables = new DfMutation.Variables(id);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public DfMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<DfMutation.Data> responseFieldMapper() {
    return new DfMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<DfMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All parse overloads end here: a ByteString is first copied into an okio Buffer, and missing
    // adapters default to ScalarTypeAdapters.DEFAULT. The JSON reply is turned into Data by the
    // mapper from responseFieldMapper().
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<DfMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<DfMutation.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<DfMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Passing false and true sends the full query document without automatic persisted query mode,
    // matching the no-argument overload below.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries, final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public DfMutation.Data wrapData(DfMutation.Data data) {
    return data;
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Transient and insertion-ordered. It only ever holds the "id" entry, and only when the Input
     * is defined. valueMap() exposes a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> id;

    Variables(Input<String> id) {
      this.id = id;
      // An undefined Input adds nothing here, so the key is absent rather than mapped to null.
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
            // Writes through the ID custom scalar adapter. A defined but null value is still
            // written, as an explicit null.
            writer.writeCustom("id", CustomType.ID, id.value != null ? id.value : null);
          }
        }
      };
    }
  }

  /**
   * Response fields
   */
  public static class Data implements Operation.Data {
    /**
     * The single field's arguments bind tagId to the variable named id. The true flag marks
     * deleteFavourite as nullable in the reply.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("deleteFavourite", "deleteFavourite", new UnmodifiableMapBuilder<String, Object>(1)
      .put("tagId", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "id")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final DeleteFavourite deleteFavourite;

    /**
     * Caches for toString and hashCode. Being volatile, a racing thread at worst recomputes the
     * same value.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(DeleteFavourite deleteFavourite) {
      this.deleteFavourite = deleteFavourite;
    }

    public DeleteFavourite deleteFavourite() {
      return deleteFavourite;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null deleteFavourite is written as a null object instead of calling its marshaller.
          writer.writeObject($responseFields[0], deleteFavourite != null ? deleteFavourite.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deleteFavourite=" + deleteFavourite
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DfMutation.Data) {
        DfMutation.Data that = (DfMutation.Data) o;
        return ((this.deleteFavourite == null) ? (that.deleteFavourite == null) : this.deleteFavourite.equals(that.deleteFavourite));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // With deleteFavourite null, h stays 1000003 ^ 0 = 1000003. Otherwise the nested object's
        // hash is XORed into that seed.
        int h = 1000003;
        h ^= (deleteFavourite == null) ? 0 : deleteFavourite.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DfMutation.Data> {
      /**
       * DeleteFavourite.Mapper keeps no state, so one instance is reused for every map call.
       */
      final DeleteFavourite.Mapper deleteFavouriteFieldMapper = new DeleteFavourite.Mapper();

      @Override
      public DfMutation.Data map(ResponseReader reader) {
        // Reads the deleteFavourite field and builds the nested object through the shared
        // DeleteFavourite.Mapper.
        final DeleteFavourite deleteFavourite = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DeleteFavourite>() {
          @Override
          public DeleteFavourite read(ResponseReader reader) {
            return deleteFavouriteFieldMapper.map(reader);
          }
        });
        return new DfMutation.Data(deleteFavourite);
      }
    }
  }

  /**
   * Response field
   */
  public static class DeleteFavourite {
    /**
     * __typename is declared non-nullable (false) and deleted nullable (true). Mapper and
     * marshaller address the fields by these indexes, 0 and 1.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("deleted", "deleted", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Boolean deleted;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public DeleteFavourite(String __typename, Boolean deleted) {
      // A reply lacking __typename fails here with a NullPointerException. deleted may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.deleted = deleted;
    }

    /**
     * Value of the type field specifying the type of this object.
     */
    public String __typename() {
      return this.__typename;
    }

    public Boolean deleted() {
      return this.deleted;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes fields in $responseFields order, mirroring the read order in Mapper.
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], deleted);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "DeleteFavourite{"
          + "__typename=" + __typename + ", "
          + "deleted=" + deleted
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteFavourite) {
        DeleteFavourite that = (DeleteFavourite) o;
        // __typename cannot be null after the constructor check, so equals is called on it
        // directly, while deleted needs the null branch.
        return this.__typename.equals(that.__typename)
         && ((this.deleted == null) ? (that.deleted == null) : this.deleted.equals(that.deleted));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Combines the two fields by XOR, multiply, XOR. Example: with deleted null, h = (1000003
        // ^ typenameHash) * 1000003 ^ 0.
        int h = 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (deleted == null) ? 0 : deleted.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DeleteFavourite> {
      @Override
      public DeleteFavourite map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each read uses the field definition at the matching index. Changing the order in
        // $responseFields without updating these indexes would read the wrong field.
        final Boolean deleted = reader.readBoolean($responseFields[1]);
        return new DeleteFavourite(__typename, deleted);
      }
    }
  }

  public static final class Builder {
    /**
     * Defaults to absent, so build() without any id call produces a request with no id variable.
     */
    private Input<String> id = Input.absent();

    Builder() {
    }

    public Builder id(String id) {
      // Input.fromNullable marks the value as defined even when it is null. That way id(null)
      // sends an explicit null, unlike never calling id.
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder idInput(Input<String> id) {
      // Lets callers pass Input.absent() or a prepared Input directly. Only a null Input reference
      // is rejected.
      this.id = Utils.checkNotNull(id, "id == null");
      return this;
    }

    public DfMutation build() {
      return new DfMutation(id);
    }
  }
}
