/*
 * Sends a GraphQL mutation named af, which passes one optional ID as the tagId argument of
 * addFavourite and reads back an object with a nullable "added" flag. Builder or the constructor
 * fixes the ID into Variables, from which the runtime composes the request body together with the
 * query text and OPERATION_ID. On reply, parse runs Data.Mapper, which hands the nested object to
 * AddFavourite.Mapper. Data and AddFavourite are immutable holders that can marshal their fields
 * back out, and they cache toString and hashCode after first use.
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

public final class AfMutation implements Mutation<AfMutation.Data, AfMutation.Data, AfMutation.Variables> {
  /**
   * Identifier the server can use instead of the query text when the body is composed with
   * autoPersistQueries.
   */
  public static final String OPERATION_ID = "248c7a64830066acd1f917f5678b26d66ed4dc7c15934db778f8dc900bcea181";

  /**
   * The variable is called $id here but feeds the tagId argument. Variables and the marshaller
   * must use the key "id" to match.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation af($id: ID) {\n"
        + "  addFavourite(tagId: $id) {\n"
        + "    __typename\n"
        + "    added\n"
        + "  }\n"
        + "}"
  );

  /**
   * Matches the operation name af in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "af";
    }
  };

  private final AfMutation.Variables variables;

  /**
   * A null Input is refused. Input.absent() omits the variable, while Input.fromNullable(null)
   * sends it as an explicit null.
   */
  public AfMutation(Input<String> id) {
    Utils.checkNotNull(id, "id == null");
    variables = new AfMutation.Variables(id);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public AfMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<AfMutation.Data> responseFieldMapper() {
    return new AfMutation.Data.Mapper();
  }

  public static AfMutation.Builder builder() {
    return new AfMutation.Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * All four parse overloads meet here; the others only add default adapters or wrap bytes in a
   * Buffer.
   */
  @Override
  public Response<AfMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<AfMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<AfMutation.Data> parse(final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<AfMutation.Data> parse(final ByteString byteString) throws IOException
      {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Both single-argument forms send the full text and leave automatic persisted queries off.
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
   * Passing withQueryDocument false with autoPersistQueries true lets the body rely on
   * OPERATION_ID alone.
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

  @Override
  public AfMutation.Data wrapData(AfMutation.Data data) {
    return data;
  }

  public static final class Builder {
    /**
     * Absent by default, so build() without a setter yields a request with no id variable.
     */
    private Input<String> id = Input.absent();

    Builder() {
    }

    public AfMutation.Builder id(String id) {
      // Passing null here still marks the value defined, so the request carries id as an explicit
      // null.
      this.id = Input.fromNullable(id);
      return this;
    }

    public AfMutation.Builder idInput(Input<String> id) {
      // Accepts a ready Input, including Input.absent(); only a null Input object is rejected.
      this.id = Utils.checkNotNull(id, "id == null");
      return this;
    }

    public AfMutation build() {
      return new AfMutation(id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Input<String> id;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> id) {
      this.id = id;
      // The map gets an "id" entry only for a defined Input. Absent gives {}, while a defined null
      // gives {"id": null}.
      if (id.defined) {
        this.valueMap.put("id", id.value);
      }
    }

    public Input<String> id() {
      return this.id;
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
          // Uses the same defined check as valueMap, so the written variables and the map stay
          // consistent. The value goes through the CustomType.ID adapter.
          if (id.defined) {
            writer.writeCustom("id", CustomType.ID, id.value != null ? id.value : null);
          }
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The root field's tagId argument is bound to the variable named id; the true flag allows
     * addFavourite to come back null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("addFavourite", "addFavourite", new UnmodifiableMapBuilder<String, Object>(1)
        .put("tagId", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "id")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final AddFavourite addFavourite;

    /**
     * Lazily filled caches. Because the data fields are final, concurrent first calls produce the
     * same result.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(AddFavourite addFavourite) {
      this.addFavourite = addFavourite;
    }

    public AddFavourite addFavourite() {
      return this.addFavourite;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null for a missing addFavourite rather than calling a marshaller on it.
          writer.writeObject($responseFields[0], addFavourite != null ? addFavourite.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "addFavourite=" + addFavourite
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AfMutation.Data) {
        AfMutation.Data that = (AfMutation.Data) o;
        return ((this.addFavourite == null) ? (that.addFavourite == null) : this.addFavourite.equals(that.addFavourite));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: a null addFavourite gives h = 1000003 ^ 0 = 1000003, which is stored and
      // returned from then on.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (addFavourite == null) ? 0 : addFavourite.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AfMutation.Data> {
      /**
       * Created once per Data.Mapper and shared by every read it performs.
       */
      final AfMutation.AddFavourite.Mapper addFavouriteFieldMapper = new AfMutation.AddFavourite.Mapper();

      @Override
      public AfMutation.Data map(ResponseReader reader) {
        // The nested reader for addFavourite is handed to the child mapper, which reads __typename
        // and added from it.
        final AfMutation.AddFavourite addFavourite = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<AfMutation.AddFavourite>() {
          @Override
          public AfMutation.AddFavourite read(ResponseReader reader) {
            return addFavouriteFieldMapper.map(reader);
          }
        });
        return new AfMutation.Data(addFavourite);
      }
    }
  }

  public static class AddFavourite {
    /**
     * Index order here drives both Mapper and marshaller, so reordering would swap which value
     * each reads or writes.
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

    public AddFavourite(String __typename, Boolean added) {
      // A null __typename fails immediately, while a null added is kept as is.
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
        $toString = "AddFavourite{"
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
      if (o instanceof AfMutation.AddFavourite) {
        AfMutation.AddFavourite that = (AfMutation.AddFavourite) o;
        // __typename is never null after construction, so equals calls it directly; added uses a
        // null-safe check.
        return this.__typename.equals(that.__typename)
         && ((this.added == null) ? (that.added == null) : this.added.equals(that.added));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: for __typename "T" (hash 84), h starts at 1000003 ^ 84 = 999959. It is
      // multiplied by 1000003 with int wraparound and XORed with 0 for a null added, or with 1231
      // for Boolean.TRUE.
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

    public static final class Mapper implements ResponseFieldMapper<AfMutation.AddFavourite> {
      @Override
      public AfMutation.AddFavourite map(ResponseReader reader) {
        // A response lacking __typename makes the constructor throw; a missing added just yields
        // null.
        final String __typename = reader.readString($responseFields[0]);
        final Boolean added = reader.readBoolean($responseFields[1]);
        return new AfMutation.AddFavourite(__typename, added);
      }
    }
  }
}
