/*
 * Describes one GraphQL read that asks for the playout entries between two optional integer times,
 * plus the playout configuration, and turns the server's reply into immutable value objects.
 * Callers build it through the builder or the constructor, which wrap the two time bounds in a
 * Variables object. That object lists the defined bounds for the request body and can also write
 * them out as integers. On a reply, parse hands the stream to the Apollo response parser, which
 * runs the Data mapper; that mapper reads the playout list item by item through the Playout and
 * Fragments mappers, and the config through the PlayoutConfig mapper. Each value class caches its
 * string form and hash code after first use, and can write itself back out through a marshaller.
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

/**
 * Data serves as both the raw and the wrapped result type, and Variables carries the two time
 * bounds.
 */
public final class PlayoutQuery implements Query<PlayoutQuery.Data, PlayoutQuery.Data, PlayoutQuery.Variables> {
  /**
   * The query or mutation executed by the server.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query Playout($timeFrom: Int, $timeTo: Int) {\n"
        + "  playout(timeFrom: $timeFrom, timeTo: $timeTo) {\n"
        + "    __typename\n"
        + "    ...Playout\n"
        + "  }\n"
        + "  playoutConfig {\n"
        + "    __typename\n"
        + "    status\n"
        + "    selfPromo\n"
        + "  }\n"
        + "}\n"
        + "fragment Playout on Playout {\n"
        + "  __typename\n"
        + "  id\n"
        + "  dotId\n"
        + "  start\n"
        + "  end\n"
        + "  epgStart\n"
        + "  title\n"
        + "  description\n"
        + "  link\n"
        + "  profile\n"
        + "  internetExpiration\n"
        + "  ads {\n"
        + "    __typename\n"
        + "    start\n"
        + "    end\n"
        + "  }\n"
        + "  selfs {\n"
        + "    __typename\n"
        + "    start\n"
        + "    end\n"
        + "  }\n"
        + "  jingles {\n"
        + "    __typename\n"
        + "    start\n"
        + "    end\n"
        + "  }\n"
        + "  isRunning\n"
        + "  vrplMode\n"
        + "  noInternetAds\n"
        + "  program\n"
        + "  assetId\n"
        + "  segB\n"
        + "}"
  );

  /**
   * Returned by operationId() as this operation's fixed identifier, so it has to stay paired with
   * QUERY_DOCUMENT for any server that looks documents up by id.
   */
  public static final String OPERATION_ID = "9578be0b869db218a4d59f6fc502c8c7e840a8f9c7ac684baf62618eb007a871";

  /**
   * Matches the operation name declared in QUERY_DOCUMENT; name() returns this single shared
   * instance.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "Playout";
    }
  };

  private final PlayoutQuery.Variables variables;

  /**
   * Both arguments must be non-null Input wrappers, and an unset bound is expressed as
   * Input.absent() rather than null. A null wrapper fails the check with the given message before
   * any Variables are built.
   */
  public PlayoutQuery(@NotNull Input<Integer> timeFrom, @NotNull Input<Integer> timeTo) {
    Utils.checkNotNull(timeFrom, "timeFrom == null");
    Utils.checkNotNull(timeTo, "timeTo == null");
    this.variables = new PlayoutQuery.Variables(timeFrom, timeTo);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public PlayoutQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<PlayoutQuery.Data> responseFieldMapper() {
    // Builds a fresh mapper on each call; each mapper holds its own child mappers for the playout
    // items and the config.
    return new PlayoutQuery.Data.Mapper();
  }

  /**
   * The builder starts with both bounds absent, so build() with no setters sends a request with no
   * variables at all.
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
   * No conversion is needed because Data is used as both the raw and the wrapped type.
   */
  @Override
  public Data wrapData(PlayoutQuery.Data data) {
    return data;
  }

  @Override
  public Response<Data> parse(@NotNull BufferedSource source,
  @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Reads the whole JSON reply from the stream, using this operation's response mapper and the
    // given adapters for any custom scalars.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(@NotNull ByteString byteString,
  @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the stream-based overload does the parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(@NotNull BufferedSource source) throws IOException {
    // Uses the default adapters; every field mapped here is a string, a list or an object, with no
    // custom scalar among them.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(
  @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Builds a body that carries the full query text and no persisted-query hash. The literals
    // mean autoPersistQueries=false and withQueryDocument=true, the same values the no-argument
    // overload uses.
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
    // Lets the caller choose the flags. For example, autoPersistQueries true with
    // withQueryDocument false leaves the query text out of the body.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  /**
   * Holds the two time bounds and exposes them two ways: as a map for the request body and as a
   * marshaller that writes them as integers. Both skip any bound that is absent.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Transient and filled only in the constructor. Insertion order puts timeFrom before timeTo
     * when both are present.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<Integer> timeFrom;

    private final Input<Integer> timeTo;

    Variables(@NotNull Input<Integer> timeFrom, @NotNull Input<Integer> timeTo) {
      this.timeFrom = timeFrom;
      this.timeTo = timeTo;
      // A defined bound is stored even when its value is null, so the server gets an explicit
      // null, while an absent bound gets no key at all. For example, timeFrom(null) on the builder
      // yields {timeFrom=null}, but never calling it yields {}.
      if (timeFrom.defined) {
        this.valueMap.put("timeFrom", timeFrom.value);
      }
      if (timeTo.defined) {
        this.valueMap.put("timeTo", timeTo.value);
      }
    }

    public Input<Integer> timeFrom() {
      return timeFrom;
    }

    public Input<Integer> timeTo() {
      return timeTo;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view; the backing map is not changed after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Repeats the constructor's checks, so the written variables match valueMap key for key.
          if (timeFrom.defined) {
            writer.writeInt("timeFrom", timeFrom.value);
          }
          if (timeTo.defined) {
            writer.writeInt("timeTo", timeTo.value);
          }
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Absent by default, so an unset bound is left out of the request instead of being sent as
     * null.
     */
    private Input<Integer> timeFrom = Input.absent();

    private Input<Integer> timeTo = Input.absent();

    Builder() {
    }

    public Builder timeFrom(@Nullable Integer timeFrom) {
      // Input.fromNullable marks the bound as defined even when the value is null, which sends an
      // explicit null rather than leaving the bound out.
      this.timeFrom = Input.fromNullable(timeFrom);
      return this;
    }

    public Builder timeTo(@Nullable Integer timeTo) {
      this.timeTo = Input.fromNullable(timeTo);
      return this;
    }

    public Builder timeFromInput(@NotNull Input<Integer> timeFrom) {
      // Accepts a ready-made Input, for example Input.absent() to clear a bound set earlier. A
      // null wrapper fails at once.
      this.timeFrom = Utils.checkNotNull(timeFrom, "timeFrom == null");
      return this;
    }

    public Builder timeToInput(@NotNull Input<Integer> timeTo) {
      this.timeTo = Utils.checkNotNull(timeTo, "timeTo == null");
      return this;
    }

    public PlayoutQuery build() {
      return new PlayoutQuery(timeFrom, timeTo);
    }
  }

  /**
   * The top-level reply, holding the playout list and the config. Either may be null when the
   * server returns null for it.
   */
  public static class Data implements Operation.Data {
    /**
     * Index 0 is the playout list, whose arguments refer by name to the timeFrom and timeTo
     * variables rather than to fixed values; index 1 is the config object, which takes no
     * arguments. The marshaller and the mapper both address fields by these indices, so the order
     * must stay as it is.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("playout", "playout", new UnmodifiableMapBuilder<String, Object>(2)
        .put("timeFrom", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "timeFrom")
        .build())
        .put("timeTo", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "timeTo")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("playoutConfig", "playoutConfig", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<PlayoutQuery.Playout> playout;

    final PlayoutQuery.PlayoutConfig playoutConfig;

    /**
     * Filled on the first toString() call; the fields never change, so the cached text stays
     * valid.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because a computed hash of 0 could not otherwise be told apart
     * from one not yet computed.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<PlayoutQuery.Playout> playout,
        @Nullable PlayoutQuery.PlayoutConfig playoutConfig) {
      this.playout = playout;
      this.playoutConfig = playoutConfig;
    }

    public @Nullable List<PlayoutQuery.Playout> playout() {
      return this.playout;
    }

    public @Nullable PlayoutQuery.PlayoutConfig playoutConfig() {
      return this.playoutConfig;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null list is handed to the writer unchanged; each item writes itself through its own
          // marshaller.
          writer.writeList($responseFields[0], playout, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (PlayoutQuery.Playout $item : (List<PlayoutQuery.Playout>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          // A missing config is written as an explicit null rather than being skipped.
          writer.writeObject($responseFields[1], playoutConfig != null ? playoutConfig.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Concurrent first calls may each build the string, but they all build the same text, so
      // whichever write lands last stores an equal value.
      if ($toString == null) {
        $toString = "Data{"
          + "playout=" + playout + ", "
          + "playoutConfig=" + playoutConfig
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PlayoutQuery.Data) {
        PlayoutQuery.Data that = (PlayoutQuery.Data) o;
        // A null field equals only null; otherwise the list and the config use their own equals,
        // so the order of list items matters.
        return ((this.playout == null) ? (that.playout == null) : this.playout.equals(that.playout))
         && ((this.playoutConfig == null) ? (that.playoutConfig == null) : this.playoutConfig.equals(that.playoutConfig));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts at 1, and for each field multiplies by 1000003 and then XORs in that field's
        // hash, using 0 for null. With both fields null, h becomes 1000003 and then 1000003 *
        // 1000003 = 1000006000009, which wraps in int arithmetic to -721379959.
        int h = 1;
        h *= 1000003;
        h ^= (playout == null) ? 0 : playout.hashCode();
        h *= 1000003;
        h ^= (playoutConfig == null) ? 0 : playoutConfig.hashCode();
        $hashCode = h;
        // The flag is set after $hashCode, so a caller that sees the flag as true also sees the
        // stored hash, since both fields are volatile.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Creates one child mapper per nested type and reuses it for every list item and every call.
     */
    public static final class Mapper implements ResponseFieldMapper<PlayoutQuery.Data> {
      final PlayoutQuery.Playout.Mapper playoutFieldMapper = new PlayoutQuery.Playout.Mapper();

      final PlayoutQuery.PlayoutConfig.Mapper playoutConfigFieldMapper = new PlayoutQuery.PlayoutConfig.Mapper();

      @Override
      public PlayoutQuery.Data map(ResponseReader reader) {
        // Each list element is read as a nested object and passed, with that element's reader, to
        // the shared Playout mapper.
        final List<PlayoutQuery.Playout> playout = reader.readList($responseFields[0], new ResponseReader.ListReader<PlayoutQuery.Playout>() {
          @Override
          public PlayoutQuery.Playout read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<PlayoutQuery.Playout>() {
              @Override
              public PlayoutQuery.Playout read(ResponseReader reader) {
                return playoutFieldMapper.map(reader);
              }
            });
          }
        });
        // The config object is mapped the same way, through its own mapper.
        final PlayoutQuery.PlayoutConfig playoutConfig = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<PlayoutQuery.PlayoutConfig>() {
          @Override
          public PlayoutQuery.PlayoutConfig read(ResponseReader reader) {
            return playoutConfigFieldMapper.map(reader);
          }
        });
        return new PlayoutQuery.Data(playout, playoutConfig);
      }
    }
  }

  /**
   * One playout entry: its type name, plus the fragment data that holds the actual fields.
   */
  public static class Playout {
    /**
     * The mapper and the marshaller both use index 0 to read and write the type name.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final PlayoutQuery.Playout.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Both values are required. A null for either throws at once with the given message, so a
     * reply item without __typename fails here.
     */
    public Playout(@NotNull String __typename, @NotNull PlayoutQuery.Playout.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public PlayoutQuery.Playout.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields are written into the same object as the type name, not nested
          // under a key, matching how the ...Playout spread puts them into the reply.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Playout{"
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
      if (o instanceof PlayoutQuery.Playout) {
        PlayoutQuery.Playout that = (PlayoutQuery.Playout) o;
        return (this.__typename.equals(that.__typename))
         && (this.fragments.equals(that.fragments));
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
     * Keeps the fields chosen by the Playout fragment together as one object of the fragment type.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.Playout playout;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull cz.dortavo.cz.app.fragment.Playout playout) {
        this.playout = Utils.checkNotNull(playout, "playout == null");
      }

      public cz.dortavo.cz.app.fragment.Playout playout() {
        return this.playout;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(playout.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "playout=" + playout
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof PlayoutQuery.Playout.Fragments) {
          PlayoutQuery.Playout.Fragments that = (PlayoutQuery.Playout.Fragments) o;
          return (this.playout.equals(that.playout));
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= playout.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<PlayoutQuery.Playout.Fragments> {
        /**
         * Declares the fragment spread to the reader. Its condition list is empty.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.Playout.Mapper playoutFieldMapper = new cz.dortavo.cz.app.fragment.Playout.Mapper();

        @Override
        public PlayoutQuery.Playout.Fragments map(ResponseReader reader) {
          // The fragment is read from the same object as the enclosing Playout, not from a nested
          // field.
          final cz.dortavo.cz.app.fragment.Playout playout = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.Playout>() {
            @Override
            public cz.dortavo.cz.app.fragment.Playout read(ResponseReader reader) {
              return playoutFieldMapper.map(reader);
            }
          });
          return new PlayoutQuery.Playout.Fragments(playout);
        }
      }
    }

    /**
     * Reads the type name first, then lets the Fragments mapper read the remaining fields from the
     * same reader.
     */
    public static final class Mapper implements ResponseFieldMapper<PlayoutQuery.Playout> {
      final PlayoutQuery.Playout.Fragments.Mapper fragmentsFieldMapper = new PlayoutQuery.Playout.Fragments.Mapper();

      @Override
      public PlayoutQuery.Playout map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final PlayoutQuery.Playout.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new PlayoutQuery.Playout(__typename, fragments);
      }
    }
  }

  /**
   * The configuration object: a required type name and two optional strings.
   */
  public static class PlayoutConfig {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("status", "status", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("selfPromo", "selfPromo", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Still read, written, compared and hashed like the other fields despite the deprecation mark.
     */
    @Deprecated
    final String status;

    final String selfPromo;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public PlayoutConfig(@NotNull String __typename, @Deprecated @Nullable String status,
        @Nullable String selfPromo) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.status = status;
      this.selfPromo = selfPromo;
    }

    public String __typename() {
      return this.__typename;
    }

    @Deprecated
    public @Nullable String status() {
      return this.status;
    }

    public @Nullable String selfPromo() {
      return this.selfPromo;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Written in the same index order in which the mapper reads them.
          writer.writeString($responseFields[1], status);
          writer.writeString($responseFields[2], selfPromo);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PlayoutConfig{"
          + "__typename=" + __typename + ", "
          + "status=" + status + ", "
          + "selfPromo=" + selfPromo
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PlayoutQuery.PlayoutConfig) {
        PlayoutQuery.PlayoutConfig that = (PlayoutQuery.PlayoutConfig) o;
        // __typename is compared directly because the constructor rejects null for it; the two
        // optional strings use a null-aware comparison.
        return (this.__typename.equals(that.__typename))
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status))
         && ((this.selfPromo == null) ? (that.selfPromo == null) : this.selfPromo.equals(that.selfPromo));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Uses the same multiply-then-XOR scheme as Data, over three fields.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        h *= 1000003;
        h ^= (selfPromo == null) ? 0 : selfPromo.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<PlayoutQuery.PlayoutConfig> {
      @Override
      public PlayoutQuery.PlayoutConfig map(ResponseReader reader) {
        // A missing status or selfPromo becomes null, while a missing __typename makes the
        // constructor throw.
        final String __typename = reader.readString($responseFields[0]);
        final String status = reader.readString($responseFields[1]);
        final String selfPromo = reader.readString($responseFields[2]);
        return new PlayoutQuery.PlayoutConfig(__typename, status, selfPromo);
      }
    }
  }
}
