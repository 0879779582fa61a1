/*
 * Models one Tag as selected by the TagPlaylist GraphQL fragment: the playlist's scalar fields, an
 * optional origin tag, a list of episodes that each carry images, and the tag's own images.
 * TagPlaylist.Mapper reads a ResponseReader field by field using the static $responseFields
 * descriptors and builds instances whose fields are all final. marshaller() writes the same values
 * back to a ResponseWriter in the same order and with the same descriptors. The nested OriginTag,
 * Image and Image1 types hold only __typename plus a Fragments holder that delegates to the
 * separate OriginTag and Img fragment classes, which read and write their fields at the same
 * object level. Each value class, but none of the mappers, caches toString and hashCode lazily in
 * volatile fields and compares by value over all of its fields.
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

/**
 * Value holder for one Tag. Only __typename and id are required; every other field is null when
 * the response leaves it out or sends null, so callers must null-check before use.
 */
public class TagPlaylist implements GraphqlFragment {
  /**
   * Descriptors shared by marshaller() and Mapper.map, which both address them by position, so
   * reordering or inserting an entry means updating both sets of indices. The fourth argument
   * marks the field optional: false only for __typename and id, which matches the constructor's
   * null checks. category is declared as a plain string; conversion to and from the enum happens
   * in the mapper and the marshaller.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("dotId", "dotId", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("category", "category", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("urlName", "urlName", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("episodesCount", "episodesCount", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("favouritesCount", "favouritesCount", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("originTag", "originTag", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("episodes", "episodes", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("images", "images", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * GraphQL text of the fragment this class models. Its selections must stay in step with
   * $responseFields and the nested classes: originTag spreads OriginTag, and both images
   * selections spread Img, whose values the Fragments holders carry.
   */
  public static final String FRAGMENT_DEFINITION = "fragment TagPlaylist on Tag {\n"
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
      + "}";

  final String __typename;

  final String id;

  final String dotId;

  final String name;

  /**
   * Converted from the raw string by Category.safeValueOf in the mapper; null when the response
   * has no category.
   */
  final Category category;

  final String urlName;

  /**
   * Boxed so that a missing count stays null instead of reading as zero.
   */
  final Integer episodesCount;

  final Integer favouritesCount;

  final TagPlaylist.OriginTag originTag;

  /**
   * Episodes in response order. The list may be null, and the marshaller writes a null element as
   * a null object.
   */
  final List<TagPlaylist.Episode> episodes;

  /**
   * Tag-level images use Image1, while episode images use Image; both wrap the same Img fragment.
   */
  final List<TagPlaylist.Image1> images;

  /**
   * Holds the result of the first toString() call; transient so it is not serialized, volatile so
   * the stored string is visible to other threads.
   */
  private transient volatile String $toString;

  /**
   * Only meaningful once $hashCodeMemoized is true; because 0 is a possible hash, a separate flag
   * rather than a zero check marks the cache as filled.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * The lists are kept as the given references, not copied. A caller should not change them
   * afterwards, because toString and hashCode cache their first result and would not reflect later
   * changes.
   */
  public TagPlaylist(String __typename, String id, String dotId, String name, Category category, String urlName, Integer episodesCount, Integer favouritesCount, TagPlaylist.OriginTag originTag, List<TagPlaylist.Episode> episodes, List<TagPlaylist.Image1> images) {
    // Utils.checkNotNull rejects null with the given message, so a response lacking __typename or
    // id fails here instead of yielding a half-filled object.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.dotId = dotId;
    this.name = name;
    this.category = category;
    this.urlName = urlName;
    this.episodesCount = episodesCount;
    this.favouritesCount = favouritesCount;
    this.originTag = originTag;
    this.episodes = episodes;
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

  public Category category() {
    return this.category;
  }

  public String urlName() {
    return this.urlName;
  }

  public Integer episodesCount() {
    return this.episodesCount;
  }

  public Integer favouritesCount() {
    return this.favouritesCount;
  }

  public TagPlaylist.OriginTag originTag() {
    return this.originTag;
  }

  public List<TagPlaylist.Episode> episodes() {
    return this.episodes;
  }

  public List<TagPlaylist.Image1> images() {
    return this.images;
  }

  /**
   * Returns a new marshaller on each call; it reads this object's fields when marshal runs and
   * writes them in $responseFields order.
   */
  @Override public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // id is written as the CustomType.ID custom scalar through its CustomTypeField descriptor,
        // matching the readCustomType call in the mapper.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeString($responseFields[2], dotId);
        writer.writeString($responseFields[3], name);
        // The enum goes back out as its rawValue() string; a null category writes null.
        writer.writeString($responseFields[4], category != null ? category.rawValue() : null);
        writer.writeString($responseFields[5], urlName);
        writer.writeInt($responseFields[6], episodesCount);
        writer.writeInt($responseFields[7], favouritesCount);
        // A missing originTag writes null; otherwise the nested object's marshaller writes its
        // __typename and its fragment fields.
        writer.writeObject($responseFields[8], originTag != null ? originTag.marshaller() : null);
        // The ListWriter receives the list untyped; the cast below restores the element type so
        // each episode can supply its own marshaller.
        writer.writeList($responseFields[9], episodes, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // A null element is written as a null object rather than skipped, so list positions
            // are preserved.
            for (TagPlaylist.Episode $item : (List<TagPlaylist.Episode>) items) {
              listItemWriter.writeObject($item != null ? $item.marshaller() : null);
            }
          }
        });
        // Same pattern as episodes, over the Image1 elements of the tag-level images.
        writer.writeList($responseFields[10], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (TagPlaylist.Image1 $item : (List<TagPlaylist.Image1>) items) {
              listItemWriter.writeObject($item != null ? $item.marshaller() : null);
            }
          }
        });
      }
    };
  }

  /**
   * Built once and cached; nested toString results are concatenated in, so the first call walks
   * the whole tree of episodes and images.
   */
  @Override
  public String toString() {
    // Concurrent first calls may each build the string; the results are identical, so whichever
    // write lands last does no harm.
    if ($toString == null) {
      $toString = "TagPlaylist{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "dotId=" + dotId + ", "
        + "name=" + name + ", "
        + "category=" + category + ", "
        + "urlName=" + urlName + ", "
        + "episodesCount=" + episodesCount + ", "
        + "favouritesCount=" + favouritesCount + ", "
        + "originTag=" + originTag + ", "
        + "episodes=" + episodes + ", "
        + "images=" + images
        + "}";
    }
    return $toString;
  }

  /**
   * Value equality over all eleven fields. __typename and id are compared directly because the
   * constructor forbids null for them; every other field uses a null-safe comparison, and the
   * lists compare element by element through List.equals.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof also returns false for null, so equals(null) is false without a separate check.
    if (o instanceof TagPlaylist) {
      TagPlaylist that = (TagPlaylist) o;
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && ((this.dotId == null) ? (that.dotId == null) : this.dotId.equals(that.dotId))
       && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
       && ((this.category == null) ? (that.category == null) : this.category.equals(that.category))
       && ((this.urlName == null) ? (that.urlName == null) : this.urlName.equals(that.urlName))
       && ((this.episodesCount == null) ? (that.episodesCount == null) : this.episodesCount.equals(that.episodesCount))
       && ((this.favouritesCount == null) ? (that.favouritesCount == null) : this.favouritesCount.equals(that.favouritesCount))
       && ((this.originTag == null) ? (that.originTag == null) : this.originTag.equals(that.originTag))
       && ((this.episodes == null) ? (that.episodes == null) : this.episodes.equals(that.episodes))
       && ((this.images == null) ? (that.images == null) : this.images.equals(that.images));
    }
    return false;
  }

  /**
   * Folds the same eleven fields that equals compares, keeping equal objects on equal hashes. Each
   * step multiplies by 1000003 and XORs in the next field's hash, with null contributing 0; int
   * overflow wraps silently. Example: h starts at 1, becomes 1 * 1000003 = 1000003, is XOR-ed with
   * __typename.hashCode(), and is multiplied by 1000003 again before id is mixed in.
   */
  @Override
  public int hashCode() {
    // Two threads may compute the hash at once and get the same value. $hashCode is stored before
    // the flag is set, so a thread that sees the flag as true also reads the stored hash.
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
      h ^= (category == null) ? 0 : category.hashCode();
      h *= 1000003;
      h ^= (urlName == null) ? 0 : urlName.hashCode();
      h *= 1000003;
      h ^= (episodesCount == null) ? 0 : episodesCount.hashCode();
      h *= 1000003;
      h ^= (favouritesCount == null) ? 0 : favouritesCount.hashCode();
      h *= 1000003;
      h ^= (originTag == null) ? 0 : originTag.hashCode();
      h *= 1000003;
      h ^= (episodes == null) ? 0 : episodes.hashCode();
      h *= 1000003;
      h ^= (images == null) ? 0 : images.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Builds a TagPlaylist from a ResponseReader positioned on a Tag object. The three nested
   * mappers are created once per Mapper and reused for every object and list element it reads.
   */
  public static final class Mapper implements ResponseFieldMapper<TagPlaylist> {
    final TagPlaylist.OriginTag.Mapper originTagFieldMapper = new TagPlaylist.OriginTag.Mapper();

    final TagPlaylist.Episode.Mapper episodesFieldMapper = new TagPlaylist.Episode.Mapper();

    final TagPlaylist.Image1.Mapper imagesFieldMapper = new TagPlaylist.Image1.Mapper();

    @Override
    public TagPlaylist map(ResponseReader reader) {
      // Fields are read by their $responseFields index, in the same order the marshaller writes
      // them.
      final String __typename = reader.readString($responseFields[0]);
      // The ID custom scalar is cast to String; if it is missing, the constructor's non-null check
      // rejects it.
      final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String dotId = reader.readString($responseFields[2]);
      final String name = reader.readString($responseFields[3]);
      // category arrives as a raw string because its descriptor is a string field.
      final String categoryStr = reader.readString($responseFields[4]);
      // A null raw value stays null without calling Category.safeValueOf; any other string goes
      // through that method.
      final Category category = categoryStr != null ? Category.safeValueOf(categoryStr) : null;
      final String urlName = reader.readString($responseFields[5]);
      final Integer episodesCount = reader.readInt($responseFields[6]);
      final Integer favouritesCount = reader.readInt($responseFields[7]);
      // When originTag is present, the nested reader is handed to the shared originTagFieldMapper.
      final TagPlaylist.OriginTag originTag = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<TagPlaylist.OriginTag>() {
        @Override
        public TagPlaylist.OriginTag read(ResponseReader reader) {
          return originTagFieldMapper.map(reader);
        }
      });
      // Each list element is read as an object and mapped by the shared Episode mapper; the
      // resulting list keeps response order.
      final List<TagPlaylist.Episode> episodes = reader.readList($responseFields[9], new ResponseReader.ListReader<TagPlaylist.Episode>() {
        @Override
        public TagPlaylist.Episode read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<TagPlaylist.Episode>() {
            @Override
            public TagPlaylist.Episode read(ResponseReader reader) {
              return episodesFieldMapper.map(reader);
            }
          });
        }
      });
      // Same pattern for tag-level images, mapped to Image1 rather than Image.
      final List<TagPlaylist.Image1> images = reader.readList($responseFields[10], new ResponseReader.ListReader<TagPlaylist.Image1>() {
        @Override
        public TagPlaylist.Image1 read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<TagPlaylist.Image1>() {
            @Override
            public TagPlaylist.Image1 read(ResponseReader reader) {
              return imagesFieldMapper.map(reader);
            }
          });
        }
      });
      // The null checks for __typename and id run only here, after every field has been read.
      return new TagPlaylist(__typename, id, dotId, name, category, urlName, episodesCount, favouritesCount, originTag, episodes, images);
    }
  }

  /**
   * The originTag sub-object: a required __typename and a Fragments holder carrying the fields
   * selected by the OriginTag spread.
   */
  public static class OriginTag {
    /**
     * The marshaller and mapper below use only index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final TagPlaylist.OriginTag.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required; OriginTag.Mapper supplies a Fragments built from the same
     * reader that produced __typename.
     */
    public OriginTag(String __typename, TagPlaylist.OriginTag.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public TagPlaylist.OriginTag.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename first, then lets the fragments write into the same writer, so the spread's
     * fields sit beside __typename rather than in a nested object.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OriginTag{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    /**
     * Equal when __typename matches and the Fragments holders are equal, which in turn compares
     * the OriginTag fragment values.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TagPlaylist.OriginTag) {
        TagPlaylist.OriginTag that = (TagPlaylist.OriginTag) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    /**
     * Same multiply-and-XOR scheme over two fields: h = ((1000003 ^ __typename.hashCode()) *
     * 1000003) ^ fragments.hashCode().
     */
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
     * Holds the OriginTag fragment value read from the same response object as the enclosing
     * __typename. The fully qualified type names the top-level OriginTag fragment class, not the
     * enclosing TagPlaylist.OriginTag.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.OriginTag originTag;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * The fragment value is required; a null from the mapper fails here.
       */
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
            // writeFragment has the fragment's marshaller write its fields directly into the
            // current object.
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
        if (o instanceof TagPlaylist.OriginTag.Fragments) {
          TagPlaylist.OriginTag.Fragments that = (TagPlaylist.OriginTag.Fragments) o;
          return this.originTag.equals(that.originTag);
        }
        return false;
      }

      /**
       * With one field the hash is 1000003 XOR originTag.hashCode(); a fragment hash of 0, for
       * example, yields 1000003.
       */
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

      /**
       * Reads the OriginTag spread from the reader it is given; the fragment mapper is created
       * once and reused.
       */
      public static final class Mapper implements ResponseFieldMapper<TagPlaylist.OriginTag.Fragments> {
        /**
         * A single fragment descriptor keyed on __typename, passed to readFragment when the spread
         * is read.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.OriginTag.Mapper originTagFieldMapper = new cz.dortavo.cz.app.fragment.OriginTag.Mapper();

        @Override
        public TagPlaylist.OriginTag.Fragments map(ResponseReader reader) {
          // The value returned by readFragment goes straight into the Fragments constructor, which
          // rejects null.
          final cz.dortavo.cz.app.fragment.OriginTag originTag = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.OriginTag>() {
            @Override
            public cz.dortavo.cz.app.fragment.OriginTag read(ResponseReader reader) {
              return originTagFieldMapper.map(reader);
            }
          });
          return new TagPlaylist.OriginTag.Fragments(originTag);
        }
      }
    }

    /**
     * Reads __typename, then hands the same reader, not a nested one, to the fragments mapper, so
     * both reads come from one response object.
     */
    public static final class Mapper implements ResponseFieldMapper<TagPlaylist.OriginTag> {
      final TagPlaylist.OriginTag.Fragments.Mapper fragmentsFieldMapper = new TagPlaylist.OriginTag.Fragments.Mapper();

      @Override
      public TagPlaylist.OriginTag map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final TagPlaylist.OriginTag.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new TagPlaylist.OriginTag(__typename, fragments);
      }
    }
  }

  /**
   * One element of the episodes list: a required __typename and id, optional scalars, and an
   * optional list of images wrapped by Image.
   */
  public static class Episode {
    /**
     * The marshaller and mapper below use these by index; keep the order in step with both when
     * changing it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("duration", "duration", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("originUrl", "originUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("commentsDisabled", "commentsDisabled", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String name;

    /**
     * Boxed so a missing duration stays null instead of 0.
     */
    final Integer duration;

    final String originUrl;

    /**
     * Boxed Boolean with three states; null means the response carried no value.
     */
    final Boolean commentsDisabled;

    final List<TagPlaylist.Image> images;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename and id are checked; the images list is stored as given.
     */
    public Episode(String __typename, String id, String name, Integer duration, String originUrl, Boolean commentsDisabled, List<TagPlaylist.Image> images) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = name;
      this.duration = duration;
      this.originUrl = originUrl;
      this.commentsDisabled = commentsDisabled;
      this.images = images;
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

    public Integer duration() {
      return this.duration;
    }

    public String originUrl() {
      return this.originUrl;
    }

    public Boolean commentsDisabled() {
      return this.commentsDisabled;
    }

    public List<TagPlaylist.Image> images() {
      return this.images;
    }

    /**
     * Writes the seven fields in descriptor order; id uses the ID custom scalar descriptor, as in
     * the outer class.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeInt($responseFields[3], duration);
          writer.writeString($responseFields[4], originUrl);
          writer.writeBoolean($responseFields[5], commentsDisabled);
          // Each Image is written through its own marshaller, or as null for a null element, so
          // positions are kept.
          writer.writeList($responseFields[6], images, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (TagPlaylist.Image $item : (List<TagPlaylist.Image>) items) {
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
        $toString = "Episode{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "duration=" + duration + ", "
          + "originUrl=" + originUrl + ", "
          + "commentsDisabled=" + commentsDisabled + ", "
          + "images=" + images
          + "}";
      }
      return $toString;
    }

    /**
     * Value equality over seven fields, comparing the two required ones directly and the rest
     * null-safely.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TagPlaylist.Episode) {
        TagPlaylist.Episode that = (TagPlaylist.Episode) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.duration == null) ? (that.duration == null) : this.duration.equals(that.duration))
         && ((this.originUrl == null) ? (that.originUrl == null) : this.originUrl.equals(that.originUrl))
         && ((this.commentsDisabled == null) ? (that.commentsDisabled == null) : this.commentsDisabled.equals(that.commentsDisabled))
         && ((this.images == null) ? (that.images == null) : this.images.equals(that.images));
      }
      return false;
    }

    /**
     * Folds the same seven fields as equals with the 1000003 multiply-and-XOR scheme; a null field
     * contributes 0.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (duration == null) ? 0 : duration.hashCode();
        h *= 1000003;
        h ^= (originUrl == null) ? 0 : originUrl.hashCode();
        h *= 1000003;
        h ^= (commentsDisabled == null) ? 0 : commentsDisabled.hashCode();
        h *= 1000003;
        h ^= (images == null) ? 0 : images.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds a single Image mapper. Because TagPlaylist.Mapper keeps one Episode.Mapper, that one
     * Image mapper serves every image of every episode it reads.
     */
    public static final class Mapper implements ResponseFieldMapper<TagPlaylist.Episode> {
      final TagPlaylist.Image.Mapper imagesFieldMapper = new TagPlaylist.Image.Mapper();

      @Override
      public TagPlaylist.Episode map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ID custom scalar is cast to String, as in the outer mapper.
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final Integer duration = reader.readInt($responseFields[3]);
        final String originUrl = reader.readString($responseFields[4]);
        final Boolean commentsDisabled = reader.readBoolean($responseFields[5]);
        // Each image element is read as an object and mapped through imagesFieldMapper, keeping
        // response order.
        final List<TagPlaylist.Image> images = reader.readList($responseFields[6], new ResponseReader.ListReader<TagPlaylist.Image>() {
          @Override
          public TagPlaylist.Image read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<TagPlaylist.Image>() {
              @Override
              public TagPlaylist.Image read(ResponseReader reader) {
                return imagesFieldMapper.map(reader);
              }
            });
          }
        });
        // The constructor rejects a null __typename or id only after all fields are read.
        return new TagPlaylist.Episode(__typename, id, name, duration, originUrl, commentsDisabled, images);
      }
    }
  }

  /**
   * An image inside an Episode, carrying __typename and the Img fragment fields through Fragments.
   * It shares Image1's shape, but equals uses instanceof on this exact type, so an Image never
   * equals an Image1 with the same content.
   */
  public static class Image {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Required; Image.Mapper always builds it from the same reader as __typename.
     */
    private final TagPlaylist.Image.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Image(String __typename, TagPlaylist.Image.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public TagPlaylist.Image.Fragments fragments() {
      return this.fragments;
    }

    /**
     * __typename is written first; the Img fields then go into the same object through the
     * fragments marshaller.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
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

    /**
     * Equal when __typename and the wrapped Img values match.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TagPlaylist.Image) {
        TagPlaylist.Image that = (TagPlaylist.Image) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    /**
     * Two-field hash: ((1000003 ^ __typename.hashCode()) * 1000003) ^ fragments.hashCode().
     */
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
     * Holds the Img fragment value read from the image object itself.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.Img img;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * The Img value is required; a null from the mapper fails here.
       */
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
            // writeFragment lets Img write its fields directly into the current image object.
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
        if (o instanceof TagPlaylist.Image.Fragments) {
          TagPlaylist.Image.Fragments that = (TagPlaylist.Image.Fragments) o;
          return this.img.equals(that.img);
        }
        return false;
      }

      @Override
      public int hashCode() {
        // Single-field hash: 1000003 XOR img.hashCode().
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= img.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * Reads the Img spread through a fragment descriptor keyed on __typename, reusing one Img
       * mapper for every image.
       */
      public static final class Mapper implements ResponseFieldMapper<TagPlaylist.Image.Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.Img.Mapper imgFieldMapper = new cz.dortavo.cz.app.fragment.Img.Mapper();

        @Override
        public TagPlaylist.Image.Fragments map(ResponseReader reader) {
          // The value returned by readFragment is passed to the Fragments constructor, which
          // rejects null.
          final cz.dortavo.cz.app.fragment.Img img = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.Img>() {
            @Override
            public cz.dortavo.cz.app.fragment.Img read(ResponseReader reader) {
              return imgFieldMapper.map(reader);
            }
          });
          return new TagPlaylist.Image.Fragments(img);
        }
      }
    }

    /**
     * Reads __typename, then reads the Img spread from the same reader, so both come from one
     * image object.
     */
    public static final class Mapper implements ResponseFieldMapper<TagPlaylist.Image> {
      final TagPlaylist.Image.Fragments.Mapper fragmentsFieldMapper = new TagPlaylist.Image.Fragments.Mapper();

      @Override
      public TagPlaylist.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final TagPlaylist.Image.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new TagPlaylist.Image(__typename, fragments);
      }
    }
  }

  /**
   * An image from the tag-level images list. Its structure and behavior match Image, yet the two
   * types are never equal to each other because each equals checks its own class.
   */
  public static class Image1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final TagPlaylist.Image1.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required, as in Image.
     */
    public Image1(String __typename, TagPlaylist.Image1.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public TagPlaylist.Image1.Fragments fragments() {
      return this.fragments;
    }

    /**
     * __typename is written first, then the Img fields into the same object through the fragments
     * marshaller.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Image1{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    /**
     * Equal only to another Image1 with the same __typename and the same Img value.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TagPlaylist.Image1) {
        TagPlaylist.Image1 that = (TagPlaylist.Image1) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    /**
     * Same two-field multiply-and-XOR hash as Image.
     */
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
     * Holds the Img fragment value for a tag-level image, read from the same object as its
     * __typename.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.Img img;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * A null Img from the mapper fails here.
       */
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
            // writeFragment has Img write its fields directly into the current image object.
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
        if (o instanceof TagPlaylist.Image1.Fragments) {
          TagPlaylist.Image1.Fragments that = (TagPlaylist.Image1.Fragments) o;
          return this.img.equals(that.img);
        }
        return false;
      }

      @Override
      public int hashCode() {
        // Single-field hash: 1000003 XOR img.hashCode().
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= img.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * Same fragment read as Image.Fragments.Mapper: one fragment descriptor keyed on __typename
       * and one reused Img mapper.
       */
      public static final class Mapper implements ResponseFieldMapper<TagPlaylist.Image1.Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final cz.dortavo.cz.app.fragment.Img.Mapper imgFieldMapper = new cz.dortavo.cz.app.fragment.Img.Mapper();

        @Override
        public TagPlaylist.Image1.Fragments map(ResponseReader reader) {
          // The readFragment result goes straight into the Fragments constructor, which rejects
          // null.
          final cz.dortavo.cz.app.fragment.Img img = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.Img>() {
            @Override
            public cz.dortavo.cz.app.fragment.Img read(ResponseReader reader) {
              return imgFieldMapper.map(reader);
            }
          });
          return new TagPlaylist.Image1.Fragments(img);
        }
      }
    }

    /**
     * Reads __typename, then the Img spread from the same reader; TagPlaylist.Mapper keeps one
     * instance for all tag-level images.
     */
    public static final class Mapper implements ResponseFieldMapper<TagPlaylist.Image1> {
      final TagPlaylist.Image1.Fragments.Mapper fragmentsFieldMapper = new TagPlaylist.Image1.Fragments.Mapper();

      @Override
      public TagPlaylist.Image1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final TagPlaylist.Image1.Fragments fragments = fragmentsFieldMapper.map(reader);
        // Construction fails on a null __typename or fragments, so a malformed image entry stops
        // the whole TagPlaylist mapping.
        return new TagPlaylist.Image1(__typename, fragments);
      }
    }
  }
}
