/*
 * Defines a GraphQL search operation that sends one optional text variable and reads back two
 * lists, matching episodes and matching tags. Each list entry carries its own fields through a
 * named fragment. A caller builds an instance through Builder, which wraps the text in Variables.
 * The client then takes the document text, the variables and a request body from it, and later
 * hands the reply to parse. Parsing runs Data.Mapper, which passes every list entry to
 * SearchEpisode.Mapper or SearchTag.Mapper and from there to the fragment mappers. Result objects
 * can be written back out through their marshallers and cache their toString and hashCode values.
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
 * Data appears as both the raw and the wrapped result type, because wrapData hands its argument
 * back unchanged.
 */
public final class SearchQuery implements Query<SearchQuery.Data, SearchQuery.Data, SearchQuery.Variables> {
  /**
   * Both root fields take the same $query variable, so one search string drives the episode
   * results and the tag results alike. The selections here and the field tables in the mapper
   * classes below describe the same shape, so an edit to one needs a matching edit to the other.
   * The text is minified once at class load and shared by every instance.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query Search($query: String) {\n"
        + "  searchEpisode(query: $query) {\n"
        + "    __typename\n"
        + "    ...EpisodeDetail\n"
        + "  }\n"
        + "  searchTag(query: $query) {\n"
        + "    __typename\n"
        + "    ...OriginTag\n"
        + "  }\n"
        + "}\n"
        + "fragment EpisodeDetail on Episode {\n"
        + "  __typename\n"
        + "  id\n"
        + "  dotId\n"
        + "  name\n"
        + "  namePrefix\n"
        + "  duration\n"
        + "  perex\n"
        + "  publishTime {\n"
        + "    __typename\n"
        + "    timestamp\n"
        + "  }\n"
        + "  spl\n"
        + "  isLive\n"
        + "  originTag {\n"
        + "    __typename\n"
        + "    ...OriginTag\n"
        + "  }\n"
        + "  images {\n"
        + "    __typename\n"
        + "    ...Img\n"
        + "  }\n"
        + "  views\n"
        + "  urlName\n"
        + "  originUrl\n"
        + "  commentsDisabled\n"
        + "  downloadable\n"
        + "  contextualFields {\n"
        + "    __typename\n"
        + "    lastVideoPositionSec\n"
        + "  }\n"
        + "  expirationTime {\n"
        + "    __typename\n"
        + "    timestamp\n"
        + "  }\n"
        + "  videoAdverts {\n"
        + "    __typename\n"
        + "    ...Ad\n"
        + "  }\n"
        + "  ageRestriction\n"
        + "}\n"
        + "fragment OriginTag on Tag {\n"
        + "  __typename\n"
        + "  id\n"
        + "  dotId\n"
        + "  category\n"
        + "  name\n"
        + "  favouritesCount\n"
        + "  urlName\n"
        + "  originTag {\n"
        + "    __typename\n"
        + "    name\n"
        + "  }\n"
        + "  images {\n"
        + "    __typename\n"
        + "    ...Img\n"
        + "  }\n"
        + "}\n"
        + "fragment Img on Image {\n"
        + "  __typename\n"
        + "  url\n"
        + "  usage\n"
        + "}\n"
        + "fragment Ad on Advert {\n"
        + "  __typename\n"
        + "  zoneName\n"
        + "  zoneId\n"
        + "  section\n"
        + "  collocation\n"
        + "  position\n"
        + "  rollType\n"
        + "}"
  );

  /**
   * Fixed identifier returned by operationId(). It is a literal, so it does not change by itself
   * when QUERY_DOCUMENT is edited.
   */
  public static final String OPERATION_ID = "7db1da7e5e23cab8a248cb2747911555b812a48c9fc2ab67f004da1aeda22cc2";

  /**
   * Shared singleton whose name() matches the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "Search";
    }
  };

  /**
   * Set once in the constructor and never replaced, so an instance sends the same variables on
   * every request.
   */
  private final SearchQuery.Variables variables;

  /**
   * Takes an Input rather than a String so that an omitted variable (absent) can be told apart
   * from one that is sent, even when its value is null. A null Input itself is rejected by
   * checkNotNull with a NullPointerException.
   */
  public SearchQuery(@NotNull Input<String> query) {
    Utils.checkNotNull(query, "query == null");
    this.variables = new SearchQuery.Variables(query);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public SearchQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<SearchQuery.Data> responseFieldMapper() {
    // Returns a fresh mapper on each call. A mapper holds only its child mappers, not any data
    // from an earlier reply.
    return new SearchQuery.Data.Mapper();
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
  public SearchQuery.Data wrapData(SearchQuery.Data data) {
    // Nothing needs wrapping, because the wrapped type is Data itself.
    return data;
  }

  @Override
  public Response<SearchQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Central parse overload, which the other three all reach. SimpleOperationResponseParser reads
    // the reply and builds Data through responseFieldMapper().
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<SearchQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<SearchQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    // Uses ScalarTypeAdapters.DEFAULT when the caller supplies no adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<SearchQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // The two literals are autoPersistQueries = false and withQueryDocument = true, in the
    // parameter order of the three-argument overload below. The body therefore includes the full
    // document text.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  public ByteString composeRequestBody() {
    // Same two flags as above, with the default scalar adapters.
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
   * Holds the single search variable in two forms: the Input itself, and valueMap, which lists
   * only the variables that are defined.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps entries in insertion order. transient leaves the map out of Java
     * serialization of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> query;

    Variables(@NotNull Input<String> query) {
      this.query = query;
      // An absent Input leaves the key out, so valueMap() is empty. A defined Input holding null
      // stores "query" -> null.
      if (query.defined) {
        this.valueMap.put("query", query.value);
      }
    }

    public Input<String> query() {
      return query;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view, so callers cannot add variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Uses the same check as the constructor, so the written variables and valueMap() always
          // agree on whether "query" is present.
          if (query.defined) {
            writer.writeString("query", query.value);
          }
        }
      };
    }
  }

  /**
   * Starts from an absent query, so build() with no setter call produces an operation that sends
   * no variable at all.
   */
  public static final class Builder {
    private Input<String> query = Input.absent();

    Builder() {
    }

    /**
     * fromNullable marks the value as defined even when it is null, so query(null) sends an
     * explicit null instead of leaving the variable out.
     */
    public Builder query(@Nullable String query) {
      this.query = Input.fromNullable(query);
      return this;
    }

    /**
     * Accepts a ready-made Input, for example Input.absent() to undo an earlier query(...) call. A
     * null Input throws here, not later at build().
     */
    public Builder queryInput(@NotNull Input<String> query) {
      this.query = Utils.checkNotNull(query, "query == null");
      return this;
    }

    public SearchQuery build() {
      return new SearchQuery(query);
    }
  }

  /**
   * Root result. Either list may be null because both field entries are flagged optional, and
   * single items inside a list may be null too.
   */
  public static class Data implements Operation.Data {
    /**
     * Field table read and written by index: 0 is searchEpisode and 1 is searchTag. Each entry
     * records that its query argument is taken from the variable named query, matching $query in
     * the document.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("searchEpisode", "searchEpisode", new UnmodifiableMapBuilder<String, Object>(1)
          .put("query", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "query")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("searchTag", "searchTag", new UnmodifiableMapBuilder<String, Object>(1)
          .put("query", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "query")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<SearchQuery.SearchEpisode> searchEpisode;

    final List<SearchQuery.SearchTag> searchTag;

    /**
     * Cached toString text. volatile makes a value computed on one thread visible to others; two
     * first calls at the same moment may both build it and store equal strings.
     */
    private transient volatile String $toString;

    /**
     * $hashCode is only valid once $hashCodeMemoized is true, and hashCode() writes the flag after
     * the value.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<SearchQuery.SearchEpisode> searchEpisode, List<SearchQuery.SearchTag> searchTag) {
      this.searchEpisode = searchEpisode;
      this.searchTag = searchTag;
    }

    public List<SearchQuery.SearchEpisode> searchEpisode() {
      return this.searchEpisode;
    }

    public List<SearchQuery.SearchTag> searchTag() {
      return this.searchTag;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Null items are written as null objects rather than skipped, so list length and
          // positions survive a round trip.
          writer.writeList($responseFields[0], searchEpisode, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (SearchQuery.SearchEpisode $item : (List<SearchQuery.SearchEpisode>) items) {
                listItemWriter.writeObject($item != null ? $item.marshaller() : null);
              }
            }
          });
          // Written after searchEpisode, following the field-table order.
          writer.writeList($responseFields[1], searchTag, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (SearchQuery.SearchTag $item : (List<SearchQuery.SearchTag>) items) {
                listItemWriter.writeObject($item != null ? $item.marshaller() : null);
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and then reused, so later changes made to the referenced lists do
      // not show up in the cached text.
      if ($toString == null) {
        $toString = "Data{"
          + "searchEpisode=" + searchEpisode + ", "
          + "searchTag=" + searchTag
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SearchQuery.Data) {
        SearchQuery.Data that = (SearchQuery.Data) o;
        // Null-aware comparison of both lists. List equality compares items position by position,
        // so the same entries in a different order are unequal.
        return ((this.searchEpisode == null) ? (that.searchEpisode == null) : this.searchEpisode.equals(that.searchEpisode))
         && ((this.searchTag == null) ? (that.searchTag == null) : this.searchTag.equals(that.searchTag));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example with both lists null: h = 1 * 1000003 = 1000003, XOR 0 leaves it, then
      // 1000003 * 1000003 = 1000006000009 wraps in a 32-bit int to -721379959, and XOR 0 leaves
      // -721379959, which is cached.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (searchEpisode == null) ? 0 : searchEpisode.hashCode();
        h *= 1000003;
        h ^= (searchTag == null) ? 0 : searchTag.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SearchQuery.Data> {
      /**
       * Created once for each Data.Mapper and reused for every episode and tag in the reply.
       */
      final SearchQuery.SearchEpisode.Mapper searchEpisodeFieldMapper = new SearchQuery.SearchEpisode.Mapper();

      final SearchQuery.SearchTag.Mapper searchTagFieldMapper = new SearchQuery.SearchTag.Mapper();

      @Override
      public SearchQuery.Data map(ResponseReader reader) {
        // Each list item is read as an object and handed to the episode mapper together with a
        // reader for that item. A null list field yields a null list, which Data accepts.
        final List<SearchQuery.SearchEpisode> searchEpisode = reader.readList($responseFields[0], new ResponseReader.ListReader<SearchQuery.SearchEpisode>() {
          @Override
          public SearchQuery.SearchEpisode read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<SearchQuery.SearchEpisode>() {
              @Override
              public SearchQuery.SearchEpisode read(ResponseReader reader) {
                return searchEpisodeFieldMapper.map(reader);
              }
            });
          }
        });
        // Read second, in the same order as the field table.
        final List<SearchQuery.SearchTag> searchTag = reader.readList($responseFields[1], new ResponseReader.ListReader<SearchQuery.SearchTag>() {
          @Override
          public SearchQuery.SearchTag read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<SearchQuery.SearchTag>() {
              @Override
              public SearchQuery.SearchTag read(ResponseReader reader) {
                return searchTagFieldMapper.map(reader);
              }
            });
          }
        });
        // Both lists go to Data as read, with no copying or null replacement.
        return new SearchQuery.Data(searchEpisode, searchTag);
      }
    }
  }

  /**
   * One episode search hit: its type name plus the EpisodeDetail fragment, which carries every
   * other field.
   */
  public static class SearchEpisode {
    /**
     * Only index 0 is read or written by this class.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final SearchQuery.SearchEpisode.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public SearchEpisode(String __typename, SearchQuery.SearchEpisode.Fragments fragments) {
      // Both values are required. A reply without __typename, or a fragment that maps to null,
      // throws NullPointerException here.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public SearchQuery.SearchEpisode.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its fields into the same writer, so they sit beside __typename in
          // one object instead of being nested under a key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SearchEpisode{"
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
      if (o instanceof SearchQuery.SearchEpisode) {
        SearchQuery.SearchEpisode that = (SearchQuery.SearchEpisode) o;
        // No null checks are needed here because the constructor rejects null for both fields.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same mixing steps as Data.hashCode but without null branches, since both fields are always
      // non-null.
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
     * Holder for the fragment data of one episode entry; it holds exactly one fragment,
     * EpisodeDetail.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail) {
        this.episodeDetail = Utils.checkNotNull(episodeDetail, "episodeDetail == null");
      }

      public cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail() {
        return this.episodeDetail;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment lets the fragment's own marshaller write its fields into the current
            // object.
            writer.writeFragment(episodeDetail.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "episodeDetail=" + episodeDetail
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof SearchQuery.SearchEpisode.Fragments) {
          SearchQuery.SearchEpisode.Fragments that = (SearchQuery.SearchEpisode.Fragments) o;
          return this.episodeDetail.equals(that.episodeDetail);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= episodeDetail.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<SearchQuery.SearchEpisode.Fragments> {
        /**
         * Single fragment entry keyed on __typename and passed to readFragment in map().
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Created once per Fragments.Mapper and reused for every episode entry.
         */
        final cz.dortavo.cz.app.fragment.EpisodeDetail.Mapper episodeDetailFieldMapper = new cz.dortavo.cz.app.fragment.EpisodeDetail.Mapper();

        @Override
        public SearchQuery.SearchEpisode.Fragments map(ResponseReader reader) {
          // The fragment mapper gets a reader over the same object as the episode entry, so
          // EpisodeDetail fields are looked up at that level.
          final cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.EpisodeDetail>() {
            @Override
            public cz.dortavo.cz.app.fragment.EpisodeDetail read(ResponseReader reader) {
              return episodeDetailFieldMapper.map(reader);
            }
          });
          // A null fragment result makes the Fragments constructor throw.
          return new SearchQuery.SearchEpisode.Fragments(episodeDetail);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<SearchQuery.SearchEpisode> {
      final SearchQuery.SearchEpisode.Fragments.Mapper fragmentsFieldMapper = new SearchQuery.SearchEpisode.Fragments.Mapper();

      @Override
      public SearchQuery.SearchEpisode map(ResponseReader reader) {
        // __typename is read first; then the fragment mapper reads the remaining fields from the
        // same reader.
        final String __typename = reader.readString($responseFields[0]);
        final SearchQuery.SearchEpisode.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new SearchQuery.SearchEpisode(__typename, fragments);
      }
    }
  }

  /**
   * Tag search hit, built like SearchEpisode but with the OriginTag fragment; it follows the same
   * null rules and caching.
   */
  public static class SearchTag {
    /**
     * As in SearchEpisode, only index 0 is read or written.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final SearchQuery.SearchTag.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public SearchTag(String __typename, SearchQuery.SearchTag.Fragments fragments) {
      // Both values are required; null throws NullPointerException.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public SearchQuery.SearchTag.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Type name first, then the fragment writes its fields into the same object.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SearchTag{"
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
      if (o instanceof SearchQuery.SearchTag) {
        SearchQuery.SearchTag that = (SearchQuery.SearchTag) o;
        // Both fields are never null, so plain equals calls are enough.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two mixing rounds over non-null fields, so no null branch is needed.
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

    public static class Fragments {
      /**
       * Required fragment data, never null after construction.
       */
      final cz.dortavo.cz.app.fragment.OriginTag originTag;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.OriginTag originTag) {
        this.originTag = Utils.checkNotNull(originTag, "originTag == null");
      }

      public cz.dortavo.cz.app.fragment.OriginTag originTag() {
        return this.originTag;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // The fragment's marshaller writes its fields into the current object.
            writer.writeFragment(originTag.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "originTag=" + originTag
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof SearchQuery.SearchTag.Fragments) {
          SearchQuery.SearchTag.Fragments that = (SearchQuery.SearchTag.Fragments) o;
          return this.originTag.equals(that.originTag);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= originTag.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<SearchQuery.SearchTag.Fragments> {
        /**
         * Fragment entry keyed on __typename, handed to readFragment in map().
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.OriginTag.Mapper originTagFieldMapper = new cz.dortavo.cz.app.fragment.OriginTag.Mapper();

        @Override
        public SearchQuery.SearchTag.Fragments map(ResponseReader reader) {
          // The OriginTag mapper reads from the same object as the tag entry.
          final cz.dortavo.cz.app.fragment.OriginTag originTag = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.OriginTag>() {
            @Override
            public cz.dortavo.cz.app.fragment.OriginTag read(ResponseReader reader) {
              return originTagFieldMapper.map(reader);
            }
          });
          // A null fragment result makes the constructor throw.
          return new SearchQuery.SearchTag.Fragments(originTag);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<SearchQuery.SearchTag> {
      final SearchQuery.SearchTag.Fragments.Mapper fragmentsFieldMapper = new SearchQuery.SearchTag.Fragments.Mapper();

      @Override
      public SearchQuery.SearchTag map(ResponseReader reader) {
        // Reads __typename first, then lets the fragment mapper read the rest from the same
        // reader.
        final String __typename = reader.readString($responseFields[0]);
        final SearchQuery.SearchTag.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new SearchQuery.SearchTag(__typename, fragments);
      }
    }
  }
}
