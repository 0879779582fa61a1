/*
 * Models a tag with a required type name and id, an optional category, name and URL name, and an
 * optional list of images that each carry an Img fragment. NavigationBall.Mapper reads the scalars
 * by index from $responseFields, turns the category string into the enum, and reads each list
 * element through Image.Mapper. Image.Mapper reads the image's __typename and passes the same
 * reader to Fragments.Mapper, which builds the Img from that object. Marshalling runs the other
 * way, with each level calling the marshaller of the level below. All three classes are immutable
 * and cache toString and hashCode after first use.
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

public class NavigationBall implements GraphqlFragment {
  /**
   * Positions here are shared by the marshaller and Mapper; id is declared with the ID custom
   * type, so it goes through the custom-type reader and writer, and only __typename and id are
   * non-optional.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("category", "category", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("urlName", "urlName", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("images", "images", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  public static final String FRAGMENT_DEFINITION = "fragment NavigationBall on Tag {\n"
      + "  __typename\n"
      + "  id\n"
      + "  category\n"
      + "  name\n"
      + "  urlName\n"
      + "  images {\n"
      + "    __typename\n"
      + "    ...Img\n"
      + "  }\n"
      + "}";

  final String __typename;

  final String id;

  final Category category;

  final String name;

  final String urlName;

  final List<NavigationBall.Image> images;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public NavigationBall(String __typename, String id, Category category, String name, String urlName, List<NavigationBall.Image> images) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    // id is required as well as __typename; a null id from the response throws
    // NullPointerException when Mapper builds the instance.
    this.id = Utils.checkNotNull(id, "id == null");
    this.category = category;
    this.name = name;
    this.urlName = urlName;
    this.images = images;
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

  public String name() {
    return this.name;
  }

  public String urlName() {
    return this.urlName;
  }

  public List<NavigationBall.Image> images() {
    return this.images;
  }

  @Override public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // The cast is needed because writeCustom takes a CustomTypeField, and entry 1 was built by
        // forCustomType.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        // Writes the enum's rawValue() string, the form Mapper converts back with safeValueOf; a
        // null category is written as null.
        writer.writeString($responseFields[2], category != null ? category.rawValue() : null);
        writer.writeString($responseFields[3], name);
        writer.writeString($responseFields[4], urlName);
        // The images list is handed to writeList as is, including when it is null; the callback
        // then writes each element as an object through Image.marshaller.
        writer.writeList($responseFields[5], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // The callback receives the list untyped, and the list given to writeList is always
            // images, so each element is a NavigationBall.Image; a null element is written as a
            // null object.
            for (NavigationBall.Image $item : (List<NavigationBall.Image>) items) {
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
      $toString = "NavigationBall{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "category=" + category + ", "
        + "name=" + name + ", "
        + "urlName=" + urlName + ", "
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
    if (o instanceof NavigationBall) {
      NavigationBall that = (NavigationBall) o;
      // __typename and id skip the null guard because the constructor rejects null for both; the
      // optional fields match when both are null or equal, and images is compared element by
      // element under the List contract.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && ((this.category == null) ? (that.category == null) : this.category.equals(that.category))
       && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
       && ((this.urlName == null) ? (that.urlName == null) : this.urlName.equals(that.urlName))
       && ((this.images == null) ? (that.images == null) : this.images.equals(that.images));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Cached on the first call; the hash is written before the volatile flag, so any thread that
    // reads the flag as true also reads the finished value.
    if (!$hashCodeMemoized) {
      // Six rounds of multiplying by 1000003, with int overflow wrapping, and XORing in one field
      // hash, where null fields add 0; after the first round h equals 1000003 ^
      // __typename.hashCode().
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= (category == null) ? 0 : category.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (urlName == null) ? 0 : urlName.hashCode();
      h *= 1000003;
      h ^= (images == null) ? 0 : images.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<NavigationBall> {
    /**
     * Created once per Mapper and reused for every element of the images list.
     */
    final NavigationBall.Image.Mapper imagesFieldMapper = new NavigationBall.Image.Mapper();

    @Override
    public NavigationBall map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // readCustomType returns Object, and the cast expects the ID type to arrive as a String; any
      // other type throws ClassCastException.
      final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String categoryStr = reader.readString($responseFields[2]);
      // Only a non-null string goes through safeValueOf; an absent category stays null.
      final Category category = categoryStr != null ? Category.safeValueOf(categoryStr) : null;
      final String name = reader.readString($responseFields[3]);
      final String urlName = reader.readString($responseFields[4]);
      // readList calls this ListReader once per element, and each element is read as a nested
      // object mapped by imagesFieldMapper.
      final List<NavigationBall.Image> images = reader.readList($responseFields[5], new ResponseReader.ListReader<NavigationBall.Image>() {
        @Override
        public NavigationBall.Image read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<NavigationBall.Image>() {
            @Override
            public NavigationBall.Image read(ResponseReader reader) {
              return imagesFieldMapper.map(reader);
            }
          });
        }
      });
      return new NavigationBall(__typename, id, category, name, urlName, images);
    }
  }

  /**
   * One element of the images list: its own __typename plus the Img data held in Fragments, both
   * read from the same response object.
   */
  public static class Image {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final NavigationBall.Image.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Image(String __typename, NavigationBall.Image.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // fragments is required, unlike the tag's optional fields; Fragments in turn rejects a null
      // Img, so a missing fragment fails while mapping.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public NavigationBall.Image.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // After its own __typename, the image lets Fragments write the Img fields into the same
          // writer.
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
      if (o instanceof NavigationBall.Image) {
        NavigationBall.Image that = (NavigationBall.Image) o;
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
        // fragments contributes its own cached hash, which is itself derived from the Img's hash.
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Wraps the Img fragment read from one image object and keeps it apart from the image's own
     * field.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.Img img;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(cz.dortavo.cz.app.fragment.Img img) {
        // If readFragment yields null, construction throws NullPointerException here.
        this.img = Utils.checkNotNull(img, "img == null");
      }

      public cz.dortavo.cz.app.fragment.Img img() {
        return this.img;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment emits Img's fields, including its __typename, into the current object
            // instead of under a nested key.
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
        if (o instanceof NavigationBall.Image.Fragments) {
          NavigationBall.Image.Fragments that = (NavigationBall.Image.Fragments) o;
          return this.img.equals(that.img);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          // With a single field the hash is 1000003 ^ img.hashCode(); an Img hashing to 0 gives
          // 1000003.
          int h = 1;
          h *= 1000003;
          h ^= img.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<NavigationBall.Image.Fragments> {
        /**
         * The fragment entry is keyed on __typename and has no type conditions attached.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * One Img.Mapper per Fragments.Mapper, reused for every image read.
         */
        final cz.dortavo.cz.app.fragment.Img.Mapper imgFieldMapper = new cz.dortavo.cz.app.fragment.Img.Mapper();

        @Override
        public NavigationBall.Image.Fragments map(ResponseReader reader) {
          // The reader here is the image's own reader, so the Img fields come from the same JSON
          // object as Image's __typename.
          final cz.dortavo.cz.app.fragment.Img img = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.Img>() {
            @Override
            public cz.dortavo.cz.app.fragment.Img read(ResponseReader reader) {
              return imgFieldMapper.map(reader);
            }
          });
          return new NavigationBall.Image.Fragments(img);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<NavigationBall.Image> {
      final NavigationBall.Image.Fragments.Mapper fragmentsFieldMapper = new NavigationBall.Image.Fragments.Mapper();

      @Override
      public NavigationBall.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on rather than a nested one, because the fragment fields sit
        // beside __typename in one object.
        final NavigationBall.Image.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new NavigationBall.Image(__typename, fragments);
      }
    }
  }
}
