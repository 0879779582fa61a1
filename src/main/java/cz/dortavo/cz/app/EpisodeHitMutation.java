/*
 * Builds and parses the episodeHit GraphQL mutation for the Apollo client. It sends an optional
 * episode ID and a fixed isMobile flag, and reads back a typed result. A caller creates an
 * instance through the Builder or the constructor, which wraps the ID in Variables; Variables both
 * exposes a value map and writes the ID as an ID scalar when OperationRequestBodyComposer builds
 * the request body. Parsing goes through SimpleOperationResponseParser, which drives Data.Mapper,
 * and that mapper hands the nested object to EpisodeHit.Mapper. Both value classes are immutable
 * and cache their string form and hash code.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpisodeHitMutation implements Mutation<EpisodeHitMutation.Data, EpisodeHitMutation.Data, EpisodeHitMutation.Variables> {
  /**
   * Returned by operationId() and used by OperationRequestBodyComposer to identify this operation,
   * for example when autoPersistQueries is requested.
   */
  public static final String OPERATION_ID = "84ad204c5224427554c7da792ecc7ba27c2f90e4a94e4b3fe4f34a28afaeca47";

  /**
   * The isMobile argument is a literal true in the document, so callers cannot change it; the
   * argument map in Data.$responseFields has to describe the same arguments.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation episodeHit($episodeId: ID) {\n"
        + "  episodeHit(episodeId: $episodeId, isMobile: true) {\n"
        + "    __typename\n"
        + "    writen\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "episodeHit";
    }
  };

  private final EpisodeHitMutation.Variables variables;

  /**
   * Input tells an absent value apart from an explicit null, so the wrapper itself must not be
   * null; checkNotNull throws for a null Input, not for a null ID inside it.
   */
  public EpisodeHitMutation(@NotNull Input<String> episodeId) {
    Utils.checkNotNull(episodeId, "episodeId == null");
    variables = new EpisodeHitMutation.Variables(episodeId);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public EpisodeHitMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<EpisodeHitMutation.Data> responseFieldMapper() {
    return new EpisodeHitMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @NotNull
  @Override
  public Response<EpisodeHitMutation.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<EpisodeHitMutation.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so that parsing reuses the BufferedSource overload, which
    // has a single parsing path.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @NotNull
  @Override
  public Response<EpisodeHitMutation.Data> parse(
      @NotNull final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public Response<EpisodeHitMutation.Data> parse(
      @NotNull final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(@NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    // The flags mean no automatic persisted queries and the full query text included, which is the
    // same body as the no-argument overload.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull
  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer
        .compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public EpisodeHitMutation.Data wrapData(EpisodeHitMutation.Data data) {
    // Data is both the raw and the wrapped result type, so the parsed data is passed through
    // unchanged.
    return data;
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Kept in insertion order and excluded from serialization; it is filled once in the
     * constructor and exposed only as a read-only view.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> episodeId;

    Variables(@NotNull Input<String> episodeId) {
      this.episodeId = episodeId;
      // Example: Input.absent() leaves the map empty, and the marshaller writes nothing, so the
      // variable is left out of the request; Input.fromNullable(null) is defined, so the map holds
      // episodeId mapped to null and an explicit null is sent.
      if (episodeId.defined) {
        this.valueMap.put("episodeId", episodeId.value);
      }
    }

    @org.jetbrains.annotations.Nullable
    public Input<String> episodeId() {
      return episodeId;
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
          if (episodeId.defined) {
            // Writes the value through the ID custom type, so the scalar adapters chosen at
            // compose time decide how it is encoded.
            writer.writeCustom("episodeId", CustomType.ID, episodeId.value != null ? episodeId.value : null);
          }
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Starts absent, so build() without any setter omits the variable instead of sending null.
     */
    private Input<String> episodeId = Input.absent();

    Builder() {
    }

    /**
     * Passing null here sends an explicit null, unlike never calling the setter; episodeIdInput
     * lets the caller pass absent or defined directly.
     */
    public EpisodeHitMutation.Builder episodeId(@Nullable String episodeId) {
      this.episodeId = Input.fromNullable(episodeId);
      return this;
    }

    public EpisodeHitMutation.Builder episodeIdInput(@NotNull Input<String> episodeId) {
      this.episodeId = Utils.checkNotNull(episodeId, "episodeId == null");
      return this;
    }

    public EpisodeHitMutation build() {
      return new EpisodeHitMutation(episodeId);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the single top-level field with its arguments: episodeId taken from the variable
     * and isMobile fixed to true. The final true marks the field as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("episodeHit", "episodeHit", new UnmodifiableMapBuilder<String, Object>(2)
        .put("episodeId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "episodeId")
        .build())
        .put("isMobile", true)
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final EpisodeHit episodeHit;

    /**
     * The cache fields are volatile and transient; if two threads race they compute the same
     * value, so the result stays consistent.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(EpisodeHit episodeHit) {
      this.episodeHit = episodeHit;
    }

    @org.jetbrains.annotations.Nullable
    public EpisodeHit episodeHit() {
      return episodeHit;
    }

    @NotNull
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(@NotNull ResponseWriter writer) {
          writer.writeObject($responseFields[0], episodeHit != null ? episodeHit.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "episodeHit=" + episodeHit
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.episodeHit == null) ? (that.episodeHit == null) : this.episodeHit.equals(that.episodeHit));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The flag is checked twice around a read of the cached value; a concurrent recomputation is
      // harmless because the hash depends only on final fields.
      if (!$hashCodeMemoized) {
        int h = $hashCode;
        if (!$hashCodeMemoized) {
          h = 1000003;
          // Example: with episodeHit null the hash is 1000003; otherwise it is 1000003 XOR the
          // nested object's hash.
          h ^= (episodeHit == null) ? 0 : episodeHit.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final EpisodeHit.Mapper episodeHitFieldMapper = new EpisodeHit.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous reader sends the nested object to the one EpisodeHit.Mapper that this
        // mapper holds, so no new mapper is made on each read.
        final EpisodeHit episodeHit = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<EpisodeHit>() {
          @Override
          public EpisodeHit read(ResponseReader reader) {
            return episodeHitFieldMapper.map(reader);
          }
        });
        return new Data(episodeHit);
      }
    }
  }

  public static class EpisodeHit {
    /**
     * The array index order is relied on by marshaller() and Mapper.map(); __typename is declared
     * non-nullable and writen nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("writen", "writen", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @org.jetbrains.annotations.Nullable Boolean writen;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public EpisodeHit(@NotNull String __typename, @org.jetbrains.annotations.Nullable Boolean writen) {
      // A response without __typename makes this throw, so mapping fails instead of producing an
      // EpisodeHit with a null type name.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.writen = writen;
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @org.jetbrains.annotations.Nullable
    public Boolean writen() {
      return this.writen;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes both fields in the order of $responseFields; a null writen is passed through to
          // the writer as is.
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], writen);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "EpisodeHit{"
          + "__typename=" + __typename + ", "
          + "writen=" + writen
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof EpisodeHit) {
        EpisodeHit that = (EpisodeHit) o;
        // __typename is compared without a null check because the constructor guarantees it is
        // non-null.
        return (this.__typename.equals(that.__typename))
         && ((this.writen == null) ? (that.writen == null) : this.writen.equals(that.writen));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = $hashCode;
        if (!$hashCodeMemoized) {
          // The result is ((1000003 ^ typenameHash) * 1000003) ^ writenHash, where writenHash is
          // 1231 for true, 1237 for false and 0 for null, following Boolean.hashCode.
          h = 1000003;
          h ^= __typename.hashCode();
          h *= 1000003;
          h ^= (writen == null) ? 0 : writen.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<EpisodeHit> {

      @Override
      public EpisodeHit map(ResponseReader reader) {
        // Reads in the same order as $responseFields; a missing __typename reaches the constructor
        // as null and is rejected there.
        final String __typename = reader.readString($responseFields[0]);
        final Boolean writen = reader.readBoolean($responseFields[1]);
        return new EpisodeHit(__typename, writen);
      }
    }
  }
}
