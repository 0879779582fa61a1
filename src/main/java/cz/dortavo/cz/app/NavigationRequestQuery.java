/*
 * Describes a GraphQL query that fetches tags for an Apollo client, each tag carrying the
 * NavigationBall fragment, with an optional limit on the list. A caller builds it through Builder
 * or the constructor with an Input limit, which becomes an immutable Variables object.
 * composeRequestBody serialises the document and variables, and every parse overload ends in
 * SimpleOperationResponseParser using the Data.Mapper from responseFieldMapper. Data.Mapper reads
 * the tags list and passes each item to Tag.Mapper, which reads __typename and then hands the same
 * reader to Tag.Fragments.Mapper for the fragment. Data, Tag and Fragments are immutable values
 * whose marshallers write the same shape back, and whose toString and hashCode are cached after
 * first use.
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

public final class NavigationRequestQuery implements Query<NavigationRequestQuery.Data, NavigationRequestQuery.Data, NavigationRequestQuery.Variables> {
  /**
   * The operation text sent to the server, holding the query and both fragment definitions it
   * spreads; it is minified once when the class loads. The parser never reads this text: results
   * are mapped through $responseFields and the mappers, so a field added here also needs matching
   * reader code.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query NavigationRequest($limit: Int) {\n"
        + "  tags(limit: $limit) {\n"
        + "    __typename\n"
        + "    ...NavigationBall\n"
        + "  }\n"
        + "}\n"
        + "fragment NavigationBall on Tag {\n"
        + "  __typename\n"
        + "  id\n"
        + "  category\n"
        + "  name\n"
        + "  urlName\n"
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
   * Returned as-is by operationId(); nothing in this class derives it from QUERY_DOCUMENT, so
   * editing the query text leaves this value unchanged.
   */
  public static final String OPERATION_ID = "6ad00c2e20562c79cea6920031cd5175537ed68784c0f1012906adc0f17fdd3e";

  /**
   * A single shared instance whose name matches the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "NavigationRequest";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every request body from this instance
   * carries the same variables.
   */
  private final NavigationRequestQuery.Variables variables;

  /**
   * The wrapper itself must not be null, or checkNotNull throws with the given message; pass
   * Input.absent() to leave limit out of the request entirely.
   */
  public NavigationRequestQuery(@NotNull Input<Integer> limit) {
    Utils.checkNotNull(limit, "limit == null");
    this.variables = new NavigationRequestQuery.Variables(limit);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public NavigationRequestQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new mapper on each call; that mapper creates its Tag and fragment mappers once and
   * reuses them for every list item.
   */
  @Override
  public ResponseFieldMapper<NavigationRequestQuery.Data> responseFieldMapper() {
    return new NavigationRequestQuery.Data.Mapper();
  }

  /**
   * The builder starts with limit absent, so calling build() with nothing else yields a query that
   * sends no limit variable.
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
   * Data is already the type callers receive, so no wrapping is needed and the same object comes
   * back.
   */
  @Override
  public NavigationRequestQuery.Data wrapData(NavigationRequestQuery.Data data) {
    return data;
  }

  @Override
  public Response<NavigationRequestQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends here; the parser reads the JSON response through this
    // query's responseFieldMapper and converts custom scalars with the given adapters.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<NavigationRequestQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into a fresh okio Buffer so the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<NavigationRequestQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<NavigationRequestQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // The flags ask the composer for a body without automatic persisted-query data and with the
    // full query text; the no-argument overload below does the same with the default adapters.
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
    // The only overload that lets the caller choose both flags, for example to send the operation
    // without its document text.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  /**
   * An immutable holder for the single optional limit argument, exposed both as a map and as a
   * marshaller that writes the same keys.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered and transient; it holds only the inputs that were defined when the object
     * was built.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<Integer> limit;

    Variables(@NotNull Input<Integer> limit) {
      this.limit = limit;
      // An absent Input adds no key, while Input.fromNullable(null) is defined with a null value,
      // so "limit" is then present and mapped to null.
      if (limit.defined) {
        this.valueMap.put("limit", limit.value);
      }
    }

    public Input<Integer> limit() {
      return limit;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view, so callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // This mirrors the constructor check, so the written JSON and valueMap list the same
          // keys; a defined null is passed to writeInt as null.
          if (limit.defined) {
            writer.writeInt("limit", limit.value);
          }
        }
      };
    }
  }

  public static final class Builder {
    private Input<Integer> limit = Input.absent();

    Builder() {
    }

    /**
     * A null argument still produces a defined Input, so the request carries limit as null rather
     * than leaving it out; use limitInput(Input.absent()) to leave it out.
     */
    public Builder limit(@Nullable Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }

    /**
     * Takes a prepared Input so the caller chooses between absent and defined explicitly; a null
     * wrapper throws at once.
     */
    public Builder limitInput(@NotNull Input<Integer> limit) {
      this.limit = Utils.checkNotNull(limit, "limit == null");
      return this;
    }

    public NavigationRequestQuery build() {
      return new NavigationRequestQuery(limit);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the one top-level field, "tags", whose limit argument refers to the query variable
     * named limit rather than a fixed value; true marks the field optional, so a null list is
     * allowed.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("tags", "tags", new UnmodifiableMapBuilder<String, Object>(1)
          .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "limit")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<NavigationRequestQuery.Tag> tags;

    /**
     * These three fields cache toString and hashCode; they are transient so the cache is not
     * serialized, and volatile so a value written by one thread is seen by others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * There is no null check because the tags field is optional; a null list stays null through
     * equals, hashCode and toString.
     */
    public Data(List<NavigationRequestQuery.Tag> tags) {
      this.tags = tags;
    }

    public List<NavigationRequestQuery.Tag> tags() {
      return this.tags;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the list back under the same response field; a null element is written as a
          // null object instead of calling its marshaller.
          writer.writeList($responseFields[0], tags, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (NavigationRequestQuery.Tag $item : (List<NavigationRequestQuery.Tag>) items) {
                listItemWriter.writeObject($item != null ? $item.marshaller() : null);
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused afterwards, for example "Data{tags=null}" or
      // "Data{tags=[]}".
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
      if (o instanceof NavigationRequestQuery.Data) {
        NavigationRequestQuery.Data that = (NavigationRequestQuery.Data) o;
        // Two Data objects are equal when both lists are null, or when the lists are equal element
        // by element.
        return ((this.tags == null) ? (that.tags == null) : this.tags.equals(that.tags));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once: h is 1 * 1000003 and is then XORed with the list hash, so null tags give
      // 1000003 and an empty list (hash 1) gives 1000002.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tags == null) ? 0 : tags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<NavigationRequestQuery.Data> {
      final NavigationRequestQuery.Tag.Mapper tagsFieldMapper = new NavigationRequestQuery.Tag.Mapper();

      @Override
      public NavigationRequestQuery.Data map(ResponseReader reader) {
        // Reads each element of the tags array as an object and passes its reader to the shared
        // Tag mapper; a null tags field in the response yields a null list.
        final List<NavigationRequestQuery.Tag> tags = reader.readList($responseFields[0], new ResponseReader.ListReader<NavigationRequestQuery.Tag>() {
          @Override
          public NavigationRequestQuery.Tag read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<NavigationRequestQuery.Tag>() {
              @Override
              public NavigationRequestQuery.Tag read(ResponseReader reader) {
                return tagsFieldMapper.map(reader);
              }
            });
          }
        });
        return new NavigationRequestQuery.Data(tags);
      }
    }
  }

  public static class Tag {
    /**
     * Only index 0, for __typename, is read or written by this class; the fragment's own fields
     * are handled by its mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final NavigationRequestQuery.Tag.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required, and a null __typename or fragments object throws from checkNotNull
     * with the given message.
     */
    public Tag(String __typename, NavigationRequestQuery.Tag.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public NavigationRequestQuery.Tag.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes __typename first and then lets the fragment write its fields into the same
          // writer, so all of them land in one JSON object.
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
      if (o instanceof NavigationRequestQuery.Tag) {
        NavigationRequestQuery.Tag that = (NavigationRequestQuery.Tag) o;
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
        // A two-step fold: h = (1000003 ^ typenameHash) * 1000003, wrapping on int overflow, and
        // then XORed with the fragments hash.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds the NavigationBall fragment read from the same JSON object as the enclosing Tag.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.NavigationBall navigationBall;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.NavigationBall navigationBall) {
        this.navigationBall = Utils.checkNotNull(navigationBall, "navigationBall == null");
      }

      public cz.dortavo.cz.app.fragment.NavigationBall navigationBall() {
        return this.navigationBall;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Delegates to the fragment's own marshaller, which writes its fields at the current
            // object level.
            writer.writeFragment(navigationBall.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "navigationBall=" + navigationBall
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof NavigationRequestQuery.Tag.Fragments) {
          NavigationRequestQuery.Tag.Fragments that = (NavigationRequestQuery.Tag.Fragments) o;
          return this.navigationBall.equals(that.navigationBall);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= navigationBall.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<NavigationRequestQuery.Tag.Fragments> {
        /**
         * A fragment field keyed on __typename, which readFragment uses to pass the current object
         * to the fragment mapper.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.NavigationBall.Mapper navigationBallFieldMapper = new cz.dortavo.cz.app.fragment.NavigationBall.Mapper();

        @Override
        public NavigationRequestQuery.Tag.Fragments map(ResponseReader reader) {
          // The reader hands the fragment's object reader to the shared NavigationBall mapper; the
          // result must be non-null, or the Fragments constructor throws.
          final cz.dortavo.cz.app.fragment.NavigationBall navigationBall = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.NavigationBall>() {
            @Override
            public cz.dortavo.cz.app.fragment.NavigationBall read(ResponseReader reader) {
              return navigationBallFieldMapper.map(reader);
            }
          });
          return new NavigationRequestQuery.Tag.Fragments(navigationBall);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<NavigationRequestQuery.Tag> {
      final NavigationRequestQuery.Tag.Fragments.Mapper fragmentsFieldMapper = new NavigationRequestQuery.Tag.Fragments.Mapper();

      @Override
      public NavigationRequestQuery.Tag map(ResponseReader reader) {
        // __typename is read before the fragment mapper runs, and both read from the same reader,
        // so the fragment sees the same object fields.
        final String __typename = reader.readString($responseFields[0]);
        final NavigationRequestQuery.Tag.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new NavigationRequestQuery.Tag(__typename, fragments);
      }
    }
  }
}
