/*
 * Describes the GraphQL read Guide, which takes no variables and fetches the list of in-guide
 * tags, each decoded through the TagPlaylist fragment. Builder only creates an instance, and every
 * instance sends Operation.EMPTY_VARIABLES. The Apollo runtime calls composeRequestBody to send
 * the request and parse to read the reply. Parsing runs Data.Mapper, then InGuideTag.Mapper for
 * each list item, then InGuideTag.Fragments.Mapper on that same JSON object. The marshallers write
 * the tree back in that same order, so read and written shapes match.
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

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GuideQuery implements Query<GuideQuery.Data, GuideQuery.Data, Operation.Variables> {
  /**
   * Minified once at class load. After the root field it carries the same TagPlaylist, OriginTag
   * and Img fragment text as GuidePlaylistsQuery, so both queries decode their items into the same
   * fragment type.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query Guide {\n"
        + "  inGuideTags {\n"
        + "    __typename\n"
        + "    ...TagPlaylist\n"
        + "  }\n"
        + "}\n"
        + "fragment TagPlaylist on Tag {\n"
        + "  __typename\n"
        + "  id\n"
        + "  dotId\n"
        + "  name\n"
        + "  category\n"
        + "  urlName\n"
        + "  episodesCount\n"
        + "  favouritesCount\n"
        + "  originTag {\n"
        + "    __typename\n"
        + "    ...OriginTag\n"
        + "  }\n"
        + "  episodes {\n"
        + "    __typename\n"
        + "    id\n"
        + "    name\n"
        + "    duration\n"
        + "    originUrl\n"
        + "    commentsDisabled\n"
        + "    images {\n"
        + "      __typename\n"
        + "      ...Img\n"
        + "    }\n"
        + "  }\n"
        + "  images {\n"
        + "    __typename\n"
        + "    ...Img\n"
        + "  }\n"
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
        + "}"
  );

  public static final String OPERATION_ID = "2c8048f69dce02bf278470a958f6921cc4132596278cd6aac28db777f433cb7b";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "Guide";
    }
  };

  /**
   * Shared empty variables: the request carries no variables, and all instances behave alike.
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
  public ResponseFieldMapper<GuideQuery.Data> responseFieldMapper() {
    // A fresh mapper on each call; it holds one InGuideTag.Mapper that is reused for every list
    // item.
    return new GuideQuery.Data.Mapper();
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
  public GuideQuery.Data wrapData(GuideQuery.Data data) {
    return data;
  }

  /**
   * The other three parse overloads end here. The ByteString forms copy the bytes into an okio
   * Buffer first, and the forms without adapters use ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<GuideQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GuideQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GuideQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GuideQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The short overloads send no automatic persisted query (false) and include the full document
   * (true). Only the three-argument form lets the caller choose.
   */
  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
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
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  /**
   * Has no setters, so every build() returns a query that behaves identically.
   */
  public static final class Builder {
    Builder() {
    }

    public GuideQuery build() {
      return new GuideQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * null means the root field takes no arguments. true marks the list as optional, so
     * inGuideTags may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("inGuideTags", "inGuideTags", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<GuideQuery.InGuideTag> inGuideTags;

    /**
     * Caches for toString and hashCode, filled on first use. They assume the list is not changed
     * after construction.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<GuideQuery.InGuideTag> inGuideTags) {
      this.inGuideTags = inGuideTags;
    }

    public List<GuideQuery.InGuideTag> inGuideTags() {
      return this.inGuideTags;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Null items are written as null objects, so the written list keeps the same length and
          // order.
          writer.writeList($responseFields[0], inGuideTags, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (GuideQuery.InGuideTag $item : (List<GuideQuery.InGuideTag>) items) {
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
          + "inGuideTags=" + inGuideTags
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GuideQuery.Data) {
        GuideQuery.Data that = (GuideQuery.Data) o;
        // Null-safe: two Data objects with null lists compare equal.
        return ((this.inGuideTags == null) ? (that.inGuideTags == null) : this.inGuideTags.equals(that.inGuideTags));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set, so a thread that sees the flag also sees the
      // hash. For a null list the result is (1 * 1000003) ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (inGuideTags == null) ? 0 : inGuideTags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GuideQuery.Data> {
      /**
       * Built once per Data.Mapper and shared by every list element it reads.
       */
      final GuideQuery.InGuideTag.Mapper inGuideTagsFieldMapper = new GuideQuery.InGuideTag.Mapper();

      @Override
      public GuideQuery.Data map(ResponseReader reader) {
        // The ListReader runs once per element, reads that element as a nested object, and
        // delegates to inGuideTagsFieldMapper.
        final List<GuideQuery.InGuideTag> inGuideTags = reader.readList($responseFields[0], new ResponseReader.ListReader<GuideQuery.InGuideTag>() {
          @Override
          public GuideQuery.InGuideTag read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GuideQuery.InGuideTag>() {
              @Override
              public GuideQuery.InGuideTag read(ResponseReader reader) {
                return inGuideTagsFieldMapper.map(reader);
              }
            });
          }
        });
        return new GuideQuery.Data(inGuideTags);
      }
    }
  }

  /**
   * One entry of inGuideTags: its GraphQL type name plus the TagPlaylist fragment read from the
   * same JSON object.
   */
  public static class InGuideTag {
    /**
     * Both the mapper and the marshaller use only the first entry of this array.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final GuideQuery.InGuideTag.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public InGuideTag(String __typename, GuideQuery.InGuideTag.Fragments fragments) {
      // Neither part may be null. A list item without __typename or fragment data fails here
      // instead of producing a partial object.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public GuideQuery.InGuideTag.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields go into the same object as __typename, which mirrors the order
          // and shape InGuideTag.Mapper reads.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "InGuideTag{"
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
      if (o instanceof GuideQuery.InGuideTag) {
        GuideQuery.InGuideTag that = (GuideQuery.InGuideTag) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Folded as (((1 * 1000003) ^ typeHash) * 1000003) ^ fragmentsHash. The multiply between
        // steps keeps the two fields from cancelling out when their hashes are swapped.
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
     * Carries the TagPlaylist data of one InGuideTag. Its constructor rejects null, so the
     * fragment is always present.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.TagPlaylist tagPlaylist;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.TagPlaylist tagPlaylist) {
        this.tagPlaylist = Utils.checkNotNull(tagPlaylist, "tagPlaylist == null");
      }

      public cz.dortavo.cz.app.fragment.TagPlaylist tagPlaylist() {
        return this.tagPlaylist;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(tagPlaylist.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "tagPlaylist=" + tagPlaylist
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof GuideQuery.InGuideTag.Fragments) {
          GuideQuery.InGuideTag.Fragments that = (GuideQuery.InGuideTag.Fragments) o;
          return this.tagPlaylist.equals(that.tagPlaylist);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= tagPlaylist.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<GuideQuery.InGuideTag.Fragments> {
        /**
         * With no conditions on this entry, the fragment is read for every item whatever its
         * __typename.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * A single fragment mapper, reused for each item decoded through this mapper.
         */
        final cz.dortavo.cz.app.fragment.TagPlaylist.Mapper tagPlaylistFieldMapper = new cz.dortavo.cz.app.fragment.TagPlaylist.Mapper();

        @Override
        public GuideQuery.InGuideTag.Fragments map(ResponseReader reader) {
          // A null result from readFragment makes the constructor below fail its null check.
          final cz.dortavo.cz.app.fragment.TagPlaylist tagPlaylist = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.TagPlaylist>() {
            @Override
            public cz.dortavo.cz.app.fragment.TagPlaylist read(ResponseReader reader) {
              return tagPlaylistFieldMapper.map(reader);
            }
          });
          return new GuideQuery.InGuideTag.Fragments(tagPlaylist);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<GuideQuery.InGuideTag> {
      final GuideQuery.InGuideTag.Fragments.Mapper fragmentsFieldMapper = new GuideQuery.InGuideTag.Fragments.Mapper();

      @Override
      public GuideQuery.InGuideTag map(ResponseReader reader) {
        // The type name is read first, and then the fragment is read from the same reader, so both
        // describe one JSON object.
        final String __typename = reader.readString($responseFields[0]);
        final GuideQuery.InGuideTag.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GuideQuery.InGuideTag(__typename, fragments);
      }
    }
  }
}
