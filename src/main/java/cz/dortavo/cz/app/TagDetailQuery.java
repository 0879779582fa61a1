/*
 * Describes a GraphQL query that fetches one tag's details by id: name, favourites count, perex,
 * category, URL name and a list of images, with each image selected through the Img fragment.
 * Builder or the constructor wraps the single id input into Variables. composeRequestBody
 * serializes the query and its variables, and parse runs the response through
 * SimpleOperationResponseParser into Data.Mapper. Data.Mapper reads the nullable tag with
 * Tag.Mapper, which reads the images list item by item with Image.Mapper. Image.Mapper reads
 * __typename and then lets Fragments.Mapper read the Img fragment from the same reader. Every
 * result type is immutable and caches toString and hashCode after first use.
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

import cz.dortavo.cz.app.type.Category;
import cz.dortavo.cz.app.type.CustomType;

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

public final class TagDetailQuery implements Query<TagDetailQuery.Data, TagDetailQuery.Data, TagDetailQuery.Variables> {
  /**
   * The Img fragment definition is appended after the query so that the images selection can
   * spread ...Img. Tag.$responseFields and Image.Fragments.Mapper must match this selection set.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query TagDetail($id: ID) {\n"
        + "  tag(id: $id) {\n"
        + "    __typename\n"
        + "    id\n"
        + "    name\n"
        + "    favouritesCount\n"
        + "    perex\n"
        + "    images {\n"
        + "      __typename\n"
        + "      ...Img\n"
        + "    }\n"
        + "    category\n"
        + "    urlName\n"
        + "  }\n"
        + "}\n"
        + "fragment Img on Image {\n"
        + "  __typename\n"
        + "  url\n"
        + "  usage\n"
        + "}"
  );

  public static final String OPERATION_ID = "8fbaf7b4f14444397fe2543edf292d71d2d650f0aca30fdcd4ce27b003691e0d";

  /**
   * Returned by name(); the string matches the operation name inside QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "TagDetail";
    }
  };

  private final TagDetailQuery.Variables variables;

  /**
   * id must be a non-null Input. Pass Input.absent() to leave the variable out of the request.
   */
  public TagDetailQuery(@NotNull Input<String> id) {
    Utils.checkNotNull(id, "id == null");
    this.variables = new TagDetailQuery.Variables(id);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public TagDetailQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<TagDetailQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call. It and its nested Image and Fragments mappers keep no
    // per-response state.
    return new TagDetailQuery.Data.Mapper();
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
  public TagDetailQuery.Data wrapData(TagDetailQuery.Data data) {
    return data;
  }

  @Override
  public Response<TagDetailQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<TagDetailQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer, so every parse path ends in the BufferedSource overload
    // above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<TagDetailQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<TagDetailQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    // For example, parse(byteString) calls parse(byteString, DEFAULT), which calls the Buffer
    // overload, which calls SimpleOperationResponseParser with the default scalar adapters.
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // false is autoPersistQueries and true is withQueryDocument, following the three-argument
    // overload, so these two overloads always send the full query text.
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
   * Holds only id. Both valueMap and the marshaller skip it when the Input is absent, so an unset
   * id sends no id variable.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Filled once in the constructor and marked transient, so Java serialization leaves it out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> id;

    Variables(@NotNull Input<String> id) {
      this.id = id;
      if (id.defined) {
        // A defined Input is stored even when its value is null, giving an explicit null entry. An
        // absent Input adds no key.
        this.valueMap.put("id", id.value);
      }
    }

    public Input<String> id() {
      return id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view; callers cannot change which variables are sent.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (id.defined) {
            // Written as the ID custom scalar, so a scalar adapter registered for ID applies when
            // the request body is composed.
            writer.writeCustom("id", CustomType.ID, id.value != null ? id.value : null);
          }
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Starts absent, so build() without a setter produces a query with an empty variables map.
     */
    private Input<String> id = Input.absent();

    Builder() {
    }

    /**
     * id() wraps a plain value with Input.fromNullable. idInput() accepts a ready Input and throws
     * if the wrapper itself is null.
     */
    public Builder id(@Nullable String id) {
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder idInput(@NotNull Input<String> id) {
      this.id = Utils.checkNotNull(id, "id == null");
      return this;
    }

    public TagDetailQuery build() {
      return new TagDetailQuery(id);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single top-level field, tag, has its id argument bound to the id variable and is marked
     * nullable (true), so Data may hold a null tag.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("tag", "tag", new UnmodifiableMapBuilder<String, Object>(1)
          .put("id", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "id")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final TagDetailQuery.Tag tag;

    /**
     * Caches for toString and hashCode. They are volatile so that writes are visible across
     * threads. A duplicate computation yields the same value because the result depends only on
     * the final field.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(TagDetailQuery.Tag tag) {
      this.tag = tag;
    }

    public TagDetailQuery.Tag tag() {
      return this.tag;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null tag is written as a null object without touching its marshaller.
          writer.writeObject($responseFields[0], tag != null ? tag.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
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
      if (o instanceof TagDetailQuery.Data) {
        TagDetailQuery.Data that = (TagDetailQuery.Data) o;
        return ((this.tag == null) ? (that.tag == null) : this.tag.equals(that.tag));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked case: with tag null, h = 1 * 1000003 = 1000003, and XOR with 0 leaves it at
      // 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tag == null) ? 0 : tag.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TagDetailQuery.Data> {
      final TagDetailQuery.Tag.Mapper tagFieldMapper = new TagDetailQuery.Tag.Mapper();

      @Override
      public TagDetailQuery.Data map(ResponseReader reader) {
        // readObject passes the nested reader to tagFieldMapper. A null result is allowed, because
        // the Data constructor does not check it.
        final TagDetailQuery.Tag tag = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<TagDetailQuery.Tag>() {
          @Override
          public TagDetailQuery.Tag read(ResponseReader reader) {
            return tagFieldMapper.map(reader);
          }
        });
        return new TagDetailQuery.Data(tag);
      }
    }
  }

  public static class Tag {
    /**
     * The marshaller and Mapper rely on this index order: 0 __typename, 1 id, 2 name, 3
     * favouritesCount, 4 perex, 5 images, 6 category, 7 urlName. Only __typename and id are marked
     * required (false). The remaining six are optional and may come back null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("favouritesCount", "favouritesCount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("perex", "perex", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("category", "category", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("urlName", "urlName", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String name;

    final Integer favouritesCount;

    final String perex;

    /**
     * The list itself may be null, and so may individual entries; the marshaller writes a null
     * entry as a null object.
     */
    final List<TagDetailQuery.Image> images;

    final Category category;

    final String urlName;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tag(String __typename, String id, String name, Integer favouritesCount, String perex, List<TagDetailQuery.Image> images, Category category, String urlName) {
      // Only the two required fields are checked. A response missing __typename or id makes
      // construction throw, while every other field is stored as given, null included.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = name;
      this.favouritesCount = favouritesCount;
      this.perex = perex;
      this.images = images;
      this.category = category;
      this.urlName = urlName;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public String name() {
      return this.name;
    }

    public Integer favouritesCount() {
      return this.favouritesCount;
    }

    public String perex() {
      return this.perex;
    }

    public List<TagDetailQuery.Image> images() {
      return this.images;
    }

    public Category category() {
      return this.category;
    }

    public String urlName() {
      return this.urlName;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeInt($responseFields[3], favouritesCount);
          writer.writeString($responseFields[4], perex);
          // Writes each image as a nested object through that image's own marshaller, keeping list
          // order. A null entry becomes a null object, and a null list is handed to writeList as
          // is.
          writer.writeList($responseFields[5], images, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (TagDetailQuery.Image $item : (List<TagDetailQuery.Image>) items) {
                listItemWriter.writeObject($item != null ? $item.marshaller() : null);
              }
            }
          });
          // Category is written back as its rawValue, the same string form that Mapper converts
          // from.
          writer.writeString($responseFields[6], category != null ? category.rawValue() : null);
          writer.writeString($responseFields[7], urlName);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tag{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "favouritesCount=" + favouritesCount + ", "
          + "perex=" + perex + ", "
          + "images=" + images + ", "
          + "category=" + category + ", "
          + "urlName=" + urlName
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TagDetailQuery.Tag) {
        TagDetailQuery.Tag that = (TagDetailQuery.Tag) o;
        // The required fields are compared directly. Each optional field has its own null guard.
        // images uses List.equals, which compares element by element through Image.equals.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.favouritesCount == null) ? (that.favouritesCount == null) : this.favouritesCount.equals(that.favouritesCount))
         && ((this.perex == null) ? (that.perex == null) : this.perex.equals(that.perex))
         && ((this.images == null) ? (that.images == null) : this.images.equals(that.images))
         && ((this.category == null) ? (that.category == null) : this.category.equals(that.category))
         && ((this.urlName == null) ? (that.urlName == null) : this.urlName.equals(that.urlName));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Folds the eight fields in declaration order: multiply by 1000003, then XOR the field's
        // hash, with 0 for a null optional field. For example, the first two steps give h =
        // 1000003 ^ __typename.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (favouritesCount == null) ? 0 : favouritesCount.hashCode();
        h *= 1000003;
        h ^= (perex == null) ? 0 : perex.hashCode();
        h *= 1000003;
        h ^= (images == null) ? 0 : images.hashCode();
        h *= 1000003;
        h ^= (category == null) ? 0 : category.hashCode();
        h *= 1000003;
        h ^= (urlName == null) ? 0 : urlName.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TagDetailQuery.Tag> {
      /**
       * A single Image.Mapper is reused for every element of the images list.
       */
      final TagDetailQuery.Image.Mapper imagesFieldMapper = new TagDetailQuery.Image.Mapper();

      @Override
      public TagDetailQuery.Tag map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final Integer favouritesCount = reader.readInt($responseFields[3]);
        final String perex = reader.readString($responseFields[4]);
        // readList calls this ListReader once per element. Each element is read as a nested object
        // and mapped by imagesFieldMapper, so the element order follows the response.
        final List<TagDetailQuery.Image> images = reader.readList($responseFields[5], new ResponseReader.ListReader<TagDetailQuery.Image>() {
          @Override
          public TagDetailQuery.Image read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<TagDetailQuery.Image>() {
              @Override
              public TagDetailQuery.Image read(ResponseReader reader) {
                return imagesFieldMapper.map(reader);
              }
            });
          }
        });
        final String categoryStr = reader.readString($responseFields[6]);
        // The raw string becomes a Category only when it is present; null stays null without
        // calling safeValueOf.
        final Category category = categoryStr != null ? Category.safeValueOf(categoryStr) : null;
        final String urlName = reader.readString($responseFields[7]);
        return new TagDetailQuery.Tag(__typename, id, name, favouritesCount, perex, images, category, urlName);
      }
    }
  }

  /**
   * Holds one image entry. Its __typename is kept directly, and everything the Img fragment
   * selects is held inside Fragments.
   */
  public static class Image {
    /**
     * The Image mapper and marshaller read and write __typename at index 0. The fragment itself is
     * located through the separate field list in Fragments.Mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final TagDetailQuery.Image.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both values are required: an image without __typename or without its fragment data throws
     * here.
     */
    public Image(String __typename, TagDetailQuery.Image.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public TagDetailQuery.Image.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // After __typename, the fragment's marshaller writes into the same writer, so the
          // fragment fields land in this image's object.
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
      if (o instanceof TagDetailQuery.Image) {
        TagDetailQuery.Image that = (TagDetailQuery.Image) o;
        // Both fields are non-null by construction, so no null guards are needed.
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
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Wraps the Img fragment data read from an image object. The img is required and cannot be
     * null.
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
            // writeFragment hands the Img marshaller to the current writer instead of opening a
            // new named field.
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
        if (o instanceof TagDetailQuery.Image.Fragments) {
          TagDetailQuery.Image.Fragments that = (TagDetailQuery.Image.Fragments) o;
          return this.img.equals(that.img);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // A single required field: h = 1000003 ^ img.hashCode().
          h ^= img.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<TagDetailQuery.Image.Fragments> {
        /**
         * Field descriptor that readFragment uses to read the Img fragment from the image object
         * currently being mapped.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.Img.Mapper imgFieldMapper = new cz.dortavo.cz.app.fragment.Img.Mapper();

        @Override
        public TagDetailQuery.Image.Fragments map(ResponseReader reader) {
          // The nested reader is handed to imgFieldMapper. A null result would make the Fragments
          // constructor throw.
          final cz.dortavo.cz.app.fragment.Img img = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.Img>() {
            @Override
            public cz.dortavo.cz.app.fragment.Img read(ResponseReader reader) {
              return imgFieldMapper.map(reader);
            }
          });
          return new TagDetailQuery.Image.Fragments(img);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<TagDetailQuery.Image> {
      final TagDetailQuery.Image.Fragments.Mapper fragmentsFieldMapper = new TagDetailQuery.Image.Fragments.Mapper();

      @Override
      public TagDetailQuery.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on, so the fragment fields are read from the image object that
        // has just supplied __typename. Only after that is the Image built from both values.
        final TagDetailQuery.Image.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new TagDetailQuery.Image(__typename, fragments);
      }
    }
  }
}
