/*
 * Holds one GraphQL `Playout` fragment result as an immutable value object and converts it in both
 * directions with Apollo's response reader and writer. `Mapper` reads the fields in the order of
 * `$responseFields`, builds the three nested `Ad`, `Self` and `Jingle` lists with their own
 * mappers, and passes everything to the constructor. `marshaller()` writes the same fields back
 * through the same descriptor array, so the index order must stay aligned across the array, `map`
 * and `marshal`. `toString` and `hashCode` each compute their result once and keep it in transient
 * volatile fields shared by all later calls.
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
import cz.dortavo.cz.app.type.VrplMode;

import java.util.Collections;
import java.util.List;

public class Playout implements GraphqlFragment {
  /**
   * GraphQL text of the fragment. Its selection set lists the same twenty top-level fields, in the
   * same order, as `$responseFields`, and each of the three nested selections asks only for
   * `__typename`, `start` and `end`.
   */
  public static final String FRAGMENT_DEFINITION = "fragment Playout on Playout {\n"
      + "  __typename\n"
      + "  id\n"
      + "  dotId\n"
      + "  start\n"
      + "  end\n"
      + "  epgStart\n"
      + "  title\n"
      + "  description\n"
      + "  link\n"
      + "  profile\n"
      + "  internetExpiration\n"
      + "  ads {\n"
      + "    __typename\n"
      + "    start\n"
      + "    end\n"
      + "  }\n"
      + "  selfs {\n"
      + "    __typename\n"
      + "    start\n"
      + "    end\n"
      + "  }\n"
      + "  jingles {\n"
      + "    __typename\n"
      + "    start\n"
      + "    end\n"
      + "  }\n"
      + "  isRunning\n"
      + "  vrplMode\n"
      + "  noInternetAds\n"
      + "  program\n"
      + "  assetId\n"
      + "  segB\n"
      + "}";

  /**
   * Field descriptors addressed by position in both `marshal` and `map`: index 0 is `__typename`
   * and index 19 is `segB`. The fourth argument is the optional flag. Only `__typename` and `id`
   * pass false, which matches the two constructor arguments checked for null. Inserting or
   * reordering an entry shifts every later index in both methods.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("dotId", "dotId", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("start", "start", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("end", "end", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("epgStart", "epgStart", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("title", "title", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("link", "link", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("profile", "profile", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("internetExpiration", "internetExpiration", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("ads", "ads", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("selfs", "selfs", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("jingles", "jingles", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isRunning", "isRunning", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("vrplMode", "vrplMode", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("noInternetAds", "noInternetAds", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("program", "program", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("assetId", "assetId", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("segB", "segB", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * Required, along with `id`; the constructor rejects null for both, so `equals` and `hashCode`
   * can call methods on them directly.
   */
  final String __typename;

  final String id;

  final String dotId;

  /**
   * Boxed `Integer` rather than `int`, so an absent value stays null instead of becoming 0;
   * `start`, `end`, `epgStart` and `internetExpiration` all follow this pattern.
   */
  final Integer start;

  final Integer end;

  final Integer epgStart;

  final String title;

  final String description;

  final String link;

  final String profile;

  final Integer internetExpiration;

  /**
   * Holds the list reference the caller passed, with no copy. The cached `toString` and `hashCode`
   * results are computed from whatever the list contains on first use.
   */
  final List<Ad> ads;

  final List<Self> selfs;

  final List<Jingle> jingles;

  final Boolean isRunning;

  /**
   * Stored as the `VrplMode` type. On the wire it travels as a string: `map` converts it with
   * `VrplMode.safeValueOf` and `marshal` writes back `rawValue()`.
   */
  final VrplMode vrplMode;

  final Boolean noInternetAds;

  final String program;

  final String assetId;

  final String segB;

  /**
   * Cache for `toString`; null means not built yet. It is transient, so it is never serialized
   * with the object.
   */
  private transient volatile String $toString;

  /**
   * Cached hash value. It is only meaningful once `$hashCodeMemoized` is true, because 0 is also a
   * valid hash.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Every argument except `__typename` and `id` may be null. Object arguments such as the lists
   * are stored by reference.
   */
  public Playout(String __typename, String id, String dotId, Integer start, Integer end,
      Integer epgStart, String title, String description, String link, String profile,
      Integer internetExpiration, List<Ad> ads, List<Self> selfs, List<Jingle> jingles,
      Boolean isRunning, VrplMode vrplMode, Boolean noInternetAds, String program, String assetId,
      String segB) {
    // `Utils.checkNotNull` throws a `NullPointerException` with the given message when its value
    // is null, so a response missing a required field fails here rather than later in `equals` or
    // `hashCode`.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.dotId = dotId;
    this.start = start;
    this.end = end;
    this.epgStart = epgStart;
    this.title = title;
    this.description = description;
    this.link = link;
    this.profile = profile;
    this.internetExpiration = internetExpiration;
    // The three lists are kept as given. A null list stays null, and `equals` and `hashCode` treat
    // it as distinct from an empty list.
    this.ads = ads;
    this.selfs = selfs;
    this.jingles = jingles;
    this.isRunning = isRunning;
    this.vrplMode = vrplMode;
    this.noInternetAds = noInternetAds;
    this.program = program;
    this.assetId = assetId;
    this.segB = segB;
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

  public Integer start() {
    return this.start;
  }

  public Integer end() {
    return this.end;
  }

  public Integer epgStart() {
    return this.epgStart;
  }

  public String title() {
    return this.title;
  }

  public String description() {
    return this.description;
  }

  public String link() {
    return this.link;
  }

  public String profile() {
    return this.profile;
  }

  public Integer internetExpiration() {
    return this.internetExpiration;
  }

  public List<Ad> ads() {
    return this.ads;
  }

  public List<Self> selfs() {
    return this.selfs;
  }

  public List<Jingle> jingles() {
    return this.jingles;
  }

  public Boolean isRunning() {
    return this.isRunning;
  }

  public VrplMode vrplMode() {
    return this.vrplMode;
  }

  public Boolean noInternetAds() {
    return this.noInternetAds;
  }

  public String program() {
    return this.program;
  }

  public String assetId() {
    return this.assetId;
  }

  public String segB() {
    return this.segB;
  }

  /**
   * Returns a fresh marshaller each call. It reads the final fields when `marshal` runs, so it
   * writes the current state of any shared lists at that moment.
   */
  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        // Writes fields in `$responseFields` order; each call pairs a value with the descriptor at
        // the matching index.
        writer.writeString($responseFields[0], __typename);
        // The descriptor at index 1 was built with `forCustomType`, so this cast holds as long as
        // `id` stays at that position.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeString($responseFields[2], dotId);
        writer.writeInt($responseFields[3], start);
        writer.writeInt($responseFields[4], end);
        writer.writeInt($responseFields[5], epgStart);
        writer.writeString($responseFields[6], title);
        writer.writeString($responseFields[7], description);
        writer.writeString($responseFields[8], link);
        writer.writeString($responseFields[9], profile);
        writer.writeInt($responseFields[10], internetExpiration);
        // For each list, Apollo calls `write` with the raw list. Each element writes itself
        // through its own `marshaller()`, producing one nested object per item.
        writer.writeList($responseFields[11], ads, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // Unchecked cast from the raw `List`. It holds because the items passed in are the
            // `ads` field, typed `List<Ad>`.
            for (Ad $item : (List<Ad>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        writer.writeList($responseFields[12], selfs, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (Self $item : (List<Self>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        writer.writeList($responseFields[13], jingles, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (Jingle $item : (List<Jingle>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        writer.writeBoolean($responseFields[14], isRunning);
        // A null `vrplMode` is written as a null string; otherwise its `rawValue()` string is
        // written, mirroring how `map` reads it back.
        writer.writeString($responseFields[15], vrplMode != null ? vrplMode.rawValue() : null);
        writer.writeBoolean($responseFields[16], noInternetAds);
        writer.writeString($responseFields[17], program);
        writer.writeString($responseFields[18], assetId);
        writer.writeString($responseFields[19], segB);
      }
    };
  }

  /**
   * Builds the string on the first call and returns the cached copy afterwards.
   */
  @Override
  public String toString() {
    // Two threads may both see null and each build the string. Both build it from the same final
    // fields, and the volatile write publishes whichever finishes last.
    if ($toString == null) {
      $toString = "Playout{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "dotId=" + dotId + ", "
        + "start=" + start + ", "
        + "end=" + end + ", "
        + "epgStart=" + epgStart + ", "
        + "title=" + title + ", "
        + "description=" + description + ", "
        + "link=" + link + ", "
        + "profile=" + profile + ", "
        + "internetExpiration=" + internetExpiration + ", "
        + "ads=" + ads + ", "
        + "selfs=" + selfs + ", "
        + "jingles=" + jingles + ", "
        + "isRunning=" + isRunning + ", "
        + "vrplMode=" + vrplMode + ", "
        + "noInternetAds=" + noInternetAds + ", "
        + "program=" + program + ", "
        + "assetId=" + assetId + ", "
        + "segB=" + segB
      + "}";
    }
    return $toString;
  }

  /**
   * Compares all twenty fields by value. Nested lists use `List.equals`, which is order-sensitive
   * and element-wise, so it relies on the nested types' own `equals`.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Playout) {
      Playout that = (Playout) o;
      // `__typename` and `id` are dereferenced without a null check because the constructor
      // guarantees both are non-null; every other field uses the null-safe pattern, where two
      // nulls count as equal.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && ((this.dotId == null) ? (that.dotId == null) : this.dotId.equals(that.dotId))
       && ((this.start == null) ? (that.start == null) : this.start.equals(that.start))
       && ((this.end == null) ? (that.end == null) : this.end.equals(that.end))
       && ((this.epgStart == null) ? (that.epgStart == null) : this.epgStart.equals(that.epgStart))
       && ((this.title == null) ? (that.title == null) : this.title.equals(that.title))
       && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
       && ((this.link == null) ? (that.link == null) : this.link.equals(that.link))
       && ((this.profile == null) ? (that.profile == null) : this.profile.equals(that.profile))
       && ((this.internetExpiration == null) ? (that.internetExpiration == null) : this.internetExpiration.equals(that.internetExpiration))
       && ((this.ads == null) ? (that.ads == null) : this.ads.equals(that.ads))
       && ((this.selfs == null) ? (that.selfs == null) : this.selfs.equals(that.selfs))
       && ((this.jingles == null) ? (that.jingles == null) : this.jingles.equals(that.jingles))
       && ((this.isRunning == null) ? (that.isRunning == null) : this.isRunning.equals(that.isRunning))
       && ((this.vrplMode == null) ? (that.vrplMode == null) : this.vrplMode.equals(that.vrplMode))
       && ((this.noInternetAds == null) ? (that.noInternetAds == null) : this.noInternetAds.equals(that.noInternetAds))
       && ((this.program == null) ? (that.program == null) : this.program.equals(that.program))
       && ((this.assetId == null) ? (that.assetId == null) : this.assetId.equals(that.assetId))
       && ((this.segB == null) ? (that.segB == null) : this.segB.equals(that.segB));
    }
    return false;
  }

  /**
   * Combines the fields in declaration order and caches the result after the first call. Because
   * it uses the same fields as `equals`, equal objects get equal hashes.
   */
  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      // Each step is `h = (h * 1000003) ^ fieldHash`, with int overflow wrapping silently. The
      // first step turns h from 1 into 1000003 before XORing in the `__typename` hash.
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= (dotId == null) ? 0 : dotId.hashCode();
      h *= 1000003;
      // A null field contributes 0. `Integer.hashCode()` is the value itself, so `start` = 5 XORs
      // in 5, and a null `start` hashes the same as 0 while `equals` still tells them apart.
      h ^= (start == null) ? 0 : start.hashCode();
      h *= 1000003;
      h ^= (end == null) ? 0 : end.hashCode();
      h *= 1000003;
      h ^= (epgStart == null) ? 0 : epgStart.hashCode();
      h *= 1000003;
      h ^= (title == null) ? 0 : title.hashCode();
      h *= 1000003;
      h ^= (description == null) ? 0 : description.hashCode();
      h *= 1000003;
      h ^= (link == null) ? 0 : link.hashCode();
      h *= 1000003;
      h ^= (profile == null) ? 0 : profile.hashCode();
      h *= 1000003;
      h ^= (internetExpiration == null) ? 0 : internetExpiration.hashCode();
      h *= 1000003;
      h ^= (ads == null) ? 0 : ads.hashCode();
      h *= 1000003;
      h ^= (selfs == null) ? 0 : selfs.hashCode();
      h *= 1000003;
      h ^= (jingles == null) ? 0 : jingles.hashCode();
      h *= 1000003;
      h ^= (isRunning == null) ? 0 : isRunning.hashCode();
      h *= 1000003;
      h ^= (vrplMode == null) ? 0 : vrplMode.hashCode();
      h *= 1000003;
      h ^= (noInternetAds == null) ? 0 : noInternetAds.hashCode();
      h *= 1000003;
      h ^= (program == null) ? 0 : program.hashCode();
      h *= 1000003;
      h ^= (assetId == null) ? 0 : assetId.hashCode();
      h *= 1000003;
      h ^= (segB == null) ? 0 : segB.hashCode();
      // The hash is stored before the flag is set. With both fields volatile, a thread that sees
      // the flag true also sees the finished hash instead of the initial 0.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Builds a `Playout` from a `ResponseReader`. One instance keeps a mapper for each nested type
   * and reuses them for every list item it reads.
   */
  public static final class Mapper implements ResponseFieldMapper<Playout> {
    /**
     * Stateless nested mappers created once per `Mapper` and shared across all `map` calls and all
     * list items.
     */
    final Ad.Mapper adFieldMapper = new Ad.Mapper();

    final Self.Mapper selfFieldMapper = new Self.Mapper();

    final Jingle.Mapper jingleFieldMapper = new Jingle.Mapper();

    @Override
    public Playout map(ResponseReader reader) {
      // Reads fields in the same index order as `marshal` writes them.
      final String __typename = reader.readString($responseFields[0]);
      // The custom-type read returns `Object`; `id` is held as a `String`, hence the cast.
      final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String dotId = reader.readString($responseFields[2]);
      final Integer start = reader.readInt($responseFields[3]);
      final Integer end = reader.readInt($responseFields[4]);
      final Integer epgStart = reader.readInt($responseFields[5]);
      final String title = reader.readString($responseFields[6]);
      final String description = reader.readString($responseFields[7]);
      final String link = reader.readString($responseFields[8]);
      final String profile = reader.readString($responseFields[9]);
      final Integer internetExpiration = reader.readInt($responseFields[10]);
      // `readList` calls the `ListReader` once per element. Each element is read as a nested
      // object and handed to `adFieldMapper`; `selfs` and `jingles` below follow the same steps
      // with their own mappers.
      final List<Ad> ads = reader.readList($responseFields[11], new ResponseReader.ListReader<Ad>() {
        @Override
        public Ad read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<Ad>() {
            @Override
            public Ad read(ResponseReader reader) {
              return adFieldMapper.map(reader);
            }
          });
        }
      });
      final List<Self> selfs = reader.readList($responseFields[12], new ResponseReader.ListReader<Self>() {
        @Override
        public Self read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<Self>() {
            @Override
            public Self read(ResponseReader reader) {
              return selfFieldMapper.map(reader);
            }
          });
        }
      });
      final List<Jingle> jingles = reader.readList($responseFields[13], new ResponseReader.ListReader<Jingle>() {
        @Override
        public Jingle read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<Jingle>() {
            @Override
            public Jingle read(ResponseReader reader) {
              return jingleFieldMapper.map(reader);
            }
          });
        }
      });
      final Boolean isRunning = reader.readBoolean($responseFields[14]);
      // Read as a plain string here and converted to the `VrplMode` type only in the constructor
      // call below.
      final String vrplMode = reader.readString($responseFields[15]);
      final Boolean noInternetAds = reader.readBoolean($responseFields[16]);
      final String program = reader.readString($responseFields[17]);
      final String assetId = reader.readString($responseFields[18]);
      final String segB = reader.readString($responseFields[19]);
      // A null `vrplMode` string stays null and is not passed to `safeValueOf`. If the reader
      // yields null for `__typename` or `id`, the constructor throws a `NullPointerException`.
      return new Playout(__typename, id, dotId, start, end, epgStart, title, description, link, profile, internetExpiration, ads, selfs, jingles, isRunning, vrplMode != null ? VrplMode.safeValueOf(vrplMode) : null, noInternetAds, program, assetId, segB);
    }
  }

  /**
   * One item of the `ads` list, with an optional `start` and `end` and a required `__typename`.
   * Its reading, writing, equality and caching follow the same scheme as `Playout`, reduced to
   * three fields.
   */
  public static class Ad {
    /**
     * Descriptors for the nested selection, indexed 0 to 2 by both this type's `marshal` and its
     * `Mapper`; only `__typename` is marked non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start", "start", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end", "end", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Integer start;

    final Integer end;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null `__typename` with a `NullPointerException`; `start` and `end` may be null.
     */
    public Ad(String __typename, Integer start, Integer end) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.start = start;
      this.end = end;
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer start() {
      return this.start;
    }

    public Integer end() {
      return this.end;
    }

    /**
     * Not an interface override here. `Playout`'s list writer calls it once per element to write
     * this object's three fields.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], start);
          writer.writeInt($responseFields[2], end);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Ad{"
          + "__typename=" + __typename + ", "
          + "start=" + start + ", "
          + "end=" + end
        + "}";
      }
      return $toString;
    }

    /**
     * Two `Ad` objects are equal when `__typename` matches and `start` and `end` are both null or
     * equal. This is what `Playout.equals` relies on when it compares `ads` lists.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Ad) {
        Ad that = (Ad) o;
        return this.__typename.equals(that.__typename)
         && ((this.start == null) ? (that.start == null) : this.start.equals(that.start))
         && ((this.end == null) ? (that.end == null) : this.end.equals(that.end));
      }
      return false;
    }

    /**
     * Same multiply-and-XOR scheme as `Playout.hashCode` over three fields. For example, `start` =
     * 5 and `end` null add the steps `^ 5` and then `^ 0`.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (start == null) ? 0 : start.hashCode();
        h *= 1000003;
        h ^= (end == null) ? 0 : end.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads `__typename`, `start` and `end` by index and builds an `Ad`. The reader positioned on
     * the nested object comes from `Playout.Mapper`'s list reader.
     */
    public static final class Mapper implements ResponseFieldMapper<Ad> {
      @Override
      public Ad map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Integer start = reader.readInt($responseFields[1]);
        final Integer end = reader.readInt($responseFields[2]);
        return new Ad(__typename, start, end);
      }
    }
  }

  /**
   * Element type of the `selfs` list, with the same three fields and behaviour as `Ad`. It is a
   * distinct class, so a `Self` never equals an `Ad` holding the same values.
   */
  public static class Self {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start", "start", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end", "end", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Integer start;

    final Integer end;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only `__typename` is checked for null; a missing value throws before the object exists.
     */
    public Self(String __typename, Integer start, Integer end) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.start = start;
      this.end = end;
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer start() {
      return this.start;
    }

    public Integer end() {
      return this.end;
    }

    /**
     * Called by `Playout`'s `selfs` list writer for each element; writes the three fields in
     * descriptor order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], start);
          writer.writeInt($responseFields[2], end);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Self{"
          + "__typename=" + __typename + ", "
          + "start=" + start + ", "
          + "end=" + end
        + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Self) {
        Self that = (Self) o;
        return this.__typename.equals(that.__typename)
         && ((this.start == null) ? (that.start == null) : this.start.equals(that.start))
         && ((this.end == null) ? (that.end == null) : this.end.equals(that.end));
      }
      return false;
    }

    /**
     * Computed once and cached; a thread may recompute it concurrently but gets the same value
     * from the final fields.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (start == null) ? 0 : start.hashCode();
        h *= 1000003;
        h ^= (end == null) ? 0 : end.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Used through `selfFieldMapper` in `Playout.Mapper`, one call per list element.
     */
    public static final class Mapper implements ResponseFieldMapper<Self> {
      @Override
      public Self map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Integer start = reader.readInt($responseFields[1]);
        final Integer end = reader.readInt($responseFields[2]);
        return new Self(__typename, start, end);
      }
    }
  }

  /**
   * Element type of the `jingles` list. It has the same three fields and behaviour as `Ad` and
   * `Self`, and is never equal to either because of its own `instanceof` check.
   */
  public static class Jingle {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start", "start", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end", "end", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Integer start;

    final Integer end;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Fails with a `NullPointerException` when `__typename` is null; `start` and `end` are stored
     * as given.
     */
    public Jingle(String __typename, Integer start, Integer end) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.start = start;
      this.end = end;
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer start() {
      return this.start;
    }

    public Integer end() {
      return this.end;
    }

    /**
     * Invoked by `Playout`'s `jingles` list writer for each element.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], start);
          writer.writeInt($responseFields[2], end);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Jingle{"
          + "__typename=" + __typename + ", "
          + "start=" + start + ", "
          + "end=" + end
        + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Jingle) {
        Jingle that = (Jingle) o;
        return this.__typename.equals(that.__typename)
         && ((this.start == null) ? (that.start == null) : this.start.equals(that.start))
         && ((this.end == null) ? (that.end == null) : this.end.equals(that.end));
      }
      return false;
    }

    /**
     * Null `start` or `end` contributes 0 to the hash, as in the other nested types.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (start == null) ? 0 : start.hashCode();
        h *= 1000003;
        h ^= (end == null) ? 0 : end.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Used through `jingleFieldMapper`, which one `Playout.Mapper` instance shares across every
     * list item it reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Jingle> {
      @Override
      public Jingle map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Integer start = reader.readInt($responseFields[1]);
        final Integer end = reader.readInt($responseFields[2]);
        return new Jingle(__typename, start, end);
      }
    }
  }
}
