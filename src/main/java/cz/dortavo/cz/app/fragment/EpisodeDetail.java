/*
 * Holds one episode's data as read from a GraphQL response, and converts it both ways through the
 * Apollo runtime. The nested Mapper reads each field from a ResponseReader in the order of the
 * shared $responseFields array. It hands nested objects and list items to the nested types' own
 * mappers, then passes every value to the constructor. marshaller() walks the same array indices
 * to write the values back through a ResponseWriter. PublishTime, ExpirationTime and
 * ContextualFields carry plain scalars, while OriginTag, Image and VideoAdvert each wrap a
 * Fragments holder that reads and writes a separately defined fragment on the same response
 * object.
 */
package cz.dortavo.cz.app.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import cz.dortavo.cz.app.type.CustomType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GraphqlFragment requires marshaller(), which writes these values back through a ResponseWriter
 * in the same field order the Mapper reads them.
 */
public class EpisodeDetail implements GraphqlFragment {
  /**
   * Mapper.map and marshaller() both address fields by position in this array, so index 7 must
   * stay publishTime, index 11 images, and so on. Adding or removing a field shifts every later
   * index in both places. The fourth argument marks a field optional: only __typename and id pass
   * false, which matches the two null checks in the constructor. The two forCustomType entries
   * bind id and ageRestriction to CustomType scalar adapters.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forString("dotId", "dotId", null, true, Collections.emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.emptyList()),
      ResponseField.forString("namePrefix", "namePrefix", null, true, Collections.emptyList()),
      ResponseField.forInt("duration", "duration", null, true, Collections.emptyList()),
      ResponseField.forString("perex", "perex", null, true, Collections.emptyList()),
      ResponseField.forObject("publishTime", "publishTime", null, true, Collections.emptyList()),
      ResponseField.forString("spl", "spl", null, true, Collections.emptyList()),
      ResponseField.forBoolean("isLive", "isLive", null, true, Collections.emptyList()),
      ResponseField.forObject("originTag", "originTag", null, true, Collections.emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.emptyList()),
      ResponseField.forInt("views", "views", null, true, Collections.emptyList()),
      ResponseField.forString("urlName", "urlName", null, true, Collections.emptyList()),
      ResponseField.forString("originUrl", "originUrl", null, true, Collections.emptyList()),
      ResponseField.forBoolean("commentsDisabled", "commentsDisabled", null, true, Collections.emptyList()),
      ResponseField.forBoolean("downloadable", "downloadable", null, true, Collections.emptyList()),
      ResponseField.forObject("contextualFields", "contextualFields", null, true, Collections.emptyList()),
      ResponseField.forObject("expirationTime", "expirationTime", null, true, Collections.emptyList()),
      ResponseField.forList("videoAdverts", "videoAdverts", null, true, Collections.emptyList()),
      ResponseField.forCustomType("ageRestriction", "ageRestriction", null, true, CustomType.AGERESTRICTIONINTSCALAR, Collections.emptyList())
  };

  /**
   * GraphQL text for any operation that spreads this fragment; its selection must list the same
   * fields as $responseFields or the mapper will look for values the server never sent. The
   * spreads ...OriginTag, ...Img and ...Ad mean an operation using this text also needs those
   * fragment definitions, because GraphQL rejects a spread of an undefined fragment.
   */
  public static final String FRAGMENT_DEFINITION = "fragment EpisodeDetail on Episode {\n"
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
      + "}";

  /**
   * Concrete GraphQL type name of the object; the constructor guarantees it is never null.
   */
  final String __typename;

  /**
   * Read through the ID custom scalar adapter and cast to String by the mapper; never null once
   * constructed.
   */
  final String id;

  final String dotId;

  final String name;

  final String namePrefix;

  /**
   * Boxed so that a field absent or null in the response stays null instead of turning into 0.
   */
  final Integer duration;

  final String perex;

  final PublishTime publishTime;

  final String spl;

  /**
   * Boxed Boolean, so it has three states: true, false, or null when the response gives no value.
   */
  final Boolean isLive;

  final OriginTag originTag;

  /**
   * Null when the response field is null; otherwise one Image per list entry, in response order.
   */
  final List<Image> images;

  final Integer views;

  final String urlName;

  final String originUrl;

  final Boolean commentsDisabled;

  final Boolean downloadable;

  final ContextualFields contextualFields;

  final ExpirationTime expirationTime;

  final List<VideoAdvert> videoAdverts;

  /**
   * Typed Object because whatever the AGERESTRICTIONINTSCALAR adapter returns is stored unchanged.
   */
  final Object ageRestriction;

  /**
   * Built on the first toString() call and reused after that; volatile makes a finished string
   * visible to other threads, and transient leaves it out of any serialized form.
   */
  private transient volatile String $toString;

  /**
   * Written in hashCode() before $hashCodeMemoized is set. Because both fields are volatile, a
   * thread that sees the flag as true also sees this value.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Only __typename and id are checked. Every other argument, the two lists included, is stored as
   * given without a copy. Callers should not change a list after passing it in, because the cached
   * hash and string would no longer match the contents.
   */
  public EpisodeDetail(@NotNull String __typename, @NotNull String id, @Nullable String dotId,
      @Nullable String name, @Nullable String namePrefix, @Nullable Integer duration,
      @Nullable String perex, @Nullable PublishTime publishTime, @Nullable String spl,
      @Nullable Boolean isLive, @Nullable OriginTag originTag, @Nullable List<Image> images,
      @Nullable Integer views, @Nullable String urlName, @Nullable String originUrl,
      @Nullable Boolean commentsDisabled, @Nullable Boolean downloadable,
      @Nullable ContextualFields contextualFields, @Nullable ExpirationTime expirationTime,
      @Nullable List<VideoAdvert> videoAdverts, @Nullable Object ageRestriction) {
    // Utils.checkNotNull throws a NullPointerException carrying the given message when the value
    // is null, so a response that lacks __typename or id fails here rather than later in use.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.dotId = dotId;
    this.name = name;
    this.namePrefix = namePrefix;
    this.duration = duration;
    this.perex = perex;
    this.publishTime = publishTime;
    this.spl = spl;
    this.isLive = isLive;
    this.originTag = originTag;
    this.images = images;
    this.views = views;
    this.urlName = urlName;
    this.originUrl = originUrl;
    this.commentsDisabled = commentsDisabled;
    this.downloadable = downloadable;
    this.contextualFields = contextualFields;
    this.expirationTime = expirationTime;
    this.videoAdverts = videoAdverts;
    this.ageRestriction = ageRestriction;
  }

  public @NotNull String __typename() {
    return this.__typename;
  }

  public @NotNull String id() {
    return this.id;
  }

  public @Nullable String dotId() {
    return this.dotId;
  }

  public @Nullable String name() {
    return this.name;
  }

  public @Nullable String namePrefix() {
    return this.namePrefix;
  }

  public @Nullable Integer duration() {
    return this.duration;
  }

  public @Nullable String perex() {
    return this.perex;
  }

  public @Nullable PublishTime publishTime() {
    return this.publishTime;
  }

  public @Nullable String spl() {
    return this.spl;
  }

  public @Nullable Boolean isLive() {
    return this.isLive;
  }

  public @Nullable OriginTag originTag() {
    return this.originTag;
  }

  public @Nullable List<Image> images() {
    return this.images;
  }

  public @Nullable Integer views() {
    return this.views;
  }

  public @Nullable String urlName() {
    return this.urlName;
  }

  public @Nullable String originUrl() {
    return this.originUrl;
  }

  public @Nullable Boolean commentsDisabled() {
    return this.commentsDisabled;
  }

  public @Nullable Boolean downloadable() {
    return this.downloadable;
  }

  public @Nullable ContextualFields contextualFields() {
    return this.contextualFields;
  }

  public @Nullable ExpirationTime expirationTime() {
    return this.expirationTime;
  }

  public @Nullable List<VideoAdvert> videoAdverts() {
    return this.videoAdverts;
  }

  public @Nullable Object ageRestriction() {
    return this.ageRestriction;
  }

  /**
   * Returns a new callback on each call, and nothing is written until the caller invokes marshal.
   * Each field is written at the same $responseFields index the mapper read it from, so the output
   * keeps the shape of the fragment's selection.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // writeCustom needs the CustomTypeField subtype. Index 1 was built with forCustomType, so
        // the cast holds; changing that entry to another factory would make this line throw
        // ClassCastException.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeString($responseFields[2], dotId);
        writer.writeString($responseFields[3], name);
        writer.writeString($responseFields[4], namePrefix);
        writer.writeInt($responseFields[5], duration);
        writer.writeString($responseFields[6], perex);
        // A null nested object passes null instead of a marshaller, so the field is written as
        // null; calling marshaller() on a null reference would throw.
        writer.writeObject($responseFields[7], publishTime != null ? publishTime.marshaller() : null);
        writer.writeString($responseFields[8], spl);
        writer.writeBoolean($responseFields[9], isLive);
        writer.writeObject($responseFields[10], originTag != null ? originTag.marshaller() : null);
        // The ListWriter gets the list to walk. Each Image is written through its own marshaller,
        // which puts its __typename and its Img fragment fields into that list item's object.
        writer.writeList($responseFields[11], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // The library hands the list over as a raw List. The unchecked cast holds because the
            // value passed in is the images field, declared List<Image>.
            for (final Image item : (List<Image>) items) {
              listItemWriter.writeObject(item.marshaller());
            }
          }
        });
        writer.writeInt($responseFields[12], views);
        writer.writeString($responseFields[13], urlName);
        writer.writeString($responseFields[14], originUrl);
        writer.writeBoolean($responseFields[15], commentsDisabled);
        writer.writeBoolean($responseFields[16], downloadable);
        writer.writeObject($responseFields[17], contextualFields != null ? contextualFields.marshaller() : null);
        writer.writeObject($responseFields[18], expirationTime != null ? expirationTime.marshaller() : null);
        // Same pattern as images: each VideoAdvert writes its own __typename and Ad fragment
        // fields into its list item.
        writer.writeList($responseFields[19], videoAdverts, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (final VideoAdvert item : (List<VideoAdvert>) items) {
              listItemWriter.writeObject(item.marshaller());
            }
          }
        });
        // ageRestriction goes back through the same custom scalar adapter that produced it when
        // mapping.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[20], ageRestriction);
      }
    };
  }

  /**
   * The first call builds the text and stores it, and later calls return the same instance. Nested
   * objects print through their own cached toString. Two threads racing here may each build an
   * equal string, and either one may end up stored. Since the fields are final, the text stays
   * current unless a passed-in list is changed.
   */
  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "EpisodeDetail{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "dotId=" + dotId + ", "
        + "name=" + name + ", "
        + "namePrefix=" + namePrefix + ", "
        + "duration=" + duration + ", "
        + "perex=" + perex + ", "
        + "publishTime=" + publishTime + ", "
        + "spl=" + spl + ", "
        + "isLive=" + isLive + ", "
        + "originTag=" + originTag + ", "
        + "images=" + images + ", "
        + "views=" + views + ", "
        + "urlName=" + urlName + ", "
        + "originUrl=" + originUrl + ", "
        + "commentsDisabled=" + commentsDisabled + ", "
        + "downloadable=" + downloadable + ", "
        + "contextualFields=" + contextualFields + ", "
        + "expirationTime=" + expirationTime + ", "
        + "videoAdverts=" + videoAdverts + ", "
        + "ageRestriction=" + ageRestriction
        + "}";
    }
    return $toString;
  }

  /**
   * Compares all 21 fields. Nullable fields use the null-aware pattern, so two nulls count as
   * equal and a null never equals a value. Lists compare element by element through List.equals,
   * which calls the nested types' equals. Because the check is instanceof and the class is not
   * final, a subclass instance can compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EpisodeDetail) {
      EpisodeDetail that = (EpisodeDetail) o;
      // __typename and id are compared without null guards because the constructor rejects null
      // for both.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && ((this.dotId == null) ? (that.dotId == null) : this.dotId.equals(that.dotId))
       && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
       && ((this.namePrefix == null) ? (that.namePrefix == null) : this.namePrefix.equals(that.namePrefix))
       && ((this.duration == null) ? (that.duration == null) : this.duration.equals(that.duration))
       && ((this.perex == null) ? (that.perex == null) : this.perex.equals(that.perex))
       && ((this.publishTime == null) ? (that.publishTime == null) : this.publishTime.equals(that.publishTime))
       && ((this.spl == null) ? (that.spl == null) : this.spl.equals(that.spl))
       && ((this.isLive == null) ? (that.isLive == null) : this.isLive.equals(that.isLive))
       && ((this.originTag == null) ? (that.originTag == null) : this.originTag.equals(that.originTag))
       && ((this.images == null) ? (that.images == null) : this.images.equals(that.images))
       && ((this.views == null) ? (that.views == null) : this.views.equals(that.views))
       && ((this.urlName == null) ? (that.urlName == null) : this.urlName.equals(that.urlName))
       && ((this.originUrl == null) ? (that.originUrl == null) : this.originUrl.equals(that.originUrl))
       && ((this.commentsDisabled == null) ? (that.commentsDisabled == null) : this.commentsDisabled.equals(that.commentsDisabled))
       && ((this.downloadable == null) ? (that.downloadable == null) : this.downloadable.equals(that.downloadable))
       && ((this.contextualFields == null) ? (that.contextualFields == null) : this.contextualFields.equals(that.contextualFields))
       && ((this.expirationTime == null) ? (that.expirationTime == null) : this.expirationTime.equals(that.expirationTime))
       && ((this.videoAdverts == null) ? (that.videoAdverts == null) : this.videoAdverts.equals(that.videoAdverts))
       && ((this.ageRestriction == null) ? (that.ageRestriction == null) : this.ageRestriction.equals(that.ageRestriction));
    }
    return false;
  }

  /**
   * Folds each field into h, in the same order as equals: multiply by 1000003, then XOR in the
   * field's hash, with null counting as 0. Int overflow wraps under Java arithmetic, so the result
   * may be negative. A null field and a field whose hash is 0 give the same hash, and equals tells
   * them apart.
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
      h ^= (dotId == null) ? 0 : dotId.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (namePrefix == null) ? 0 : namePrefix.hashCode();
      h *= 1000003;
      h ^= (duration == null) ? 0 : duration.hashCode();
      h *= 1000003;
      h ^= (perex == null) ? 0 : perex.hashCode();
      h *= 1000003;
      h ^= (publishTime == null) ? 0 : publishTime.hashCode();
      h *= 1000003;
      h ^= (spl == null) ? 0 : spl.hashCode();
      h *= 1000003;
      h ^= (isLive == null) ? 0 : isLive.hashCode();
      h *= 1000003;
      h ^= (originTag == null) ? 0 : originTag.hashCode();
      h *= 1000003;
      h ^= (images == null) ? 0 : images.hashCode();
      h *= 1000003;
      h ^= (views == null) ? 0 : views.hashCode();
      h *= 1000003;
      h ^= (urlName == null) ? 0 : urlName.hashCode();
      h *= 1000003;
      h ^= (originUrl == null) ? 0 : originUrl.hashCode();
      h *= 1000003;
      h ^= (commentsDisabled == null) ? 0 : commentsDisabled.hashCode();
      h *= 1000003;
      h ^= (downloadable == null) ? 0 : downloadable.hashCode();
      h *= 1000003;
      h ^= (contextualFields == null) ? 0 : contextualFields.hashCode();
      h *= 1000003;
      h ^= (expirationTime == null) ? 0 : expirationTime.hashCode();
      h *= 1000003;
      h ^= (videoAdverts == null) ? 0 : videoAdverts.hashCode();
      h *= 1000003;
      h ^= (ageRestriction == null) ? 0 : ageRestriction.hashCode();
      // The hash is stored before the flag is set, so a thread that sees $hashCodeMemoized as true
      // reads the finished value. Swapping these two lines would let another thread return 0. A
      // race in which two threads both compute is harmless, because the fields are final and both
      // get the same h.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Holds the publishTime sub-selection. Both response fields are non-optional, so the object
   * either exists with both values or EpisodeDetail.publishTime is null as a whole.
   */
  public static class PublishTime {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forInt("timestamp", "timestamp", null, false, Collections.emptyList())
    };

    final String __typename;

    /**
     * Primitive int, so it can never hold null; see the mapper below for what happens when the
     * response lacks it.
     */
    final int timestamp;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public PublishTime(@NotNull String __typename, int timestamp) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.timestamp = timestamp;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public int timestamp() {
      return this.timestamp;
    }

    /**
     * Writes the two fields at the same indices the Mapper reads them from.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], timestamp);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PublishTime{"
          + "__typename=" + __typename + ", "
          + "timestamp=" + timestamp
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PublishTime) {
        PublishTime that = (PublishTime) o;
        // timestamp is a primitive, so == compares its value directly.
        return this.__typename.equals(that.__typename)
         && this.timestamp == that.timestamp;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: if __typename.hashCode() were 5 and timestamp 0, h becomes 1000003, then
        // 1000003 ^ 5 = 1000006, then 1000006 * 1000003 = 1000009000018, which wraps in int to
        // -718379950, and XOR with 0 leaves -718379950.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // The int is XORed in directly, which gives the same result as Integer.hashCode for that
        // value.
        h ^= timestamp;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<PublishTime> {
      @Override
      public PublishTime map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readInt returns a boxed Integer, and assigning it to an int unboxes it, so a null
        // timestamp in the response throws NullPointerException here.
        final int timestamp = reader.readInt($responseFields[1]);
        return new PublishTime(__typename, timestamp);
      }
    }
  }

  /**
   * Wraps the originTag object: its own __typename plus a Fragments holder whose values come from
   * the same response object through the OriginTag fragment spread.
   */
  public static class OriginTag {
    /**
     * Index 0 supplies __typename for both the Mapper and marshaller(); the fragment's own fields
     * are handled by Fragments.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    final String __typename;

    /**
     * Never null: the constructor checks it, so equals and hashCode use it without guards.
     */
    private final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public OriginTag(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename, then lets Fragments write into the same writer rather than into a nested
     * object, so the fragment's fields land beside __typename, as they would from a spread.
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

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OriginTag) {
        OriginTag that = (OriginTag) o;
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
     * Inside OriginTag, the simple name OriginTag means this nested class, so the top-level
     * fragment class of the same name has to be written fully qualified as
     * cz.dortavo.cz.app.fragment.OriginTag throughout this holder.
     */
    public static class Fragments {
      final cz.dortavo.cz.app.fragment.OriginTag originTag;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull cz.dortavo.cz.app.fragment.OriginTag originTag) {
        this.originTag = Utils.checkNotNull(originTag, "originTag == null");
      }

      public @NotNull cz.dortavo.cz.app.fragment.OriginTag originTag() {
        return this.originTag;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the fragment's own fields into the current object instead of
            // opening a new one.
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // Delegates to the fragment class's equals; the field is never null because the
          // constructor checks it.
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

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * The single forFragment descriptor is what readFragment takes to read the spread's fields
         * from the object the reader is already on.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Collections.emptyList())
        };

        /**
         * Built once per Fragments.Mapper and reused for every map call.
         */
        final cz.dortavo.cz.app.fragment.OriginTag.Mapper originTagFieldMapper = new cz.dortavo.cz.app.fragment.OriginTag.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The anonymous ObjectReader only forwards to the fragment's own mapper. If readFragment
          // yields null, the Fragments constructor rejects it with a NullPointerException.
          final cz.dortavo.cz.app.fragment.OriginTag originTag = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<cz.dortavo.cz.app.fragment.OriginTag>() {
              @Override
              public cz.dortavo.cz.app.fragment.OriginTag read(ResponseReader reader) {
                return originTagFieldMapper.map(reader);
              }
            });
          return new Fragments(originTag);
        }
      }
    }

    /**
     * Reads __typename first, then hands the same reader to Fragments.Mapper. No nested object is
     * entered, because the fragment's fields sit on the originTag object itself.
     */
    public static final class Mapper implements ResponseFieldMapper<OriginTag> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public OriginTag map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new OriginTag(__typename, fragments);
      }
    }
  }

  /**
   * Holds the contextualFields sub-selection. Unlike PublishTime's timestamp, lastVideoPositionSec
   * is optional and boxed, so a null from the response is stored as null instead of failing.
   */
  public static class ContextualFields {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forDouble("lastVideoPositionSec", "lastVideoPositionSec", null, true, Collections.emptyList())
    };

    final String __typename;

    final Double lastVideoPositionSec;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ContextualFields(@NotNull String __typename, @Nullable Double lastVideoPositionSec) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.lastVideoPositionSec = lastVideoPositionSec;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable Double lastVideoPositionSec() {
      return this.lastVideoPositionSec;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null lastVideoPositionSec is passed straight to writeDouble, matching the optional
          // flag on index 1.
          writer.writeDouble($responseFields[1], lastVideoPositionSec);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ContextualFields{"
          + "__typename=" + __typename + ", "
          + "lastVideoPositionSec=" + lastVideoPositionSec
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ContextualFields) {
        ContextualFields that = (ContextualFields) o;
        return this.__typename.equals(that.__typename)
         && ((this.lastVideoPositionSec == null) ? (that.lastVideoPositionSec == null) : this.lastVideoPositionSec.equals(that.lastVideoPositionSec));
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
        // Double.hashCode is used, so it agrees with Double.equals in the comparison above.
        h ^= (lastVideoPositionSec == null) ? 0 : lastVideoPositionSec.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ContextualFields> {
      @Override
      public ContextualFields map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readDouble returns a boxed Double, which stays boxed here, so no unboxing can fail.
        final Double lastVideoPositionSec = reader.readDouble($responseFields[1]);
        return new ContextualFields(__typename, lastVideoPositionSec);
      }
    }
  }

  /**
   * Same shape and behaviour as PublishTime but a separate class. A PublishTime never equals an
   * ExpirationTime, even with matching values, because each equals checks instanceof against its
   * own class.
   */
  public static class ExpirationTime {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forInt("timestamp", "timestamp", null, false, Collections.emptyList())
    };

    final String __typename;

    final int timestamp;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ExpirationTime(@NotNull String __typename, int timestamp) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.timestamp = timestamp;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public int timestamp() {
      return this.timestamp;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], timestamp);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ExpirationTime{"
          + "__typename=" + __typename + ", "
          + "timestamp=" + timestamp
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ExpirationTime) {
        ExpirationTime that = (ExpirationTime) o;
        return this.__typename.equals(that.__typename)
         && this.timestamp == that.timestamp;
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
        h ^= timestamp;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ExpirationTime> {
      @Override
      public ExpirationTime map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Same unboxing as PublishTime: a null timestamp throws NullPointerException on assignment
        // to int.
        final int timestamp = reader.readInt($responseFields[1]);
        return new ExpirationTime(__typename, timestamp);
      }
    }
  }

  /**
   * List item of videoAdverts: __typename plus a Fragments holder built from the Ad spread on the
   * same item object.
   */
  public static class VideoAdvert {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public VideoAdvert(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // As in OriginTag, the fragment is written into the same writer, so its fields sit
          // beside __typename in the item.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "VideoAdvert{"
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
      if (o instanceof VideoAdvert) {
        VideoAdvert that = (VideoAdvert) o;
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
     * Holds the one Ad value read through the spread; the constructor rejects null.
     */
    public static class Fragments {
      final Ad ad;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull Ad ad) {
        this.ad = Utils.checkNotNull(ad, "ad == null");
      }

      public @NotNull Ad ad() {
        return this.ad;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(ad.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "ad=" + ad
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.ad.equals(that.ad);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= ad.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Same role as in OriginTag.Fragments.Mapper: the descriptor readFragment needs to read
         * the spread from the current object.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Collections.emptyList())
        };

        /**
         * Built once and reused for every item of the list.
         */
        final Ad.Mapper adFieldMapper = new Ad.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          final Ad ad = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<Ad>() {
              @Override
              public Ad read(ResponseReader reader) {
                return adFieldMapper.map(reader);
              }
            });
          return new Fragments(ad);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<VideoAdvert> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public VideoAdvert map(ResponseReader reader) {
        // Within each list item, __typename is read before the fragment, mirroring the write order
        // in marshaller().
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new VideoAdvert(__typename, fragments);
      }
    }
  }

  /**
   * List item of images: __typename plus a Fragments holder carrying the Img spread read from the
   * same item object.
   */
  public static class Image {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Image(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The Img fragment writes into the same item object, right after __typename.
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
      if (o instanceof Image) {
        Image that = (Image) o;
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
     * Holds the one Img value read through the spread; never null once built.
     */
    public static class Fragments {
      final Img img;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull Img img) {
        this.img = Utils.checkNotNull(img, "img == null");
      }

      public @NotNull Img img() {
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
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

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Collections.emptyList())
        };

        final Img.Mapper imgFieldMapper = new Img.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The ObjectReader forwards to Img.Mapper; a null result makes the Fragments constructor
          // throw NullPointerException.
          final Img img = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<Img>() {
              @Override
              public Img read(ResponseReader reader) {
                return imgFieldMapper.map(reader);
              }
            });
          return new Fragments(img);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<Image> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Image map(ResponseReader reader) {
        // Reads __typename from the item object, then passes the same reader on so the fragment's
        // fields come from that object too.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Image(__typename, fragments);
      }
    }
  }

  /**
   * Holds one child mapper per nested type. Each is built once per Mapper instance and reused
   * across every map call, including each list item.
   */
  public static final class Mapper implements ResponseFieldMapper<EpisodeDetail> {
    final PublishTime.Mapper publishTimeFieldMapper = new PublishTime.Mapper();

    final OriginTag.Mapper originTagFieldMapper = new OriginTag.Mapper();

    final Image.Mapper imageFieldMapper = new Image.Mapper();

    final ContextualFields.Mapper contextualFieldsFieldMapper = new ContextualFields.Mapper();

    final ExpirationTime.Mapper expirationTimeFieldMapper = new ExpirationTime.Mapper();

    final VideoAdvert.Mapper videoAdvertFieldMapper = new VideoAdvert.Mapper();

    @Override
    public EpisodeDetail map(ResponseReader reader) {
      // Fields are read in $responseFields index order, the same order marshaller() writes them.
      final String __typename = reader.readString($responseFields[0]);
      // The ID adapter's result is cast to String; an adapter that returned another type would
      // make this line throw ClassCastException.
      final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String dotId = reader.readString($responseFields[2]);
      final String name = reader.readString($responseFields[3]);
      final String namePrefix = reader.readString($responseFields[4]);
      final Integer duration = reader.readInt($responseFields[5]);
      final String perex = reader.readString($responseFields[6]);
      // The ObjectReader is called for an object value; a null field yields a null publishTime,
      // which the constructor accepts.
      final PublishTime publishTime = reader.readObject($responseFields[7], new ResponseReader.ObjectReader<PublishTime>() {
          @Override
          public PublishTime read(ResponseReader reader) {
            return publishTimeFieldMapper.map(reader);
          }
        });
      final String spl = reader.readString($responseFields[8]);
      final Boolean isLive = reader.readBoolean($responseFields[9]);
      final OriginTag originTag = reader.readObject($responseFields[10], new ResponseReader.ObjectReader<OriginTag>() {
          @Override
          public OriginTag read(ResponseReader reader) {
            return originTagFieldMapper.map(reader);
          }
        });
      // Each list entry goes through listItemReader.readObject into Image.Mapper, giving one Image
      // per entry in response order.
      final List<Image> images = reader.readList($responseFields[11], new ResponseReader.ListReader<Image>() {
          @Override
          public Image read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Image>() {
              @Override
              public Image read(ResponseReader reader) {
                return imageFieldMapper.map(reader);
              }
            });
          }
        });
      final Integer views = reader.readInt($responseFields[12]);
      final String urlName = reader.readString($responseFields[13]);
      final String originUrl = reader.readString($responseFields[14]);
      final Boolean commentsDisabled = reader.readBoolean($responseFields[15]);
      final Boolean downloadable = reader.readBoolean($responseFields[16]);
      final ContextualFields contextualFields = reader.readObject($responseFields[17], new ResponseReader.ObjectReader<ContextualFields>() {
          @Override
          public ContextualFields read(ResponseReader reader) {
            return contextualFieldsFieldMapper.map(reader);
          }
        });
      final ExpirationTime expirationTime = reader.readObject($responseFields[18], new ResponseReader.ObjectReader<ExpirationTime>() {
          @Override
          public ExpirationTime read(ResponseReader reader) {
            return expirationTimeFieldMapper.map(reader);
          }
        });
      // Same pattern as images, with one VideoAdvert per list entry.
      final List<VideoAdvert> videoAdverts = reader.readList($responseFields[19], new ResponseReader.ListReader<VideoAdvert>() {
          @Override
          public VideoAdvert read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<VideoAdvert>() {
              @Override
              public VideoAdvert read(ResponseReader reader) {
                return videoAdvertFieldMapper.map(reader);
              }
            });
          }
        });
      // Left as Object: whatever the AGERESTRICTIONINTSCALAR adapter produces is stored as is.
      final Object ageRestriction = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[20]);
      // Arguments are positional and many share a type, so swapping, for example, name and
      // namePrefix would still compile and quietly mix up the fields. Keep this order aligned with
      // the constructor's parameter list.
      return new EpisodeDetail(__typename, id, dotId, name, namePrefix, duration, perex, publishTime, spl, isLive, originTag, images, views, urlName, originUrl, commentsDisabled, downloadable, contextualFields, expirationTime, videoAdverts, ageRestriction);
    }
  }
}
