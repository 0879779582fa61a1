/*
 * Fetches the homepage's top promo banner with a GraphQL query that takes no variables, and maps
 * the reply into a tree of value objects. Data holds Homepage, Homepage holds BannerTop, and
 * BannerTop carries text fields, a list of Image, one Episode and one Tag. Image, Episode and Tag
 * each keep only __typename and a Fragments holder, which reads the Img, EpisodeDetail or
 * TagPlaylist fragment from the same JSON object. Parsing runs each class's Mapper from the top
 * down and marshalling runs each marshaller, both indexing the class's $responseFields the same
 * way; each value object caches its toString and hashCode after first use.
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

public final class PromoBannerQuery implements Query<PromoBannerQuery.Data, PromoBannerQuery.Data, Operation.Variables> {
  /**
   * Every fragment spread here or inside another fragment is defined in this same text, and those
   * selections decide which fields the Img, EpisodeDetail and TagPlaylist mappers can find in the
   * reply; minify compacts the text before sending.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query PromoBanner {\n"
        + "  homepage {\n"
        + "    __typename\n"
        + "    bannerTop {\n"
        + "      __typename\n"
        + "      title\n"
        + "      perex1\n"
        + "      perex2\n"
        + "      images {\n"
        + "        __typename\n"
        + "        ...Img\n"
        + "      }\n"
        + "      episode {\n"
        + "        __typename\n"
        + "        ...EpisodeDetail\n"
        + "      }\n"
        + "      tag {\n"
        + "        __typename\n"
        + "        ...TagPlaylist\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment Img on Image {\n"
        + "  __typename\n"
        + "  url\n"
        + "  usage\n"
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
        + "fragment Ad on Advert {\n"
        + "  __typename\n"
        + "  zoneName\n"
        + "  zoneId\n"
        + "  section\n"
        + "  collocation\n"
        + "  position\n"
        + "  rollType\n"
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
        + "}"
  );

  /**
   * Returned by operationId(); the request composer uses it to name this exact document, for
   * example when autoPersistQueries is set.
   */
  public static final String OPERATION_ID = "e88723a4631d1bf46d3c0e5bc436fc4b735a64e5c209be3ac6ab190538563192";

  /**
   * Reported by name(); it matches the operation name declared at the top of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "PromoBanner";
    }
  };

  /**
   * The query declares no variables, so the shared empty instance is used and no variable values
   * are sent.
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

  /**
   * Each call makes a fresh Data.Mapper with its own chain of nested mappers, so parses share no
   * mapper instances.
   */
  @Override
  public ResponseFieldMapper<PromoBannerQuery.Data> responseFieldMapper() {
    return new PromoBannerQuery.Data.Mapper();
  }

  /**
   * The builder has nothing to set, so builder().build() gives the same kind of query as the
   * implicit public constructor.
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
   * Data is both the raw and the wrapped type here, so the result is the object passed in.
   */
  @Override
  public PromoBannerQuery.Data wrapData(PromoBannerQuery.Data data) {
    return data;
  }

  /**
   * Every other parse overload ends here; the parser reads JSON from source and maps its data
   * through responseFieldMapper(), using scalarTypeAdapters for custom scalars.
   */
  @Override
  public Response<PromoBannerQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into a new okio Buffer so the BufferedSource overload above can read them.
   */
  @Override
  public Response<PromoBannerQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT when no adapters are supplied.
   */
  @Override
  public Response<PromoBannerQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<PromoBannerQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The values are passed in the same positions as in the three-argument overload, so false means
   * no auto-persist and true means the document text is always included.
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

  /**
   * Lets the caller choose the persisted-query form, for example autoPersistQueries true with
   * withQueryDocument false, where the document text is left out of the body.
   */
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
   * Has no options; each build() returns a new query that shares the empty variables.
   */
  public static final class Builder {
    Builder() {
    }

    public PromoBannerQuery build() {
      return new PromoBannerQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * homepage is an object field with no arguments, and the true flag marks it optional, so a
     * reply may carry null and Data accepts it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("homepage", "homepage", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final PromoBannerQuery.Homepage homepage;

    /**
     * Cached toString text. It is volatile so a value built on one thread is seen by others; a
     * race only builds the same string twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag because 0 is a possible hash; without it, a hash of 0 would be recomputed on
     * every call.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(PromoBannerQuery.Homepage homepage) {
      this.homepage = homepage;
    }

    public PromoBannerQuery.Homepage homepage() {
      return this.homepage;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null homepage is written as an explicit null rather than being skipped.
          writer.writeObject($responseFields[0], homepage != null ? homepage.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "homepage=" + homepage
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PromoBannerQuery.Data) {
        PromoBannerQuery.Data that = (PromoBannerQuery.Data) o;
        // Null-safe because homepage is optional: two Data objects with null homepage compare
        // equal.
        return ((this.homepage == null) ? (that.homepage == null) : this.homepage.equals(that.homepage));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // With homepage null the result is 1 * 1000003 ^ 0 = 1000003; otherwise the homepage hash
        // is XORed into 1000003.
        h *= 1000003;
        h ^= (homepage == null) ? 0 : homepage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<PromoBannerQuery.Data> {
      /**
       * Created once per Data.Mapper; it handles the single homepage object.
       */
      final PromoBannerQuery.Homepage.Mapper homepageFieldMapper = new PromoBannerQuery.Homepage.Mapper();

      @Override
      public PromoBannerQuery.Data map(ResponseReader reader) {
        // readObject yields null when the reply's homepage is null; otherwise it maps the nested
        // object through homepageFieldMapper.
        final PromoBannerQuery.Homepage homepage = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<PromoBannerQuery.Homepage>() {
          @Override
          public PromoBannerQuery.Homepage read(ResponseReader reader) {
            return homepageFieldMapper.map(reader);
          }
        });
        return new PromoBannerQuery.Data(homepage);
      }
    }
  }

  public static class Homepage {
    /**
     * Index 0 is the required __typename and index 1 the optional bannerTop. The marshaller and
     * the Mapper both address the fields by these indices.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("bannerTop", "bannerTop", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final PromoBannerQuery.BannerTop bannerTop;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Homepage(String __typename, PromoBannerQuery.BannerTop bannerTop) {
      // Only __typename is enforced; bannerTop stays null when the reply has none.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.bannerTop = bannerTop;
    }

    public String __typename() {
      return this.__typename;
    }

    public PromoBannerQuery.BannerTop bannerTop() {
      return this.bannerTop;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes in descriptor order, with a null bannerTop written as null.
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], bannerTop != null ? bannerTop.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Homepage{"
          + "__typename=" + __typename + ", "
          + "bannerTop=" + bannerTop
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PromoBannerQuery.Homepage) {
        PromoBannerQuery.Homepage that = (PromoBannerQuery.Homepage) o;
        // __typename needs no null check because the constructor forbids null; bannerTop is
        // compared null-safely.
        return this.__typename.equals(that.__typename)
         && ((this.bannerTop == null) ? (that.bannerTop == null) : this.bannerTop.equals(that.bannerTop));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Two steps, for example with bannerTop null: h = (1000003 ^ typenameHash) * 1000003 ^ 0,
        // so a missing banner still changes h through the multiply.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (bannerTop == null) ? 0 : bannerTop.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<PromoBannerQuery.Homepage> {
      /**
       * Created once per Homepage.Mapper and reused each time a homepage is mapped.
       */
      final PromoBannerQuery.BannerTop.Mapper bannerTopFieldMapper = new PromoBannerQuery.BannerTop.Mapper();

      @Override
      public PromoBannerQuery.Homepage map(ResponseReader reader) {
        // Reads __typename first and then the nested bannerTop object, which is null when the
        // reply's bannerTop is null.
        final String __typename = reader.readString($responseFields[0]);
        final PromoBannerQuery.BannerTop bannerTop = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<PromoBannerQuery.BannerTop>() {
          @Override
          public PromoBannerQuery.BannerTop read(ResponseReader reader) {
            return bannerTopFieldMapper.map(reader);
          }
        });
        return new PromoBannerQuery.Homepage(__typename, bannerTop);
      }
    }
  }

  public static class BannerTop {
    /**
     * Seven descriptors. The marshaller, the Mapper and the constructor all use the same order
     * from 0 to 6, so adding or moving a field means updating all three together. Only __typename
     * is non-optional; images is a list, and episode and tag are nested objects.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("perex1", "perex1", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("perex2", "perex2", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("episode", "episode", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("tag", "tag", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String title;

    final String perex1;

    final String perex2;

    /**
     * May be null when the reply has no images; the marshaller also passes null items in the list
     * through as null.
     */
    final List<PromoBannerQuery.Image> images;

    final PromoBannerQuery.Episode episode;

    final PromoBannerQuery.Tag tag;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public BannerTop(String __typename, String title, String perex1, String perex2, List<PromoBannerQuery.Image> images, PromoBannerQuery.Episode episode, PromoBannerQuery.Tag tag) {
      // Only __typename is enforced here; the other six fields may be null whenever the server
      // returns null for them.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.title = title;
      this.perex1 = perex1;
      this.perex2 = perex2;
      this.images = images;
      this.episode = episode;
      this.tag = tag;
    }

    public String __typename() {
      return this.__typename;
    }

    public String title() {
      return this.title;
    }

    public String perex1() {
      return this.perex1;
    }

    public String perex2() {
      return this.perex2;
    }

    public List<PromoBannerQuery.Image> images() {
      return this.images;
    }

    public PromoBannerQuery.Episode episode() {
      return this.episode;
    }

    public PromoBannerQuery.Tag tag() {
      return this.tag;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], title);
          writer.writeString($responseFields[2], perex1);
          writer.writeString($responseFields[3], perex2);
          // Writes each Image through its own marshaller, keeping list order, and a null entry is
          // written as null.
          writer.writeList($responseFields[4], images, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (PromoBannerQuery.Image $item : (List<PromoBannerQuery.Image>) items) {
                listItemWriter.writeObject($item != null ? $item.marshaller() : null);
              }
            }
          });
          // Episode and tag go out as nested objects, or as explicit nulls when absent, at indices
          // 5 and 6.
          writer.writeObject($responseFields[5], episode != null ? episode.marshaller() : null);
          writer.writeObject($responseFields[6], tag != null ? tag.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built once from all seven fields, including the nested objects' own cached toString texts,
      // and then reused.
      if ($toString == null) {
        $toString = "BannerTop{"
          + "__typename=" + __typename + ", "
          + "title=" + title + ", "
          + "perex1=" + perex1 + ", "
          + "perex2=" + perex2 + ", "
          + "images=" + images + ", "
          + "episode=" + episode + ", "
          + "tag=" + tag
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PromoBannerQuery.BannerTop) {
        PromoBannerQuery.BannerTop that = (PromoBannerQuery.BannerTop) o;
        // Short-circuits at the first mismatch. __typename is compared directly, and each optional
        // field treats two nulls as equal and one null as a mismatch.
        return this.__typename.equals(that.__typename)
         && ((this.title == null) ? (that.title == null) : this.title.equals(that.title))
         && ((this.perex1 == null) ? (that.perex1 == null) : this.perex1.equals(that.perex1))
         && ((this.perex2 == null) ? (that.perex2 == null) : this.perex2.equals(that.perex2))
         && ((this.images == null) ? (that.images == null) : this.images.equals(that.images))
         && ((this.episode == null) ? (that.episode == null) : this.episode.equals(that.episode))
         && ((this.tag == null) ? (that.tag == null) : this.tag.equals(that.tag));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds the seven fields in descriptor order by multiplying h by 1000003 and then XORing the
      // next hash. A null field adds 0 but still passes through the multiply, so the position of
      // each field affects the result.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (perex1 == null) ? 0 : perex1.hashCode();
        h *= 1000003;
        h ^= (perex2 == null) ? 0 : perex2.hashCode();
        h *= 1000003;
        h ^= (images == null) ? 0 : images.hashCode();
        h *= 1000003;
        h ^= (episode == null) ? 0 : episode.hashCode();
        h *= 1000003;
        h ^= (tag == null) ? 0 : tag.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<PromoBannerQuery.BannerTop> {
      /**
       * The three nested mappers are created once per BannerTop.Mapper and reused for every image
       * and for each banner it maps.
       */
      final PromoBannerQuery.Image.Mapper imagesFieldMapper = new PromoBannerQuery.Image.Mapper();

      final PromoBannerQuery.Episode.Mapper episodeFieldMapper = new PromoBannerQuery.Episode.Mapper();

      final PromoBannerQuery.Tag.Mapper tagFieldMapper = new PromoBannerQuery.Tag.Mapper();

      @Override
      public PromoBannerQuery.BannerTop map(ResponseReader reader) {
        // Reads the fields in descriptor order, 0 to 6, and passes them to the constructor in that
        // same order.
        final String __typename = reader.readString($responseFields[0]);
        final String title = reader.readString($responseFields[1]);
        final String perex1 = reader.readString($responseFields[2]);
        final String perex2 = reader.readString($responseFields[3]);
        // readList yields null when images is null. Otherwise each entry is read as an object and
        // mapped by imagesFieldMapper, in the order received.
        final List<PromoBannerQuery.Image> images = reader.readList($responseFields[4], new ResponseReader.ListReader<PromoBannerQuery.Image>() {
          @Override
          public PromoBannerQuery.Image read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<PromoBannerQuery.Image>() {
              @Override
              public PromoBannerQuery.Image read(ResponseReader reader) {
                return imagesFieldMapper.map(reader);
              }
            });
          }
        });
        // Yields null when the reply's episode is null, without calling episodeFieldMapper.
        final PromoBannerQuery.Episode episode = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<PromoBannerQuery.Episode>() {
          @Override
          public PromoBannerQuery.Episode read(ResponseReader reader) {
            return episodeFieldMapper.map(reader);
          }
        });
        // The same pattern for tag; a null tag in the reply leaves BannerTop.tag null.
        final PromoBannerQuery.Tag tag = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<PromoBannerQuery.Tag>() {
          @Override
          public PromoBannerQuery.Tag read(ResponseReader reader) {
            return tagFieldMapper.map(reader);
          }
        });
        return new PromoBannerQuery.BannerTop(__typename, title, perex1, perex2, images, episode, tag);
      }
    }
  }

  /**
   * One image entry: __typename plus a Fragments holder, because its url and usage reach the query
   * only through the Img fragment spread.
   */
  public static class Image {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final PromoBannerQuery.Image.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Image(String __typename, PromoBannerQuery.Image.Fragments fragments) {
      // Both values are required, so a reply missing __typename, or one for which the Img fragment
      // maps to null, throws here.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public PromoBannerQuery.Image.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes __typename, then lets the fragment write into the same writer, so the Img
          // fields sit flat beside __typename.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Image{"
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
      if (o instanceof PromoBannerQuery.Image) {
        PromoBannerQuery.Image that = (PromoBannerQuery.Image) o;
        // No null checks because the constructor forbids null in both fields.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // h = ((1 * 1000003) ^ typenameHash) * 1000003 ^ fragmentsHash, with int overflow
        // wrapping.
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
     * Holds the Img view of the same JSON object that Image reads __typename from.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.Img img;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.Img img) {
        this.img = Utils.checkNotNull(img, "img == null");
      }

      public cz.dortavo.cz.app.fragment.Img img() {
        return this.img;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(img.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "img=" + img
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof PromoBannerQuery.Image.Fragments) {
          PromoBannerQuery.Image.Fragments that = (PromoBannerQuery.Image.Fragments) o;
          return this.img.equals(that.img);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= img.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<PromoBannerQuery.Image.Fragments> {
        /**
         * A fragment descriptor; readFragment uses it to read the Img fields from the current
         * object instead of from a nested field.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.Img.Mapper imgFieldMapper = new cz.dortavo.cz.app.fragment.Img.Mapper();

        @Override
        public PromoBannerQuery.Image.Fragments map(ResponseReader reader) {
          final cz.dortavo.cz.app.fragment.Img img = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.Img>() {
            @Override
            public cz.dortavo.cz.app.fragment.Img read(ResponseReader reader) {
              return imgFieldMapper.map(reader);
            }
          });
          // The constructor rejects null, so a missing Img fragment fails here instead of later in
          // use.
          return new PromoBannerQuery.Image.Fragments(img);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<PromoBannerQuery.Image> {
      final PromoBannerQuery.Image.Fragments.Mapper fragmentsFieldMapper = new PromoBannerQuery.Image.Fragments.Mapper();

      @Override
      public PromoBannerQuery.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Passes the same reader used on the line above, because the fragment fields share the
        // JSON object with __typename.
        final PromoBannerQuery.Image.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new PromoBannerQuery.Image(__typename, fragments);
      }
    }
  }

  /**
   * The banner's episode: __typename plus the EpisodeDetail fragment, which carries all the
   * episode data the query selects.
   */
  public static class Episode {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final PromoBannerQuery.Episode.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Episode(String __typename, PromoBannerQuery.Episode.Fragments fragments) {
      // Both values are required; a reply missing __typename, or one whose EpisodeDetail maps to
      // null, throws here.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public PromoBannerQuery.Episode.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes __typename, then writes the EpisodeDetail fields flat into the same writer.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Episode{"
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
      if (o instanceof PromoBannerQuery.Episode) {
        PromoBannerQuery.Episode that = (PromoBannerQuery.Episode) o;
        // No null checks are needed because the constructor forbids null in both fields.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Same two-step fold as Image: (1000003 ^ typenameHash) * 1000003 ^ fragmentsHash.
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
     * Holds the EpisodeDetail view of the same JSON object that Episode reads __typename from.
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
        if (o instanceof PromoBannerQuery.Episode.Fragments) {
          PromoBannerQuery.Episode.Fragments that = (PromoBannerQuery.Episode.Fragments) o;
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

      public static final class Mapper implements ResponseFieldMapper<PromoBannerQuery.Episode.Fragments> {
        /**
         * A fragment descriptor; readFragment uses it to read EpisodeDetail from the current
         * object level.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Created once per Fragments.Mapper and reused each time an episode's fragment is mapped.
         */
        final cz.dortavo.cz.app.fragment.EpisodeDetail.Mapper episodeDetailFieldMapper = new cz.dortavo.cz.app.fragment.EpisodeDetail.Mapper();

        @Override
        public PromoBannerQuery.Episode.Fragments map(ResponseReader reader) {
          final cz.dortavo.cz.app.fragment.EpisodeDetail episodeDetail = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.EpisodeDetail>() {
            @Override
            public cz.dortavo.cz.app.fragment.EpisodeDetail read(ResponseReader reader) {
              return episodeDetailFieldMapper.map(reader);
            }
          });
          // The constructor rejects null, so a missing EpisodeDetail fails here.
          return new PromoBannerQuery.Episode.Fragments(episodeDetail);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<PromoBannerQuery.Episode> {
      final PromoBannerQuery.Episode.Fragments.Mapper fragmentsFieldMapper = new PromoBannerQuery.Episode.Fragments.Mapper();

      @Override
      public PromoBannerQuery.Episode map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Passes the same reader, because the EpisodeDetail fields sit in the same object as
        // __typename.
        final PromoBannerQuery.Episode.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new PromoBannerQuery.Episode(__typename, fragments);
      }
    }
  }

  /**
   * The banner's tag: __typename plus the TagPlaylist fragment. It has the same shape as
   * PlaylistRowQuery.Tag but is a separate class, and the instanceof check in equals means
   * instances of the two never compare equal.
   */
  public static class Tag {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final PromoBannerQuery.Tag.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tag(String __typename, PromoBannerQuery.Tag.Fragments fragments) {
      // Both values are required, so a reply missing __typename, or one whose TagPlaylist maps to
      // null, throws here.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public PromoBannerQuery.Tag.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes __typename, then writes the TagPlaylist fields flat into the same writer.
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
      if (o instanceof PromoBannerQuery.Tag) {
        PromoBannerQuery.Tag that = (PromoBannerQuery.Tag) o;
        // No null checks are needed because the constructor forbids null in both fields.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Same two-step fold: (1000003 ^ typenameHash) * 1000003 ^ fragmentsHash, with int
        // overflow wrapping.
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
       * The TagPlaylist view of the same JSON object that Tag reads __typename from.
       */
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
        if (o instanceof PromoBannerQuery.Tag.Fragments) {
          PromoBannerQuery.Tag.Fragments that = (PromoBannerQuery.Tag.Fragments) o;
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

      public static final class Mapper implements ResponseFieldMapper<PromoBannerQuery.Tag.Fragments> {
        /**
         * A fragment descriptor; readFragment uses it to read TagPlaylist from the current object
         * level.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.TagPlaylist.Mapper tagPlaylistFieldMapper = new cz.dortavo.cz.app.fragment.TagPlaylist.Mapper();

        @Override
        public PromoBannerQuery.Tag.Fragments map(ResponseReader reader) {
          final cz.dortavo.cz.app.fragment.TagPlaylist tagPlaylist = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.TagPlaylist>() {
            @Override
            public cz.dortavo.cz.app.fragment.TagPlaylist read(ResponseReader reader) {
              return tagPlaylistFieldMapper.map(reader);
            }
          });
          // The constructor rejects null, so a missing TagPlaylist fails here.
          return new PromoBannerQuery.Tag.Fragments(tagPlaylist);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<PromoBannerQuery.Tag> {
      final PromoBannerQuery.Tag.Fragments.Mapper fragmentsFieldMapper = new PromoBannerQuery.Tag.Fragments.Mapper();

      @Override
      public PromoBannerQuery.Tag map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Passes the same reader, because the TagPlaylist fields share the JSON object with
        // __typename.
        final PromoBannerQuery.Tag.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new PromoBannerQuery.Tag(__typename, fragments);
      }
    }
  }
}
