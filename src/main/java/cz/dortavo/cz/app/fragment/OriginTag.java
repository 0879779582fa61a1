/*
 * Models a tag in fuller form than a navigation entry: a required type name and id, optional
 * dotId, category, name, favourites count and URL name, a nested originTag object, and a list of
 * images that each carry an Img fragment. OriginTag.Mapper reads the scalars by index from
 * $responseFields and turns the category string into the enum. It reads originTag through
 * OriginTag1.Mapper using a reader scoped to that nested object. Each image goes through
 * Image.Mapper, which reads __typename and then gives the same reader to Fragments.Mapper to build
 * the Img. marshaller() writes the same tree back, each level delegating downward. All classes are
 * immutable and cache toString and hashCode after their first call.
 */
package cz.dortavo.cz.app.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import cz.dortavo.cz.app.type.Category;
import cz.dortavo.cz.app.type.CustomType;

import java.util.Collections;
import java.util.List;

public class OriginTag implements GraphqlFragment {
  /**
   * Nine entries addressed by index from both the marshaller and Mapper, so their order must stay
   * in step with both; only __typename and id are non-optional, and favouritesCount, originTag and
   * images use the int, object and list readers.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("dotId", "dotId", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("category", "category", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("favouritesCount", "favouritesCount", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("urlName", "urlName", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("originTag", "originTag", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("images", "images", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * The nested originTag selects only __typename and name, matching the two fields of OriginTag1,
   * while images spreads Img.
   */
  public static final String FRAGMENT_DEFINITION = "fragment OriginTag on Tag {\n"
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
      + "}";

  final String __typename;

  final String id;

  final String dotId;

  final Category category;

  final String name;

  /**
   * Kept as Integer so an absent count stays null instead of becoming 0.
   */
  final Integer favouritesCount;

  final String urlName;

  /**
   * The nested object for the originTag field; null when the response has none.
   */
  final OriginTag.OriginTag1 originTag;

  final List<OriginTag.Image> images;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public OriginTag(String __typename, String id, String dotId, Category category, String name, Integer favouritesCount, String urlName, OriginTag.OriginTag1 originTag, List<OriginTag.Image> images) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    // Like __typename, id must be non-null, so a response without it makes Mapper.map throw
    // NullPointerException.
    this.id = Utils.checkNotNull(id, "id == null");
    this.dotId = dotId;
    this.category = category;
    this.name = name;
    this.favouritesCount = favouritesCount;
    this.urlName = urlName;
    this.originTag = originTag;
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

  public Category category() {
    return this.category;
  }

  public String name() {
    return this.name;
  }

  public Integer favouritesCount() {
    return this.favouritesCount;
  }

  public String urlName() {
    return this.urlName;
  }

  public OriginTag.OriginTag1 originTag() {
    return this.originTag;
  }

  public List<OriginTag.Image> images() {
    return this.images;
  }

  @Override public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // The cast suits writeCustom's parameter type; entry 1 was created by forCustomType with
        // the ID type.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeString($responseFields[2], dotId);
        // Written as the enum's rawValue() string, which Mapper reverses through safeValueOf; null
        // stays null.
        writer.writeString($responseFields[3], category != null ? category.rawValue() : null);
        writer.writeString($responseFields[4], name);
        // writeInt takes the boxed Integer, so a missing count is written as null.
        writer.writeInt($responseFields[5], favouritesCount);
        writer.writeString($responseFields[6], urlName);
        // originTag is written as a nested object by OriginTag1's marshaller; a null originTag
        // writes a null object.
        writer.writeObject($responseFields[7], originTag != null ? originTag.marshaller() : null);
        writer.writeList($responseFields[8], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // The ListWriter receives items untyped; since only images is passed, every element is
            // an OriginTag.Image, and a null element becomes a null object.
            for (OriginTag.Image $item : (List<OriginTag.Image>) items) {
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
      $toString = "OriginTag{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "dotId=" + dotId + ", "
        + "category=" + category + ", "
        + "name=" + name + ", "
        + "favouritesCount=" + favouritesCount + ", "
        + "urlName=" + urlName + ", "
        + "originTag=" + originTag + ", "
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
    if (o instanceof OriginTag) {
      OriginTag that = (OriginTag) o;
      // The two required fields are compared directly because the constructor forbids null; each
      // optional field matches when both sides are null or equal, originTag through
      // OriginTag1.equals and images element by element.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && ((this.dotId == null) ? (that.dotId == null) : this.dotId.equals(that.dotId))
       && ((this.category == null) ? (that.category == null) : this.category.equals(that.category))
       && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
       && ((this.favouritesCount == null) ? (that.favouritesCount == null) : this.favouritesCount.equals(that.favouritesCount))
       && ((this.urlName == null) ? (that.urlName == null) : this.urlName.equals(that.urlName))
       && ((this.originTag == null) ? (that.originTag == null) : this.originTag.equals(that.originTag))
       && ((this.images == null) ? (that.images == null) : this.images.equals(that.images));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is stored before the volatile flag is set, so a thread that sees the flag also sees
    // the value; concurrent first calls only repeat the same work.
    if (!$hashCodeMemoized) {
      // Nine rounds of multiplying by 1000003, with int overflow wrapping, and XORing one field
      // hash, where null fields add 0; fields feed in declaration order, so swapping two unequal
      // fields changes the result.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= (dotId == null) ? 0 : dotId.hashCode();
      h *= 1000003;
      h ^= (category == null) ? 0 : category.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (favouritesCount == null) ? 0 : favouritesCount.hashCode();
      h *= 1000003;
      h ^= (urlName == null) ? 0 : urlName.hashCode();
      h *= 1000003;
      h ^= (originTag == null) ? 0 : originTag.hashCode();
      h *= 1000003;
      h ^= (images == null) ? 0 : images.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<OriginTag> {
    /**
     * Created once per Mapper and reused for each tag this Mapper reads.
     */
    final OriginTag.OriginTag1.Mapper originTagFieldMapper = new OriginTag.OriginTag1.Mapper();

    /**
     * Shared by every element of the images list.
     */
    final OriginTag.Image.Mapper imagesFieldMapper = new OriginTag.Image.Mapper();

    @Override
    public OriginTag map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // The custom-type read returns Object; the cast expects ID to arrive as a String and throws
      // ClassCastException otherwise.
      final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String dotId = reader.readString($responseFields[2]);
      final String categoryStr = reader.readString($responseFields[3]);
      // Only a non-null string reaches safeValueOf; an absent category stays null.
      final Category category = categoryStr != null ? Category.safeValueOf(categoryStr) : null;
      final String name = reader.readString($responseFields[4]);
      // readInt returns an Integer, which is null when the field is absent.
      final Integer favouritesCount = reader.readInt($responseFields[5]);
      final String urlName = reader.readString($responseFields[6]);
      // readObject hands OriginTag1.Mapper a reader for the nested originTag object, unlike the
      // image path, which reuses the outer reader for its fragment.
      final OriginTag.OriginTag1 originTag = reader.readObject($responseFields[7], new ResponseReader.ObjectReader<OriginTag.OriginTag1>() {
        @Override
        public OriginTag.OriginTag1 read(ResponseReader reader) {
          return originTagFieldMapper.map(reader);
        }
      });
      // readList invokes this ListReader once per element, reading each as a nested object through
      // imagesFieldMapper.
      final List<OriginTag.Image> images = reader.readList($responseFields[8], new ResponseReader.ListReader<OriginTag.Image>() {
        @Override
        public OriginTag.Image read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<OriginTag.Image>() {
            @Override
            public OriginTag.Image read(ResponseReader reader) {
              return imagesFieldMapper.map(reader);
            }
          });
        }
      });
      return new OriginTag(__typename, id, dotId, category, name, favouritesCount, urlName, originTag, images);
    }
  }

  /**
   * The originTag object reduced to the two fields the fragment selects: a required type name and
   * an optional name.
   */
  public static class OriginTag1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String name;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public OriginTag1(String __typename, String name) {
      // A nested originTag without __typename throws NullPointerException here, which aborts
      // mapping of the enclosing tag.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = name;
    }

    public String __typename() {
      return this.__typename;
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Written in the same order as read, by the positions in this class's own
          // $responseFields.
          writer.writeString($responseFields[1], name);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OriginTag1{"
          + "__typename=" + __typename + ", "
          + "name=" + name
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OriginTag.OriginTag1) {
        OriginTag.OriginTag1 that = (OriginTag.OriginTag1) o;
        // name may be null on both sides and still match; __typename is never null after
        // construction.
        return this.__typename.equals(that.__typename)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Two rounds, so with a null name the hash is (1000003 ^ typenameHash) * 1000003 with int
        // wraparound.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OriginTag.OriginTag1> {
      @Override
      public OriginTag.OriginTag1 map(ResponseReader reader) {
        // The reader here is scoped to the nested object, so these positions refer to OriginTag1's
        // own $responseFields, not the outer array.
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        return new OriginTag.OriginTag1(__typename, name);
      }
    }
  }

  /**
   * One images element: its own __typename plus the Img data in Fragments, both taken from the
   * same response object; equals checks for OriginTag.Image, so a NavigationBall.Image with the
   * same data never compares equal.
   */
  public static class Image {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final OriginTag.Image.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Image(String __typename, OriginTag.Image.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // fragments is required; a null here throws NullPointerException during mapping.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public OriginTag.Image.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Fragments writes the Img fields into this same writer after the image's own
          // __typename.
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
      if (o instanceof OriginTag.Image) {
        OriginTag.Image that = (OriginTag.Image) o;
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
        // fragments contributes through its own cached hash, derived from the Img.
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Wraps the Img fragment of one image object.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.Img img;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.Img img) {
        // A null Img from the fragment read throws NullPointerException at this point.
        this.img = Utils.checkNotNull(img, "img == null");
      }

      public cz.dortavo.cz.app.fragment.Img img() {
        return this.img;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment places Img's fields, including its __typename, into the current object
            // rather than a nested one.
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
        if (o instanceof OriginTag.Image.Fragments) {
          OriginTag.Image.Fragments that = (OriginTag.Image.Fragments) o;
          return this.img.equals(that.img);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          // One field only: the hash is 1000003 ^ img.hashCode(), so an Img hashing to 0 yields
          // 1000003.
          int h = 1;
          h *= 1000003;
          h ^= img.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<OriginTag.Image.Fragments> {
        /**
         * The fragment entry is keyed on __typename and carries no type conditions.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Created once and reused for every image's Img.
         */
        final cz.dortavo.cz.app.fragment.Img.Mapper imgFieldMapper = new cz.dortavo.cz.app.fragment.Img.Mapper();

        @Override
        public OriginTag.Image.Fragments map(ResponseReader reader) {
          // The reader passed in belongs to the image object itself, so Img's url and usage come
          // from the same JSON object as the image's __typename.
          final cz.dortavo.cz.app.fragment.Img img = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.Img>() {
            @Override
            public cz.dortavo.cz.app.fragment.Img read(ResponseReader reader) {
              return imgFieldMapper.map(reader);
            }
          });
          return new OriginTag.Image.Fragments(img);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<OriginTag.Image> {
      final OriginTag.Image.Fragments.Mapper fragmentsFieldMapper = new OriginTag.Image.Fragments.Mapper();

      @Override
      public OriginTag.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The image's own reader is passed on unchanged, since the fragment fields sit beside
        // __typename in one object.
        final OriginTag.Image.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new OriginTag.Image(__typename, fragments);
      }
    }
  }
}
