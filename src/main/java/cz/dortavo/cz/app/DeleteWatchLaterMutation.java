/*
 * Defines a GraphQL mutation that asks the server to delete the watch-later entry for one episode
 * ID and reports whether it was deleted. The episode ID travels as an Input, which the Builder or
 * the constructor wraps in Variables. Variables puts the ID in valueMap and writes it through the
 * ID custom scalar only when the Input is defined, so an absent ID is left out of the request
 * entirely. The reply is parsed by Data.Mapper, which reads an optional deleteWatchLater object
 * and delegates to DeleteWatchLater.Mapper for its __typename and nullable deleted flag.
 * marshaller() writes the same structure back.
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

public final class DeleteWatchLaterMutation
    implements Mutation<DeleteWatchLaterMutation.Data, DeleteWatchLaterMutation.Data, DeleteWatchLaterMutation.Variables> {
  /**
   * Fixed identifier returned by operationId(). It represents this mutation when the request body
   * is composed with autoPersistQueries set.
   */
  public static final String OPERATION_ID = "1d218ac988c709eabd49cdd4439706e04d44933a5d187345678f22398f4990e5";

  /**
   * $episodeId is declared as ID without a !, so it may be null or omitted. The selection must
   * stay in step with DeleteWatchLater.responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation deleteWatchLater($episodeId: ID) {\n"
        + "  deleteWatchLater(episodeId: $episodeId) {\n"
        + "    __typename\n"
        + "    deleted\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "deleteWatchLater";
    }
  };

  /**
   * Built once in the constructor and never replaced, so variables() returns the same object for
   * the whole life of the mutation.
   */
  private final Variables variables;

  /**
   * Only the Input wrapper must be non-null. The ID it carries may be null, or the Input may be
   * absent.
   */
  public DeleteWatchLaterMutation(final Input<String> episodeId) {
    Utils.checkNotNull(episodeId, "episodeId == null");
    this.variables = new Variables(episodeId);
  }

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override public Variables variables() {
    return variables;
  }

  @Override public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override public OperationName name() {
    return OPERATION_NAME;
  }

  @Override public Response<Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override public Response<Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so every parse overload ends in
    // SimpleOperationResponseParser. The overloads without an adapter argument use
    // ScalarTypeAdapters.DEFAULT.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override public Response<Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override public Response<Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // The flags mean no persisted-query mode and the full query document included. Only the
    // three-argument overload lets callers change them.
    return OperationRequestBodyComposer.compose(
    this,
        false,
        true,
        scalarTypeAdapters
        );
  }

  @Override public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(
    this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
        );
  }

  @Override public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(
    this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
        );
  }

  @Override public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Data is both the raw and the wrapped result type, so wrapping returns its argument unchanged.
   */
  @Override public Data wrapData(final Data data) {
    return data;
  }

  /**
   * Holds the episode ID in two forms. The Input itself is kept for episodeId(), and valueMap
   * holds the plain value for variable lookups by name.
   */
  public static final class Variables extends Operation.Variables {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> episodeId;

    Variables(final Input<String> episodeId) {
      this.episodeId = episodeId;
      // An absent input adds no key, so valueMap() stays empty. A defined input adds the key even
      // when its value is null.
      if (episodeId.defined) {
        this.valueMap.put("episodeId", episodeId.value);
      }
    }

    public Input<String> episodeId() {
      return this.episodeId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(final InputFieldWriter writer) throws IOException {
          // Uses the same defined check as the constructor, so the written variables and
          // valueMap() agree on whether episodeId is present. CustomType.ID selects the scalar
          // adapter that encodes the value.
          if (episodeId.defined) {
            writer.writeCustom("episodeId", CustomType.ID, episodeId.value != null ? episodeId.value : null);
          }
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Starts absent, so calling build() without setting an ID sends no episodeId variable at all.
     */
    private Input<String> episodeId = Input.absent();

    Builder() {
    }

    public Builder episodeId(final String episodeId) {
      // fromNullable marks the input as defined even for null. As a result, episodeId(null) sends
      // an explicit null rather than omitting the variable.
      this.episodeId = Input.fromNullable(episodeId);
      return this;
    }

    public Builder episodeIdInput(final Input<String> episodeId) {
      // Lets callers pass Input.absent() or a prebuilt Input directly. Only the wrapper is
      // null-checked.
      this.episodeId = Utils.checkNotNull(episodeId, "episodeId == null");
      return this;
    }

    public DeleteWatchLaterMutation build() {
      return new DeleteWatchLaterMutation(episodeId);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * forObject with optional set to true, so deleteWatchLater may be null in the reply. The
     * argument map records that the field's episodeId argument takes its value from the operation
     * variable of the same name, as in the query document.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forObject("deleteWatchLater", "deleteWatchLater", new UnmodifiableMapBuilder<String, Object>(1)
        .put("episodeId", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "episodeId")
          .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final DeleteWatchLater deleteWatchLater;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * There is no null check here, because a null deleteWatchLater is a legal reply.
     */
    public Data(final DeleteWatchLater deleteWatchLater) {
      this.deleteWatchLater = deleteWatchLater;
    }

    public DeleteWatchLater deleteWatchLater() {
      return this.deleteWatchLater;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(final ResponseWriter writer) {
          // A null object is written as null instead of calling marshaller() on it.
          writer.writeObject(responseFields[0], deleteWatchLater != null ? deleteWatchLater.marshaller() : null);
        }
      };
    }

    @Override public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deleteWatchLater=" + deleteWatchLater
          + "}";
      }
      return $toString;
    }

    @Override public boolean equals(final Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        final Data that = (Data) o;
        // Null-aware comparison: two Data objects whose deleteWatchLater is null are equal.
        return ((this.deleteWatchLater == null) ? (that.deleteWatchLater == null) : this.deleteWatchLater.equals(that.deleteWatchLater));
      }
      return false;
    }

    @Override public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // A null object contributes 0, so in that case the hash is 1000003 ^ 0 = 1000003.
        h ^= (deleteWatchLater == null) ? 0 : deleteWatchLater.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final DeleteWatchLater.Mapper deleteWatchLaterFieldMapper = new DeleteWatchLater.Mapper();

      @Override public Data map(final ResponseReader reader) {

        // readObject hands a reader for the nested object to this callback, and the mapping itself
        // is delegated to the shared DeleteWatchLater.Mapper.
        final DeleteWatchLater deleteWatchLater = reader.readObject(responseFields[0], new ResponseReader.ObjectReader<DeleteWatchLater>() {
          @Override public DeleteWatchLater read(ResponseReader reader) {
            return deleteWatchLaterFieldMapper.map(reader);
          }
        });

        return new Data(
          deleteWatchLater
        );
      }
    }
  }

  public static class DeleteWatchLater {
    /**
     * __typename is required because optional is false, while deleted is optional. Indices 0 and 1
     * are shared with map() and marshaller().
     */
    static final ResponseField[] responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("deleted", "deleted", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * A boxed Boolean, so a null from the server stays distinct from false.
     */
    final Boolean deleted;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; deleted may be null.
     */
    public DeleteWatchLater(final String __typename, final Boolean deleted) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.deleted = deleted;
    }

    public String __typename() {
      return this.__typename;
    }

    public Boolean deleted() {
      return this.deleted;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(final ResponseWriter writer) {
          writer.writeString(responseFields[0], __typename);
          writer.writeBoolean(responseFields[1], deleted);
        }
      };
    }

    @Override public String toString() {
      if ($toString == null) {
        $toString = "DeleteWatchLater{"
          + "__typename=" + __typename + ", "
          + "deleted=" + deleted
          + "}";
      }
      return $toString;
    }

    @Override public boolean equals(final Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteWatchLater) {
        final DeleteWatchLater that = (DeleteWatchLater) o;
        // __typename is compared directly because the constructor guarantees it is non-null.
        // deleted goes through the null-aware branch.
        return this.__typename.equals(that.__typename)
         && ((this.deleted == null) ? (that.deleted == null) : this.deleted.equals(that.deleted));
      }
      return false;
    }

    @Override public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // Boolean.TRUE hashes to 1231, Boolean.FALSE to 1237, and null contributes 0, so the three
        // states of deleted give different inputs to the final XOR.
        h ^= (deleted == null) ? 0 : deleted.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DeleteWatchLater> {
      @Override public DeleteWatchLater map(final ResponseReader reader) {
        final String __typename = reader.readString(responseFields[0]);
        // readBoolean can yield null here because the field is optional. The constructor passes
        // that null through unchanged.
        final Boolean deleted = reader.readBoolean(responseFields[1]);
        return new DeleteWatchLater(__typename, deleted);
      }
    }
  }
}
