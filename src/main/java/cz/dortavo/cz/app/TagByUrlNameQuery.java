/*
 * Describes one GraphQL query that looks up a tag by any mix of id, URL name and category, and
 * returns the tag's typename, id and category. A caller builds it through Builder, or through the
 * constructor with Input values, and those three inputs are packed into Variables. The client then
 * calls composeRequestBody to serialize the query text with the defined variables, and parse to
 * turn a response body into Data. Parsing runs through SimpleOperationResponseParser into
 * Data.Mapper, which reads the nullable tag object with Tag.Mapper. Data and Tag are immutable and
 * cache their toString and hashCode in volatile fields after first use.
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

public final class TagByUrlNameQuery implements Query<TagByUrlNameQuery.Data, TagByUrlNameQuery.Data, TagByUrlNameQuery.Variables> {
  /**
   * Query text sent to the server, minified once when the class loads. Its selection set must stay
   * in step with Tag.$responseFields, because the mapper reads exactly __typename, id and
   * category.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query TagByUrlName($id: ID, $urlName: String, $category: Category) {\n"
        + "  tag(id: $id, urlName: $urlName, category: $category) {\n"
        + "    __typename\n"
        + "    id\n"
        + "    category\n"
        + "  }\n"
        + "}"
  );

  public static final String OPERATION_ID = "a7e19c62703b2398665b646c506df1da595e70939c40597a180789b1197253cd";

  /**
   * Anonymous holder returned by name(); the string matches the operation name inside
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "TagByUrlName";
    }
  };

  private final TagByUrlNameQuery.Variables variables;

  /**
   * Each argument must be a non-null Input wrapper. An unset variable is expressed as
   * Input.absent(), not as null, and Variables then leaves it out of the request.
   */
  public TagByUrlNameQuery(@NotNull Input<String> id, @NotNull Input<String> urlName, @NotNull Input<Category> category) {
    Utils.checkNotNull(id, "id == null");
    Utils.checkNotNull(urlName, "urlName == null");
    Utils.checkNotNull(category, "category == null");
    this.variables = new TagByUrlNameQuery.Variables(id, urlName, category);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public TagByUrlNameQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<TagByUrlNameQuery.Data> responseFieldMapper() {
    // Returns a fresh mapper on each call. Data.Mapper holds only a Tag.Mapper, so no parse state
    // carries over between responses.
    return new TagByUrlNameQuery.Data.Mapper();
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
  public TagByUrlNameQuery.Data wrapData(TagByUrlNameQuery.Data data) {
    return data;
  }

  @Override
  public Response<TagByUrlNameQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<TagByUrlNameQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer, so both byte forms go through the single BufferedSource
    // overload above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<TagByUrlNameQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<TagByUrlNameQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    // The overloads without adapters fall back to ScalarTypeAdapters.DEFAULT. For example,
    // parse(byteString) calls parse(byteString, DEFAULT), which calls the Buffer overload, which
    // calls SimpleOperationResponseParser.
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Passes false for autoPersistQueries and true for withQueryDocument, in the parameter order
    // of the three-argument overload below, so these two overloads always include the full query
    // text.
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
   * Holds the inputs in two forms: as Input wrappers for the accessors and the marshaller, and as
   * a name-to-value map that contains only the defined inputs.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion order follows the constructor: id, then urlName, then category. The map is
     * transient, so Java serialization leaves it out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final Input<String> id;

    private final Input<String> urlName;

    private final Input<Category> category;

    Variables(@NotNull Input<String> id, @NotNull Input<String> urlName, @NotNull Input<Category> category) {
      this.id = id;
      this.urlName = urlName;
      this.category = category;
      // A defined input becomes an entry even if its value is null, which puts an explicit null in
      // the map. An absent input produces no key at all.
      if (id.defined) {
        this.valueMap.put("id", id.value);
      }
      if (urlName.defined) {
        this.valueMap.put("urlName", urlName.value);
      }
      if (category.defined) {
        this.valueMap.put("category", category.value);
      }
    }

    public Input<String> id() {
      return id;
    }

    public Input<String> urlName() {
      return urlName;
    }

    public Input<Category> category() {
      return category;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view over the live map, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Mirrors valueMap: absent inputs are skipped entirely rather than written as null. The
          // id is written as the ID custom scalar, so any adapter registered for that scalar
          // applies.
          if (id.defined) {
            writer.writeCustom("id", CustomType.ID, id.value != null ? id.value : null);
          }
          if (urlName.defined) {
            writer.writeString("urlName", urlName.value);
          }
          if (category.defined) {
            // The enum is sent as its rawValue string, and a null category is written as an
            // explicit null.
            writer.writeString("category", category.value != null ? category.value.rawValue() : null);
          }
        }
      };
    }
  }

  /**
   * Every input starts absent, so build() with no setters yields a query whose variables map is
   * empty.
   */
  public static final class Builder {
    private Input<String> id = Input.absent();

    private Input<String> urlName = Input.absent();

    private Input<Category> category = Input.absent();

    Builder() {
    }

    /**
     * The plain setters wrap their value with Input.fromNullable. The *Input variants take a
     * ready-made Input and reject a null wrapper.
     */
    public Builder id(@Nullable String id) {
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder urlName(@Nullable String urlName) {
      this.urlName = Input.fromNullable(urlName);
      return this;
    }

    public Builder category(@Nullable Category category) {
      this.category = Input.fromNullable(category);
      return this;
    }

    public Builder idInput(@NotNull Input<String> id) {
      this.id = Utils.checkNotNull(id, "id == null");
      return this;
    }

    public Builder urlNameInput(@NotNull Input<String> urlName) {
      this.urlName = Utils.checkNotNull(urlName, "urlName == null");
      return this;
    }

    public Builder categoryInput(@NotNull Input<Category> category) {
      this.category = Utils.checkNotNull(category, "category == null");
      return this;
    }

    public TagByUrlNameQuery build() {
      return new TagByUrlNameQuery(id, urlName, category);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the single top-level field, tag. Each of its three arguments is bound by variable
     * name to the matching Variables entry, and the true flag marks the field as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("tag", "tag", new UnmodifiableMapBuilder<String, Object>(3)
          .put("id", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "id")
          .build())
          .put("urlName", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "urlName")
          .build())
          .put("category", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "category")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final TagByUrlNameQuery.Tag tag;

    /**
     * Caches for toString and hashCode. They are volatile so that one thread's write is visible to
     * others. Computing a value twice is harmless because the result depends only on the final
     * field.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(TagByUrlNameQuery.Tag tag) {
      this.tag = tag;
    }

    public TagByUrlNameQuery.Tag tag() {
      return this.tag;
    }

    @Override public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null tag is written as a null object rather than calling its marshaller.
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
      if (o instanceof TagByUrlNameQuery.Data) {
        TagByUrlNameQuery.Data that = (TagByUrlNameQuery.Data) o;
        return ((this.tag == null) ? (that.tag == null) : this.tag.equals(that.tag));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked case: with tag null, h = 1 * 1000003 = 1000003, and XOR with 0 leaves 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (tag == null) ? 0 : tag.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TagByUrlNameQuery.Data> {
      final TagByUrlNameQuery.Tag.Mapper tagFieldMapper = new TagByUrlNameQuery.Tag.Mapper();

      @Override
      public TagByUrlNameQuery.Data map(ResponseReader reader) {
        // readObject hands the nested reader to tagFieldMapper. The returned tag can be null,
        // which the Data constructor accepts.
        final TagByUrlNameQuery.Tag tag = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<TagByUrlNameQuery.Tag>() {
          @Override
          public TagByUrlNameQuery.Tag read(ResponseReader reader) {
            return tagFieldMapper.map(reader);
          }
        });
        return new TagByUrlNameQuery.Data(tag);
      }
    }
  }

  public static class Tag {
    /**
     * The marshaller and Mapper rely on this index order: 0 is __typename, 1 is id, 2 is category.
     * The false flags mark __typename and id as required, matching the checkNotNull calls in the
     * constructor; category is optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("category", "category", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final Category category;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tag(String __typename, String id, Category category) {
      // Throws if __typename or id is null, so a response missing either one fails mapping here.
      // The category may stay null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.category = category;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public Category category() {
      return this.category;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          // Category is written back out as its rawValue, the same string form that Mapper reads.
          writer.writeString($responseFields[2], category != null ? category.rawValue() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tag{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "category=" + category
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TagByUrlNameQuery.Tag) {
        TagByUrlNameQuery.Tag that = (TagByUrlNameQuery.Tag) o;
        // __typename and id are non-null by construction, so they are compared directly; only
        // category needs a null check.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.category == null) ? (that.category == null) : this.category.equals(that.category));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-by-1000003-then-XOR scheme as Data, folding the fields in in
      // declaration order. A null category contributes 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (category == null) ? 0 : category.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<TagByUrlNameQuery.Tag> {
      @Override
      public TagByUrlNameQuery.Tag map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The id is read through the ID custom type and cast to String, the type that the field
        // and constructor expect.
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String categoryStr = reader.readString($responseFields[2]);
        // The raw string becomes a Category only when it is present. A null stays null, and
        // safeValueOf is not called.
        final Category category = categoryStr != null ? Category.safeValueOf(categoryStr) : null;
        return new TagByUrlNameQuery.Tag(__typename, id, category);
      }
    }
  }
}
