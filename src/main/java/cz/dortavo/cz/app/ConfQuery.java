/*
 * Defines a GraphQL query that fetches the server's configuration list of key/value string entries
 * and turns the JSON reply into immutable Java objects. Callers get an instance through builder()
 * and hand it to an Apollo client, which asks composeRequestBody for the request payload and later
 * calls parse or responseFieldMapper on the reply. Parsing runs Data.Mapper, which reads the
 * configuration list and passes each element to Configuration.Mapper. marshaller() on Data and
 * Configuration walks the same ResponseField tables to write the objects back out. The query takes
 * no variables, so every instance is interchangeable.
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
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class ConfQuery implements Query<ConfQuery.Data, ConfQuery.Data, Operation.Variables> {
  /**
   * Fixed identifier returned by operationId(). It represents this operation when the client
   * composes a request body with autoPersistQueries set.
   */
  public static final String OPERATION_ID = "e167070be701ddef556a566607bd8b2a2b98749936bd2e228bc63f4988bfd934";

  /**
   * The text is minified once, at class load. composeRequestBody sends it whenever
   * withQueryDocument is true. Its selection of __typename, key and value under configuration must
   * stay in step with Configuration.responseFields, or the mapper will read fields the server
   * never returned.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query conf {\n"
        + "  configuration {\n"
        + "    __typename\n"
        + "    key\n"
        + "    value\n"
        + "  }\n"
        + "}"
  );

  /**
   * Name reported to the client; it matches the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "conf";
    }
  };

  /**
   * There are no variables, so the shared empty set is used and variables() never returns null.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override public Operation.Variables variables() {
    return variables;
  }

  @Override public ResponseFieldMapper<Data> responseFieldMapper() {
    // Returns a new Data.Mapper on each call. Its only field is a Configuration.Mapper, which has
    // no fields of its own.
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
    // Wraps the bytes in an okio Buffer, so both ByteString overloads end in the
    // SimpleOperationResponseParser path above. The overloads without an adapter argument fall
    // back to ScalarTypeAdapters.DEFAULT.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override public Response<Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override public Response<Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // The flags turn off persisted-query mode and include the full query document. Only the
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
   * Data serves as both the raw and the wrapped result type, so wrapping returns the same object.
   */
  @Override public Data wrapData(final Data data) {
    return data;
  }

  /**
   * The constructor is package-private, so code outside the package reaches it only through
   * ConfQuery.builder(). There are no settings, and build() always returns a new query.
   */
  public static final class Builder {
    Builder() {
    }

    public ConfQuery build() {
      return new ConfQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Holds one entry per selected field. forList with optional set to false marks configuration
     * as a required list, which matches the null check in the constructor. Both the mapper and the
     * marshaller address the entry by index 0.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forList("configuration", "configuration", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final List<Configuration> configuration;

    /**
     * Caches for toString and hashCode. They are transient so they are left out of serialization,
     * and volatile so a value written by one thread is seen by others. The fields they summarise
     * are final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(final List<Configuration> configuration) {
      // A null list fails here with a NullPointerException carrying the given message. An empty
      // list is accepted.
      this.configuration = Utils.checkNotNull(configuration, "configuration == null");
    }

    public List<Configuration> configuration() {
      return this.configuration;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(final ResponseWriter writer) {
          // The ListWriter callback receives the list back and writes each element as a nested
          // object through that element's own marshaller. This produces the same shape the mapper
          // reads.
          writer.writeList(responseFields[0], configuration, new ResponseWriter.ListWriter() {
            @Override public void write(final List items, final ResponseWriter.ListItemWriter listItemWriter) {
              for (final Configuration $item : (List<Configuration>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    /**
     * Built on the first call and reused afterwards. Racing threads may each build it, but they
     * produce the same text.
     */
    @Override public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "configuration=" + configuration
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
        // List equality compares elements in order using Configuration.equals, so two replies with
        // the same entries in a different order are unequal.
        return this.configuration.equals(that.configuration);
      }
      return false;
    }

    @Override public int hashCode() {
      if (!$hashCodeMemoized) {
        // h starts at 1, is multiplied by 1000003 and is XORed with the list hash. For an empty
        // list, whose hashCode is 1, the result is 1000003 ^ 1 = 1000002.
        int h = 1;
        h *= 1000003;
        h ^= configuration.hashCode();
        $hashCode = h;
        // The flag is set after $hashCode, so a thread that sees the flag as true also sees the
        // stored hash through the volatile writes.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * A single Configuration.Mapper is shared by every list element read in map().
       */
      final Configuration.Mapper configurationFieldMapper = new Configuration.Mapper();

      @Override public Data map(final ResponseReader reader) {

        // readList calls the ListReader once per array element. Each element is read as an object
        // and handed to the shared Configuration.Mapper.
        final List<Configuration> configuration = reader.readList(responseFields[0], new ResponseReader.ListReader<Configuration>() {
          @Override public Configuration read(final ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Configuration>() {
              @Override public Configuration read(ResponseReader reader) {
                return configurationFieldMapper.map(reader);
              }
            });
          }
        });

        return new Data(
          configuration
        );
      }
    }
  }

  public static class Configuration {
    /**
     * All three fields are required strings, since optional is false. map() and marshaller() use
     * indices 0, 1 and 2, so the order here must match theirs.
     */
    static final ResponseField[] responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("key", "key", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("value", "value", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String key;

    final String value;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Each argument must be non-null. A reply entry with a null in any of the three fails here
     * with a NullPointerException.
     */
    public Configuration(final String __typename, final String key, final String value) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.key = Utils.checkNotNull(key, "key == null");
      this.value = Utils.checkNotNull(value, "value == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String key() {
      return this.key;
    }

    public String value() {
      return this.value;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(final ResponseWriter writer) {
          writer.writeString(responseFields[0], __typename);
          writer.writeString(responseFields[1], key);
          writer.writeString(responseFields[2], value);
        }
      };
    }

    @Override public String toString() {
      if ($toString == null) {
        $toString = "Configuration{"
          + "__typename=" + __typename + ", "
          + "key=" + key + ", "
          + "value=" + value
          + "}";
      }
      return $toString;
    }

    @Override public boolean equals(final Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Configuration) {
        final Configuration that = (Configuration) o;
        return this.__typename.equals(that.__typename)
         && this.key.equals(that.key)
         && this.value.equals(that.value);
      }
      return false;
    }

    /**
     * Uses the same scheme as Data.hashCode, chained over three fields: ((1000003 ^ t) * 1000003 ^
     * k) * 1000003 ^ v, where t, k and v are the field hashes. Int overflow during the
     * multiplications simply wraps.
     */
    @Override public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= key.hashCode();
        h *= 1000003;
        h ^= value.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three strings in table order and passes them straight to the checking constructor.
     */
    public static final class Mapper implements ResponseFieldMapper<Configuration> {
      @Override public Configuration map(final ResponseReader reader) {
        final String __typename = reader.readString(responseFields[0]);
        final String key = reader.readString(responseFields[1]);
        final String value = reader.readString(responseFields[2]);
        return new Configuration(__typename, key, value);
      }
    }
  }
}
