/*
 * Defines a GraphQL mutation that sends one optional episode ID and reads back an object carrying
 * a nullable "added" flag, using the Apollo runtime. A caller builds it through Builder or the
 * constructor, which fixes the ID into a Variables object. The runtime asks for the query text,
 * OPERATION_ID and variables to compose the request body. On reply, parse runs Data.Mapper, which
 * hands the nested object to AddWatchLater.Mapper. Data and AddWatchLater are immutable holders
 * whose marshallers write the same fields back out, and whose toString and hashCode are cached
 * after the first call.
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

public final class AddWatchLaterMutation implements Mutation<AddWatchLaterMutation.Data, AddWatchLaterMutation.Data, AddWatchLaterMutation.Variables> {
  /**
   * Fixed identifier the server can match in place of the full text; it is sent when the body is
   * composed with autoPersistQueries set.
   */
  public static final String OPERATION_ID = "7468aa328dbc9ad8c705dfcb03de988d49cacfb9f55117976e7ec5c7ee496842";

  /**
   * Minified once at class load. The variable name $episodeId must match the key that Variables
   * puts in valueMap and writes in its marshaller, or the server sees an unbound variable.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation addWatchLater($episodeId: ID) {\n"
        + "  addWatchLater(episodeId: $episodeId) {\n"
        + "    __typename\n"
        + "    added\n"
        + "  }\n"
        + "}"
  );

  /**
   * Name handed to the runtime; it matches the operation name inside QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "addWatchLater";
    }
  };

  private final AddWatchLaterMutation.Variables variables;

  /**
   * A null Input is rejected, but two other cases are accepted. Input.absent() leaves the variable
   * out of the request, while Input.fromNullable(null) sends an explicit null.
   */
  public AddWatchLaterMutation(Input<String> episodeId) {
    Utils.checkNotNull(episodeId, "episodeId == null");
    variables = new AddWatchLaterMutation.Variables(episodeId);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public AddWatchLaterMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<AddWatchLaterMutation.Data> responseFieldMapper() {
    return new AddWatchLaterMutation.Data.Mapper();
  }

  public static AddWatchLaterMutation.Builder builder() {
    return new AddWatchLaterMutation.Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every parse overload ends here, after supplying ScalarTypeAdapters.DEFAULT or wrapping a
   * ByteString in a Buffer.
   */
  @Override
  public Response<AddWatchLaterMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<AddWatchLaterMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<AddWatchLaterMutation.Data> parse(final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<AddWatchLaterMutation.Data> parse(final ByteString byteString) throws IOException
      {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Sends the full query text without asking for automatic persisted queries, as the false, true
   * arguments show.
   */
  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * With autoPersistQueries true and withQueryDocument false, the body can carry only OPERATION_ID
   * instead of the text.
   */
  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Data is already the type callers receive, so it passes through unchanged.
   */
  @Override
  public AddWatchLaterMutation.Data wrapData(AddWatchLaterMutation.Data data) {
    return data;
  }

  public static final class Builder {
    /**
     * Starts absent, so calling build() with no setter gives a request that omits episodeId
     * altogether.
     */
    private Input<String> episodeId = Input.absent();

    Builder() {
    }

    public AddWatchLaterMutation.Builder episodeId(String episodeId) {
      // A null argument becomes a defined Input holding null, so the request sends episodeId as
      // null rather than leaving it out.
      this.episodeId = Input.fromNullable(episodeId);
      return this;
    }

    public AddWatchLaterMutation.Builder episodeIdInput(Input<String> episodeId) {
      // Lets a caller pass Input.absent() or a prepared Input directly; the Input object itself
      // must not be null.
      this.episodeId = Utils.checkNotNull(episodeId, "episodeId == null");
      return this;
    }

    public AddWatchLaterMutation build() {
      return new AddWatchLaterMutation(episodeId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Input<String> episodeId;

    /**
     * Filled once in the constructor and exposed only as a read-only view; it is transient, so it
     * is left out of serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> episodeId) {
      this.episodeId = episodeId;
      // Only a defined Input gets an entry. An absent ID gives an empty map, while a defined null
      // gives {"episodeId": null}.
      if (episodeId.defined) {
        this.valueMap.put("episodeId", episodeId.value);
      }
    }

    public Input<String> episodeId() {
      return this.episodeId;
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
          // Mirrors valueMap by writing through the CustomType.ID adapter only when the Input is
          // defined. An absent ID skips the key, and a defined null writes a JSON null.
          if (episodeId.defined) {
            writer.writeCustom("episodeId", CustomType.ID, episodeId.value != null ? episodeId.value : null);
          }
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the single root field. Its argument map binds addWatchLater's episodeId argument
     * to the $episodeId variable, and the true flag marks the field as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("addWatchLater", "addWatchLater", new UnmodifiableMapBuilder<String, Object>(1)
        .put("episodeId", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "episodeId")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final AddWatchLater addWatchLater;

    /**
     * This cache and the two below are filled lazily on first use. Because the fields they depend
     * on are final, threads that race on the first call compute the same value.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(AddWatchLater addWatchLater) {
      this.addWatchLater = addWatchLater;
    }

    public AddWatchLater addWatchLater() {
      return this.addWatchLater;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null addWatchLater is written as null instead of calling a marshaller on it.
          writer.writeObject($responseFields[0], addWatchLater != null ? addWatchLater.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "addWatchLater=" + addWatchLater
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AddWatchLaterMutation.Data) {
        AddWatchLaterMutation.Data that = (AddWatchLaterMutation.Data) o;
        return ((this.addWatchLater == null) ? (that.addWatchLater == null) : this.addWatchLater.equals(that.addWatchLater));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: with addWatchLater null, h = 1 * 1000003 = 1000003, and XOR with 0 leaves
      // 1000003, which is then cached.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (addWatchLater == null) ? 0 : addWatchLater.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AddWatchLaterMutation.Data> {
      /**
       * One child mapper is created per Data.Mapper and reused on each map call.
       */
      final AddWatchLaterMutation.AddWatchLater.Mapper addWatchLaterFieldMapper = new AddWatchLaterMutation.AddWatchLater.Mapper();

      @Override
      public AddWatchLaterMutation.Data map(ResponseReader reader) {
        // The ObjectReader passes the nested reader for addWatchLater to the child mapper, which
        // builds an AddWatchLater from that object's fields.
        final AddWatchLaterMutation.AddWatchLater addWatchLater = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<AddWatchLaterMutation.AddWatchLater>() {
          @Override
          public AddWatchLaterMutation.AddWatchLater read(ResponseReader reader) {
            return addWatchLaterFieldMapper.map(reader);
          }
        });
        return new AddWatchLaterMutation.Data(addWatchLater);
      }
    }
  }

  public static class AddWatchLater {
    /**
     * __typename is marked non-null and added nullable. This order is used by index in both Mapper
     * and marshaller, so the two must stay aligned.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("added", "added", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Boolean added;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AddWatchLater(String __typename, Boolean added) {
      // __typename is required, and a null value fails here at once. added may be null when the
      // server gives no value.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.added = added;
    }

    /**
     * A string representation of objecttype
     */
    public String __typename() {
      return this.__typename;
    }

    public Boolean added() {
      return this.added;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], added);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AddWatchLater{"
          + "__typename=" + __typename + ", "
          + "added=" + added
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AddWatchLaterMutation.AddWatchLater) {
        AddWatchLaterMutation.AddWatchLater that = (AddWatchLaterMutation.AddWatchLater) o;
        // __typename can be dereferenced directly because the constructor forbids null; added is
        // compared null-safely.
        return this.__typename.equals(that.__typename)
         && ((this.added == null) ? (that.added == null) : this.added.equals(that.added));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: for __typename "T" (hash 84), h = 1000003 ^ 84 = 999959. That is then
      // multiplied by 1000003 with int wraparound. A null added XORs in 0, whereas Boolean.TRUE
      // would XOR in 1231.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (added == null) ? 0 : added.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AddWatchLaterMutation.AddWatchLater> {
      @Override
      public AddWatchLaterMutation.AddWatchLater map(ResponseReader reader) {
        // Reads follow $responseFields order. A missing __typename makes the constructor below
        // throw, while a missing added stays null.
        final String __typename = reader.readString($responseFields[0]);
        final Boolean added = reader.readBoolean($responseFields[1]);
        return new AddWatchLaterMutation.AddWatchLater(__typename, added);
      }
    }
  }
}
