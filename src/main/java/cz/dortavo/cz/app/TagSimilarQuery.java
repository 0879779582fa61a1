/*
 * Builds a GraphQL query that asks for the tags similar to a given tag id, with its single request
 * variable and a typed response model. The id travels from Builder or the constructor into
 * Variables, which writes it as the ID custom scalar only when it is defined. On the way back,
 * parse runs the response through Data.Mapper, which reads the tags list and maps each entry with
 * Tag.Mapper. Each tag's images list goes through Image.Mapper, whose Fragments.Mapper hands the
 * same image object to the Img fragment mapper. The marshallers walk this tree in reverse with the
 * same ResponseField tables by index, so tables, mappers and marshallers must stay in step.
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

/**
 * The raw and the wrapped result types are both Data, so wrapData returns its argument unchanged.
 */
public final class TagSimilarQuery implements Query<TagSimilarQuery.Data, TagSimilarQuery.Data, TagSimilarQuery.Variables> {
  /**
   * Requests the fields that Tag maps plus the Img fragment spread inside images. The fragment
   * definition has to be part of the document for the spread to resolve, and the field names must
   * match the ResponseField tables below.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query TagSimilar($id: ID) {\n"
        + "  tags(similarToId: $id) {\n"
        + "    __typename\n"
        + "    id\n"
        + "    dotId\n"
        + "    name\n"
        + "    urlName\n"
        + "    category\n"
        + "    origin\n"
        + "    images {\n"
        + "      __typename\n"
        + "      ...Img\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment Img on Image {\n"
        + "  __typename\n"
        + "  url\n"
        + "  usage\n"
        + "}"
  );

  /**
   * Constant identifier for this operation, handed out by operationId().
   */
  public static final String OPERATION_ID = "6d7f4d1f200c033d113786106d27de03e659971eaaddbdc09a4e57eddd093868";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "TagSimilar";
    }
  };

  private final TagSimilarQuery.Variables variables;

  /**
   * A null Input is rejected. An absent Input is allowed and leaves id out of both valueMap and
   * the request.
   */
  public TagSimilarQuery(@NotNull Input<String> id) {
    Utils.checkNotNull(id, "id == null");
    this.variables = new TagSimilarQuery.Variables(id);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public TagSimilarQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<TagSimilarQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call. Its only state is its final nested mappers, so nothing
    // carries over between parses.
    return new TagSimilarQuery.Data.Mapper();
  }

  public static Builder builder() {
    // The Builder starts with id absent, so build() without a setter sends no variables.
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
  public TagSimilarQuery.Data wrapData(TagSimilarQuery.Data data) {
    return data;
  }

  @Override
  public Response<TagSimilarQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends up here, so the scalar adapters passed in decide how the ID
    // scalar is decoded.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<TagSimilarQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so they can be read as a BufferedSource.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<TagSimilarQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<TagSimilarQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults to autoPersistQueries false and withQueryDocument true (the order of the
    // three-argument overload), so the full document goes into the body.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  public ByteString composeRequestBody() {
    // Same defaults as the one-argument form, with the default scalar adapters.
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
    // Lets the caller choose persisted-query use and whether the document text is included,
    // instead of taking the defaults.
    return OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    );
  }

  /**
   * Holds the single id variable. When defined, id appears in valueMap and in the written request;
   * when absent, it appears in neither.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered map filled only in the constructor and handed out only as a read-only
     * view.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> id;

    Variables(@NotNull Input<String> id) {
      this.id = id;
      // A defined id whose value is null still adds the key, mapped to null. Example:
      // Input.fromNullable(null) gives {id=null}, while Input.absent() gives {}.
      if (id.defined) {
        this.valueMap.put("id", id.value);
      }
    }

    public Input<String> id() {
      return id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view, so callers cannot change which variables are sent.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (id.defined) {
            // Written as the ID custom scalar so the configured adapter serializes it; nothing is
            // written when the input is absent.
            writer.writeCustom("id", CustomType.ID, id.value != null ? id.value : null);
          }
        }
      };
    }
  }

  /**
   * A mutable accumulator with chaining setters. Each build() call makes a new query from the
   * current value.
   */
  public static final class Builder {
    private Input<String> id = Input.absent();

    Builder() {
    }

    public Builder id(@Nullable String id) {
      // fromNullable marks the input as defined even for null, so id(null) sends an explicit null,
      // while never calling id leaves it out.
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder idInput(@NotNull Input<String> id) {
      // Accepts a ready-made Input, such as Input.absent() to clear an earlier value. A null Input
      // is rejected at once.
      this.id = Utils.checkNotNull(id, "id == null");
      return this;
    }

    public TagSimilarQuery build() {
      return new TagSimilarQuery(id);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * tags is a nullable list whose similarToId argument is bound to the id variable. The mapper
     * and marshaller use it as index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("tags", "tags", new UnmodifiableMapBuilder<String, Object>(1)
          .put("similarToId", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "id")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<TagSimilarQuery.Tag> tags;

    /**
     * Caches for toString and hashCode, computed on first use and never refreshed, which relies on
     * the fields being final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The list is stored as given; it may be null and may hold null entries.
     */
    public Data(List<TagSimilarQuery.Tag> tags) {
      this.tags = tags;
    }

    public List<TagSimilarQuery.Tag> tags() {
      return this.tags;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each entry is written as an object. A null entry passes a null marshaller instead of
          // being dereferenced. The cast is unchecked because ListWriter hands over a raw List.
          writer.writeList($responseFields[0], tags, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (TagSimilarQuery.Tag $item : (List<TagSimilarQuery.Tag>) items) {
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
      if (o instanceof TagSimilarQuery.Data) {
        TagSimilarQuery.Data that = (TagSimilarQuery.Data) o;
        // Compares with List.equals, so the order of the tags matters: the same tags in a
        // different order are unequal.
        return ((this.tags == null) ? (that.tags == null) : this.tags.equals(that.tags));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Start from 1, multiply by 1000003, then XOR in the list's hash, or 0 for a null list. A
      // null list and an empty list both hash to 1000003 ^ 0 = 1000003 here, since an empty List
      // has hash 1 only inside the XOR; a null list gives exactly 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tags == null) ? 0 : tags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TagSimilarQuery.Data> {
      final TagSimilarQuery.Tag.Mapper tagsFieldMapper = new TagSimilarQuery.Tag.Mapper();

      @Override
      public TagSimilarQuery.Data map(ResponseReader reader) {
        // readList calls the item reader once for each list entry, and each call maps its object
        // through the one shared Tag.Mapper.
        final List<TagSimilarQuery.Tag> tags = reader.readList($responseFields[0], new ResponseReader.ListReader<TagSimilarQuery.Tag>() {
          @Override
          public TagSimilarQuery.Tag read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<TagSimilarQuery.Tag>() {
              @Override
              public TagSimilarQuery.Tag read(ResponseReader reader) {
                return tagsFieldMapper.map(reader);
              }
            });
          }
        });
        return new TagSimilarQuery.Data(tags);
      }
    }
  }

  public static class Tag {
    /**
     * The indices fix the read and write order: 0 (__typename) and 1 (id) are required, 2 to 6 are
     * nullable strings, and 7 is the nullable images list. category is declared as a plain string
     * and converted to the Category enum by the mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("dotId", "dotId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("urlName", "urlName", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("category", "category", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("origin", "origin", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String dotId;

    final String name;

    final String urlName;

    final Category category;

    final String origin;

    final List<TagSimilarQuery.Image> images;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename and id must be present, otherwise the constructor throws. All other fields may be
     * null.
     */
    public Tag(String __typename, String id, String dotId, String name, String urlName, Category category, String origin, List<TagSimilarQuery.Image> images) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.dotId = dotId;
      this.name = name;
      this.urlName = urlName;
      this.category = category;
      this.origin = origin;
      this.images = images;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public String dotId() {
      return this.dotId;
    }

    public String name() {
      return this.name;
    }

    public String urlName() {
      return this.urlName;
    }

    public Category category() {
      return this.category;
    }

    public String origin() {
      return this.origin;
    }

    public List<TagSimilarQuery.Image> images() {
      return this.images;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast relies on index 1 having been built with forCustomType, so the ID adapter
          // serializes the value.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], dotId);
          writer.writeString($responseFields[3], name);
          writer.writeString($responseFields[4], urlName);
          // Writes the category back as its raw value, the same form the mapper reads it from; a
          // null category stays null.
          writer.writeString($responseFields[5], category != null ? category.rawValue() : null);
          writer.writeString($responseFields[6], origin);
          // Same per-item rule as the tags list: a null image passes a null marshaller.
          writer.writeList($responseFields[7], images, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (TagSimilarQuery.Image $item : (List<TagSimilarQuery.Image>) items) {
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
        $toString = "Tag{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "dotId=" + dotId + ", "
          + "name=" + name + ", "
          + "urlName=" + urlName + ", "
          + "category=" + category + ", "
          + "origin=" + origin + ", "
          + "images=" + images
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TagSimilarQuery.Tag) {
        TagSimilarQuery.Tag that = (TagSimilarQuery.Tag) o;
        // Required fields are compared directly; nullable ones match when both are null or both
        // are equal. The images list is compared in order.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.dotId == null) ? (that.dotId == null) : this.dotId.equals(that.dotId))
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.urlName == null) ? (that.urlName == null) : this.urlName.equals(that.urlName))
         && ((this.category == null) ? (that.category == null) : this.category.equals(that.category))
         && ((this.origin == null) ? (that.origin == null) : this.origin.equals(that.origin))
         && ((this.images == null) ? (that.images == null) : this.images.equals(that.images));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds the fields in in declaration order, each step being h *= 1000003 followed by h ^=
      // the field's hash, with 0 for null. Reordering these lines changes the result.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (dotId == null) ? 0 : dotId.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (urlName == null) ? 0 : urlName.hashCode();
        h *= 1000003;
        h ^= (category == null) ? 0 : category.hashCode();
        h *= 1000003;
        h ^= (origin == null) ? 0 : origin.hashCode();
        h *= 1000003;
        h ^= (images == null) ? 0 : images.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TagSimilarQuery.Tag> {
      /**
       * One Image mapper serves every image of this tag.
       */
      final TagSimilarQuery.Image.Mapper imagesFieldMapper = new TagSimilarQuery.Image.Mapper();

      @Override
      public TagSimilarQuery.Tag map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The cast to String assumes the scalar adapters in use decode ID as a String; any other
        // type throws ClassCastException here.
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String dotId = reader.readString($responseFields[2]);
        final String name = reader.readString($responseFields[3]);
        final String urlName = reader.readString($responseFields[4]);
        final String categoryStr = reader.readString($responseFields[5]);
        // A null category string stays null and is never passed to safeValueOf.
        final Category category = categoryStr != null ? Category.safeValueOf(categoryStr) : null;
        final String origin = reader.readString($responseFields[6]);
        final List<TagSimilarQuery.Image> images = reader.readList($responseFields[7], new ResponseReader.ListReader<TagSimilarQuery.Image>() {
          @Override
          public TagSimilarQuery.Image read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<TagSimilarQuery.Image>() {
              @Override
              public TagSimilarQuery.Image read(ResponseReader reader) {
                return imagesFieldMapper.map(reader);
              }
            });
          }
        });
        // The constructor checks run here, so a missing __typename or id throws during mapping.
        return new TagSimilarQuery.Tag(__typename, id, dotId, name, urlName, category, origin, images);
      }
    }
  }

  /**
   * Holds one image entry: its own __typename plus the Img fragment held in Fragments.
   */
  public static class Image {
    /**
     * This class reads and writes only index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final TagSimilarQuery.Image.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Image(String __typename, TagSimilarQuery.Image.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // The fragment is required here; a null one throws.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public TagSimilarQuery.Image.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its fields into the same writer, so they land in the same image
          // object as __typename.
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
      if (o instanceof TagSimilarQuery.Image) {
        TagSimilarQuery.Image that = (TagSimilarQuery.Image) o;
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
     * Holds the Img view of the same image object; the constructor rejects a null fragment.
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
        if (o instanceof TagSimilarQuery.Image.Fragments) {
          TagSimilarQuery.Image.Fragments that = (TagSimilarQuery.Image.Fragments) o;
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

      public static final class Mapper implements ResponseFieldMapper<TagSimilarQuery.Image.Fragments> {
        /**
         * A fragment pseudo-field keyed on __typename, with no conditions attached, used only by
         * readFragment.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.Img.Mapper imgFieldMapper = new cz.dortavo.cz.app.fragment.Img.Mapper();

        @Override
        public TagSimilarQuery.Image.Fragments map(ResponseReader reader) {
          // If readFragment returns null, the Fragments constructor throws, so an image without
          // the fragment's data fails to map.
          final cz.dortavo.cz.app.fragment.Img img = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.Img>() {
            @Override
            public cz.dortavo.cz.app.fragment.Img read(ResponseReader reader) {
              return imgFieldMapper.map(reader);
            }
          });
          return new TagSimilarQuery.Image.Fragments(img);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<TagSimilarQuery.Image> {
      final TagSimilarQuery.Image.Fragments.Mapper fragmentsFieldMapper = new TagSimilarQuery.Image.Fragments.Mapper();

      @Override
      public TagSimilarQuery.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on, not a child reader, because the Img fields sit on the
        // image object itself.
        final TagSimilarQuery.Image.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new TagSimilarQuery.Image(__typename, fragments);
      }
    }
  }
}
